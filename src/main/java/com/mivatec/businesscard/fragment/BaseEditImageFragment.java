/*
 * Abstract screen for showing and editing an ordered list of up to seven images, where index 0 is
 * the large head image and the rest fill a grid. Subclasses supply the starting URL list, the
 * titles, the edit-mode flag and what the right title button does with the uploaded URLs. Gallery
 * picks come back through onActivityResult, are merged into mImageUrlList and redrawn. Any image
 * without a network URL is queued on mTaskManger for upload. Adds and deletes mark the page
 * unsaved, so leaving asks for confirmation until a subclass calls setSaved.
 */
package com.mivatec.businesscard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.pay.com.pengsdk.sdk.widget.smoothprogressbar.SmoothProgressBar;
import com.mivatec.R;
import com.mivatec.businesscard.entity.BusinessCardEntity;
import com.mivatec.businesscard.entity.ImageFectory;
import com.mivatec.businesscard.entity.ImageUriEntity;
import com.mivatec.businesscard.viewholder.CardImageViewHolder;
import com.mivatec.http.ImageWorker;
import com.mivatec.utils.ProgressDlg;
import com.mivatec.utils.TaskQueueManager;
import com.mivatec.utils.Utility;
import com.mivatec.widget.SelectPhotoHelper;
import com.mivatec.widget.adapter.EditImageGridAdapter;
import com.mivatec.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class BaseEditImageFragment<T> extends NodeFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, Callback<T>, RippleView.OnDelayOnClickListner,
        EditImageGridAdapter.OnChildBtnListener, EditImageGridAdapter.ViewHolderOnShowDataListener<ImageUriEntity> {
    /**
     * Cap on the whole list, head included; it also limits how many images the add picker may
     * return.
     */
    public static final int MAX_IMAGE_COUNT = 7;
    /**
     * Index of the head image in mImageUrlList; because of it, grid position p maps to list index
     * p + 1.
     */
    protected final int HEAD_POSITON = 0;
    public static final String EXTRA_ENTITY_LIST_KEY = "extra_entity_list_key";
    protected TextView mTitleBack;
    protected ProgressDlg mProgressDlg;
    protected GridView mGvImageGrid;
    protected ImageView mSdCameraIcon;
    protected EditImageGridAdapter<BusinessCardEntity> mAdapter;
    protected SimpleDraweeView mSdHead;
    protected RippleView mRvTitlRightBtn;
    protected TaskQueueManager mTaskManger;
    protected SmoothProgressBar mSmoothProgressBar;
    public static final int REQUESTCODE_CODE_ADD_IMAGE = 301;
    public static final int REQUESTCODE_CODE_REPLACE_IMAGE = 302;
    /**
     * Full image list in display order with the head at index 0; the grid adapter gets a copy
     * without the head.
     */
    protected ArrayList<ImageUriEntity> mImageUrlList = new ArrayList<>();
    protected ArrayList<String> mDeleteImageUrlList = new ArrayList<>();
    protected TextView mTxTitlRight;
    protected TextView mTitleName;
    protected boolean isEditMode = false;
    /**
     * Starts true, becomes false on any merge or delete, and returns to true only through
     * setSaved.
     */
    protected boolean isSaved = true;
    /**
     * List index the pending gallery pick targets; head and grid clicks set it, and
     * onActivityResult reads it for replacements.
     */
    protected int mCurImagePositon = 0;
    protected ConfirmDialog mConfirmDialog;
    public static final int RESULT_CODE = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进度条
        initProgress();
        initConfirmDialog();
        isEditMode = setIsEditMode();
        // 数据初始化
        initData(savedInstanceState, onInitImageUrlList());
    }

    /**
     * A null list from the subclass becomes an empty list, so later size checks never meet null.
     * The task manager is created here so uploads can be queued as soon as views are drawn.
     */
    private void initData(Bundle savedInstanceState, ArrayList<String> list) {
        mTaskManger = new TaskQueueManager(new TaskMangerListener());
        if (list != null)
            mImageUrlList = ImageFectory.createImageUriList(list);
        else
            mImageUrlList = new ArrayList<>();
    }

    protected void initProgress() {
        mProgressDlg = new ProgressDlg(getActivity());
    }

    protected void initConfirmDialog() {
        mConfirmDialog = new ConfirmDialog(getActivity(), getString(R.string.unsaved_data),
                getString(R.string.unsaved_data_message)).setOnSelectDialogOnClick(new DialogSelectListener())
                .setButtonMessage(getString(R.string.cancle), getString(R.string.exit));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_card_image_edit, null);
        return parent;
    }

    @Override
    public void onFindView(View parentView) {
        mSmoothProgressBar = (SmoothProgressBar) parentView.findViewById(R.id.submit_progressBar);
        mTitleBack = (TextView) parentView.findViewById(R.id.title_back);
        mSdHead = (SimpleDraweeView) parentView.findViewById(R.id.card_image_edit_head_image);
        mGvImageGrid = (GridView) parentView.findViewById(R.id.card_image_edit_gridView);
        mRvTitlRightBtn = (RippleView) parentView.findViewById(R.id.user_title_share_rv);
        mTxTitlRight = (TextView) parentView.findViewById(R.id.title_right_text);

        // UI
        mTitleName = (TextView) parentView.findViewById(R.id.title_name);
        mSdCameraIcon = (ImageView) parentView.findViewById(R.id.card_image_edit_head_image_cameraicon);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle();
    }

    private void initTitle() {
        mTitleName.setText(onInitTitleName());
        mTxTitlRight.setText(onInitTitleRightBtnName());
        mRvTitlRightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        setImageViewData(mImageUrlList);
    }

    @Override
    public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode, NodeFragment.ResultType resultType,
                                 NodeFragmentBundle extraData) {
        super.onFragmentResult(clazz, requestCode, resultType, extraData);
        setListener();
        setImageViewData(mImageUrlList);
    }

    protected void setListener() {
        mTitleBack.setOnClickListener(this);
        mSdHead.setOnClickListener(this);
        mRvTitlRightBtn.setOnDelayOnClickListner(this);
        mGvImageGrid.setOnItemClickListener(this);
    }

    protected void setImageViewData(ArrayList<ImageUriEntity> urlList) {
        setHeadImage(urlList);
        setAdapter(urlList);
    }

    /**
     * Loads index 0 into the head view. An image with no network URL is drawn translucent until
     * SubmitImageCallback makes it opaque. An empty list leaves the view untouched.
     */
    private void setHeadImage(ArrayList<ImageUriEntity> urlList) {
        if (urlList != null && urlList.size() > 0) {
            ImageWorker.imageLoader(mSdHead, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, urlList.get(0).getImageURI());
            if (!urlList.get(0).isHasNetUrl())
                Utility.Image.setViewTranslucent(mSdHead);
            else
                Utility.Image.setViewOpaque(mSdHead);
        }
    }

    /**
     * Works on a clone, so adding the placeholder and removing the head never change
     * mImageUrlList. Example: 3 images in edit mode give a 4-item clone with the add slot, then a
     * 3-item grid of two images and the add slot. An empty list leaves the previous adapter in
     * place.
     */
    protected void setAdapter(ArrayList<ImageUriEntity> mImageUrlList) {
        if (mImageUrlList != null && mImageUrlList.size() != 0) {
            ArrayList<ImageUriEntity> list = (ArrayList<ImageUriEntity>) mImageUrlList.clone();
            setAddBtn(list);
            list.remove(0);
            mAdapter = new EditImageGridAdapter(getActivity(), list, CardImageViewHolder.class, this);
            mAdapter.setChildBtnLisener(this);
            mGvImageGrid.setAdapter(mAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<String> img = data.getExtras().getStringArrayList("data");
            ArrayList<ImageUriEntity> newLocalList = ImageFectory.createLocalImageUriList(img);
            mergeImageUrlList(mCurImagePositon, requestCode, mImageUrlList, newLocalList);
            submitHeadImage(mSdHead, mImageUrlList);
        }
    }

    private void mergeImageUrlList(int postion, int requestCode, ArrayList<ImageUriEntity> imageUrlList,
                                   ArrayList<ImageUriEntity> newUrlList) {
        if (newUrlList != null && newUrlList.size() > 0) {
            isSaved = false;
            switch (requestCode) {
                case REQUESTCODE_CODE_REPLACE_IMAGE:
                    imageUrlList.set(postion, newUrlList.get(HEAD_POSITON));
                    break;
                case REQUESTCODE_CODE_ADD_IMAGE:
                    if (newUrlList != null && newUrlList.size() > 0)
                        imageUrlList.addAll(newUrlList);
                    break;
            }
            setImageViewData(mImageUrlList);
        }
    }

    /**
     * Uploads are keyed by entity.toString(), the same key onChildListener uses to cancel them.
     * Only the head is queued here; grid images are queued from onShowData.
     */
    private void submitHeadImage(View v, ArrayList<ImageUriEntity> list) {
        if (list.size() > HEAD_POSITON) {
            ImageUriEntity entity = list.get(HEAD_POSITON);
            if (!entity.isHasNetUrl())
                mTaskManger.addTask(entity.toString(), entity, new SubmitImageCallback(v));
        }
    }

    /**
     * Appends an empty ImageUriEntity as the add slot, but only in edit mode, when the list has
     * fewer than MAX_IMAGE_COUNT items and its last item has a URI. A full list of seven gets no
     * add slot.
     */
    private void setAddBtn(ArrayList<ImageUriEntity> list) {
        if (isEditMode && list != null && list.size() > 0 && list.size() < MAX_IMAGE_COUNT
                && list.get(list.size() - 1).isHasURI()) {
            list.add(new ImageUriEntity());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTitleBack) {
            if (onExitPage())
                finishFragment();
        } else if (v == mSdHead) {
            onHeadImageClick();
        }
    }

    protected void onHeadImageClick() {
        mCurImagePositon = HEAD_POSITON;
        openGallery(mImageUrlList, mCurImagePositon);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions skip the head, hence the +1. The add slot maps to index size(), which
        // openGallery treats as an add.
        mCurImagePositon = position + 1;
        openGallery(mImageUrlList, mCurImagePositon);
        MobclickAgent.onEvent(getActivity(), "Button_PersonalPhotoAlbum_AddPhotos");
    }

    /**
     * Example: with 3 images, grid position 0 targets index 1, which exists, so the single-image
     * replace picker opens. The add slot targets index 3, which is not below size 3, so the
     * multi-pick opens and allows 7 - 3 = 4 images. With an empty list, a head click opens the add
     * picker for 7.
     */
    private void openGallery(ArrayList<ImageUriEntity> imageList, int postion) {
        if (imageList != null && imageList.size() > 0 && postion < imageList.size()) {
            SelectPhotoHelper.openGallery(getActivity(), SelectPhotoHelper.GalleryMode.SINGLE_IMAGE_MODE, 1,
                    REQUESTCODE_CODE_REPLACE_IMAGE);
        } else {
            int imageCount = MAX_IMAGE_COUNT - mImageUrlList.size();
            SelectPhotoHelper.openGallery(getActivity(), SelectPhotoHelper.GalleryMode.IMAGE_MODE, imageCount,
                    REQUESTCODE_CODE_ADD_IMAGE);
        }
    }

    @Override
    public void onRippleClick(View v) {
        if (v == mRvTitlRightBtn) {
            onRightBtnClick(v, entity2UrlList(mImageUrlList));
        }
    }

    /**
     * Only entities that already have a network URL are included, so images still uploading, or
     * whose upload failed, are left out of what onRightBtnClick receives.
     */
    protected ArrayList<String> entity2UrlList(ArrayList<ImageUriEntity> entities) {
        ArrayList<String> urlList = new ArrayList<>();
        for (ImageUriEntity entity : entities) {
            String url = entity.getNetUrl();
            if (!TextUtils.isEmpty(url))
                urlList.add(url);
        }
        return urlList;
    }

    @Override
    public void onChildListener(int positon) {
        int totalListPostion = positon + 1;
        if (mImageUrlList.size() > totalListPostion) {
            isSaved = false;
            ImageUriEntity entity = mImageUrlList.get(totalListPostion);
            mTaskManger.removeTask(entity.toString());
            mImageUrlList.remove(totalListPostion);
            setImageViewData(mImageUrlList);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mImageUrlList = (ArrayList<ImageUriEntity>) savedInstanceState.getSerializable(EXTRA_ENTITY_LIST_KEY);
            setImageViewData(mImageUrlList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_ENTITY_LIST_KEY, mImageUrlList);
    }

    @Override
    public void onShowData(int position, ImageUriEntity itemData, View view) {
        if (!itemData.isHasNetUrl()) {
            mTaskManger.addTask(itemData.toString(), itemData, new SubmitImageCallback(view));
        }
    }

    protected void setSaved() {
        isSaved = true;
    }

    @Override
    public ON_BACK_TYPE onBackPressed() {
        return onExitPage() ? ON_BACK_TYPE.TYPE_NORMAL : ON_BACK_TYPE.TYPE_IGNORE;
    }

    /**
     * Shows the confirm dialog as a side effect whenever there are unsaved changes.
     */
    private boolean onExitPage() {
        boolean canExit = true;
        if (!isSaved) {
            mConfirmDialog.show();
            canExit = false;
        }
        return canExit;
    }

    abstract protected ArrayList<String> onInitImageUrlList();

    abstract protected String onInitTitleName();

    abstract protected String onInitTitleRightBtnName();

    abstract protected boolean setIsEditMode();

    abstract protected void onRightBtnClick(View v, ArrayList<String> urlList);

    /**
     * While uploads run, the progress bar takes the place of the save text, and the text comes
     * back when the queue finishes.
     */
    protected class TaskMangerListener implements TaskQueueManager.OnTaskQueueManagerListener {

        @Override
        public void onBeginSubmit() {
            // 显示进度条
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            // 隐藏保存按钮
            mTxTitlRight.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTaskSubmitFinish() {
            // 隐藏进度条
            mSmoothProgressBar.setVisibility(View.INVISIBLE);
            // 显示保存按钮
            mTxTitlRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the view showing the image so it can be made opaque once its upload returns.
     */
    protected class SubmitImageCallback implements TaskQueueManager.OnTaskQueueDoneListener {
        private View v;

        public SubmitImageCallback(View view) {
            v = view;
        }

        @Override
        public void onDone(ImageUriEntity entity, String url, int errorCode) {
            if (!TextUtils.isEmpty(url)) {
                ImageWorker.saveUrlCache(url, entity.getLocalUrl());
                entity.setNetUrl(url);
                Utility.Image.setViewOpaque(v);
            } else if (-1 == errorCode) {
                // retry the upload
                BaseEditImageFragment.this.mTaskManger.addTask(entity.toString(), entity, this);
            }
        }
    }

    /**
     * Exit throws away unsaved changes by finishing the fragment; cancel only closes the dialog.
     */
    protected class DialogSelectListener implements ConfirmDialog.OnSelectDialogClick {

        @Override
        public void onPositiveClick() {
            mConfirmDialog.dismiss();
            finishFragment();
        }

        @Override
        public void onNegativeClick() {
            mConfirmDialog.dismiss();
        }
    }
}
