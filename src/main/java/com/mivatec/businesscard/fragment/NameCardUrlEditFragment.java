/*
 * Edits one URL entry, a title and an address, at a position passed in the fragment arguments, and
 * saves it by posting the whole URL list to the server. initData builds a working list in which
 * mUrl either replaces the entry at that position or is appended as a new one. On submit the edit
 * fields are copied into mUrl and the working list is posted. On success the working list is
 * written back to UserCenter, an OK result is set and the page closes, which makes the list page
 * reload. On failure the page stays open.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;

import java.util.ArrayList;

public class NameCardUrlEditFragment extends NodeFragment implements RippleView.OnDelayOnClickListner, Callback<NameCardResponse>, View.OnClickListener {
    private RippleView mRvRight;
    private TextView mTxRight;
    private TextView mTvBack;
    private TextView mTitleName;
    private EditText mEtUrl;
    private EditText mEtTitle;
    private ArrayList<ServerEntity.Url> mList;
    private ProgressDlg mProgressDlg;
    /**
     * Key under which the caller stores the int position of the URL to edit.
     */
    public static final String EXTRA_POSITION_KEY = "extra_position_key";
    /**
     * Index into the saved list; a value equal to the list size means a new entry.
     */
    private int mUrlPosition;
    private ServerEntity.Url mUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.business_url_edit_layout,null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mEtTitle = (EditText) parentView.findViewById(R.id.namecard_urltitle_edit);
        mEtUrl = (EditText) parentView.findViewById(R.id.namecard_url_edit);
        mTitleName = (TextView) parentView.findViewById(R.id.title_name);
        mRvRight = (RippleView) parentView.findViewById(R.id.user_title_share_rv);
        mTxRight = (TextView) parentView.findViewById(R.id.title_right_text);
        mTvBack = (TextView) parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Created with the view; shown on submit and dismissed in both onSuccess and onFailure.
        mProgressDlg = new ProgressDlg(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        initTitle();
        initData(getNodeFragmentArguments());
        // upDataUI dereferences mUrl, which initData sets only when the fragment has arguments, so
        // this call relies on a bundle always being passed.
        upDataUI(mUrl);
    }


    private void initData(NodeFragmentBundle bundle) {
        if (bundle != null) {
            mUrlPosition = bundle.getInt(EXTRA_POSITION_KEY);
            ArrayList<ServerEntity.Url> list = UserCenter.instance().getMe().getServerEntity().getUrlList();
            // With no saved list, or with a position equal to its size, a new entry is created.
            // For example, with 2 saved URLs position 2 is new. The working list then holds the
            // saved URLs followed by that new entry.
            if(list==null||mUrlPosition==list.size()){
                mUrl = new ServerEntity.Url();
                mList = list == null ? new ArrayList<ServerEntity.Url>() : new ArrayList<>(list);
                mList.add(mUrl);
            }else{
                // ArrayList.clone is shallow, so the edited element is replaced by a copy: edits
                // made on submit change the stored one only when onSuccess stores the list.
                mList = (ArrayList<ServerEntity.Url>) list.clone();
                mUrl = new ServerEntity.Url();
                // Only the two fields are copied: editing position 1 of [a, b, c] gives the
                // working list [a, b', c], where b' starts with b's title and address.
                mUrl.urls_name = list.get(mUrlPosition).urls_name;
                mUrl.urls = list.get(mUrlPosition).urls;
                mList.set(mUrlPosition, mUrl);
            }

        }
    }

    private void setListener() {
        mRvRight.setOnDelayOnClickListner(this);
        mTvBack.setOnClickListener(this);
    }

    private void initTitle() {
       mRvRight.setVisibility(View.VISIBLE);
       mTitleName.setText(R.string.add_url);
       mTxRight.setText(R.string.save);
    }

    private void upDataUI(ServerEntity.Url url) {
        // Empty stored values leave the field untouched, so a new entry opens with blank fields.
        if(!TextUtils.isEmpty(url.urls_name)){
            mEtTitle.setText(url.urls_name);
        }

        if(!TextUtils.isEmpty(url.urls)){
            mEtUrl.setText(url.urls);
        }
    }

    @Override
    public void onRippleClick(View v) {
        if (v == mRvRight) {
            submitInformation( mList);
        }
    }

    public void submitInformation( ArrayList<ServerEntity.Url>list) {
            // The text is taken as typed; empty strings are posted without any check.
            mUrl.urls_name = mEtTitle.getText().toString();
            mUrl.urls = mEtUrl.getText().toString();
            // A fresh entity carries only the URL list, so this request sends no other card
            // fields.
            ServerEntity serverEntity = new ServerEntity();
            serverEntity.setUrlList(list);
            NameCardNetController.getInstance().postNameCardInfomation(this, serverEntity);
            mProgressDlg.show();

    }

    @Override
    public void onSuccess(NameCardResponse result) {
        // UserCenter is updated only after the server accepts the post, so a failed save leaves
        // the stored list unchanged.
        UserCenter.instance().getMe().getServerEntity().setUrlList(mList);
        setResult(ResultType.OK);
        mProgressDlg.dismiss();
        finishFragment();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        mProgressDlg.dismiss();
        // The dialog closes but the page stays open with the user's input, so the save can be
        // tried again.
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v==mTvBack){
            // Leaving by back sets no result, and edits exist only in the working copy, so they
            // are discarded.
            finishFragment();
        }
    }
}
