// Stand-in back-end (see StandInServer): services and prices, repair scope, authorised brands.
// db: "categoryTypes" [{categorytype, categorys[]}], "brands" [{name, important, categorys[]}], "platformGoods"
// [{goodpriceId, title, category, brand, categoryType, size, description, type, price}], "engineerGoods" (the same plus
// eggoodsId, engineerId, guidePrice), "abilities" [{engineerId, enableCategory, isEnable, enableBrand[]}],
// "accredits" [{engineerId, accreditBrand, accreditCategoryList[], imagePath, auditStatus}].
package server;

import static server.StandInServer.*;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ServiceApi {
    static final Gson GSON = new Gson();
    static final String[] FILTERS = {"type", "category", "brand", "categoryType", "size"};

    static void register(final StandInServer s) {
        // my services: labour ("artificial", type 1) and parts ("parts", type 2), narrowed by the filters given
        s.on("e/eg/goods/price_list", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user());
                JsonArray parts = new JsonArray(), labour = new JsonArray();
                for (JsonElement e : s.list("engineerGoods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!id.equals(str(g, "engineerId")) || !matches(r, g)) continue;
                    JsonObject o = g.deepCopy();
                    o.remove("engineerId");
                    o.addProperty("quantity", "1");
                    ("2".equals(str(g, "type")) ? parts : labour).add(o);
                }
                JsonObject reply = new JsonObject();
                reply.add("parts", parts);
                reply.add("artificial", labour);
                return reply;
            }
        });
        // the platform's items of a type that I have not added yet, 10 a page (pageNO from 1)
        s.on("e/eg/goods/not_added_goods", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user());
                int page = Math.max(1, Integer.parseInt(p(r, "pageNO").isEmpty() ? "1" : p(r, "pageNO")));
                JsonArray out = new JsonArray();
                int n = 0;
                for (JsonElement e : s.list("platformGoods")) {
                    JsonObject g = e.getAsJsonObject();
                    if (matches(r, g) && mine(s, id, str(g, "goodpriceId")) == null && n++ >= (page - 1) * 10 && out.size() < 10) out.add(g);
                }
                JsonObject reply = new JsonObject();
                reply.add("dataList", out);
                return reply;
            }
        });
        // adds platform items with my prices: goodsPrice = JSON text [{goodpriceId, price, type}]; an item I have is kept
        s.on("e/eg/goods/batch_add_goods", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user());
                JsonArray items = JsonParser.parseString(p(r, "goodsPrice").isEmpty() ? "[]" : p(r, "goodsPrice")).getAsJsonArray();
                List<JsonObject> add = new ArrayList<JsonObject>();
                Set<String> seen = new HashSet<String>();
                for (JsonElement e : items) {
                    JsonObject it = e.getAsJsonObject(), g = s.find("platformGoods", "goodpriceId", str(it, "goodpriceId"));
                    if (g == null) throw new StandInServer.Refused("服务项目不存在");
                    if (mine(s, id, str(g, "goodpriceId")) != null || !seen.add(str(g, "goodpriceId"))) continue;
                    JsonObject o = g.deepCopy();
                    o.addProperty("guidePrice", String.valueOf(g.get("price").getAsFloat()));
                    if (it.has("price")) o.addProperty("price", it.get("price").getAsFloat());
                    o.addProperty("eggoodsId", s.newToken());
                    o.addProperty("engineerId", id);
                    add.add(o);
                }
                for (JsonObject o : add) s.list("engineerGoods").add(o);
                return null;
            }
        });
        // a custom item of mine; its guide price is the price typed (AddServiceActivity shows it as 指导价)
        s.on("e/eg/goods/add_goods", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user());
                if (p(r, "title").isEmpty() || p(r, "category").isEmpty() || p(r, "brand").isEmpty()) throw new StandInServer.Refused("请填写完整信息");
                JsonObject o = new JsonObject();
                o.addProperty("eggoodsId", s.newToken());
                o.addProperty("engineerId", id);
                o.addProperty("goodpriceId", "");
                for (String k : new String[]{"title", "category", "brand", "categoryType", "size", "description"}) o.addProperty(k, p(r, k));
                o.addProperty("type", "2".equals(p(r, "type")) ? "2" : "1");
                o.addProperty("price", price(p(r, "price")));
                o.addProperty("guidePrice", String.valueOf(price(p(r, "price"))));
                s.list("engineerGoods").add(o);
                return null;
            }
        });
        s.on("e/eg/goods/update_price", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject g = s.find("engineerGoods", "eggoodsId", p(r, "eggoodsId"));
                if (g == null || !id(r.user()).equals(str(g, "engineerId"))) throw new StandInServer.Refused("服务项目不存在");
                g.addProperty("price", price(p(r, "price")));
                return null;
            }
        });
        s.on("e/eg/goods/delete_goods", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user());
                List<String> ids = strings(r.json("eggoodsId"));
                for (Iterator<JsonElement> it = s.list("engineerGoods").iterator(); it.hasNext(); ) {
                    JsonObject g = it.next().getAsJsonObject();
                    if (id.equals(str(g, "engineerId")) && ids.contains(str(g, "eggoodsId"))) it.remove();
                }
                return null;
            }
        });
        // the catalogue: category types with their categories
        s.on("common/category/categorys_in_categorytype", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(s.list("categoryTypes"));
            }
        });
        // category names, of one type when categoryType is given
        s.on("common/category/categorys", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonArray out = new JsonArray();
                for (JsonElement t : s.list("categoryTypes"))
                    if (p(r, "categoryType").isEmpty() || p(r, "categoryType").equals(str(t.getAsJsonObject(), "categorytype")))
                        out.addAll(t.getAsJsonObject().getAsJsonArray("categorys"));
                return object(out);
            }
        });
        // the category types and categories a brand covers (all with no brand)
        s.on("common/brand/category", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject b = s.find("brands", "name", p(r, "brand"));
                JsonArray out = new JsonArray();
                for (JsonElement e : s.list("categoryTypes")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    JsonArray cs = new JsonArray();
                    for (JsonElement c : t.getAsJsonArray("categorys")) if (b == null || b.getAsJsonArray("categorys").contains(c)) cs.add(c);
                    t.add("categorys", cs);
                    if (cs.size() > 0 && (b != null || p(r, "brand").isEmpty())) out.add(t);
                }
                return object(out);
            }
        });
        s.on("common/brand/brands", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(brands(s, p(r, "category"), false));
            }
        });
        s.on("common/brand/importantandall", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = new JsonObject();
                o.add("important", brands(s, p(r, "category"), true));
                o.add("all", brands(s, p(r, "category"), false));
                return object(o);
            }
        });
        // subtypes and sizes of the platform's and my items of a category (if given) and brand
        s.on("common/goods/type/list", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = r.token == null ? "" : s.tokens.get(r.token);
                Set<String> types = new LinkedHashSet<String>(), sizes = new LinkedHashSet<String>();
                List<JsonElement> all = new ArrayList<JsonElement>();
                for (JsonElement e : s.list("platformGoods")) all.add(e);
                for (JsonElement e : s.list("engineerGoods")) if (id.equals(str(e.getAsJsonObject(), "engineerId"))) all.add(e);
                for (JsonElement e : all) {
                    JsonObject g = e.getAsJsonObject();
                    if (!p(r, "brand").equals(str(g, "brand")) || !p(r, "category").isEmpty() && !p(r, "category").equals(str(g, "category"))) continue;
                    if (!str(g, "categoryType").isEmpty()) types.add(str(g, "categoryType"));
                    if (!str(g, "size").isEmpty()) sizes.add(str(g, "size"));
                }
                JsonObject o = new JsonObject();
                o.add("goodsTypeList", GSON.toJsonTree(types));
                o.add("sizeList", GSON.toJsonTree(sizes));
                return object(o);
            }
        });
        // my repair scope: categories with their brands and an enable switch
        s.on("e/engineer/ability/enable_service", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(own(s, "abilities", id(r.user())));
            }
        });
        // adds a category with its brands, or replaces the brands of one I have
        s.on("e/engineer/ability/add_enable_service", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user()), c = p(r, "enableCategory");
                List<String> brands = strings(r.json("enableBrand"));
                if (c.isEmpty() || brands.isEmpty()) throw new StandInServer.Refused("请选择品类和品牌");
                JsonObject a = entry(s, "abilities", "enableCategory", c, id);
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("engineerId", id);
                    a.addProperty("enableCategory", c);
                    a.addProperty("isEnable", "1");
                    s.list("abilities").add(a);
                }
                a.add("enableBrand", GSON.toJsonTree(brands));
                return null;
            }
        });
        s.on("e/engineer/ability/update_enable_category", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject a = entry(s, "abilities", "enableCategory", p(r, "enableCategory"), id(r.user()));
                if (a == null) throw new StandInServer.Refused("品类不存在");
                a.addProperty("isEnable", "1".equals(p(r, "isEnable")) ? "1" : "0");
                return null;
            }
        });
        // category: [names]; brand "全部" removes those categories, a brand name removes that brand from them
        s.on("e/engineer/ability/delete_enable_category", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                remove(s, "abilities", "enableCategory", "enableBrand", strings(r.json("category")), p(r, "brand"), id(r.user()));
                return null;
            }
        });
        // my authorised brands with their categories, photos and audit state
        s.on("e/engineer/accredit/enable_service", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(own(s, "accredits", id(r.user())));
            }
        });
        // adds or replaces a brand's categories and photos; it goes to review (auditStatus 1)
        s.on("e/engineer/accredit/add_enable_service", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = id(r.user()), brand = p(r, "accreditBrand");
                List<String> cats = strings(r.json("accreditCategoryList"));
                JsonObject b = s.find("brands", "name", brand), a = entry(s, "accredits", "accreditBrand", brand, id);
                if (b == null || cats.isEmpty()) throw new StandInServer.Refused("请选择品牌和品类");
                if (p(r, "imagePath").isEmpty()) throw new StandInServer.Refused("请上传资质照片");
                if (a != null && "1".equals(str(a, "auditStatus"))) throw new StandInServer.Refused("该品牌正在审核中，请勿重复提交");
                for (String c : cats) if (!strings(b.get("categorys")).contains(c)) throw new StandInServer.Refused(brand + "没有品类" + c);
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("engineerId", id);
                    a.addProperty("accreditBrand", brand);
                    s.list("accredits").add(a);
                }
                a.add("accreditCategoryList", GSON.toJsonTree(cats));
                a.addProperty("imagePath", p(r, "imagePath"));
                a.addProperty("auditStatus", "1");
                return null;
            }
        });
        // brand: [names]; category "全部" removes those brands, a category name removes it from them
        s.on("e/engineer/accredit/delete_accredit", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                remove(s, "accredits", "accreditBrand", "accreditCategoryList", strings(r.json("brand")), p(r, "category"), id(r.user()));
                return null;
            }
        });
    }

    static void remove(StandInServer s, String list, String key, String sub, List<String> names, String item, String id) {
        for (Iterator<JsonElement> it = s.list(list).iterator(); it.hasNext(); ) {
            JsonObject a = it.next().getAsJsonObject();
            if (!id.equals(str(a, "engineerId")) || !names.contains(str(a, key))) continue;
            if ("全部".equals(item)) it.remove();
            else a.getAsJsonArray(sub).remove(new JsonPrimitive(item));
        }
    }

    static JsonArray brands(StandInServer s, String category, boolean important) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("brands")) {
            JsonObject b = e.getAsJsonObject();
            if ((category.isEmpty() || strings(b.get("categorys")).contains(category)) && (!important || "1".equals(str(b, "important")))) out.add(str(b, "name"));
        }
        return out;
    }

    static JsonArray own(StandInServer s, String list, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(list)) {
            if (!id.equals(str(e.getAsJsonObject(), "engineerId"))) continue;
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("engineerId");
            out.add(o);
        }
        return out;
    }

    static JsonObject entry(StandInServer s, String list, String key, String value, String id) {
        for (JsonElement e : s.list(list))
            if (id.equals(str(e.getAsJsonObject(), "engineerId")) && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static JsonObject mine(StandInServer s, String id, String goodpriceId) {
        return goodpriceId.isEmpty() ? null : entry(s, "engineerGoods", "goodpriceId", goodpriceId, id);
    }

    static boolean matches(Req r, JsonObject g) {
        for (String k : FILTERS) if (!p(r, k).isEmpty() && !p(r, k).equals(str(g, k))) return false;
        return str(g, "title").contains(p(r, "title"));
    }

    static float price(String v) {
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            throw new StandInServer.Refused("价格格式不正确");
        }
    }

    /** A JSON array, or the JSON text of one, or a single value, as strings. */
    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<String>();
        if (e != null && e.isJsonPrimitive() && e.getAsString().startsWith("[")) e = JsonParser.parseString(e.getAsString());
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) out.add(e.getAsString());
        return out;
    }

    static String id(JsonObject engineer) { return engineer.get("id").getAsString(); }

    /** A parameter, "" when absent or the text "null". */
    static String p(Req r, String n) {
        String v = r.param(n);
        return v == null || v.equals("null") ? "" : v.trim();
    }
}
