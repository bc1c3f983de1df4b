/*
 * Checks the service project list page: its rows, the share dialog, the add button and swipe
 * delete. Before each test a new merchant saves two projects built by project and loads its card.
 * Row text comes from text, which the editor tests also reuse along with project. The last test
 * covers a project with no images and adding before any card is cached.
 */
package com.mivatec.businesscard.fragment;

import static com.mivatec.businesscard.fragment.CardPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The service project list: rows, share, add, swipe delete. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListFragmnetTest {

    /**
     * A fixed-price project: price type "0" with value "100" is shown as "￥100", without the
     * floor-price suffix.
     */
    static ServerEntity.ProjectInfo project(String title) {
        ServerEntity.ProjectInfo p = new ServerEntity.ProjectInfo();
        p.title = title;
        // Wrapped in an ArrayList so code that adds or removes images gets a mutable list.
        p.images = new ArrayList<>(Collections.singletonList("http://cdn.example/p.jpg"));
        p.priceType = "0";
        p.priceValue = "100";
        return p;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void merchant() throws Exception {
        newMerchant();
        // Saved in this order, and the list shows the later one first, so row 0 is "婚纱照" and row 1
        // is "证件照".
        saveProject(project("证件照"));
        saveProject(project("婚纱照"));
        load();
    }

    @Test
    public void rowsOpenTheEditorAndOfferShareAndAdd() throws Exception {
        FragmentActivity a = open(ProjectListFragmnet.class);
        ListView list = view(a, R.id.project_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("婚纱照", text(list.getChildAt(0), R.id.url_name));
        assertEquals("￥100", text(list.getChildAt(0), R.id.url_url));

        // The share button inside the row opens a ShareDialog, dismissed so it does not linger for
        // the later steps.
        click(list.getChildAt(0).findViewById(R.id.project_share_rv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Row 1 is the earlier saved "证件照"; idle lets the navigation to the editor run.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(top(a) instanceof ProjectEditFragment);
        assertEquals("证件照", ((TextView) view(a, R.id.url_name)).getText().toString());
        a.onBackPressed();
        idle();

        click(view(a, R.id.user_title_share_rv));
        assertTrue(top(a) instanceof ProjectEditFragment);
        // A new project is given position 2, the count of existing projects, so it goes after the
        // two already listed.
        assertEquals(2, top(a).getNodeFragmentArguments().getInt(ProjectEditFragment.EXTRA_POSTION_KEY));
    }

    @Test
    public void swipeDeleteRemovesTheProjectOnTheServer() throws Exception {
        FragmentActivity a = open(ProjectListFragmnet.class);
        ListView list = view(a, R.id.project_list);
        // A row's second child is its swipe menu, and the menu's first child is the delete button.
        View menu = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        click(((ViewGroup) menu).getChildAt(0));
        // The row goes away only after the server confirms the delete, hence the wait.
        assertTrue(StandIn.until(() -> list.getAdapter().getCount() == 1));
        assertEquals("证件照", text(list.getChildAt(0), R.id.url_name));
        List<ServerEntity.ProjectInfo> stored = fetch().getProjectList();
        assertEquals(1, stored.size());
        assertEquals("证件照", stored.get(0).title);
    }

    @Test
    public void aProjectWithoutImagesIsSharedAndAddWorksBeforeTheCardIsCached() throws Exception {
        ServerEntity.ProjectInfo bare = project("上门检测");
        // images is null, not empty, to check the share path without any image.
        bare.images = null;
        saveProject(bare);
        load();
        FragmentActivity a = open(ProjectListFragmnet.class);
        ListView list = view(a, R.id.project_list);
        click(list.getChildAt(0).findViewById(R.id.project_share_rv));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Signing out and signing in a new merchant without load leaves no card in the cache for
        // the list to read.
        UserCenter.instance().signOut();
        newMerchant();
        FragmentActivity b = open(ProjectListFragmnet.class);
        click(view(b, R.id.user_title_share_rv));
        assertTrue(top(b) instanceof ProjectEditFragment);
    }
}
