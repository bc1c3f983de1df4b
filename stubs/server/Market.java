/*
 * Part of the stand-in server (see StubServer): the module generation's market: cities, categories,
 * banners, name cards, merchants and orders, seeded from data/market.json. Opening a merchant adds
 * one (and gives the account its merchantCode); accepting and confirming move an order on.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Market {
    static final String QUERY = "/app-business-center/app/merchant/query/";
    static final String ORDER = "/user-center-web/shopapp/user/order/";
    static Map<String, Object> seed;
    static Map<String, Object> config;
    static final Map<String, Map<String, Object>> MERCHANTS = new ConcurrentHashMap<>();
    /** Orders, newest first; each has a state named in seed "states". */
    static final List<Map<String, Object>> ORDERS = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static void register() {
        seed = (Map<String, Object>) StubServer.data("market.json");
        config = (Map<String, Object>) seed.get("config");
        for (Map<String, Object> m : list("merchants")) {
            MERCHANTS.put((String) m.get("merchantCode"), m);
        }
        for (Map<String, Object> c : list("cards")) {
            String code = (String) c.get("merchantCode");
            c.put("accessUrl", config.get("namecardPrefix") + code);
            c.put("backgroundPic", "http://images.example/card/" + code + ".png");
            MERCHANTS.putIfAbsent(code, StubServer.map("merchantCode", code, "nickname", c.get("name"),
                    "occupation", c.get("occupation"), "selfIntroduction", c.get("title"), "totalViews", "0", "totalPraises", "0"));
        }
        ORDERS.addAll(list("orders"));
        StubServer.ROUTES.put(QUERY + "citylist.html", r -> Accounts.ok(StubServer.map("cityList", seed.get("cities"))));
        StubServer.ROUTES.put(QUERY + "chosenbanner.html",
                r -> Accounts.ok(StubServer.map("bannerList", inCity(list("banners"), r.get("cityCode")))));
        StubServer.ROUTES.put(QUERY + "chosennamecard.html", r -> Accounts.ok(StubServer.map("chosenContentList",
                StubServer.page(inCity(list("cards"), r.get("cityCode")), r.get("pageNo"), r.get("pageSize")))));
        StubServer.ROUTES.put(QUERY + "classify.html", r -> Accounts.ok(StubServer.map("classifyList", seed.get("categories"))));
        StubServer.ROUTES.put(QUERY + "classifynamecard.html", r -> Accounts.ok(StubServer.map("classifyContentList",
                StubServer.page(where(list("cards"), "type", r.get("category")), r.get("pageNo"), r.get("pageSize")))));
        StubServer.ROUTES.put("/user-center-web/shopapp/url/config.html", r -> Accounts.ok(config));
        StubServer.ROUTES.put("/shopapp-business-center/shopapp/merchant/loading.html", Market::loading);
        StubServer.ROUTES.put("/user-center-web/shopapp/user/openmerchant.html", Market::openMerchant);
        StubServer.ROUTES.put(ORDER + "userordersummary.html", r -> Accounts.ok(StubServer.map(
                "waitConfirm", count("uid", r.get("uid"), "waitConfirm"), "waitEvaluate", count("uid", r.get("uid"), "waitEvaluate"))));
        StubServer.ROUTES.put(ORDER + "merchantordersummary.html", r -> Accounts.ok(StubServer.map(
                "waitAccept", count("merchantCode", r.get("merchantCode"), "waitAccept"),
                "waitConfirm", count("merchantCode", r.get("merchantCode"), "serving"),
                "waitEvaluate", count("merchantCode", r.get("merchantCode"), "waitEvaluate"))));
        StubServer.ROUTES.put(ORDER + "userorderlist.html", r -> orders(r, "uid", "user"));
        StubServer.ROUTES.put(ORDER + "merchantorderlist.html", r -> orders(r, "merchantCode", "merchant"));
        StubServer.ROUTES.put(ORDER + "userorderconfirm.html", r -> move(r, "uid", "waitConfirm", "waitEvaluate"));
        StubServer.ROUTES.put(ORDER + "merchantorderaccept.html", r -> move(r, "merchantCode", "waitAccept", "serving"));
        StubServer.ROUTES.put(ORDER + "merchantorderconfirm.html", r -> move(r, "merchantCode", "serving", "waitConfirm"));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    /** Items for a city code; an empty code (全国) or an item without a city matches every city. */
    static List<Map<String, Object>> inCity(List<Map<String, Object>> all, String cityCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (cityCode.isEmpty() || m.get("city") == null || cityCode.equals(m.get("city"))) {
                out.add(m);
            }
        }
        return out;
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> all, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (value.equals(m.get(field))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The merchant's dashboard: its profile, counters and its pages (config prefixes + code). */
    static Object loading(StubServer.Req r) {
        String code = r.get("merchantCode");
        Map<String, Object> m = MERCHANTS.get(code);
        if (m == null) {
            return Accounts.fail("200002", "厅客不存在");
        }
        return Accounts.ok(StubServer.map("merchantCode", code, "nickname", m.get("nickname"), "occupation", m.get("occupation"),
                "selfIntroduction", m.get("selfIntroduction"), "headUrl", m.get("firstPic"),
                "totalViews", m.get("totalViews"), "totalPraises", m.get("totalPraises"),
                "totalOrder", String.valueOf(where(ORDERS, "merchantCode", code).size()),
                "cardPreviewUrl", config.get("namecardPrefix") + code, "qcardUrl", "http://images.example/qr/" + code + ".png",
                "walletUrl", config.get("walletUrlPrefix") + code, "dataStatisticsUrl", config.get("dataStatisticsPrefix") + code,
                "userHelpUrl", config.get("merchantHelpUrl"), "inviteUrlPrefix", config.get("inviteUrlPrefix")));
    }

    /** A signed-in user becomes a merchant: the account gets a merchantCode. */
    static Object openMerchant(StubServer.Req r) {
        Map<String, Object> user = Accounts.USERS.get(r.get("uid"));
        if (user == null) {
            return Accounts.fail("100001", "用户未登录");
        }
        String code = "M" + user.get("uid");
        Map<String, Object> m = MERCHANTS.computeIfAbsent(code, k -> StubServer.map("merchantCode", k, "totalViews", "0", "totalPraises", "0"));
        m.put("uid", user.get("uid"));
        m.put("nickname", r.get("merchantNickName"));
        m.put("occupation", r.get("occupation"));
        m.put("firstPic", r.get("firstPic"));
        m.put("selfIntroduction", r.get("selfSummary"));
        user.put("merchantCode", code);
        return Accounts.ok(StubServer.map("uid", user.get("uid"), "merchantCode", code));
    }

    /** Number of the owner's orders in a state, "" for none (the app lights a dot on any other text). */
    static synchronized String count(String owner, String id, String state) {
        int n = where(where(ORDERS, owner, id), "state", state).size();
        return n == 0 ? "" : String.valueOf(n);
    }

    /** One page of the owner's orders of a query type, each with the status text and buttons of its state for that side. */
    @SuppressWarnings("unchecked")
    static synchronized Object orders(StubServer.Req r, String owner, String side) {
        List<Object> states = (List<Object>) ((Map<String, Object>) seed.get("queries")).get(r.get("queryType"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : StubServer.page(where(ORDERS, owner, r.get(owner)).stream()
                .filter(o -> states == null || states.contains(o.get("state"))).collect(java.util.stream.Collectors.toList()),
                r.get("pageNo"), r.get("pageSize"))) {
            Map<String, Object> state = (Map<String, Object>) ((Map<String, Object>) seed.get("states")).get(o.get("state"));
            Map<String, Object> row = new java.util.LinkedHashMap<>(o);
            row.put("orderShowType", StubServer.map("orderType", o.get("state"), "content", state.get("content"), "buttonList", state.get(side)));
            row.put("merchantName", MERCHANTS.get(o.get("merchantCode")).get("nickname"));
            Map<String, Object> user = Accounts.USERS.get(o.get("uid"));
            if (user != null) {
                row.put("userName", user.get("nickname"));
                row.put("telephone", user.get("telephone"));
                row.put("userHeadUrl", user.get("headimgurl"));
            }
            out.add(row);
        }
        return Accounts.ok(StubServer.map("orderList", out));
    }

    /** The owner's order moves from one state to the next; any other order or state is refused. */
    static synchronized Object move(StubServer.Req r, String owner, String from, String to) {
        for (Map<String, Object> o : ORDERS) {
            if (o.get("orderNo").equals(r.get("orderNo")) && o.get(owner).equals(r.get(owner)) && from.equals(o.get("state"))) {
                o.put("state", to);
                return Accounts.ok(StubServer.map("orderNo", o.get("orderNo")));
            }
        }
        return Accounts.fail("300001", "订单状态已变更");
    }
}
