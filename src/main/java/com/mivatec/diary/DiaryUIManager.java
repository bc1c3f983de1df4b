/*
 * Lazily created singleton UI manager whose one page opener puts a project info entity into a
 * bundle under "EXTRA_DATA_KEY" and calls the inherited openFragment. That call shows
 * CreateTemplateFragment inside FragmentActivity with the default launch mode.
 */
package com.mivatec.diary;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.manager.UIManager;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.fragment.CreateTemplateFragment;

public class DiaryUIManager extends UIManager{


    private static DiaryUIManager mInstance;

    /**
     * synchronized so that concurrent first calls create one shared instance; later calls return
     * the cached one.
     */
    public static synchronized DiaryUIManager getInstance() {
        if (mInstance == null) {
            mInstance = new DiaryUIManager();
        }
        return mInstance;
    }

    /**
     * 设置价格
     *
     * @param activity
     * @param entity
     */
    public void openServerSetPricePage(BaseActivity activity, ServerEntity.ProjectInfo entity) {
        NodeFragmentBundle bundle= new NodeFragmentBundle();
        bundle.putObject("EXTRA_DATA_KEY", entity);
        openFragment(activity, FragmentActivity.class, null,
            CreateTemplateFragment.class, bundle, LaunchMode.launchModeDefault, true);
    }
}
