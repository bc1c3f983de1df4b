/*
 * Describes the merchant login request through the URLBuilder.Path annotation, with openId as its
 * only value and empty sign and encrypt settings.
 */
package com.mivatec.user.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.MerchantURLBuilder;
import com.mivatec.http.builder.URLBuilder;

@URLBuilder.Path(builder = MerchantURLBuilder.class,
        host = "https://merchant.example/",
        url = "merchant-center/mivatec/merchant/login.html?",
        sign = "",
        encrypt = "")
public class UserLoginParam implements ParamEntity {

    public String openId;

}
