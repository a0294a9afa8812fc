package com.callator.smart360.base;

import com.google.gson.Gson;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * 一次JSON请求：把请求对象用Gson转成JSON作为POST正文发送，并记录返回内容要解析成的类型。
 * 请求对象为null时不带正文。
 */
public class HttpPostJsonRequest {

    private String url;
    private Object body;
    private Class resultType;
    private int requestId;
    private boolean isList;

    public HttpPostJsonRequest(String url, Object body, Class resultType) {
        this(url, body, resultType, 0, false);
    }

    public HttpPostJsonRequest(String url, Object body, Class resultType, int requestId) {
        this(url, body, resultType, requestId, false);
    }

    public HttpPostJsonRequest(String url, Object body, Class resultType, boolean isList) {
        this(url, body, resultType, 0, isList);
    }

    /**
     * @param resultType 返回内容的类型(列表时为元素类型)，为null时不解析返回内容
     * @param isList     返回内容是否为列表
     */
    public HttpPostJsonRequest(String url, Object body, Class resultType, int requestId, boolean isList) {
        this.url = url;
        this.body = body;
        this.resultType = resultType;
        this.requestId = requestId;
        this.isList = isList;
    }

    public HttpPost getHttpPost() throws Exception {
        HttpPost post = new HttpPost(url);
        if (body != null) {
            StringEntity entity = new StringEntity(new Gson().toJson(body), "UTF-8");
            entity.setContentType("application/json; charset=UTF-8");
            post.setEntity(entity);
        }
        return post;
    }

    public String getUrl() {
        return url;
    }

    public Class getResultType() {
        return resultType;
    }

    public boolean isList() {
        return isList;
    }

    public int getRequestId() {
        return requestId;
    }
}
