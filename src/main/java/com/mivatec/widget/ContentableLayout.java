/*
 * Shows a ContentableModel's items as child views and keeps the model's item list in step with
 * them. setModel stores the model and the scroll view, requests content and adds each returned
 * item. onClick, for the add-image and add-text ids, appends a new item and scrolls down. Each
 * item's delete image removes both its view and its model entry. setModel must run first, because
 * every other method uses the stored model.
 */
package com.mivatec.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mivatec.R;
import com.mivatec.models.ContentModel;
import com.mivatec.models.ContentableModel;

import java.util.ArrayList;
import java.util.List;

public class ContentableLayout extends LinearLayout implements View.OnClickListener{
	private ContentableModel models;
	
	private ScrollView scrollview;
	
	public ContentableLayout(Context context) {
		this(context, null, 0);
	}
	
	public ContentableLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	public ContentableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	@SuppressWarnings("deprecation")
	public void setModel(final ContentableModel models, ScrollView scrollview){
		this.models = models;
		this.scrollview = scrollview;
		this.models.requestContent(new ContentableModel.Callback() {
			
			@Override
			public void onSuccess(ArrayList<ContentModel> models) {
				for(int i = 0; i< models.size(); i++){
					addItem(models.get(i), false);
				}
			}
		});
	}
	
	/**
	 * Appends the view and registers the item with the model in one place, so the views and the
	 * model's list grow together. The flag is true only for items added through onClick and false
	 * for loaded ones.
	 */
	private void addItem(final ContentModel item, boolean cliked){
		View view = item.generateView(getContext(), this, cliked);
		view.findViewById(R.id.image_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delItem(item);
			}
		});
		addView(view);
		models.addContent(item);
	}
	
	public void delItem(ContentModel item){
		removeView(item.getView());
		models.removeContent(item);
	}
	
	public boolean receviedImage(String url){
		List<ContentModel> items = models.getContent();
		for(ContentModel item: items){
			item.receviedImage(url);
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		ContentModel model = null;
		models.getContent().size();
		switch(v.getId()){
			case R.id.add_image:
				model = new ContentModel();
				// The new item's order is one above the model's current maximum, so a maximum of 3
				// gives 4 and the item sorts after everything already shown.
				model.setType(ContentModel.TYPE_IMAGE).setOrder(models.getMaxOrder() + 1);
				model.setRelation(models.getRemoteId());
				break;
			case R.id.add_text:
				model = new ContentModel();
				model.setType(ContentModel.TYPE_TEXT).setOrder(models.getMaxOrder() + 1);
				model.setRelation(models.getRemoteId());
				break;
		}
		addItem(model, true);
		scrollview.fullScroll(View.FOCUS_DOWN);
	}

}
