package com.callator.smart360.o2o.talker;

/**
 * 交给SmackHelper按顺序执行的任务：发送一条消息，或为收到的消息发送回执。
 * id为消息的包序号（pkgSeqId），content为要发送的JSON消息体。
 */
public class SmackTask {

    public enum TASK_TYPE {
        TASK_SEND, // 发送消息
        TASK_SEND_RECEIPT, // 发送回执
    }

    private TASK_TYPE mType;
    private String mId = "";
    private String mContent = "";

    public SmackTask(TASK_TYPE type) {
        mType = type;
    }

    public TASK_TYPE getType() {
        return mType;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
