/*
 * Starts at the category tab's grid in MainTabAct and follows one category into CategoryListAct,
 * checking the first page, the next page and a row click. It then opens the list with other titles
 * to reach the few-items footer and the no-data header, whose join prompt finishes the list and
 * leads MainTabAct to tab 2 on resume. The second test loads while offline and checks that a
 * reload removes the error header. It uses HomeFrgTest's rows and offline helpers.
 */
package com.mivatec.module.category.activity;

import static com.mivatec.module.home.fragment.HomeFrgTest.offline;
import static com.mivatec.module.home.fragment.HomeFrgTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.module.MainTabAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The category tab's grid and the category lists: paging, the few-items and the no-data views. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListActTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The text of view id inside the list's last header (header == true) or last footer. */
    static TextView extra(CategoryListAct act, boolean header, int id) {
        // Reads through the list adapter, which counts headers and footers. getHeaderViewsCount()
        // - 1 is the last header, and getCount() - 1 is the last footer.
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.pullToRefresh)).getRefreshableView();
        ListAdapter a = list.getAdapter();
        View v = a.getView(header ? list.getHeaderViewsCount() - 1 : a.getCount() - 1, null, list);
        return (TextView) v.findViewById(id);
    }

    @Test
    public void gridOpensPagedListAndJoinPromptsLeadToMivatecTab() throws Exception {
        ActivityController<MainTabAct> c = Robolectric.buildActivity(MainTabAct.class).setup();
        ((RadioGroup) c.get().findViewById(R.id.rg_main_tab)).getChildAt(1).performClick();
        GridView grid = (GridView) c.get().findViewById(R.id.gridview);
        // Waits until the server's categories have filled the grid, three here.
        assertTrue(StandIn.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 0, 0);
        // Clicking the first category starts an activity whose "title" extra names that category.
        Intent photo = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("摄影", photo.getStringExtra("title"));

        // Building the list from that intent stands in for the launch.
        CategoryListAct act = Robolectric.buildActivity(CategoryListAct.class, photo).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) act.findViewById(R.id.pullToRefresh);
        ListView list = ptr.getRefreshableView();
        // The first page fills 10 rows, with one header and one footer.
        assertTrue(StandIn.until(() -> rows(list) == 10));
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        ptr.pullUpToRefresh();
        // Pulling up appends the next page; here it holds a single row, bringing the total to 11.
        assertTrue(StandIn.until(() -> rows(list) == 11));
        // Position 2, with one header above it, is the second row.
        list.performItemClick(null, 2, 0);
        assertEquals("https://h5.app.example/card.html?merchantCode=M20001", shadowOf(act).getNextStartedActivity().getStringExtra("url"));

        // The same intent with another title asks the server for a category with only three items.
        // That list gains a second footer showing the city and category.
        Intent few = new Intent(photo).putExtra("title", "家教");
        CategoryListAct tutors = Robolectric.buildActivity(CategoryListAct.class, few).setup().get();
        ListView tutorList = ((PullToRefreshListView) tutors.findViewById(R.id.pullToRefresh)).getRefreshableView();
        assertTrue(StandIn.until(() -> rows(tutorList) == 3 && tutorList.getFooterViewsCount() == 2));
        assertEquals("全国·家教类", extra(tutors, false, R.id.tv_mivatec_city_info).getText().toString());

        CategoryListAct none = Robolectric.buildActivity(CategoryListAct.class, new Intent(photo).putExtra("title", "健身")).setup().get();
        ListView noneList = ((PullToRefreshListView) none.findViewById(R.id.pullToRefresh)).getRefreshableView();
        // A category with no data shows zero rows and adds a second header instead.
        assertTrue(StandIn.until(() -> rows(noneList) == 0 && noneList.getHeaderViewsCount() == 2));
        assertEquals("全国·健身类", extra(none, true, R.id.tv_city_category).getText().toString());
        // The join prompt finishes the list. MainTabAct only switches to tab 2 on its next resume.
        extra(none, true, R.id.tv_be_mivatec).performClick();
        assertTrue(none.isFinishing());
        c.pause().resume();
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.vp_main_tab)).getCurrentItem());
    }

    @Test
    public void reloadAfterAFailedLoadDropsTheErrorHeader() throws Exception {
        // Going offline before the activity is built makes its very first load fail.
        offline(true);
        CategoryListAct act = Robolectric.buildActivity(CategoryListAct.class, new Intent().putExtra("title", "摄影")).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) act.findViewById(R.id.pullToRefresh);
        ListView list = ptr.getRefreshableView();
        // The failed load shows as a second header.
        assertTrue(StandIn.until(() -> list.getHeaderViewsCount() == 2));
        offline(false);
        // Back online, a pull-down reloads the first page of 10 rows and drops the error header,
        // leaving one.
        ptr.pullDownToRefresh();
        assertTrue(StandIn.until(() -> rows(list) == 10));
        assertEquals(1, list.getHeaderViewsCount());
    }
}
