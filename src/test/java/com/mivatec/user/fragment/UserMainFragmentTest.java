/*
 * Exercises the merchant centre on the Mine tab. mine() takes the tab host to its fourth tab and
 * waits for the merchant data, and url() reads the address a web page was opened with and then
 * backs out. The first test uses both to check the identity, wallet and settings entries. The
 * second feeds merchant replies to the fragment directly, to check how the identity row reacts
 * when a passed status is followed by a failed one.
 */
package com.mivatec.user.fragment;

import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.until;
import static com.mivatec.tabmodel.fragment.HomeFragmentTest.page;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.tab;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.tabmodel.fragment.TabNFragment;
import com.mivatec.user.entity.UserMerchantEntity;
import com.mivatec.user.entity.UserMerchantEntity.InditityStatus;
import com.mivatec.user.responser.UserMerchantResponser;
import com.mivatec.webview.fragmnet.ShareWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine tab: merchant centre (identity, wallet amount), identity page, wallet page, settings. */
@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The seeded merchant's Mine tab, once the merchant centre has answered. */
    public static UserMainFragment mine(FragmentActivity activity) throws Exception {
        TabNFragment tabs = page(activity, TabNFragment.class);
        // Tab index 3 is the Mine tab; it may not be shown yet when the tab host first appears, so
        // the test waits for it before clicking.
        assertTrue(until(() -> tab(tabs, 3).isShown()));
        tab(tabs, 3).performClick();
        UserMainFragment mine = page(activity, UserMainFragment.class);
        TextView amount = (TextView) mine.getView().findViewById(R.id.wallet_amount_text);
        // Waiting for the wallet text to read 1288.50 makes sure the merchant reply has been
        // applied before callers inspect other views of the fragment.
        assertTrue(until(() -> "1288.50".equals(amount.getText().toString())));
        return mine;
    }

    /**
     * Reads the EXTRA_URL_KEY argument of the web page on top, then presses back so the caller is
     * on the Mine tab again; callers call mine() afterwards to find the fragment afresh.
     */
    static String url(FragmentActivity activity) throws Exception {
        String url = shown(activity, ShareWebViewFragment.class).getNodeFragmentArguments().getString("EXTRA_URL_KEY");
        activity.onBackPressed();
        return url;
    }

    @Test
    public void merchantCentreOpensIdentityWalletAndSettings() throws Exception {
        FragmentActivity activity = tabs().getActivity();
        UserMainFragment mine = mine(activity);
        assertEquals(mine.getString(R.string.indentity),
                ((TextView) mine.getView().findViewById(R.id.user_info_indentity_tv)).getText().toString());
        assertEquals("张师傅", ((TextView) mine.getView().findViewById(R.id.user_info_tv_user_name)).getText().toString());

        mine.getView().findViewById(R.id.user_info_head_ll).performClick();
        // The identity row opens the auth page with the merchant code M20001 passed as mc; the
        // wallet button below does the same for the wallet page.
        assertEquals("http://h5.app.example/auth.html?mc=M20001", url(activity));
        mine(activity).getView().findViewById(R.id.user_info_btn_wallet).performClick();
        assertEquals("http://h5.app.example/wallet.html?mc=M20001", url(activity));
        mine(activity).getView().findViewById(R.id.user_info_btn_setting).performClick();
        shown(activity, SettingFragment.class);
    }

    @Test
    public void identityRowComesBackWhenAPassedStateTurnsFailed() throws Exception {
        UserMainFragment mine = mine(tabs().getActivity());
        View v = mine.getView();
        // The statuses are applied in order, PASS then FAIL, through onSuccess as if two replies
        // had arrived; the checks below see only the state the FAIL reply leaves.
        for (InditityStatus status : new InditityStatus[]{InditityStatus.INDENTITY_PASS, InditityStatus.INDENTITY_FAIL}) {
            UserMerchantEntity entity = new UserMerchantEntity();
            entity.inditityStatus = status;
            mine.onSuccess(new UserMerchantResponser(entity));
        }
        // After FAIL the row must be clickable again, the identity text shown, and the success
        // icon hidden but still taking up space (INVISIBLE rather than GONE).
        assertTrue(v.findViewById(R.id.user_info_head_ll).isEnabled());
        assertEquals(View.VISIBLE, v.findViewById(R.id.user_info_indentity_tv).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.indentity_success_icon).getVisibility());
    }
}
