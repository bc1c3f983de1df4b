/*
 * Describes the merchant invite-code request. The URLBuilder.Path annotation names
 * MerchantURLBuilder, the host and the path, and the public fields carry the request values.
 * ServiceType supplies the two strings, "verify" and "use", that a service value can take.
 */
package com.mivatec.user.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.MerchantURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = MerchantURLBuilder.class,
        host = "https://merchant.example/",
        url = "merchant-center/mivatec/merchant/code.html?",
        sign = "")
public class InviteCodeParam implements ParamEntity {

    public String openId;
    public String inviteCode;
    public String service;

    public enum ServiceType {
        VERFIY("verify"),
        USE("use");

        private String serviceType;
        ServiceType(String type) {
            serviceType = type;
        }

        public String getServiceType() {
            return serviceType;
        }
    }
}
