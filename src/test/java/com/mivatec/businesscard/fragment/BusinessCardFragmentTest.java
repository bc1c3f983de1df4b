/*
 * Tests the business card editor hub and the editor pages reached from its information and
 * about-me sections, against the stub server. Each test seeds a merchant with a nickname,
 * profession and description body. Edits are made through editor pages that save on the title's
 * right button and return to their menu. Results are checked in the hub's text, in fetch() and in
 * the card entity that UserCenter holds. The last test feeds a raw reply to the namecard reply
 * parser.
 */
package com.mivatec.businesscard.fragment;

import static com.mivatec.businesscard.fragment.CardPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.google.common.collect.Iterables;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.fragment.childfragment.BusinessCardAboutmeFragment;
import com.mivatec.businesscard.fragment.childfragment.BusinessCardAlbumFragment;
import com.mivatec.businesscard.fragment.childfragment.BusinessCardIfmtFragment;
import com.mivatec.businesscard.fragment.childfragment.BusniessCardProjectFragment;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.responser.UserServerResponser;
import com.mivatec.webview.fragmnet.BaseWebViewFragment;
import com.mivatec.widget.photo.MediaChoseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The card editor hub and the pages its info and about-me sections open. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardFragmentTest {
    /**
     * The card loaded after seeding; the tests expect edits to show up in this same object.
     */
    private ServerEntity card;

    @Before
    public void merchant() throws Exception {
        newMerchant();
        ServerEntity seed = new ServerEntity();
        seed.setNickName("王五");
        seed.setProfession("律师");
        seed.setDescriptionBody("十年执业");
        save(seed);
        card = load();
    }

    private static <T extends View> T in(FragmentActivity a, int section, int id) {
        // Looks the id up only inside one section's view, because sections share ids: the album
        // and about-me sections both contain namecard_edit_rv_albums.
        return view(a, section).findViewById(id);
    }

    /**
     * The name, profession and about-me editors share the name_text_edit field and all save on the
     * title's right button, so this one helper types into any of them.
     */
    private static void type(FragmentActivity a, String text) {
        ((EditText) view(a, R.id.name_text_edit)).setText(text);
        click(view(a, R.id.user_title_share_rv));
    }

    private static boolean on(FragmentActivity a, Class<?> page) {
        return page.isInstance(top(a));
    }

    @Test
    public void hubHoldsItsFourSectionsAndPreviewOpensTheCardPage() throws Exception {
        FragmentActivity a = open(ProjectListFragmnet.class);
        // The hub is opened on top of the project list, so that leaving it can be checked to land
        // back there.
        BusinessCardUiManager.getInstance().openUserBusinesscardEditPage(a, 1000);
        idle();
        FragmentManager children = top(a).getChildFragmentManager();
        assertTrue(children.findFragmentById(R.id.information_fragment) instanceof BusinessCardIfmtFragment);
        assertTrue(children.findFragmentById(R.id.aboutme_fragment) instanceof BusinessCardAboutmeFragment);
        assertTrue(children.findFragmentById(R.id.album_fragment) instanceof BusinessCardAlbumFragment);
        assertTrue(children.findFragmentById(R.id.project_fragment) instanceof BusniessCardProjectFragment);
        assertEquals("王五", ((TextView) in(a, R.id.information_fragment, R.id.business_edit_tv_name)).getText().toString());
        // The about-me text joins body, why and experience with newlines. With only the body
        // seeded, the two empty parts leave two trailing newlines.
        assertEquals("十年执业\n\n", ((TextView) in(a, R.id.aboutme_fragment, R.id.business_edit_tv_aboutme)).getText().toString());

        // On the hub, the title's right button opens a preview web page for the card URL.
        click(view(a, R.id.user_title_share_rv));
        assertTrue(on(a, BaseWebViewFragment.class));
        assertEquals(card.getBusinessCardURL(), top(a).getNodeFragmentArguments().getString(BaseWebViewFragment.EXTRA_URL_KEY));
        assertTrue(card.getBusinessCardURL().startsWith("http://h5.app.example/namecard.html?mc=MT"));

        // Back once leaves the preview, then the title back button leaves the hub. Leaving sends
        // the homepage update broadcast, which is checked as the last broadcast sent.
        a.onBackPressed();
        idle();
        click(view(a, R.id.title_back));
        assertTrue(on(a, ProjectListFragmnet.class));
        assertEquals("com.mivatec.updata.homepage.ui", Iterables.getLast(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()).getAction());
    }

    /**
     * NATIVE graphics lets the picked picture actually decode, so the shown layer can get a real
     * width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundAndAvatarArePickedUploadedAndPosted() throws Exception {
        FragmentActivity a = open(BusinessCardFragment.class);
        click(in(a, R.id.information_fragment, R.id.business_edit_iv_head_layout));
        // The picture is picked through MediaChoseActivity, then uploaded, and its URL becomes the
        // card's background.
        assertEquals(MediaChoseActivity.class.getName(), pick(a, picture("bg.jpg")).getComponent().getClassName());
        assertTrue(StandIn.until(() -> !TextUtils.isEmpty(card.getBackgroundImageURL())));
        assertTrue(card.getBackgroundImageURL().matches("https://leancloud\\.example/files/\\w+/bg\\.jpg"));
        // Fresco shows the picked photo (its actual-image layer gets the decoded picture).
        SimpleDraweeView head = in(a, R.id.information_fragment, R.id.business_edit_iv_head_bg);
        Drawable shown = ((ArrayDrawable) head.getHierarchy().getTopLevelDrawable().getCurrent()).getDrawable(2);
        // The layer's width stays 0 until a decoded picture is placed in it.
        assertTrue(StandIn.until(() -> shown.getIntrinsicWidth() > 0));

        click(in(a, R.id.information_fragment, R.id.business_edit_v_edit_headicon));
        pick(a, picture("me.png"));
        assertTrue(StandIn.until(() -> !TextUtils.isEmpty(card.getAvatarUrl())));
        assertTrue(card.getAvatarUrl().endsWith("/me.png"));

        // The stored card still has the seeded nickname, so posting the two images left the other
        // fields alone.
        ServerEntity stored = fetch();
        assertEquals(card.getBackgroundImageURL(), stored.getBackgroundImageURL());
        assertEquals(card.getAvatarUrl(), stored.getAvatarUrl());
        assertEquals("王五", stored.getNickName());
    }

    @Test
    public void nameAndProfessionEditorsSaveAndTheMenuAndHubShowTheNewValues() throws Exception {
        FragmentActivity a = open(BusinessCardFragment.class);
        click(in(a, R.id.information_fragment, R.id.business_edit_v_editname));
        // The name editor's menu shows the current profession before any edit is made.
        assertTrue(on(a, BusniessCardNameEditSelectFragment.class));
        assertEquals("律师", ((TextView) view(a, R.id.business_name_tv_edit_user_profession)).getText().toString());

        click(view(a, R.id.business_edit_v_editname));
        assertEquals("王五", ((EditText) view(a, R.id.name_text_edit)).getText().toString());
        type(a, "赵六");
        // Saving returns to the menu only after the post completes, so the page switch is polled.
        assertTrue(StandIn.until(() -> on(a, BusniessCardNameEditSelectFragment.class)));
        assertEquals("赵六", ((TextView) view(a, R.id.namecard_url_edit_title)).getText().toString());

        // In this menu the profession editor opens from the business_aboutme_select_description
        // row.
        click(view(a, R.id.business_aboutme_select_description));
        assertTrue(on(a, BusinessCardProfessionEditFragment.class));
        type(a, "公证员");
        assertTrue(StandIn.until(() -> on(a, BusniessCardNameEditSelectFragment.class)));
        assertEquals("公证员", ((TextView) view(a, R.id.business_name_tv_edit_user_profession)).getText().toString());

        click(view(a, R.id.title_back));
        // The hub shows both new values without a reload, and the server holds them too.
        assertTrue(on(a, BusinessCardFragment.class));
        assertEquals("赵六", ((TextView) in(a, R.id.information_fragment, R.id.business_edit_tv_name)).getText().toString());
        assertEquals("公证员", ((TextView) in(a, R.id.information_fragment, R.id.business_edit_tv_profression)).getText().toString());
        ServerEntity stored = fetch();
        assertEquals("赵六", stored.getNickName());
        assertEquals("公证员", stored.getProfession());
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        FragmentActivity a = open(BusinessCardNameEditFragment.class);
        type(a, "");
        // No dialog means no save was started; Robolectric resets ShadowDialog's latest dialog
        // between tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(on(a, BusinessCardNameEditFragment.class));
        assertEquals("王五", fetch().getNickName());
        // Neither the server nor the cached card took the empty name.
        assertEquals("王五", UserCenter.instance().getMe().getServerEntity().getNickName());
    }

    @Test
    public void aboutMeEditorsSaveTheirPartAndKeepTheOthers() throws Exception {
        FragmentActivity a = open(BusinessCardFragment.class);
        click(in(a, R.id.aboutme_fragment, R.id.namecard_edit_rv_albums));
        // The about-me menu opens showing the seeded body.
        assertTrue(on(a, BusniessCardAboutmeSelectFragmnet.class));
        assertEquals("十年执业", ((TextView) view(a, R.id.business_aboutme_select_tv_mainbody)).getText().toString());

        click(view(a, R.id.business_aboutme_select_rv_why));
        assertTrue(on(a, BusinessCardAboutmeWhyFragment.class));
        type(a, "守护权益");
        assertTrue(StandIn.until(() -> on(a, BusniessCardAboutmeSelectFragmnet.class)));
        assertEquals("守护权益", ((TextView) view(a, R.id.business_aboutme_select_tv_why)).getText().toString());

        click(view(a, R.id.business_aboutme_select_rv_description));
        assertTrue(on(a, BusinessCardAboutmeExperienceFragment.class));
        type(a, "代理三百件案件");
        assertTrue(StandIn.until(() -> on(a, BusniessCardAboutmeSelectFragmnet.class)));
        assertEquals("代理三百件案件", ((TextView) view(a, R.id.business_aboutme_select_tv_description)).getText().toString());

        click(view(a, R.id.title_back));
        assertTrue(on(a, BusinessCardFragment.class));
        // The hub joins the three parts with newlines in the order body, why, experience.
        assertEquals("十年执业\n守护权益\n代理三百件案件",
                ((TextView) in(a, R.id.aboutme_fragment, R.id.business_edit_tv_aboutme)).getText().toString());
        ServerEntity stored = fetch();
        assertEquals("十年执业", stored.getDescriptionBody());
        assertEquals("守护权益", stored.getDescriptionWhy());
        assertEquals("代理三百件案件", stored.getDescriptionExperience());
        // This is the same object as in @Before, so the editors updated the cached card in place
        // rather than replacing it.
        assertSame(card, UserCenter.instance().getMe().getServerEntity());
    }

    @Test
    public void aNamecardReplyWithoutVideoOrDescriptionIsParsedWhole() {
        ServerEntity parsed = new ServerEntity();
        // The reply nests the card under data.user[0] and the projects under data.project[0]. It
        // has no video or description fields, yet the rest must still be parsed.
        new UserServerResponser(parsed).parser("{\"ret\":\"SUCCESS\",\"retCode\":0,\"data\":{\"user\":[{\"nickname\":\"小王\","
                + "\"images\":[\"http://cdn.example/a.jpg\"],\"urls\":[{\"url\":\"http://h5.app.example/w.html\",\"name\":\"作品\"}]}],"
                + "\"project\":[{\"objectId\":\"p1\",\"title\":\"证件照\",\"price\":{\"price_type\":\"0\",\"price_value\":\"50\"}}]}}");
        assertEquals("小王", parsed.getNickName());
        assertEquals("http://cdn.example/a.jpg", parsed.getImageList().get(0));
        assertEquals("作品", parsed.getUrlList().get(0).urls_name);
        assertEquals("证件照", parsed.getProjectList().get(0).title);
    }
}
