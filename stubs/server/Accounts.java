/*
 * Part of the stand-in server (see StubServer): the module generation's accounts. Users are seeded
 * from data/accounts.json and added by registration. The "token" the app keeps from a session
 * answer is its upload token, so each one is a fresh Qiniu upload token (Uploads).
 */
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    static final String OK = "000000";
    static final String SHOPAPP = "/user-center-web/shopapp/user/";
    static Map<String, Object> config;
    /** Users by uid, each a map of the fields the app reads. */
    static final Map<String, Map<String, Object>> USERS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    static void register() {
        config = (Map<String, Object>) StubServer.data("accounts.json");
        for (Object u : (List<Object>) config.get("users")) {
            Map<String, Object> user = (Map<String, Object>) u;
            USERS.put((String) user.get("uid"), user);
        }
        StubServer.ROUTES.put("/common/sp/third/android.html",
                r -> ok(StubServer.map("wxAppId", config.get("wxAppId"))));
        StubServer.ROUTES.put("/user-center-web/app/user/flashingscreen.html", Accounts::flashingScreen);
    }

    static Map<String, Object> ok(Object data) {
        return StubServer.map("retCode", OK, "retMsg", "成功", "data", data);
    }

    static Map<String, Object> fail(String code, String msg) {
        return StubServer.map("retCode", code, "retMsg", msg);
    }

    /** A stored uid gets a fresh token; any other uid must log in again. */
    static Object flashingScreen(StubServer.Req r) throws Exception {
        Map<String, Object> user = USERS.get(r.get("uid"));
        if (user == null) {
            return fail("100001", "用户未登录");
        }
        String token = Uploads.token();
        user.put("token", token);
        return ok(StubServer.map("uid", user.get("uid"), "token", token, "isNeedUpgrade", "0"));
    }
}
