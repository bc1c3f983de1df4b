/*
 * Turns the "data" object of a banner response into a list of BannerList entries. The JSON
 * constructor accepts "bannerList" either as an array or as a single object and always leaves a
 * non-null list, which is empty when the key is missing.
 */
package com.mivatec.module.home.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * bannerDataList
 * 
 */
public class BannerDataList implements Serializable {
	private ArrayList<BannerList> bannerList;

	
	/**
	 * Leaves bannerList null; only the JSON constructor creates the list.
	 */
	public BannerDataList() {
		super();
	}

	public BannerDataList(JSONObject mJsonObject) {
		super();
		bannerList = new ArrayList<BannerList>();

		JSONArray mJSONArray = mJsonObject
				.optJSONArray("bannerList");
		// Array elements that are not JSON objects are skipped, so the list can be shorter than
		// the array.
		if (mJSONArray != null) {
			for (int i = 0, n = mJSONArray.length(); i < n; i++) {
				JSONObject object = mJSONArray.optJSONObject(i);
				if (object != null) {
					bannerList.add(new BannerList(object));
				}
			}
		} else {
			JSONObject object = mJsonObject
					.optJSONObject("bannerList");
			if (object != null) {
				bannerList.add(new BannerList(object));
			}
		}
	}


	public ArrayList<BannerList> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<BannerList> bannerList) {
		this.bannerList = bannerList;
	}
}
