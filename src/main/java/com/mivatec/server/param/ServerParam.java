/*
 * Request parameters for the "namecard?" path; isGetDiary defaults to "0" and isGetBanner to "1"
 * unless a caller overwrites these public fields before use.
 */
package com.mivatec.server.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = DefaultURLBuilder.class, host = "http://m.api.example/", sign = "", url = "namecard?")
public class ServerParam implements ParamEntity {
	public String isGetDiary = "0";

	public String isGetBanner = "1";
}
