/*
 * Response type extending BaseResponse whose data payload carries a single wxAppId string; both
 * data and wxAppId stay null until set.
 */
package com.mivatec.wxapi;

import com.mivatec.base.BaseResponse;

public class VChatID extends BaseResponse {

    private VCharData data;

    public void setData(VCharData data) {
        this.data = data;
    }

    public VCharData getData() {
        return data;
    }

    public static class VCharData {

        private String wxAppId;

        public void setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
        }

        public String getWxAppId() {
            return wxAppId;
        }
    }
}
