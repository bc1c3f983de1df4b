/*
 * Runs the diary tab and the diary editor against the diaries StandIn holds for each merchant
 * code. Every test starts StandIn, signs in a merchant and drops ImageCacheManager's singleton.
 * openDiaryTab builds FragmentActivity on TabNFragment's diary tab, waits for loading to end, then
 * measures and lays out the list so its rows exist as child views. stored reads objects back
 * through AVQuery as the app would. pick answers the pending picker with a PNG of a given width,
 * and shows checks that an image view displays a bitmap of that width, so the width tells which
 * picked file is on screen. Codes M20001 and M20002 are read for diaries already present; each
 * test that writes uses its own M3000x code.
 */
package com.mivatec.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.mivatec.R;
import com.mivatec.StandIn;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.image.ImageCacheManager;
import com.mivatec.models.UserCenter;
import com.mivatec.tabmodel.fragment.TabNFragment;
import com.mivatec.webview.fragmnet.ShareWebViewFragment;
import com.mivatec.widget.ShareDialog;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The diary tab (page 2 of the tab page) and the diary editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    /**
     * Set by openDiaryTab; top() reads its fragment container and fails before the tab is opened.
     */
    FragmentActivity activity;

    @Before
    public void signedIn() throws Exception {
        StandIn.start();
        // The default merchant, whose two diaries the first test lists.
        merchant("M20001");
        // A fresh image loader per test: the one left by an earlier test waits on a main looper since reset.
        Field loader = ImageCacheManager.class.getDeclaredField("sInstance");
        loader.setAccessible(true);
        // sInstance is static, so the target object passed to set is null.
        loader.set(null, null);
    }

    /** Signs in as that merchant; tests that change diaries each keep to a merchant of their own. */
    static void merchant(String code) {
        UserCenter.instance().getMe().setMerchantCode(RuntimeEnvironment.getApplication(), code);
    }

    /** Opens the tab page on the diary tab, as TabUIManager.openTabPage(activity, TAB2) does. */
    ListView openDiaryTab() throws Exception {
        NodeFragmentBundle tab = new NodeFragmentBundle();
        // TAB2 selects the diary tab of the tab page.
        tab.putObject(TabNFragment.EXTRA_POSITON_KEY, TabNFragment.TabStatus.TAB2);
        Bundle extras = new Bundle();
        extras.putSerializable("extra_fragment_class_key", TabNFragment.class);
        extras.putSerializable("extra_fragment_bundle_key", tab);
        // Opened in single-task mode as the tab page, not the default mode used for card pages.
        extras.putSerializable("extra_fragment_launchmode_key", LaunchMode.launchModeSingleTask);
        extras.putString("extra_fragment_start_fragment_view_tag_key", TabNFragment.class.getName());
        extras.putBoolean("extra_fragment_istask_key", true);
        activity = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtras(extras)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The empty-view progress turns INVISIBLE when loading has ended, whether or not any diary
        // came back.
        assertTrue(StandIn.until(() -> activity.findViewById(R.id.empty_progress).getVisibility() == View.INVISIBLE));
        // The list is measured and laid out at a fixed 480x800 so getChildAt has row views to
        // return; tests read rows through it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    NodeFragment top() {
        return activity.getFragmentContainer().getLastFragment();
    }

    /** The objects of a class the LeanCloud stand-in holds, as the app's queries see them. */
    static List<AVObject> stored(String className, String key, Object value) throws Exception {
        // A list of lists, so the callback can record an answer even when its own list is null;
        // non-empty means the callback ran.
        List<List<AVObject>> found = new ArrayList<>();
        AVQuery<AVObject> q = AVQuery.getQuery(className);
        // Ascending "order" is the sequence the tests compare content items in.
        q.whereEqualTo(key, value).orderByAscending("order").findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, com.avos.avoscloud.AVException e) {
                found.add(list);
            }
        });
        // The wait's result is not asserted; if the callback never ran, found.get(0) throws
        // IndexOutOfBoundsException.
        StandIn.until(() -> !found.isEmpty());
        return found.get(0);
    }

    /** Plays the in-app picker: it answers the last request with the path of one picked image. */
    void pick(int width) throws Exception {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The width is part of the name, so two picks of different widths write different files.
        File file = new File(activity.getCacheDir(), "picked" + width + ".png");
        // A width-by-10 black RGB image is written with the JVM's ImageIO, not an Android Bitmap.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
    }

    /** The view shows the picked image of that width (decoded from the file the upload stored). */
    static boolean shows(ImageView view, int width) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Volley's ImageLoader batches its answers
        Drawable d = view.getDrawable();
        // True only for a BitmapDrawable with a bitmap of exactly that width; after pick(30),
        // shows(cover, 30) holds once the cover has loaded.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().getWidth() == width;
    }

    @Test
    public void listShowsTheMerchantsDiariesNewestFirstAndKeepsThePreviewUrl() throws Exception {
        ListView list = openDiaryTab();
        // M20001 has two diaries, newest first, so "插花课" heads the list.
        assertEquals(2, list.getCount());
        assertEquals("插花课", ((TextView) list.getChildAt(0).findViewById(R.id.project_title)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.project_description_bottom)).getText().toString()
                .startsWith("共1张图片 2016-04-0"));
        // Loading the list stored the preview URL in shared preferences under "preview_url".
        assertEquals("http://h5.app.example/diary/preview",
                new MapSharePreference(activity).getStringValue("preview_url", ""));

        list.getChildAt(0).findViewById(R.id.share_wechat).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void swipeDeletedDiaryStaysGoneAfterAReload() throws Exception {
        merchant("M30002");
        AVObject party = new AVObject("Event");
        party.put("provider", "M30002");
        party.put("title", "开业派对");
        party.put("numberOfImages", 0);
        // The callback ignores errors; the test then relies on this diary being row 0 of the list.
        party.saveInBackground(new SaveCallback() {
            @Override
            public void done(com.avos.avoscloud.AVException e) {
            }
        });
        ListView list = openDiaryTab();
        ArrayList<View> delete = new ArrayList<>();
        // The row's delete action is found by its visible text, using the string resource as
        // named.
        list.getChildAt(0).findViewsWithText(delete, activity.getString(R.string.detele), View.FIND_VIEWS_WITH_TEXT);
        delete.get(0).performClick();
        // The row disappears at once, before any reload.
        assertEquals(0, list.getCount());
        // This broadcast action reloads the tab; the empty text being set shows the reload ended
        // with no diaries.
        activity.sendBroadcast(new Intent("com.mivatec.updata.diary.ui"));
        assertTrue(StandIn.until(() -> ((TextView) activity.findViewById(R.id.empty_textview)).getText().length() > 0));
        assertEquals(0, list.getCount());
        // The delete also reached the store, not just the list.
        assertTrue(stored("Event", "provider", "M30002").isEmpty());
    }

    @Test
    public void aDiaryStoredWithoutAnImageCountIsListed() throws Exception {
        merchant("M30005");
        AVObject old = new AVObject("Event");
        old.put("provider", "M30005");
        old.put("title", "旧日志");
        old.saveInBackground(new SaveCallback() {
            @Override
            public void done(com.avos.avoscloud.AVException e) {
            }
        });
        ListView list = openDiaryTab();
        assertEquals(1, list.getCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.project_description_bottom)).getText().toString()
                .startsWith("共0张图片"));
    }

    @Test
    public void seededDiaryOpensWithItsContentAndItsEditsShowAfterAReload() throws Exception {
        merchant("M20002");
        ListView list = openDiaryTab();
        // The wait needs both the editor on top and its one content block loaded, since content
        // arrives after the page opens.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(StandIn.until(() -> top() instanceof EditDialyFragment
                && ((ViewGroup) top().getView().findViewById(R.id.content_layout)).getChildCount() == 1));
        View editor = top().getView();
        EditText title = (EditText) editor.findViewById(R.id.config_title);
        assertEquals("烘焙日记", title.getText().toString());
        ViewGroup content = (ViewGroup) editor.findViewById(R.id.content_layout);
        assertEquals("黄油要冷，手要快。", ((EditText) content.getChildAt(0).findViewById(R.id.text)).getText().toString());
        title.setText("烘焙日记（改）");
        // add_text appends a second text block at index 1.
        editor.findViewById(R.id.add_text).performClick();
        ((EditText) content.getChildAt(1).findViewById(R.id.text)).setText("烤十五分钟");
        // title_right_text saves, and the "保存成功" toast marks the save as done.
        editor.findViewById(R.id.title_right_text).performClick();
        assertTrue(StandIn.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));

        // Going back reloads the tab, whose one row must show the edited title.
        editor.findViewById(R.id.title_back).performClick();
        assertTrue(StandIn.until(() -> top() instanceof TabNFragment));
        ListView reloaded = (ListView) activity.findViewById(R.id.list);
        assertTrue(StandIn.until(() -> reloaded.getChildCount() == 1 && "烘焙日记（改）".equals(
                ((TextView) reloaded.getChildAt(0).findViewById(R.id.project_title)).getText().toString())));
        reloaded.performItemClick(reloaded.getChildAt(0), 0, 0);
        assertTrue(StandIn.until(() -> top() instanceof EditDialyFragment
                && ((ViewGroup) top().getView().findViewById(R.id.content_layout)).getChildCount() == 2));
        ViewGroup restored = (ViewGroup) top().getView().findViewById(R.id.content_layout);
        assertEquals("黄油要冷，手要快。", ((EditText) restored.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("烤十五分钟", ((EditText) restored.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void newDiaryLeftUnchangedIsDeleted() throws Exception {
        merchant("M30003");
        openDiaryTab();
        // On the tab, title_right_text creates a diary; one Event is stored at once, before any
        // edit.
        activity.findViewById(R.id.title_right_text).performClick();
        assertTrue(StandIn.until(() -> top() instanceof EditDialyFragment));
        assertEquals(1, stored("Event", "provider", "M30003").size());
        top().getView().findViewById(R.id.title_back).performClick();
        assertTrue(StandIn.until(() -> top() instanceof TabNFragment));
        // Leaving a new diary without changes deletes the object created for it.
        assertTrue(stored("Event", "provider", "M30003").isEmpty());
    }

    @Test
    public void newDiaryWithCoverAndContentIsSavedPreviewedAndListed() throws Exception {
        merchant("M30001");
        openDiaryTab();
        activity.findViewById(R.id.title_right_text).performClick();
        assertTrue(StandIn.until(() -> top() instanceof EditDialyFragment));
        View editor = top().getView();
        List<AVObject> created = stored("Event", "provider", "M30001");
        assertEquals(1, created.size());
        String id = created.get(0).getObjectId();

        // image_0 is the cover image.
        editor.findViewById(R.id.image_0).performClick();
        pick(30);
        ImageView cover = (ImageView) editor.findViewById(R.id.image_0);
        assertTrue(StandIn.until(() -> shows(cover, 30)));

        ViewGroup content = (ViewGroup) editor.findViewById(R.id.content_layout);
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.add_image).performClick();
        // Three blocks now follow: a text at 0, the image at 1, and a text at 2 after the next
        // add_text; deleting child 2 leaves the text and the image.
        pick(20);
        assertTrue(StandIn.until(() -> shows((ImageView) content.getChildAt(1).findViewById(R.id.image), 20)));
        editor.findViewById(R.id.add_text).performClick();
        ((EditText) content.getChildAt(0).findViewById(R.id.text)).setText("第一段");
        content.getChildAt(2).findViewById(R.id.image_delete).performClick();
        assertEquals(2, content.getChildCount());

        ((EditText) editor.findViewById(R.id.config_title)).setText("开业");
        editor.findViewById(R.id.preview).performClick();
        assertTrue(StandIn.until(() -> top() instanceof ShareWebViewFragment));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The preview page gets the stored preview URL with "?did=" and the new diary's objectId
        // appended.
        assertEquals("http://h5.app.example/diary/preview?did=" + id,
                top().getNodeFragmentArguments().getString("EXTRA_URL_KEY"));

        AVObject saved = stored("Event", "objectId", id).get(0);
        assertEquals("开业", saved.get("title"));
        assertTrue(((String) saved.get("cover")).startsWith("https://leancloud.example/files/"));
        // The cover plus one content image gives 1, so the cover is not counted.
        assertEquals(1, saved.get("numberOfImages"));
        List<AVObject> items = stored("Content", "relation", id);
        assertEquals(2, items.size());
        assertEquals("第一段", items.get(0).get("content"));
        // An image block is stored as the uploaded file's URL, while a text block is stored as its
        // text.
        assertTrue(((String) items.get(1).get("content")).startsWith("https://leancloud.example/files/"));

        // Back from the preview returns to the editor, and leaving that reloads the list with the
        // new title.
        activity.onBackPressed();
        assertTrue(StandIn.until(() -> top() instanceof EditDialyFragment));
        top().getView().findViewById(R.id.title_back).performClick();
        assertTrue(StandIn.until(() -> top() instanceof TabNFragment));
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertTrue(StandIn.until(() -> list.getChildCount() == 1 && "开业".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.project_title)).getText().toString())));
    }

    @Test
    public void anImageAddedAfterACancelledCoverPickGoesIntoTheContent() throws Exception {
        merchant("M30004");
        openDiaryTab();
        activity.findViewById(R.id.title_right_text).performClick();
        assertTrue(StandIn.until(() -> top() instanceof EditDialyFragment));
        View editor = top().getView();
        editor.findViewById(R.id.image_0).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancels the cover pick with no data, so nothing is set on the cover.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);

        ViewGroup content = (ViewGroup) editor.findViewById(R.id.content_layout);
        editor.findViewById(R.id.add_image).performClick();
        pick(20);
        // After the cancelled cover pick, the next picked image lands in the content at index 0,
        // not on the cover.
        assertTrue(StandIn.until(() -> shows((ImageView) content.getChildAt(0).findViewById(R.id.image), 20)));
    }
}
