/*
 * Holds the request envelope used for adding an RF device: app id and version, box and protocol
 * versions, OS type, robot id, box serial number, user id, and a content payload. It has the same
 * fields as RF_Study_bean except for the payload type. Field-based serializers such as Gson take
 * JSON keys from the field names, not from the accessor names.
 */
package com.callator.smart360.assistant.smarthome.rfadd;

public class RF_Add_bean {
    String appId;
    String appVersion;
    String boxVersion;
    String osType;
    String protocolVersion;
    String robotId;
    String sn;
    String userId;
    /**
     * Field and type share the name content; the fully qualified type in the constructor refers to
     * that same class.
     */
    content content;

    @Override
    public String toString() {
        // The payload is printed under the label "cot", using content's own toString.
        return "RF_Add_bean{" +
                "appId='" + appId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", boxVersion='" + boxVersion + '\'' +
                ", osType='" + osType + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", robotId='" + robotId + '\'' +
                ", sn='" + sn + '\'' +
                ", userId='" + userId + '\'' +
                ", cot=" + content +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBoxVersion() {
        return boxVersion;
    }

    public void setBoxVersion(String boxVersion) {
        this.boxVersion = boxVersion;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public content getContent() {
        return content;
    }

    /**
     * Despite its name, this sets the content field, which serializers that read fields emit under
     * the key "content".
     */
    public void setCot(content content) {
        this.content = content;
    }

    public RF_Add_bean(String appId, String appVersion, String boxVersion, String osType, String protocolVersion, String robotId, String sn, String userId, com.callator.smart360.assistant.smarthome.rfadd.content cot) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.boxVersion = boxVersion;
        this.osType = osType;
        this.protocolVersion = protocolVersion;
        this.robotId = robotId;
        this.sn = sn;
        this.userId = userId;
        this.content = cot;
    }

    /**
     * Leaves every field null; a no-argument constructor lets Gson build the object when reading
     * JSON.
     */
    public RF_Add_bean() {
    }
}
