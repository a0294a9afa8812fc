package com.callator.smart360.model.service;

import java.util.ArrayList;

/**
 * 启动欢迎页。请求带本地的version，有更新时isParse为1，data的第一项给出图片地址、内容链接和标题。
 */
public class WelcomePagePkg {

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

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String imgUrl;
        private String contentUrl;
        private String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
