/*
 * Drives the project editor from the project list through its title, detail, notes, price and
 * image pages, and checks both the cached card and what the server stores. Before each test a new
 * merchant signs in and its card is loaded into the cache. card keeps that object so tests can see
 * what the pages write into it. edit fills the text field shared by the three text pages and
 * confirms, and newProject opens the list and taps add. The tests cover a full new project, price
 * validation and the no-price choice, saving an edit from the leave dialog, a card whose project
 * list is null, the price page opened alone, and a save the server refuses.
 */
package com.mivatec.businesscard.fragment;

import static com.mivatec.businesscard.fragment.CardPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.user.responser.DefaultResponser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The project editor and its title, detail, notes, price and image pages. */
@RunWith(RobolectricTestRunner.class)
public class ProjectEditFragmentTest {
    /**
     * Reassigned whenever a test loads the card again, so assertions always read the object the
     * pages were given.
     */
    private ServerEntity card;

    @Before
    public void merchant() throws Exception {
        newMerchant();
        card = load();
    }

    private static String shown(FragmentActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Opens a row's text page, types and confirms, and is back on the editor. */
    private static void edit(FragmentActivity a, int row, Class<?> page, String text) throws Exception {
        // The row opens its text page; asserting the class checks the row leads to the intended
        // page before typing.
        click(view(a, row));
        assertTrue(page.isInstance(top(a)));
        ((EditText) view(a, R.id.name_text_edit)).setText(text);
        click(view(a, R.id.user_title_share_rv));
        // Confirming returns to the editor, possibly after posted work, so the wait polls instead
        // of checking once.
        assertTrue(StandIn.until(() -> top(a) instanceof ProjectEditFragment));
    }

    private static FragmentActivity newProject() {
        FragmentActivity a = open(ProjectListFragmnet.class);
        // On the list page the title-bar button opens the editor for a new project.
        click(view(a, R.id.user_title_share_rv));
        return a;
    }

    @Test
    public void aNewProjectBuiltOnItsSubPagesIsSavedAndHeadsTheList() throws Exception {
        FragmentActivity a = newProject();
        edit(a, R.id.project_select_rv_projectname, ProjectTitleEditFragment.class, "亲子摄影");
        edit(a, R.id.project_select_rv_detail, ProjectDetailEditFragment.class, "两小时外景");
        edit(a, R.id.project_select_rv_prompt, ProjectNoteEditFragment.class, "自备服装");
        assertEquals("亲子摄影", shown(a, R.id.url_name));
        assertEquals("两小时外景", shown(a, R.id.project_detail));
        assertEquals("自备服装", shown(a, R.id.project_precautions));

        // The price row opens the price page.
        click(view(a, R.id.url_url));
        // The floor-price choice shows the start icon; 599 entered as a floor price is shown as
        // "￥599起" and stored as price type "1" with value "599".
        click(view(a, R.id.price_tv_price_floor));
        assertTrue(view(a, R.id.set_price_start_icon).isShown());
        ((EditText) view(a, R.id.set_price_edit)).setText("599");
        click(view(a, R.id.user_title_share_rv));
        assertEquals("￥599起", shown(a, R.id.project_price_hint));

        click(view(a, R.id.project_iv_edit));
        assertTrue(top(a) instanceof ProjectEditImageFragment);
        click(view(a, R.id.card_image_edit_head_image));
        // The picked PNG is uploaded; the wait below passes once the first image entry holds a
        // network URL, that is, once the upload has finished.
        pick(a, picture("kid.png"));
        assertTrue(StandIn.until(() -> ((BaseEditImageFragment<?>) top(a)).mImageUrlList.get(0).isHasNetUrl()));
        click(view(a, R.id.user_title_share_rv));
        assertTrue(top(a) instanceof ProjectEditFragment);

        // On the editor the title-bar button saves the project, and the list comes back only after
        // the server accepts it.
        click(view(a, R.id.user_title_share_rv));
        assertTrue(StandIn.until(() -> top(a) instanceof ProjectListFragmnet));
        ListView list = view(a, R.id.project_list);
        assertEquals(1, list.getAdapter().getCount());
        // The pId the cache got from the save must be the one the server reports, so later edits
        // address the same project.
        ServerEntity.ProjectInfo saved = card.getProjectList().get(0);
        ServerEntity.ProjectInfo stored = fetch().getProjectList().get(0);
        assertEquals(saved.pId, stored.pId);
        assertEquals(saved.projectUrl, stored.projectUrl);
        assertEquals("亲子摄影|两小时外景|自备服装|1|599", stored.title + "|" + stored.description + "|" + stored.notes
                + "|" + stored.priceType + "|" + stored.priceValue);
        assertEquals(1, stored.images.size());
        // Exactly one image, and its stored URL ends in the picked file's name.
        assertTrue(stored.images.get(0).endsWith("/kid.png"));
    }

    @Test
    public void aPriceMustBeANumberAndAProjectNeedsAnImage() throws Exception {
        FragmentActivity a = newProject();
        edit(a, R.id.project_select_rv_projectname, ProjectTitleEditFragment.class, "证件照");
        click(view(a, R.id.url_url));
        EditText price = view(a, R.id.set_price_edit);
        // "12元" is not a plain number, so confirming shows a toast and the price page stays on
        // top.
        price.setText("12元");
        click(view(a, R.id.user_title_share_rv));
        assertEquals(a.getString(R.string.please_enter_the_correct_price), ShadowToast.getTextOfLatestToast());
        assertTrue(top(a) instanceof ProjectPriceEditFragmnet);

        // The no-price choice sets the field to "0" and disables it, so the field cannot be typed
        // into.
        click(view(a, R.id.price_tv_price_no));
        assertEquals("0", price.getText().toString());
        assertFalse(price.isEnabled());
        click(view(a, R.id.user_title_share_rv));
        assertEquals(a.getString(R.string.no_price_request_single_line), shown(a, R.id.project_price_hint));

        // No image was added, so saving leaves the editor open and the server still has no
        // project.
        click(view(a, R.id.user_title_share_rv));
        assertTrue(top(a) instanceof ProjectEditFragment);
        assertTrue(fetch().getProjectList().isEmpty());
    }

    @Test
    public void anEditedProjectIsSavedInPlaceFromTheLeaveDialog() throws Exception {
        // The helper project has one image and a fixed price of 100; only the description is added
        // here.
        ServerEntity.ProjectInfo old = ProjectListFragmnetTest.project("旧名");
        old.description = "原详情";
        saveProject(old);
        card = load();
        card.getProjectList().get(0).titleEn = "Old name"; // as a namecard reply with title_en gives it
        FragmentActivity a = open(ProjectListFragmnet.class);
        ListView list = view(a, R.id.project_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("原详情", shown(a, R.id.project_detail));
        edit(a, R.id.project_select_rv_projectname, ProjectTitleEditFragment.class, "新名");

        // Leaving with an unsaved title shows a dialog while the editor stays on top; its positive
        // button saves.
        a.onBackPressed();
        idle();
        assertTrue(top(a) instanceof ProjectEditFragment);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_tx));
        assertTrue(StandIn.until(() -> top(a) instanceof ProjectListFragmnet));
        assertEquals("新名", ((TextView) list.getChildAt(0).findViewById(R.id.url_name)).getText().toString());
        ServerEntity.ProjectInfo stored = fetch().getProjectList().get(0);
        // Still one project in the cache, so the save updated the entry in place instead of
        // appending.
        assertEquals(1, card.getProjectList().size());
        assertEquals(card.getProjectList().get(0).pId, stored.pId);
        assertEquals("新名|原详情", stored.title + "|" + stored.description);
        // titleEn is not shown by the editor and must survive the save unchanged.
        assertEquals("Old name", card.getProjectList().get(0).titleEn);
    }

    @Test
    public void aNewProjectIsKeptForACardWithNoProjectList() throws Exception {
        // Simulates a card whose reply carried no project list.
        card.setProjectList(null);
        FragmentActivity a = newProject();
        edit(a, R.id.project_select_rv_projectname, ProjectTitleEditFragment.class, "证件照");
        click(view(a, R.id.url_url));
        click(view(a, R.id.price_tv_price_no));
        click(view(a, R.id.user_title_share_rv));
        click(view(a, R.id.project_iv_edit));
        click(view(a, R.id.card_image_edit_head_image));
        pick(a, picture("id.png"));
        assertTrue(StandIn.until(() -> ((BaseEditImageFragment<?>) top(a)).mImageUrlList.get(0).isHasNetUrl()));
        click(view(a, R.id.user_title_share_rv));
        click(view(a, R.id.user_title_share_rv));
        assertTrue(StandIn.until(() -> top(a) instanceof ProjectListFragmnet));
        // After the save the cache holds a list whose first entry is the new project, with the pId
        // the server holds.
        assertEquals("证件照", card.getProjectList().get(0).title);
        assertEquals(card.getProjectList().get(0).pId, fetch().getProjectList().get(0).pId);
    }

    @Test
    public void thePricePageOpenedWithoutAProjectSwitchesPriceTypes() throws Exception {
        // No project arguments are given, so the page runs with nothing to prefill.
        FragmentActivity a = open(ProjectPriceEditFragmnet.class);
        click(view(a, R.id.price_tv_price_floor));
        assertTrue(view(a, R.id.set_price_start_icon).isShown());
        // Switching to a fixed price enables the field again and hides the floor-price icon.
        click(view(a, R.id.price_tv_fixed_price));
        assertTrue(view(a, R.id.set_price_edit).isEnabled());
        assertFalse(view(a, R.id.set_price_start_icon).isShown());
    }

    @Test
    public void aSaveTheServerRefusesKeepsTheEditorOpen() throws Exception {
        // The project is saved and cached, then deleted on the server behind the cache's back, so
        // a later save of it is refused.
        saveProject(ProjectListFragmnetTest.project("已下架"));
        card = load();
        boolean[] gone = new boolean[1];
        NameCardNetController.getInstance().deteleProject(new Done<DefaultResponser>() {
            @Override
            public void onSuccess(DefaultResponser r) {
                gone[0] = true;
            }
        }, card.getProjectList().get(0).pId);
        assertTrue(StandIn.until(() -> gone[0]));

        FragmentActivity a = open(ProjectListFragmnet.class);
        ListView list = view(a, R.id.project_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        edit(a, R.id.project_select_rv_projectname, ProjectTitleEditFragment.class, "重新上架");
        click(view(a, R.id.user_title_share_rv));
        // Once the progress dialog has closed, the editor must still be on top and the cached
        // title unchanged.
        assertTrue(StandIn.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(top(a) instanceof ProjectEditFragment);
        assertEquals("已下架", card.getProjectList().get(0).title);
    }
}
