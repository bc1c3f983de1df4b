/*
 * Edits the notes text of a project. The starting text is read from the arguments under
 * EXTRA_TEXT_KEY and handed to the base editor through setEditText. The right button returns the
 * edited text under the same key with an OK result and closes, and ProjectEditFragment reads it
 * back when handling NOTE_REQUEST_CODE.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;

public class ProjectNoteEditFragment extends BaseEditFragmnet {

    /**
     * Used both as the incoming argument key and as the result key.
     */
    public static final String EXTRA_TEXT_KEY = "businesscardprojectnoteeditfragment_extra_text_key";

    private String mText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, mText stays null, and setEditText returns null.
        initData(getNodeFragmentArguments());
    }

    private void initData(NodeFragmentBundle bundle){

        if (bundle != null){

            mText = bundle.getString(EXTRA_TEXT_KEY);
        }

    }

    @Override
    protected void initRightBtn(TextView rightText) {
        rightText.setText(R.string.fix);
    }

    @Override
    protected void setTitleTextView(TextView textView) {
        textView.setText(R.string.project_note);
    }

    @Override
    protected String setEditHint() {
        return getString(R.string.project_note_hint);
    }

    @Override
    protected String setEditText() {
        return mText;
    }

    @Override
    protected void onRightBtnClick(View v) {

        // The edited text is also kept in mText before it is returned.
        mText = getEditText();

        setFragmnetResult(mText);

        finishFragment();
    }

    private void setFragmnetResult(String text){

        NodeFragmentBundle bundle = new NodeFragmentBundle();

        bundle.putString(EXTRA_TEXT_KEY,text);

        // The result is set here, before onRightBtnClick calls finishFragment.
        setResult(NodeFragment.ResultType.OK,bundle);


    }
}
