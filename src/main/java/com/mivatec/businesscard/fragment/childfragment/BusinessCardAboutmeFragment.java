/*
 * Shows the current user's self-introduction on the business-card page and opens its edit page on
 * tap. The text joins three description parts from UserCenter's ServerEntity. It is filled once in
 * onActivityCreated and again whenever onUpDataUserCard is called. getRequestCode exposes the code
 * the edit page is opened with.
 */
package com.mivatec.businesscard.fragment.childfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.fragment.BusinessCardFragment;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于自己的文本
 * */
public class BusinessCardAboutmeFragment extends Fragment implements BusinessCardFragment.OnUpDataUserCardListener,RippleView.OnDelayOnClickListner {

    private TextView mTvText;

    private RippleView mBtEdit;

    /**
     * Public and not final; the same value is passed to the edit page and returned by
     * getRequestCode.
     */
    public static int REQUEST_CODE = 101;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.includ_business_about_me,null);
        // Views are bound here, so both exist before onActivityCreated attaches the listener and
        // fills the text.
        findView(parent);
        return parent;
    }

    private void findView(View viewParent){
        mTvText = (TextView)viewParent.findViewById(R.id.business_edit_tv_aboutme);
        mBtEdit =(RippleView)viewParent.findViewById(R.id.namecard_edit_rv_albums);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        // Fills the text from the user data at creation; later refreshes come through
        // onUpDataUserCard.
        upDataUI(UserCenter.instance().getMe().getServerEntity());
    }

    @Override
    public void onUpDataUserCard() {
        upDataUI(UserCenter.instance().getMe().getServerEntity());
    }

    private void upDataUI(ServerEntity entity){
        // Body, reason and experience are joined with one line break each, so parts A, B and C
        // show as "A\nB\nC".
        StringBuffer sb = new StringBuffer();
        sb.append(entity.getDescriptionBody());
        sb.append("\n");
        sb.append(entity.getDescriptionWhy());
        sb.append("\n");
        sb.append(entity.getDescriptionExperience());
        mTvText.setText(sb.toString());
    }

    private void setListener(){
        mBtEdit.setOnDelayOnClickListner(this);
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onRippleClick(View v) {
        // Only the edit button reacts; any other view passed here is ignored.
        if(mBtEdit == v){
            // The analytics event is logged before the edit page is opened.
            MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_EditIntroduceYourself");
            BusinessCardUiManager.getInstance().openUserAboutMeSelectPage((BaseActivity) getActivity(),REQUEST_CODE);
        }
    }
}
