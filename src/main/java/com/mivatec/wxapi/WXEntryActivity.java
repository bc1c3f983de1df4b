/*
 * Activity that receives callbacks from the WeChat OpenSDK: onCreate and onNewIntent hand each
 * incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp. On a successful auth
 * response it reads the code and passes it to the app-wide listener's oauthLogin, and the activity
 * finishes whatever the result.
 */
package com.mivatec.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivatec.base.App;
import com.mivatec.utils.LogHelper;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.Tips;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from preferences, so it must have been stored under appid before this
        // activity opens.
        String APPID = PreferenceHelper.getString("appid", "");
        api = WXAPIFactory.createWXAPI(this, APPID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent; api was created in onCreate,
        // which always runs before onNewIntent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                getWxResqParams(resp);
                break;
            default:
                break;
        }
        LogHelper.i("wechatwechat",String.valueOf(resp.errCode));
        // Finishing after every response, whether it succeeded or failed, keeps this activity from
        // staying open once the callback has been handled.
        finish();
    }

    private void getWxResqParams(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp sendAuthResq = (SendAuth.Resp) baseResp;
            String code = sendAuthResq.code;
            String state = sendAuthResq.state;
            String url = sendAuthResq.url;
            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(state) && TextUtils.isEmpty(url)) {
                Tips.instance.tipShort("获取授权失败", false);
            }
            // the authorization code is a credential, so only its presence is logged
            LogHelper.d("", "code :" + (TextUtils.isEmpty(code) ? "" : "***") + "----state :" + state + "----url :" + url);
            // The listener lives on the App singleton and may be null when nothing is waiting for
            // a login; in that case the null check skips the call.
            if (App.getInstance().listener!= null)
            App.getInstance().listener.oauthLogin(code);
        }
    }
}
