/*
 * Fills a caller-supplied UserMerchantEntity from the user info reply. The constructor takes the
 * entity, parser writes its identity status and amount in place, and getUserMerchantEntity hands
 * back that same object. Fields are written only when the inherited isSuccess flag is set, so any
 * other reply leaves the entity as it was.
 */
package com.mivatec.user.responser;

import com.alibaba.fastjson.JSONObject;
import com.pay.com.pengsdk.sdk.http.builder.ParamEntity;
import com.pay.com.pengsdk.sdk.http.response.AbstractResponser;
import com.mivatec.user.entity.UserMerchantEntity;
import com.mivatec.user.param.UserInfoParam;

/**
 * @class UserMerchantResponser
 * <p/>
 * 获取用户信息的接口回调
 */
public class UserMerchantResponser extends AbstractResponser {

    private UserInfoParam mMerchantParam;
    private final String INDITITY_STATUS = "inditityStatus";
    private final String AMOUNT = "amount";

    private UserMerchantEntity mUserMerchantEntity;


    /**
     * This entity is the object parser writes to, and on a successful reply amount is assigned to
     * it without a null check.
     */
    public UserMerchantResponser(UserMerchantEntity entity) {
        mUserMerchantEntity = entity;
    }

    @Override
    public void setRequestParma(ParamEntity parma) {
        // Throws ClassCastException for any parameter that is not a UserInfoParam.
        mMerchantParam = (UserInfoParam) parma;
    }

    @Override
    public void parser(String result) {
        JSONObject jo = super.parseHeader(result);
        if (isSuccess) {
            JSONObject dataJo = jo.getJSONObject("data");
            parserInditityStatus(dataJo, mUserMerchantEntity);
            // amount is copied as the raw string from data, with no number parsing.
            mUserMerchantEntity.amount = dataJo.getString(AMOUNT);
        }
    }

    private void parserInditityStatus(JSONObject jsonObject, UserMerchantEntity userMerchantEntity) {
        if (jsonObject != null && mUserMerchantEntity != null) {
            String status = jsonObject.getString(INDITITY_STATUS);

            // Starts from UNIDENTITY, so a status that is null or matches none of the four
            // getStatus values leaves the entity marked UNIDENTITY.
            UserMerchantEntity.InditityStatus inditityStatus = UserMerchantEntity.InditityStatus.UNIDENTITY;
            // Comparing as constant.equals(status) means a missing status (null) fails each test
            // instead of throwing.
            if (UserMerchantEntity.InditityStatus.UNIDENTITY.getStatus().equals(status)) {
                inditityStatus = UserMerchantEntity.InditityStatus.UNIDENTITY;
            } else if (UserMerchantEntity.InditityStatus.AUDIT.getStatus().equals(status)) {
                inditityStatus = UserMerchantEntity.InditityStatus.AUDIT;
            } else if (UserMerchantEntity.InditityStatus.INDENTITY_PASS.getStatus().equals(status)) {
                inditityStatus = UserMerchantEntity.InditityStatus.INDENTITY_PASS;
            } else if (UserMerchantEntity.InditityStatus.INDENTITY_FAIL.getStatus().equals(status)) {
                inditityStatus = UserMerchantEntity.InditityStatus.INDENTITY_FAIL;
            }
            userMerchantEntity.inditityStatus = inditityStatus;
        }
    }

    public UserMerchantEntity getUserMerchantEntity() {
        return mUserMerchantEntity;
    }

    @Override
    public String getErrorDesc(int errorCode) {
        return null;
    }
}
