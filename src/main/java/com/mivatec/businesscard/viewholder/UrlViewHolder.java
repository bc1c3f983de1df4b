/*
 * Builds and fills one link row for an EditImageGridAdapter, showing a ServerEntity.Url's name and
 * address next to a delete button. The row position is kept as the delete button's tag, so a tap
 * reports it through the child button listener; the show-data hook is ignored.
 */
package com.mivatec.businesscard.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.widget.adapter.EditImageGridAdapter;

import java.util.ArrayList;

public class UrlViewHolder implements EditImageGridAdapter.ChildClickViewHolder<ServerEntity.Url>, RippleView.OnDelayOnClickListner {
    private TextView mName;
    private TextView mUrl;
    private RippleView mDelete;
    private EditImageGridAdapter.OnChildBtnListener mOnDeleteListener;

    @Override
    public void setViewHolderOnShowDataListener(EditImageGridAdapter.ViewHolderOnShowDataListener listener) {

    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View parent = layoutInflater.inflate(R.layout.business_url_item, null);
        findView(parent);
        setListener();
        return parent;
    }

    private void setListener() {
        mDelete.setOnDelayOnClickListner(this);
    }

    @Override
    public void showData(int position, ArrayList<ServerEntity.Url> itemData) {
        // The tag is set before the range check, so a delete tap reports even a position that lies
        // outside the list.
        mDelete.setTag(position);
        ServerEntity.Url url = null;
        // A null list or an out-of-range position leaves the text views as they were, e.g.
        // position 3 of a three-item list shows nothing new.
        if (itemData != null && position >= 0 && position < itemData.size()) {
            url = itemData.get(position);
            mName.setText(url.urls_name);
            mUrl.setText(url.urls);
        }

    }

    @Override
    public void setChildBtnLisener(EditImageGridAdapter.OnChildBtnListener onChildBtnListener) {
        mOnDeleteListener = onChildBtnListener;
    }

    private void findView(View view) {
        mName = (TextView) view.findViewById(R.id.url_name);
        mUrl = (TextView) view.findViewById(R.id.url_url);
        mDelete = (RippleView) view.findViewById(R.id.delete_rippleview);
    }

    @Override
    public void onRippleClick(View view) {
        if (mOnDeleteListener != null) {
            int poition = (int) mDelete.getTag();
            mOnDeleteListener.onChildListener(poition);
        }
    }
}
