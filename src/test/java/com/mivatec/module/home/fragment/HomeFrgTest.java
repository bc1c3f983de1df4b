/*
 * Tests the home tab inside MainTabAct against the StandIn server. It covers banners and their
 * pictures, name cards paged by pulling up, failures while offline, opening a card or a banner,
 * and picking a city, which reloads both. It also provides helpers that CategoryListActTest
 * reuses. rows counts list rows without headers or footers. offline swaps VolleyUtil's private
 * requestQueue by reflection. done reads PullToRefreshBase's private mRefreshing, for cases where
 * no row count changes.
 */
package com.mivatec.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;
import com.mivatec.module.home.activity.SelectCityAct;
import com.mivatec.net.VolleyUtil;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.webview.ServiceDetailsAct;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab: banners, name cards paged from the stand-in server, opening a card, the city picker. */
@RunWith(RobolectricTestRunner.class)
public class HomeFrgTest {

    /** Rows of a list without its header and footer views. */
    public static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps HeaderViewListAdapter so headers and footers are not counted. A missing adapter
        // gives -1, which keeps "not loaded yet" apart from an empty list of 0.
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        return a == null ? -1 : a.getCount();
    }

    /**
     * Holds the real queue while offline, so the matching offline(false) can put it back. Calls
     * must therefore alternate, starting with true.
     */
    private static RequestQueue online;

    /** The app's requests meet a network that is down (true), or the stand-in server again (false). */
    public static void offline(boolean down) {
        RequestQueue queue = ReflectionHelpers.getField(VolleyUtil.getInstance(), "requestQueue");
        if (down) {
            online = queue;
            // The replacement queue has no cache, one dispatcher thread, and a network that throws
            // NoConnectionError for every request. start() is needed, or no request would be
            // dispatched at all.
            queue = new RequestQueue(new NoCache(), r -> {
                throw new NoConnectionError();
            }, 1);
            queue.start();
        } else {
            // The failing queue is stopped so its dispatcher thread ends before the saved queue
            // returns.
            queue.stop();
            queue = online;
        }
        ReflectionHelpers.setField(VolleyUtil.getInstance(), "requestQueue", queue);
    }

    /** True once the pull's refresh has ended. */
    public static boolean done(PullToRefreshBase<?> ptr) {
        // mRefreshing is false once the pull's refresh has ended.
        return !ReflectionHelpers.<Boolean>getField(ptr, "mRefreshing");
    }

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void cardsPageOpenAndReloadForThePickedCity() throws Exception {
        ActivityController<MainTabAct> c = Robolectric.buildActivity(MainTabAct.class).setup();
        MainTabAct main = c.get();
        PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.pullToRefresh);
        ListView list = ptr.getRefreshableView();
        RadioGroup dots = (RadioGroup) main.findViewById(R.id.rg_top_banner_indicator);
        // The first page has 10 rows and the banner shows two indicator dots. The null check
        // covers a lookup that found no indicator view.
        assertTrue(StandIn.until(() -> rows(list) == 10 && dots != null && dots.getChildCount() == 2));
        // The first banner shows its picture, fetched from the picture host, not the placeholder.
        ImageView first = (ImageView) ((ViewPager) main.findViewById(R.id.vp_top_banner_banner)).getChildAt(0);
        assertTrue(StandIn.until(() -> first.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));

        ptr.pullUpToRefresh();
        // The second page adds 4 rows, making 14.
        assertTrue(StandIn.until(() -> rows(list) == 14));
        // Offline, a failed pull-up keeps the list and a failed refresh shows the first page;
        // paging then goes on from that page.
        offline(true);
        ptr.pullUpToRefresh();
        // While offline the row count does not change, so the wait uses done instead.
        assertTrue(StandIn.until(() -> done(ptr)));
        assertEquals(14, rows(list));
        ptr.pullDownToRefresh();
        assertTrue(StandIn.until(() -> done(ptr)));
        offline(false);
        // After going back online, the next pull-up brings the list back to 14, showing that
        // paging restarted from the first page.
        assertEquals(10, rows(list));
        ptr.pullUpToRefresh();
        assertTrue(StandIn.until(() -> rows(list) == 14));
        ptr.pullUpToRefresh();
        // A third page has nothing. The toast reports it and the rows stay at 14.
        assertTrue(StandIn.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(14, rows(list));
        ptr.pullDownToRefresh();
        assertTrue(StandIn.until(() -> rows(list) == 10));

        // The first card row sits just after the header views, so getHeaderViewsCount() is its
        // position.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceDetailsAct.class.getName(), card.getComponent().getClassName());
        // The url carries the merchant code of the first card on the refreshed page, and the title
        // is that card's name.
        assertEquals("https://h5.app.example/card.html?merchantCode=M10002", card.getStringExtra("url"));
        assertEquals("小李", card.getStringExtra("title"));
        ViewPager banner = (ViewPager) main.findViewById(R.id.vp_top_banner_banner);
        banner.getChildAt(0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").startsWith("https://h5.app.example/event/"));

        main.findViewById(R.id.public_home_title).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityAct.class.getName(), pick.getComponent().getClassName());
        SelectCityAct cities = Robolectric.buildActivity(SelectCityAct.class, pick).setup().get();
        ListView lv = (ListView) cities.findViewById(R.id.lv_city);
        assertTrue(StandIn.until(() -> rows(lv) == 5));
        // populateItems lays out the row views so that performItemClick has a row to click.
        shadowOf(lv).populateItems();
        // Clicking position 1 saves that city's code and finishes the picker.
        shadowOf(lv).performItemClick(1);
        assertTrue(cities.isFinishing());
        assertEquals("110000", PreferenceHelper.getString("cityCode", ""));

        // The resume reloads the tab for the saved city: 4 rows, one banner dot, and the city name
        // in the title.
        c.pause().resume();
        assertTrue(StandIn.until(() -> rows(list) == 4 && dots.getChildCount() == 1));
        assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }
}
