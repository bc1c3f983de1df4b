/*
 * Builds each server request in the same order. It fills a param object, attaches it to a
 * responser, and wraps responser and caller callback in an HttpCallBack. It then sends it through
 * HttpWoker.get and returns the RequestHandle.
 */
package com.mivatec.server;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.http.HttpWoker;
import com.mivatec.http.callback.HttpCallBack;
import com.mivatec.server.entity.TemplateEntity;
import com.mivatec.server.param.ServerCreateTemplateParam;
import com.mivatec.server.param.ServerParam;
import com.mivatec.server.responser.UserCreateTemplateResponser;
import com.mivatec.server.responser.UserServerResponser;

public class ServerNetManager {
    public static RequestHandle searchUserServerInfo(Callback<UserServerResponser> callback,UserServerResponser responser) {
        ServerParam param = new ServerParam();

        // The param is attached before sending, so the responser knows its request when the reply
        // is parsed.
        responser.setRequestParma(param);

        // HttpCallBack couples the responser that parses the reply with the caller's callback.
        HttpCallBack<UserServerResponser> listener = new HttpCallBack<>(responser, callback);

        RequestHandle RequestHandle = HttpWoker.get(param, listener);
        return RequestHandle;
    }

    public static RequestHandle createTemplate(Callback<UserCreateTemplateResponser> callback, String projectId, String sum, String remark) {
        // The three arguments are copied into the param as is; nothing here checks them for null
        // or format.
        ServerCreateTemplateParam param = new ServerCreateTemplateParam();
        param.sum = sum;
        param.remark = remark;
        param.projectId = projectId;

        // A new TemplateEntity per call keeps each reply's parsed result separate.
        UserCreateTemplateResponser responser = new UserCreateTemplateResponser(new TemplateEntity());

        responser.setRequestParma(param);

        HttpCallBack<UserCreateTemplateResponser> listener = new HttpCallBack<>(responser, callback);

        RequestHandle RequestHandle = HttpWoker.get(param, listener);
        return RequestHandle;
    }
}
