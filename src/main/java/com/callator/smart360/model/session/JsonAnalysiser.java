/*
 * Turns an incoming session message in JSON into a typed package object. Analysis reads only the
 * "pkgType" field with org.json, then has Gson parse the whole text again into the class chosen
 * for that type. FormToString and NormalToString do the reverse, writing a form or normal package
 * back to JSON with the same Gson instance.
 */
package com.callator.smart360.model.session;

import com.google.gson.Gson;
import com.callator.smart360.util.LogMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysiser {
	public static final String TAG = "__JSON_ANALYSISER__";
	private NormalXMPPPackage pkg;
	
	public JsonAnalysiser() {
		mGson = new Gson();
	}
	
	/**
	 * Field initializers run before the constructor body, so this null is set first and then
	 * replaced by the constructor; after construction mGson is never null.
	 */
	private Gson mGson = null;
	
	/**
	 * If the JSON is malformed or has no pkgType, the exception is only logged and type stays "",
	 * so no branch matches. That case, and any unknown type, returns a bare AbsXMPPPackage with
	 * default fields rather than null.
	 */
	public AbsXMPPPackage Analysis(String json) {
		
		AbsXMPPPackage pkg = new AbsXMPPPackage();
		String type = "";
		try {
			JSONObject jsobj = new JSONObject(json);
			type = jsobj.getString("pkgType");
		} catch (JSONException e) {
			e.printStackTrace();
			LogMgr.getInstance().e(TAG, "Json analyse failed. Check the protocol.");
		} 
		catch (Exception e) {
			e.printStackTrace();
			LogMgr.getInstance().e(TAG, "Json analyse failed. Check the protocol.");
		}
		LogMgr.getInstance().i(TAG, "OnPackage, Type=" + type);
		
        // 一般应答
		if (type.equals(ON_TEXT) || type.equals(ON_IMAGE) || type.equals(ON_MIX) || type.equals(ON_URL)) {//文本、图片、图文、URL
			// Example: pkgType "[SESSION]TxtImgRes" equals ON_MIX and is parsed as
			// NormalXMPPPackage, the same class used for text, image and URL replies.
			pkg = mGson.fromJson(json, NormalXMPPPackage.class);
        // 表单
		} else if (type.equals(ON_FORM)) {//选择表单
			pkg = mGson.fromJson(json, FormXMPPPackage.class);
		}else if (type.equals(ON_ORDER_FORM)) {//支付表单
			pkg = mGson.fromJson(json, PaymentFormXMPPPackage.class);
		} else if (type.equals(ON_BLOCK)) {
			pkg = mGson.fromJson(json, BlockXMPPPackage.class);
		}
		return pkg;
	}

	public static final String ON_TEXT = "[SESSION]TxtRes";
	public static final String ON_IMAGE = "[SESSION]ImgRes";
	public static final String ON_MIX = "[SESSION]TxtImgRes";
	public static final String ON_FORM = "[SESSION]NormalFormRes";
	public static final String ON_ORDER_FORM = "[SESSION]OrderFormRes";
	public static final String ON_URL = "[SESSION]UrlRes";
	public static final String ON_BLOCK = "[SESSION]Smallblock";
	
	public String FormToString(FormXMPPPackage pkg){
		String tmp = mGson.toJson(pkg, FormXMPPPackage.class);
		return tmp;
	}
	
	public String NormalToString(NormalXMPPPackage pkg){
		String tmp = mGson.toJson(pkg, NormalXMPPPackage.class);
		return tmp;
	}
}
