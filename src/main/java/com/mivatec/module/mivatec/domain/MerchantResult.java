/*
 * Response for the merchant's own screen, carrying three order counts as strings under data. Any
 * retCode check comes from BaseResponse.
 */
package com.mivatec.module.mivatec.domain;

import com.mivatec.base.BaseResponse;

/**
 * @Description  商家端个人界面数据返回
 */
public class MerchantResult extends BaseResponse {

    private MerchantData data;

    public void setData(MerchantData data) {
        this.data = data;
    }

    public MerchantData getData() {
        return data;
    }

    public static class MerchantData {
        /**
         * Each count is kept as the string received, with no parsing in this class.
         */
        private String waitConfirm;
        private String waitAccept;
        private String waitEvaluate;

        public void setWaitConfirm(String waitConfirm) {
            this.waitConfirm = waitConfirm;
        }

        public void setWaitAccept(String waitAccept) {
            this.waitAccept = waitAccept;
        }

        public void setWaitEvaluate(String waitEvaluate) {
            this.waitEvaluate = waitEvaluate;
        }

        public String getWaitConfirm() {
            return waitConfirm;
        }

        public String getWaitAccept() {
            return waitAccept;
        }

        public String getWaitEvaluate() {
            return waitEvaluate;
        }
    }
}
