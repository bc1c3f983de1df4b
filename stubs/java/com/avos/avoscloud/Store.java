// Part of the stand-in for the LeanCloud SDK (com.avos.avoscloud): the device-local store that
// takes the place of the LeanCloud service. Objects of every class live in one SQLite table of the
// app's own database "avoscloud.db", their fields serialized as one value; callbacks are posted to
// the main thread as the SDK does.
package com.avos.avoscloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store extends SQLiteOpenHelper {
    private static Store instance;
    private static Handler main;

    /** A field that points at another object is stored as its class and id. */
    private static class Pointer implements Serializable {
        final String className;
        final String objectId;

        Pointer(String className, String objectId) {
            this.className = className;
            this.objectId = objectId;
        }
    }

    private Store(Context context) {
        super(context, "avoscloud.db", null, 1);
    }

    /** The app never initialises the SDK, so the store finds the running application itself. */
    static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized Store get() {
        if (instance == null) {
            instance = new Store(context());
        }
        return instance;
    }

    static synchronized void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE objects (objectId TEXT PRIMARY KEY, className TEXT NOT NULL,"
                + " createdAt INTEGER, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts a new object under a fresh id, or writes the fields of a known one. */
    synchronized void save(AVObject o) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues v = new ContentValues();
            v.put("data", encode(o.data));
            if (o.objectId != null && db.update("objects", v, "objectId = ?", new String[]{o.objectId}) > 0) {
                return;
            }
            if (o.objectId == null) {
                o.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            }
            v.put("objectId", o.objectId);
            v.put("className", o.className);
            o.createdAt = new Date();
            v.put("createdAt", o.createdAt.getTime());
            db.insertOrThrow("objects", null, v);
        } finally {
            close();
        }
    }

    /** Fills o with the stored fields of its id; false when no such object is stored. */
    synchronized boolean load(AVObject o) {
        try {
            Cursor c = getReadableDatabase().query("objects", null, "objectId = ? AND className = ?",
                    new String[]{o.objectId, o.className}, null, null, null);
            try {
                if (!c.moveToFirst()) {
                    return false;
                }
                fill(o, c, true);
                return true;
            } finally {
                c.close();
            }
        } finally {
            close();
        }
    }

    synchronized void delete(String objectId) {
        try {
            getWritableDatabase().delete("objects", "objectId = ?", new String[]{objectId});
        } finally {
            close();
        }
    }

    /** Every stored object of a class, in the order they were created. */
    synchronized List<AVObject> all(String className) {
        List<AVObject> list = new ArrayList<AVObject>();
        try {
            Cursor c = getReadableDatabase().query("objects", null, "className = ?",
                    new String[]{className}, null, null, "createdAt");
            try {
                while (c.moveToNext()) {
                    AVObject o = AVObject.create(className);
                    fill(o, c, true);
                    list.add(o);
                }
            } finally {
                c.close();
            }
        } finally {
            close();
        }
        return list;
    }

    private void fill(AVObject o, Cursor c, boolean withPointers) {
        o.objectId = c.getString(c.getColumnIndexOrThrow("objectId"));
        o.createdAt = new Date(c.getLong(c.getColumnIndexOrThrow("createdAt")));
        o.data.clear();
        for (Map.Entry<String, Object> e : decode(c.getBlob(c.getColumnIndexOrThrow("data"))).entrySet()) {
            Object value = e.getValue();
            if (value instanceof Pointer) {
                // A pointed-at object comes with its own fields, one level deep.
                Pointer p = (Pointer) value;
                AVObject target = AVObject.create(p.className);
                target.objectId = p.objectId;
                if (withPointers) {
                    Cursor t = getReadableDatabase().query("objects", null, "objectId = ?",
                            new String[]{p.objectId}, null, null, null);
                    try {
                        if (t.moveToFirst()) {
                            fill(target, t, false);
                        }
                    } finally {
                        t.close();
                    }
                }
                value = target;
            }
            o.data.put(e.getKey(), value);
        }
    }

    private static byte[] encode(Map<String, Object> data) {
        HashMap<String, Object> copy = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object value = e.getValue();
            if (value instanceof AVObject) {
                AVObject o = (AVObject) value;
                value = new Pointer(o.className, o.objectId);
            }
            copy.put(e.getKey(), value);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(copy);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("a field holds a value that cannot be stored", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> decode(byte[] blob) {
        try {
            return (Map<String, Object>) new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
