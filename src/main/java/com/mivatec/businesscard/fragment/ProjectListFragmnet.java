/*
 * Lists the signed-in user's service projects from the cached card, with add, edit,
 * swipe-to-delete and share. Adding passes the list size as the position, and editing passes the
 * row position. After any OK result the adapter is notified and the empty view is updated.
 * Deleting takes two steps: the chosen item is kept in mDeleteProjectInfo, the server call is
 * made, and onSuccess removes that item from mProjectList. Closing the page sends a fixed
 * broadcast action.
 */
package com.mivatec.businesscard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenu;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenuListView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.viewholder.ProjectEditViewHolder;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.user.responser.DefaultResponser;
import com.mivatec.utils.ProgressDlg;
import com.mivatec.widget.ShareDialog;
import com.mivatec.widget.SwipeDeleteMenuCreator;
import com.mivatec.widget.adapter.EditImageGridAdapter;

import java.util.ArrayList;

public class ProjectListFragmnet extends NodeFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RippleView.OnDelayOnClickListner, SwipeMenuListView.OnMenuItemClickListener, Callback<DefaultResponser>,
        EditImageGridAdapter.OnChildBtnListener {

    /**
     * onFragmentResult does not check this code, so any OK result triggers a refresh.
     */
    private final int REQUEST_CODE = 303;

    private SwipeMenuListView mListView;

    private EditImageGridAdapter mAdapter;

    private TextView mTitleName;

    private TextView mTvBack;

    private RippleView mRvRightBtn;

    private TextView mTvRightBtn;

    /**
     * Whatever getProjectList returns, or null when there is no cached card; setUIStatus shows the
     * empty view for null.
     */
    private ArrayList<ServerEntity.ProjectInfo> mProjectList;

    private ProgressDlg mProgressDlg;

    /**
     * The item with a delete request in flight; onSuccess removes it. Only one pending delete is
     * tracked at a time.
     */
    private ServerEntity.ProjectInfo mDeleteProjectInfo;

    private View mNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

        View parent = inflater.inflate(R.layout.namecard_projectlist_layout, null);

        return parent;
    }

    @Override
    public void onFindView(View parentView) {

        mTitleName = (TextView) parentView.findViewById(R.id.title_name);

        mListView = (SwipeMenuListView) parentView.findViewById(R.id.project_list);

        mRvRightBtn = (RippleView) parentView.findViewById(R.id.user_title_share_rv);

        mTvRightBtn = (TextView) parentView.findViewById(R.id.title_right_text);

        mTvBack = (TextView) parentView.findViewById(R.id.title_back);

        mNoData = parentView.findViewById(R.id.no_data_icon);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Creates the progress dialog and the swipe menu before initData, and mProjectList must be
        // loaded before setAdapter and setUIStatus read it.
        initListView();

        initData();

        initTitle();

        setListner();

        setAdapter(mProjectList);

        setUIStatus(mProjectList);
    }

    private void setListner() {

        mTvBack.setOnClickListener(this);

        mListView.setOnItemClickListener(this);

        mListView.setOnMenuItemClickListener(this);

        mRvRightBtn.setOnDelayOnClickListner(this);
    }

    private void initTitle() {

        mTitleName.setText(R.string.project_name);

        mRvRightBtn.setVisibility(View.VISIBLE);

        mTvRightBtn.setText(R.string.add);
    }

    private void initData() {

        if (UserCenter.instance().getMe().getServerEntity() != null) {

            mProjectList = UserCenter.instance().getMe().getServerEntity().getProjectList();
        }
    }

    /**
     * A null or empty list hides the list and shows the no-data view.
     */
    private void setUIStatus(ArrayList<ServerEntity.ProjectInfo> projectList) {

        if (projectList == null || projectList.size() == 0) {

            mListView.setVisibility(View.GONE);

            mNoData.setVisibility(View.VISIBLE);

        } else {

            mListView.setVisibility(View.VISIBLE);

            mNoData.setVisibility(View.GONE);
        }
    }

    private void initListView() {

        mListView.setMenuCreator(new SwipeDeleteMenuCreator());

        mProgressDlg = new ProgressDlg(getContext());

    }

    /**
     * Only the first call binds the adapter to a list. Later calls just call notifyDataSetChanged
     * and ignore the argument, so changes appear only through the list the adapter was built with.
     */
    private void setAdapter(ArrayList<ServerEntity.ProjectInfo> projectList) {

        if (mAdapter == null) {

            mAdapter = new EditImageGridAdapter<>(getActivity(), projectList,
                    (Class<EditImageGridAdapter.ChildClickViewHolder>) (Class) ProjectEditViewHolder.class);

            mListView.setAdapter(mAdapter);

            mAdapter.setChildBtnLisener(this);

        } else {

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        if (mTvBack == v) {

            finishFragment();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position becomes the edit page's index into the cached project list, so that
        // entry is edited.
        BusinessCardUiManager.getInstance().openProjectEditPage((BaseActivity) getActivity(), position, REQUEST_CODE);

    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
        super.onFragmentResult(clazz, requestCode, resultType, extraData);

        // Any OK result refreshes the list, whatever the request code or data.
        if (ResultType.OK == resultType) {

            setAdapter(mProjectList);

            setUIStatus(mProjectList);
        }
    }

    @Override
    public void onRippleClick(View v) {

        if (v == mRvRightBtn) {

            // Passing the current size as the position makes the edit page start a new project,
            // e.g. 3 projects gives position 3, and no list gives 0.
            BusinessCardUiManager.getInstance().openProjectEditPage((BaseActivity) getActivity(), mProjectList != null ? mProjectList.size() : 0, REQUEST_CODE);
        }

    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        // Takes a shallow copy and reads the tapped row's item from it; the same object is later
        // removed from mProjectList.
        ArrayList<ServerEntity.ProjectInfo> list = (ArrayList<ServerEntity.ProjectInfo>) mProjectList.clone();

        ServerEntity.ProjectInfo info = list.get(position);

        deteleProject(info);

        return false;
    }

    private void deteleProject(ServerEntity.ProjectInfo info) {

        mProgressDlg.show();

        mDeleteProjectInfo = info;

        // The server delete is keyed by pId, and the result comes back through onSuccess or
        // onFailure.
        NameCardNetController.getInstance().deteleProject(this, info.pId);
    }

    @Override
    public void onSuccess(DefaultResponser result) {

        mProgressDlg.dismiss();

        // remove(Object) drops the first element equal to the stored item, leaving the list
        // unchanged if none matches.
        mProjectList.remove(mDeleteProjectInfo);

        //刷新数据
        setAdapter(mProjectList);

        setUIStatus(mProjectList);

    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {

        mProgressDlg.dismiss();

        // On failure only the dialog is dismissed; the list and mDeleteProjectInfo stay as they
        // are.
        return true;
    }

    @Override
    public void onChildListener(int positon) {

        ServerEntity.ProjectInfo info = mProjectList.get(positon);

        if (info != null) {

            // Shares the first image path, or the empty path when the list is null or empty or its
            // first entry is empty. The title gets a fixed prefix.
            String imagePath = info.images == null || info.images.isEmpty() || TextUtils.isEmpty(info.images.get(0)) ? "" : info.images.get(0);

            String url = info.projectUrl;

            String title = "厅客|" + info.title;

            String description = info.description;

            ShareDialog.ShowShareDialog(getActivity(), imagePath, url, title, description);
        }

    }

    @Override
    public void onDestroy() {

        //发送更新首页广播
        Intent intnet = new Intent("com.mivatec.updata.homepage.ui");

        // Sent on destroy so that any receiver registered for this action can refresh the home
        // page.
        getActivity().sendBroadcast(intnet);

        super.onDestroy();
    }
}
