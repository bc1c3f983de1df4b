/*
 * Request parameters for creating a template; the annotation names the URL builder, host and
 * "template/create?" path, and the three public string fields hold the values.
 */
package com.mivatec.server.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = DefaultURLBuilder.class, host = "http://m.api.example/", sign = "", url = "template/create?")
public class ServerCreateTemplateParam implements ParamEntity {

	public String projectId;

	public String remark;

	public String sum;

}
