// Stand-in for LeanCloud's com.avos.avoscloud.AVObject: an object of a named class, saved to,
// refreshed from and deleted in LeanCloud's storage (see Store); callbacks arrive on the main thread.
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;

public class AVObject {
    final String className;
    String objectId;
    Date createdAt;
    final HashMap<String, Object> data = new HashMap<String, Object>();

    public AVObject(String className) {
        this.className = className;
    }

    /** Objects of the user class are AVUsers, as the SDK hands them out. */
    static AVObject create(String className) {
        return "_User".equals(className) ? new AVUser() : new AVObject(className);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    /**
     * The save runs on the caller's thread here and only the callback is posted, whereas the SDK
     * saves in the background.
     */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            Store.get().save(this);
        } catch (RuntimeException e) {
            error = new AVException(1, e.getMessage());
        }
        final AVException e = error;
        Store.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    public void deleteInBackground() {
        if (objectId != null) {
            Store.get().delete(this);
        }
    }

    public void refreshInBackground(final RefreshCallback<AVObject> callback) {
        final AVException e = objectId != null && Store.get().load(this) ? null
                : new AVException(101, "Object is not found.");
        Store.post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVObject.this, e);
            }
        });
    }
}
