package com.callator.smart360.model.service;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 管家欢迎语。请求带本地保存的version，有更新时isParse为1并带上data，否则isParse为0。
 * data中type："0"初次使用，"2"超过4小时，"3"超过一天，"4"超过一周。
 */
public class GreetingPkg implements Serializable {

    private int version;
    private int isParse;
    private ArrayList<Data> data;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getIsParse() {
        return isParse;
    }

    public void setIsParse(int isParse) {
        this.isParse = isParse;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
