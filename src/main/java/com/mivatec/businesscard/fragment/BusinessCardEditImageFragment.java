/*
 * Lets the user edit the photo list on the cached business-card profile and save it to the server.
 * The base class shows the list from onInitImageUrlList in edit mode, and its save button passes
 * the current URL list to onRightBtnClick. That method posts a new entity carrying only that list,
 * with this fragment as the network callback. On success the cached profile takes the edited list,
 * an OK result is set for the opener and the page closes. On failure only the progress dialog is
 * dismissed.
 */
package com.mivatec.businesscard.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.mivatec.R;
import com.mivatec.businesscard.NameCardNetController;
import com.mivatec.businesscard.response.NameCardResponse;
import com.mivatec.models.UserCenter;
import com.mivatec.server.entity.ServerEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BusinessCardEditImageFragment extends BaseEditImageFragment<NameCardResponse> {

    @Override
    protected ArrayList<String> onInitImageUrlList() {
        ServerEntity serverEntity = UserCenter.instance().getMe().getServerEntity();
        ArrayList<String> list = null;
        if (serverEntity != null) {
            list = serverEntity.getImageList();
        }
        return list;
    }

    @Override
    protected boolean setIsEditMode() {
        return true;
    }

    @Override
    protected String onInitTitleRightBtnName() {
        return getString(R.string.save);

    }


    @Override
    protected String onInitTitleName() {
        return getString(R.string.gallery);
    }


    @Override
    protected void onHeadImageClick() {
        super.onHeadImageClick();
        MobclickAgent.onEvent(getActivity(), "Button_PersonalPhotoAlbum_AddFirstPhoto");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    protected void onRightBtnClick(View v, ArrayList<String> urlList) {
        // Only the image list is set on the new entity, so the request carries just the photos and
        // no other profile fields.
        ServerEntity entity = new ServerEntity();
        entity.setImageList(urlList);
        NameCardNetController.getInstance().postNameCardInfomation(this, entity);
        mProgressDlg.show();

    }

    @Override
    public void onSuccess(NameCardResponse result) {
        mProgressDlg.dismiss();
        // Converts the edited items back to plain URLs before storing them on the cached profile,
        // when there is one.
        ArrayList<String> list = entity2UrlList(mImageUrlList);
        ServerEntity serverEntity = UserCenter.instance().getMe().getServerEntity();
        if (serverEntity != null)
            serverEntity.setImageList(list);
        // The OK result is set before finishing, so the opener receives it when this page closes.
        setFragmentResult();
        finishFragment();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        mProgressDlg.dismiss();
        // The page is not finished here, so the user stays on the edited list and can press save
        // again.
        return false;
    }

    private void setFragmentResult() {
        setResult(NodeFragment.ResultType.OK);
    }
}
