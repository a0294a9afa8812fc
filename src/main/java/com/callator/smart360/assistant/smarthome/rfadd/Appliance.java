package com.callator.smart360.assistant.smarthome.rfadd;

public class Appliance {
    String applianceId;
    String proSn;
    String devType;
    String brand;
    String brandId;
    String code;
    String name;
    String sn;
    String roomId;
    String type;
    String id;

    public Appliance(String applianceId, String proSn, String devType, String brand, String brandId, String code, String name, String sn, String roomId, String type, String id) {
        this.applianceId = applianceId;
        this.proSn = proSn;
        this.devType = devType;
        this.brand = brand;
        this.brandId = brandId;
        this.code = code;
        this.name = name;
        this.sn = sn;
        this.roomId = roomId;
        this.type = type;
        this.id = id;
    }

    public Appliance() {
    }

    @Override
    public String toString() {
        return "Appliance{" +
                "applianceId='" + applianceId + '\'' +
                ", proSn='" + proSn + '\'' +
                ", devType='" + devType + '\'' +
                ", brand='" + brand + '\'' +
                ", brandId='" + brandId + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", sn='" + sn + '\'' +
                ", roomId='" + roomId + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
