/*
 * Base model for records owned by a user: it keeps the owner as a User and maps it to and from the
 * stored "user" field holding an AVUser.
 */
package com.mivatec.models;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

public class UserableModel extends BaseModel {

	public final static String KEY_USER_OWNER = "user";

	/**
	 * After the base parse, the stored owner AVUser is wrapped in a new User each time.
	 */
	@Override
	protected void onParse(AVObject object) {
		super.onParse(object);
		AVUser avuser = (AVUser) getValue(KEY_USER_OWNER);
		user = (User) new User().parse(avuser);
	}

	/**
	 * A null owner leaves the stored field as it was; otherwise the owner's underlying object is
	 * written back.
	 */
	@Override
	protected void onSave() {
		super.onSave();
		if (user != null) {
			setValue(KEY_USER_OWNER, user.mObject);
		}
	}

	private User user;

	public User getOwner() {
		return user;
	}

	public UserableModel setOwner(User usr) {
		this.user = usr;
		return this;
	}

}
