/*
 * Response handler for the name card update: it keeps the NameCardParam that was sent and parses
 * only the common header, exposing nothing from the body.
 */
package com.mivatec.businesscard.response;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.businesscard.param.NameCardParam;

public class NameCardResponse extends AbstractResponser {

    public NameCardParam parma;
    @Override
    public void setRequestParma(ParamEntity parma) {
        this.parma = (NameCardParam) parma;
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
