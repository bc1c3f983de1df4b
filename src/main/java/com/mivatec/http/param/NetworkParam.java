/*
 * Supplies the shared request parameters: a merchant code taken from the current user, a fixed
 * version and the encryption type.
 */
package com.mivatec.http.param;

import com.alibaba.fastjson.JSONObject;
import com.mivatec.activity.MyApplication;
import com.mivatec.models.UserCenter;

import java.util.HashMap;

/**
 * 公共请求参数控制。请求参数都需要添加其中的公共参数
 */
public class NetworkParam {
	private static String device_token = null;
    /**
     * 公共请求参数列表，参数之间用&连接
     */
    public static String getNetworkParam(){
        // Nothing is appended, so the result is always an empty string.
        StringBuffer commParam = new StringBuffer();
        return commParam.toString();
    }
	
    public static JSONObject getJsNetworkParamJson(JSONObject requestJson){
    	// Mutates and returns the same object, adding only the encryption type.
    	requestJson.put("encryptType", "RSA");
    	return requestJson;
    }
    
	/**
	 * Builds a new map on each call, so callers can change it without affecting later calls.
	 */
	public static HashMap<String, String> getNetworkParamMap() {
		HashMap<String, String> commParamMap = new HashMap<String, String>();
		commParamMap.put("merchantCode", getMerchantCode());
		commParamMap.put("version", "1.2");
		commParamMap.put("encryptType", "RSA");
		return commParamMap;
	}
    
    /**
     * Holds the same three entries as getNetworkParamMap.
     */
    public static HashMap<String, String> getMerchantNetworkParamMap() {
        HashMap<String, String> commParamMap = new HashMap<String, String>();
        commParamMap.put("merchantCode", getMerchantCode());
        commParamMap.put("version", "1.2");
        commParamMap.put("encryptType", "RSA");
        return commParamMap;
    }

    public static HashMap<String, String> getUserNetworkParamMap() {
        HashMap<String, String> commParamMap = new HashMap<String, String>();
        return commParamMap;
    }

	
	/**
	 * 获取商家号
	 */
	public static String getMerchantCode(){
		// Returns an empty string when UserCenter has no current user.
		return UserCenter.instance().getMe() != null ? UserCenter.instance().getMe().getMerchantCode(MyApplication.appContext): "";
	}

}
