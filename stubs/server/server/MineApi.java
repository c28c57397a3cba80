// Stand-in back-end (see StandInServer): my centre, account, networks, comments, invitations, messages.
// db "evaluates": the users' comments on orders {ordernum, evaluate ("1"/"0"/"-1"), onsiteTime, serviceQuality,
//   serviceAttitude, evaluateInfo, evaluateDate, name, isAnonymous, userPhoto, storagePath, evaluates [replies]}.
package server;

import static server.OrderApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MineApi {
    static void register(final StandInServer s) {
        // HttpConstant.evaluateDetail: the order's comment with its replies (no object when there is none)
        s.on("e/evaluate/evaluateDetail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = OrderApi.seen(s, r), c = s.find("evaluates", "ordernum", str(o, "ordernum")), reply = new JsonObject();
                if (c == null) return null;
                JsonObject x = c.deepCopy();
                for (String k : new String[] {"orderTitle", "planStarttime", "planEndtime", "contactaddr"}) x.addProperty(k, str(o, k));
                if (!x.has("evaluates")) x.add("evaluates", new JsonArray());
                reply.add("object", x);
                return reply;
            }
        });
        // HttpConstant.commitEvaluate: the engineer's reply to the comment on his order
        s.on("e/evaluate/commitEvaluate", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = OrderApi.order(s, r), c = s.find("evaluates", "ordernum", str(o, "ordernum"));
                String text = r.param("evaluateInfo");
                if (c == null || !str(o, "engineerid").equals(str(me, "id"))) throw new StandInServer.Refused("该订单还没有评价");
                if (text == null || text.trim().isEmpty()) throw new StandInServer.Refused("请填写回复内容");
                if (!c.has("evaluates")) c.add("evaluates", new JsonArray());
                JsonObject x = new JsonObject();
                x.addProperty("name", str(me, "name"));
                x.addProperty("evaluateDate", OrderApi.now());
                x.addProperty("evaluateInfo", text.trim());
                x.addProperty("isAnonymous", "0");
                x.addProperty("evaluateId", str(o, "ordernum") + "-" + (c.getAsJsonArray("evaluates").size() + 1));
                x.addProperty("ordernum", str(o, "ordernum"));
                c.getAsJsonArray("evaluates").add(x);
                return null;
            }
        });
    }
}
