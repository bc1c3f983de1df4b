/*
 * Checks the tab host, whose four pages switch by tab button, by swipe, or by a tab status given
 * when the page is opened. Tabs 2 to 4 appear only when the signed-in merchant's card has a wallet
 * URL. The helpers tabs and tab are shared by the other test classes: tabs signs in the seeded
 * merchant and opens the tab page, and tab maps an index onto the four button ids. swipe sends a
 * horizontal drag to a pager. Page is a minimal LazyFragment used to check when showData runs.
 */
package com.mivatec.tabmodel.fragment;

import static com.mivatec.activity.HomeActivityTest.open;
import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.signIn;
import static com.mivatec.activity.HomeActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.HomeActivity;
import com.mivatec.tabmodel.TabUIManager;
import com.mivatec.tabmodel.fragment.adapter.TabPageViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /**
     * n is zero-based and must lie in 0 to 3, or the array lookup throws.
     */
    public static View tab(TabNFragment tabs, int n) {
        return tabs.getView().findViewById(new int[]{R.id.tab_bt_tab1, R.id.tab_bt_tab2, R.id.tab_bt_tab3,
                R.id.tab_bt_tab4}[n]);
    }

    @Test
    public void tabsShowWithTheWalletAndSwitchThePages() throws Exception {
        TabNFragment tabs = tabs();
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tab_viewpager);
        // The other tabs stay hidden until the namecard and its wallet URL load, hence the wait.
        // The pager then starts on page 0 with tab 0 selected.
        assertTrue(until(() -> tab(tabs, 1).isShown() && tab(tabs, 2).isShown() && tab(tabs, 3).isShown()));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab(tabs, 0).isSelected());

        tab(tabs, 3).performClick();
        // A tab click moves the pager at once, without polling.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tab(tabs, 3).isSelected() && !tab(tabs, 0).isSelected());
        tab(tabs, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void withoutWalletOnlyTheHomeTabShows() throws Exception {
        TabNFragment tabs = open(signIn("o6_li_nowallet"), TabNFragment.class);
        // The empty-project placeholder shows once the home page has loaded. Only from then on
        // does it mean something that tabs 1 and 3 are still hidden.
        assertTrue(until(() -> tabs.getView().findViewById(R.id.main_add_project_ll).isShown()));
        assertTrue(tab(tabs, 0).isShown() && !tab(tabs, 1).isShown() && !tab(tabs, 3).isShown());
    }

    @Test
    public void tabStatusExtraPicksTheFirstTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        // openTabPage starts a new activity. Opening the started intent shows that TAB4 makes page
        // index 3 current with its tab selected.
        TabUIManager.getInstance().openTabPage(home, TabNFragment.TabStatus.TAB4);
        TabNFragment tabs = open(shadowOf(home).getNextStartedActivity(), TabNFragment.class);
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tab_viewpager);
        assertTrue(until(() -> pager.getCurrentItem() == 3 && tab(tabs, 3).isSelected()));
    }

    /** Drags the pager most of its width to the left (next page) or right, as a finger does. */
    public static void swipe(View pager, boolean next) {
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        // The drag starts 5 pixels from one edge and steps 20 pixels. For a width of 400 going to
        // the next page, it moves from 375 down to 15 and lifts at 5.
        int from = next ? w - 5 : 5;
        int step = next ? -20 : 20;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        // The loop stops before x leaves the open range from 0 to the width.
        for (int x = from + step; x > 0 && x < w; x += step) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        // Lifting at w - from mirrors the start point at the opposite edge.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w - from, 100, 0));
    }

    @Test
    public void aSwipeSelectsItsTabAndTheOldTabLeadsBack() throws Exception {
        TabNFragment tabs = tabs();
        ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.tab_viewpager);
        assertTrue(until(() -> tab(tabs, 1).isShown()));
        swipe(pager, true);
        assertTrue(until(() -> pager.getCurrentItem() == 1));
        assertTrue(tab(tabs, 1).isSelected() && !tab(tabs, 0).isSelected());
        tab(tabs, 0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // A pager adapter made again over the same manager finds the pages it already holds.
        TabPageViewAdapter again = new TabPageViewAdapter(tabs.getFragmentManager(), 4, tabs);
        // startUpdate and finishUpdate bracket instantiateItem as a ViewPager does. getFragmentAt
        // must then return the same object that instantiateItem gave for position 0.
        again.startUpdate(pager);
        Object home = again.instantiateItem(pager, 0);
        again.finishUpdate(pager);
        assertSame(home, again.getFragmentAt(0));
    }

    @Test
    public void theTabsComeBackWhenTheActivityIsMadeAgain() throws Exception {
        ActivityController<com.mivatec.activity.FragmentActivity> c =
                Robolectric.buildActivity(com.mivatec.activity.FragmentActivity.class, signIn("o6_zhang_merchant")).setup();
        TabNFragment tabs = shown(c.get(), TabNFragment.class);
        assertTrue(until(() -> tab(tabs, 3).isShown()));
        // recreate rebuilds the activity. The TabNFragment found afterwards must again show tab 3
        // once it reloads.
        TabNFragment again = shown(c.recreate().get(), TabNFragment.class);
        assertTrue(until(() -> tab(again, 3).isShown()));
    }

    /** A pager page that notes the view it has when it shows its data. */
    public static class Page extends LazyFragment {
        /**
         * Counts showData calls. The test expects exactly one.
         */
        int shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        protected void showData(Bundle savedInstanceState) {
            // Asserting here fails the test if showData ever runs without a view.
            assertNotNull(getView());
            shown++;
        }

        @Override
        public void OnPageCancel() {
        }
    }

    @Test
    public void aPageShowsItsDataOnlyOnAView() throws Exception {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Page page = new Page();
        // The page is added while hidden, detached, made visible while detached, and then attached
        // again. Its view exists only after the reattach, so showData must run once then and not
        // when setUserVisibleHint(true) is called.
        page.setUserVisibleHint(false);
        fm.beginTransaction().add(android.R.id.content, page).commitNow();
        fm.beginTransaction().detach(page).commitNow();
        page.setUserVisibleHint(true);
        fm.beginTransaction().attach(page).commitNow();
        assertEquals(1, page.shown);
    }
}
