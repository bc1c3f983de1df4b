/*
 * Extends the user-bound model with a cover, a description, an image count and an in-memory list
 * of ContentModel items. Saving first saves each item and recounts the images, and adding or
 * removing an item fires a generic change with an empty key. requestContent fetches the items
 * whose relation equals this model's remote id, in ascending order, and hands them to a callback
 * without adding them to the list.
 */
package com.mivatec.models;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.mivatec.utils.LOG;
import com.mivatec.utils.Utility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContentableModel extends UserableModel {
	public static final String KEY_COVER = "cover";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_UNMBEROFIMAGES = "numberOfImages";
	private List<ContentModel> contents = new LinkedList<ContentModel>();

	public int getNumberOfImages() {
		return (Integer) getValue(KEY_UNMBEROFIMAGES);
	}

	@Override
	protected void onInitData() {
		// Starts the count at 0 so that getNumberOfImages can unbox it on a new model; contents is
		// not yet initialized when this runs.
		setNumberOfImages(0);
	}

	public ContentableModel setNumberOfImages(int numberOfImages) {
		setValue(KEY_UNMBEROFIMAGES, numberOfImages);
		return this;
	}

	@Override
	protected void onSave() {
		super.onSave();

		// Runs before this model's own background save, so the recount is stored with it, while
		// each item saves on its own. For example, three items of which two are images give
		// numberOfImages 2.
		if (contents != null) {
			int images = 0;
			for (ContentModel content : contents) {
				content.save();
				if (content.getType() == ContentModel.TYPE_IMAGE) {
					images += 1;
				}
			}
			setNumberOfImages(images);
		}

	}

	public String toString() {
		return super.toString() + "  getCover():" + getCover();
	}

	public int maxOrder = 0;

	public void addContent(ContentModel content) {
		if (contents != null) {
			contents.add(content);
		}
		// Keeps the largest order seen, and removing an item does not lower it, so adding orders
		// 1, 4 and then 2 leaves 4.
		maxOrder = maxOrder > content.getOrder() ? maxOrder : content.getOrder();
		onDataChange("", null, null);
	}

	public void removeContent(ContentModel content) {
		if (contents != null) {
			// An empty relation no longer matches this model's remote id, so requestContent stops
			// returning the item.
			content.setRelation(""); // 和本地关联去掉
			content.save();

			contents.remove(content);
		}
		int oldN = getNumberOfImages() - 1;
		onDataChange("", null, null);
	}

	/**
	 * 事件描述信息
	 */
	public String getDescription() {
		return (String) getValue(KEY_DESCRIPTION);
	}

	public ContentableModel setDescription(String description) {
		setValue(KEY_DESCRIPTION, description);
		return this;
	}

	/**
	 * 当前内容的最大序号
	 */
	public Integer getMaxOrder() {
		return maxOrder;
	}

	/**
	 * 默认显示的图片url
	 */
	public String getCover() {
		return (String) getValue(KEY_COVER);
	}

	public ContentableModel setCover(String cover) {
		setValue(KEY_COVER, cover);
		return this;
	}

	@Override
	protected void onParse(Map data) {
		super.onParse(data);
		// setValue skips nulls, so a missing cover or description keeps the current value.
		setCover((String) data.get(KEY_COVER));
		setDescription((String) data.get(KEY_DESCRIPTION));

		// A missing numberOfImages becomes 0.
		Integer numberOfImages = (Integer) data.get(KEY_UNMBEROFIMAGES);
		setNumberOfImages(numberOfImages != null ? numberOfImages : 0);
	}

	public List<ContentModel> getContent() {
		return contents;
	}

	public void requestContent(final Callback callback) {
		String rid = getRemoteId();
		LOG.i("pp.data", String.format(" requestContent %s ", rid));
		// With no remote id nothing is queried and the callback is never called; a failed query
		// also leaves it uncalled.
		if (!Utility.Strings.isEmptyString(rid)) {
			AVQuery<AVObject> query = AVQuery.getQuery("Content");
			query.whereEqualTo(ContentModel.KEY_RELATION, getRemoteId());
			query.orderByAscending(ContentModel.KEY_ORDER);
			query.findInBackground(new FindCallback<AVObject>() {
				public void done(List<AVObject> parseObjects, AVException e) {
					if (e == null) {
						// 查询成功
						ArrayList<ContentModel> contents = new ArrayList<ContentModel>(parseObjects.size());
						for (int i = 0; i < parseObjects.size(); i++) {
							AVObject obj = parseObjects.get(i);
							ContentModel content = new ContentModel();
							content.parse(obj);
							contents.add(content);
						}
						callback.onSuccess(contents);
					} else {
						// 查询失败
						e.printStackTrace();
					}
				}
			});
		}
	}

	public interface Callback {
		void onSuccess(ArrayList<ContentModel> contents);
	}

}
