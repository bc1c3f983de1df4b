/*
 * Static helpers that turn name-card data into HTTP POST requests. Each one builds a request
 * parameter object, wraps the given response object and the caller's Callback in an HttpCallBack,
 * and posts through HttpWoker, returning its RequestHandle. The two submit methods fill the
 * parameter from an entity through a builder and attach it to the response with setRequestParma
 * before posting. Deletion sets the project id on its parameter by hand and skips that step.
 */
package com.mivatec.businesscard;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.businesscard.param.DeteleProjectParam;
import com.mivatec.businesscard.param.NameCardParam;
import com.mivatec.businesscard.param.NameCardParamBuilder;
import com.mivatec.businesscard.param.NameCardProjectBuilder;
import com.mivatec.businesscard.param.ProjectParam;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.businesscard.response.ProjectResponse;
import com.mivatec.http.HttpWoker;
import com.mivatec.http.callback.HttpCallBack;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.user.responser.DefaultResponser;

public class NameCardNetManager {

    public static RequestHandle submitUserServerInfo(Callback<NameCardResponse> callback, ServerEntity nameCardEntity, NameCardResponse nameCardResponse) {
        NameCardParamBuilder mBuilder = new NameCardParamBuilder();
        NameCardParam mParam = new NameCardParam();
        // The builder's return value replaces mParam, and that returned object is the one attached
        // and posted.
        mParam = mBuilder.initNamecardParam(mParam, nameCardEntity);
        // The parameter is attached before posting, so it is already on the response when
        // HttpCallBack hands the response back.
        nameCardResponse.setRequestParma(mParam);
        HttpCallBack<NameCardResponse> mHttpCallback = new HttpCallBack<NameCardResponse>(nameCardResponse, callback);
        RequestHandle mRequestHandle = HttpWoker.post(mParam, mHttpCallback);
        return mRequestHandle;
    }
    public static RequestHandle submitProjectInfo(Callback<ProjectResponse> callback, ServerEntity.ProjectInfo projectEntity, ProjectResponse projectResponse) {
        NameCardProjectBuilder mBuilder = new NameCardProjectBuilder();
        ProjectParam mParam = new ProjectParam();
        // Same build, attach and post order as the name-card submit above, using the project
        // builder and parameter types.
        mParam = mBuilder.initProjectParam(mParam, projectEntity);
        projectResponse.setRequestParma(mParam);
        HttpCallBack<ProjectResponse> mHttpCallback = new HttpCallBack<ProjectResponse>(projectResponse, callback);
        RequestHandle mRequestHandle = HttpWoker.post(mParam, mHttpCallback);
        return mRequestHandle;
    }
    public static RequestHandle deleteProject(Callback<DefaultResponser> callback, String pId, DefaultResponser responser) {
        DeteleProjectParam mParam = new DeteleProjectParam();
        // Only the project id is set. No builder is used and the responser gets no request
        // parameter attached.
        mParam.pId = pId;

        HttpCallBack<DefaultResponser> mHttpCallback = new HttpCallBack<DefaultResponser>(responser, callback);
        RequestHandle mRequestHandle = HttpWoker.post(mParam, mHttpCallback);
        return mRequestHandle;
    }
}
