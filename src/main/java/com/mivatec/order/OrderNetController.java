/*
 * Turns a request for one order tab into an order-list query. Each search method builds a fresh
 * entity and a responser around it, then hands them, a status code and a page to OrderNetManager,
 * which sends the request and later reports to the callback. The single instance holds no
 * per-request state, so searches can overlap, and the returned handle lets the caller cancel one.
 */
package com.mivatec.order;

import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.mivatec.order.entity.IOrderEntity;
import com.mivatec.order.entity.OrderEntity;
import com.mivatec.order.responser.OrderResponser;

public class OrderNetController {
    private static OrderNetController mInstance;
    /**
     * These status codes are sent as the query's status parameter, and each search method sends
     * exactly one of them.
     */
    public final String ORDER_STATUS_NO_PAY = "0";
    public final String ORDER_STATUS_HAVE_TOP_PAY = "1";
    public final String ORDER_STATUS_CLOSE = "2";

    /**
     * Synchronized so that two threads can't both see null and create two instances.
     */
    public synchronized static OrderNetController getInstance() {
        if (mInstance == null) {
            mInstance = new OrderNetController();
        }
        return mInstance;
    }

    public RequestHandle searchHaveToPayOrderList(Callback<OrderResponser> callback , String page) {
        // A new entity on each call keeps the results of overlapping requests apart.
        IOrderEntity entity = new OrderEntity();
        OrderResponser responser = new OrderResponser(entity);
        return OrderNetManager.searchOrderList(callback, responser, ORDER_STATUS_HAVE_TOP_PAY ,page);

    }

    public RequestHandle searchNoPayOrderList(Callback<OrderResponser> callback, String page) {
        IOrderEntity entity = new OrderEntity();
        OrderResponser responser = new OrderResponser(entity);
        return OrderNetManager.searchOrderList(callback, responser, ORDER_STATUS_NO_PAY, page);
    }

    public RequestHandle searchCloseOrderList(Callback<OrderResponser> callback, String page){
        IOrderEntity entity = new OrderEntity();
        OrderResponser responser = new OrderResponser(entity);
        return OrderNetManager.searchOrderList(callback, responser, ORDER_STATUS_CLOSE, page);
    }

}
