package com.mivatec.user.responser;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;

public class UserLoginResponser extends AbstractResponser {

    private ParamEntity mParam;
    private final String MERCHANT_CODE = "merchantCode";
    private String mMerchantCode;

    @Override
    public void setRequestParma(ParamEntity parma) {
        this.mParam = parma;
    }

    @Override
    public void parser(String result) {
        // mMerchantCode is left unchanged, null on a fresh instance, when the reply cannot be
        // parsed or has no data object.
        JSONObject jo = super.parseHeader(result);
        JSONObject dataJson = jo == null ? null : jo.getJSONObject("data");
        if (dataJson != null) {
            mMerchantCode = dataJson.getString(MERCHANT_CODE);
        }
    }

    /**
     * Returns null until a reply that carries data.merchantCode has been parsed.
     */
    public String getMerchantCode() {
        return mMerchantCode;
    }
    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
