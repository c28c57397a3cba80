// Stand-in back-end (see StandInServer): completing the profile (ID and licence checks, the platform network, submitting).
package server;

import static server.StandInServer.object;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ProfileApi {
    static void register(final StandInServer s) {
        // HttpConstant.VerifyID: the ID number's form and check digit; refused when another engineer holds it
        s.on("e/engineer/identityNumber", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                checkId(s, r.user(), r.param("identityNumber"));
                return null;
            }
        });
        // HttpConstant.businessLicense: a 15- or 18-character registration number no other engineer holds
        s.on("e/engineer/businessLicense", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                checkLicence(s, r.user(), r.param("businessLicense"));
                return null;
            }
        });
        // HttpConstant.KFWebName: the name of the platform network new engineers join ("network")
        s.on("e/engineer/get_current_network_num", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                r.user();
                return object(network(s));
            }
        });
        // HttpConstant.MyAccountBaseInfo: stores the profile on the engineer (contact phone as contactPhone); under review
        s.on("e/engineer/register_end_perfect_info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                checkId(s, me, r.param("identityNumber"));
                String type = r.param("qualificationType");
                if ("2".equals(type)) checkLicence(s, me, r.param("businessLicense"));
                JsonElement net = "3".equals(type) ? network(s) : null;
                for (Map.Entry<String, JsonElement> p : r.params.entrySet())
                    if (!p.getKey().equals("access_token")) me.add(p.getKey().equals("phone") ? "contactPhone" : p.getKey(), p.getValue());
                if (net != null) me.add("networkName", net);
                me.addProperty("auditStatus", "1");
                me.addProperty("auditNotByReaon", "");
                return null;
            }
        });
    }

    static JsonElement network(StandInServer s) {
        JsonObject n = s.db.getAsJsonObject("network");
        if (n == null || !n.has("name")) throw new StandInServer.Refused("获取网点名称失败");
        return n.get("name");
    }

    static void checkId(StandInServer s, JsonObject me, String id) {
        if (id == null || !id.matches("\\d{14}[0-9Xx]|\\d{17}[0-9Xx]")) throw new StandInServer.Refused("身份证号格式不正确");
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
            if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) throw new StandInServer.Refused("身份证号校验不正确");
        }
        JsonObject o = s.find("engineers", "identityNumber", id);
        if (o != null && o != me) throw new StandInServer.Refused("该身份证号已被注册");
    }

    static void checkLicence(StandInServer s, JsonObject me, String no) {
        if (no == null || no.isEmpty()) return; // the app asks for it itself
        if (!no.matches("[0-9A-Za-z]{15}|[0-9A-Za-z]{18}")) throw new StandInServer.Refused("营业执照编号不正确");
        JsonObject o = s.find("engineers", "businessLicense", no);
        if (o != null && o != me) throw new StandInServer.Refused("该营业执照已被注册");
    }
}
