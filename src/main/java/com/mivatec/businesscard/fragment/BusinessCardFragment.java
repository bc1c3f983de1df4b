/*
 * Hosts the business-card editing screen, which embeds four child fragments (information,
 * about-me, album, project) and routes results back to them. Views are found in onFindView, the
 * title and child references are set in onNodeFragmentViewCreated, and listeners are attached
 * later in onActivityCreated. Results from pages opened by a child are matched against each
 * child's request code through OnUpDataUserCardListener. Activity results all go to the
 * information child. The title's right button opens the user's card URL for browsing, and
 * destroying the screen sets an OK result and sends a broadcast.
 */
package com.mivatec.businesscard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.fragment.childfragment.BusinessCardAboutmeFragment;
import com.mivatec.businesscard.fragment.childfragment.BusinessCardAlbumFragment;
import com.mivatec.businesscard.fragment.childfragment.BusinessCardIfmtFragment;
import com.mivatec.businesscard.fragment.childfragment.BusniessCardProjectFragment;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.umeng.analytics.MobclickAgent;

public class BusinessCardFragment extends NodeFragment implements RippleView.OnDelayOnClickListner,
        View.OnClickListener {

    private TextView mTvTitleName;
    private TextView mTvTitleRightText;
    private RippleView mRvTitleRightBtn;
    private TextView mTvBack;

    private BusinessCardIfmtFragment mBusinessCardIfmtFragment;
    private BusinessCardAboutmeFragment mBusinessCardAboutmeFragment;
    private BusinessCardAlbumFragment mBusinessCardAlbumFragment;
    private BusniessCardProjectFragment mBusniessCardProjectFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.business_card_edit_layout, null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mTvTitleName = (TextView) parentView.findViewById(R.id.title_name);
        mTvTitleRightText = (TextView) parentView.findViewById(R.id.title_right_text);
        mRvTitleRightBtn = (RippleView) parentView.findViewById(R.id.user_title_share_rv);
        mTvBack = (TextView) parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle();
        findFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLisener();
    }

    private void initTitle() {
        mTvTitleName.setText(R.string.namecard_edit);
        mTvTitleRightText.setText(R.string.browse);
        mRvTitleRightBtn.setVisibility(View.VISIBLE);
    }

    private void setLisener() {
        mRvTitleRightBtn.setOnDelayOnClickListner(this);
        mTvBack.setOnClickListener(this);
    }

    /**
     * Each layout id is cast to its fixed child type. onActivityResult and onFragmentResult use
     * these references without null checks, so this must run before any result arrives.
     */
    private void findFragment() {
        mBusinessCardIfmtFragment = (BusinessCardIfmtFragment) getChildFragmentManager()
                .findFragmentById(R.id.information_fragment);
        mBusinessCardAboutmeFragment = (BusinessCardAboutmeFragment) getChildFragmentManager()
                .findFragmentById(R.id.aboutme_fragment);
        mBusinessCardAlbumFragment = (BusinessCardAlbumFragment) getChildFragmentManager()
                .findFragmentById(R.id.album_fragment);
        mBusniessCardProjectFragment = (BusniessCardProjectFragment) getChildFragmentManager()
                .findFragmentById(R.id.project_fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the information child with its request and result codes,
        // whatever its origin; no other child receives activity results.
        mBusinessCardIfmtFragment.setUserIcon(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType resultType,
                                 NodeFragmentBundle extraData) {
        super.onFragmentResult(clazz, requestCode, resultType, extraData);
        // Children are checked in this order and only the first one whose request code matches is
        // refreshed, whatever the resultType. For example, if the album child's code comes back,
        // the information and about-me codes are compared first and then the album refreshes. Two
        // children sharing a code would leave the later one never refreshed.
        if (mBusinessCardIfmtFragment.getRequestCode() == requestCode) {
            mBusinessCardIfmtFragment.onUpDataUserCard();
        } else if (mBusinessCardAboutmeFragment.getRequestCode() == requestCode) {
            mBusinessCardAboutmeFragment.onUpDataUserCard();
        } else if (mBusinessCardAlbumFragment.getRequestCode() == requestCode) {
            mBusinessCardAlbumFragment.onUpDataUserCard();
        } else if (mBusniessCardProjectFragment.getRequestCode() == requestCode) {
            mBusniessCardProjectFragment.onUpDataUserCard();
        }
    }

    /**
     * Implemented by children that open sub-pages. getRequestCode must return a code unique among
     * the four children, because onFragmentResult picks the child to refresh by it alone.
     */
    public interface OnUpDataUserCardListener {
        public void onUpDataUserCard();

        public int getRequestCode();
    }

    @Override
    public void onRippleClick(View v) {
        // The card URL is read from the cached profile at click time, so it includes edits saved
        // earlier on this screen.
        ServerEntity entity = UserCenter.instance().getMe().getServerEntity();
        String nameCardUrl = entity.getBusinessCardURL();
        BusinessCardUiManager.getInstance().openUserBusinesscardPage((BaseActivity) getActivity(), nameCardUrl);
        MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_AddLinks");
    }

    @Override
    public void onClick(View v) {
        // Only the back text is registered with this listener, so any click that reaches here
        // closes the screen.
        finishFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Runs on every destruction, so the opener always gets OK and the broadcast with this
        // action is sent even when nothing was saved.
        setResult(NodeFragment.ResultType.OK);
        Intent intnet = new Intent("com.mivatec.updata.homepage.ui");
        getActivity().sendBroadcast(intnet);
        super.onDestroy();
    }
}
