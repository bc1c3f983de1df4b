/*
 * Checks the customer order screen for two accounts. After MainTabAct has stored the config, the
 * test builds an OrderListAct. The page helper reaches a pager fragment's pull-to-refresh list,
 * and row finds an order row by its text. The tests wait on row counts while taps on row buttons,
 * tabs and items send requests or start activities, whose extras are then checked.
 */
package com.mivatec.module.self.activity;

import static com.mivatec.module.home.fragment.HomeFrgTest.rows;
import static com.mivatec.module.self.activity.BecomeMivatecTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer's orders: summary dots, the lists, confirming, evaluating, details, the empty list. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActTest {

    /** The list of page i of an order screen's pager. */
    public static ListView page(Activity act, int i) {
        // getItem returns the fragment behind page i, and its view is null until the fragment has
        // been created. The method then returns null instead of throwing, so callers poll until
        // the result is non-null.
        View v = ((FragmentPagerAdapter) ((ViewPager) act.findViewById(R.id.order_list_page)).getAdapter()).getItem(i).getView();
        return v == null ? null : ((PullToRefreshListView) v.findViewById(R.id.pullToRefresh)).getRefreshableView();
    }

    /** A row as the list's adapter builds it: the first whose views show the text. */
    public static View row(ListView list, String text) {
        // The pull-to-refresh list wraps its adapter to add header rows; unwrapping skips them, so
        // index 0 is the first order.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is built anew with no recycled view, so the search sees every order, not
            // only the ones laid out on screen; the method returns null when no row matches.
            View v = a.getView(i, null, list);
            if (withText(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    @Before
    public void signedIn() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(MainTabAct.class).setup();
        // Waits until MainTabAct has saved the config object, so the order screen opens with it
        // already stored.
        assertTrue(StandIn.until(() -> PreferenceHelper.readObject(null, "config") != null));
    }

    @Test
    public void confirmMovesTheOrderToEvaluationWhoseButtonsOpenThePages() throws Exception {
        PreferenceHelper.putString("uid", "10001");
        OrderListAct act = Robolectric.buildActivity(OrderListAct.class).setup().get();
        // The page loads twice as it opens (its views, then its visible hint); both replies are in before the confirm.
        assertTrue(StandIn.until(() -> page(act, 0) != null && rows(page(act, 0)) == 3
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
        // User 10001 has in-progress orders, so the red dot on the first tab is visible.
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_ing_red_point).getVisibility());
        ListView ing = page(act, 0);
        row(ing, "婚礼纪实").findViewById(R.id.tv_action_type).performClick();
        // Confirming moves that order off the in-progress page, so the row count drops from 3 to
        // 2.
        assertTrue(StandIn.until(() -> rows(ing) == 2 && row(ing, "婚礼纪实") == null));

        act.findViewById(R.id.tab2).performClick();
        ListView evaluate = page(act, 1);
        assertTrue(StandIn.until(() -> row(evaluate, "婚礼纪实") != null));
        View wedding = row(evaluate, "婚礼纪实");
        assertEquals("评价", ((TextView) wedding.findViewById(R.id.tv_action_type)).getText().toString());
        wedding.findViewById(R.id.tv_action_type).performClick();
        // The evaluate button opens a web page whose URL carries orderNo O1004 and type=1 as query
        // parameters.
        assertEquals("https://h5.app.example/order/evaluate.html?orderNo=O1004&type=1",
                shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        // List positions count the header rows, so position getHeaderViewsCount() is the first
        // order.
        evaluate.performItemClick(null, evaluate.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals("订单详情", detail.getStringExtra("title"));
        assertEquals("https://h5.app.example/order/user.html?orderNo=O1004", detail.getStringExtra("url"));
    }

    @Test
    public void emptyListLeadsBackToTheTabs() throws Exception {
        PreferenceHelper.putString("uid", "10002");
        OrderListAct act = Robolectric.buildActivity(OrderListAct.class).setup().get();
        // User 10002 has no orders: the page shows zero data rows and two headers, and the second
        // header holds the empty-state view.
        assertTrue(StandIn.until(() -> page(act, 0) != null && rows(page(act, 0)) == 0 && page(act, 0).getHeaderViewsCount() == 2));
        assertEquals(View.GONE, act.findViewById(R.id.iv_ing_red_point).getVisibility());
        ListView ing = page(act, 0);
        // Adapter position 1 is that second header, and its button leads back to the tabs.
        ing.getAdapter().getView(1, null, ing).findViewById(R.id.tv_gotomaintab).performClick();
        assertTrue(act.isFinishing());
        // Going back to the tabs finishes the order screen and stores noorderlist as 1.
        assertEquals("1", PreferenceHelper.getString("noorderlist", ""));
    }
}
