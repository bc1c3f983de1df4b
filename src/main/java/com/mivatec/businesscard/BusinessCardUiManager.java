/*
 * A lazily created singleton that opens the business-card and project editing pages. Nearly every
 * method calls the inherited openFragment with FragmentActivity as host, the named fragment, the
 * default launch mode, true as the flag and the caller's request code. Where a page needs input,
 * it is packed into a NodeFragmentBundle under a string key that the target fragment must read
 * with the identical spelling. The one exception hands a URL to WebUIManager for display in a web
 * view page instead of opening a fragment.
 */
package com.mivatec.businesscard;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.LaunchMode;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.fragment.BusinessCardAboutmeBodyFragment;
import com.mivatec.businesscard.fragment.BusinessCardAboutmeExperienceFragment;
import com.mivatec.businesscard.fragment.BusinessCardAboutmeWhyFragment;
import com.mivatec.businesscard.fragment.BusinessCardEditImageFragment;
import com.mivatec.businesscard.fragment.BusinessCardFragment;
import com.mivatec.businesscard.fragment.BusinessCardNameEditFragment;
import com.mivatec.businesscard.fragment.BusinessCardProfessionEditFragment;
import com.mivatec.businesscard.fragment.BusniessCardAboutmeSelectFragmnet;
import com.mivatec.businesscard.fragment.BusniessCardNameEditSelectFragment;
import com.mivatec.businesscard.fragment.NameCarUrlListFragment;
import com.mivatec.businesscard.fragment.NameCardUrlEditFragment;
import com.mivatec.businesscard.fragment.ProjectDetailEditFragment;
import com.mivatec.businesscard.fragment.ProjectEditFragment;
import com.mivatec.businesscard.fragment.ProjectEditImageFragment;
import com.mivatec.businesscard.fragment.ProjectListFragmnet;
import com.mivatec.businesscard.fragment.ProjectNoteEditFragment;
import com.mivatec.businesscard.fragment.ProjectPriceEditFragmnet;
import com.mivatec.businesscard.fragment.ProjectTitleEditFragment;
import com.mivatec.manager.UIManager;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.webview.WebUIManager;

import java.util.ArrayList;

public class BusinessCardUiManager extends UIManager {

    private static BusinessCardUiManager mInstance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static BusinessCardUiManager getInstance() {
        if (mInstance == null) {
            mInstance = new BusinessCardUiManager();
        }

        return mInstance;
    }

    public void openUserBusinesscardPage(BaseActivity srcActivity, String url) {
        // The page title comes from the user_businesscard string resource of the calling activity
        // and is passed with the URL to WebUIManager.
        String handle =  srcActivity.getString(R.string.user_businesscard);
        WebUIManager.getInstance().openWebViewPage(srcActivity,url,handle);
    }
    public void openUserBusinesscardEditPage(BaseActivity srcActivity, int requestCode) {
        // No arguments are passed. The page gets only the request code that the caller later
        // matches in its result handling.
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardFragment.class, null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserNameEditSelectPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusniessCardNameEditSelectFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserNameEditPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardNameEditFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserProfressionEditPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardProfessionEditFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserAboutMeSelectPage(BaseActivity srcActivity, int requestCode) {
        // Opens the about-me selection page. The why, experience and body pages below follow the
        // same no-argument pattern.
        openFragment(srcActivity, FragmentActivity.class, null, BusniessCardAboutmeSelectFragmnet.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserAboutMeWhyPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardAboutmeWhyFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserAboutMeSummaryPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardAboutmeExperienceFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openUserAboutMeBodyPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardAboutmeBodyFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }

    public void openUserImageEditPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, BusinessCardEditImageFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openProjectEditPage(BaseActivity srcActivity, int listPostion, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // The key is spelled "extra_postion_key", unlike "extra_position_key" used for the URL
        // edit page, so each target fragment must use its own spelling.
        extra.putInt("extra_postion_key",listPostion);
        openFragment(srcActivity, FragmentActivity.class, null, ProjectEditFragment.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openBusinessProjectListFragmnet(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, ProjectListFragmnet.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openBusinessProjectTitleEditFragment(BaseActivity srcActivity, String title, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // "extra_text_key" carries a String here but a ServerEntity.ProjectInfo object in the
        // price page, so the type a fragment reads depends on which opener launched it.
        extra.putString("extra_text_key",title);
        openFragment(srcActivity, FragmentActivity.class, null, ProjectTitleEditFragment.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openBusinessProjectDetailEditFragment(BaseActivity srcActivity, String detail, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // The detail and note pages each use a long fragment-specific key instead of the shared
        // "extra_text_key".
        extra.putString("businesscardprojectdetaileditfragment_extra_text_key",detail);
        openFragment(srcActivity, FragmentActivity.class, null, ProjectDetailEditFragment.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openBusinessProjectNoteEditFragment(BaseActivity srcActivity, String note, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        extra.putString("businesscardprojectnoteeditfragment_extra_text_key",note);
        openFragment(srcActivity, FragmentActivity.class, null, ProjectNoteEditFragment.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }
    /**
     * The price page gets the whole ServerEntity.ProjectInfo, not a price string.
     */
    public void openBusinessProjectPriceEditFragment(BaseActivity srcActivity, ServerEntity.ProjectInfo projectInfo, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // Stored with putObject, not putString, under the same key the title page uses for text.
        extra.putObject("extra_text_key",projectInfo);
        openFragment(srcActivity, FragmentActivity.class, null, ProjectPriceEditFragmnet.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openProjectEditImagePage(BaseActivity srcActivity, ArrayList<String> list, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // The image list goes in with putObject, so the image fragment reads it back as an object
        // rather than a typed string list.
        extra.putObject("extra_entity_list_key",list);
        openFragment(srcActivity, FragmentActivity.class, null, ProjectEditImageFragment.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openNameCarlUrlListPage(BaseActivity srcActivity, int requestCode) {
        openFragment(srcActivity, FragmentActivity.class, null, NameCarUrlListFragment.class,null, LaunchMode.launchModeDefault, true,requestCode);
    }
    public void openNameCarlUrlEditPage(BaseActivity srcActivity, int positon, int requestCode) {
        NodeFragmentBundle extra = new NodeFragmentBundle();
        // The position tells the URL edit page which list entry to edit. It is keyed
        // "extra_position_key".
        extra.putInt("extra_position_key",positon);
        openFragment(srcActivity, FragmentActivity.class, null, NameCardUrlEditFragment.class,extra, LaunchMode.launchModeDefault, true,requestCode);
    }

}
