// Stand-in back-end (see StandInServer): more menu, recommending, likes and rewards, promotion QR code.
// db "praisePage" and the "promotionCodes" qrcodeContent are page paths, given on the address the request came to.
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MoreApi {
    static void register(final StandInServer s) {
        // HttpConstant.recommend: stores a recommendation of recommendNum; object "3" when the number was recommended before
        s.on("common/user_recommend/userRecommend", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                if (s.find("recommendations", "recommendNum", r.param("recommendNum")) != null) return object("3");
                JsonObject o = new JsonObject();
                o.addProperty("engineerId", me.get("id").getAsString());
                for (String k : new String[]{"recommendNum", "recommendType", "appType"}) o.addProperty(k, r.param(k));
                s.list("recommendations").add(o);
                return object("1");
            }
        });
        // HttpConstant.getqrcode: type "0" my bound promotion code, "1" my like page; top level qrcodeContent and popId
        s.on("e/engineer/show/engineer/qrcode", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = r.user().get("id").getAsString();
                JsonObject code = s.find("promotionCodes", "engineerId", id), reply = new JsonObject();
                if ("1".equals(r.param("type"))) {
                    reply.addProperty("qrcodeContent", r.base + s.db.get("praisePage").getAsString() + id);
                    reply.addProperty("popId", code == null ? "" : code.get("popId").getAsString());
                    return reply;
                }
                if (code == null) throw new StandInServer.Refused("暂无该工程师的二维码相关信息");
                reply.addProperty("qrcodeContent", r.base + code.get("qrcodeContent").getAsString());
                reply.add("popId", code.get("popId"));
                return reply;
            }
        });
        // HttpConstant.qrcode: binds the platform's promotion code popId to me
        s.on("e/engineer/relation/popularlize/code", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = r.user().get("id").getAsString();
                JsonObject code = s.find("promotionCodes", "popId", r.param("popId"));
                if (code == null) throw new StandInServer.Refused("您提交的编码非平台有效编码，请核对后重新输入!");
                String owner = code.get("engineerId").getAsString();
                if (!owner.isEmpty() && !owner.equals(id))
                    throw new StandInServer.Refused("您提交的推广编码已被占用，请联系平台客服获取您的专属推广编码!");
                code.addProperty("engineerId", id);
                return null;
            }
        });
        // HttpConstant.getappreciate: the likes I got in month pushDateStr
        s.on("e/engineer/get/total/appreciate", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                int n = 0;
                for (JsonObject p : praises(s, r, "1")) n += p.get("clickzs").getAsInt();
                return object(String.valueOf(n));
            }
        });
        // HttpConstant.getadmire: the rewards I got in month pushDateStr
        s.on("e/engineer/get/click/rewark/total/money", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                double sum = 0;
                for (JsonObject p : praises(s, r, "2")) sum += p.get("incomingAmount").getAsDouble();
                JsonObject o = new JsonObject();
                o.addProperty("totalMoney", String.format("%.2f", sum));
                return object(o);
            }
        });
        // HttpConstant.getreward: one page (pageNO, pageSize) of my likes (pushType 1) or rewards (2) in month pushDateStr, newest first
        s.on("e/engineer/click/like/reward", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                List<JsonObject> all = newest(praises(s, r, r.param("pushType")), "pushDate");
                int size = Integer.parseInt(r.param("pageSize"));
                JsonArray list = new JsonArray();
                for (JsonObject p : page(all, Integer.parseInt(r.param("pageNO")), size)) list.add(p);
                JsonObject reply = new JsonObject();
                reply.add("dataList", list);
                return reply;
            }
        });
    }

    /** My entries of db "praises" of the given pushType whose pushDate lies in month pushDateStr. */
    static List<JsonObject> praises(StandInServer s, Req r, String type) {
        String id = r.user().get("id").getAsString(), month = r.param("pushDateStr");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("praises")) {
            JsonObject p = e.getAsJsonObject();
            if (id.equals(p.get("engineerId").getAsString()) && String.valueOf(type).equals(p.get("pushType").getAsString())
                    && month != null && p.get("pushDate").getAsString().startsWith(month)) out.add(p);
        }
        return out;
    }
}
