/*
 * Keeps the registration screen's SMS message id and phone number across restarts. Each non-empty
 * value goes both to the saved-instance Bundle and to MapSharePreference under the same key.
 * Restoring prefers the Bundle and falls back to the stored preference. Call onSaveInstanceState
 * with the values, then the onRestored methods with the Bundle, which may be null.
 */
package com.mivatec.user.viewcontroller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;

public class RegistViewcontroller {

    private MapSharePreference mapSharePreference;

    private final String EXTRA_PHONENUM = "phoneNum";
    private final String EXTRA_MESSAGE_ID = "message";

    public RegistViewcontroller(Context context) {
        mapSharePreference = new MapSharePreference(context);
    }

    public void onSaveInstanceState(Bundle outState, String messageId, String sucessPhoneNum) {
        // Empty or null values are skipped, so an earlier stored value is kept rather than
        // overwritten with nothing.
        if (!TextUtils.isEmpty(messageId)) {
            saveMessageId(messageId);
            outState.putString(EXTRA_MESSAGE_ID, messageId);
        }

        if (!TextUtils.isEmpty(sucessPhoneNum)) {
            savePhoneData(sucessPhoneNum);
            outState.putString(EXTRA_PHONENUM, sucessPhoneNum);
        }
    }

    public String onRestoredPhoneNum(Bundle outState) {
        String phoneNum = "";
        if (outState != null) {
            phoneNum = outState.getString(EXTRA_PHONENUM);
        }
        // TextUtils.isEmpty also covers the null that getString returns when the Bundle lacks the
        // key. The preference fallback yields "" if nothing was ever saved.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = gePhoneData();
        }
        return phoneNum;
    }

    public String onRestoredMessageId(Bundle outState) {
        String messageId = "";
        if (outState != null) {
            messageId = outState.getString(EXTRA_MESSAGE_ID);
        }
        if (TextUtils.isEmpty(messageId)) {
            messageId = getMessageId();
        }
        return messageId;
    }

    public void savePhoneData(String phoneNum) {
        mapSharePreference.putStringValue(EXTRA_PHONENUM, phoneNum);
    }

    public void saveMessageId(String messageId) {

        mapSharePreference.putStringValue(EXTRA_MESSAGE_ID, messageId);
    }

    public String gePhoneData() {

        return mapSharePreference.getStringValue(EXTRA_PHONENUM, "");
    }

    public String getMessageId() {

        return mapSharePreference.getStringValue(EXTRA_MESSAGE_ID, "");
    }


}
