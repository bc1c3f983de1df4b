/*
 * Drives the orders tab, reached through tab index 2 of the tab page, with its unpaid, paid and
 * closed lists. Orders are created by sending a payment template over the network with template.
 * The lists are then reloaded by pull, which sends a finger drag to the pull-to-refresh frame.
 * firstPrice reads the price from the row at position 1 and needs at least two rows, so position 0
 * is taken as a non-order row.
 */
package com.mivatec.tabmodel.fragment;

import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.until;
import static com.mivatec.tabmodel.fragment.HomeFragmentTest.page;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.swipe;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.tab;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.order.OrderNetController;
import com.mivatec.order.fragment.OrderClosedListFragment;
import com.mivatec.order.fragment.OrderHaveToPayListFragment;
import com.mivatec.order.fragment.OrderNoPayListFragmnet;
import com.mivatec.server.ServerNetController;
import com.mivatec.server.responser.UserCreateTemplateResponser;
import com.mivatec.webview.fragmnet.ShareWebViewFragment;
import com.pay.com.pengsdk.sdk.http.impl.Callback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders tab: the unpaid, paid and closed lists, pull to refresh, the empty view and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabFragmentTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** Sends a payment template for a project, as the template page does; waits for the reply. */
    static void template(String sum) throws Exception {
        // Uses the same one-slot pattern as the other helpers. Every template goes to project
        // p20001a with the given sum and an empty description.
        boolean[] done = new boolean[1];
        ServerNetController.getInstance().sendTemplateFriends(new Callback<UserCreateTemplateResponser>() {
            @Override
            public void onSuccess(UserCreateTemplateResponser result) {
                done[0] = true;
            }

            @Override
            public boolean onFailure(Throwable error, int errorCode, String msg) {
                return false;
            }
        }, "p20001a", sum, "");
        assertTrue(until(() -> done[0]));
    }

    /** The price shown on the list's first order, once the list shows one. */
    static String firstPrice(ListView list) {
        // Returns null instead of throwing while the adapter is missing or has fewer than two
        // rows, so it can sit inside until while the list is still loading.
        return list.getAdapter() == null || list.getAdapter().getCount() < 2 ? null : ((TextView) list.getAdapter()
                .getView(1, null, list).findViewById(R.id.order_item_price)).getText().toString();
    }

    /**
     * All events share one time and x of 100. The drag starts at y 10 and moves in 40-pixel steps
     * from 40 to 1200, which makes 30 moves, before lifting at 1200.
     */
    static void pull(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1200; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void listsByStatusRefreshAndOpenTheDetail() throws Exception {
        TabNFragment tabs = tabs();
        FragmentActivity activity = tabs.getActivity();
        // The template is sent before the orders tab opens, so the unpaid list's first load
        // already holds an order priced 88.
        template("88");
        assertTrue(until(() -> tab(tabs, 2).isShown()));
        tab(tabs, 2).performClick();

        ListView paid = (ListView) page(activity, OrderHaveToPayListFragment.class).getView().findViewById(R.id.rotate_header_list_view);
        // The paid list holds exactly one order, priced 120.
        assertTrue(until(() -> "120".equals(firstPrice(paid)) && paid.getAdapter().getCount() == 2));
        OrderTabFragment orders = page(activity, OrderTabFragment.class);
        orders.getView().findViewById(R.id.order_tab_tab3).performClick();
        View closed = page(activity, OrderClosedListFragment.class).getView();
        // The closed list has no orders, so only its no-data icon shows.
        assertTrue(until(() -> closed.findViewById(R.id.no_data_icon).isShown()));

        orders.getView().findViewById(R.id.order_tab_tab1).performClick();
        View unpaid = page(activity, OrderNoPayListFragmnet.class).getView();
        ListView list = (ListView) unpaid.findViewById(R.id.rotate_header_list_view);
        assertTrue(until(() -> "88".equals(firstPrice(list))));
        // The count is taken before the second template, so the refresh must add exactly one row,
        // with the 99 order first.
        int count = list.getAdapter().getCount();
        template("99");
        pull(unpaid.findViewById(R.id.rotate_header_list_view_frame));
        assertTrue(until(() -> "99".equals(firstPrice(list)) && list.getAdapter().getCount() == count + 1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(shown(activity, ShareWebViewFragment.class).getNodeFragmentArguments()
                .getString("EXTRA_URL_KEY").startsWith("http://h5.app.example/pay.html?tid="));
        activity.onBackPressed();

        // A reply with no orders (here the closed list's) leaves no rows of the earlier one.
        OrderNetController.getInstance().searchCloseOrderList(page(activity, OrderNoPayListFragmnet.class), "1");
        // After the empty reply, only the single non-order row remains and the unpaid page shows
        // its no-data icon.
        assertTrue(until(() -> list.getAdapter().getCount() == 1 && unpaid.findViewById(R.id.no_data_icon).isShown()));
    }

    @Test
    public void theTabLeftByASwipeLeadsBackToItsPage() throws Exception {
        TabNFragment tabs = tabs();
        FragmentActivity activity = tabs.getActivity();
        assertTrue(until(() -> tab(tabs, 2).isShown()));
        tab(tabs, 2).performClick();
        OrderTabFragment orders = page(activity, OrderTabFragment.class);
        ViewPager pager = (ViewPager) orders.getView().findViewById(R.id.order_tab_viewpager);
        // The orders pager opens on its second page.
        assertTrue(until(() -> pager.getCurrentItem() == 1));
        // A right swipe moves the pager to page 0 and selects the first tab. Clicking the second
        // tab afterwards moves the pager at once, with no wait.
        swipe(pager, false);
        assertTrue(until(() -> pager.getCurrentItem() == 0 && orders.getView().findViewById(R.id.order_tab_tab1).isSelected()));
        orders.getView().findViewById(R.id.order_tab_tab2).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
