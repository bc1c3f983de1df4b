/*
 * Starts a WeChat Pay request from a prepared order. The constructor creates and registers an
 * IWXAPI under the order's app id. sendPayReq then copies the order's signed fields into a PayReq,
 * hands it to WeChat and finishes the calling activity.
 */
package com.mivatec.utils.payment.wxpay;

import android.app.Activity;

import com.mivatec.webview.domain.VchatPayOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayHealper {
    private Activity context;
    private VchatPayOrderBean vchatPayOrderBean;
    private IWXAPI api;

    public WXPayHealper(Activity context, VchatPayOrderBean vchatPayOrderBean){

        this.context = context;
        this.vchatPayOrderBean = vchatPayOrderBean;

        api = WXAPIFactory.createWXAPI(context, vchatPayOrderBean.getAppid());
        api.registerApp(vchatPayOrderBean.getAppid());
    }

    /**
     * 微信支付
     */
    public void sendPayReq() {

        PayReq req = new PayReq();
        req.appId = vchatPayOrderBean.getAppid();
        req.partnerId = vchatPayOrderBean.getPartnerid();
        req.prepayId = vchatPayOrderBean.getPrepayid();
        req.nonceStr = vchatPayOrderBean.getNoncestr();
        req.timeStamp = vchatPayOrderBean.getTimestamp();
        req.packageValue = vchatPayOrderBean.getPackageX();
        req.sign = vchatPayOrderBean.getSign();

        api.sendReq(req);
        // Finishing right after sendReq closes the caller without waiting for WeChat to return a
        // payment result.
        context.finish();
    }
}
