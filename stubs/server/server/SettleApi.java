// Stand-in back-end (see StandInServer): settlement, after-sale, an order's comment.
// db "settlements": one per order, AdjustSettleInfo's fields {ordernum, ordertype, invoiceId, productCode, model,
//   aftersaleLimit, artificialFee/partsFee [getBalanceInfo {orderNum, paydetailId, type, price, addtype, quantity, unit,
//   title}], totalArtificialFee, totalPartsFee, totalFee, repairImageIds}. Submitting moves the order 3>4 (awaiting
//   payment: serviceAmount = totalFee, unpaid); at 4 a resubmission (adjust) replaces it.
// db "aftersales": {aftersaleId, ordernum, aftersaleStatus (1 applied, 2 agreed, 3 finished), aftersaleReason,
//   aftersaleDescription, startDate, acceptDate, endDate, photos}; agreeing moves 1>2 and the order 6>7.
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;

class SettleApi {
    static void register(final StandInServer s) {
        // HttpConstant.balance: the settlement of an order being served (status 3) or awaiting payment (4, adjusted)
        s.on("e/order/proceeding/balance_submit", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = OrderApi.order(s, r);
                String st = str(o, "status"), type = r.param("ordertype");
                if (!str(o, "engineerid").equals(str(me, "id")) || "1".equals(str(o, "acceptType")) || !st.equals("3") && !st.equals("4"))
                    throw new StandInServer.Refused("订单状态已改变，请刷新后再试");
                int limit = num(r.param("aftersaleLimit"), 0);
                if (r.param("productCode") == null || r.param("productCode").trim().isEmpty()) throw new StandInServer.Refused("请输入产品编码");
                if (limit < 1 || limit > 12) throw new StandInServer.Refused("请输入正确的期限");
                if ("1".equals(type) && (r.param("invoiceId") == null || r.param("invoiceId").isEmpty())) throw new StandInServer.Refused("保内单请上传发票图片");
                if (amount(r.param("totalFee")).signum() <= 0) throw new StandInServer.Refused("服务费不能为0");
                JsonObject x = new JsonObject();
                x.addProperty("ordernum", str(o, "ordernum"));
                for (String k : new String[] {"ordertype", "invoiceId", "productCode", "model", "aftersaleLimit", "totalArtificialFee", "totalPartsFee", "totalFee"})
                    x.addProperty(k, r.param(k) == null ? "" : r.param(k));
                x.add("artificialFee", lines(r.param("artificialFee"), o, "1"));
                x.add("partsFee", lines(r.param("partsFee"), o, "2"));
                x.add("repairImageIds", r.json("repairImageIds") instanceof JsonArray ? r.json("repairImageIds") : new JsonArray());
                JsonArray all = s.list("settlements");
                all.remove(s.find("settlements", "ordernum", str(o, "ordernum")));
                all.add(x);
                o.addProperty("status", "4");
                o.addProperty("serviceAmount", x.get("totalFee").getAsString());
                o.addProperty("serviceAmountStatus", "0");
                OrderApi.started(o);
                String title = st.equals("3") ? "费用结算" : "调整结算";
                OrderApi.history(o, title, str(me, "name") + title + "：" + x.get("totalFee").getAsString() + "元", str(me, "name"), now());
                return null;
            }
        });
        // HttpConstant.confrimbalance: the stored settlement
        s.on("e/order/proceeding/balance_detail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject x = s.find("settlements", "ordernum", str(OrderApi.seen(s, r), "ordernum"));
                if (x == null) throw new StandInServer.Refused("该订单还没有结算");
                return object(x);
            }
        });
        // HttpConstant.afterSaleDetails: the order's after-sale request with the user's phone
        s.on("e/aftersale/info/detail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = OrderApi.seen(s, r), a = s.find("aftersales", "ordernum", str(o, "ordernum"));
                if (a == null) throw new StandInServer.Refused("没有获取到该订单信息");
                JsonObject info = a.deepCopy(), x = new JsonObject();
                info.remove("photos");
                x.add("info", info);
                x.add("photos", a.has("photos") ? a.get("photos") : new JsonArray());
                x.addProperty("userPhone", str(o, "contactphone"));
                return object(x);
            }
        });
        // HttpConstant.upDateAfterSale: the engineer agrees to the request
        s.on("e/aftersale/info/confirm", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), a = s.find("aftersales", "aftersaleId", r.param("aftersaleId"));
                JsonObject o = a == null ? null : s.find("orders", "ordernum", str(a, "ordernum"));
                if (o == null || !str(o, "engineerid").equals(str(me, "id"))) throw new StandInServer.Refused("售后申请不存在");
                if (!"1".equals(str(a, "aftersaleStatus")) || !"6".equals(str(o, "status"))) throw new StandInServer.Refused("售后状态已改变，请刷新后再试");
                a.addProperty("aftersaleStatus", "2");
                a.addProperty("acceptDate", now());
                OrderApi.started(o);
                o.addProperty("status", "7");
                OrderApi.history(o, "同意售后", str(me, "name") + "同意了售后申请", str(me, "name"), str(a, "acceptDate"));
                return null;
            }
        });
    }

    /** The lines sent (PostInfo: price, quantity, addtype, title) as the settlement keeps them. */
    static JsonArray lines(String json, JsonObject o, String type) {
        JsonArray out = new JsonArray();
        if (json == null) return out;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject(), l = new JsonObject();
            l.addProperty("orderNum", str(o, "ordernum"));
            l.addProperty("paydetailId", str(o, "ordernum") + "-" + type + "-" + out.size());
            l.addProperty("type", type);
            l.addProperty("price", amount(str(p, "price")).toPlainString());
            l.addProperty("addtype", str(p, "addtype"));
            l.addProperty("quantity", str(p, "quantity"));
            l.addProperty("unit", "");
            l.addProperty("title", str(p, "title"));
            out.add(l);
        }
        return out;
    }

    static BigDecimal amount(String v) {
        try { return new BigDecimal(v).stripTrailingZeros(); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }
}
