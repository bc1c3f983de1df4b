/*
 * Holds one merchant order as read from the order list response, plus how it is shown.
 * MerchantOrderListAdapter reads the picture, user name, service, count, amount, date and
 * orderShowType to fill a row. orderNo keys the confirm, accept, evaluate and detail actions in
 * the adapter and fragment.
 */
package com.mivatec.module.mivatec.domain;

import java.io.Serializable;
import java.util.List;

public class MerchantOrderListEntity implements Serializable {

    /**
     * Appended to config URL prefixes and sent in confirm and accept requests.
     */
    private String orderNo;
    /**
     * Kept as text and shown after a currency sign without any number formatting.
     */
    private String orderAmount;
    private String orderCount;
    private String merchantCode;
    private String serviceName;
    private String serviceId;
    private String picUrl;
    /**
     * Epoch milliseconds as a string, parsed with Long.parseLong when a row is bound.
     */
    private String orderDate;
    private String telephone;
    /**
     * Shown in the row's merchant name view.
     */
    private String userName;
    private String userHeadUrl;
    /**
     * Supplies the row's status text and its action buttons.
     */
    private OrderShowTypeEntity orderShowType;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public void setOrderShowType(OrderShowTypeEntity orderShowType) {
        this.orderShowType = orderShowType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public OrderShowTypeEntity getOrderShowType() {
        return orderShowType;
    }

    /**
     * Describes how an order is presented: content is the status line and buttonList holds the
     * actions.
     */
    public static class OrderShowTypeEntity {

        private String orderType;
        private String content;
        /**
         * Only the first two entries are used by the adapter, and only the first can get a click
         * action.
         */
        private List<ButtonListEntity> buttonList;

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setButtonList(List<ButtonListEntity> buttonList) {
            this.buttonList = buttonList;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getContent() {
            return content;
        }

        public List<ButtonListEntity> getButtonList() {
            return buttonList;
        }

        public static class ButtonListEntity {

            /**
             * The adapter compares this with "0", "2" and "3" to pick accept, confirm or evaluate.
             */
            private String type;
            /**
             * Label text shown on the action view.
             */
            private String content;

            public void setType(String type) {
                this.type = type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
