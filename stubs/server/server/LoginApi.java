// Stand-in back-end (see StandInServer): log in, register, passwords.
package server;

import com.google.gson.JsonObject;

class LoginApi {
    static void register(final StandInServer s) {
        // HttpConstant.getSMSkey: sends a code to mobile; the reply's key names it for checkKey (db "smsKeys": key → phone)
        s.on("common/sms/security_verification", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String phone = r.param("mobile"), key = s.newToken();
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) throw new StandInServer.Refused("手机号码格式不正确");
                s.sendCode(phone);
                if (!s.db.has("smsKeys")) s.db.add("smsKeys", new JsonObject());
                s.db.getAsJsonObject("smsKeys").addProperty(key, phone);
                JsonObject reply = new JsonObject();
                reply.addProperty("object", key);
                return reply;
            }
        });
        // HttpConstant.sms: sends the code the app made (tplValue) to mobile
        s.on("common/sms/security", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String phone = r.param("mobile"), code = r.param("tplValue");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) throw new StandInServer.Refused("手机号码格式不正确");
                s.codes.put(phone, code == null ? "" : code);
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
        });
    }

    /** True when code is the one sent to the phone the key names. */
    static boolean checkKey(StandInServer s, String key, String code) {
        JsonObject keys = s.db.getAsJsonObject("smsKeys");
        return key != null && keys != null && keys.has(key) && s.checkCode(keys.get(key).getAsString(), code);
    }
}
