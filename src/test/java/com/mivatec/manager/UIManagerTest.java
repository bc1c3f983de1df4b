/*
 * Drives UIManager.openFragment in two ways: from a plain BaseActivity, which starts
 * FragmentActivity with an intent, and from a FragmentActivity, which pushes pages into its
 * FragmentContainer. Page records in its fields what the container delivers to it: new bundles,
 * fragment results, resume, and the back handling to use. This lets the tests check launch modes,
 * results and back presses by inspecting the pages. Ui.open wraps openFragment and then idles the
 * main looper, so every transaction has run before a test asserts. host() builds the first
 * FragmentActivity from the intent the plain activity started.
 */
package com.mivatec.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.base.BaseActivity;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.FragmentContainer;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pages opened through UIManager into FragmentActivity: open, launch modes, results, back. */
@RunWith(RobolectricTestRunner.class)
public class UIManagerTest {

    /** A page showing its "name" argument and keeping what reaches it. */
    public static class Page extends NodeFragment {
        /**
         * Set only when an existing instance is brought back and handed a new bundle, not when a
         * page is first created.
         */
        NodeFragmentBundle newBundle;
        /**
         * Formatted as "class requestCode type name", for example "Other 7 OK saved".
         */
        String result;
        boolean resumed;
        /**
         * The value onBackPressed returns. Tests switch it between TYPE_IGNORE and TYPE_NORMAL to
         * control whether a back press pops this page.
         */
        ON_BACK_TYPE back = ON_BACK_TYPE.TYPE_NORMAL;
        public Intent activityResult;

        @Override
        public View onCreateView(LayoutInflater inflater, Bundle data) {
            TextView text = new TextView(getActivity());
            // The view's text is the page's "name" argument. shown() reads it to tell which page
            // is on top.
            text.setText(getNodeFragmentArguments().getString("name"));
            return text;
        }

        @Override
        public void onFindView(View parentView) {
        }

        @Override
        protected void onNodeFragmentViewCreated(View view, Bundle savedInstanceState) {
        }

        @Override
        public void onResume() {
            super.onResume();
            resumed = true;
        }

        @Override
        public ON_BACK_TYPE onBackPressed() {
            return back;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // putExtra returns the same intent, so activityResult is data itself with "codes"
            // added. Request code 3 and result code 0 give "3 0".
            activityResult = data.putExtra("codes", requestCode + " " + resultCode);
        }

        @Override
        protected void onNewNodeFragmentBundle(NodeFragmentBundle extra) {
            newBundle = extra;
        }

        @Override
        public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType type,
                                     NodeFragmentBundle data) {
            result = clazz.getSimpleName() + " " + requestCode + " " + type + " " + data.getString("name");
        }
    }

    /**
     * A separate class so launch modes and results can tell it apart from Page; getSimpleName
     * gives "Other" in result strings.
     */
    public static class Other extends Page {
    }

    static class Ui extends UIManager {
        void open(BaseActivity from, Class<? extends NodeFragment> page, String name, LaunchMode mode, boolean isTask,
                  int requestCode) {
            NodeFragmentBundle bundle = new NodeFragmentBundle();
            bundle.putString("name", name);
            // The third argument is null here, while activityBundleGoesAlongToTheOpenedPage passes
            // "tag" and an extras bundle through the longer overload.
            openFragment(from, FragmentActivity.class, null, page, bundle, mode, isTask, requestCode);
            // Runs the work posted to the main looper, so the fragment transaction and the
            // lifecycle callbacks finish before open returns.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    final Ui ui = new Ui();

    /** Opens the first page from a plain activity, as HomeActivity does, in the FragmentActivity it starts. */
    public static FragmentActivity host() {
        // host is static and cannot use the instance field ui, so it makes its own Ui.
        Ui ui = new Ui();
        BaseActivity plain = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ui.open(plain, Page.class, "first", LaunchMode.launchModeDefault, true, -1);
        // Robolectric records the started intent but does not launch it. Taking the intent and
        // building FragmentActivity from it stands in for the launch.
        Intent next = shadowOf(plain).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the first page is already in the container and
        // resumed when host returns.
        return Robolectric.buildActivity(FragmentActivity.class, next).setup().get();
    }

    public static FragmentContainer container(FragmentActivity host) {
        return (FragmentContainer) host.findViewById(R.id.fragment_container1);
    }

    static String shown(FragmentActivity host) {
        // Reads the fragment currently in fragment_container1. Its view is always the TextView
        // that Page.onCreateView built.
        return ((TextView) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container1).getView())
                .getText().toString();
    }

    @Test
    public void pagesArePushedReplacedOrBroughtBackWithTheNewBundle() {
        FragmentActivity host = host();
        Page first = (Page) container(host).getLastFragment();
        assertEquals("first", shown(host));
        assertTrue(first.resumed);

        ui.open(host, Other.class, "pushed", LaunchMode.launchModeDefault, true, -1);
        Page pushed = (Page) container(host).getLastFragment();
        assertTrue(pushed instanceof Other);
        assertEquals("pushed", shown(host));
        assertTrue(pushed.resumed);
        // Two entries: first and the pushed page.
        assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());

        // With isTask false the new page replaces the top one. The text changes, but the back
        // stack stays at two entries.
        ui.open(host, Other.class, "replacing", LaunchMode.launchModeDefault, false, -1);
        assertEquals("replacing", shown(host));
        assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());

        // With singleTask, opening Page finds the existing first instance and pops the pages above
        // it, leaving one entry. The same object comes back, and the new "again" bundle arrives
        // through onNewNodeFragmentBundle. The text still reads "first" because the view is not
        // rebuilt.
        ui.open(host, Page.class, "again", LaunchMode.launchModeSingleTask, true, -1);
        assertSame(first, container(host).getLastFragment());
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("first", shown(host));
        assertEquals("again", first.newBundle.getString("name"));
    }

    @Test
    public void resultReachesTheOpenerAndBackPopsThenExitsOnSecondPress() {
        FragmentActivity host = host();
        Page first = (Page) container(host).getLastFragment();
        // Request code 7 is what ties the editor's result back to first.
        ui.open(host, Other.class, "editor", LaunchMode.launchModeDefault, true, 7);
        Page editor = (Page) container(host).getLastFragment();
        NodeFragmentBundle data = new NodeFragmentBundle();
        data.putString("name", "saved");
        // The result must be set before finishFragment. Idling then runs the pop and delivers the
        // result to the opener.
        editor.setResult(NodeFragment.ResultType.OK, data);
        editor.finishFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Other 7 OK saved", first.result);
        assertSame(first, container(host).getLastFragment());

        ui.open(host, Other.class, "next", LaunchMode.launchModeDefault, true, -1);
        Page next = (Page) container(host).getLastFragment();
        // TYPE_IGNORE makes the container skip the pop, so next stays on top.
        next.back = NodeFragment.ON_BACK_TYPE.TYPE_IGNORE;
        host.onBackPressed();
        assertSame(next, container(host).getLastFragment());
        next.back = NodeFragment.ON_BACK_TYPE.TYPE_NORMAL;
        host.onBackPressed();
        assertSame(first, container(host).getLastFragment());
        assertEquals("first", shown(host));

        // With only the root page left, the first back press does not finish the activity; the
        // second one does.
        host.onBackPressed();
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void activityBundleGoesAlongToTheOpenedPage() {
        BaseActivity plain = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("from", "push");
        // The overloads without and with a request code, here 3. Both must carry the extras and
        // put the page class under "extra_fragment_class_key".
        ui.openFragment(plain, FragmentActivity.class, "tag", extras, Page.class, null, LaunchMode.launchModeDefault, true);
        ui.openFragment(plain, FragmentActivity.class, "tag", extras, Page.class, null, LaunchMode.launchModeDefault, true, 3);
        for (int i = 0; i < 2; i++) {
            // Each call takes the next recorded intent in order, so the loop checks both launches.
            Intent next = shadowOf(plain).getNextStartedActivity();
            assertEquals("push", next.getStringExtra("from"));
            assertEquals(Page.class, next.getSerializableExtra("extra_fragment_class_key"));
        }
    }

    @Test
    public void finishByStepAndFinishAllButRootCloseEveryPageAsked() {
        FragmentActivity host = host();
        for (String name : new String[]{"a", "b", "c"}) {
            ui.open(host, Other.class, name, LaunchMode.launchModeDefault, true, -1);
        }
        // Called on the top page c, a step of 2 closes c and b and leaves a, so the back stack
        // holds first and a.
        container(host).getLastFragment().finishFragmentByStep(2);
        assertEquals("a", shown(host));
        assertEquals(2, host.getSupportFragmentManager().getBackStackEntryCount());
        // Closes every page but the root, leaving first as the only entry.
        container(host).getLastFragment().finishAllFragmentsWithoutRoot();
        assertEquals("first", shown(host));
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
    }
}
