/*
 * Holder for a pay request message: an action string and a WchatPayData payload with merchant
 * code, transaction type id, order number, order date, order amount, product description and
 * business order number. Every payload field is a String, including the amount and the date, so no
 * numeric or date parsing happens here and the text is kept exactly as it was set.
 */
package com.mivatec.webview.domain;

public class VchatPayBean {

    private String action;
    private WchatPayData data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(WchatPayData data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public WchatPayData getData() {
        return data;
    }

    public static class WchatPayData {

        private String merchant_code;
        private String trans_type_id;
        private String order_no;
        private String order_date;
        /**
         * Kept as text; any format, units or rounding are left to the code that reads it, since
         * nothing here converts the value.
         */
        private String order_amount;
        private String product_desc;
        /**
         * Stored separately from order_no; nothing in this type links or compares the two values.
         */
        private String busi_order_no;

        public void setMerchant_code(String merchant_code) {
            this.merchant_code = merchant_code;
        }

        public void setTrans_type_id(String trans_type_id) {
            this.trans_type_id = trans_type_id;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setProduct_desc(String product_desc) {
            this.product_desc = product_desc;
        }

        public void setBusi_order_no(String busi_order_no) {
            this.busi_order_no = busi_order_no;
        }

        public String getMerchant_code() {
            return merchant_code;
        }

        public String getTrans_type_id() {
            return trans_type_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getProduct_desc() {
            return product_desc;
        }

        public String getBusi_order_no() {
            return busi_order_no;
        }
    }
}
