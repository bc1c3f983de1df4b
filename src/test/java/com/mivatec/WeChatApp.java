/*
 * Plays the WeChat app on the Robolectric device. install() registers a package that the SDK
 * accepts as WeChat, copying the expected signature out of the SDK itself. answerAuth() sends an
 * auth reply through the SDK's own channel, then creates the app's WXEntryActivity from the intent
 * that the send recorded.
 */
package com.mivatec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.mivatec.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test support: plays the WeChat app, an outside app, by what it installs and the intents it sends. */
public final class WeChatApp {
    /** The activity WeChat declares for pay requests. */
    public static final String PAY_UI = "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI";

    private WeChatApp() {
    }

    /** WeChat as installed on a phone: its package, the signature the SDK checks and its pay entry. */
    public static void install() throws Exception {
        // The constant is private to the SDK, so it is read by reflection; reusing it keeps the
        // installed signature equal to whatever value the SDK checks against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_UI);
        // Registered through the shadow package manager, so later package lookups in the same test
        // find this package with its signature and metadata.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** WeChat answers an auth request: it starts WXEntryActivity with SendAuth.Resp (ERR_OK, code). */
    public static void answerAuth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "state";
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle in the form the SDK reads back on the
        // receiving side.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.mivatec";
        args.bundle = bundle;
        // Under Robolectric the send only records an activity start; nothing runs until the next
        // lines build the activity from that recorded intent.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Popping the intent here keeps it out of the queue that tests later read for the app's
        // own next screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
