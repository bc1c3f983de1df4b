/*
 * Only parses the common reply header through parseHeader, so the outcome is whatever state
 * AbstractResponser keeps. setRequestParma throws ClassCastException unless given a
 * UserRegistParam.
 */
package com.mivatec.user.responser;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.user.param.UserRegistParam;

public class UserRegistResponser extends AbstractResponser {

    private UserRegistParam mParam;

    @Override
    public void setRequestParma(ParamEntity parma) {
        mParam = (UserRegistParam) parma;
    }

    @Override
    public void parser(String result) {
        super.parseHeader(result);
    }

    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
