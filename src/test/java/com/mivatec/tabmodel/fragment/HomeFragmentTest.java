/*
 * Drives the home tab of the tab page under Robolectric, after StandIn.start has run for each
 * test. The helpers page and home poll with until. Every test therefore reads views only from a
 * resumed fragment that already has its view and has its namecard text filled in. The helpers
 * project and refresh change the signed-in merchant's projects over the network and then pull the
 * list down. The list count can then be checked against what the card now holds. The tests read
 * the current user from the UserCenter singleton, which the sign-in in each test sets.
 */
package com.mivatec.tabmodel.fragment;

import static com.mivatec.activity.HomeActivityTest.open;
import static com.mivatec.activity.HomeActivityTest.shown;
import static com.mivatec.activity.HomeActivityTest.signIn;
import static com.mivatec.activity.HomeActivityTest.toast;
import static com.mivatec.activity.HomeActivityTest.until;
import static com.mivatec.tabmodel.fragment.OrderTabFragmentTest.pull;
import static com.mivatec.tabmodel.fragment.TabNFragmentTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.WeChatApp;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.fragment.BusinessCardFragment;
import com.mivatec.businesscard.fragment.ProjectListFragmnet;
import com.mivatec.businesscard.response.ProjectResponse;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.fragment.CreateTemplateFragment;
import com.mivatec.user.responser.DefaultResponser;
import com.mivatec.webview.fragmnet.ShareWebViewFragment;
import com.mivatec.widget.ShareDialog;
import com.mivatec.widget.dialog.QrurlDialog;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Home tab: the merchant's namecard, its buttons, and a payment template made from a project. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Runs before each test, ahead of any sign-in or network call that the test makes.
     */
    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    /** The shown tab page of this class, once it has its view. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) throws Exception {
        // A one-slot array lets the lambda passed to until record the match, because a lambda can
        // only capture effectively final locals.
        Object[] found = new Object[1];
        assertTrue(until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // A fragment counts only if it is resumed and already has its view, so callers may
                // use getView without a null check. If several fragments match, the last one in
                // the manager's list wins.
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }));
        return type.cast(found[0]);
    }

    /** The home tab of the seeded merchant, once its namecard has loaded. */
    static HomeFragment home(FragmentActivity activity) throws Exception {
        HomeFragment home = page(activity, HomeFragment.class);
        TextView name = (TextView) home.getView().findViewById(R.id.home_tx_user_name);
        // The header name is set only once the namecard has loaded, so waiting for the seeded
        // merchant's name is what makes the other header views ready to read.
        assertTrue(until(() -> "张师傅".equals(name.getText().toString())));
        return home;
    }

    @Test
    public void namecardShowsAndItsButtonsOpenTheirPages() throws Exception {
        // Runs before the tab page opens, because the share steps later in this test read the
        // activity they start back from the application shadow.
        WeChatApp.install();
        FragmentActivity activity = tabs().getActivity();
        HomeFragment home = home(activity);
        assertEquals("家电维修", ((TextView) home.getView().findViewById(R.id.home_tx_user_profession)).getText().toString());
        ListView list = (ListView) home.getView().findViewById(R.id.rotate_header_list_view);
        // The refresh test shows that the adapter holds one row more than the card has projects,
        // so 3 here means two project rows.
        assertEquals(3, list.getAdapter().getCount());
        // The wallet URL carries this merchant's code. TabNFragmentTest ties the presence of a
        // wallet URL to the extra tabs showing.
        assertEquals("http://h5.app.example/wallet.html?mc=M20001", UserCenter.instance().getMe().getUserWalletUrl());

        home.getView().findViewById(R.id.home_head_img_banner).performClick();
        assertEquals("http://h5.app.example/news.html?id=1", shown(activity, ShareWebViewFragment.class)
                .getNodeFragmentArguments().getString("EXTRA_URL_KEY"));
        // Each back press returns to the tab page. home(activity) is called again instead of
        // reusing the old reference, so the next click goes to the resumed home fragment with its
        // namecard loaded.
        activity.onBackPressed();
        home(activity).getView().findViewById(R.id.edit_namecard_rv).performClick();
        shown(activity, BusinessCardFragment.class);
        activity.onBackPressed();
        home(activity).getView().findViewById(R.id.project_list_rv).performClick();
        shown(activity, ProjectListFragmnet.class);
        activity.onBackPressed();

        home(activity).getView().findViewById(R.id.share_rv).performClick();
        // The dialog may appear after the click returns, so until polls getLatestDialog, which
        // gives the most recently created dialog.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_friends).performClick();
        Intent[] sent = new Intent[1];
        // The assignment inside the lambda both fetches and keeps the next started intent.
        // getNextStartedActivity removes the intent it returns, so a later read will not see it
        // again.
        assertTrue(until(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The request is rebuilt from the intent's extras, so the assertions check the URL and
        // thumbnail that the share actually handed to the WeChat SDK.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals("http://h5.app.example/namecard.html?mc=M20001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
        // This dialog must also be showing, not just created, so the wait checks isShowing as
        // well.
        home(activity).getView().findViewById(R.id.two_dimensional_code_rv).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof QrurlDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void projectRowCreatesAPaymentTemplateSharedToWeChat() throws Exception {
        WeChatApp.install();
        FragmentActivity activity = tabs().getActivity();
        ListView list = (ListView) home(activity).getView().findViewById(R.id.rotate_header_list_view);
        // performItemClick needs a row view. getView(2, null, list) inflates one for position 2
        // without scrolling, and the position and id passed are both 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        CreateTemplateFragment page = shown(activity, CreateTemplateFragment.class);
        // The template page shows the title of the clicked row's project, which ties row 2 to that
        // project.
        assertEquals("上门检测", ((TextView) page.getView().findViewById(R.id.server_list_item_tv_bottom)).getText().toString());

        EditText price = (EditText) page.getView().findViewById(R.id.set_price_edit);
        // A zero price is refused with a toast before anything is sent, and the same page then
        // accepts 45.5.
        price.setText("0");
        page.getView().findViewById(R.id.set_price_bt_send_friends).performClick();
        assertEquals(page.getString(R.string.the_amount_can_not_be_0), toast());
        price.setText("45.5");
        ((EditText) page.getView().findViewById(R.id.create_tamplate_description_et)).setText("周六上午");
        page.getView().findViewById(R.id.set_price_bt_send_friends).performClick();

        Intent[] sent = new Intent[1];
        assertTrue(until(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The started intent targets the WeChat package, and the request goes to a chat session
        // scene.
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("http://h5.app.example/pay.html?tid="));
        // The typed amount ends the description after a newline and a yen sign exactly as typed,
        // so 45.5 gains no extra decimals.
        assertTrue(req.message.description.endsWith("\n¥45.5"));
        assertTrue(req.message.thumbData.length > 0);
    }

    /** Saves a new project (pId null) or deletes one (title null) on the signed-in merchant's card. */
    static String project(String pId, String title) throws Exception {
        // done[0] stays null until the callback runs, and until polls on it. After a save it holds
        // the server's new project id, and after a delete it holds the id that was passed in.
        String[] done = new String[1];
        if (title == null) {
            NameCardNetController.getInstance().deteleProject(new Callback<DefaultResponser>() {
                @Override
                public void onSuccess(DefaultResponser result) {
                    done[0] = pId;
                }

                @Override
                public boolean onFailure(Throwable error, int errorCode, String msg) {
                    // On failure done[0] stays null, so the until below runs out and the assert
                    // fails.
                    return false;
                }
            }, pId);
        } else {
            ServerEntity.ProjectInfo info = new ServerEntity.ProjectInfo();
            info.title = title;
            NameCardNetController.getInstance().postProjectInfomation(new Callback<ProjectResponse>() {
                @Override
                public void onSuccess(ProjectResponse result) {
                    done[0] = result.pid;
                }

                @Override
                public boolean onFailure(Throwable error, int errorCode, String msg) {
                    return false;
                }
            }, info);
        }
        assertTrue(until(() -> done[0] != null));
        return done[0];
    }

    /** Pulls the list down once its last refresh has ended and its header has closed. */
    static void refresh(View frame) throws Exception {
        // The frame is first waited on until it is no longer refreshing, so the new pull cannot
        // land on a refresh still in progress.
        assertTrue(until(() -> !((PtrFrameLayout) frame).isRefreshing()));
        // Advancing the main looper by three seconds lets the header finish closing before the
        // next drag starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pull(frame);
    }

    @Test
    public void eachRefreshShowsTheProjectsTheCardHasNow() throws Exception {
        HomeFragment home = page(open(signIn("o6_li_nowallet"), TabNFragment.class).getActivity(), HomeFragment.class);
        View placeholder = home.getView().findViewById(R.id.main_add_project_ll);
        View frame = home.getView().findViewById(R.id.rotate_header_list_view_frame);
        ListView list = (ListView) home.getView().findViewById(R.id.rotate_header_list_view);
        // The card's server entity must be loaded before any project is saved to the signed-in
        // merchant's card.
        assertTrue(until(() -> UserCenter.instance().getMe().getServerEntity() != null));
        String first = project(null, "钢琴调音");
        refresh(frame);
        // Once one project is listed, the count rises to 2 and the placeholder for an empty card
        // hides.
        assertTrue(until(() -> list.getAdapter().getCount() == 2 && !placeholder.isShown()));
        String second = project(null, "吉他维修");
        refresh(frame);
        assertTrue(until(() -> list.getAdapter().getCount() == 3));
        // Both deletes finish before a single refresh, so that one pull must bring back the empty
        // state.
        project(first, null);
        project(second, null);
        refresh(frame);
        assertTrue(until(() -> placeholder.isShown() && list.getAdapter().getCount() == 1));
    }

    @Test
    public void beforeItsFirstLoadTheHomeIgnoresUpdatesAndHeaderTaps() throws Exception {
        // A plain FragmentActivity with the fragment added directly, so no sign-in or namecard
        // load ever happens.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // Marked not visible before it attaches, so it has not had its first load when the
        // broadcast arrives.
        home.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The update broadcast arrives before any load, and the test passes only if handling it
        // throws nothing.
        activity.sendBroadcast(new Intent("com.mivatec.updata.homepage.ui"));
        ListView list = (ListView) home.getView().findViewById(R.id.rotate_header_list_view);
        assertTrue(until(() -> home.isResumed()));
        // performItemClick returns true only when a click listener ran, so tapping row 0 before
        // the first load must reach the listener and not crash.
        assertTrue(list.performItemClick(list.getChildAt(0), 0, 0));
    }
}
