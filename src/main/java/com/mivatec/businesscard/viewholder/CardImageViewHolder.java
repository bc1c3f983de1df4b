/*
 * Builds and fills one cell of an editable image grid for EditImageGridAdapter. createView
 * inflates the cell and wires the delete button, showData binds the ImageUriEntity at a given
 * position, and a tap on delete reports that position back through the child button listener. The
 * position is stored as the delete button's tag so the click handler knows which item the cell
 * currently shows.
 */
package com.mivatec.businesscard.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.businesscard.entity.ImageUriEntity;
import com.mivatec.http.ImageWorker;
import com.mivatec.utils.Utility;
import com.mivatec.widget.adapter.EditImageGridAdapter;

import java.util.ArrayList;

public class CardImageViewHolder implements EditImageGridAdapter.ChildClickViewHolder<ImageUriEntity>, RippleView.OnDelayOnClickListner {
    private SimpleDraweeView mIvEditImage;
    private RippleView mBtDelete;
    /**
     * Set by the adapter through setChildBtnLisener; delete taps are ignored while it is null.
     */
    private EditImageGridAdapter.OnChildBtnListener mOnDeleteListener;
    private EditImageGridAdapter.ViewHolderOnShowDataListener mViewHolderOnShowDataListener;

    @Override
    public void setViewHolderOnShowDataListener(EditImageGridAdapter.ViewHolderOnShowDataListener listener) {
        mViewHolderOnShowDataListener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // findView must run before setListener, because setListener uses the button that findView
        // looks up.
        View parent = layoutInflater.inflate(R.layout.card_image_edit_item_layout, null);
        findView(parent);
        setListener();
        return parent;
    }

    private void findView(View parent) {
        mBtDelete = (RippleView) parent.findViewById(R.id.card_image_edit_delete_bt);
        mIvEditImage = (SimpleDraweeView) parent.findViewById(R.id.card_image_edit_image);
    }

    private void setListener() {
        mBtDelete.setOnDelayOnClickListner(this);
    }

    @Override
    public void showData(int position, ArrayList<ImageUriEntity> itemData) {
        // Set on every bind, so when the cell is reused for another position, a delete tap reports
        // the new position rather than the old one.
        mBtDelete.setTag(position);
        ImageUriEntity entity = null;
        if (itemData != null) {
            entity = itemData.get(position);
            ImageWorker.imageLoader(mIvEditImage, ImageWorker.ResizeOptionsEnum.GRID_ITEM_IMAGE, entity.getImageURI());
            // images not yet uploaded are shown translucent
            if (!entity.isHasNetUrl()) {
                Utility.Image.setViewTranslucent(mIvEditImage);
            } else {
                Utility.Image.setViewOpaque(mIvEditImage);
            }
            // The delete button and the show-data callback apply only to entries that have a URI;
            // for other entries the button is hidden.
            if (entity.isHasURI()) {
                mBtDelete.setVisibility(View.VISIBLE);
                if (mViewHolderOnShowDataListener != null) {
                    mViewHolderOnShowDataListener.onShowData(position, entity, mIvEditImage);
                }
            } else {
                mBtDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setChildBtnLisener(EditImageGridAdapter.OnChildBtnListener onChildBtnListener) {
        mOnDeleteListener = onChildBtnListener;
    }

    @Override
    public void onRippleClick(View view) {
        if (mOnDeleteListener != null) {
            int poition = (int) mBtDelete.getTag();
            mOnDeleteListener.onChildListener(poition);
        }
    }
}
