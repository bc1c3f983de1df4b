/*
 * Holds one banner entry read from a JSON object: text fields, a picture URL and the
 * "appendParams" value kept in two forms. The JSON constructor fills every field and the other
 * methods are plain accessors. BannerDataList creates one of these for each entry of its
 * "bannerList" value.
 */
package com.mivatec.module.home.domain;

import com.mivatec.utils.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BannerList
 * 
 */
public class BannerList implements Serializable {
	private String content;
	private String title;
	private String type;
	/**
	 * String form of "appendParams": one entry per element when it is an array, otherwise a single
	 * entry.
	 */
	private ArrayList<String> nativeParams;
	/**
	 * Map built by JSONUtils.json2Map from the string form of the same "appendParams" value, so it
	 * and nativeParams come from one key.
	 */
	private Map appendParams;


	public ArrayList<String> getNativeParams() {
		return nativeParams;
	}

	public void setNativeParams(ArrayList<String> nativeParams) {
		this.nativeParams = nativeParams;
	}

	public Map getAppendParams() {
		return appendParams;
	}

	public void setAppendParams(Map appendParams) {
		this.appendParams = appendParams;
	}

	private String picUrl;

	public BannerList() {
		super();
	}

	public BannerList(JSONObject object) {
		super();
		nativeParams = new ArrayList<String>();
		JSONArray mJSONArray = object
				.optJSONArray("appendParams");
		if (mJSONArray != null) {
			for (int i = 0, n = mJSONArray.length(); i < n; i++) {
				String param = mJSONArray.optString(i);
				if (param != null) {
					nativeParams.add(param);
				}
			}
		} else {
			// When "appendParams" is not an array, optString yields its string form, or an empty
			// string if the key is absent, and that one string is added.
			String param = object
					.optString("appendParams");
			if (param != null) {
				nativeParams.add(param);
			}
		}

		// optString keeps missing keys from throwing; each of these fields becomes an empty string
		// when its key is absent.
		content = object.optString("content");
		title = object.optString("title");
		type = object.optString("type");
		appendParams = JSONUtils.json2Map(object.optString("appendParams"));
		picUrl = object.optString("picUrl");

	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
