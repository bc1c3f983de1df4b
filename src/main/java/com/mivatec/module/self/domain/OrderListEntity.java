/*
 * Customer order list response, filled by Gson from JSON keys that match the field names; getData
 * or getOrderList returns null when the body leaves them out, so callers check both before showing
 * a list.
 */
package com.mivatec.module.self.domain;

import com.mivatec.base.BaseResponse;

import java.util.List;

/**
 * 顾客订单列表（userorderlist.html）结果
 */
public class OrderListEntity extends BaseResponse {

    private OrderListData data;

    public void setData(OrderListData data) {
        this.data = data;
    }

    public OrderListData getData() {
        return data;
    }

    public static class OrderListData {
        private List<OrderListBean> orderList;

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }
    }
}
