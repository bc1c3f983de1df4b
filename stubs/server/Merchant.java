/*
 * Part of the stand-in server (see StubServer): the pengsdk generation's merchant API (merchant.example), WeChat's OAuth endpoints, namecard, template and orders.
 */
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Merchant {
    static final String MERCHANT = "/merchant-center/mivatec/merchant/";
    /** SMS codes issued by checkCode.html: messageId -> {mobilePhone, code}. */
    static final Map<String, String[]> SMS = new ConcurrentHashMap<>();

    static void register() {
        StubServer.ROUTES.put(MERCHANT + "checkCode.html", Merchant::checkCode);
    }

    static Map<String, Object> ok(Object data) {
        return StubServer.map("ret", "SUCCESS", "retCode", 0, "retMsg", "成功", "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return StubServer.map("ret", "SUCCESS", "retCode", code, "retMsg", msg);
    }

    /** Issues a 6-digit code for a mobile number (sent by SMS in the real service). */
    static Object checkCode(StubServer.Req r) {
        String phone = r.get("mobilePhone");
        if (!phone.matches("1\\d{10}")) {
            return fail(3, "手机号码格式不正确");
        }
        String messageId = UUID.randomUUID().toString();
        SMS.put(messageId, new String[]{phone, String.format("%06d", new Random().nextInt(1000000))});
        return ok(StubServer.map("messageId", messageId));
    }
}
