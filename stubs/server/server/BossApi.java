// Stand-in back-end (see StandInServer): a boss's sub-engineers and dispatch board.
// A boss is an engineer of Type 2 or 4; his engineers have bossId = his id and Type 3 or 5. db "functions" [{id, name}]:
// the permissions a boss hands out; an engineer's "functions" holds their names. Read here too: "orders" (OrderApi),
// "evaluations" [{engineerId, ordernum, orderTitle, evaluate 1/0/-1, evaluateDate, evaluateInfo, name, ...}] (MineApi),
// "abilities" and "accredits" (ServiceApi); an accredit may carry "accreditEnd".
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class BossApi {
    static void register(final StandInServer s) {
        // HttpConstant.query_engineer: the engineers with this phone
        s.on("e/engineer/find_by_phone", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                r.user();
                JsonArray list = new JsonArray();
                JsonObject e = s.find("engineers", "phone", r.param("phone") == null ? null : r.param("phone").trim());
                if (e != null) list.add(row(e));
                return object(list);
            }
        });
        // HttpConstant.add_engineer: an independent engineer joins the caller's network
        s.on("e/engineer/add_to_network", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = boss(r), e = s.find("engineers", "id", r.param("engineerId"));
                if (e == null || e == me) throw new StandInServer.Refused("没有符合条件的工程师");
                if (!str(e, "bossId").isEmpty() || !"1".equals(str(e, "Type"))) throw new StandInServer.Refused("该工程师已加入其他网点");
                e.addProperty("bossId", str(me, "id"));
                e.addProperty("Type", String.valueOf(num(str(me, "Type"), 2) + 1));
                e.add("functions", new JsonArray());
                return null;
            }
        });
        // HttpConstant.delete_engineer: one of the caller's engineers leaves the network
        s.on("e/engineer/delete_from_network", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject e = mine(s, r);
                e.addProperty("bossId", "");
                e.addProperty("Type", "1");
                e.remove("functions");
                return null;
            }
        });
        // HttpConstant.in_boss: every permission, isOwn "1" where the engineer has it
        s.on("e/account/function/in_boss", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject e = mine(s, r);
                JsonArray list = new JsonArray(), own = e.has("functions") ? e.getAsJsonArray("functions") : new JsonArray();
                for (JsonElement f : s.db.getAsJsonArray("functions")) {
                    JsonObject p = f.getAsJsonObject().deepCopy();
                    p.addProperty("isOwn", own.contains(p.get("name")) ? "1" : "0");
                    list.add(p);
                }
                return object(list);
            }
        });
        // HttpConstant.boss_update_auth: the engineer's permissions become those of functionIds
        s.on("e/account/function/boss_update_auth", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject e = mine(s, r);
                JsonArray names = new JsonArray(), ids = r.json("functionIds") != null && r.json("functionIds").isJsonArray() ? r.json("functionIds").getAsJsonArray() : new JsonArray();
                for (JsonElement id : ids) {
                    JsonObject f = s.find("functions", "id", id.getAsString());
                    if (f == null) throw new StandInServer.Refused("权限不存在");
                    names.add(f.get("name"));
                }
                e.add("functions", names);
                return null;
            }
        });
        // HttpConstant.subpagelist: the orders of the caller's network (his own and his engineers'), newest first, paged
        s.on("e/order/all/sub_pagelist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = str(boss(r), "id");
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonElement el : s.db.getAsJsonArray("orders")) {
                    JsonObject o = el.getAsJsonObject();
                    if (id.equals(str(o, "engineerid")) || OrderApi.bossOf(s, str(o, "engineerid"), id)) all.add(o);
                }
                JsonArray list = new JsonArray();
                for (JsonObject o : page(r, newest(all, "orderDate"))) list.add(OrderApi.row(o));
                JsonObject reply = new JsonObject();
                reply.add("dataList", list);
                return reply;
            }
        });
        // HttpConstant.engineerdetails: an engineer's card and the number of his evaluations
        s.on("common/engineer/info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                r.user();
                JsonObject e = s.find("engineers", "id", r.param("engineerId")), info = new JsonObject(), o = new JsonObject();
                if (e == null) throw new StandInServer.Refused("工程师不存在");
                for (String k : new String[] {"name", "phone", "jobNumber", "egLevel", "services", "points", "serviceStartTime",
                        "serviceEndTime", "industryResume", "personalPhotoPath"}) info.addProperty(k, str(e, k));
                info.add("goodEvaluateRating", e.get("goodEvaluateRating"));
                info.addProperty("certification", row(e).get("certification").getAsString());
                o.addProperty("evaluate", String.valueOf(evaluations(s, str(e, "id"), "2").size()));
                o.add("info", info);
                return object(o);
            }
        });
        // HttpConstant.boss_engineerServerList: type 1 his approved licences by brand, type 2 his enabled scope by category
        s.on("u/engineer/service_auth", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                r.user();
                String id = r.param("engineerId");
                boolean licences = "1".equals(r.param("type"));
                JsonArray list = new JsonArray();
                for (JsonObject a : s.rows(licences ? "accredits" : "abilities")) {
                    JsonObject x = new JsonObject();
                    if (!str(a, "engineerId").equals(id)) continue;
                    if (licences ? "1".equals(str(a, "auditStatus")) || "3".equals(str(a, "auditStatus")) : "0".equals(str(a, "isEnable"))) continue;
                    x.addProperty("name", str(a, licences ? "accreditBrand" : "enableCategory"));
                    JsonArray value = new JsonArray();
                    for (JsonElement v : a.getAsJsonArray(licences ? "accreditCategoryList" : "enableBrand")) {
                        if (!licences) { value.add(v); continue; }
                        JsonObject c = new JsonObject();
                        c.add("accreditCategory", v);
                        c.addProperty("accreditEnd", str(a, "accreditEnd"));
                        value.add(c);
                    }
                    x.add("value", value);
                    list.add(x);
                }
                return object(list);
            }
        });
        // HttpConstant.gcommentlist: an engineer's evaluations of one kind (2 all, 1 good, 0 middle, -1 bad), paged, and his counts
        s.on("u/evaluate/UserEngineerEvaluate", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                r.user();
                String id = r.param("engineerid");
                JsonObject o = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject e : page(r, evaluations(s, id, r.param("evaluate")))) list.add(e);
                o.add("evaluateList", list);
                o.add("evaluateNum", MineApi.counts(s, id));
                return object(o);
            }
        });
    }

    /** The caller, who must be a boss. */
    static JsonObject boss(Req r) {
        JsonObject me = r.user();
        if (!"2".equals(str(me, "Type")) && !"4".equals(str(me, "Type"))) throw new StandInServer.Refused("您没有网点管理权限");
        return me;
    }

    /** The engineer engineerId, who must belong to the calling boss. */
    static JsonObject mine(StandInServer s, Req r) {
        JsonObject me = boss(r), e = s.find("engineers", "id", r.param("engineerId"));
        if (e == null || !str(me, "id").equals(str(e, "bossId"))) throw new StandInServer.Refused("该工程师不属于您的网点");
        return e;
    }

    /** An engineer as EngineerListBean names him; certification "1" when audited, "2" when rejected. */
    static JsonObject row(JsonObject e) {
        JsonObject x = new JsonObject();
        x.addProperty("engineerId", str(e, "id"));
        for (String k : new String[] {"name", "phone", "jobNumber", "personalPhotoPath"}) x.addProperty(k, str(e, k));
        x.addProperty("egStatus", or(str(e, "egStatus"), "0"));
        x.addProperty("certification", "2".equals(str(e, "auditStatus")) ? "1" : "3".equals(str(e, "auditStatus")) ? "2" : "0");
        return x;
    }

    static List<JsonObject> evaluations(StandInServer s, String engineerId, String kind) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject e : s.rows("evaluations"))
            if (str(e, "engineerId").equals(engineerId) && ("2".equals(kind) || str(e, "evaluate").equals(kind))) l.add(e);
        return newest(l, "evaluateDate");
    }

    /** The page pageNO (from 1) of pageSize entries. */
    static List<JsonObject> page(Req r, List<JsonObject> l) {
        int size = num(r.param("pageSize"), 10), from = Math.max((num(r.param("pageNO"), 1) - 1) * size, 0);
        return l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
    }
}
