package com.callator.smart360.model.service;

/**
 * H5页面标识对应的内容：请求只带mark，返回content。
 */
public class H5MarkPkg {

    private String mark;
    private String content;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
