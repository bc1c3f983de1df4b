/*
 * Builds and fills one project cell for an EditImageGridAdapter: the cell shows the project's
 * title, a price line and its first image, and has a share button. showData stores the position as
 * the share button's tag, and a tap on that button passes the position to the child button
 * listener. The show-data listener hook is accepted but not kept.
 */
package com.mivatec.businesscard.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.http.ImageWorker;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.widget.adapter.EditImageGridAdapter;

import java.util.ArrayList;

public class ProjectEditViewHolder implements EditImageGridAdapter.ChildClickViewHolder<ServerEntity.ProjectInfo>, RippleView.OnDelayOnClickListner {
    private SimpleDraweeView mIvProject;
    private TextView mTvProjectName;
    private TextView mTvProjectPrice;
    private RippleView mRvShareBtn;
    private EditImageGridAdapter.OnChildBtnListener mListener;

    @Override
    public void setViewHolderOnShowDataListener(EditImageGridAdapter.ViewHolderOnShowDataListener listener) {
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View parent = layoutInflater.inflate(R.layout.namecard_project_item, null);
        findView(parent);
        // Wiring happens in createView, after findView has looked up mRvShareBtn.
        setShareIconClick(mRvShareBtn);
        return parent;
    }

    private void findView(View v) {
        mIvProject = (SimpleDraweeView) v.findViewById(R.id.project_icon);
        mTvProjectName = (TextView) v.findViewById(R.id.url_name);
        mTvProjectPrice = (TextView) v.findViewById(R.id.url_url);
        mRvShareBtn = (RippleView) v.findViewById(R.id.project_share_rv);
    }

    private void setShareIconClick(RippleView btn) {
        btn.setOnDelayOnClickListner(this);
    }

    @Override
    public void showData(int position, ArrayList<ServerEntity.ProjectInfo> itemData) {
        ServerEntity.ProjectInfo info = itemData.get(position);
        mRvShareBtn.setTag(position);
        mTvProjectName.setText(info.title);
        setPrice(mTvProjectPrice, info.priceValue, info.priceEarnest, info.priceBanlance);
        // Only the first image is loaded, and only when the list is non-empty.
        if (info.images != null && info.images.size() > 0) {
            ImageWorker.imageLoaderFromPathCatch(mIvProject, ImageWorker.ResizeOptionsEnum.GRID_ITEM_IMAGE, info.images.get(0));
        }
    }

    @Override
    public void setChildBtnLisener(EditImageGridAdapter.OnChildBtnListener onChildBtnListener) {
        // A null listener is ignored, so a listener set earlier stays in place.
        if (onChildBtnListener != null)
            mListener = onChildBtnListener;
    }

    /**
     * Shows the value with a ￥ prefix, e.g. "120" becomes "￥120"; a null or empty value shows the
     * pricing_hint string instead.
     */
    private void setPrice(TextView priceText, String value, String earnest, String balance) {
        if (!TextUtils.isEmpty(value)) {
            priceText.setText("￥" + value);
        } else {
            priceText.setText(MyApplication.appContext.getString(R.string.pricing_hint));
        }
    }

    @Override
    public void onRippleClick(View view) {
        // Checks the source view so that only share-button taps report a position.
        if (view == mRvShareBtn) {
            if (mListener != null) {
                int poition = (int) mRvShareBtn.getTag();
                mListener.onChildListener(poition);
            }
        }

    }
}
