/*
 * Models an order-summary reply as a BaseResponse subclass whose data field holds two string
 * values, waitConfirm and waitEvaluate. Each is stored and returned unchanged and reads as null
 * when unset.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

public class UserOrderSummaryResult extends BaseResponse {
    private UserOrderResult data;

    public void setData(UserOrderResult data) {
        this.data = data;
    }

    public UserOrderResult getData() {
        return data;
    }

    public static class UserOrderResult {
        /**
         * Kept as strings, so any numeric use needs parsing by the caller.
         */
        private String waitConfirm;
        private String waitEvaluate;

        public void setWaitConfirm(String waitConfirm) {
            this.waitConfirm = waitConfirm;
        }

        public void setWaitEvaluate(String waitEvaluate) {
            this.waitEvaluate = waitEvaluate;
        }

        public String getWaitConfirm() {
            return waitConfirm;
        }

        public String getWaitEvaluate() {
            return waitEvaluate;
        }
    }
}
