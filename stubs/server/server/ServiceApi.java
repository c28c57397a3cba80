// Stand-in back-end (see StandInServer): services and prices, repair scope, authorised brands.
// db "egGoods": the engineers' price items {eggoodsId, engineerId, type ("1" labour, "2" parts), title, category, brand,
//   categoryType, size, description, price (number), guidePrice, unit}; db "brands": category -> [brand].
package server;

import static server.OrderApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ServiceApi {
    static void register(final StandInServer s) {
        // HttpConstant.GetServiceList: the caller's items, filtered by the non-empty parameters, as parts and artificial
        s.on("e/eg/goods/price_list", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = str(r.user(), "id"), title = r.param("title");
                JsonArray parts = new JsonArray(), artificial = new JsonArray();
                for (JsonElement e : goods(s)) {
                    JsonObject g = e.getAsJsonObject();
                    boolean ok = id.equals(str(g, "engineerId")) && (title == null || str(g, "title").contains(title));
                    for (String k : new String[] {"type", "category", "brand", "categoryType", "size"})
                        ok &= r.param(k) == null || r.param(k).isEmpty() || r.param(k).equals(str(g, k));
                    if (!ok) continue;
                    JsonObject x = g.deepCopy();
                    x.remove("engineerId");
                    x.addProperty("quantity", "1");
                    ("2".equals(str(g, "type")) ? parts : artificial).add(x);
                }
                JsonObject reply = new JsonObject();
                reply.add("parts", parts);
                reply.add("artificial", artificial);
                return reply;
            }
        });
        // HttpConstant.brands: the brands of a category (all brands without one)
        s.on("common/brand/brands", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject all = s.db.has("brands") ? s.db.getAsJsonObject("brands") : new JsonObject(), reply = new JsonObject();
                String c = r.param("category");
                JsonArray list = new JsonArray();
                for (String k : all.keySet())
                    if (c == null || c.isEmpty() || c.equals(k))
                        for (JsonElement b : all.getAsJsonArray(k)) if (!list.contains(b)) list.add(b);
                reply.add("object", list);
                return reply;
            }
        });
        // HttpConstant.guige: the subtypes and sizes the items of a category and brand have
        s.on("common/goods/type/list", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonArray types = new JsonArray(), sizes = new JsonArray();
                for (JsonElement e : goods(s)) {
                    JsonObject g = e.getAsJsonObject();
                    if (!str(g, "category").equals(r.param("category")) || !str(g, "brand").equals(r.param("brand"))) continue;
                    for (JsonArray a : new JsonArray[] {types, sizes}) {
                        JsonElement v = g.get(a == types ? "categoryType" : "size");
                        if (v != null && !v.isJsonNull() && !v.getAsString().isEmpty() && !a.contains(v)) a.add(v);
                    }
                }
                JsonObject x = new JsonObject(), reply = new JsonObject();
                x.add("goodsTypeList", types);
                x.add("sizeList", sizes);
                reply.add("object", x);
                return reply;
            }
        });
        // HttpConstant.addservice: the engineer's own new item
        s.on("e/eg/goods/add_goods", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), g = new JsonObject();
                for (String k : new String[] {"title", "category", "brand"})
                    if (r.param(k) == null || r.param(k).trim().isEmpty()) throw new StandInServer.Refused("请填写完整信息");
                if (r.param("price") == null || !r.param("price").matches("[0-9]+(\\.[0-9]+)?")) throw new StandInServer.Refused("请填写正确格式定价");
                g.addProperty("eggoodsId", "G" + (goods(s).size() + 1) + s.newToken().substring(0, 4));
                g.addProperty("engineerId", str(me, "id"));
                g.addProperty("type", "2".equals(r.param("type")) ? "2" : "1");
                for (String k : new String[] {"title", "category", "brand", "categoryType", "size", "description", "unit"})
                    g.addProperty(k, r.param(k) == null ? "" : r.param(k).trim());
                g.addProperty("price", Float.parseFloat(r.param("price")));
                goods(s).add(g);
                return null;
            }
        });
    }

    static JsonArray goods(StandInServer s) {
        if (!s.db.has("egGoods")) s.db.add("egGoods", new JsonArray());
        return s.db.getAsJsonArray("egGoods");
    }
}
