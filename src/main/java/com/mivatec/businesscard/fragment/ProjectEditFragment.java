/*
 * Edits one service project of the signed-in user's card. The page copies an entry from the cached
 * project list, or starts a blank one, and shows its image, title, description, notes and price.
 * Each field opens its own sub-page, and each OK result from a sub-page is written into mEntity,
 * redrawn, and marks the page unsaved. Save checks the required fields, posts the entity, writes
 * it back into the cached list on success, and closes. Leaving with unsaved changes raises a
 * confirm dialog that either discards or saves.
 */
package com.mivatec.businesscard.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.response.ProjectResponse;
import com.mivatec.businesscard.widget.PriceTypeTabController;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.utils.Constant;
import com.mivatec.utils.Utility;
import com.mivatec.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ProjectEditFragment extends NodeFragment implements View.OnClickListener,
        RippleView.OnDelayOnClickListner, Callback<ProjectResponse> {

    /**
     * Argument key for the index into the cached project list. An index at or past the list size
     * means a new project.
     */
    public static final String EXTRA_POSTION_KEY = "extra_postion_key";

    /**
     * Request codes 500 to 504 tell onFragmentResult which sub-page a result came from, so each
     * must stay distinct.
     */
    public static final int IMAGE_REQUEST_CODE = 500;

    public static final int TITLE_REQUEST_CODE = IMAGE_REQUEST_CODE + 1;

    public static final int DETAIL_REQUEST_CODE = IMAGE_REQUEST_CODE + 2;

    public static final int NOTE_REQUEST_CODE = IMAGE_REQUEST_CODE + 3;

    public static final int PRICE_REQUEST_CODE = IMAGE_REQUEST_CODE + 4;

    TextView mTitleName;

    RippleView mTitleRightRv;

    TextView mTitleRightTv;

    SimpleDraweeView mIvHead;

    RippleView mRvProjectName;

    RippleView mRvDetail;


    RippleView mRvPrompt;

    RippleView mRvPriceEdit;

    TextView mTvProjectName;

    TextView mTvDetail;

    TextView mTvNotes;

    TextView mTvProjectPrice;

    SimpleDraweeView mIvHeadCameraIcon;

    TextView mBack;

    protected ConfirmDialog mConfirmDialog;

    private ServerEntity.ProjectInfo mEntity;

    private ProgressDlg mProgressDlg;

    /**
     * Starts true so an untouched page closes without asking. Any OK sub-page result sets it
     * false, and nothing here sets it back because a successful save closes the page.
     */
    private boolean isSaved = true;

    private String mImagePath;

    /**
     * Serves two purposes: it picks the entry to copy in initData, and in onSuccess it picks the
     * slot to overwrite.
     */
    private int mSelectPostion;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {

        View parent = inflater.inflate(R.layout.business_project_edit_fragment, null);

        return parent;

    }

    @Override
    public void onFindView(View parentView) {

        mTitleName = (TextView) parentView.findViewById(R.id.title_name);

        mTitleRightRv = (RippleView) parentView.findViewById(R.id.user_title_share_rv);

        mTitleRightTv = (TextView) parentView.findViewById(R.id.title_right_text);

        mIvHead = (SimpleDraweeView) parentView.findViewById(R.id.project_iv_edit);

        mRvProjectName = (RippleView) parentView.findViewById(R.id.project_select_rv_projectname);

        mRvDetail = (RippleView) parentView.findViewById(R.id.project_select_rv_detail);

        mRvPrompt = (RippleView) parentView.findViewById(R.id.project_select_rv_prompt);

        mRvPriceEdit = (RippleView) parentView.findViewById(R.id.url_url);

        mTvProjectName = (TextView) parentView.findViewById(R.id.url_name);

        mTvDetail = (TextView) parentView.findViewById(R.id.project_detail);

        mTvNotes = (TextView) parentView.findViewById(R.id.project_precautions);

        mTvProjectPrice = (TextView) parentView.findViewById(R.id.project_price_hint);

        mIvHeadCameraIcon = (SimpleDraweeView) parentView.findViewById(R.id.project_iv_edit_camera_icon);

        mBack = (TextView) parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Created before anything can call submitProject, which shows it.
        mProgressDlg = new ProgressDlg(getActivity());

        // Must run before upDataUI and the listeners, because both read mEntity.
        initData(getNodeFragmentArguments());

        // Built before setListener, since a back click may show this dialog.
        initConfirmDialog();

        initTitle();

        setListener();

        upDataUI(mEntity);
    }

    private void initData(NodeFragmentBundle bundle) {

        if (bundle != null) {

            mSelectPostion = bundle.getInt(EXTRA_POSTION_KEY);

            // The cached card can be null, so the project list is treated as absent in that case.
            ServerEntity serverEntity = UserCenter.instance().getMe().getServerEntity();

            ArrayList<ServerEntity.ProjectInfo> list = serverEntity != null ? serverEntity.getProjectList() : null;

            // An existing entry is edited through its clone(), and onSuccess writes mEntity back
            // into the same slot. No cached card, a null list, an empty list, or an index at or
            // past the size all start a blank project.
            if (list == null || !(list.size() > 0 && mSelectPostion < list.size())) {

                mEntity = new ServerEntity.ProjectInfo();

            } else {

                mEntity = list.get(mSelectPostion).clone();
            }

        }
    }

    private void initTitle() {

        mTitleName.setText(R.string.project_name);

        // The title bar's share slot is reused as the save button, and its clicks are handled by
        // onRippleClick.
        mTitleRightRv.setVisibility(View.VISIBLE);

        mTitleRightTv.setText(R.string.save);

    }

    protected void initConfirmDialog() {

        // The negative button discards the edits and the positive button saves them;
        // DialogSelectListener handles both.
        mConfirmDialog = new ConfirmDialog(getActivity(), getString(R.string.unsaved_data), getString(R.string.unsaved_data_message))
                .setOnSelectDialogOnClick(new DialogSelectListener())
                .setButtonMessage(getString(R.string.cancle),
                        getString(R.string.save));
    }

    private void upDataUI(ServerEntity.ProjectInfo entity) {

        //图片展示控件
        setProjectHeadImageData(entity);

        setTextData(entity);

    }

    private void setProjectHeadImageData(ServerEntity.ProjectInfo entity) {

        //图片展示控件
        ArrayList<String> images = entity.images;

        // Only the first image path is shown. A null or empty list passes an empty path to the
        // loader instead.
        if (images != null && images.size() > 0) {

            ImageWorker.imageLoaderFromPathCatch(mIvHead, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, images.get(0));
        } else {
            ImageWorker.imageLoaderFromPathCatch(mIvHead, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, "");
        }

    }

    /**
     * Each text field is updated only when its value is non-empty. The price is formatted only
     * when a price value is present.
     */
    private void setTextData(ServerEntity.ProjectInfo entity) {
        //title
        if (!TextUtils.isEmpty(entity.title)) {

            mTvProjectName.setText(entity.title);
        }

        //项目详情
        if (!TextUtils.isEmpty(entity.description)) {

            mTvDetail.setText(entity.description);
        }

        //注意事项
        if (!TextUtils.isEmpty(entity.notes)) {

            mTvNotes.setText(entity.notes);
        }

        //价格
        if (!TextUtils.isEmpty(entity.priceValue)) {

            setPrice(entity);

        }
    }

    private void setPrice(ServerEntity.ProjectInfo entity) {
        // priceType holds the PriceType index as decimal text, for example getIndex() + "". A
        // fixed type shows the currency sign and the value, a floor type adds a "start" suffix,
        // and the no-price type shows a fixed message. Any other type leaves the text unchanged.
        if (entity.priceType.equals(PriceTypeTabController.PriceType.PRICE_FIX_TYPE.getIndex() + "")) {

            mTvProjectPrice.setText(getString(R.string.rmb) + entity.priceValue);

        } else if (entity.priceType.equals(PriceTypeTabController.PriceType.PRICE_FLOOR_TYPE.getIndex() + "")) {

            mTvProjectPrice.setText(getString(R.string.rmb) + entity.priceValue + getString(R.string.start));

        } else if (entity.priceType.equals(PriceTypeTabController.PriceType.PRICE_NO_TYPE.getIndex() + "")) {

            mTvProjectPrice.setText(getString(R.string.no_price_request_single_line));
        }
    }

    private void setListener() {

        // The back button and the head image use plain clicks. The ripple rows use delayed clicks,
        // which are routed to onRippleClick.
        mBack.setOnClickListener(this);

        mIvHead.setOnClickListener(this);

        mRvProjectName.setOnDelayOnClickListner(this);

        mRvDetail.setOnDelayOnClickListner(this);

        mRvPrompt.setOnDelayOnClickListner(this);

        mTitleRightRv.setOnDelayOnClickListner(this);

        mRvPriceEdit.setOnDelayOnClickListner(this);
    }

    @Override
    public void onClick(View v) {

        if (mIvHead == v) {

            // Opens the image editor with the current path list; its result comes back under
            // IMAGE_REQUEST_CODE.
            BusinessCardUiManager.getInstance().openProjectEditImagePage((BaseActivity) getActivity(), mEntity.images, IMAGE_REQUEST_CODE);

        } else if (mBack == v) {

            // The page closes only when onExitPage allows it. Otherwise the dialog is already
            // showing and its buttons decide what happens.
            if (onExitPage()) {

                finishFragment();
            }
        }
    }

    @Override
    public void onRippleClick(View v) {

        if (mRvProjectName == v) {

            // Each row opens its editor with the current value and its own request code. It also
            // logs one analytics event, whose value 1 to 4 tells which row was tapped.
            BusinessCardUiManager.getInstance().openBusinessProjectTitleEditFragment((BaseActivity) getActivity(), mEntity.title, TITLE_REQUEST_CODE);

            MobclickAgent.onEvent(getActivity(), "Button_EditServiceDetails_Edit", "1");

        } else if (mRvDetail == v) {

            BusinessCardUiManager.getInstance().openBusinessProjectDetailEditFragment((BaseActivity) getActivity(), mEntity.description, DETAIL_REQUEST_CODE);

            MobclickAgent.onEvent(getActivity(), "Button_EditServiceDetails_Edit", "2");

        } else if (mRvPrompt == v) {

            BusinessCardUiManager.getInstance().openBusinessProjectNoteEditFragment((BaseActivity) getActivity(), mEntity.notes, NOTE_REQUEST_CODE);

            MobclickAgent.onEvent(getActivity(), "Button_EditServiceDetails_Edit", "3");

        } else if (mTitleRightRv == v) {

            //提交项目服务
            submitProject(mEntity);

        } else if (mRvPriceEdit == v) {

            //进入价格界面
            BusinessCardUiManager.getInstance().openBusinessProjectPriceEditFragment((BaseActivity) getActivity(), mEntity, PRICE_REQUEST_CODE);

            MobclickAgent.onEvent(getActivity(), "Button_EditServiceDetails_Edit", "4");


        }
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, ResultType resultType, NodeFragmentBundle extraData) {
        super.onFragmentResult(clazz, requestCode, resultType, extraData);

        // Cancelled results, and results without data, change nothing and do not mark the page
        // unsaved.
        if (ResultType.OK == resultType && extraData != null) {

            isSaved = false;

            switch (requestCode) {

                case IMAGE_REQUEST_CODE:

                    // The list is read under the same key that ProjectEditImageFragment writes in
                    // onRightBtnClick.
                    mEntity.images = (ArrayList<String>) extraData.getObject("extra_entity_list_key");

                    //刷新头像展示数据
                    setProjectHeadImageData(mEntity);

                    break;

                case TITLE_REQUEST_CODE:

                    mEntity.title = extraData.getString("extra_text_key");

                    //刷新文字展示数据
                    setTextData(mEntity);

                    break;

                case DETAIL_REQUEST_CODE:

                    mEntity.description = extraData.getString("businesscardprojectdetaileditfragment_extra_text_key");

                    //刷新文字展示数据
                    setTextData(mEntity);

                    break;

                case NOTE_REQUEST_CODE:

                    mEntity.notes = extraData.getString(ProjectNoteEditFragment.EXTRA_TEXT_KEY);

                    //刷新文字展示数据
                    setTextData(mEntity);

                    break;


                case PRICE_REQUEST_CODE:

                    // Value and type are replaced together, so setPrice always formats a matching
                    // pair.
                    mEntity.priceValue = extraData.getString("extra_price_key");

                    mEntity.priceType = extraData.getString("extra_price_type_key");

                    //刷新文字展示数据
                    setTextData(mEntity);

                    break;


            }

        }
    }

    /**
     * 返回数据
     *
     * @param requestCode 请求码
     * @param data        返回的数据
     * @return 图片的地址
     */
    private String getImagePath(int requestCode, Intent data) {

        // A camera result returns mImagePath after starting its upload. A gallery result resolves
        // the content URI to a file path. Any other request code, or a gallery result with no
        // data, returns the empty path.
        String path = "";

        switch (requestCode) {

            case Constant.OPEN_CAMERA_CODE:

                path = mImagePath;

                //上传照片
                Utility.sendUpDataImage(path);

                break;

            case Constant.OPEN_PIC_CODE:

                if (data != null) {

                    Uri uri = data.getData();

                    path = Utility.getRealPathFromURI(uri);

                }

                break;


        }

        return path;
    }

    /**
     * 提交项目服务器
     */
    private void submitProject(ServerEntity.ProjectInfo entity) {

        // Title, price type and at least one image are required; description and notes are
        // optional. If any required field is missing, a toast is shown and nothing is sent.
        if (TextUtils.isEmpty(entity.title) || TextUtils.isEmpty(entity.priceType) || entity.images == null || entity.images.size() == 0) {

            ToastHelper.showNegativeToast(getString(R.string.please_fill_out_the_complete_service_information));

            return;
        }

        // The dialog is dismissed again in onSuccess or onFailure.
        mProgressDlg.show();

        NameCardNetController.getInstance().postProjectInfomation(this, entity);
    }

    @Override
    public void onSuccess(ProjectResponse result) {

        mProgressDlg.dismiss();

        ServerEntity serverEntity = UserCenter.instance().getMe().getServerEntity();

        ArrayList<ServerEntity.ProjectInfo> list = serverEntity != null ? serverEntity.getProjectList() : null;

        // Uses the same bounds test as initData. For example, with 3 cached projects, position 1
        // overwrites slot 1 and keeps the copied pId, while position 3 counts as new and takes its
        // pid and URL from the response.
        if (list != null && list.size() > 0 && mSelectPostion < list.size()) {

            list.set(mSelectPostion, mEntity);

        } else {
            mEntity.pId = result.pid;
            mEntity.projectUrl = result.projectUrl;
            // A new project is inserted at index 0, so it heads the list shown by
            // ProjectListFragmnet. A cached card with no list gets one; with no cached card there
            // is nothing to update.
            if (list == null && serverEntity != null) {
                list = new ArrayList<>();
                serverEntity.setProjectList(list);
            }
            if (list != null)
                list.add(0, mEntity);
        }

        //返回上一个界面
        setResult(ResultType.OK);
        finishFragment();

    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {

        // On failure the page stays open with the edits kept and isSaved unchanged, so the user
        // can try saving again.
        mProgressDlg.dismiss();

        return false;
    }

    @Override
    public ON_BACK_TYPE onBackPressed() {

        // TYPE_IGNORE keeps the page open while the confirm dialog asks what to do.
        return onExitPage() ? ON_BACK_TYPE.TYPE_NORMAL : ON_BACK_TYPE.TYPE_IGNORE;
    }

    /**
     * Returns true when nothing has changed. Otherwise it shows the dialog and returns false, and
     * callers must not close the page on false.
     */
    private boolean onExitPage() {

        boolean canExit = true;

        if (!isSaved) {
            mConfirmDialog.show();
            canExit = false;
        }


        return canExit;

    }

    /**
     * Save goes through submitProject, so a project that fails the required-field check only shows
     * the toast and the page stays open.
     */
    protected class DialogSelectListener implements ConfirmDialog.OnSelectDialogClick {

        @Override
        public void onNegativeClick() {
            mConfirmDialog.dismiss();

            finishFragment();
        }

        @Override
        public void onPositiveClick() {

            mConfirmDialog.dismiss();

            submitProject(mEntity);

        }
    }

}
