/*
 * Shows the settings screen with a sign-out control and a back button in the title. Sign-out
 * clears the user info map, signs out through UserCenter, deletes application data, opens
 * HomeActivity and finishes the current activity. The back button only closes this fragment.
 */
package com.mivatec.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.FragmentActivity;
import com.mivatec.activity.HomeActivity;
import com.mivatec.activity.MyApplication;
import com.mivatec.models.UserCenter;
import com.mivatec.utils.DataCleanManager;

import java.io.Serializable;
import java.util.HashMap;

public class SettingFragment extends NodeFragment implements RippleView.OnDelayOnClickListner, View.OnClickListener{
    private RippleView mRvPower;
    private TextView mTitleBack;
    private TextView mTitleName;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_layout,null);
        return v;
    }

    @Override
    public void onFindView(View parentView) {
        mRvPower = (RippleView)parentView.findViewById(R.id.power_rv);
        mTitleName = (TextView)parentView.findViewById(R.id.title_name);
        mTitleBack = (TextView)parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTile();
        setListener();
    }

    private void initTile(){
        mTitleName.setText(R.string.action_settings);
    }

    private void setListener(){
        // The sign-out control uses RippleView's delayed click listener, so its action arrives in
        // onRippleClick rather than onClick.
        mRvPower.setOnDelayOnClickListner(this);
        mTitleBack.setOnClickListener(this);
    }

    @Override
    public void onRippleClick(View v) {
        if(mRvPower == v){
            onSignOutOnClick();
        }
    }

    private void onSignOutOnClick(){
        // The in-memory user info is replaced with an empty map before signOut and before stored
        // data is deleted, so nothing from the old session stays in memory.
        UserCenter.instance().getMe().setUserInfo(new HashMap<String, Serializable>());
        UserCenter.instance().signOut();

        //清空缓存好的登录信息
        DataCleanManager.cleanApplicationData(MyApplication.appContext);

        ((FragmentActivity)getActivity()).openActivity(HomeActivity.class,null);
        // HomeActivity is opened before this activity finishes; the cast above needs the host to
        // be a FragmentActivity.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if(mTitleBack == v){
            finishFragment();
        }
    }
}
