/*
 * Response body whose data holds a uid and a merchantCode as plain strings; the nested holder is
 * Serializable and only stores and returns what it is given.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.io.Serializable;

public class BecomeMivatecResult extends BaseResponse {

    private MechantData data;

    public void setData(MechantData data) {
        this.data = data;
    }

    public MechantData getData() {
        return data;
    }

    public static class MechantData implements Serializable{
        private String uid;
        private String merchantCode;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public String getUid() {
            return uid;
        }

        public String getMerchantCode() {
            return merchantCode;
        }
    }
}
