/*
 * Order-list request parameters: the annotation gives host, path and URL builder, and the public
 * fields carry page and status.
 */
package com.mivatec.order.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(host = "https://m.orders.example/", builder = DefaultURLBuilder.class, url = "order/list?", sign = "")
public class OrderParam implements ParamEntity {
    public String page;
    public String status;
}
