/*
 * Describes one order entry as plain fields: order number, amount, count, merchant and service
 * details, a picture URL, a date, and a nested OrderShowType. OrderShowType carries an order type,
 * a text and a list of ButtonListEntity items, each a type and content pair. Unlike the reply
 * classes, it does not extend BaseResponse. Every accessor only stores or returns, so unset fields
 * read as null.
 */
package com.mivatec.module.self.domain;

import java.util.List;

public class OrderListBean {
    private String orderNo;
    /**
     * Amount, count and date are all strings, so any sum, comparison or sort needs the caller to
     * parse them first. The class does no parsing and accepts any text, including empty text.
     */
    private String orderAmount;
    private String orderCount;
    private String merchantCode;
    private String serviceName;
    private String serviceId;
    private String picUrl;
    private String orderDate;
    private String merchantName;
    /**
     * Null until setOrderShowType is called, so code reading getOrderShowType().getButtonList()
     * must guard both levels against null.
     */
    private OrderShowType orderShowType;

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

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderShowType(OrderShowType orderShowType) {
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

    public String getMerchantName() {
        return merchantName;
    }

    public OrderShowType getOrderShowType() {
        return orderShowType;
    }

    public static class OrderShowType {
        private String orderType;
        private String content;
        /**
         * getButtonList hands back the same list object that was set, not a copy, so edits to it
         * change this order's list. It is null rather than empty when never set.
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
            private String type;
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
