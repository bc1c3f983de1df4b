// Part of the stand-in for the LeanCloud SDK (com.avos.avoscloud): the client of LeanCloud's
// storage, which the stand-in server plays at https://leancloud.example (stubs/server, area
// LeanCloud), so that the app and the merchant server read one store. Objects travel as JSON in
// the manner of LeanCloud's REST API (a field that points at another object as a Pointer, the
// dates as ISO text); each call blocks its thread, and callbacks are posted to the main thread as
// the SDK does.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Store {
    static final String SERVER = "https://leancloud.example/1.1/";
    private static Store instance;
    private static Handler main;

    private Store() {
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
            instance = new Store();
        }
        return instance;
    }

    static synchronized void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    /** Sends a request to the service; the answer's JSON, or null when it answers 404. */
    static JSONObject call(String method, String path, String type, byte[] body) {
        try {
            // No X-LC-Id or X-LC-Key header is sent here, while LeanCloud's REST API asks for the
            // app's id and key on every request.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            if (status == 404) {
                return null;
            }
            if (status >= 400) {
                throw new IllegalStateException(status + " " + bytes.toString("UTF-8"));
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject call(String method, String path, JSONObject body) {
        return call(method, path, "application/json", body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Saves a new object under the id the service gives it, or writes the fields of a stored one. */
    synchronized void save(AVObject o) {
        JSONObject fields = (JSONObject) encode(o.data);
        if (o.objectId != null) {
            if (call("PUT", "classes/" + o.className + "/" + o.objectId, fields) == null) {
                throw new IllegalStateException("Object is not found.");
            }
            return;
        }
        JSONObject answer = call("POST", "classes/" + o.className, fields);
        o.objectId = answer.optString("objectId");
        o.createdAt = date(answer.optString("createdAt"));
    }

    /** Fills o with the stored fields of its id; false when no such object is stored. */
    synchronized boolean load(AVObject o) {
        JSONObject stored = call("GET", "classes/" + o.className + "/" + o.objectId, null);
        if (stored == null) {
            return false;
        }
        fill(o, stored);
        return true;
    }

    synchronized void delete(AVObject o) {
        call("DELETE", "classes/" + o.className + "/" + o.objectId, null);
    }

    /** Every stored object of a class, in the order they were created. */
    synchronized List<AVObject> all(String className) {
        List<AVObject> list = new ArrayList<AVObject>();
        JSONArray results = call("GET", "classes/" + className, null).optJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            AVObject o = AVObject.create(className);
            fill(o, results.optJSONObject(i));
            list.add(o);
        }
        return list;
    }

    private static Date date(String iso) {
        return new Date(Instant.parse(iso).toEpochMilli());
    }

    /** Sets o's id, creation date and fields from the JSON of the service. */
    private static void fill(AVObject o, JSONObject json) {
        o.data.clear();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if ("objectId".equals(key)) {
                o.objectId = json.optString(key);
            } else if ("createdAt".equals(key)) {
                o.createdAt = date(json.optString(key));
            } else if (!"updatedAt".equals(key) && !"__type".equals(key) && !"className".equals(key)) {
                o.data.put(key, decode(json.opt(key)));
            }
        }
    }

    private static Object encode(Object value) {
        try {
            if (value instanceof AVObject) {
                AVObject o = (AVObject) value;
                return new JSONObject().put("__type", "Pointer").put("className", o.className).put("objectId", o.objectId);
            }
            if (value instanceof Map) {
                JSONObject json = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    json.put(String.valueOf(e.getKey()), encode(e.getValue()));
                }
                return json;
            }
            if (value instanceof List) {
                JSONArray json = new JSONArray();
                for (Object item : (List<?>) value) {
                    json.put(encode(item));
                }
                return json;
            }
            return value;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A Pointer becomes the object it points at (with its fields when the service sent them). */
    private static Object decode(Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            if ("Pointer".equals(json.optString("__type"))) {
                AVObject o = AVObject.create(json.optString("className"));
                fill(o, json);
                return o;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(json.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < json.length(); i++) {
                list.add(decode(json.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
