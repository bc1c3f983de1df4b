/*
 * Response wrapper for the home banner request; its data is a BannerDataList.
 */
package com.mivatec.module.home.domain;

import com.mivatec.base.BaseResponse;

import org.json.JSONObject;

/**
 * 首页banner结果
 * <p/>
 */
public class HomeBannerResult extends BaseResponse {

    private BannerDataList data;


    public HomeBannerResult() {
        super();
    }

    /**
     * Reads the "data" object and passes it to BannerDataList, which fills the banner list from
     * it.
     */
    public HomeBannerResult(JSONObject mJsonObject) {
        super();
        JSONObject jsonObjectData = mJsonObject.optJSONObject("data");
        data = new BannerDataList(jsonObjectData);
    }


    public BannerDataList getData() {
        return data;
    }

    public void setData(BannerDataList data) {
        this.data = data;
    }
}
