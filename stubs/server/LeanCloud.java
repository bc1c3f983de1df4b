/*
 * Part of the stand-in server (see StubServer): LeanCloud's storage, at leancloud.example, which the
 * LeanCloud SDK stand-in (stubs/java/com/avos/avoscloud) reads and writes as the app's one cloud
 * store. Objects by class, in the manner of LeanCloud's REST API: POST /1.1/classes/<class> saves
 * a new object under a fresh objectId with createdAt and updatedAt; GET, PUT and DELETE
 * /1.1/classes/<class>/<id> load, write and delete one (a pointer, {"__type":"Pointer"}, comes back
 * with the fields of the object it points at, one level deep); GET /1.1/classes/<class> lists a
 * class in the order of creation. The AVUser stand-in keeps its users as objects of _User. Files:
 * POST /1.1/files/<name> stores the body's bytes as a _File object whose url,
 * https://leancloud.example/files/<id>/<name>, serves them back; DELETE /1.1/files/<id> drops it.
 * Seeds: data/leancloud.json, the objects by class.
 */
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LeanCloud {
    static final String FILES = "https://leancloud.example/files/";
    /** Class name -> objectId -> the object's fields, objectId, createdAt and updatedAt included. */
    static final Map<String, Map<String, Map<String, Object>>> CLASSES = new LinkedHashMap<>();
    static final Map<String, byte[]> BYTES = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    static void register() {
        for (Map.Entry<String, Object> e : ((Map<String, Object>) StubServer.data("leancloud.json")).entrySet()) {
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> fields = (Map<String, Object>) o;
                fields.putIfAbsent("updatedAt", fields.get("createdAt"));
                objects(e.getKey()).put((String) fields.get("objectId"), fields);
            }
        }
        StubServer.PREFIXES.put("/1.1/classes/", LeanCloud::classes);
        StubServer.PREFIXES.put("/1.1/files/", LeanCloud::files);
        StubServer.PREFIXES.put("/files/", LeanCloud::download);
    }

    static Map<String, Map<String, Object>> objects(String className) {
        return CLASSES.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    static StubServer.Raw error(int status, int code, String message) {
        return new StubServer.Raw(status, "application/json;charset=utf-8",
                Json.write(StubServer.map("code", code, "error", message)).getBytes(StandardCharsets.UTF_8));
    }

    /** A new object of a class from its fields; its objectId, createdAt and updatedAt. */
    static Map<String, Object> create(String className, Map<String, Object> fields) {
        // Instant.toString writes zero, three, six or nine fraction digits, as the clock allows,
        // while LeanCloud's own timestamps always carry exactly three.
        String now = Instant.now().toString();
        Map<String, Object> o = new LinkedHashMap<>(fields);
        o.put("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        o.put("createdAt", now);
        o.put("updatedAt", now);
        objects(className).put((String) o.get("objectId"), o);
        return StubServer.map("objectId", o.get("objectId"), "createdAt", now, "updatedAt", now);
    }

    @SuppressWarnings("unchecked")
    static synchronized Object classes(StubServer.Req r) {
        // No X-LC-Id or X-LC-Key header is checked here, while LeanCloud's REST API refuses
        // requests that lack them.
        String[] path = r.path.substring("/1.1/classes/".length()).split("/");
        Map<String, Map<String, Object>> objects = objects(path[0]);
        Map<String, Object> fields = r.body.length == 0 ? new LinkedHashMap<>()
                : (Map<String, Object>) Json.parse(new String(r.body, StandardCharsets.UTF_8));
        if (path.length == 1) {
            if ("POST".equals(r.method)) {
                return create(path[0], fields);
            }
            // The where, order, limit and skip parameters are ignored, so the whole class comes
            // back; LeanCloud filters and sorts, and returns at most 100 objects by default.
            List<Object> results = new ArrayList<>();
            for (Map<String, Object> o : objects.values()) {
                results.add(withPointers(o));
            }
            return StubServer.map("results", results);
        }
        Map<String, Object> o = objects.get(path[1]);
        if (o == null) {
            return error(404, 101, "Object is not found.");
        }
        switch (r.method) {
            case "PUT":
                fields.remove("objectId");
                // Fields are stored as sent, so an __op operation such as Increment becomes the
                // field's value rather than being applied, as LeanCloud would apply it.
                o.putAll(fields);
                o.put("updatedAt", Instant.now().toString());
                return StubServer.map("updatedAt", o.get("updatedAt"));
            case "DELETE":
                objects.remove(path[1]);
                return StubServer.map();
            default:
                return withPointers(o);
        }
    }

    /** The object with each pointer filled with the fields of the object it points at. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> withPointers(Map<String, Object> o) {
        // Every pointer is filled here, whereas LeanCloud returns a pointer bare unless the
        // request's include parameter names its key.
        Map<String, Object> out = new LinkedHashMap<>(o);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getValue() instanceof Map && "Pointer".equals(((Map<String, Object>) e.getValue()).get("__type"))) {
                Map<String, Object> pointer = (Map<String, Object>) e.getValue();
                Map<String, Object> target = objects((String) pointer.get("className")).get(pointer.get("objectId"));
                Map<String, Object> filled = new LinkedHashMap<>(target == null ? Map.of() : target);
                filled.putAll(pointer);
                out.put(e.getKey(), filled);
            }
        }
        return out;
    }

    static synchronized Object files(StubServer.Req r) throws Exception {
        String name = URLDecoder.decode(r.path.substring("/1.1/files/".length()), "UTF-8");
        if ("DELETE".equals(r.method)) {
            objects("_File").remove(name);
            BYTES.remove(name);
            return StubServer.map();
        }
        Map<String, Object> answer = create("_File", StubServer.map("name", name));
        String id = (String) answer.get("objectId");
        String url = FILES + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        objects("_File").get(id).put("url", url);
        BYTES.put(id, r.body);
        answer.put("url", url);
        return answer;
    }

    static synchronized Object download(StubServer.Req r) {
        String id = r.path.substring("/files/".length()).replaceAll("/.*", "");
        byte[] bytes = BYTES.get(id);
        return bytes == null ? error(404, 404, "File is not found.")
                : new StubServer.Raw(200, "application/octet-stream", bytes);
    }
}
