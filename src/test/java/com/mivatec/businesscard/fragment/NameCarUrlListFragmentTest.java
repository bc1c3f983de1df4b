package com.mivatec.businesscard.fragment;

import static com.mivatec.businesscard.fragment.CardPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.server.entity.ServerEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The card URL list and its editor (opened by BusinessCardUiManager.openNameCarlUrlListPage). */
@RunWith(RobolectricTestRunner.class)
public class NameCarUrlListFragmentTest {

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
        click(view(a, R.id.url_default_item));
        fill(a, "作品集", "http://h5.app.example/works.html");
        assertTrue(StandIn.until(() -> top(a) instanceof NameCarUrlListFragment));
        ListView list = view(a, R.id.url_list);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("作品集", ((EditText) view(a, R.id.namecard_urltitle_edit)).getText().toString());
        fill(a, "案例", "http://h5.app.example/cases.html");
        assertTrue(StandIn.until(() -> top(a) instanceof NameCarUrlListFragment));
        List<ServerEntity.Url> stored = fetch().getUrlList();
        assertEquals(1, stored.size());
        assertEquals("案例 http://h5.app.example/cases.html", stored.get(0).urls_name + " " + stored.get(0).urls);
    }
}
