/*
 * Shows the user's nickname and profession from the cached profile and opens a separate editor for
 * each. Views are bound in onFindView. Once the view exists, the title, listeners and texts are
 * set in that order. Each editor is opened with a constant that serves as its request code. When
 * an editor returns OK with extra data, the matching text is reloaded from the cached profile.
 * Destroying the page always sets OK for the opener.
 */
package com.mivatec.businesscard.fragment;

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
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;

public class BusniessCardNameEditSelectFragment extends NodeFragment implements RippleView.OnDelayOnClickListner,
        View.OnClickListener {
    private TextView mTvName;
    private TextView mTvProfession;

    private RippleView mBtOpenNameEditPage;
    private RippleView mBtOpenNameProfrssion;
    /**
     * Assigned in setData, not in onCreate, so onFragmentResult relies on setData having already
     * run.
     */
    private User mUser;
    private TextView mTitleName;
    private TextView mBack;

    public static final String EXTRA_EDIT_RESULT_TYPE_KEY = "extra_edit_result_type_key";
    /**
     * These two values are used as the request codes for the name and profession editors. 0 and 1
     * must stay distinct so onFragmentResult can tell the two apart.
     */
    public static final int EXTRA_EDIT_NAME_RESULT_TYPE = 0;
    public static final int EXTRA_EDIT_PROFRESSION_RESULT_TYPE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.business_name_edit_layout, null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mBtOpenNameEditPage = (RippleView) parentView.findViewById(R.id.business_edit_v_editname);
        mTvName = (TextView) parentView.findViewById(R.id.namecard_url_edit_title);

        mBtOpenNameProfrssion = (RippleView) parentView.findViewById(R.id.business_aboutme_select_description);
        mTvProfession = (TextView) parentView.findViewById(R.id.business_name_tv_edit_user_profession);

        mTitleName = (TextView) parentView.findViewById(R.id.title_name);

        mBack = (TextView) parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle();
        setListener();
        // Runs last and assigns mUser, which the result handler later reads.
        setData();
    }

    private void initTitle() {
        mTitleName.setText(getString(R.string.name_profession));
    }

    private void setData() {
        mUser = UserCenter.instance().getMe();
        mTvName.setText(mUser.getServerEntity().getNickName());
        mTvProfession.setText(mUser.getServerEntity().getProfession());
    }

    private void setListener() {
        mBtOpenNameEditPage.setOnDelayOnClickListner(this);
        mBtOpenNameProfrssion.setOnDelayOnClickListner(this);

        mBack.setOnClickListener(this);
    }

    @Override
    public void onRippleClick(View v) {
        if (mBtOpenNameEditPage == v) {
            // The name editor is opened with request code 0, which comes back as requestCode in
            // onFragmentResult.
            BusinessCardUiManager.getInstance().openUserNameEditPage((BaseActivity) getActivity(),
                    EXTRA_EDIT_NAME_RESULT_TYPE);
        } else if (mBtOpenNameProfrssion == v) {
            BusinessCardUiManager.getInstance().openUserProfressionEditPage((BaseActivity) getActivity(),
                    EXTRA_EDIT_PROFRESSION_RESULT_TYPE);
        }
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType resultType,
                                 NodeFragmentBundle extraData) {
        super.onFragmentResult(clazz, requestCode, resultType, extraData);
        // Both editors finish with OK and an empty, non-null bundle, so this check passes for
        // them; a null bundle skips the refresh. For example, after a name save with code 0, only
        // the nickname text is reloaded from the cache that the editor has just updated.
        if (resultType == ResultType.OK && extraData != null) {
            if (requestCode == EXTRA_EDIT_NAME_RESULT_TYPE) {
                mTvName.setText(mUser.getServerEntity().getNickName());
            } else if (EXTRA_EDIT_PROFRESSION_RESULT_TYPE == requestCode) {
                mTvProfession.setText(mUser.getServerEntity().getProfession());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destruction, so the opener gets OK even if neither field changed.
        setResult(NodeFragment.ResultType.OK);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The ripple buttons go through onRippleClick, so only the back text triggers this close.
        if (mBack == v) {
            finishFragment();
        }
    }
}
