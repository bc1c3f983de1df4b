/*
 * Request parameters for the project/update path named in the annotation, filled by
 * NameCardProjectBuilder; price is a JSON string and images a JSONArray.
 */
package com.mivatec.businesscard.param;

import com.alibaba.fastjson.JSONArray;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.DefaultURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = DefaultURLBuilder.class, url = "project/update", host = "http://m.server.example/", sign = "")
public class ProjectParam implements ParamEntity {
    public String pId;
    public String title;
    public String notes;
    public String description;
    public JSONArray images;
    public String price;
    public String isReturnData="1";
}
