/*
 * Edits a project's name on top of the shared BaseEditFragmnet form. The current name comes in as
 * an argument, and the overridden hooks supply the title, hint, initial text and right-button
 * label. Pressing the right button returns the edited text under the same EXTRA_TEXT_KEY.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;

/**
 * 项目名称
 * */
public class ProjectTitleEditFragment extends BaseEditFragmnet{

    private String mText;

    /**
     * The same key carries the incoming name and the returned one.
     */
    public static final String EXTRA_TEXT_KEY = "extra_text_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getNodeFragmentArguments());
    }

    private void initData(NodeFragmentBundle bundle){
        if(bundle != null){
            // Left null when there are no arguments, so the form then starts with no initial text.
            mText = bundle.getString(EXTRA_TEXT_KEY);
        }
    }

    @Override
    protected void setTitleTextView(TextView textView) {
        textView.setText(R.string.project_name2);
    }

    @Override
    protected String setEditHint() {
        return getString(R.string.project_default_data);
    }

    @Override
    protected void initRightBtn(TextView rightText) {
        rightText.setText(R.string.fix);
    }

    @Override
    protected String setEditText() {
        return mText;
    }

    @Override
    protected void onRightBtnClick(View v) {
        // The text is read and stored before the result is set and the page closes.
        mText = getEditText();
        setFragmnetResult(mText);
        finishFragment();
    }

    private void setFragmnetResult(String text){
        NodeFragmentBundle bundle = new NodeFragmentBundle();
        bundle.putString(EXTRA_TEXT_KEY,text);
        setResult(NodeFragment.ResultType.OK,bundle);
    }
}
