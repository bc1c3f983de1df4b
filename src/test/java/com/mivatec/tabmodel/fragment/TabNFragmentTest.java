package com.mivatec.tabmodel.fragment;

import static com.mivatec.activity.HomeActivityTest.open;
import static com.mivatec.activity.HomeActivityTest.signIn;
import static com.mivatec.activity.HomeActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.HomeActivity;
import com.mivatec.tabmodel.TabUIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tab host: four tabs over a pager; tabs 2-4 show once the namecard carries a wallet URL. */
@RunWith(RobolectricTestRunner.class)
public class TabNFragmentTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The tab page of the seeded merchant, signed in by WeChat openId. */
    public static TabNFragment tabs() throws Exception {
        return open(signIn("o6_zhang_merchant"), TabNFragment.class);
    }

    public static View tab(TabNFragment tabs, int n) {
        return tabs.getView().findViewById(new int[]{R.id.tab_bt_tab1, R.id.tab_bt_tab2, R.id.tab_bt_tab3,
                R.id.tab_bt_tab4}[n]);
    }

    @Test
    public void tabsShowWithTheWalletAndSwitchThePages() throws Exception {
        TabNFragment tabs = tabs();
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tab_viewpager);
        assertTrue(until(() -> tab(tabs, 1).isShown() && tab(tabs, 2).isShown() && tab(tabs, 3).isShown()));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab(tabs, 0).isSelected());

        tab(tabs, 3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tab(tabs, 3).isSelected() && !tab(tabs, 0).isSelected());
        tab(tabs, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void withoutWalletOnlyTheHomeTabShows() throws Exception {
        TabNFragment tabs = open(signIn("o6_li_nowallet"), TabNFragment.class);
        assertTrue(until(() -> tabs.getView().findViewById(R.id.main_add_project_ll).isShown()));
        assertTrue(tab(tabs, 0).isShown() && !tab(tabs, 1).isShown() && !tab(tabs, 3).isShown());
    }

    @Test
    public void tabStatusExtraPicksTheFirstTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        TabUIManager.getInstance().openTabPage(home, TabNFragment.TabStatus.TAB4);
        TabNFragment tabs = open(shadowOf(home).getNextStartedActivity(), TabNFragment.class);
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tab_viewpager);
        assertTrue(until(() -> pager.getCurrentItem() == 3 && tab(tabs, 3).isSelected()));
    }
}
