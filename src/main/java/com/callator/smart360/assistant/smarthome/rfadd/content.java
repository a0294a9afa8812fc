/*
 * Holds the payload of the RF add request: the box SN, a command type and the appliance. Its field
 * is named Appliance like its type, so a field-based serializer such as Gson emits that key with a
 * capital A.
 */
package com.callator.smart360.assistant.smarthome.rfadd;

public class content {
    String boxSN;
    String commandType;
    /**
     * Field and type share the name Appliance, so the constructor and accessors spell out the
     * type's full package name.
     */
    Appliance Appliance;

    public content(String boxSN, String commandType, com.callator.smart360.assistant.smarthome.rfadd.Appliance appliance) {
        this.boxSN = boxSN;
        this.commandType = commandType;
        this.Appliance = appliance;
    }

    public content() {
    }

    @Override
    public String toString() {
        // Prints the appliance under a lowercase label, which differs from the field name.
        return "content{" +
                "boxSN='" + boxSN + '\'' +
                ", commandType='" + commandType + '\'' +
                ", appliance=" + Appliance +
                '}';
    }

    public String getBoxSN() {
        return boxSN;
    }

    public void setBoxSN(String boxSN) {
        this.boxSN = boxSN;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public com.callator.smart360.assistant.smarthome.rfadd.Appliance getAppliance() {
        return Appliance;
    }

    public void setAppliance(com.callator.smart360.assistant.smarthome.rfadd.Appliance appliance) {
        this.Appliance = appliance;
    }
}
