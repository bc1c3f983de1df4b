/*
 * Response type for JavaScript requests that keeps the raw body once the inherited header parse
 * succeeds.
 */
package com.mivatec.http.responser;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;

public class JsResponser extends AbstractResponser {

	private String resString = null;
	@Override
	public void setRequestParma(ParamEntity parma) {

	}

	@Override
	public void parser(String data) {
		JSONObject jo = super.parseHeader(data);
		if (jo != null) {
			// A backslash is put before each double quote so the text can sit inside a
			// double-quoted string; if the header parse returns null, resString keeps its previous
			// value.
			resString = data.replace("\"", "\\\"");
		}
	}

	public String getResult() {
		return resString;
	}

	@Override
	public String getErrorDesc(int errorCode) {
		return null;
	}

}
