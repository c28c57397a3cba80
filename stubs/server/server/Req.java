// Stand-in back-end (see StandInServer): one request, its parameters merged from query, form body and JSON body.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final StandInServer server;
    public final String token;
    /** The address the request came to ("http://host:port/"): its Host header, else the server's bound address. */
    public final String base;
    public final Map<String, JsonElement> params = new HashMap<>();
    /** Set by a handler to send its object as it is, without "status"/"reason". */
    public boolean bare;

    Req(StandInServer server, HttpExchange x) throws IOException {
        this.server = server;
        String uri = x.getRequestURI().toString();
        form(uri.indexOf('?') < 0 ? null : uri.substring(uri.indexOf('?') + 1));
        String body = read(x.getRequestBody()).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) params.put(e.getKey(), e.getValue());
        } else form(body);
        String t = param("access_token"), auth = x.getRequestHeaders().getFirst("Authorization");
        if ((t == null || t.isEmpty()) && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) t = auth.substring(7).trim();
        token = t == null || t.isEmpty() ? null : t;
        String host = x.getRequestHeaders().getFirst("Host");
        base = "http://" + (host != null ? host : x.getLocalAddress().getHostString() + ":" + x.getLocalAddress().getPort()) + "/";
    }

    /** A parameter as text: primitives as they are, arrays/objects as JSON text; null when absent or JSON null. */
    public String param(String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public JsonElement json(String name) { return params.get(name); }

    /** The engineer the token belongs to; HTTP 401 when the token is missing, unknown or a client token. */
    public JsonObject user() {
        String id = token == null ? null : server.tokens.get(token);
        JsonObject e = id == null || id.isEmpty() ? null : server.find("engineers", "id", id);
        if (e == null) throw new StandInServer.HttpError(401, "invalid_token");
        return e;
    }

    void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            params.put(k, new JsonPrimitive(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8")));
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
