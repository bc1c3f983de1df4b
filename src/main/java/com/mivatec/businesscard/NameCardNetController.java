/*
 * A synchronized singleton front end for the name-card network calls. Each method creates an empty
 * response object of the matching type, passes it with the caller's callback to the corresponding
 * static NameCardNetManager method, and returns the RequestHandle from that call. The caller can
 * use the handle to track or cancel the request.
 */
package com.mivatec.businesscard;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.businesscard.response.ProjectResponse;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.user.responser.DefaultResponser;

public class NameCardNetController {


    private static NameCardNetController mInstance;


    public static synchronized NameCardNetController getInstance() {
        if (mInstance == null){
            mInstance = new NameCardNetController();
        }

        return mInstance;
    }


    public RequestHandle postNameCardInfomation(Callback<NameCardResponse> callback, ServerEntity nameCardEntity){
        // A new response object is made per call, so two requests in flight never share one result
        // holder.
        NameCardResponse nameCardResponse = new NameCardResponse();
        RequestHandle mRequestHandle = NameCardNetManager.submitUserServerInfo(callback, nameCardEntity, nameCardResponse);
        return mRequestHandle;

    }

    public RequestHandle postProjectInfomation(Callback<ProjectResponse> callback, ServerEntity.ProjectInfo projectEntity){
        ProjectResponse projectResponse = new ProjectResponse();
        RequestHandle mRequestHandle = NameCardNetManager.submitProjectInfo(callback, projectEntity, projectResponse);
        return mRequestHandle;

    }
    /**
     * Deletion expects no specific payload and uses the generic DefaultResponser.
     */
    public RequestHandle deteleProject(Callback<DefaultResponser> callback, String pId){
        DefaultResponser responser = new DefaultResponser();
        RequestHandle mRequestHandle = NameCardNetManager.deleteProject(callback, pId, responser);
        return mRequestHandle;

    }

}
