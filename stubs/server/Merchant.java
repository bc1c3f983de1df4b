/*
 * Part of the stand-in server (see StubServer): the pengsdk generation's merchant API (merchant.example), WeChat's OAuth endpoints, namecard, templates and orders.
 *
 * WeChat (api.weixin.qq.com, in WeChat's place): a seeded WeChat user's auth code gets a fresh
 * access token (sns/oauth2/access_token), the token and openid get the user's profile
 * (sns/userinfo). Merchants are seeded from data/merchant.json and added by registration; login by
 * openId answers the merchantCode, or errCode 2 (no invite code yet), 7 (invited, not registered)
 * or 10 (merchant without a phone). An SMS code is issued per request (checkCode.html) and checked
 * at registration; the code sent to a phone can be read back at /stand-in/sms?phone= (the phone's
 * inbox). template/create stores an unpaid order ("0") for the project; order/list answers the
 * merchant's orders by status, newest first.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Merchant {
    static final String API = "/merchant-center/mivatec/merchant/";
    static Map<String, Object> config;
    static final Map<String, Map<String, Object>> WECHAT_BY_CODE = new ConcurrentHashMap<>();
    /** WeChat access token -> openid. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** Merchants by openId: openId, merchantCode, mobilePhone, inditityStatus, amount. */
    static final Map<String, Map<String, Object>> MERCHANTS = new ConcurrentHashMap<>();
    static final Set<String> INVITED = ConcurrentHashMap.newKeySet();
    /** SMS messageId -> {phone, code}; phone -> last code sent. */
    static final Map<String, String[]> SMS = new ConcurrentHashMap<>();
    static final Map<String, String> INBOX = new ConcurrentHashMap<>();
    /** Orders by merchantCode (the cards are Cards.CARDS). */
    static final Map<String, List<Object>> ORDERS = new ConcurrentHashMap<>();
    static final Random RANDOM = new Random();

    @SuppressWarnings("unchecked")
    static void register() {
        config = (Map<String, Object>) StubServer.data("merchant.json");
        for (Object o : (List<Object>) config.get("wechatUsers")) {
            WECHAT_BY_CODE.put((String) ((Map<String, Object>) o).get("code"), (Map<String, Object>) o);
        }
        for (Object o : (List<Object>) config.get("merchants")) {
            MERCHANTS.put((String) ((Map<String, Object>) o).get("openId"), (Map<String, Object>) o);
        }
        INVITED.addAll((List<String>) config.get("invited"));
        for (Map.Entry<String, Object> e : ((Map<String, Object>) config.get("orders")).entrySet()) {
            ORDERS.put(e.getKey(), new ArrayList<>((List<Object>) e.getValue()));
        }
        StubServer.ROUTES.put("/sns/oauth2/access_token", Merchant::accessToken);
        StubServer.ROUTES.put("/sns/userinfo", Merchant::userInfo);
        StubServer.ROUTES.put(API + "login.html", Merchant::login);
        StubServer.ROUTES.put(API + "code.html", Merchant::inviteCode);
        StubServer.ROUTES.put(API + "checkCode.html", Merchant::smsCode);
        StubServer.ROUTES.put(API + "register.html", Merchant::register);
        StubServer.ROUTES.put("/merchant_center_web/OpenMerchantCenter.do", r -> withMerchant(r, m ->
                ok(StubServer.map("inditityStatus", m.get("inditityStatus"), "amount", m.get("amount")))));
        StubServer.ROUTES.put("/template/create", Merchant::createTemplate);
        StubServer.ROUTES.put("/order/list", r -> withMerchant(r, m -> {
            List<Object> out = new ArrayList<>();
            for (Object o : ORDERS.getOrDefault(m.get("merchantCode"), List.of())) {
                if (r.get("status").equals(((Map<String, Object>) o).get("status"))) {
                    out.add(0, o);
                }
            }
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            return ok(StubServer.page(out, String.valueOf(page - 1), "20"));
        }));
        StubServer.ROUTES.put("/stand-in/sms", r -> StubServer.map("phone", r.get("phone"), "code", INBOX.get(r.get("phone"))));
    }

    static Object accessToken(StubServer.Req r) {
        Map<String, Object> user = WECHAT_BY_CODE.get(r.get("code"));
        if (user == null || !"authorization_code".equals(r.get("grant_type"))) {
            return StubServer.map("errcode", 40029, "errmsg", "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, (String) user.get("openid"));
        return StubServer.map("access_token", token, "expires_in", 7200, "refresh_token", token + "r",
                "openid", user.get("openid"), "scope", "snsapi_userinfo", "unionid", user.get("unionid"));
    }

    static Object userInfo(StubServer.Req r) {
        String openid = TOKENS.get(r.get("access_token"));
        if (openid == null || !openid.equals(r.get("openid"))) {
            return StubServer.map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
        }
        for (Map<String, Object> u : WECHAT_BY_CODE.values()) {
            if (openid.equals(u.get("openid"))) {
                Map<String, Object> out = StubServer.map("privilege", List.of());
                out.putAll(u);
                out.remove("code");
                return out;
            }
        }
        return StubServer.map("errcode", 46004, "errmsg", "user not exist");
    }

    static Object login(StubServer.Req r) {
        Map<String, Object> m = MERCHANTS.get(r.get("openId"));
        if (m != null) {
            return "".equals(m.get("mobilePhone")) ? fail(10, "请绑定手机号")
                    : ok(StubServer.map("merchantCode", m.get("merchantCode")));
        }
        return INVITED.contains(r.get("openId")) ? fail(7, "请注册") : fail(2, "请输入邀请码");
    }

    @SuppressWarnings("unchecked")
    static Object inviteCode(StubServer.Req r) {
        if (r.get("openId").isEmpty() || !"verify".equals(r.get("service"))
                || !((List<String>) config.get("inviteCodes")).contains(r.get("inviteCode"))) {
            return fail(3, "邀请码无效");
        }
        INVITED.add(r.get("openId"));
        return ok(null);
    }

    static Object smsCode(StubServer.Req r) {
        String phone = r.get("mobilePhone");
        if (!phone.matches("1\\d{10}") || r.get("uuid").isEmpty()) {
            return fail(4, "手机号码有误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String messageId = UUID.randomUUID().toString();
        SMS.put(messageId, new String[]{phone, code});
        INBOX.put(phone, code);
        return ok(StubServer.map("messageId", messageId));
    }

    static Object register(StubServer.Req r) {
        String openId = r.get("openId");
        String[] sms = SMS.get(r.get("messageId"));
        if (sms == null || !sms[0].equals(r.get("mobilePhone")) || !sms[1].equals(r.get("checkCode"))) {
            return fail(5, "验证码错误");
        }
        Map<String, Object> m = MERCHANTS.get(openId);
        if (m == null && !INVITED.contains(openId)) {
            return fail(2, "请输入邀请码");
        }
        if (m != null && !"".equals(m.get("mobilePhone"))) {
            return fail(6, "该微信已注册");
        }
        if (m == null) {
            m = StubServer.map("openId", openId, "merchantCode", "M" + (20001 + MERCHANTS.size()),
                    "inditityStatus", "UNIDENTITY", "amount", "0.00");
            MERCHANTS.put(openId, m);
        }
        m.put("mobilePhone", r.get("mobilePhone"));
        m.put("nickname", r.get("nickName"));
        // Its card, like the seeded ones, links its wallet and identity pages.
        String code = (String) m.get("merchantCode");
        Map<String, Object> card = (Map<String, Object>) Cards.card(code).get("user");
        card.put("nickname", r.get("nickName"));
        card.put("wallet_url", Cards.config.get("walletUrl") + code);
        card.put("auth_url", Cards.config.get("authUrl") + code);
        SMS.remove(r.get("messageId"));
        return ok(StubServer.map("merchantCode", m.get("merchantCode")));
    }

    @SuppressWarnings("unchecked")
    static Object createTemplate(StubServer.Req r) throws Exception {
        return withMerchant(r, m -> {
            String code = (String) m.get("merchantCode");
            Map<String, Object> project = null;
            for (Object o : (List<Object>) Cards.card(code).get("project")) {
                if (r.get("projectId").equals(((Map<String, Object>) o).get("objectId"))) {
                    project = (Map<String, Object>) o;
                }
            }
            if (project == null || !r.get("sum").matches("\\d+(\\.\\d+)?") || Double.parseDouble(r.get("sum")) <= 0) {
                return fail(8, "收款信息有误");
            }
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            String url = config.get("templateUrl") + id;
            List<Object> images = (List<Object>) project.get("images");
            ORDERS.computeIfAbsent(code, k -> new ArrayList<>()).add(StubServer.map("objectId", id, "status", "0",
                    "title", project.get("title"), "title_en", project.get("title_en"), "sum", r.get("sum"), "count", "1",
                    "thumb", images == null || images.isEmpty() ? "" : images.get(0), "provider", code,
                    "create_time", String.valueOf(System.currentTimeMillis()), "detail_url", url, "remark", r.get("remark")));
            return ok(StubServer.map("detail_url", url, "projectId", project.get("objectId"), "remark", r.get("remark"),
                    "userId", code, "sum", r.get("sum")));
        });
    }

    interface MerchantHandler {
        Object handle(Map<String, Object> merchant) throws Exception;
    }

    /** Runs h for the merchant the common param merchantCode names. */
    static Object withMerchant(StubServer.Req r, MerchantHandler h) throws Exception {
        for (Map<String, Object> m : MERCHANTS.values()) {
            if (!r.get("merchantCode").isEmpty() && r.get("merchantCode").equals(m.get("merchantCode"))) {
                synchronized (m) {
                    return h.handle(m);
                }
            }
        }
        return fail(1, "商户未登录");
    }

    static Map<String, Object> ok(Object data) {
        return StubServer.map("ret", "SUCCESS", "retCode", 0, "retMsg", "成功", "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return StubServer.map("ret", "FAIL", "errCode", code, "errMsg", msg);
    }
}
