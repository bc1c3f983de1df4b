/*
 * Checks the card's URL list page and its editor against what the server stores. A URL added
 * through the editor becomes a list row and is stored. Tapping a row reopens the editor on that
 * entry, and confirming replaces the entry instead of adding one. A card with no URL list shows
 * the empty item and keeps several additions in order, while a save the server refuses leaves the
 * editor open and the cached entry unchanged.
 */
package com.mivatec.businesscard.fragment;

import static com.mivatec.businesscard.fragment.CardPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The card URL list and its editor (opened by BusinessCardUiManager.openNameCarlUrlListPage). */
@RunWith(RobolectricTestRunner.class)
public class NameCarUrlListFragmentTest {

    /**
     * Asserts the editor is on top first, so a navigation that did not happen fails here and not
     * as a null view; the title-bar button then confirms the entry.
     */
    private static void fill(FragmentActivity a, String name, String url) {
        assertTrue(top(a) instanceof NameCardUrlEditFragment);
        ((EditText) view(a, R.id.namecard_urltitle_edit)).setText(name);
        ((EditText) view(a, R.id.namecard_url_edit)).setText(url);
        click(view(a, R.id.user_title_share_rv));
    }

    @Test
    public void aUrlIsAddedThenEditedAndSaved() throws Exception {
        newMerchant();
        load();
        FragmentActivity a = open(NameCarUrlListFragment.class);
        // With no URLs yet, the default item is the way into the editor for a first entry.
        click(view(a, R.id.url_default_item));
        fill(a, "作品集", "http://h5.app.example/works.html");
        // The editor returns to the list only after the save succeeds, which is asynchronous,
        // hence the wait.
        assertTrue(StandIn.until(() -> top(a) instanceof NameCarUrlListFragment));
        ListView list = view(a, R.id.url_list);
        assertEquals(1, list.getAdapter().getCount());

        // Position 0 is the only row; idle lets the navigation to the editor run before its field
        // is read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("作品集", ((EditText) view(a, R.id.namecard_urltitle_edit)).getText().toString());
        fill(a, "案例", "http://h5.app.example/cases.html");
        assertTrue(StandIn.until(() -> top(a) instanceof NameCarUrlListFragment));
        List<ServerEntity.Url> stored = fetch().getUrlList();
        // Still one entry after the edit, so confirming an opened row replaced it in place.
        assertEquals(1, stored.size());
        assertEquals("案例 http://h5.app.example/cases.html", stored.get(0).urls_name + " " + stored.get(0).urls);
    }

    @Test
    public void aCardWithNoUrlListShowsTheEmptyItemAndKeepsEachAddedUrl() throws Exception {
        newMerchant();
        // An empty entity is cached without calling load, so the page starts from a card that has
        // no URL list at all.
        UserCenter.instance().getMe().setServerEntity(new ServerEntity());
        FragmentActivity a = open(NameCarUrlListFragment.class);
        assertTrue(view(a, R.id.url_default_item).isShown());
        click(view(a, R.id.url_default_item));
        fill(a, "作品集", "http://h5.app.example/works.html");
        assertTrue(StandIn.until(() -> top(a) instanceof NameCarUrlListFragment));
        // On the list page, the title-bar button opens the editor for another new URL.
        click(view(a, R.id.user_title_share_rv));
        fill(a, "案例", "http://h5.app.example/cases.html");
        assertTrue(StandIn.until(() -> top(a) instanceof NameCarUrlListFragment));
        assertEquals(2, ((ListView) view(a, R.id.url_list)).getAdapter().getCount());
        List<ServerEntity.Url> stored = fetch().getUrlList();
        // Stored order follows the order of adding: first "作品集", then "案例".
        assertEquals("作品集 案例", stored.get(0).urls_name + " " + stored.get(1).urls_name);
    }

    @Test
    public void anEditTheServerRefusesLeavesTheSavedUrl() throws Exception {
        newMerchant();
        ServerEntity.Url works = new ServerEntity.Url();
        works.urls_name = "作品集";
        works.urls = "http://h5.app.example/works.html";
        ServerEntity seed = new ServerEntity();
        seed.setUrlList(new ArrayList<>(Arrays.asList(works)));
        save(seed);
        ServerEntity card = load();
        FragmentActivity a = open(NameCarUrlListFragment.class);
        ListView list = view(a, R.id.url_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The session's merchant is gone, so the server refuses the save.
        UserCenter.instance().getMe().getUserInfo().remove(User.KEY_USER_MERCHANT_CODE);
        // Both copies are cleared, the user info entry and the shared preference, so neither can
        // still supply the code.
        new MapSharePreference(RuntimeEnvironment.getApplication()).putStringValue(MapSharePreference.SharePreferenceKeyEnum.KEY_USER_MERCHANTCODE, "");
        fill(a, "案例", "http://h5.app.example/cases.html");
        // The progress dialog closing marks the request as ended; only then is it meaningful that
        // the editor is still on top.
        assertTrue(StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(top(a) instanceof NameCardUrlEditFragment);
        // card is the object load cached, so this shows the refused edit did not reach the cache
        // either.
        assertEquals("作品集", card.getUrlList().get(0).urls_name);
    }
}
