/*
 * Holds the reply fields of a create-template request together with the ServerCreateTemplateParam
 * that produced it, so whoever receives the reply can read back what was asked for. The request is
 * stored through the IResutData setRequest and getRequest pair; the other fields are plain strings
 * with setters.
 */
package com.mivatec.server.entity;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.entity.IResutData;
import com.mivatec.server.param.ServerCreateTemplateParam;

/**
 * Reply to template/create: the payment page made for one project, with the sum and remark it
 * carries.
 */
public class TemplateEntity implements IResutData<ServerCreateTemplateParam> {
    private ServerCreateTemplateParam param;
    private String detail_url;
    private String projectId;
    private String remark;
    private String userId;
    private String sum;

    /**
     * Precondition: the param must be a ServerCreateTemplateParam. Any other ParamEntity fails the
     * cast with a ClassCastException.
     */
    @Override
    public void setRequest(ParamEntity param) {
        this.param = (ServerCreateTemplateParam) param;
    }

    @Override
    public ServerCreateTemplateParam getRequest() {
        return param;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
