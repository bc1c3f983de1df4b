/*
 * Describes the merchant registration request. The annotation gives the builder, host and path,
 * and the public fields carry the user profile, the mobile number, the checkCode entered for it
 * and the messageId of the sent SMS.
 */
package com.mivatec.user.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.MerchantURLBuilder;
import com.mivatec.http.builder.URLBuilder;

/**
 * @class UserRegistParam
 *
 * 注册接口参数配置
 */

@URLBuilder.Path(builder = MerchantURLBuilder.class,
        host = "https://merchant.example/",
        url = "merchant-center/mivatec/merchant/register.html?",
        sign = "",
        encrypt = "")
public class UserRegistParam implements ParamEntity {

    public String openId;
    public String unionId;
    public String nickName;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headImgUrl;
    public String language;
    public String mobilePhone;
    public String checkCode;
    public String messageId; //验证短信是否发送成功的uuid

}
