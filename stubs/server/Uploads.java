/*
 * Part of the stand-in server (see StubServer): upload tokens in the Qiniu format
 * (accessKey:sign:putPolicy, signed with HMAC-SHA1 over the encoded policy), the zone query the
 * Qiniu SDK makes (uc.qbox.me/v2/query) and its form upload, which stores the file under its key.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Uploads {
    static Map<String, Object> qiniu;
    /** Uploaded files by key. */
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    static void register() {
        qiniu = (Map<String, Object>) Accounts.config.get("qiniu");
        StubServer.ROUTES.put("/common/qn/upload_token.html", r -> Accounts.ok(StubServer.map("token", token())));
        StubServer.ROUTES.put("/v2/query", Uploads::zone);
        StubServer.ROUTES.put("/", Uploads::upload);
    }

    /** The up hosts of the bucket (all mapped to this server by the hosts file). */
    static Object zone(StubServer.Req r) {
        if (!r.get("ak").equals(qiniu.get("accessKey")) || !r.get("bucket").equals(qiniu.get("bucket"))) {
            return new StubServer.Raw(400, "application/json", "{\"error\":\"no such bucket\"}".getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> up = StubServer.map("acc", hosts("upload.qiniup.com"), "src", hosts("up.qiniup.com"),
                "old_acc", hosts("upload.qbox.me"), "old_src", hosts("up.qbox.me"));
        return StubServer.map("ttl", 86400, "up", up);
    }

    static Map<String, Object> hosts(String main) {
        return StubServer.map("main", java.util.Collections.singletonList(main));
    }

    /** Form upload (token, key, file): a token this server signed stores the file under the key. */
    static Object upload(StubServer.Req r) throws Exception {
        String[] t = r.get("token").split(":");
        byte[] file = r.files.get("file");
        if (t.length != 3 || !t[0].equals(qiniu.get("accessKey")) || !t[1].equals(b64(sign(t[2]))) || file == null) {
            return new StubServer.Raw(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        }
        FILES.put(r.get("key"), file);
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
        byte[] etag = new byte[21];
        etag[0] = 0x16;
        System.arraycopy(sha1, 0, etag, 1, 20);
        return StubServer.map("key", r.get("key"), "hash", b64(etag));
    }

    static String token() throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Json.write(StubServer.map("scope", qiniu.get("bucket"), "deadline", deadline));
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return qiniu.get("accessKey") + ":" + b64(sign(encoded)) + ":" + encoded;
    }

    static byte[] sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(((String) qiniu.get("secretKey")).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8));
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
