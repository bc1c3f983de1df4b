/*
 * Part of the stand-in server (see StubServer): the module generation's accounts. Users are seeded
 * from data/accounts.json and added by registration. Passwords arrive RSA-encrypted (Base64) and are
 * decrypted with rsa_private.txt. An SMS code is issued per request, written to the phone's inbox
 * target/sms/<telephone>, and accepted once at registration or password reset. The WeChat side
 * turns an auth code "<openid>.<nonce>" (accepted once) into that WeChat user: the seeded "wechat"
 * users, or for any other openid a WeChat user known only by it. Feedback is kept in memory.
 */
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class Accounts {
    static final String OK = "000000";
    static final String SHOPAPP = "/user-center-web/shopapp/user/";
    static Map<String, Object> config;
    /** Users by uid, each a map of the fields the app reads (plus password). */
    static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<>();
    /** Issued SMS codes by messageId: {telephone, code}. */
    static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    /** WeChat users by openid, and the auth codes already used. */
    static final Map<String, Map<String, Object>> WECHAT = new ConcurrentHashMap<>();
    static final Set<String> USED_AUTH_CODES = ConcurrentHashMap.newKeySet();
    static final List<Map<String, Object>> FEEDBACK = Collections.synchronizedList(new ArrayList<>());
    static final SecureRandom RANDOM = new SecureRandom();
    static PrivateKey rsaKey;
    static int nextUid = 20001;

    @SuppressWarnings("unchecked")
    static void register() {
        config = (Map<String, Object>) StubServer.data("accounts.json");
        for (Object u : (List<Object>) config.get("users")) {
            store((Map<String, Object>) u);
        }
        for (Object w : (List<Object>) config.get("wechat")) {
            WECHAT.put((String) ((Map<String, Object>) w).get("openid"), (Map<String, Object>) w);
        }
        try {
            rsaKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder()
                    .decode(Files.readAllBytes(StubServer.dir.resolve("rsa_private.txt")))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.ROUTES.put("/common/sp/third/android.html",
                r -> ok(StubServer.map("wxAppId", config.get("wxAppId"))));
        StubServer.ROUTES.put("/user-center-web/app/user/flashingscreen.html", Accounts::flashingScreen);
        StubServer.ROUTES.put(SHOPAPP + "sendcheckcode.html", Accounts::sendCode);
        StubServer.ROUTES.put(SHOPAPP + "register.html", Accounts::register);
        StubServer.ROUTES.put(SHOPAPP + "login.html", Accounts::login);
        StubServer.ROUTES.put(SHOPAPP + "bindaccount.html", Accounts::bind);
        StubServer.ROUTES.put(SHOPAPP + "setpassword.html", Accounts::setPassword);
        StubServer.ROUTES.put(SHOPAPP + "updateuser.html", Accounts::update);
        StubServer.ROUTES.put(SHOPAPP + "queryuser.html", r -> USERS.containsKey(r.get("uid"))
                ? ok(profile(USERS.get(r.get("uid")))) : fail("100001", "用户不存在"));
        StubServer.ROUTES.put("/common/wx/wx_login/android.html", r -> {
            Map<String, Object> w = wechat(r.get("code"));
            return w == null ? fail("100008", "微信授权失败") : ok(w);
        });
        StubServer.ROUTES.put("/feedback/submit", r -> {
            if (r.get("detail").isEmpty() || r.get("digest").isEmpty()) {
                return StubServer.map("ret", "FAIL");
            }
            Map<String, Object> f = StubServer.map("uid", r.get("merchantCode"), "digest", r.get("digest"),
                    "detail", r.get("detail"));
            FEEDBACK.add(f);
            return StubServer.map("ret", "SUCCESS", "data", f);
        });
    }

    static Map<String, Object> ok(Object data) {
        return StubServer.map("retCode", OK, "retMsg", "成功", "data", data);
    }

    static Map<String, Object> fail(String code, String msg) {
        return StubServer.map("retCode", code, "retMsg", msg);
    }

    static void store(Map<String, Object> user) {
        user.putIfAbsent("chatPassWord", Long.toHexString(RANDOM.nextLong()));
        USERS.put((String) user.get("uid"), user);
    }

    /** A stored uid gets a fresh session token, which is the upload token it works with; any other uid must log in again. */
    static Object flashingScreen(StubServer.Req r) throws Exception {
        Map<String, Object> user = USERS.get(r.get("uid"));
        if (user == null) {
            return fail("100001", "用户未登录");
        }
        String token = Uploads.token();
        user.put("token", token);
        return ok(StubServer.map("uid", user.get("uid"), "token", token, "isNeedUpgrade", "0"));
    }

    /** The profile as login, registration and binding answer it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>(u);
        Map<String, Object> links = (Map<String, Object>) config.get("links");
        p.remove("password");
        p.remove("token");
        p.put("merchantHelpUrl", links.get("merchantHelpUrl"));
        p.put("userHelpUrl", links.get("userHelpUrl"));
        p.put("identityUrl", links.get("identityUrl") + (String) u.get("uid"));
        p.put("inviteUrl", links.get("inviteUrl") + (String) u.get("uid"));
        p.put("isBindWechat", "".equals(u.get("unionid")) ? "0" : "1");
        p.put("isMerchant", "".equals(u.get("merchantCode")) ? "0" : "1");
        p.put("passwdStatus", "".equals(u.get("password")) ? "0" : "1");
        p.put("chatId", "im" + u.get("uid"));
        return p;
    }

    static Map<String, Object> byField(String field, String value) {
        for (Map<String, Object> u : USERS.values()) {
            if (!value.isEmpty() && value.equals(u.get(field))) {
                return u;
            }
        }
        return null;
    }

    /** The plain text of a Base64 RSA/ECB/PKCS1Padding cipher text (blocks of the key size), or null. */
    static String decrypt(String base64) {
        try {
            byte[] in = Base64.getDecoder().decode(base64);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsaKey);
            int block = (((RSAKey) rsaKey).getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += block) {
                out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean passwordMatches(Map<String, Object> u, StubServer.Req r) {
        return u != null && !"".equals(u.get("password")) && u.get("password").equals(decrypt(r.get("passwd")));
    }

    static Object sendCode(StubServer.Req r) throws Exception {
        String phone = r.get("telephone");
        if (!phone.matches("1\\d{10}")) {
            return fail("100009", "手机号格式不正确");
        }
        String messageId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(messageId, new String[]{phone, code});
        Path inbox = Paths.get("target", "sms");
        Files.createDirectories(inbox);
        Files.write(inbox.resolve(phone), code.getBytes(StandardCharsets.UTF_8));
        return ok(StubServer.map("messageId", messageId));
    }

    /** True, and the code used up, when it is the one sent to this telephone under this messageId. */
    static boolean codeAccepted(StubServer.Req r) {
        String[] sent = CODES.get(r.get("messageId"));
        return sent != null && sent[0].equals(r.get("telephone")) && sent[1].equals(r.get("checkCode"))
                && CODES.remove(r.get("messageId")) != null;
    }

    /** registerType "0": phone and password; "1": a WeChat user (unionid and its profile) registers a phone. */
    static synchronized Object register(StubServer.Req r) {
        if (!codeAccepted(r)) {
            return fail("100004", "验证码错误");
        }
        if (byField("telephone", r.get("telephone")) != null) {
            return fail("100005", "该手机号已注册");
        }
        boolean wechat = "1".equals(r.get("registerType"));
        String password = wechat ? "" : decrypt(r.get("passwd"));
        if (password == null) {
            return fail("100002", "密码无效");
        }
        Map<String, Object> u = StubServer.map("uid", String.valueOf(nextUid++), "telephone", r.get("telephone"),
                "password", password, "nickname", r.get("nickname"), "sex", r.get("sex"), "email", "",
                "unionid", wechat ? r.get("unionid") : "", "wechatId", "", "headimgurl", r.get("headimgurl"),
                "merchantCode", "", "loginIndex", "1", "identityStatus", "0", "identityName", "");
        store(u);
        return ok(profile(u));
    }

    /** loginType "0": telephone and password; "1": the unionid of a bound WeChat user. */
    static synchronized Object login(StubServer.Req r) {
        if ("1".equals(r.get("loginType"))) {
            Map<String, Object> u = byField("unionid", r.get("unionid"));
            return u == null ? fail("100003", "该微信尚未注册") : ok(profile(u));
        }
        Map<String, Object> u = byField("telephone", r.get("telephone"));
        return passwordMatches(u, r) ? ok(profile(u)) : fail("100002", "手机号或密码错误");
    }

    /** Binds a WeChat unionid to the phone account whose password is given. */
    static synchronized Object bind(StubServer.Req r) {
        Map<String, Object> u = byField("telephone", r.get("telephone"));
        if (!passwordMatches(u, r)) {
            return fail("100002", "手机号或密码错误");
        }
        u.put("unionid", r.get("unionid"));
        Map<String, Object> p = profile(u);
        p.put("headimgrl", u.get("headimgurl"));
        return ok(p);
    }

    static synchronized Object setPassword(StubServer.Req r) {
        if (!codeAccepted(r)) {
            return fail("100004", "验证码错误");
        }
        Map<String, Object> u = byField("telephone", r.get("telephone"));
        String password = decrypt(r.get("passwd"));
        if (u == null || password == null) {
            return fail("100007", u == null ? "该手机号未注册" : "密码无效");
        }
        u.put("password", password);
        return ok(StubServer.map());
    }

    /** Sets the fields sent; a "unionid" arrives as WeChat's auth code and binds that WeChat user. */
    static synchronized Object update(StubServer.Req r) {
        Map<String, Object> u = USERS.get(r.get("uid"));
        if (u == null) {
            return fail("100001", "用户不存在");
        }
        for (String field : new String[]{"nickname", "email", "headimgurl"}) {
            if (r.params.containsKey(field)) {
                u.put(field, r.get(field));
            }
        }
        if (r.params.containsKey("unionid")) {
            Map<String, Object> w = wechat(r.get("unionid"));
            if (w == null) {
                return fail("100008", "微信授权失败");
            }
            u.put("unionid", w.get("unionid"));
        }
        return ok(StubServer.map());
    }

    /** The WeChat user an auth code "<openid>.<nonce>" stands for; null for a used or malformed code. */
    static Map<String, Object> wechat(String code) {
        int dot = code.indexOf('.');
        if (dot <= 0 || !USED_AUTH_CODES.add(code)) {
            return null;
        }
        return WECHAT.computeIfAbsent(code.substring(0, dot), openid -> StubServer.map("openid", openid,
                "unionid", "union-" + openid, "nickname", "微信" + openid, "sex", 2, "headimgurl", "",
                "province", "", "city", "", "country", ""));
    }
}
