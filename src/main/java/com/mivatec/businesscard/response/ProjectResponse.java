/*
 * Response handler for the project update: once the header parse reports success, it reads the
 * saved project's id and link from the data object.
 */
package com.mivatec.businesscard.response;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.businesscard.param.ProjectParam;

public class ProjectResponse extends AbstractResponser {

    public  ProjectParam parma;
    @Override
    public void setRequestParma(ParamEntity parma) {
        // The cast assumes the request entity is a ProjectParam; any other type throws
        // ClassCastException.
        this.parma=(ProjectParam) parma;
    }

    private final String PID="objectId";
    private final String PROJECT="project";
    private final String PROJECT_URL="project_url";

    public String pid;
    public String projectUrl;

    @Override
    public void parser(String result) {
        JSONObject object =super.parseHeader(result);
        if (!isSuccess) {
            return; // a refused save carries no data
        }
        // Expects a body like {"data":{"objectId":"p1","project":{"project_url":"u"}}}, which sets
        // pid to "p1" and projectUrl to "u".
        JSONObject data=object.getJSONObject("data");
        JSONObject projectData=data.getJSONObject(PROJECT);
        pid= data.getString(PID);
        projectUrl=projectData.getString(PROJECT_URL);
    }


    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
