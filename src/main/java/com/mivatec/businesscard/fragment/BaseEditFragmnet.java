/*
 * Base screen for editing one text value. The title, edit field, back button and save button come
 * from a shared layout. Subclasses supply the hint, the initial text and the title, and they
 * handle the save click. The save button is shown only while the text differs from the text loaded
 * at start, which lets a subclass save only real edits. Setup runs in onActivityCreated and relies
 * on onFindView having already looked up every view.
 */
package com.mivatec.businesscard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.pay.com.pengsdk.sdk.widget.webview.edit.MaterialEditText;
import com.mivatec.R;

public abstract class BaseEditFragmnet extends NodeFragment implements RippleView.OnDelayOnClickListner , View
        .OnClickListener{
    private MaterialEditText mEditText;
    private TextView mTxRightText;
    private RippleView mRvRightBt;
    /**
     * Holds the text the screen opened with. It stays "" when the subclass gives no initial text,
     * so any typed text then shows the save button and clearing it hides the button again.
     */
    private String mBeforeText = "";
    protected ProgressDlg mProgressDlg;
    private TextView mTitleName;
    private TextView mTitleBack;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.edit_text_layout, null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mEditText = (MaterialEditText) parentView.findViewById(R.id.name_text_edit);
        mTxRightText = (TextView) parentView.findViewById(R.id.title_right_text);
        mRvRightBt = (RippleView) parentView.findViewById(R.id.user_title_share_rv);
        mTitleName = (TextView) parentView.findViewById(R.id.title_name);
        mTitleBack = (TextView) parentView.findViewById(R.id.title_back);
    }


    /**
     * Title text is given to the subclass here, before onActivityCreated wires listeners and loads
     * the edit text.
     */
    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mProgressDlg = new ProgressDlg(getActivity());
        setTitleTextView(mTitleName);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        // Listeners are attached before the initial text is set, so setText fires the watcher.
        // Since mBeforeText already equals that text, the watcher hides the save button at start.
        setListener();
        setEditText(mEditText);
        dumpInput();
    }

    protected void initTitle() {
        initRightBtn(mTxRightText);
    }

    protected void initRightBtn(TextView rightText) {
        rightText.setText(getString(R.string.save));
    }

    /**
     * Focuses the edit field and forces the soft keyboard open, so the user can type at once.
     */
    private void dumpInput() {
        mEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    protected abstract String setEditHint();

    /**
     * mBeforeText is assigned before setText so that the watcher fired by setText compares equal
     * and does not treat the loaded text as an edit.
     */
    protected void setEditText(MaterialEditText mEditText) {
        mEditText.setHint(setEditHint());
        String text = setEditText();
        if (!TextUtils.isEmpty(text)) {
            mBeforeText = text;
            mEditText.setText(text);
        }
    }

    protected abstract String setEditText();

    protected abstract void setTitleTextView(TextView textView);

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Compares the full current text, not the change, so typing a character and then
            // deleting it hides the button again.
            String curString = String.valueOf(s);
            if (mBeforeText.equals(curString)) {
                setRightBtVisibility(false);
            } else {
                setRightBtVisibility(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setListener() {
        mEditText.addTextChangedListener(watcher);
        mRvRightBt.setOnDelayOnClickListner(this);
        mTitleBack.setOnClickListener(this);
    }

    /**
     * 设置右侧按钮的可见度
     * @param isVisibility true 可见    false  不可见
     */
    protected void setRightBtVisibility(  boolean isVisibility) {
        // Hidden state uses INVISIBLE, so the button keeps its layout space. The visibility checks
        // skip setVisibility calls when the state is already right.
        if (isVisibility){
            if (mRvRightBt.getVisibility() != View.VISIBLE) {
                mRvRightBt.setVisibility(View.VISIBLE);
            }
        }else {
            if (mRvRightBt.getVisibility() != View.INVISIBLE) {
                mRvRightBt.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here; the save button reports through onRippleClick
        // instead.
        if (v == mTitleBack) {
            finishFragment();
        }
    }

    @Override
    public void onRippleClick(View v) {
        // Forwards the ripple button's delayed click to the subclass save handler.
        onRightBtnClick(v);
    }

    /**
     * title 右侧按钮点击事件
     *
     * @param view 点击触发View
     */
    protected abstract void onRightBtnClick(View view);

    /**
     * 获取编辑框里的文字
     *
     * @return 编辑框里文字
     */
    protected String getEditText() {
        // Returns the field's current content, which may be empty and may equal the initial text.
        return mEditText.getText().toString();
    }
}
