// Stand-in for the app's back-end: a small working replacement (JDK HttpServer + Gson). State is the data file's
// JSON object, kept in memory; every reply is computed from that state and the request. One handler per endpoint,
// registered by the *Api classes; page/... answers an HTML page, file/image?path= a stored file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    public interface Handler { JsonObject handle(Req r) throws Exception; }

    /** A refusal: reply HTTP 200 {"status":0,"reason":message}. */
    public static class Refused extends RuntimeException {
        public Refused(String reason) { super(reason); }
    }

    /** An HTTP error reply without envelope: {"error":error}. */
    public static class HttpError extends RuntimeException {
        public final int code;
        public HttpError(int code, String error) { super(error); this.code = code; }
    }

    public final JsonObject db;
    /** access token → engineer id ("" for a client token); refresh token → engineer id; phone → SMS code. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>(), refreshTokens = new ConcurrentHashMap<>(),
            codes = new ConcurrentHashMap<>();
    final Map<String, Handler> handlers = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    HttpServer http;

    public StandInServer(JsonObject db) {
        this.db = db;
        Grants.register(this);
        AccountApi.register(this);
        LoginApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        SettleApi.register(this);
        MineApi.register(this);
        BossApi.register(this);
        MoneyApi.register(this);
        ProfileApi.register(this);
        ServiceApi.register(this);
        MoreApi.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        start(args.length > 0 ? args[0] : "stubs/server/data.json", port);
        System.out.println("stand-in back-end on http://127.0.0.1:" + port + "/");
    }

    public static StandInServer start(String dataFile, int port) throws Exception {
        JsonObject db;
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dataFile).toPath()), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        StandInServer s = new StandInServer(db);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public void on(String path, Handler h) { handlers.put(path, h); }

    /** The object in db array {@code list} whose {@code key} equals {@code value}, or null. */
    public JsonObject find(String list, String key, String value) {
        JsonArray a = db.getAsJsonArray(list);
        if (a == null || value == null) return null;
        for (JsonElement e : a) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    public String newToken() { return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE); }

    /** The SMS gateway stand-in: makes a 6-digit code, "sends" it to the console and keeps it. */
    public String sendCode(String phone) { return sendCode(phone, String.format("%06d", random.nextInt(1000000))); }

    public String sendCode(String phone, String code) {
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    public boolean checkCode(String phone, String code) { return code != null && phone != null && code.equals(codes.get(phone)); }

    /** db array {@code key}, made (empty) when missing. */
    public JsonArray list(String key) {
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    /** The objects of db array {@code key}; none when missing (the db is left as it is). */
    public List<JsonObject> rows(String key) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (db.has(key)) for (JsonElement e : db.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** A reply {"object": o}. */
    public static JsonObject object(JsonElement o) {
        JsonObject reply = new JsonObject();
        reply.add("object", o);
        return reply;
    }

    public static JsonObject object(String o) { return object(new JsonPrimitive(o)); }

    /** o's value of k as text; "" when absent or JSON null. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static String or(String v, String d) { return v.isEmpty() ? d : v; }

    public static int num(String v, int d) {
        try { return Integer.parseInt(v); } catch (RuntimeException e) { return d; }
    }

    public static String now() { return now("yyyy-MM-dd HH:mm:ss"); }

    public static String now(String pattern) { return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern)); }

    /** l sorted by the text of key, highest (newest) first. */
    public static List<JsonObject> newest(List<JsonObject> l, final String key) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) { return str(b, key).compareTo(str(a, key)); }
        });
        return l;
    }

    /** Page no (from 1) of size rows of l. */
    public static List<JsonObject> page(List<JsonObject> l, int no, int size) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (int i = Math.max((no - 1) * size, 0); i < Math.min(no * size, l.size()); i++) out.add(l.get(i));
        return out;
    }

    void serve(HttpExchange x) throws java.io.IOException {
        String path = URLDecoder.decode(x.getRequestURI().toString().split("\\?")[0].replace("+", "%2B"), "UTF-8")
                .replaceAll("/+", "/").replaceFirst("^/", "");
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("page/")) {
                type = "text/html;charset=utf-8";
                out = page(new Req(this, x), path).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("file/image")) {
                File f = file(new Req(this, x).param("path"));
                if (f == null) { code = 404; type = "text/plain"; out = "not found".getBytes(); }
                else {
                    type = URLConnection.guessContentTypeFromName(f.getName());
                    if (type == null) type = "application/octet-stream";
                    out = Files.readAllBytes(f.toPath());
                }
            } else {
                out = reply(x, path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            code = e.code;
            JsonObject o = new JsonObject();
            o.addProperty("error", e.getMessage());
            out = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        try (OutputStream o = x.getResponseBody()) { o.write(out); }
    }

    /** A page naming its path; an engineer's pages add his data: engineeritemCharge (ownerId) his services and
     *  prices, myPoint (the caller) his points. */
    String page(Req r, String path) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>" + path + "</h1>");
        synchronized (db) {
            if (path.equals("page/common/engineeritemCharge"))
                for (JsonObject g : rows("engineerGoods"))
                    if (str(g, "engineerId").equals(r.param("ownerId"))) b.append("<p>" + str(g, "title") + " " + str(g, "price") + "元</p>");
            JsonObject me = r.token == null ? null : find("engineers", "id", tokens.get(r.token));
            if (path.equals("page/common/myPoint") && me != null) b.append("<p>" + str(me, "name") + " 积分 " + or(str(me, "points"), "0") + "</p>");
        }
        return b.append("</body></html>").toString();
    }

    String reply(HttpExchange x, String path) throws Exception {
        Handler h = handlers.get(path);
        if (h == null) throw new HttpError(404, "not_found");
        Req r = new Req(this, x);
        if (r.token != null && !tokens.containsKey(r.token)) throw new HttpError(401, "invalid_token");
        JsonObject body, o = new JsonObject();
        synchronized (db) {
            try {
                body = h.handle(r);
            } catch (Refused e) {
                o.addProperty("status", 0);
                o.addProperty("reason", e.getMessage());
                return o.toString();
            }
        }
        if (body == null) body = new JsonObject();
        if (r.bare) return body.toString();
        if (!body.has("status")) o.addProperty("status", 1);
        if (!body.has("reason")) o.addProperty("reason", "操作成功");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) o.add(e.getKey(), e.getValue());
        return o.toString();
    }

    static File file(String path) {
        if (path == null) return null;
        File f = new File(System.getProperty("files.dir", "stubs/server/files"), path);
        if (f.isFile()) return f;
        String oss = System.getProperty("oss.dir");
        f = oss == null ? null : new File(oss, path);
        return f != null && f.isFile() ? f : null;
    }
}
