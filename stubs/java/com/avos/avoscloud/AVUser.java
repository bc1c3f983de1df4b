// Stand-in for LeanCloud's com.avos.avoscloud.AVUser: users kept in LeanCloud's storage (see
// Store). Sign-up checks the name is free, log-in checks what was stored (password kept only as a
// salted hash), and the current user persists in the app's preferences until logOut.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

public class AVUser extends AVObject {
    private static final String PREFS = "avoscloud";
    private static final String KEY_CURRENT = "currentUser";
    private static AVUser current;

    public AVUser() {
        super("_User");
    }

    /** Credentials of a third-party platform, as handed to loginWithAuthData. */
    public static class AVThirdPartyUserAuth {
        final String accessToken;
        final String expiresAt;
        final String snsType;
        final String userId;

        public AVThirdPartyUserAuth(String accessToken, String expiresAt, String snsType, String userId) {
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
            this.snsType = snsType;
            this.userId = userId;
        }
    }

    public String getEmail() {
        return (String) get("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getUsername() {
        return (String) get("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String s = hex(salt);
        put("salt", s);
        put("password", hash(s, password));
    }

    public String getMobilePhoneNumber() {
        return (String) get("mobilePhoneNumber");
    }

    public void setMobilePhoneNumber(String phone) {
        put("mobilePhoneNumber", phone);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs() {
        return Store.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void setCurrent(AVUser user) {
        current = user;
        prefs().edit().putString(KEY_CURRENT, user.getObjectId()).commit();
    }

    /** The signed-up or logged-in user, also after a restart; null once logged out. */
    public static AVUser getCurrentUser() {
        if (current == null) {
            String id = prefs().getString(KEY_CURRENT, null);
            if (id != null) {
                AVUser user = new AVUser();
                user.setObjectId(id);
                if (Store.get().load(user)) {
                    current = user;
                }
            }
        }
        return current;
    }

    public static void logOut() {
        current = null;
        prefs().edit().remove(KEY_CURRENT).commit();
    }

    private static AVUser findBy(String key, Object value) {
        List<AVUser> users = AVQuery.<AVUser>getQuery("_User").whereEqualTo(key, value).find();
        return users.isEmpty() ? null : users.get(0);
    }

    private static void deliver(final LogInCallback<AVUser> callback, final AVUser user, final AVException e) {
        if (e == null) {
            setCurrent(user);
        }
        Store.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e == null ? user : null, e);
            }
        });
    }

    /**
     * Only the username is checked for duplicates; the service also rejects an email or mobile
     * number already in use, which this stub accepts.
     */
    public void signUpInBackground(final SignUpCallback callback) {
        AVException error = null;
        if (TextUtils.isEmpty(getUsername())) {
            error = new AVException(200, "Username is missing or empty");
        } else if (get("password") == null) {
            error = new AVException(201, "Password is missing or empty");
        } else if (findBy("username", getUsername()) != null) {
            error = new AVException(202, "Username has already been taken.");
        } else {
            Store.get().save(this);
            setCurrent(this);
        }
        final AVException e = error;
        Store.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    /**
     * Nothing on the device issues log-in SMS codes, so no code can match one: a known number
     * fails on its code, an unknown one on the number.
     */
    public static void loginBySMSCodeInBackground(String phone, String smsCode, LogInCallback<AVUser> callback) {
        AVUser user = findBy("mobilePhoneNumber", phone);
        deliver(callback, null, user == null ? new AVException(213, "Could not find user.")
                : new AVException(603, "Invalid SMS code."));
    }

    /**
     * The lookup and password check run on the caller's thread; the SDK performs log-in in the
     * background and only the callback timing matches.
     */
    public static void loginByMobilePhoneNumberInBackground(String phone, String password,
            LogInCallback<AVUser> callback) {
        AVUser user = findBy("mobilePhoneNumber", phone);
        AVException e = null;
        if (user == null) {
            e = new AVException(213, "Could not find user.");
        } else if (user.get("salt") == null || password == null
                || !hash((String) user.get("salt"), password).equals(user.get("password"))) {
            e = new AVException(210, "The username and password mismatch.");
        }
        deliver(callback, user, e);
    }

    /**
     * Logs in the user bound to this platform account; the first time, a user is created for it,
     * as the service does.
     */
    @SuppressWarnings("unchecked")
    public static void loginWithAuthData(AVThirdPartyUserAuth auth, LogInCallback<AVUser> callback) {
        String key = "authData_" + auth.snsType;
        AVUser user = null;
        for (AVUser u : AVQuery.<AVUser>getQuery("_User").find()) {
            Object data = u.get(key);
            if (data instanceof HashMap && auth.userId.equals(((HashMap<String, String>) data).get("uid"))) {
                user = u;
            }
        }
        if (user == null) {
            user = new AVUser();
            user.setUsername(auth.snsType + "_" + auth.userId);
        }
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("uid", auth.userId);
        data.put("access_token", auth.accessToken);
        data.put("expires_at", auth.expiresAt);
        user.put(key, data);
        Store.get().save(user);
        deliver(callback, user, null);
    }
}
