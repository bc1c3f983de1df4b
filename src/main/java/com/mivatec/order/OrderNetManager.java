/*
 * Builds the query parameters for an order-list request and starts it through HttpWoker.get. An
 * HttpCallBack ties the responser that receives the result to the caller's callback.
 */
package com.mivatec.order;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.http.HttpWoker;
import com.mivatec.http.callback.HttpCallBack;
import com.mivatec.order.param.OrderParam;
import com.mivatec.order.responser.OrderResponser;

public class OrderNetManager {

    public static RequestHandle searchOrderList(Callback<OrderResponser> callback, OrderResponser responser
            , String orderStatus, String page) {
         OrderParam param = new OrderParam();
        param.status = orderStatus;
        // The page is a string; the order fragments always pass "1".
        param.page = page;

        HttpCallBack<OrderResponser> listener = new HttpCallBack<OrderResponser>(responser, callback);
        RequestHandle RequestHandle = HttpWoker.get(param, listener);
        return RequestHandle;
    }

}
