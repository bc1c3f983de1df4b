/*
 * A single piece of a content list, stored in the Content table: either text or an image URL, plus
 * its position and the remote id of the model it belongs to. generateView inflates a layout for
 * the type and keeps the view. For text, onSave copies the view's text back before saving. For
 * images, a tap or an edit request opens the gallery, and receviedImage later stores and shows the
 * picked image.
 */
package com.mivatec.models;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.avos.avoscloud.AVObject;
import com.mivatec.R;
import com.mivatec.image.ImageCacheManager;
import com.mivatec.image.ImageSize;
import com.mivatec.utils.Utility;
import com.mivatec.widget.SelectPhotoHelper;

import java.util.Random;

/**
 * 此类定义了内容的基础结构 content的显示需要遵循一定的顺序，此类进行相关的定义
 */

public class ContentModel extends BaseModel {
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_TEXT = 1;

	public static final String KEY_CONTENT = "content";
	public static final String KEY_TYPE = "type";
	public static final String KEY_ORDER = "order";
	public static final String KEY_RELATION = "relation";

	@Override
	protected void onInitObject() {
		// The table name is fixed whatever the subclass. This runs from the BaseModel constructor,
		// and requestKey has no initializer, so the random value in 0 to 59999 survives.
		mObject = new AVObject("Content");
		requestKey = new Random().nextInt(60000);
	}

	/**
	 * 内容
	 * 
	 * 对于图片类型，存储的是图片的url
	 */
	public String getContent() {
		return (String) getValue(KEY_CONTENT);
	}

	public ContentModel setContent(String content) {
		setValue(KEY_CONTENT, content);
		return this;
	}

	public String getRelation() {
		return (String) getValue(KEY_RELATION);
	}

	public ContentModel setRelation(String relation) {
		setValue(KEY_RELATION, relation);
		return this;
	}

	/**
	 * 类型 文本或者图片
	 * 
	 * @see ContentModel#TYPE_IMAGE
	 * @see ContentModel#TYPE_TEXT
	 */
	public int getType() {
		// The type must be set before this is called, since a missing value cannot be unboxed to
		// int; the same holds for getOrder.
		return (Integer) getValue(KEY_TYPE);
	}

	public ContentModel setType(int type) {
		setValue(KEY_TYPE, type);
		return this;
	}

	/**
	 * 当前元素所在的行数
	 * 
	 * @return
	 */
	public int getOrder() {
		return (Integer) getValue(KEY_ORDER);
	}

	public ContentModel setOrder(int order) {
		setValue(KEY_ORDER, order);
		return this;
	}

	/**
	 * 文本类型先将数据从界面中取出来，再进行持久化
	 */
	@Override
	protected void onSave() {
		super.onSave();
		// Image items keep the URL stored by receviedImage; without a view, the stored text is
		// left as it is.
		if (view != null && TYPE_TEXT == getType()) {
			TextView text = (TextView) view.findViewById(R.id.text);
			setContent(text.getText().toString());
		}

	}

	/**
	 * 当前元素的视图
	 */
	private View view;
	/**
	 * 随机生成的请求标识
	 */
	private int requestKey;

	public View getView() {
		return view;
	}

	public View generateView(Context context, ViewGroup parent, boolean requestChooseImageIfEdit) {
		View v = null;
		// Any type other than text or image leaves the view null.
		switch (getType()) {
		case TYPE_TEXT: {
			v = LayoutInflater.from(context).inflate(R.layout.include_dynamic_item_text, parent, false);
			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(getContent());
		}
			break;
		case TYPE_IMAGE: {
			v = LayoutInflater.from(context).inflate(R.layout.include_dynamic_item_image, parent, false);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					requestChooseImage();
				}
			});
			NetworkImageView image = (NetworkImageView) v.findViewById(R.id.image);
			image.setImageUrl(getContent(), ImageCacheManager.instance().getImageLoader());
		}
			break;
		default:
			break;
		}
		// Stored before requestChooseImage, which takes the Activity from this view's context, so
		// for image items the context passed in must be an Activity.
		this.view = v;

		if (getType() == TYPE_IMAGE && requestChooseImageIfEdit) {
			requestChooseImage();
		}

		return v;
	}

	private boolean isClickedToChooseImage;

	private void requestChooseImage() {
		// The flag lets only the item that opened the gallery accept the next returned image.
		isClickedToChooseImage = true;
		Activity activity = (Activity) view.getContext();
		SelectPhotoHelper.openGallery(activity, SelectPhotoHelper.GalleryMode.SINGLE_IMAGE_MODE);
	}

	public boolean receviedImage(String imageLocalUrl) {
		if (getType() == TYPE_IMAGE && isClickedToChooseImage) {
			isClickedToChooseImage = false;
			// The raw local URL is what gets saved, while the view shows a square-thumbnail URL
			// built from it.
			setContent(imageLocalUrl);
			ImageSize imageSize = Utility.Size.generateImageSizeThumbSquare();
			String url = Utility.Strings.formatImageUrl(imageLocalUrl, imageSize.getWidth(), imageSize.getHeight(),
					75);
			NetworkImageView image = (NetworkImageView) view.findViewById(R.id.image);
			image.setImageUrl(url, ImageCacheManager.instance().getImageLoader());
		}
		// Returns false whether or not the image was taken.
		return false;
	}

}
