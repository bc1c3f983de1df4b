/*
 * Shows the signed-in user's home page: a list of projects under a header with a banner, avatar,
 * name, profession and action buttons, all filled from one server request. The views are bound in
 * onViewCreated. When LazyFragment first finds the page visible, showData starts a delayed
 * pull-to-refresh, and its onRefreshBegin callback sends the request. onSuccess keeps the reply in
 * mData, copies it into the current User, renders it and reveals the wallet tabs. onFailure and
 * OnPageCancel only close the refresh indicator. A broadcast receiver, live between onResume and
 * onPause, re-renders the cached mData, and click handlers open other pages using that same cached
 * entity.
 */
package com.mivatec.tabmodel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.diary.DiaryUIManager;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.server.ServerNetController;
import com.mivatec.server.entity.IServerEntity;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.responser.UserServerResponser;
import com.mivatec.tabmodel.viewholder.ServerListViewHolder;
import com.mivatec.webview.WebUIManager;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.ShareDialog;
import com.mivatec.widget.adapter.BaseListAdapter;
import com.mivatec.widget.dialog.HomeAlertDialog;
import com.mivatec.widget.dialog.QrurlDialog;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomeFragment extends LazyFragment implements
        PullToRefreshConfigBuidler.OnRefreshBeginListener,
        AdapterView.OnItemClickListener, Callback<UserServerResponser>,
        View.OnClickListener, RippleView.OnDelayOnClickListner {
    /**
     * Passed as the request code when the business-card edit page is opened from the avatar or the
     * edit button.
     */
    public static final int RESULT_CODE_BUSINESSCARD_FRAGMENT = 1000;
    private final int PROJECT_LIST_REQUEST = 20;//项目列表的requestCode
    /**
     * Inflated in onCreateView with no parent and attached to the list as its header in
     * onFindView, so list positions are shifted by one.
     */
    private View mProjectHead; // 这是头布局
    private SimpleDraweeView mBannerImg; // 广告栏
    private User mUser;
    private ListView mProjectList; // 项目列表
    private SimpleDraweeView mImgBanner; // 广告栏
    private SimpleDraweeView mImgUserIcon;
    private TextView mTxUserName;
    private TextView mTxUserProfession;
    private RippleView mRvShare; // 点击分享
    private RippleView mRvEditNameCard; // 编辑名片
    private RippleView mRvtwoDimensional; // 点击"生成二维码"
    private RippleView mRvProjectList; // 点击设置我的项目
    private RippleView mAddProject;//点击添加项目
    private BaseListAdapter mAdapter;
    /**
     * Last successful server reply. It stays null until the first onSuccess, which is why the
     * click handlers and the receiver check it.
     */
    private IServerEntity mData;

    private PtrFrameLayout mPtrClassicFrameLayout;

    private RequestHandle mHttpHandler;

    private View mMainAddProject;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same receiver object is registered in every
        // onResume and unregistered in every onPause.
        mMyReceiver = new MyReceiver();

    }

    private MyReceiver mMyReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header is inflated here but bound in onViewCreated, because onHeadFindView needs it
        // to exist before onFindView adds it to the list.
        mProjectHead = inflater.inflate(R.layout.home_header, null);
        View parentView = inflater.inflate(R.layout.fragment_main_layout, null);
        return parentView;
    }

    private void onHeadFindView(View view) {
        mImgBanner = (SimpleDraweeView) view
                .findViewById(R.id.home_head_img_banner);
        mImgUserIcon = (SimpleDraweeView) view
                .findViewById(R.id.home_img_user_icon);
        mTxUserName = (TextView) view.findViewById(R.id.home_tx_user_name);
        mTxUserProfession = (TextView) view.findViewById(R.id.home_tx_user_profession);
        mRvShare = (RippleView) view.findViewById(R.id.share_rv);
        mBannerImg = (SimpleDraweeView) view
                .findViewById(R.id.home_head_img_banner);
        mRvEditNameCard = (RippleView) view.findViewById(R.id.edit_namecard_rv);
        mRvProjectList = (RippleView) view.findViewById(R.id.project_list_rv);
        mMainAddProject = view.findViewById(R.id.main_add_project_ll);
    }

    private void onFindView(View view) {
        mProjectList = (ListView) view
                .findViewById(R.id.rotate_header_list_view);
        mProjectList.addHeaderView(mProjectHead);
        mRvtwoDimensional = (RippleView) view
                .findViewById(R.id.two_dimensional_code_rv);
        mPtrClassicFrameLayout = (PtrFrameLayout) view
                .findViewById(R.id.rotate_header_list_view_frame);
        mAddProject = (RippleView) view.findViewById(R.id.home_project_add_rv);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header must be bound first: onFindView adds it to the list, and setListener needs
        // both groups of views.
        onHeadFindView(mProjectHead);
        onFindView(view);
        initView();
        setListener();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but the preference flag limits the dialog to the first run.
        checkFirstAlert();
    }

    private void checkFirstAlert() {
        MapSharePreference preference = new MapSharePreference(
                MyApplication.appContext);
        // A missing key reads as true, so a fresh install shows the dialog once; the flag is then
        // written as false.
        boolean first_time = preference
                .getBooleanValue(
                        MapSharePreference.SharePreferenceKeyEnum.KEY_IS_FIRST_USER, true);
        if (first_time) {
            HomeAlertDialog.ShowDialog(getActivity());
            preference.putBooleanValue(
                    MapSharePreference.SharePreferenceKeyEnum.KEY_IS_FIRST_USER, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause. Android throws if a receiver that is not
        // registered is unregistered, so these two calls must stay balanced.
        register();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    private void register() {

        IntentFilter intentFilter = new IntentFilter(
                "com.mivatec.updata.homepage.ui");
        // Registered on the host activity's context, so broadcasts arrive only while this page is
        // resumed.
        getActivity().registerReceiver(mMyReceiver, intentFilter);


    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMyReceiver);
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    private void initView() {

        // Sets this fragment as the refresh listener, so any pull, or the automatic refresh
        // started in showData, leads to onRefreshBegin.
        PullToRefreshConfigBuidler.initDefaultConfig(getActivity()
                        .getApplicationContext(), mPtrClassicFrameLayout,
                this);

    }

    @Override
    protected void showData(Bundle savedInstanceState) {
        super.showData(savedInstanceState);
        // mUser must be set before a refresh reply arrives, since onSuccess writes into it through
        // saveUserData.
        mUser = UserCenter.instance().getMe();
        // Clears the rows shown for any earlier data until the new reply is rendered.
        mProjectList.setAdapter(null);
        mPtrClassicFrameLayout.autoDelayedRefresh();
    }

    private void setData() {
        setListAdapter(mProjectList, mData.getProjectList());
        setBannerInfo(mData.getBannerList());
        // Reads the entity stored on the User rather than mData. It is fresh only because
        // onSuccess calls saveUserData before setData.
        setUserInfo(mUser.getServerEntity());
        setTitleIcon();
    }

    private void setTitleIcon() {
    }

    private void setBannerInfo(ArrayList<ServerEntity.BannerInfo> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        // Only the first banner is shown. onClick opens the link of that same first entry.
        ImageWorker.imageLoader(mImgBanner,
                ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, datas.get(0).bannerImgUrl);
    }

    private void setUserInfo(IServerEntity entity) {
        ImageWorker.imageLoader(mImgUserIcon,
                ImageWorker.ResizeOptionsEnum.GRID_ITEM_IMAGE, entity.getAvatarUrl());
        mTxUserName.setText(entity.getNickName());
        mTxUserProfession.setText(entity.getProfession());
    }

    private void setRedPoint(IServerEntity mData) {
        // The dot for TAB3 is shown only for a non-empty count other than "0". For example, "3"
        // shows it, while "" or "0" leave it as it is.
        if (mTabStatusListner != null
                && !TextUtils.isEmpty(mData.getUnreadMessageCount())
                && !"0".equals(mData.getUnreadMessageCount())) {
            mTabStatusListner.setTabPointVisibility(TabNFragment.TabStatus.TAB3, true);
        }
        // The count is cleared after it is read, so a later call on the same entity does not show
        // the dot again.
        mData.setUnreadMessageCount("");
    }

    /**
     * A null or empty list shows the "add project" placeholder instead of rows. Each non-empty list
     * gets its own adapter.
     */
    private void setListAdapter(ListView list,
                                ArrayList<ServerEntity.ProjectInfo> data) {
        if (data != null && data.size() > 0) {
            mMainAddProject.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new BaseListAdapter<ServerEntity.ProjectInfo>(
                        getActivity(), data,
                        ServerListViewHolder.class);
                list.setAdapter(mAdapter);
            } else {
                list.setAdapter(mAdapter = new BaseListAdapter<ServerEntity.ProjectInfo>(getActivity(), data, ServerListViewHolder.class));
            }
        }else{
            mMainAddProject.setVisibility(View.VISIBLE);
            list.setAdapter(null);
        }
    }

    private void setListener() {
        mAddProject.setOnDelayOnClickListner(this);
        mImgUserIcon.setOnClickListener(this);
        mRvProjectList.setOnDelayOnClickListner(this); // 设置项目列表
        mRvtwoDimensional.setOnDelayOnClickListner(this); // 二维码
        mProjectList.setOnItemClickListener(this);
        mImgBanner.setOnClickListener(this);
        mRvEditNameCard.setOnDelayOnClickListner(this);
        mRvShare.setOnDelayOnClickListner(this);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        startNetWork();
    }

    private void startNetWork() {
        mHttpHandler = ServerNetController.getInstance()
                .searchUserServerInfo(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Uses the cached reply, so a tap before the first success does nothing.
        ArrayList<ServerEntity.ProjectInfo> infos = mData == null ? null : mData.getProjectList();
        // position 0 is the list header
        if (infos != null && infos.size() > 0 && position > 0 && position <= infos.size()) {
            // Rows start after the header, so list position p maps to project p - 1. For example,
            // tapping position 1 opens infos.get(0).
            DiaryUIManager.getInstance().openServerSetPricePage(
                    (BaseActivity) getActivity(), infos.get(position - 1));
            MobclickAgent.onEvent(getActivity(), "Button_Home_ServiceProjectPayment");
        }
    }

    private void visibleTabWallet(IServerEntity mData) {
        // A non-empty wallet URL turns on tabs 1, 2 and 3 through the host listener. An empty URL
        // leaves them as they are.
        if (!TextUtils.isEmpty(mData.getWallerUrl())
                && mTabStatusListner != null) {
            mTabStatusListner.setTabVisibility(1, true);
            mTabStatusListner.setTabVisibility(2, true);
            mTabStatusListner.setTabVisibility(3, true);
        }
    }

    private void saveUserData(IServerEntity entity) {
        // Copies the reply onto the shared User, so other code reading UserCenter sees the
        // refreshed profile.
        mUser.setUserWalletUrl(entity.getWallerUrl());
        mUser.setNick(entity.getNickName());
        mUser.setAvatar(entity.getAvatarUrl());
        mUser.setPhoneNumber(entity.getMobulePhoneNumber());
        mUser.setUserProfession(entity.getProfession());
        // The cast assumes the reply entity is a ServerEntity.
        mUser.setServerEntity((ServerEntity) entity);
    }

    @Override
    public void onSuccess(UserServerResponser result) {
        // mData is set first because saveUserData, setData and visibleTabWallet all read it.
        mData = result.getServerEntity();
        saveUserData(mData);
        setData();
        visibleTabWallet(mData);
        // Ends the pull-to-refresh animation only after rendering, so the header stays visible
        // while the views are updated.
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        // Closes the refresh indicator so a failed request does not leave it spinning. mData and
        // the rendered views keep their earlier values.
        mPtrClassicFrameLayout.refreshComplete();
        return false;
    }

    private void dissmisPregress() {
        mPtrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void OnPageCancel() {
        // Acts only once a request has been started by a refresh. The handle is kept after
        // completion, so later cancels still run.
        if (mHttpHandler != null) {
            mHttpHandler.cancel(true);
            dissmisPregress();
        }
    }

    /**
     * Re-renders from the cached mData on the "com.mivatec.updata.homepage.ui" broadcast, without
     * a network request.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the first refresh has succeeded there is nothing cached to show.
            if (mData != null) {
                setData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (mImgBanner == v) {
            // The banner opens the link of the first banner entry, matching the image loaded in
            // setBannerInfo. An empty or missing list makes the tap do nothing.
            if(mData != null && mData.getBannerList()!= null && mData.getBannerList().size()>0){
                String url = mData.getBannerList().get(0).bannerUrl;
                WebUIManager.getInstance().openWebViewPage(
                        (BaseActivity) getActivity(), url,
                        getString(R.string.app_name_label));
                MobclickAgent.onEvent(getActivity(), "Button_Home_Banner");
            }
        } else if (mImgUserIcon == v) {
            // The edit page is opened only after a successful reply, the same rule used by the
            // edit button in onRippleClick.
            if (mData != null) {// 打开编辑名片页面
                BusinessCardUiManager.getInstance()
                        .openUserBusinesscardEditPage(
                                (BaseActivity) getActivity(),
                                RESULT_CODE_BUSINESSCARD_FRAGMENT);
                MobclickAgent.onEvent(getActivity(),"Button_Home_HeadIcon_EditNamercard");
            }

        }
    }


    @Override
    public void onRippleClick(View v) {
        if (mRvEditNameCard == v) {
            if (mData != null) {// 打开编辑名片页面
                BusinessCardUiManager.getInstance()
                        .openUserBusinesscardEditPage(
                                (BaseActivity) getActivity(),
                                RESULT_CODE_BUSINESSCARD_FRAGMENT);
                MobclickAgent.onEvent(getActivity(), "Button_Home_EditNamercard");
            }
        } else if (mRvShare == v) {
            if (mData != null) {// 分享操作
                // Shares the avatar, card URL, name and profession from the cached reply, so it
                // needs a prior success.
                ShareDialog.ShowShareDialog(getActivity(), mData.getAvatarUrl(),mData.getBusinessCardURL(),mData.getNickName(),mData.getProfession());
                MobclickAgent.onEvent(getActivity(), "Button_Home_ShareNamercard");
            }
        } else if (mRvtwoDimensional == v) {
            // The QR dialog is built from the activity alone and does not depend on mData, so it
            // works before any reply.
            QrurlDialog.ShowQrurlDialog(getActivity());
            MobclickAgent.onEvent(getActivity(), "Button_Home_QrCode");
        } else if (mRvProjectList == v) {
            // Both the project-list button and the add-project button open the same project list
            // page with PROJECT_LIST_REQUEST.
            BusinessCardUiManager
                    .getInstance()
                    .openBusinessProjectListFragmnet(
                            (BaseActivity) getActivity(),
                            PROJECT_LIST_REQUEST);
        }else if(mAddProject == v){
            BusinessCardUiManager
                    .getInstance()
                    .openBusinessProjectListFragmnet(
                            (BaseActivity) getActivity(),
                            PROJECT_LIST_REQUEST);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
