/*
 * Lets the user edit the header of their business card, which shows their name, profession,
 * background image and avatar. The views are bound in onViewCreated, then filled from the current
 * user's ServerEntity in onActivityCreated. Tapping the background area or the avatar edit button
 * records which image is being chosen and opens the gallery. setUserIcon takes the first picked
 * path and uploads it with a callback that matches the recorded type. On success the callback
 * posts the new URL as name card information, with this fragment as the network Callback.
 * onSuccess then writes the returned URLs into the user's entity and reloads the images; one
 * progress dialog spans both the upload and the post.
 */
package com.mivatec.businesscard.fragment.childfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.fragment.BusinessCardFragment;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.utils.Utility;
import com.mivatec.widget.SelectPhotoHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as the plain click listener, the ripple delay listener, the card-update listener and the
 * network callback for NameCardResponse all at once.
 */
public class BusinessCardIfmtFragment extends Fragment implements View.OnClickListener,RippleView.OnDelayOnClickListner, BusinessCardFragment.OnUpDataUserCardListener,Callback<NameCardResponse>{
	
	private SimpleDraweeView mImHead;
	private SimpleDraweeView mImUserIcon;
	private RippleView mBtIconEdit;
	private View mImHeadLayout;

	private TextView mTxUserName;
	
	private TextView mTxProfression;
	
	//编辑按钮
	private RippleView mBtUserNameEdit;
	
	private SimpleDraweeView mCameraIcon;

	private View mParent;
	
	/**
	 * Passed when opening the name edit page and returned from getRequestCode, so both uses share
	 * the same value, 0.
	 */
	public static int REQUEST_CODE = 0;
	
	public static enum RequestImageType{
		HEAD,USER_ICON,
	}
	
	/**
	 * Stays null until one of the click handlers sets it; while it is null, setUserIcon builds no
	 * callback and uploads nothing.
	 */
	private RequestImageType mCurRequestImageType;
	
	/**
	 * Shared by the upload and the post that follows it, and dismissed by whichever step ends the
	 * chain.
	 */
	private ProgressDlg mProgressDlg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.includ_business_head_edit,null);
		return parent;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding here, before onActivityCreated, ensures that setListener and upDataUI find
		// non-null views.
		findView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mProgressDlg = new ProgressDlg(getActivity());
		setListener();
		// Text and images are both read from the same current-user entity.
		upDataUI(UserCenter.instance().getMe().getServerEntity());
		upDataImageUI(UserCenter.instance().getMe().getServerEntity());
	}

	private void findView(View parent) {
		mImHead = (SimpleDraweeView) parent.findViewById(R.id.business_edit_iv_head_bg);
		mImUserIcon = (SimpleDraweeView) parent.findViewById(R.id.business_im_user_icon);
		mBtIconEdit = (RippleView) parent.findViewById(R.id.business_edit_v_edit_headicon);
		mTxUserName = (TextView) parent.findViewById(R.id.business_edit_tv_name);
		
		mTxProfression = (TextView) parent.findViewById(R.id.business_edit_tv_profression);
		
		mBtUserNameEdit = (RippleView) parent.findViewById(R.id.business_edit_v_editname);
		
		mCameraIcon = (SimpleDraweeView) parent.findViewById(R.id.business_edit_iv_head_icon);
		
		mImHeadLayout = parent.findViewById(R.id.business_edit_iv_head_layout);
	}

	private void setListener() {
		mImHeadLayout.setOnClickListener(this);
		mBtIconEdit.setOnDelayOnClickListner(this);
		mBtUserNameEdit.setOnDelayOnClickListner(this);
	}

	@Override
	public void onClick(View v) {
	// Only the background layout is handled here; the two RippleView buttons report through
	// onRippleClick instead.
	if(mImHeadLayout == v){
		mCurRequestImageType = RequestImageType.HEAD;
		SelectPhotoHelper.openGallery(getActivity(), SelectPhotoHelper.GalleryMode.SINGLE_IMAGE_MODE);
		MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_Background");
	}
	}
	
	@Override
	public void onRippleClick(View v) {
		if(mBtIconEdit==v){
			mCurRequestImageType = RequestImageType.USER_ICON;
			SelectPhotoHelper.openGallery(getActivity(), SelectPhotoHelper.GalleryMode.USER_ICON_MODE);
			MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_EditAvtor");
		}else if(mBtUserNameEdit == v){
			// The name edit page receives REQUEST_CODE (0); no image type is recorded because no
			// upload follows.
			BusinessCardUiManager.getInstance().openUserNameEditSelectPage((BaseActivity)getActivity(), REQUEST_CODE);
			MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_EditIdentityName");
		}
	}

	/**头像和头部背景选择*/
	public void setUserIcon(int requestCode, int resultCode, Intent data){
		// A cancelled or failed pick returns before the extras are read.
		if (Activity.RESULT_OK != resultCode)
			return;
		// Only the first entry of the "data" list is used, even if several paths arrive.
		ArrayList<String> img = data.getExtras().getStringArrayList("data");
		
		if(img!=null&& img.size()>0 && Activity.RESULT_OK == resultCode){
			String path = img.get(0);
			
			Utility.SaveImageCallback callback = null;
			
			// The type recorded at click time decides whether the upload result becomes the
			// background or the avatar.
			if(RequestImageType.HEAD == mCurRequestImageType){
				callback = new HeadImageCallback(path);
			}else if(RequestImageType.USER_ICON == mCurRequestImageType){
				callback = new UsericonImageCallback(path);
			}
			
			if(callback!=null){
				// The dialog's cancel target starts as the upload's AVFile; a callback later swaps
				// it for the post's RequestHandle.
				AVFile avFile = Utility.Bitmaps.saveImage(getActivity(),path, callback, null);
				mProgressDlg.setNetWorkCancelListener(avFile);
				mProgressDlg.show();
			}
			
		}
	}
	
	/**
	 * Treats a non-empty url as success, whatever the exception argument holds.
	 */
	private class UsericonImageCallback implements Utility.SaveImageCallback{
		
		String localPath;
		
		public UsericonImageCallback(String path){
			localPath = path;
		}
		@Override
		public void done(String url, AVException e) {
			if(!TextUtils.isEmpty(url)){
				// Hands ImageWorker's url cache both the uploaded url and the local file path.
				ImageWorker.saveUrlCache(url, localPath);
				// The posted entity carries only the avatar url, so no other field is set in this
				// request.
				ServerEntity serverEntity = new ServerEntity();
				serverEntity.setAvatarUrl(url);
				
				RequestHandle	requestHandle = NameCardNetController.getInstance().postNameCardInfomation(BusinessCardIfmtFragment.this, serverEntity);
				// From here, cancelling the dialog targets the network request instead of the
				// finished upload.
				mProgressDlg.setNetWorkCancelListener(requestHandle);
			}else{
				// No post follows, so the dialog is closed here.
				mProgressDlg.dismiss();
			}
		}
	}
	
	private class HeadImageCallback implements Utility.SaveImageCallback{
		
		String localPath;
		
		public HeadImageCallback(String path){
			localPath = path;
		}
		@Override
		public void done(String url, AVException e) {
				// Unlike the avatar callback, success here depends on the exception being null
				// rather than on the url.
				if(e ==null){
					ImageWorker.saveUrlCache(url, localPath);
					ServerEntity serverEntity = new ServerEntity();
					serverEntity.setBackgroundImageURL(url);
					RequestHandle	requestHandle = NameCardNetController.getInstance().postNameCardInfomation(BusinessCardIfmtFragment.this, serverEntity);
					mProgressDlg.setNetWorkCancelListener(requestHandle);
				}else{
					mProgressDlg.dismiss();
				}
		}
	}
	
	@Override
	public void onUpDataUserCard() {
		// Only the name and profession are refreshed; the images keep whatever is shown.
		upDataUI(UserCenter.instance().getMe().getServerEntity());
	}
	
	/**更新用户名称和个人信息*/
	public void upDataUI(ServerEntity entity){
		mTxUserName.setText(entity.getNickName());
		mTxProfression.setText(entity.getProfession());
	}
	
	/**更新相关个人名片信息的图片*/
	public void upDataImageUI(ServerEntity serverEntity){
		// An empty URL skips the load, so the view keeps its current image.
		if(!TextUtils.isEmpty(serverEntity.getBackgroundImageURL())){
			ImageWorker.imageLoaderFromPathCatch(mImHead, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, serverEntity.getBackgroundImageURL());
		}
		
		if(!TextUtils.isEmpty(serverEntity.getAvatarUrl())){
			ImageWorker.imageLoaderFromPathCatch(mImUserIcon, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, serverEntity.getAvatarUrl());
		}
	}
	
	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}

	@Override
	public void onSuccess(NameCardResponse result) {
		mProgressDlg.dismiss();
		ServerEntity serverEntity = UserCenter.instance().getMe().getServerEntity();
		// Each non-empty field of the response updates both the stored current-user entity and the
		// matching view; an empty field changes neither.
		if(!TextUtils.isEmpty(result.parma.backgroundImage)){
			serverEntity.setBackgroundImageURL(result.parma.backgroundImage);
			ImageWorker.imageLoaderFromPathCatch(mImHead, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, result.parma.backgroundImage);
		}
		if(!TextUtils.isEmpty(result.parma.avatar)){
			serverEntity.setAvatarUrl(result.parma.avatar);
			ImageWorker.imageLoaderFromPathCatch(mImUserIcon, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, result.parma.avatar);
		}
	}

	@Override
	public boolean onFailure(Throwable error, int errorCode, String msg) {
		mProgressDlg.dismiss();
		// Returns false after closing the dialog.
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
}
