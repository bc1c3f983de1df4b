/*
 * Request parameters for deleting a project: the annotation ties this entity to the project/delete
 * path, and pId names the project to remove.
 */
package com.mivatec.businesscard.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = DefaultURLBuilder.class, url = "project/delete", host = "http://m.server.example/", sign = "")
public class DeteleProjectParam implements ParamEntity {
    public String pId;
}
