/*
 * Runs the phone verification code request through UserMerchantNetController against the server
 * StandIn starts, sending one number the server accepts and one it rejects, and collects each
 * outcome in its own Got. It then feeds an HTML body straight into HttpCallBack and
 * WechatAccessTokenResponser to check that a body that is not JSON ends on the failure path. It
 * also calls GKHttpInterface's private static checkResponse by reflection, round-trips quoted and
 * backslashed values through toJson, and checks how JsResponser escapes its result.
 */
package com.mivatec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.mivatec.StandIn;
import com.mivatec.http.callback.HttpCallBack;
import com.mivatec.http.responser.JsResponser;
import com.mivatec.user.UserMerchantNetController;
import com.mivatec.user.responser.GetPhoneVerificationCodeResponser;
import com.mivatec.user.responser.UserLoginResponser;
import com.mivatec.user.responser.WechatAccessTokenResponser;
import com.pay.com.pengsdk.sdk.http.impl.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** A typed request (param class -> HttpWoker -> HttpCallBack -> responser) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpWokerTest {

    /**
     * Records whichever callback fires. The fields stay null until then, so a null tells the test
     * which path did not run.
     */
    static class Got implements Callback<GetPhoneVerificationCodeResponser> {
        GetPhoneVerificationCodeResponser ok;
        Integer code;
        String msg;

        @Override
        public void onSuccess(GetPhoneVerificationCodeResponser r) {
            ok = r;
        }

        @Override
        public boolean onFailure(Throwable e, int errorNo, String strMsg) {
            code = errorNo;
            msg = strMsg;
            return true;
        }
    }

    @Before
    public void server() throws Exception {
        // Runs before every test, so each request has a server to reach.
        StandIn.start();
    }

    @Test
    public void paramClassRequestGivesParsedEnvelopeOrServersCodeAndMessage() throws Exception {
        Got good = new Got();
        Got bad = new Got();
        // Both requests are sent before any waiting. The test does not assume which one completes
        // first.
        UserMerchantNetController.getInstance().getPhoneVerifyCode(good, "13800000001");
        UserMerchantNetController.getInstance().getPhoneVerifyCode(bad, "12345");

        // The assertion holds only if until reports that both outcomes arrived: the good number
        // reached onSuccess and the bad one reached onFailure.
        assertTrue(StandIn.until(() -> good.ok != null && bad.code != null));
        assertTrue(good.ok.getMessageId().length() > 0);
        assertNull(good.code);
        // The server's own error code and message reach onFailure unchanged, as errorNo and
        // strMsg.
        assertEquals(4, (int) bad.code);
        assertEquals("手机号码有误", bad.msg);
        assertNull(bad.ok);
    }

    @Test
    public void bodyThatIsNotJsonIsAFailure() {
        boolean[] failed = new boolean[1];
        // HttpCallBack is built directly and handed a body through onSuccess, so no network is
        // involved.
        new HttpCallBack<>(new UserLoginResponser(), new Callback<UserLoginResponser>() {
            @Override
            public void onSuccess(UserLoginResponser r) {
            }

            @Override
            public boolean onFailure(Throwable e, int errorNo, String strMsg) {
                // The assignment sets the flag and also yields the returned true.
                return failed[0] = true;
            }
        }).onSuccess("<html>502 Bad Gateway</html>");
        assertTrue(failed[0]);

        WechatAccessTokenResponser token = new WechatAccessTokenResponser();
        // Parsing a body that is not JSON leaves isSuccess false and access_token null; it does
        // not throw.
        token.parser("<html>502 Bad Gateway</html>");
        assertFalse(token.isSuccess);
        assertNull(token.access_token);
    }

    @Test
    public void arrayBodiesAndValuesWithQuotesKeepTheirShape() throws Exception {
        // checkResponse is private, so it is reached by reflection. Invoking it with a null
        // receiver works because the method is static.
        Method check = GKHttpInterface.class.getDeclaredMethod("checkResponse", String.class, GKJsonResponseHandler.class);
        check.setAccessible(true);
        Object[] got = new Object[2];
        // Keeps only the last code and result. Each invoke overwrites what the previous one
        // stored.
        GKJsonResponseHandler keep = (code, result, e) -> { got[0] = code; got[1] = result; };
        // Both the plain text body and the empty body give code 1. The body is passed as the
        // assertion message, so a failure names the body that caused it.
        for (String body : new String[]{"ok", ""}) {
            check.invoke(null, body, keep);
            assertEquals(body, 1, got[0]);
        }
        // A JSON array body gives code 200 and an ArrayList result, here with one element per
        // array item.
        check.invoke(null, "[{\"id\":1},{\"id\":2}]", keep);
        assertEquals(200, got[0]);
        assertEquals(2, ((ArrayList<?>) got[1]).size());

        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("title", "他说\"好\"");
        fields.put("path", "C:\\茶");
        // toJson has to escape the embedded quote and the backslash, or fastjson could not parse
        // the text back into an equal map.
        assertEquals(fields, JSON.parseObject(GKHttpInterface.toJson(fields), Map.class));

        JsResponser reply = new JsResponser();
        reply.parser("{\"retCode\":\"000000\",\"title\":\"茶会\"}");
        // getResult returns the JSON text with a backslash before every quote, so {"retCode" comes
        // back as {\"retCode.
        assertEquals("{\\\"retCode\\\":\\\"000000\\\",\\\"title\\\":\\\"茶会\\\"}", reply.getResult());
    }
}
