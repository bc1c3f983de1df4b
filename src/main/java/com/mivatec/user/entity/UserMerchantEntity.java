/*
 * Holds a merchant's wallet amount as text and its verification status, which starts as UNIDENTITY
 * until something assigns another value.
 */
package com.mivatec.user.entity;

public class UserMerchantEntity {
    public String amount;

    public InditityStatus inditityStatus = InditityStatus.UNIDENTITY;


    public enum InditityStatus{
        UNIDENTITY("UNIDENTITY"), //未认证
        AUDIT("AUDIT"),//审核中
        INDENTITY_PASS("INDENTITY_PASS"),//认证代理
        INDENTITY_FAIL("INDENTITY_FAIL");//认证失败

        private String status;
        InditityStatus(String status){
            this.status = status;
        }

        public String getStatus(){
            return status;
        }
    }
}
