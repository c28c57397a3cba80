// Stand-in back-end (see StandInServer): account endpoints (audit status, launch ad).
package server;

import static server.StandInServer.object;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountApi {
    static void register(final StandInServer s) {
        // HttpConstant.status: the audit status of the engineer whose phone is loginName (default: the caller)
        s.on("e/engineer/engineer_audit_status", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), e = r.param("loginName") == null ? me : s.find("engineers", "phone", r.param("loginName"));
                JsonElement st = e == null ? null : e.get("auditStatus");
                if (st == null || st.isJsonNull()) throw new StandInServer.Refused("获取审核状态失败！");
                JsonObject o = new JsonObject();
                o.add("auditStatus", st);
                o.addProperty("auditNotByReaon", e.has("auditNotByReaon") ? e.get("auditNotByReaon").getAsString() : "");
                return object(o);
            }
        });
        // HttpConstant.activity: the launch ad the back-end holds ("activity"), or none
        s.on("common/activity/query", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(s.db.get("activity"));
            }
        });
    }
}
