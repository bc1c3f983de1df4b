/*
 * Sends the splash, upload-token and WeChat app id requests through HomeDataTool and SelfDataTool,
 * then checks the parsed replies. Each request gets its own Collect. Two splash calls come from a
 * worker thread and two calls from the test thread. The test waits until four results have
 * arrived, then checks the return codes and the data. It also checks that every result came on the
 * main looper.
 */
package com.mivatec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.mivatec.StandIn;
import com.mivatec.module.home.domain.SplashResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.module.self.domain.QiNiutokenRes;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.wxapi.VChatID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The first public calls, made as SplashAct makes them, reach the stand-in server through VolleyUtil. */
@RunWith(RobolectricTestRunner.class)
public class VolleyUtilTest {

    /** Collects each result and whether it came on the main thread. */
    static class Collect<T> implements VolleyCallBack<T> {
        final List<T> results = new ArrayList<>();
        /**
         * Starts true and is ANDed with each delivery, so a single delivery off the main looper
         * turns it false for good.
         */
        boolean onMain = true;
        VolleyError error;

        @Override
        public void loadSucceed(T result) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            results.add(result);
        }

        @Override
        public void loadFailed(VolleyError error) {
            // A failure adds no result, so the total of four is never reached and the wait below
            // fails.
            this.error = error;
        }
    }

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void splashCallsDeliverParsedResultsOnTheMainThread() throws Exception {
        Collect<SplashResult> known = new Collect<>();
        Collect<SplashResult> unknown = new Collect<>();
        // These calls are made off the main thread, so the onMain check shows that results are
        // still delivered on the main looper.
        Thread worker = new Thread(() -> {
            HomeDataTool.getInstance().getFlashingScreen(false, RuntimeEnvironment.getApplication(), "10001", "1", "0", known);
            // An empty uid and type get a reply whose return code is not 000000.
            HomeDataTool.getInstance().getFlashingScreen(false, RuntimeEnvironment.getApplication(), "", "", "0", unknown);
        });
        worker.start();
        Collect<QiNiutokenRes> token = new Collect<>();
        Collect<VChatID> appId = new Collect<>();
        SelfDataTool.getInstance().getQiNiuToken(false, RuntimeEnvironment.getApplication(), token);
        SelfDataTool.getInstance().getVChatAppId(false, RuntimeEnvironment.getApplication(), appId);

        assertTrue(StandIn.until(() -> known.results.size() + unknown.results.size()
                + token.results.size() + appId.results.size() == 4));
        SplashResult ok = known.results.get(0);
        assertEquals("000000", ok.getRetCode());
        assertEquals("10001", ok.getData().getUid());
        assertTrue(ok.getData().getToken().length() > 0);
        assertNotEquals("000000", unknown.results.get(0).getRetCode());
        assertEquals("000000", token.results.get(0).getRetCode());
        // The upload token has three colon-separated parts, as in a:b:c.
        assertEquals(3, token.results.get(0).getData().getToken().split(":").length);
        assertTrue(appId.results.get(0).getData().getWxAppId().startsWith("wx"));
        assertTrue(known.onMain && unknown.onMain && token.onMain && appId.onMain);
    }
}
