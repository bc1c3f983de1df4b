/*
 * Part of the stand-in server (see StubServer): Qiniu storage. Upload tokens in the Qiniu format
 * (accessKey:sign:putPolicy, signed with HMAC-SHA1 over the encoded policy); the zone query the SDK
 * makes on uc.qbox.me (/v2/query?ak=&bucket=), answered with the up hosts of the data file; the form
 * upload to an up host (multipart token, key, file), which checks the token and stores the bytes;
 * and the download domain, which serves each stored key at /<key>.
 */
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Uploads {
    static Map<String, Object> qiniu;

    @SuppressWarnings("unchecked")
    static void register() {
        qiniu = (Map<String, Object>) Accounts.config.get("qiniu");
        StubServer.ROUTES.put("/common/qn/upload_token.html", r -> Accounts.ok(StubServer.map("token", token())));
        StubServer.ROUTES.put("/v2/query", r -> qiniu.get("accessKey").equals(r.get("ak"))
                && qiniu.get("bucket").equals(r.get("bucket")) ? qiniu.get("zone") : error(401, "bad ak or bucket"));
        StubServer.ROUTES.put("/", Uploads::upload);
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

    static StubServer.Raw error(int status, String msg) {
        return new StubServer.Raw(status, "application/json",
                Json.write(StubServer.map("error", msg)).getBytes(StandardCharsets.UTF_8));
    }

    /** A form upload: a token of ours still in time, then the file is kept under the key and served. */
    @SuppressWarnings("unchecked")
    static Object upload(StubServer.Req r) throws Exception {
        byte[] data = r.files.get("file");
        if (data == null) {
            return error(404, "no route /");
        }
        String[] t = r.get("token").split(":");
        if (t.length != 3 || !t[0].equals(qiniu.get("accessKey")) || !t[1].equals(b64(sign(t[2])))) {
            return error(401, "bad token");
        }
        Map<String, Object> policy = (Map<String, Object>) Json.parse(
                new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        if (((Number) policy.get("deadline")).longValue() < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        String key = r.get("key");
        StubServer.ROUTES.put("/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20").replace("%2F", "/"),
                d -> new StubServer.Raw(200, "application/octet-stream", data));
        // Qiniu's hash of a file of one block: 0x16 and the SHA-1 of the bytes, URL-safe Base64.
        byte[] hash = new byte[21];
        hash[0] = 0x16;
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, hash, 1, 20);
        return StubServer.map("key", key, "hash", b64(hash));
    }
}
