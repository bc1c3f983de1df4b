/*
 * Checks the third main tab for a signed-out user, a signed-in merchant, and a merchant whose tab
 * loads while offline. mivatecTab selects the tab through its radio button, takes the fragment's
 * view from the pager adapter, and waits until config is cached, so each test continues only after
 * the config request. The @Before starts the server before each test. The uid and merchantCode
 * values in preferences decide whether the guide or the dashboard shows. The offline test sets
 * offline(true) before MainTabAct starts and clears it right after its tap.
 */
package com.mivatec.module.mivatec.fragment;

import static com.mivatec.module.home.fragment.HomeFrgTest.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.module.self.activity.UserCardSetAct;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.QrurlDialog;
import com.mivatec.webview.ServiceDetailsAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mivatec tab: config, the guide for non-merchants, a merchant's dashboard, its links and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MivatecFrgTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Opens the main tabs on the Mivatec tab; answers that tab's view. */
    static View mivatecTab(MainTabAct main) throws Exception {
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getChildAt(2).performClick();
        // The view is read straight after the click and before the config wait. Callers must still
        // wait for anything the tab fills in later.
        View tab = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main_tab)).getAdapter()).getItem(2).getView();
        assertTrue(StandIn.until(() -> PreferenceHelper.readObject(null, "config") != null));
        return tab;
    }

    @Test
    public void signedOutUserSeesTheGuideAndIsSentToLogin() throws Exception {
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        View tab = mivatecTab(main);
        ConfigResult config = (ConfigResult) PreferenceHelper.readObject(null, "config");
        // The cached prefix ends at orderNo=, so an order number goes right after it.
        assertEquals("https://h5.app.example/order/user.html?orderNo=", config.getData().getUserOrderDetailPrefixUrl());
        // With no uid the merchant block is hidden. The guide's button is waited for because it
        // appears only after the tab loads.
        assertEquals(View.GONE, tab.findViewById(R.id.ll_mivatec).getVisibility());
        assertTrue(StandIn.until(() -> tab.findViewById(R.id.tv_be_mivatec) != null));
        tab.findViewById(R.id.tv_be_mivatec).performClick();
        assertEquals(LoginTypeAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Besides opening login, the tap stores teenkerconfig as "1".
        assertEquals("1", PreferenceHelper.getString("teenkerconfig", ""));
    }

    @Test
    public void merchantDashboardLinksAndSharing() throws Exception {
        PreferenceHelper.putString("uid", "10002");
        PreferenceHelper.putString("merchantCode", "M10002");
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        View tab = mivatecTab(main);
        // The name, the order dot and the cached teenkerdata come from separate loads, so all
        // three are waited for in one condition.
        assertTrue(StandIn.until(() -> "小李".equals(((TextView) tab.findViewById(R.id.tv_user_name)).getText().toString())
                && tab.findViewById(R.id.iv_order_point).getVisibility() == View.VISIBLE
                && PreferenceHelper.readObject(null, "teenkerdata") != null));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_mivatec).getVisibility());

        tab.findViewById(R.id.ll_income).performClick();
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceDetailsAct.class.getName(), wallet.getComponent().getClassName());
        // The wallet URL carries the merchant code stored in preferences.
        assertEquals("https://h5.app.example/merchant/wallet.html?merchantCode=M10002", wallet.getStringExtra("url"));
        tab.findViewById(R.id.ll_card).performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        // The card intent is started as a real UserCardSetAct, so its title shows that the edit
        // screen opened.
        UserCardSetAct set = Robolectric.buildActivity(UserCardSetAct.class, card).setup().get();
        assertEquals("名片编辑", ((TextView) set.findViewById(R.id.public_title_middle)).getText().toString());

        tab.findViewById(R.id.iv_public_mivatec_title_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_share_wechat).performClick();
        assertFalse(sheet.isShowing());
        // The sheet is opened again because the WeChat choice closed it. The code option then
        // shows a QrurlDialog, which stays showing.
        tab.findViewById(R.id.iv_public_mivatec_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrurlDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineMerchantWithNoSavedDashboardGetsNoShareSheet() throws Exception {
        PreferenceHelper.putString("uid", "10002");
        PreferenceHelper.putString("merchantCode", "M10002");
        // offline is switched on before MainTabAct is built, so the tab's loads all run while
        // offline.
        offline(true);
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_main_tab)).getChildAt(2).performClick();
        Fragment frg = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main_tab)).getAdapter()).getItem(2);
        // Unlike mivatecTab, this test does not wait for config; it only waits for the fragment's
        // view to exist.
        assertTrue(StandIn.until(() -> frg.getView() != null));
        frg.getView().findViewById(R.id.iv_public_mivatec_title_right).performClick();
        // offline is switched back before the assertion, so a failing check does not leave it on.
        offline(false);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown at all, or when the latest dialog is not the share
        // sheet.
        assertTrue(latest == null || latest.findViewById(R.id.iv_share_wechat) == null);
    }
}
