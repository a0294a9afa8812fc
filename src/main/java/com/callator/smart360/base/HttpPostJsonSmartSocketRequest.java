package com.callator.smart360.base;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 发给设备服务器的JSON请求：正文为调用者给出的JSON对象，并带上userId字段。返回内容解析为单个对象。
 */
public class HttpPostJsonSmartSocketRequest {

    private String url;
    private JSONObject body;
    private String userId;
    private Class resultType;

    public HttpPostJsonSmartSocketRequest(String url, JSONObject body, String userId, Class resultType) {
        this.url = url;
        this.body = body;
        this.userId = userId;
        this.resultType = resultType;
    }

    public HttpPost getHttpPost() throws Exception {
        HttpPost post = new HttpPost(url);
        JSONObject json = body == null ? new JSONObject() : body;
        if (!json.has("userId")) {
            json.put("userId", userId);
        }
        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
        entity.setContentType("application/json; charset=UTF-8");
        post.setEntity(entity);
        return post;
    }

    public String getUserId() {
        return userId;
    }

    public Class getResultType() {
        return resultType;
    }

    public boolean isList() {
        return false;
    }
}
