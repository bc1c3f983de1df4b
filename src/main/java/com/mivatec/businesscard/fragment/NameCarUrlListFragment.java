/*
 * Shows the user's saved URL list, taken from the server entity in UserCenter, or a single default
 * item when that list is null or empty. Tapping a row, the title's add button or the default item
 * opens the URL edit page with a position and REQUEST_CODE; a position equal to the list size
 * means a new entry. When the edit page returns, onFragmentResult reloads the list from UserCenter
 * and rebuilds the adapter, so saved edits appear here. The adapter's child button removes the row
 * at its position and rebuilds the adapter. onActivityCreated loads mList before the title and
 * list setup, because both read it.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenu;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenuListView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.viewholder.UrlViewHolder;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.widget.adapter.EditImageGridAdapter;

import java.util.ArrayList;

public class NameCarUrlListFragment extends NodeFragment implements RippleView.OnDelayOnClickListner, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, EditImageGridAdapter.OnChildBtnListener, View.OnClickListener{
    /**
     * Every edit page is opened with this code; onFragmentResult does not check the code before
     * reloading.
     */
    private final int REQUEST_CODE = 600;
    private TextView mBack;
    private TextView mTextName;
    private RippleView mRvTitleRight;
    private TextView mTxTitleRight;
    private ListView mListView;
    private EditImageGridAdapter mAdapter;
    private ArrayList<ServerEntity.Url> mList;
    private View mDefaultItem;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.business_url_list_layout,null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mBack = (TextView) parentView.findViewById(R.id.title_back);
        mTextName = (TextView) parentView.findViewById(R.id.title_name);
        mRvTitleRight = (RippleView) parentView.findViewById(R.id.user_title_share_rv);
        mTxTitleRight = (TextView) parentView.findViewById(R.id.title_right_text);
        mListView = (ListView) parentView.findViewById(R.id.url_list);
        mDefaultItem = parentView.findViewById(R.id.url_default_item);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first: initTile and initList both decide visibility from mList, and
        // with it unset the default item would always show.
        initData();
        initTile();
        initList();
        setListener();
    }

    private void initData() {
        mList = UserCenter.instance().getMe().getServerEntity().getUrlList();
    }

    private void initTile() {
        mTextName.setText(R.string.add_url);
        mTxTitleRight.setText(R.string.add);
        // The add button shows only while there are no saved URLs; with entries it is INVISIBLE,
        // which keeps its layout space rather than collapsing it.
        if(mList!=null&&mList.size()>0) {
            mRvTitleRight.setVisibility(View.INVISIBLE);
        }else{
            mRvTitleRight.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        mBack.setOnClickListener(this);
        mRvTitleRight.setOnDelayOnClickListner(this);
        mListView.setOnItemClickListener(this);
        mDefaultItem.setOnClickListener(this);
    }

    private void initList() {
        setAdapter(mList);
    }

    private void setAdapter(ArrayList<ServerEntity.Url>  list) {
        // The emptiness test reads mList, not the list argument; every caller passes mList, so the
        // two agree.
        if(mList==null||mList.size()==0){
            mListView.setVisibility(View.GONE);
            mDefaultItem.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.VISIBLE);
            mDefaultItem.setVisibility(View.GONE);
            // A new adapter is built on every call, so the list view always reflects the current
            // contents of mList after a reload or removal.
            mAdapter = new EditImageGridAdapter(getActivity(), list, UrlViewHolder.class);
            mAdapter.setChildBtnLisener(this);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onRippleClick(View v) {
        if (v == mRvTitleRight) {
            // With no list the position stays 0; with 3 saved URLs it becomes 3, one past the last
            // index, which the edit page treats as a new entry.
            int postion = 0;
            if(mList!=null){
                postion = mList.size();
            }
            BusinessCardUiManager.getInstance().openNameCarlUrlEditPage( (BaseActivity) getActivity(),postion,REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is passed straight through as the index of the URL to edit.
        BusinessCardUiManager.getInstance().openNameCarlUrlEditPage((BaseActivity) getActivity(),position,REQUEST_CODE);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        return false;
    }

    /**
     * fragment返回值传递
     *
     * @param nodeFragmentClass 目标Fragment类
     * @param requestCode       请求id
     * @param type              结果码 成功还是失败
     * @param data              fragment之间数据传递的对象
     */
    @Override
    public void onFragmentResult(Class<? extends NodeFragment> nodeFragmentClass, int requestCode, ResultType type, NodeFragmentBundle data) {
        super.onFragmentResult(nodeFragmentClass, requestCode, type, data);
        // The list is reloaded whatever the result type, so a cancelled edit simply redraws the
        // same data.
        mList = UserCenter.instance().getMe().getServerEntity().getUrlList();
        setAdapter(mList);
    }

    /**
     * 子按钮点击回调，删除对应位置的项
     */
    @Override
    public void onChildListener(int positon) {
        // Only the local list is changed and the view redrawn; nothing is posted to the server
        // here.
        mList.remove(positon);
        setAdapter(mList);
    }

    /**
     * 返回键和默认项的点击事件
     */
    @Override
    public void onClick(View v) {
        if(v==mBack){
            finishFragment();
        }else if(v==mDefaultItem){
            // The default item shows only when there is no saved URL, so position 0 opens the
            // editor for a new first entry.
            BusinessCardUiManager.getInstance().openNameCarlUrlEditPage( (BaseActivity) getActivity(),0,REQUEST_CODE);
        }

    }
}
