/*
 * Drives the merchant order list end to end against the server that StandIn.start starts, and
 * checks that tapping a row's action button moves orders through their states and opens the right
 * web pages. The merchant helper signs a user in through preferences, then waits for MainTabAct to
 * cache config and teenkerdata. The first and button helpers read rows through the adapter that
 * the list wraps behind its headers. Each tap changes server state, so the steps must run in the
 * order written: a later pull-to-refresh shows the next state of the same two orders. The share
 * test skips merchant on purpose, so nothing from MainTabAct is cached.
 */
package com.mivatec.module.mivatec.activity;

import static com.mivatec.module.home.fragment.HomeFrgTest.rows;
import static com.mivatec.module.self.activity.OrderListActTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.CustomIOSDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The merchant's orders: accept, confirm, evaluate, details, and the empty list's study/share/call. */
@RunWith(RobolectricTestRunner.class)
public class OrderBusinessListActTest {

    /** A merchant signed in, with config and its dashboard data loaded as the main tabs load them. */
    static void merchant(String code) throws Exception {
        StandIn.start();
        PreferenceHelper.putString("uid", "10002");
        PreferenceHelper.putString("merchantCode", code);
        // Building MainTabAct is what writes config and teenkerdata to preferences. Because the
        // wait is asserted, the caller fails if either value never arrives.
        Robolectric.buildActivity(MainTabAct.class).setup();
        assertTrue(StandIn.until(() -> PreferenceHelper.readObject(null, "config") != null
                && PreferenceHelper.readObject(null, "teenkerdata") != null));
    }

    /** The first order's row as the list's adapter builds it. */
    static View first(ListView list) {
        // The list has header views, so getAdapter returns a HeaderViewListAdapter. Position 0 of
        // the wrapped adapter is the first order, not a header. Passing null makes the adapter
        // build a fresh row view.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
    }

    /**
     * Returns the first row's action text only while that button is visible, and an empty string
     * when it is hidden. This way a row with no action compares equal to "".
     */
    static String button(ListView list) {
        TextView b = (TextView) first(list).findViewById(R.id.tv_action_type_0);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    @Test
    public void acceptThenConfirmMoveTheOrderOnAndEvaluationOpensItsPage() throws Exception {
        merchant("M10002");
        OrderBusinessListAct act = Robolectric.buildActivity(OrderBusinessListAct.class).setup().get();
        // page(act, 0) is the first page's list. Two rows is the starting set of in-progress
        // orders.
        assertTrue(StandIn.until(() -> page(act, 0) != null && rows(page(act, 0)) == 2));
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_ing_red_point).getVisibility());
        ListView ing = page(act, 0);
        PullToRefreshListView ptr = (PullToRefreshListView) ing.getParent();
        assertEquals("接单", button(ing));
        // An accept the server refuses (the order is not the signed-in merchant's) keeps the row.
        PreferenceHelper.putString("merchantCode", "M20001");
        first(ing).findViewById(R.id.tv_action_type_0).performClick();
        // The latest dialog right after the tap is the request's progress dialog. Once it closes,
        // the refused request is over and the row count must still be two.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.until(() -> !progress.isShowing()));
        assertEquals(2, rows(ing));
        // Restoring the signed-in merchant's code lets the next accepts succeed.
        PreferenceHelper.putString("merchantCode", "M10002");
        // The second row's view is built now, while the list still holds two orders. Once the
        // first order is removed, position 1 no longer exists.
        View second = ((HeaderViewListAdapter) ing.getAdapter()).getWrappedAdapter().getView(1, null, ing);
        first(ing).findViewById(R.id.tv_action_type_0).performClick();
        assertTrue(StandIn.until(() -> rows(ing) == 1));
        // The second row, tapped before the list lost the first, removes its own order.
        second.findViewById(R.id.tv_action_type_0).performClick();
        assertTrue(StandIn.until(() -> rows(ing) == 0));
        // A refresh fetches the orders again. Both come back in their next state, with the confirm
        // label on the first row.
        ptr.pullDownToRefresh();
        assertTrue(StandIn.until(() -> rows(ing) == 2 && "确认订单".equals(button(ing))));
        first(ing).findViewById(R.id.tv_action_type_0).performClick();
        assertTrue(StandIn.until(() -> rows(ing) == 1));
        ptr.pullDownToRefresh();
        // After the confirm, a refresh shows both orders, and the first row's action button is now
        // hidden, so button returns "".
        assertTrue(StandIn.until(() -> rows(ing) == 2 && "".equals(button(ing))));

        // tab2 switches to the second page, and page(act, 1) is its list of orders waiting for
        // evaluation.
        act.findViewById(R.id.tab2).performClick();
        ListView evaluate = page(act, 1);
        assertTrue(StandIn.until(() -> rows(evaluate) == 1 && "评价".equals(button(evaluate))));
        first(evaluate).findViewById(R.id.tv_action_type_0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call below sees the
        // item click's intent and not this one again.
        assertEquals("https://h5.app.example/order/evaluate.html?orderNo=O1002&type=0",
                shadowOf(act).getNextStartedActivity().getStringExtra("url"));
        // Item positions count the header views, so getHeaderViewsCount() is the position of the
        // first order. Clicking it opens the merchant detail page for the same order, O1002.
        evaluate.performItemClick(null, evaluate.getHeaderViewsCount(), 0);
        assertEquals("https://h5.app.example/order/merchant.html?orderNo=O1002",
                shadowOf(act).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void shareWithoutACachedProfileOnlyClosesTheSheet() throws Exception {
        StandIn.start();
        PreferenceHelper.putString("uid", "10002");
        PreferenceHelper.putString("merchantCode", "M20004");
        OrderBusinessListAct act = Robolectric.buildActivity(OrderBusinessListAct.class).setup().get();
        // With no order rows the list carries two headers. Position 1 of the full adapter is the
        // view holding the share button.
        assertTrue(StandIn.until(() -> page(act, 0) != null && page(act, 0).getHeaderViewsCount() == 2));
        ListView ing = page(act, 0);
        ing.getAdapter().getView(1, null, ing).findViewById(R.id.tv_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_share_wechat).performClick();
        // Only the sheet's dismissal is checked; with no cached profile, nothing else is expected
        // from the choice.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void emptyListOffersStudyShareAndCall() throws Exception {
        merchant("M20004");
        OrderBusinessListAct act = Robolectric.buildActivity(OrderBusinessListAct.class).setup().get();
        assertTrue(StandIn.until(() -> page(act, 0) != null && rows(page(act, 0)) == 0 && page(act, 0).getHeaderViewsCount() == 2));
        ListView ing = page(act, 0);
        // getAdapter() here is the header adapter, so position 1 is the second header, the
        // empty-list view.
        View empty = ing.getAdapter().getView(1, null, ing);

        empty.findViewById(R.id.tv_share).performClick();
        // The share sheet opened from the empty list hides its code option.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_code).getVisibility());
        empty.findViewById(R.id.tv_call).performClick();
        // Call shows a CustomIOSDialog and also puts the text DEMOWXID on the clipboard.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomIOSDialog);
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DEMOWXID", clip.getPrimaryClip().getItemAt(0).getText().toString());
        empty.findViewById(R.id.tv_study).performClick();
        // Study finishes this screen and also starts the page whose title and URL are checked
        // below.
        assertTrue(act.isFinishing());
        Intent study = shadowOf(act).getNextStartedActivity();
        assertEquals("厅客学堂", study.getStringExtra("title"));
        assertEquals("https://h5.app.example/help/merchant.html", study.getStringExtra("url"));
    }
}
