/*
 * A lazily created singleton that opens the diary editing fragment inside FragmentActivity with
 * the single-task launch mode and the isTask flag set. An optional id is passed to that fragment
 * as an argument.
 */
package com.mivatec.activity.base;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.diary.EditDialyFragment;
import com.mivatec.manager.UIManager;

public class DiaryManager extends UIManager {
    public static DiaryManager instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static DiaryManager getInstance(){
        if (instance == null){
            instance = new DiaryManager();
        }
        return instance;
    }

    public void openTabPage(BaseActivity srcActivity) {
        openTabPage(srcActivity,null);
    }

    public void openTabPage(BaseActivity srcActivity, String pId) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // With a null id the "event" entry is left out entirely, rather than stored as null.
        if (pId != null){
            extra.putString("event",pId);
        }
        openFragment(srcActivity, FragmentActivity.class, null, EditDialyFragment.class, extra, LaunchMode.launchModeSingleTask, true);
    }
}
