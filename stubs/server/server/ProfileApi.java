// Stand-in back-end (see StandInServer): completing the profile.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProfileApi {
    static void register(final StandInServer s) {
        // HttpConstant.VerifyID: an ID number of the right form that no other engineer uses
        s.on("e/engineer/identityNumber", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String n = r.param("identityNumber");
                if (n == null || !n.matches("\\d{14}[0-9xX]|\\d{17}[0-9xX]")) throw new StandInServer.Refused("身份证号码不正确");
                if (usedByOther(s, r.user(), "identityNumber", n)) throw new StandInServer.Refused("该身份证号已被使用");
                return null;
            }
        });
        // HttpConstant.businessLicense: a licence number that no other engineer's network uses
        s.on("e/engineer/businessLicense", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String n = r.param("businessLicense");
                if (n == null || n.trim().isEmpty()) throw new StandInServer.Refused("请填写营业执照编号");
                if (usedByOther(s, r.user(), "businessLicense", n.trim())) throw new StandInServer.Refused("该营业执照已被使用");
                return null;
            }
        });
        // HttpConstant.KFWebName: the YL network name the engineer gets (the one held, else the next free number)
        s.on("e/engineer/get_current_network_num", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject();
                int n = 1;
                for (JsonElement e : s.db.getAsJsonArray("engineers"))
                    if ("3".equals(MineApi.str(e.getAsJsonObject(), "qualificationType"))) n++;
                o.addProperty("object", "3".equals(MineApi.str(me, "qualificationType")) ? MineApi.str(me, "networkName") : String.format("功夫家电%04d网点", n));
                return o;
            }
        });
    }

    static boolean usedByOther(StandInServer s, JsonObject me, String key, String value) {
        JsonObject e = s.find("engineers", key, value);
        return e != null && e != me;
    }
}
