/*
 * Builds and fills one list row for a project. createView inflates the row and keeps its child
 * views in fields, then showData writes the project at the given position into them. createView
 * must therefore run on a holder before showData.
 */
package com.mivatec.tabmodel.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivatec.R;
import com.mivatec.http.ImageWorker;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.widget.adapter.BaseListAdapter;

import java.util.ArrayList;

public class ServerListViewHolder implements BaseListAdapter.ViewHolderBase<ServerEntity.ProjectInfo> {

	private TextView mTxBottom;
	private SimpleDraweeView mVbg;
	private View mCoverView;

	@Override
	public View createView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.server_list_item_layout, null);
		mTxBottom = (TextView) v.findViewById(R.id.server_list_item_tv_bottom);
		mCoverView = v.findViewById(R.id.server_list_item_cover);
		mVbg = (SimpleDraweeView) v.findViewById(R.id.server_list_item_im_bg);
		return v;
	}

	@Override
	public void showData(int position, ArrayList<ServerEntity.ProjectInfo> itemData) {

		ServerEntity.ProjectInfo info = itemData.get(position);
		setProjectImage(info.images);
		// The project title is shown with a fixed suffix appended.
		mTxBottom.setText(info.title + "｜收款");
	}

	/**
	 * Loads only the first image URL, sized with the head-image option; a null or empty list loads
	 * nothing.
	 */
	public void setProjectImage(ArrayList<String> images) {
		if (images != null && images.size() > 0) {
			ImageWorker.imageLoader(mVbg, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, images.get(0));
		}
	}
}
