/*
 * Wraps one backend AVObject as a model: the constructor runs onInitObject then onInitData,
 * getters and setters read and write keys on the wrapped object, and save, refresh and delete hand
 * it to background calls. Each accepted setValue change and each successful refresh notify the
 * registered delegates synchronously, on the calling or callback thread.
 */
package com.mivatec.models;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.RefreshCallback;
import com.avos.avoscloud.SaveCallback;
import com.mivatec.utils.LOG;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * AVObject包装类
 */
public abstract class BaseModel  {
	public static final String KEY_FETCH_DATA = "_fetch";
	protected AVObject mObject;

	private long sqliteId; // 本地的id

	protected void onInitObject() {
		// The default table name is the runtime class's simple name, so a subclass that does not
		// override this gets a table of its own name.
		String tableName = this.getClass().getSimpleName();
		this.mObject = new AVObject(tableName);
	}

	protected void onInitData() {

	}

	public BaseModel() {
		// These hooks run inside the superclass constructor, before any subclass field
		// initializers, so overrides must not rely on subclass fields that have initializers.
		onInitObject();
		onInitData();
	}

	public String toString() {
		return " getRemoteId():" + getRemoteId();
	}

	/**
	 * 服务器端的id
	 */
	public String getRemoteId() {
		return this.mObject.getObjectId();
	}

	public BaseModel setRemoteId(String remoteId) {
		this.mObject.setObjectId(remoteId);
		return this;
	}

	/**
	 * sqlite中的id
	 */
	public long getSqliteId() {
		return this.sqliteId;
	}

	/**
	 * 设置SQLite表中的ID
	 */
	public void setSqliteId(long sqliteId) {
		this.sqliteId = sqliteId;
	}

	/**
	 * 用AVObject初始化Model对象
	 */
	public BaseModel parse(final AVObject obj) {
		// Replaces the wrapped object outright, so values set before parsing are dropped.
		this.mObject = obj;
		onParse(obj);
		return this;
	}

	/**
	 * 将map类型中的数据解析的Model中
	 */
	@SuppressWarnings("unchecked")
	public BaseModel parse(final Object data) {
		// Throws ClassCastException when data is not a Map.
		Map<String, Object> data1 = (Map<String, Object>) data;
		onParse(data1);
		return this;
	}

	protected void onParse(AVObject data) {

	}
	@SuppressWarnings("rawtypes")
	protected void onParse(Map data1) {
		setRemoteId((String)data1.get("objectId"));
	}

	protected void onSave() {

	}

	public Date getCreatedDate() {
		return this.mObject.getCreatedAt();
	}

	/**
	 * 根据objectId刷新数据, 刷新完成,读入
	 */
	public void refresh() {
		mObject.refreshInBackground(new RefreshCallback<AVObject>() {

			@Override
			public void done(AVObject obj, AVException e) {
				LOG.i("pp.data", String.format(" refresh %s scuess ", BaseModel.this.getClass()));
				if (e != null) {
					e.printStackTrace();
				} else {
					// The KEY_FETCH_DATA key with null values tells delegates the whole object may
					// have changed; on failure no delegate is told.
					onDataChange(KEY_FETCH_DATA, null, null);
				}
			}

		});
	}

	/**
	 * 删除数据
	 */
	public void delete() {
		mObject.deleteInBackground();
	}
	
	/**
	 * 存储数据
	 */
	public void save() {
		save(new SaveCallback() {
			@Override
			public void done(AVException e) {
				if (e != null) {
					e.printStackTrace();
				} else {
					onSaveSuccess();
				}
			}
		});
	}
	
	public void save(SaveCallback callback){
		// onSave runs first so subclasses can copy pending data into the object before it is
		// queued for saving.
		onSave();
		mObject.saveInBackground(callback);
	}

	public Object getValue(String key) {
		return this.mObject.get(key);
	}

	public void setValue(String key, Object value) {
		Object oldValue = mObject.get(key);
		// Null values are never stored, and equal values are skipped without notifying, so calling
		// setValue("title", "a") twice fires one change.
		if (value != null && !value.equals(oldValue)) {
			mObject.put(key, value);
			onDataChange(key, oldValue, value);
		}
	}

	/**
	 * 单个数据成功存储时进行通知
	 */
	protected void onSaveSuccess() {
		
	}

	protected void onDataChange(String key, Object oldValue, Object newValue) {
		// Delegates must not register or unregister from inside onDataChanged, since changing the
		// list while it is iterated throws ConcurrentModificationException.
		for (DataDelegate delegate : mDataDelegate) {
			delegate.onDataChanged(this, key, oldValue, newValue);
		}
	}

	/**
	 * Duplicates are allowed, so a delegate registered twice is called twice and one unregister
	 * removes only one copy.
	 */
	private List<DataDelegate> mDataDelegate = new LinkedList<DataDelegate>();

	public void registerDataChange(DataDelegate delegate) {
		mDataDelegate.add(delegate);
	}

	public void unregisterDataChange(DataDelegate delegate) {
		mDataDelegate.remove(delegate);
	}

	public void unregisterAllDataChange() {
		mDataDelegate.clear();
	}

	/**
	 * 数据变化通知
	 */
	public interface DataDelegate {
		public void onDataChanged(BaseModel model, String key, Object odlValue, Object newValue);
	}

}
