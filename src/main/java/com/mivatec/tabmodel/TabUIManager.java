/*
 * Singleton that opens the tab page by calling the inherited openFragment with TabNFragment hosted
 * in FragmentActivity. The three-argument openTabPage does the work, and the other overloads fill
 * in a null status and the single-task launch mode. A non-null status is passed to the fragment in
 * a bundle.
 */
package com.mivatec.tabmodel;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.manager.UIManager;
import com.mivatec.tabmodel.fragment.TabNFragment;

public class TabUIManager extends UIManager {
    public static TabUIManager instance;

    /**
     * Synchronized so concurrent first calls create only one instance; the public field can still
     * be reassigned directly.
     */
    public static synchronized TabUIManager getInstance() {
        if (instance == null) {
            instance = new TabUIManager();
        }
        return instance;
    }

    public void openTabPage(BaseActivity activity) {
        openTabPage(activity, null, LaunchMode.launchModeSingleTask);
    }

    public void openTabPage(BaseActivity activity, TabNFragment.TabStatus status) {
        openTabPage(activity, status, LaunchMode.launchModeSingleTask);
    }

    public void openTabPage(BaseActivity activity, LaunchMode launchMode) {
        openTabPage(activity, null, launchMode);
    }

    public void openTabPage(BaseActivity activity, TabNFragment.TabStatus status, LaunchMode launchMode) {
        // With a null status no bundle is built, so null is passed to openFragment.
        NodeFragmentBundle bundle = null;
        if (status != null) {
            bundle = new NodeFragmentBundle();
            // The receiving side must read this exact key spelling to get the TabStatus back.
            bundle.putObject("EXTRA_POSITON_KEY", status);
        }
        openFragment(activity, FragmentActivity.class, null, TabNFragment.class, bundle, launchMode, true);
    }

}
