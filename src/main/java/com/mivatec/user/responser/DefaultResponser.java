/*
 * Parses only the common header of a reply through parseHeader, then keeps the whole unparsed
 * reply text in messageId and the request parameters in mParam. getErrorDesc returns null for
 * every code.
 */
package com.mivatec.user.responser;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;

/**
 * @class DefaultResponser
 * <p/>
 * 只解析头部，并保存原始返回结果
 */
public class DefaultResponser extends AbstractResponser {

    public String messageId;
    public ParamEntity mParam;

    @Override
    public void setRequestParma(ParamEntity parma) {
        mParam = parma;
    }

    @Override
    public void parser(String result) {
        super.parseHeader(result);

        this.messageId = result;
    }

    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
