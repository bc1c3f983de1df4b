/*
 * Describes an order-list result: the request parameters it came from, plus the list of order rows
 * it holds.
 */
package com.mivatec.order.entity;

import com.mivatec.http.entity.IResutData;
import com.mivatec.order.param.OrderParam;

import java.util.ArrayList;

public interface IOrderEntity extends IResutData<OrderParam> {
    public void setOrderItemEntity(ArrayList<OrderListItemEntity> list);

    public ArrayList<OrderListItemEntity> getOrderItemEntity();
}
