// Stand-in back-end (see StandInServer): log in, register, passwords.
package server;

import com.google.gson.JsonObject;

class LoginApi {
    static void register(final StandInServer s) {
        // HttpConstant.userisexist: the role of the account with this phone ("工程师" engineer, "用户" customer)
        s.on("common/account/is_exist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject reply = new JsonObject();
                if (s.find("engineers", "phone", r.param("phone")) != null) reply.addProperty("object", "工程师");
                else if (s.find("customers", "phone", r.param("phone")) != null) reply.addProperty("object", "用户");
                else throw new StandInServer.Refused("账号信息有误");
                return reply;
            }
        });
    }
}
