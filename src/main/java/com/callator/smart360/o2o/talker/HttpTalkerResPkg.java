package com.callator.smart360.o2o.talker;

/**
 * HTTP聊天服务器的应答内容。commandType为应答的类别（如HomeApplianceCtrl、O2O、chat），
 * text为回复给用户的文字；家电控制时为"设备id#@插座号#@打开/关闭"。
 */
public class HttpTalkerResPkg {
    private String commandType = "";
    private String text = "";

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
