/*
 * Part of the stand-in server (see StubServer): upload tokens in the Qiniu format
 * (accessKey:sign:putPolicy, signed with HMAC-SHA1 over the encoded policy).
 */
import java.nio.charset.StandardCharsets;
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
