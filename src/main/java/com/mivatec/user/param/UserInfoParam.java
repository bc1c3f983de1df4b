package com.mivatec.user.param;

import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.mivatec.http.builder.MerchantURLBuilder;
import com.mivatec.http.builder.URLBuilder;

/**
 * @class UserInfoParam
 * <p/>
 * 获取用户信息接口参数
 */
@URLBuilder.Path(builder = MerchantURLBuilder.class,
        host = "https://merchant.example/",
        url = "merchant_center_web/OpenMerchantCenter.do?",
        sign = "",
        encrypt = "")
public class UserInfoParam implements ParamEntity {

}
