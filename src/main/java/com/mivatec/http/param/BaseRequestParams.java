/*
 * Empty parameter base class whose annotation gives blank host, path and sign values and the
 * default builder.
 */
package com.mivatec.http.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(host = "", url = "", sign = "", builder = DefaultURLBuilder.class)
public class BaseRequestParams implements ParamEntity {
}
