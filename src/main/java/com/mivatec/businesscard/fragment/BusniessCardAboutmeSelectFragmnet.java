/*
 * Shows the three parts of the user's self-introduction (why, experience summary and main body)
 * read from the cached profile, and opens a separate editor page for each. Views are found in
 * onFindView, then onActivityCreated sets the title, listeners and texts in that order. Each
 * ripple button opens its editor with its own request code. On an OK result, onFragmentResult uses
 * that code to re-read only the matching text from the cache. Destroying the page always sets an
 * OK result for the opener.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.umeng.analytics.MobclickAgent;

public class BusniessCardAboutmeSelectFragmnet extends NodeFragment implements RippleView.OnDelayOnClickListner,
        View.OnClickListener {
    private RippleView mBtWhyDo;
    private RippleView mBtSummary;
    private RippleView mBtBody;
    private TextView mTvWhyDo;
    private TextView mTvSummary;
    private TextView mTvBody;
    private TextView mTitle;
    private TextView mTitleBack;
    /**
     * Assigned in onCreate, before onActivityCreated and any result callback read the profile
     * through it.
     */
    private User mUser;

    /**
     * Three distinct request codes, one per editor. onFragmentResult tells the returning page
     * apart only by these values, so they must stay different from one another.
     */
    public final int REQUEST_CODE_WHY_KEY = 0X0Ca;
    public final int REQUEST_CODE_SUMMARY_KEY = 0X0Cb;
    public final int REQUEST_CODE_BODY_KEY = 0X0Cc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = UserCenter.instance().getMe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.business_aboutme_select_layout, null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mBtWhyDo = (RippleView) parentView.findViewById(R.id.business_aboutme_select_rv_why);
        mTvWhyDo = (TextView) parentView.findViewById(R.id.business_aboutme_select_tv_why);

        mBtSummary = (RippleView) parentView.findViewById(R.id.business_aboutme_select_rv_description);
        mTvSummary = (TextView) parentView.findViewById(R.id.business_aboutme_select_tv_description);

        mBtBody = (RippleView) parentView.findViewById(R.id.business_aboutme_select_rv_mainbody);
        mTvBody = (TextView) parentView.findViewById(R.id.business_aboutme_select_tv_mainbody);

        mTitle = (TextView) parentView.findViewById(R.id.title_name);
        mTitleBack = (TextView) parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle();
        setListener();
        setData();
    }

    private void setTitle() {
        mTitle.setText(R.string.edit_introduce_themselves);
    }

    private void setListener() {
        mBtWhyDo.setOnDelayOnClickListner(this);
        mBtSummary.setOnDelayOnClickListner(this);
        mBtBody.setOnDelayOnClickListner(this);

        mTitleBack.setOnClickListener(this);
    }

    private void setData() {
        setDescriptionWhy();
        setDescriptionSummary();
        setDescriptionBody();
    }

    private void setDescriptionWhy() {
        String dWhy = mUser.getServerEntity().getDescriptionWhy();
        // An empty or null value skips setText, so the view keeps its current text, either the
        // layout default or a value shown earlier.
        if (!TextUtils.isEmpty(dWhy)) {
            mTvWhyDo.setText(dWhy);
        }
    }

    private void setDescriptionSummary() {
        // The summary view is filled from the experience description of the profile.
        String dSummary = mUser.getServerEntity().getDescriptionExperience();
        if (!TextUtils.isEmpty(dSummary)) {
            mTvSummary.setText(dSummary);
        }
    }

    private void setDescriptionBody() {
        String dBody = mUser.getServerEntity().getDescriptionBody();
        if (!TextUtils.isEmpty(dBody)) {
            mTvBody.setText(dBody);
        }
    }

    /**
     * Each button sends the same analytics event with its own label: why sends "2", summary sends
     * "3" and body sends "1", so the label alone tells the three apart.
     */
    @Override
    public void onRippleClick(View v) {
        if (mBtWhyDo == v) {
            BusinessCardUiManager.getInstance().openUserAboutMeWhyPage((BaseActivity) getActivity(), REQUEST_CODE_WHY_KEY);
            MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_EditIntroduceYourself", "2");
        } else if (mBtSummary == v) {
            BusinessCardUiManager.getInstance().openUserAboutMeSummaryPage((BaseActivity) getActivity(),
                    REQUEST_CODE_SUMMARY_KEY);
            MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_EditIntroduceYourself", "3");
        } else if (mBtBody == v) {
            BusinessCardUiManager.getInstance().openUserAboutMeBodyPage((BaseActivity) getActivity(),
                    REQUEST_CODE_BODY_KEY);
            MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_EditIntroduceYourself", "1");
        }
    }

    @Override
    public void onDestroy() {
        // Set on every destruction, so the opener receives OK whether or not any text was edited.
        setResult(NodeFragment.ResultType.OK);
        super.onDestroy();
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType resultType,
                                 NodeFragmentBundle extraData) {
        super.onFragmentResult(clazz, requestCode, resultType, extraData);
        // Cancelled or failed edits leave all texts as they are. For example, the summary editor
        // returning OK with REQUEST_CODE_SUMMARY_KEY re-reads only the experience text and leaves
        // why and body untouched.
        if (NodeFragment.ResultType.OK == resultType) {
            if (REQUEST_CODE_WHY_KEY == requestCode) {
                setDescriptionWhy();
            } else if (REQUEST_CODE_SUMMARY_KEY == requestCode) {
                setDescriptionSummary();
            } else if (REQUEST_CODE_BODY_KEY == requestCode) {
                setDescriptionBody();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three buttons report through onRippleClick, so only the back text is expected here.
        if (v == mTitleBack) {
            finishFragment();
        }
    }
}
