/*
 * Shows the first photo of the current user's album on the business-card page, or a default head
 * image when there is none, and opens the image edit page on tap. The image is loaded once in
 * onActivityCreated and again whenever onUpDataUserCard is called. getRequestCode gives the code
 * the edit page is opened with.
 */
package com.mivatec.businesscard.fragment.childfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.entity.BusinessCardEntity;
import com.mivatec.businesscard.fragment.BusinessCardFragment;
import com.mivatec.http.ImageWorker;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 相册
 * */
public class BusinessCardAlbumFragment extends Fragment implements BusinessCardFragment.OnUpDataUserCardListener,RippleView.OnDelayOnClickListner {

    private SimpleDraweeView mIvAlbum;

    private RippleView mRvImage;

    /**
     * Passed to the edit page and also returned by getRequestCode.
     */
    public static final int REQUEST_CODE= 301;

    private BusinessCardEntity mEntity = new BusinessCardEntity();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent= inflater.inflate(R.layout.includ_business_albums,null);
        // Views are bound here, before onActivityCreated sets the listener and loads the image.
        onFindView(parent);
        return parent;
    }

    private void onFindView(View viewParent){
        mIvAlbum = (SimpleDraweeView)viewParent.findViewById(R.id.namecard_edit_iv_albums);
        mRvImage = (RippleView)viewParent.findViewById(R.id.namecard_edit_rv_albums);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        setHeadImage();
    }

    private  void setListener(){
        mRvImage.setOnDelayOnClickListner(this);
    }

    private void setHeadImage(){
        ServerEntity entity = UserCenter.instance().getMe().getServerEntity();
        ArrayList<String> images = entity.getImageList();
        // Only the image at index 0 is shown; a null or empty list falls back to the bundled
        // default icon, both at HEAD_IMAGE size.
        if(images != null && images.size()>0){
            ImageWorker.imageLoaderFromPathCatch(mIvAlbum, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, images.get(0));
        }else{
            ImageWorker.imageViewFromPath(getResources(), mIvAlbum, R.drawable.user_head_default_icon, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE);
        }
    }

    @Override
    public void onUpDataUserCard() {
        setHeadImage();
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onRippleClick(View v) {
        if(mRvImage == v) {
            // Goes through getRequestCode, which yields the same 301 as REQUEST_CODE.
            BusinessCardUiManager.getInstance().openUserImageEditPage((BaseActivity)getActivity(),getRequestCode());
            // Unlike the about-me fragment, the analytics event here is logged after the edit page
            // is requested.
            MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_AddPhotos");
        }
    }
}
