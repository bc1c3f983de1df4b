/*
 * Holds one order-list result: the request parameters and the row list that the list fragments
 * later read.
 */
package com.mivatec.order.entity;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.order.param.OrderParam;

import java.util.ArrayList;

public class OrderEntity implements IOrderEntity {
    private OrderParam paramEntity;
    public ArrayList<OrderListItemEntity> orderList;

    @Override
    public void setOrderItemEntity(ArrayList<OrderListItemEntity> list) {
        orderList = list;
    }

    @Override
    public ArrayList<OrderListItemEntity> getOrderItemEntity() {
        return orderList;
    }

    @Override
    public void setRequest(ParamEntity param) {
        // The cast throws ClassCastException if any ParamEntity other than an OrderParam is
        // passed.
        this.paramEntity = (OrderParam) param;
    }

    @Override
    public OrderParam getRequest() {
        return paramEntity;
    }
}
