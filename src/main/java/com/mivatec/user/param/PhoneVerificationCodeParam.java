/*
 * Describes the request to the merchant checkCode path through the URLBuilder.Path annotation,
 * with mobilePhone and uuid as its two values.
 */
package com.mivatec.user.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.MerchantURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = MerchantURLBuilder.class,
        host = "https://merchant.example/",
        url = "merchant-center/mivatec/merchant/checkCode.html?",
        sign = "")
public class PhoneVerificationCodeParam implements ParamEntity {

    public String mobilePhone;
    public String uuid;

}
