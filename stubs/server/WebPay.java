/*
 * Part of the stand-in server (see StubServer): the H5 screens' requests: WeChat pay parameters and the pages' own http_request calls.
 * MotoEbankPay.do checks the order and answers its WeChat APP-pay parameters, signed the WeChat way
 * (MD5 over the sorted fields and the merchant key, upper case); the real-name page's request
 * carries its ID number RSA-encrypted, which is decrypted with the stand-in key and checked.
 */
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Maps two H5 paths to handlers that check the request and answer through Accounts.ok or
 * Accounts.fail. register must run first, because pay reads the config it loads. identity answers
 * only for a uid already present in Accounts.USERS.
 */
public class WebPay {
    static Map<String, Object> config;

    @SuppressWarnings("unchecked")
    static void register() {
        config = (Map<String, Object>) StubServer.data("webpay.json");
        StubServer.ROUTES.put("/shopappPayServer/MotoEbankPay.do", WebPay::pay);
        StubServer.ROUTES.put("/h5/user/identity.html", WebPay::identity);
    }

    @SuppressWarnings("unchecked")
    static Object pay(StubServer.Req r) throws Exception {
        if (!((List<Object>) config.get("busiTypeIds")).contains(r.get("busiTypeId"))
                || !"WECHATAPP".equals(r.get("tppCode")) || r.get("merchantCode").isEmpty() || r.get("orderNo").isEmpty()) {
            return Accounts.fail("200001", "支付参数不完整");
        }
        try {
            if (new BigDecimal(r.get("orderAmount")).signum() <= 0) {
                return Accounts.fail("200002", "订单金额无效");
            }
        } catch (NumberFormatException e) {
            return Accounts.fail("200002", "订单金额无效");
        }
        Map<String, String> p = new TreeMap<>();
        p.put("appid", (String) Accounts.config.get("wxAppId"));
        p.put("partnerid", (String) config.get("partnerId"));
        // The prepayid is made up locally from an MD5 of the order number and the clock. In WeChat
        // Pay, a prepay id is issued by WeChat's unified-order API instead.
        p.put("prepayid", "wx" + md5(r.get("orderNo") + System.nanoTime()).substring(0, 28).toLowerCase());
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        Map<String, Object> retParam = StubServer.map();
        retParam.putAll(p);
        retParam.put("sign", md5(s + "key=" + config.get("apiKey")));
        return Accounts.ok(StubServer.map("tppCode", r.get("tppCode"), "retParam", retParam, "busiTypeId", r.get("busiTypeId"),
                "orderNo", r.get("orderNo"), "WlPayStatus", "WAITPAY", "orderDate", r.get("orderDate"), "command", "pay",
                "merchantCode", r.get("merchantCode"), "bankCode", r.get("bankCode"), "version", r.get("payVersion")));
    }

    /** The real-name page submits uid, realName and idCard (RSA-encrypted). */
    static Object identity(StubServer.Req r) {
        if (!Accounts.USERS.containsKey(r.get("uid"))) {
            return Accounts.fail("100001", "用户未登录");
        }
        String id;
        try {
            id = decrypt(r.get("idCard"));
        } catch (Exception e) {
            return Accounts.fail("200003", "证件号解密失败");
        }
        if (r.get("realName").isEmpty() || !validId(id)) {
            return Accounts.fail("200004", "姓名或证件号不正确");
        }
        return Accounts.ok(StubServer.map("uid", r.get("uid"), "realName", r.get("realName"),
                "idCard", id.substring(0, 6) + "********" + id.substring(14), "identityStatus", "1"));
    }

    /** An 18-character resident ID number with its check character (GB 11643). */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static String decrypt(String base64) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(Files.readAllBytes(StubServer.dir.resolve("rsa_private.txt")));
        RSAPrivateKey k = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, k);
        byte[] in = Base64.getDecoder().decode(base64);
        int block = (k.getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) {
            out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
        }
        return out.toString("UTF-8");
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
