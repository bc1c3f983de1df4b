/*
 * Edits the project detail text through the BaseEditFragmnet hooks, which supply its title, hint,
 * right-button label and initial text. The initial text comes from the arguments under
 * EXTRA_TEXT_KEY. Pressing the right button returns the edited text under the same key with an OK
 * result and closes the page.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;

public class ProjectDetailEditFragment extends BaseEditFragmnet{
    private String mText;
    /**
     * The same key carries the text in and the edited text back out.
     */
    public static final String EXTRA_TEXT_KEY = "businesscardprojectdetaileditfragment_extra_text_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mText stays null when no arguments bundle was passed.
        initData(getNodeFragmentArguments());
    }



    /**
     * 初始化传递的数据
     */
    private void initData(NodeFragmentBundle bundle) {
        if(bundle!=null){
            mText = bundle.getString(EXTRA_TEXT_KEY);
        }
    }

    @Override
    protected void initRightBtn(TextView rightText) {
        rightText.setText(R.string.fix);
    }

    @Override
    protected void setTitleTextView(TextView textView) {
        textView.setText(R.string.project_detail);
    }

    @Override
    protected String setEditHint() {
        return getString(R.string.project_detail_hint);
    }

    @Override
    protected String setEditText() {
        return mText;
    }

    @Override
    protected void onRightBtnClick(View v) {
        mText = getEditText();
        // The result is set before finishFragment so that it is in place when the page closes.
        setFragmnetResult(mText);
        finishFragment();
    }

    /**
     * 设置fragment返回结果为编辑后的文本
     */
    private void setFragmnetResult(String text) {
        NodeFragmentBundle data = new NodeFragmentBundle();
        data.putString(EXTRA_TEXT_KEY, text);
        setResult(NodeFragment.ResultType.OK, data);
    }
}
