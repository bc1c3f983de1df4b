/*
 * Reads the reply to a phone verification code request: parseHeader yields the JSON object, and
 * the messageId string inside its data child is kept for getMessageId.
 */
package com.mivatec.user.responser;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.user.param.PhoneVerificationCodeParam;

public class GetPhoneVerificationCodeResponser extends AbstractResponser {

    public PhoneVerificationCodeParam mParam;
    private String messageId;

    private final String MESSAGE_ID = "messageId";
    @Override
    public void setRequestParma(ParamEntity parma) {
        // The cast throws ClassCastException unless the parameter is a PhoneVerificationCodeParam.
        mParam = (PhoneVerificationCodeParam) parma;
    }

    @Override
    public void parser(String result) {
        JSONObject jo = super.parseHeader(result);

        // messageId is left unchanged, null on a new instance, when the reply cannot be parsed or
        // has no data object.
        if (jo != null) {
            JSONObject dataJo = jo.getJSONObject("data");
            if (dataJo != null)
                messageId = dataJo.getString(MESSAGE_ID);
        }
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
