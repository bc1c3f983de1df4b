package com.mivatec.user.responser;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;

public class WechatAccessTokenResponser extends AbstractResponser {

    //{
    //"access_token":"ACCESS_TOKEN",
    //"expires_in":7200,
    //"refresh_token":"REFRESH_TOKEN",
    //"openid":"OPENID",
    //"scope":"SCOPE",
    //"unionid": "UNIONID"
    //}

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;

    @Override
    public void setRequestParma(ParamEntity parma) {
    }

    /**
     * Fields are read from the top level, as in the sample above, not from a data child.
     * expires_in becomes 0 when absent, and the strings become null, as they stay when the reply
     * cannot be parsed.
     */
    @Override
    public void parser(String result) {
        JSONObject jo = super.parseHeader(result);
        if (jo != null) {
            access_token = jo.getString("access_token");
            expires_in = jo.getIntValue("expires_in");
            refresh_token = jo.getString("refresh_token");
            openid = jo.getString("openid");
        }
    }

    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
