// Stand-in back-end (see StandInServer): home screen, order hall, order-taking mode, update, online time.
// Engineer fields: egStatus ("1" on duty), onlineTime (minutes), services, goodEvaluateRating (as my centre reads them),
// serviceStarttime, serviceEndtime, onsiteFee. db "abilities" [{engineerId, enableCategory, isEnable}] (repair scope) and
// "engineerGoods" [{engineerId}] are counted; db "appVersion" {id, versionName (version code), version, type, file} is
// the published app, its file served by file/image.
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class HomeApi {
    static void register(final StandInServer s) {
        // HttpConstant.indexTop: the home figures
        s.on("e/engineer/get_engineer_or_unfini_order", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject();
                o.addProperty("jobNumber", str(me, "jobNumber"));
                o.addProperty("services", or(str(me, "services"), "0"));
                o.addProperty("engineerId", str(me, "id"));
                o.addProperty("goodEvaluateRating", or(str(me, "goodEvaluateRating"), "0"));
                o.addProperty("egStatus", or(str(me, "egStatus"), "0"));
                o.addProperty("aduitStatus", str(me, "auditStatus"));
                return object(o);
            }
        });
        s.on("e/engineer/get_online_time", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(or(str(r.user(), "onlineTime"), "0"));
            }
        });
        // OnlineService reports every 5 minutes
        s.on("e/engineer/set_online_time", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                me.addProperty("onlineTime", String.valueOf(num(str(me, "onlineTime"), 0) + 5));
                return null;
            }
        });
        s.on("e/engineer/update_eg_status", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                String v = r.param("egStatus");
                if (!"0".equals(v) && !"1".equals(v)) throw new StandInServer.Refused("状态不正确");
                me.addProperty("egStatus", v);
                return null;
            }
        });
        // "no" when the engineer (loginName) has no enabled repair category
        s.on("e/engineer/ability/has_ability", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), e = s.find("engineers", "phone", r.param("loginName"));
                return object(count(s, "abilities", str(e == null ? me : e, "id"), true) > 0 ? "yes" : "no");
            }
        });
        // HttpConstant.indexGetOrder: the hall: free grab orders, and mine and my engineers' waiting for an answer
        // (the states the hall has buttons for), nearest to (contacty, contactx) first; no rows: no dataList
        s.on("e/order_proceeding/get_order_for_designate_latitude", hall(s, true));
        // HttpConstant.IndexRoundorder: the 指派大厅: the hall without the free grab orders (acceptType 1 and 3 only)
        s.on("e/order_proceeding/get_order_for_latitude", hall(s, false));
        // HttpConstant.getOrderData: my service hours and call-out fee, with the counts of my categories and services
        s.on("e/engineer/order_data_set", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject();
                o.addProperty("serviceStarttime", or(str(me, "serviceStarttime"), "08:00:00"));
                o.addProperty("serviceEndtime", or(str(me, "serviceEndtime"), "18:00:00"));
                o.addProperty("onsiteFee", or(str(me, "onsiteFee"), "0"));
                o.addProperty("categoryNum", String.valueOf(count(s, "abilities", str(me, "id"), true)));
                o.addProperty("itemNum", String.valueOf(count(s, "engineerGoods", str(me, "id"), false)));
                return object(o);
            }
        });
        s.on("e/engineer/update_order_data_set", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                String a = r.param("serviceStarttime"), b = r.param("serviceEndtime"), fee = r.param("onsiteFee");
                if (fee == null || !fee.matches("\\d{1,6}")) throw new StandInServer.Refused("上门费格式不正确");
                if (minutes(a) < 0 || minutes(b) <= minutes(a)) throw new StandInServer.Refused("服务时间不正确");
                me.addProperty("serviceStarttime", a);
                me.addProperty("serviceEndtime", b);
                me.addProperty("onsiteFee", String.valueOf(Integer.parseInt(fee)));
                return null;
            }
        });
        // HttpConstant.checkVersion: the published version (user or client token); none published: no object
        s.on("common/app/version/engineer", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonElement v = s.db.get("appVersion");
                if (v == null) return null;
                JsonObject o = v.getAsJsonObject().deepCopy();
                o.addProperty("url", r.base + "file/image?path=" + str(o, "file"));
                o.remove("file");
                return object(o);
            }
        });
    }

    /** The hall's handler; with free the orders nobody holds that are open to grab too. */
    static StandInServer.Handler hall(final StandInServer s, final boolean free) {
        return new StandInServer.Handler() {
            public JsonObject handle(final Req r) {
                String id = str(r.user(), "id");
                List<JsonObject> hall = new ArrayList<JsonObject>();
                for (JsonElement el : s.db.getAsJsonArray("orders")) {
                    JsonObject o = el.getAsJsonObject().deepCopy();
                    String st = " " + str(o, "acceptType") + ":" + str(o, "status") + " ", holder = str(o, "engineerid");
                    if (holder.isEmpty() ? !free || !st.equals(" 2:0 ") : holder.equals(id) ? !" 1:1 3:0 3:1 ".contains(st)
                            : !OrderApi.bossOf(s, holder, id) || !" 1:1 1:9 3:0 3:1 3:10 ".contains(st)) continue;
                    double d = distance(r.param("contacty"), r.param("contactx"), str(o, "contacty"), str(o, "contactx"));
                    o.addProperty("distance", d < 0 ? "" : String.format(Locale.ROOT, "%.2f", d));
                    hall.add(o);
                }
                Collections.sort(hall, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) { return Double.compare(km(a), km(b)); }
                });
                int size = num(r.param("pageSize"), 10), page = Math.max(num(r.param("pageNO"), 1), 1);
                JsonArray list = new JsonArray();
                for (JsonObject o : page(hall, page, size)) list.add(OrderApi.row(o));
                JsonObject x = new JsonObject();
                x.addProperty("total", String.valueOf((hall.size() + size - 1) / size));
                x.addProperty("pageNO", String.valueOf(page));
                x.addProperty("pageSize", String.valueOf(size));
                if (list.size() > 0) x.add("dataList", list);
                return object(x);
            }
        };
    }

    /** Entries of db list for the engineer (only the enabled ones when enabled). */
    static int count(StandInServer s, String list, String id, boolean enabled) {
        int n = 0;
        for (JsonObject e : s.rows(list)) if (id.equals(str(e, "engineerId")) && (!enabled || "1".equals(str(e, "isEnable")))) n++;
        return n;
    }

    static double km(JsonObject o) {
        return str(o, "distance").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(str(o, "distance"));
    }

    /** Great-circle km between two points given as text; -1 when one is missing. */
    static double distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng1) - Double.parseDouble(lng2));
            double h = Math.pow(Math.sin((a - b) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
            return 2 * 6378.137 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "H:M[:S]" as minutes of the day, or -1. */
    static int minutes(String t) {
        String[] p = t == null ? new String[0] : t.split(":");
        int h = p.length < 2 ? -1 : num(p[0], -1), m = p.length < 2 ? -1 : num(p[1], -1);
        return h < 0 || h > 23 || m < 0 || m > 59 ? -1 : h * 60 + m;
    }
}
