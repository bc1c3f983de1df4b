/*
 * Response type for plain URL fetches; parsing, the request hook and error lookup do nothing, and
 * getResult returns the stored result string.
 */
package com.mivatec.http.responser;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;

public class JavascriptGetUrlResultResponser extends AbstractResponser {

	private String resString;
	public String getResult(){
		return resString;
	}
    @Override
    public void setRequestParma(ParamEntity parma) {
        
    }

    @Override
    public void parser(String data) {
    }

    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
