/*
 * Response type extending BaseResponse that adds a PayResultData payload describing a pay order
 * result: codes for the provider, business type, merchant and bank, an order number and date, a
 * status, a command, a version and a nested VchatPayOrderBean in retParam. Unlike the request
 * beans, its field names use camelCase rather than underscores.
 */
package com.mivatec.webview.domain;

import com.mivatec.base.BaseResponse;

public class VchatPayResult extends BaseResponse {

    /**
     * Sits alongside whatever fields BaseResponse carries, and stays null until setData is called.
     */
    private PayResultData data;

    public void setData(PayResultData data) {
        this.data = data;
    }

    public PayResultData getData() {
        return data;
    }

    public static class PayResultData {

        private String tppCode;
        /**
         * The only nested object in the payload; it stays null unless setRetParam is called, so
         * readers should expect null when it was never set.
         */
        private VchatPayOrderBean retParam;
        private String busiTypeId;
        private String orderNo;
        /**
         * Unlike the other fields, this name starts with a capital letter; the setter parameter
         * has the same name and shadows it, which is why the assignment needs this.
         */
        private String WlPayStatus;
        private String orderDate;
        private String command;
        private String merchantCode;
        private String bankCode;
        private String version;

        public void setTppCode(String tppCode) {
            this.tppCode = tppCode;
        }

        public void setRetParam(VchatPayOrderBean retParam) {
            this.retParam = retParam;
        }

        public void setBusiTypeId(String busiTypeId) {
            this.busiTypeId = busiTypeId;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setWlPayStatus(String WlPayStatus) {
            this.WlPayStatus = WlPayStatus;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getTppCode() {
            return tppCode;
        }

        public VchatPayOrderBean getRetParam() {
            return retParam;
        }

        public String getBusiTypeId() {
            return busiTypeId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getWlPayStatus() {
            return WlPayStatus;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getCommand() {
            return command;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getVersion() {
            return version;
        }
    }
}
