// Stand-in back-end (see StandInServer): log in, register, passwords.
package server;

import static server.StandInServer.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class LoginApi {
    static void register(final StandInServer s) {
        // the caller's permission names ("functions")
        s.on("common/account/get_engineer_function", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                return object(me.has("functions") ? me.get("functions") : new JsonArray());
            }
        });
        // the app makes the code (tplValue); the gateway sends it; template 6639 is an invitation
        s.on("common/sms/security", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String phone = r.param("mobile"), code = r.param("tplValue");
                if (phone == null || code == null) throw new StandInServer.Refused("短信发送失败");
                if ("6639".equals(r.param("tplId"))) { // a boss's invitation (tplValue = the phone): no code
                    // In this stub the invitation is only printed to standard output, whereas a
                    // real SMS endpoint delivers it as a text message to the phone.
                    System.out.println("SMS to " + phone + ": 邀请您加入工程师网点");
                    return null;
                }
                s.sendCode(phone, code);
                return null;
            }
        });
        s.on("e/engineer/engineer_register", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String phone = r.param("phone"), pwd = r.param("password");
                if (phone == null || pwd == null) throw new StandInServer.Refused("请填写手机号和密码");
                if (s.find("engineers", "phone", phone) != null) throw new StandInServer.Refused("该手机号已注册");
                int id = 1000;
                for (JsonElement e : s.db.getAsJsonArray("engineers")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                JsonObject e = new JsonObject();
                e.addProperty("id", String.valueOf(id + 1));
                e.addProperty("phone", phone);
                e.addProperty("password", pwd);
                e.addProperty("name", "");
                e.addProperty("Type", "1");
                e.addProperty("bossId", "");
                e.addProperty("xCoordinate", r.param("xCoordinate"));
                e.addProperty("yCoordinate", r.param("yCoordinate"));
                s.db.getAsJsonArray("engineers").add(e);
                return null;
            }
        });
        // HttpConstant.userisexist: the role of the account with this phone ("工程师" engineer, "用户" customer)
        s.on("common/account/is_exist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                if (s.find("engineers", "phone", r.param("phone")) != null) return object("工程师");
                if (s.find("customers", "phone", r.param("phone")) != null) return object("用户");
                throw new StandInServer.Refused("账号信息有误");
            }
        });
        // makes and sends a code, returns the key find_password checks it with
        s.on("common/sms/security_verification", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String phone = r.param("mobile");
                if (phone == null) throw new StandInServer.Refused("短信发送失败");
                s.sendCode(phone);
                String key = s.newToken();
                if (!s.db.has("smsKeys")) s.db.add("smsKeys", new JsonObject());
                s.db.getAsJsonObject("smsKeys").addProperty(key, phone);
                return object(key);
            }
        });
        s.on("common/account/find_password", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String phone = r.param("phone"), pwd = r.param("password");
                JsonObject e = s.find("engineers", "phone", phone);
                if (phone == null || !checkKey(s, r.param("key"), r.param("code")) || !phone.equals(s.db.getAsJsonObject("smsKeys").get(r.param("key")).getAsString()))
                    throw new StandInServer.Refused("验证码错误");
                if (e == null || pwd == null) throw new StandInServer.Refused("账号不存在");
                e.addProperty("password", pwd);
                s.db.getAsJsonObject("smsKeys").remove(r.param("key"));
                s.codes.remove(phone);
                return null;
            }
        });
        s.on("e/account/update_password", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                String pwd = r.param("newPassword");
                if (!me.get("password").getAsString().equals(r.param("OldPassword"))) throw new StandInServer.Refused("旧密码不正确");
                if (pwd == null || pwd.isEmpty()) throw new StandInServer.Refused("请输入新密码");
                me.addProperty("password", pwd);
                return null;
            }
        });
    }

    /** True when code is the one sent to the phone the key (security_verification) names. */
    static boolean checkKey(StandInServer s, String key, String code) {
        JsonObject keys = s.db.getAsJsonObject("smsKeys");
        return key != null && keys != null && keys.has(key) && s.checkCode(keys.get(key).getAsString(), code);
    }
}
