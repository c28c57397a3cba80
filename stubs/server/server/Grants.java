// Stand-in back-end (see StandInServer): the token grant endpoint (client_credentials, password, refresh_token).
package server;

import com.google.gson.JsonObject;

class Grants {
    static void register(final StandInServer s) {
        StandInServer.Handler grant = new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String type = r.param("grant_type"), id;
                JsonObject o = new JsonObject();
                if ("client_credentials".equals(type)) {
                    id = "";
                } else if ("password".equals(type)) {
                    JsonObject e = s.find("engineers", "phone", r.param("username"));
                    if (e == null || !e.get("password").getAsString().equals(r.param("password")))
                        throw new StandInServer.HttpError(400, "invalid_grant");
                    id = e.get("id").getAsString();
                    String refresh = s.newToken();
                    s.refreshTokens.put(refresh, id);
                    o.addProperty("refresh_token", refresh);
                } else if ("refresh_token".equals(type)) {
                    String refresh = r.param("refresh_token");
                    id = refresh == null ? null : s.refreshTokens.get(refresh);
                    if (id == null) throw new StandInServer.HttpError(401, "invalid_token");
                    o.addProperty("refresh_token", refresh);
                } else throw new StandInServer.HttpError(400, "unsupported_grant_type");
                String token = s.newToken();
                s.tokens.put(token, id);
                o.addProperty("access_token", token);
                o.addProperty("token_type", "bearer");
                // This handler only reports the lifetime and never removes the entry it put into
                // tokens, unlike an OAuth server, where the access token lapses after expires_in
                // seconds.
                o.addProperty("expires_in", 43199);
                o.addProperty("scope", id.isEmpty() ? "read" : "read write");
                r.bare = true;
                return o;
            }
        };
        s.on("e/engineer/engineer_login", grant);
        s.on("login", grant);
        s.on("oauth/token", grant);
    }
}
