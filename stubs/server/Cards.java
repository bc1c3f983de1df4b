/*
 * Part of the stand-in server (see StubServer): the pengsdk generation's business card. Each
 * merchant (the common param merchantCode) has one card, seeded from data/cards.json or, for a
 * merchant not seen before, empty. namecard answers it; namecard/update changes only the fields
 * sent (the description parts one by one); project/update stores or creates a project;
 * project/delete removes one.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Cards {
    static Map<String, Object> config;
    /** Cards by merchantCode: {"user": {...}, "project": [...], "banner": [...]}. */
    static final Map<String, Map<String, Object>> CARDS = new ConcurrentHashMap<>();
    static final String[] TEXT = {"nickname", "profession", "wechat", "wechat_nickname", "tel",
            "mobilePhoneNumber", "backgroundImage", "avatar"};

    @SuppressWarnings("unchecked")
    static void register() {
        config = (Map<String, Object>) StubServer.data("cards.json");
        CARDS.putAll((Map<String, Map<String, Object>>) config.get("cards"));
        StubServer.ROUTES.put("/namecard", r -> withCard(r, c -> ok(StubServer.map("user", List.of(c.get("user")),
                "banner", c.get("banner"), "project", c.get("project")))));
        StubServer.ROUTES.put("/namecard/update", r -> withCard(r, c -> update(r, (Map<String, Object>) c.get("user"))));
        StubServer.ROUTES.put("/project/update", r -> withCard(r, c -> project(r, (List<Object>) c.get("project"))));
        StubServer.ROUTES.put("/project/delete", r -> withCard(r, c -> {
            Map<String, Object> p = find((List<Object>) c.get("project"), r.get("pId"));
            return p != null && ((List<Object>) c.get("project")).remove(p) ? ok(null) : fail(404, "服务项目不存在");
        }));
    }

    interface CardHandler {
        Object handle(Map<String, Object> card) throws Exception;
    }

    static Object withCard(StubServer.Req r, CardHandler h) throws Exception {
        String code = r.get("merchantCode");
        if (code.isEmpty()) {
            return fail(401, "商户未登录");
        }
        Map<String, Object> card = card(code);
        synchronized (card) {
            return h.handle(card);
        }
    }

    /** The merchant's card; a merchant not seen before gets an empty one. */
    static Map<String, Object> card(String code) {
        return CARDS.computeIfAbsent(code, k -> StubServer.map("user", StubServer.map(
                "nickname", "", "profession", "", "avatar", "", "backgroundImage", "", "mobilePhoneNumber", "",
                "wallet_url", "", "auth_url", "",
                "namecard_url", config.get("namecardUrl") + k, "description", StubServer.map("description_body", "",
                "description_why", "", "description_experience", ""),
                "video", StubServer.map(), "images", new ArrayList<>(), "urls", new ArrayList<>()),
                "project", new ArrayList<>(), "banner", new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    static Object update(StubServer.Req r, Map<String, Object> user) {
        for (String k : TEXT) {
            if (r.params.containsKey(k)) {
                user.put(k, r.get(k));
            }
        }
        for (String k : new String[]{"description", "video"}) {
            if (r.params.containsKey(k)) {
                ((Map<String, Object>) user.get(k)).putAll((Map<String, Object>) Json.parse(r.get(k)));
            }
        }
        for (String k : new String[]{"images", "urls"}) {
            if (r.params.containsKey(k)) {
                user.put(k, Json.parse(r.get(k)));
            }
        }
        return ok(null);
    }

    @SuppressWarnings("unchecked")
    static Object project(StubServer.Req r, List<Object> projects) {
        Map<String, Object> p;
        if (r.get("pId").isEmpty()) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            p = StubServer.map("objectId", id, "project_url", config.get("projectUrl") + id);
            projects.add(0, p);
        } else if ((p = find(projects, r.get("pId"))) == null) {
            return fail(404, "服务项目不存在");
        }
        for (String k : new String[]{"title", "notes", "description"}) {
            if (r.params.containsKey(k)) {
                p.put(k, r.get(k));
            }
        }
        for (String k : new String[]{"images", "price"}) {
            if (r.params.containsKey(k)) {
                p.put(k, Json.parse(r.get(k)));
            }
        }
        return ok(StubServer.map("objectId", p.get("objectId"), "project", p));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> find(List<Object> projects, String id) {
        for (Object o : projects) {
            if (id.equals(((Map<String, Object>) o).get("objectId"))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    static Map<String, Object> ok(Object data) {
        return StubServer.map("ret", "SUCCESS", "retCode", 0, "retMsg", "成功", "data", data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return StubServer.map("ret", "FAIL", "errCode", code, "errMsg", msg);
    }
}
