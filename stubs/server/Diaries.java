/*
 * Part of the stand-in server (see StubServer): the diary list of a merchant, read from the
 * LeanCloud store (see LeanCloud): the Event objects whose provider is the merchant code, newest
 * first. The app asks GET diary/list?uid=<merchantCode>; a web page's http_request may
 * ask it too, signed (MD5 with the app's JS request key), by POST with uid RSA-encrypted.
 */
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public class Diaries {
    static final String SIGN_KEY = "YOUR_MERCHANT_MD5_KEY";
    static Map<String, Object> config;

    @SuppressWarnings("unchecked")
    static void register() {
        config = (Map<String, Object>) StubServer.data("diaries.json");
        StubServer.ROUTES.put("/diary/list", Diaries::list);
    }

    static Object list(StubServer.Req r) throws Exception {
        if (r.params.containsKey("sign") && !r.get("sign").equals(sign(r.params))) {
            return new StubServer.Raw(403, "text/plain", "sign error".getBytes("UTF-8"));
        }
        String uid = "POST".equals(r.method) ? decrypt(r.get("uid")) : r.get("uid");
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (LeanCloud.class) {
            for (Map<String, Object> event : LeanCloud.objects("Event").values()) {
                if (uid.equals(event.get("provider"))) {
                    Map<String, Object> diary = new LinkedHashMap<>(event);
                    diary.putIfAbsent("create_time", Instant.parse((String) event.get("createdAt")).toEpochMilli());
                    diary.put("detail_url", config.get("preview_url") + "?did=" + event.get("objectId"));
                    mine.add(0, diary);
                }
            }
        }
        return StubServer.map("code", 200, "data", StubServer.map("url", config.get("preview_url"), "diary", mine));
    }

    /** The app's Sign: "k=v&..." over every field but sign, keys sorted, then MD5 of it plus the key. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest((b + SIGN_KEY).getBytes("UTF-8"))) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }

    static String decrypt(String base64) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(Files.readAllBytes(StubServer.dir.resolve("rsa_private.txt")));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
    }
}
