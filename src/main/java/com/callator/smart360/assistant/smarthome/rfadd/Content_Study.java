package com.callator.smart360.assistant.smarthome.rfadd;

public class Content_Study {
    String applianceId;
    String applianceType;
    String brand;
    String brandId;
    String code;
    String commandType;
    String devName;
    String devType;
    String functionName;
    String id;
    String type;

    public Content_Study(String applianceId, String applianceType, String brand, String brandId, String code, String commandType, String devName, String devType, String functionName, String id, String type) {
        this.applianceId = applianceId;
        this.applianceType = applianceType;
        this.brand = brand;
        this.brandId = brandId;
        this.code = code;
        this.commandType = commandType;
        this.devName = devName;
        this.devType = devType;
        this.functionName = functionName;
        this.id = id;
        this.type = type;
    }

    public Content_Study() {
    }

    @Override
    public String toString() {
        return "Content_Study{" +
                "applianceId='" + applianceId + '\'' +
                ", applianceType='" + applianceType + '\'' +
                ", brand='" + brand + '\'' +
                ", brandId='" + brandId + '\'' +
                ", code='" + code + '\'' +
                ", commandType='" + commandType + '\'' +
                ", devName='" + devName + '\'' +
                ", devType='" + devType + '\'' +
                ", functionName='" + functionName + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
