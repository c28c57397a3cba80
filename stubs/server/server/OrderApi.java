// Stand-in back-end (see StandInServer): my orders, their actions, assigning, order detail and status history.
// db "orders": one object per order, every value a string, named as MyOrderInfo / FixOrderDetailsInfo name them:
//   ordernum, userid, acceptType (1 指派单, 2 抢单, 3 直接派单), status, ordertype (1 保内, 2 保外, 3 保养), orderTitle,
//   category, brand, model, quantity, orderDate, planStarttime, planEndtime ("yyyy-MM-dd HH:mm:ss"), contactname,
//   contactSex, contactphone, contactaddr, contactx (lng), contacty (lat), engineerid, engineername ("" = nobody yet),
//   onsiteAmount, onsiteAmountStatus, serviceAmount, serviceAmountStatus ("0" unpaid), remark, description,
//   voiceAddress, userUploadInvoice (invoice image), storagePath [fault photo names], packageShow [{title, quantity,
//   price}] (ordertype 3), cancelReason, cancelDate, refuseReason, refuseDate, refuseEngineerId, and statusInfo: the history,
//   newest first, [OrderStatusInfo {acceptType, status, title, operation, operatetime, operator, ordernum}].
// List rows carry storagePath = userUploadInvoice (MyOrderInfo's string) and engineerName = engineername; the repair
// detail reads a missing fee or pay state as "0"; the upkeep detail gives contactAddr, contactPhone, isPaid (= serviceAmountStatus).
// Moves "aT:from>to" (shared/notes/order.md): grab 2:0>1 (takes an order nobody holds); confirm 3:1>2; boss confirm
// (the engineer's boss) 1:1>2 3:1>2; refuse (refuseReason) 1:1>5 3:0>9 3:1>9, by a boss's engineer 1:1>9 3:0|1>10
// (the states his boss's screens read); cancel (cancelReason) 1:2>7 2:1>10
// 2:2>10 3:2>12; set out n:2>3; remind 2:1 2:4 3:0 3:4 (status kept, history only); to_other_engineer (the boss, to his
// online engineer or himself; egStatus "0" = offline) 1:1|5|9>1 3:1|9|10>1. Each move adds a statusInfo entry.
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OrderApi {
    /** An order action: the caller must hold the order ("me"), be its engineer's boss ("boss") or take a free one ("free"). */
    abstract static class Move implements StandInServer.Handler {
        final StandInServer s;
        final String who, moves, reasonKey, title;

        Move(StandInServer s, String who, String moves, String reasonKey, String title) {
            this.s = s; this.who = who; this.moves = moves; this.reasonKey = reasonKey; this.title = title;
        }

        void apply(Req r, JsonObject o, JsonObject me, String reason) {}

        /** The state the move leads to for this caller. */
        String to(JsonObject me, String to) { return to; }

        public JsonObject handle(Req r) {
            JsonObject me = r.user(), o = order(s, r);
            String to = null, reason = reasonKey == null ? null : r.param(reasonKey);
            for (String m : moves.split(" ")) {
                String[] a = m.split("[:>]");
                if (a[0].equals(str(o, "acceptType")) && ("|" + a[1] + "|").contains("|" + str(o, "status") + "|")) to = a.length > 2 ? a[2] : str(o, "status");
            }
            String holder = str(o, "engineerid"), id = str(me, "id");
            boolean may = "free".equals(who) ? holder.isEmpty() : holder.equals(id) || "boss".equals(who) && bossOf(s, holder, id);
            if (to == null || !may) throw new StandInServer.Refused("订单状态已改变，请刷新后再试");
            if (reasonKey != null && (reason == null || reason.trim().isEmpty())) throw new StandInServer.Refused("请选择理由");
            apply(r, o, me, reason);
            started(o);
            o.addProperty("status", to(me, to));
            history(o, title, str(me, "name") + title + (reason == null ? "" : "：" + reason), str(me, "name"), now());
            return null;
        }
    }

    static void register(final StandInServer s) {
        // HttpConstant.personalFixOrderList: my orders and the free grab orders, newest first, pageSize a page
        s.on("e/order/all/pagelist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = str(r.user(), "id");
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonElement e : s.db.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (id.equals(str(o, "engineerid")) || str(o, "engineerid").isEmpty() && "2".equals(str(o, "acceptType")) && "0".equals(str(o, "status"))) mine.add(o);
                }
                JsonArray list = new JsonArray();
                for (JsonObject o : page(newest(mine, "orderDate"), num(r.param("pageNO"), 1), num(r.param("pageSize"), 10))) list.add(row(o));
                JsonObject reply = new JsonObject();
                reply.add("dataList", list);
                return reply;
            }
        });
        s.on("e/order_compete/update_is_compete", new Move(s, "free", "2:0>1", null, "抢单成功") {
            void apply(Req r, JsonObject o, JsonObject me, String reason) { take(o, me); }
        });
        s.on("e/order/proceeding/confirm_receiving", new Move(s, "me", "3:1>2", null, "确认接单") {});
        s.on("e/order/proceeding/boss_confirm_receiving", new Move(s, "boss", "1:1>2 3:1>2", null, "确认接单") {});
        s.on("e/engineer/engineer_already_set_out", new Move(s, "me", "1:2>3 2:2>3 3:2>3", null, "已出发") {});
        s.on("e/engineer/reminder_payment", new Move(s, "me", "2:1 2:4 3:0 3:4", null, "提醒用户支付") {});
        s.on("e/order/proceeding/cancel_order", new Move(s, "me", "1:2>7 2:1>10 2:2>10 3:2>12", "cancelReason", "取消订单") {
            void apply(Req r, JsonObject o, JsonObject me, String reason) {
                o.addProperty("cancelReason", reason);
                o.addProperty("cancelDate", now());
            }
        });
        s.on("e/order/proceeding/refuse", new Move(s, "me", "1:1>5 3:0|1>9", "refuseReason", "拒绝接单") {
            void apply(Req r, JsonObject o, JsonObject me, String reason) {
                o.addProperty("refuseReason", reason);
                o.addProperty("refuseDate", now());
                o.addProperty("refuseEngineerId", str(me, "id"));
            }

            String to(JsonObject me, String to) {
                return s.find("engineers", "id", str(me, "bossId")) == null ? to : "5".equals(to) ? "9" : "10";
            }
        });
        s.on("e/order/to_other_engineer", new Move(s, "boss", "1:1|5|9>1 3:1|9|10>1", null, "指派订单") {
            void apply(Req r, JsonObject o, JsonObject me, String reason) {
                JsonObject e = s.find("engineers", "id", r.param("engineerid"));
                if (e == null || e != me && !str(me, "id").equals(str(e, "bossId"))) throw new StandInServer.Refused("请选择工程师");
                if ("0".equals(str(e, "egStatus")) || str(e, "egStatus").isEmpty()) throw new StandInServer.Refused("该工程师不在线");
                take(o, e);
            }
        });
        // HttpConstant.viewReason: who refused the order, why and when; for a cancelled order who cancelled it, why and when
        s.on("e/order/refuse/boss_view_reason", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = order(s, r);
                String st = str(o, "acceptType") + ":" + str(o, "status"), by = " 1:6 2:9 3:11 ".contains(" " + st + " ") ? "user" : " 1:7 2:10 3:12 ".contains(" " + st + " ") ? "engineer" : null;
                JsonObject e = s.find("engineers", "id", str(o, by == null ? "refuseEngineerId" : "engineerid"));
                if (e == null || !str(e, "id").equals(str(me, "id")) && !bossOf(s, str(e, "id"), str(me, "id"))) throw new StandInServer.Refused("没有拒单理由");
                JsonObject x = new JsonObject();
                x.addProperty("ordernum", str(o, "ordernum"));
                x.addProperty("engineerName", "user".equals(by) ? str(o, "contactname") : str(e, "name"));
                x.addProperty("engineerId", str(e, "id"));
                x.addProperty("refuseDate", str(o, by == null ? "refuseDate" : "cancelDate"));
                x.addProperty("orderresufeId", str(o, "ordernum") + "-" + str(e, "id"));
                x.addProperty("refuseReason", str(o, by == null ? "refuseReason" : "cancelReason"));
                return object(x);
            }
        });
        // HttpConstant.getSubordinate: the boss and his engineers, egStatus "0" offline; certification "1" when audited
        s.on("e/engineer/subordinate", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonArray list = new JsonArray();
                for (JsonObject e : MoneyApi.team(s, r.user())) list.add(BossApi.row(e));
                return object(list);
            }
        });
        // HttpConstant.fixOrderDetails: a repair order's detail
        s.on("e/order_info/get_service_order_info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = seen(s, r), d = strip(o);
                d.add("storagePath", o.has("storagePath") ? o.get("storagePath") : new JsonArray());
                for (String k : new String[] {"onsiteAmount", "onsiteAmountStatus", "serviceAmountStatus"}) d.addProperty(k, or(str(o, k), "0"));
                return object(d);
            }
        });
        // HttpConstant.getUpKeepOrder: an upkeep order's detail with its package lines
        s.on("e/order_info/get_keep_order_info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = seen(s, r), d = new JsonObject();
                for (String k : new String[] {"acceptType", "status", "contactname", "contactSex", "description", "planStarttime", "planEndtime", "serviceAmount"})
                    d.addProperty(k, str(o, k));
                d.addProperty("contactAddr", str(o, "contactaddr"));
                d.addProperty("contactPhone", str(o, "contactphone"));
                d.addProperty("isPaid", str(o, "serviceAmountStatus"));
                if (!str(o, "contactx").isEmpty() && !str(o, "contacty").isEmpty()) {
                    d.add("contactx", o.get("contactx"));
                    d.add("contacty", o.get("contacty"));
                }
                d.add("packageShow", o.has("packageShow") ? o.get("packageShow") : new JsonArray());
                return object(d);
            }
        });
        // HttpConstant.orderstatus: the history, newest first (entry 0 is the state now), and the invoices
        s.on("e/engineer/get/order/status/info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = seen(s, r), x = new JsonObject();
                started(o);
                x.add("status", o.get("statusInfo"));
                JsonArray invoice = new JsonArray();
                if (!str(o, "userUploadInvoice").isEmpty()) invoice.add(str(o, "userUploadInvoice"));
                x.add("invoice", invoice);
                return object(x);
            }
        });
    }

    static JsonObject order(StandInServer s, Req r) {
        JsonObject o = s.find("orders", "ordernum", r.param("ordernum"));
        if (o == null) throw new StandInServer.Refused("订单不存在");
        return o;
    }

    /** The order, when the caller holds it, is its engineer's boss, or it is free to grab. */
    static JsonObject seen(StandInServer s, Req r) {
        String id = str(r.user(), "id");
        JsonObject o = order(s, r);
        if (!str(o, "engineerid").isEmpty() && !str(o, "engineerid").equals(id) && !bossOf(s, str(o, "engineerid"), id))
            throw new StandInServer.Refused("订单不存在");
        return o;
    }

    static boolean bossOf(StandInServer s, String engineer, String boss) {
        JsonObject e = s.find("engineers", "id", engineer);
        return e != null && boss.equals(str(e, "bossId"));
    }

    static void take(JsonObject o, JsonObject e) {
        o.addProperty("engineerid", str(e, "id"));
        o.addProperty("engineername", str(e, "name"));
    }

    /** An order the data file gives without history starts it: the user's order, at orderDate, in its state now. */
    static void started(JsonObject o) {
        if (!o.has("statusInfo")) history(o, "用户下单", str(o, "contactname") + "提交了订单", str(o, "contactname"), str(o, "orderDate"));
    }

    static void history(JsonObject o, String title, String operation, String operator, String time) {
        JsonObject h = new JsonObject();
        h.addProperty("acceptType", str(o, "acceptType"));
        h.addProperty("status", str(o, "status"));
        h.addProperty("title", title);
        h.addProperty("operation", operation);
        h.addProperty("operatetime", time);
        h.addProperty("operator", operator);
        h.addProperty("ordernum", str(o, "ordernum"));
        JsonArray a = new JsonArray();
        a.add(h);
        if (o.has("statusInfo")) a.addAll(o.getAsJsonArray("statusInfo"));
        o.add("statusInfo", a);
    }

    /** An order as the lists give it: storagePath = userUploadInvoice, engineerName = engineername. */
    static JsonObject row(JsonObject o) {
        JsonObject x = strip(o);
        x.addProperty("storagePath", str(o, "userUploadInvoice"));
        x.addProperty("engineerName", str(o, "engineername"));
        return x;
    }

    /** The order without the lists only the detail and status replies carry. */
    static JsonObject strip(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new String[] {"statusInfo", "packageShow", "storagePath"}) c.remove(k);
        return c;
    }
}
