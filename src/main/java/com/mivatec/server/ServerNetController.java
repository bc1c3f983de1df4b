/*
 * Single entry point for server requests: it builds a response holder where needed and delegates
 * to ServerNetManager, which issues the HTTP call.
 */
package com.mivatec.server;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.responser.UserCreateTemplateResponser;
import com.mivatec.server.responser.UserServerResponser;

public class ServerNetController {

    private static ServerNetController mInstance;
    /**
     * Lazily creates the one instance; synchronized so concurrent first calls do not create two.
     */
    public static synchronized ServerNetController getInstance(){
        if(mInstance == null){
            mInstance = new ServerNetController();
        }
        return mInstance;
    }

    public RequestHandle searchUserServerInfo(Callback<UserServerResponser> callback) {
        // A fresh ServerEntity per call means concurrent requests never share a parsed result.
        UserServerResponser responser = new UserServerResponser(new ServerEntity());
        return ServerNetManager.searchUserServerInfo(callback,responser);
    }

    public RequestHandle sendTemplateFriends(Callback<UserCreateTemplateResponser> callback,String projectId,String sum,String remark) {
        // Passes the three strings straight through; the manager builds its own responser.
        return ServerNetManager.createTemplate(callback,projectId,sum,remark);
    }
}
