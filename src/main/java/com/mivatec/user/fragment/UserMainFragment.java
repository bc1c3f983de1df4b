/*
 * Shows the user center: profile fields from the stored server entity, plus the merchant
 * verification status and wallet amount loaded by pull-to-refresh. When LazyFragment calls
 * showData(Bundle), it reads the server entity and starts a refresh. onRefreshBegin asks for
 * merchant info with this fragment as the callback, and onSuccess stores the result and fills the
 * views. Clicks open the verification web page, the wallet or settings, and onStart also refreshes
 * when isVisibleToUser is set.
 */
package com.mivatec.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.tabmodel.fragment.LazyFragment;
import com.mivatec.user.UserMerchantNetController;
import com.mivatec.user.UserUiManager;
import com.mivatec.user.entity.UserMerchantEntity;
import com.mivatec.user.responser.UserMerchantResponser;
import com.mivatec.webview.WebUIManager;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

public class UserMainFragment extends LazyFragment implements View.OnClickListener,
        RippleView.OnDelayOnClickListner,PullToRefreshConfigBuidler.OnRefreshBeginListener, Callback<UserMerchantResponser> {
    public static final String EXTRA_SERVER_ENTITY_KEY = "EXTRA_SERVER_ENTITY_KEY";
    private SimpleDraweeView mUserIcon;
    private TextView mUserName;
    private TextView mUserProfession;
    private TextView mUserWechatName;
    private TextView mUserPhoneNum;

    private RippleView mWalletBtn;
    private RippleView mRvSettingBtn;

    private PtrFrameLayout mPtrFrameLayout;

    private RelativeLayout mRlIndentity;
    private TextView mTvIndentityStatus;
    private TextView mTvIndentity;
    private ImageView mIndentitySuccessIcon;

    private TextView mTxWalletAmount;
    /**
     * Null until showData(Bundle) runs init.
     */
    private ServerEntity mEntity;
    /**
     * Null until the first successful refresh; while it is null, clicks on the verification row do
     * nothing.
     */
    private UserMerchantEntity mMerchantEntity;

    private TextView mBack;
    private TextView mTitleName;

    public UserMainFragment(){
        super();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_info_layout, null);
        // Views are looked up here, so setListener and initView in onViewCreated can use them.
        onFindView(v);
        return v;
    }

    private void onFindView(View viewParent) {
        mTitleName = (TextView)viewParent.findViewById(R.id.title_name);
        mUserIcon = (SimpleDraweeView) viewParent.findViewById(R.id.user_info_user_icon);
        mUserName = (TextView) viewParent.findViewById(R.id.user_info_tv_user_name);
        mUserProfession = (TextView) viewParent.findViewById(R.id.user_info_tx_user_profession);
        mUserWechatName = (TextView) viewParent.findViewById(R.id.user_info_tv_wechat_num);
        mUserPhoneNum = (TextView) viewParent.findViewById(R.id.user_info_tv_phone_num);
        mWalletBtn = (RippleView) viewParent.findViewById(R.id.user_info_btn_wallet);
        mRvSettingBtn = (RippleView) viewParent.findViewById(R.id.user_info_btn_setting);
        mPtrFrameLayout = (PtrFrameLayout) viewParent.findViewById(R.id.rotate_header_list_view_frame);
        mTxWalletAmount = (TextView)viewParent.findViewById(R.id.wallet_amount_text);
        mRlIndentity = (RelativeLayout)viewParent.findViewById(R.id.user_info_head_ll);
        mTvIndentity = (TextView)viewParent.findViewById(R.id.user_info_indentity_tv);
        mTvIndentityStatus = (TextView)viewParent.findViewById(R.id.user_info_indentity_status_tv);
        mIndentitySuccessIcon = (ImageView)viewParent.findViewById(R.id.indentity_success_icon);
        mBack = (TextView)viewParent.findViewById(R.id.title_back);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isVisibleToUser) {
            mPtrFrameLayout.autoInitDelayedRefresh();
        }
    }

    private void initView(){
        // Registers this fragment as the refresh listener, so each pull or automatic refresh ends
        // up in onRefreshBegin.
        PullToRefreshConfigBuidler.initDefaultConfig(getActivity().getApplicationContext(),mPtrFrameLayout,this);
        mTitleName.setText(R.string.user_center);
        mBack.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void showData(Bundle savedInstanceState) {
        super.showData(savedInstanceState);
        // init comes before the refresh, so mEntity is set by the time onSuccess calls showData()
        // to fill the profile fields.
        init();
        mPtrFrameLayout.autoDelayedRefresh();
    }

    private void init(){
        mEntity = UserCenter.instance().getMe().getServerEntity();
    }

    /**
     * The profile block and the merchant block are filled separately, each skipped when its entity
     * is null. This runs only from onSuccess, so profile fields stay empty until a refresh
     * succeeds even when mEntity is already set.
     */
    private void showData(){
        if(mEntity != null){
            setHeadBackground(mUserIcon,mEntity);
            mUserName.setText(mEntity.getNickName());
            mUserPhoneNum.setText(mEntity.getMobulePhoneNumber());
            mUserProfession.setText(mEntity.getProfession());
            // The WeChat nickname comes from the separately stored WeChat entity, not from the
            // server entity.
            mUserWechatName.setText(UserCenter.instance().getMe().getWechatInfoEntity(MyApplication.appContext).getNickName());
        }

        if(mMerchantEntity != null){
            setIndentityIconStatus(mMerchantEntity);
            mTxWalletAmount.setText(mMerchantEntity.amount);
        }
    }

    private void setHeadBackground(SimpleDraweeView view,ServerEntity entity){
        if(entity != null) {
            String url = entity.getBackgroundImageURL();
            // A null or empty URL leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(url)) {
                ImageWorker.imageLoader(view, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE,url);
            }
        }
    }

    private void setListener(){
        mRlIndentity.setOnClickListener(this);
        mWalletBtn.setOnDelayOnClickListner(this);
        mRvSettingBtn.setOnDelayOnClickListner(this);
    }

    /**
     * AUDIT shows the verifying text and disables the row; UNIDENTITY keeps the defaults;
     * INDENTITY_PASS hides the text, shows the success icon and disables the row; INDENTITY_FAIL
     * shows the failure status with the verify text and leaves the row enabled. A null status
     * matches none and keeps the defaults.
     */
    private void setIndentityIconStatus(UserMerchantEntity merchantEntity){
        // Everything a status below sets is reset first, so a later status does not keep an earlier one's.
        mTvIndentityStatus.setVisibility(View.INVISIBLE);
        mTvIndentity.setText(R.string.indentity);
        mTvIndentity.setVisibility(View.VISIBLE);
        mIndentitySuccessIcon.setVisibility(View.INVISIBLE);
        mRlIndentity.setEnabled(true);
        if(merchantEntity != null){
           if(UserMerchantEntity.InditityStatus.AUDIT.equals(merchantEntity.inditityStatus)) {
               mTvIndentityStatus.setVisibility(View.INVISIBLE);
               mTvIndentity.setText(R.string.indentitying);
               mRlIndentity.setEnabled(false);
           } else if(UserMerchantEntity.InditityStatus.UNIDENTITY.equals(merchantEntity.inditityStatus)) {
               mTvIndentityStatus.setVisibility(View.INVISIBLE);
               mTvIndentity.setText(R.string.indentity);
           }else if(UserMerchantEntity.InditityStatus.INDENTITY_PASS.equals(merchantEntity.inditityStatus)){
               mTvIndentityStatus.setVisibility(View.INVISIBLE);
               mTvIndentity.setVisibility(View.INVISIBLE);
               mIndentitySuccessIcon.setVisibility(View.VISIBLE);
               mRlIndentity.setEnabled(false);
           }else if(UserMerchantEntity.InditityStatus.INDENTITY_FAIL.equals(merchantEntity.inditityStatus)){
               mTvIndentityStatus.setVisibility(View.VISIBLE);
               mTvIndentityStatus.setText(R.string.indentity_fail);
               mTvIndentity.setText(R.string.indentity);
           }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mRlIndentity && mMerchantEntity != null){
            // Repeats the disabled-row rule: a merchant under review or already verified cannot
            // open the verification page.
            if(UserMerchantEntity.InditityStatus.AUDIT.equals(mMerchantEntity.inditityStatus) || UserMerchantEntity.InditityStatus.INDENTITY_PASS.equals(mMerchantEntity.inditityStatus)){
                return;
            }
            // The URL comes from the server entity, and the page title is the verify string.
            String url = mEntity.getAuthUrl();
            WebUIManager.getInstance().openWebViewPage((BaseActivity)getActivity(),url,getString(R.string.indentity));
            // The analytics event is logged after the page is opened.
            MobclickAgent.onEvent(getActivity(),"Button_Home_Certification");
        }
    }


    private void onWalletBtnOnClick(){
        UserUiManager.getInstance().openWalletPage((BaseActivity)getActivity());
    }

    @Override
    public void onRippleClick(View v) {
        if(mWalletBtn == v){
            onWalletBtnOnClick();
            MobclickAgent.onEvent(getActivity(),"Button_Home_Wallet");
        }
        // A separate if rather than else-if; only one view can match, so at most one branch runs.
        if(mRvSettingBtn == v){
            UserUiManager.getInstance().openSettingPage((BaseActivity)getActivity());
        }
    }

    @Override
    public void OnPageCancel() {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each refresh sends a new request; its result comes back to onSuccess or onFailure, and
        // both end the refresh animation.
        UserMerchantNetController.getInstance().searchUserMerchantInfo(this);
    }

    @Override
    public void onSuccess(UserMerchantResponser result) {
        UserMerchantEntity entity = result.getUserMerchantEntity();
        // A null entity keeps the earlier data and views, but the refresh is still completed
        // below.
        if(entity != null){
           mMerchantEntity = entity;
           showData();
        }
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        // A failure only ends the refresh animation; views keep what they showed before.
        mPtrFrameLayout.refreshComplete();
       return false;
    }
}
