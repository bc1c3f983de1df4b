/*
 * Parses a template-creation response into the TemplateEntity passed to the constructor. The
 * result goes to the base class's parseHeader first, and only when isSuccess holds afterwards are
 * five fields of its "data" object copied into the entity. The same entity also receives the
 * request parameters and is returned by getCreateTemplateEntity.
 */
package com.mivatec.server.responser;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.server.entity.TemplateEntity;

public class UserCreateTemplateResponser extends AbstractResponser {

	private final String DETAIL_URL = "detail_url";

	private final String SUM = "sum";

	private final String REMARK = "remark";

	private final String USER_ID = "userId";

	private final String PROJECT_ID = "projectId";

	private TemplateEntity mTemplateEntity;

	public UserCreateTemplateResponser(TemplateEntity templateEntity) {
		mTemplateEntity = templateEntity;
	}

	@Override
	public void setRequestParma(ParamEntity parma) {
		mTemplateEntity.setRequest(parma);
	}

	@Override
	public void parser(String result) {
		JSONObject jo = this.parseHeader(result);
		if (isSuccess) {
			// A successful response must carry a "data" object; if it is absent, dataJo is null
			// and parserTemplate fails on its first read.
			JSONObject dataJo = jo.getJSONObject("data");
			parserTemplate(dataJo, mTemplateEntity);
		}
	}

	/**
	 * Each key missing from jo sets the matching entity field to null, since fastjson's getString
	 * returns null for absent keys.
	 */
	private void parserTemplate(JSONObject jo, TemplateEntity entity) {
		entity.setDetail_url(jo.getString(DETAIL_URL));
		entity.setProjectId(jo.getString(PROJECT_ID));
		entity.setRemark(jo.getString(REMARK));
		entity.setUserId(jo.getString(USER_ID));
		entity.setSum(jo.getString(SUM));

	}

	@Override
	public String getErrorDesc(int errorCode) {
		// Returns null for every error code.
		return null;
	}

	public TemplateEntity getCreateTemplateEntity() {
		return mTemplateEntity;
	}

}
