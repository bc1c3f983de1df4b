/*
 * Response of the merchant order list request, carrying one page of orders under data.orderList.
 * The fragment reads retCode from BaseResponse before it uses the list.
 */
package com.mivatec.module.mivatec.domain;

import com.mivatec.base.BaseResponse;

import java.util.List;

/**
 * @Description 商家中心订单列表
 */
public class MerchantOrderListResult extends BaseResponse {

    private MerchantOrderData data;


    public void setData(MerchantOrderData data) {
        this.data = data;
    }

    public MerchantOrderData getData() {
        return data;
    }

    public static class MerchantOrderData {
        /**
         * Used directly by the fragment, which calls size() on it after a success code.
         */
        private List<MerchantOrderListEntity> orderList;

        public void setOrderList(List<MerchantOrderListEntity> orderList) {
            this.orderList = orderList;
        }

        public List<MerchantOrderListEntity> getOrderList() {
            return orderList;
        }
    }
}
