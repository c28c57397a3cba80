// Stand-in back-end (see StandInServer): my centre, account, networks, comments, invitations, messages.
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MineApi {
    static final String[] IDENTITY = {"", "独立工程师", "机构版老板", "机构版下属工程师", "功夫家电版老板", "功夫家电版下属工程师"};
    static final String[] NETWORK = {"networkName", "enterpriseName", "businessLicense", "businessLicenceUuid", "networkArea", "street",
            "streetDetail", "networkAudtitState", "qualificationType"};

    static void register(final StandInServer s) {
        // HttpConstant.getEngineerInfo: my centre's figures; info_id = my unread messages, signStatus = signed in today,
        // total_incoming (我的余额) = my account's totalIncoming, as the balance screen (MoneyApi) gives it
        s.on("e/engineer/person_center_info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject(), net = owner(s, me);
                String id = me.get("id").getAsString();
                int unread = 0;
                for (JsonObject m : s.rows("messages")) if (id.equals(str(m, "receiverId")) && "0".equals(str(m, "readStatus"))) unread++;
                o.addProperty("info_id", String.valueOf(unread));
                o.addProperty("job_number", str(me, "jobNumber"));
                o.addProperty("signStatus", now("yyyy-MM-dd").equals(str(me, "signDate")) ? "1" : "0");
                o.addProperty("organization", "2".equals(str(net, "networkAudtitState")) ? str(net, "networkName") : null);
                o.addProperty("networkAudtitState", str(net, "networkAudtitState"));
                o.addProperty("personal_photo_path", str(me, "personalPhotoPath"));
                o.addProperty("eg_level", str(me, "egLevel"));
                o.addProperty("good_evaluate_rating", str(me, "goodEvaluateRating"));
                o.addProperty("total_incoming", MoneyApi.fmt(MoneyApi.num(MoneyApi.account(s, me), "totalIncoming")));
                for (String k : new String[]{"name", "certification", "points", "services", "hasDeposit"}) o.addProperty(k, str(me, k));
                return object(o);
            }
        });
        // HttpConstant.getSignStatus: the daily sign-in
        s.on("e/engineer/engineer_sign", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                if (now("yyyy-MM-dd").equals(str(me, "signDate"))) throw new StandInServer.Refused("今天已经签到过了");
                me.addProperty("signDate", now("yyyy-MM-dd"));
                return null;
            }
        });
        // HttpConstant.LoginEndPerFectInfo: the account page (profile, audit, identity, the network the engineer belongs to)
        s.on("e/engineer/get_login_end_perfect_info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject(), net = owner(s, me);
                for (String k : new String[]{"name", "sex", "identityNumber", "industryExperience", "industryResume", "serviceType",
                        "workDetail", "workStreet", "personalPhotoPath"}) o.addProperty(k, str(me, k));
                for (String k : NETWORK) o.add(k, net.get(k));
                for (String k : new String[]{"idcardUuid", "workCertificateUuid", "businessLicenceUuid"}) if (!o.has(k) || o.get(k).isJsonNull())
                    o.add(k, me.has(k) ? me.get(k) : new JsonArray());
                o.addProperty("loginAccount", str(me, "phone"));
                o.addProperty("phone", me.has("contactPhone") ? str(me, "contactPhone") : str(me, "phone"));
                o.addProperty("stagnationPointArea", str(net, "networkArea"));
                o.addProperty("engineerAudtitState", str(me, "auditStatus"));
                o.addProperty("auditReason", "3".equals(str(me, "auditStatus")) ? str(me, "auditNotByReaon") : str(net, "networkAuditReason"));
                o.addProperty("currentEngineerIdentity", IDENTITY[Integer.parseInt(str(me, "Type"))]);
                return object(o);
            }
        });
        // HttpConstant.saveBaseInfo: saves the base profile; from state 0/3 it goes (back) to review
        s.on("e/engineer/save_base_engineer_info", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                String st = str(me, "auditStatus");
                if ("1".equals(st)) throw new StandInServer.Refused("资料审核中，暂不能修改");
                boolean full = !"2".equals(st);
                for (String k : full ? new String[]{"name", "sex", "identityNumber", "personalPhotoPath", "idcardUuid"} : new String[0])
                    if (r.json(k) != null) me.add(k, r.json(k));
                for (String k : new String[]{"workDetail", "industryExperience", "industryResume", "serviceType", "workCertificateUuid"})
                    if (r.json(k) != null) me.add(k, r.json(k));
                if (r.param("phone") != null) me.addProperty("contactPhone", r.param("phone"));
                if (full) me.addProperty("auditStatus", "1");
                return null;
            }
        });
        // HttpConstant.changeCharactar: join an organisation (qualificationType 2, becomes its boss) or the YL network (3)
        s.on("e/engineer/login/end/submit/independent/engineer", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                String q = r.param("qualificationType");
                boolean group = "2".equals(q);
                if (!group && !"3".equals(q)) throw new StandInServer.Refused("资质类型不正确");
                for (String k : group ? new String[]{"networkArea", "street", "streetDetail", "networkName", "businessLicense"}
                        : new String[]{"networkArea", "street", "streetDetail"})
                    if (r.param(k) == null || r.param(k).trim().isEmpty()) throw new StandInServer.Refused("信息填写不完整");
                if (group && (r.json("businessLicenceUuid") == null || !r.json("businessLicenceUuid").isJsonArray()))
                    throw new StandInServer.Refused("请上传营业执照照片");
                for (String k : NETWORK) me.remove(k);
                for (String k : NETWORK) if (r.json(k) != null) me.add(k, r.json(k));
                me.addProperty("networkAudtitState", "1");
                me.addProperty("Type", group ? "2" : "4");
                me.addProperty("bossId", "");
                return null;
            }
        });
        // HttpConstant.ReEditInfoAndSave: resubmits my rejected network (the fields given) for review
        s.on("e/engineer/re_edit_and_upload_save", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user();
                if (owner(s, me) != me || !me.has("networkAudtitState")) throw new StandInServer.Refused("无权修改网点信息");
                if (r.param("streetDetail") == null || r.param("streetDetail").trim().isEmpty()) throw new StandInServer.Refused("请填写网点地址");
                for (String k : new String[]{"networkName", "streetDetail", "businessLicense", "businessLicenceUuid"})
                    if (r.json(k) != null) me.add(k, r.json(k));
                me.addProperty("networkAudtitState", "1");
                me.remove("networkAuditReason");
                return null;
            }
        });
        // HttpConstant.AllKindsOfEvaluate: my comment counts per kind
        s.on("e/evaluate/evaluateCount", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return object(counts(s, r.user().get("id").getAsString()));
            }
        });
        // HttpConstant.evaluateList: my comments of a kind (evaluate 2 = all, 1/0/-1), newest first, paged; top-level keys
        s.on("e/evaluate/evaluateList", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject();
                List<JsonObject> mine = BossApi.evaluations(s, me.get("id").getAsString(), r.param("evaluate"));
                int size = Integer.parseInt(r.param("pageSize"));
                JsonArray list = new JsonArray();
                for (JsonObject e : page(mine, Integer.parseInt(r.param("pageNO")), size)) list.add(e);
                o.add("evaluateNum", counts(s, me.get("id").getAsString()));
                o.add("evaluateList", list);
                return o;
            }
        });
        // HttpConstant.evaluateDetail: one comment of mine or (a boss) of my engineers', with the order's title, time and address
        s.on("e/evaluate/evaluateDetail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject e = null;
                for (JsonObject m : MoneyApi.team(s, r.user())) if (e == null) e = evaluation(s, m, r.param("ordernum"));
                if (e == null) return object(JsonNull.INSTANCE);
                JsonObject o = e.deepCopy(), order = s.find("orders", "ordernum", r.param("ordernum"));
                for (String k : new String[]{"orderTitle", "planStarttime", "planEndtime", "contactaddr"})
                    if (!o.has(k) && order != null && order.has(k)) o.add(k, order.get(k));
                return object(o);
            }
        });
        // HttpConstant.commitEvaluate: my reply to a comment on one of my orders
        s.on("e/evaluate/commitEvaluate", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), e = evaluation(s, me, r.param("ordernum")), c = new JsonObject();
                if (e == null) throw new StandInServer.Refused("评价不存在");
                if (r.param("evaluateInfo") == null || r.param("evaluateInfo").trim().isEmpty()) throw new StandInServer.Refused("请填写回复内容");
                c.addProperty("evaluateId", s.newToken());
                c.addProperty("ordernum", r.param("ordernum"));
                c.addProperty("name", str(me, "name"));
                c.addProperty("isAnonymous", "0");
                c.addProperty("isFirst", "0");
                c.addProperty("evaluateDate", now("yyyy-MM-dd HH:mm"));
                c.addProperty("evaluateInfo", r.param("evaluateInfo").trim());
                if (!e.has("evaluates")) e.add("evaluates", new JsonArray());
                e.getAsJsonArray("evaluates").add(c);
                return null;
            }
        });
        // HttpConstant.send / receive: the invitations I sent / received, newest first
        s.on("e/engineer/get_send_invitation_info", invitations(s, "senderId"));
        s.on("e/engineer/get_receive_invitation_info", invitations(s, "receiverId"));
        // HttpConstant.dispose: accept (1) or refuse (2) an invitation sent to me; accepting joins the sender's network
        s.on("e/network_addeg/invite_infor_handle", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), i = s.find("invitations", "addegId", r.param("addegId"));
                String a = r.param("acceptState");
                if (i == null || !me.get("id").getAsString().equals(str(i, "receiverId"))) throw new StandInServer.Refused("邀请不存在");
                if (!"0".equals(str(i, "isAccept"))) throw new StandInServer.Refused("该邀请已处理");
                if (!"1".equals(a) && !"2".equals(a)) throw new StandInServer.Refused("处理状态不正确");
                i.addProperty("isAccept", a);
                JsonObject boss = s.find("engineers", "id", str(i, "senderId"));
                if ("1".equals(a) && boss != null) {
                    for (String k : NETWORK) me.remove(k);
                    me.addProperty("bossId", str(boss, "id"));
                    me.addProperty("Type", "4".equals(str(boss, "Type")) ? "5" : "3");
                }
                return null;
            }
        });
        // HttpConstant.informationlist: my messages, newest first; listing them marks them read
        s.on("common/information/informationlist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = r.user().get("id").getAsString();
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject m : s.rows("messages")) if (id.equals(str(m, "receiverId"))) mine.add(m);
                JsonArray a = new JsonArray();
                for (JsonObject m : newest(mine, "pushTime")) {
                    a.add(m.deepCopy());
                    m.addProperty("readStatus", "1");
                }
                return object(a);
            }
        });
    }

    static StandInServer.Handler invitations(final StandInServer s, final String side) {
        return new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                String id = r.user().get("id").getAsString();
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject i : s.rows("invitations")) if (id.equals(str(i, side))) mine.add(i);
                JsonArray a = new JsonArray();
                for (JsonObject i : newest(mine, "sendTime")) a.add(i);
                return object(a);
            }
        };
    }

    /** The engineer whose network this one belongs to: the boss for a sub-engineer, else the engineer. */
    static JsonObject owner(StandInServer s, JsonObject me) {
        JsonObject boss = s.find("engineers", "id", str(me, "bossId"));
        return boss == null ? me : boss;
    }

    static JsonObject evaluation(StandInServer s, JsonObject me, String ordernum) {
        for (JsonObject e : BossApi.evaluations(s, me.get("id").getAsString(), "2")) if (e.get("ordernum").getAsString().equals(ordernum)) return e;
        return null;
    }

    /** The engineer's evaluation counts: all, good (1), middle (0), bad (-1). */
    static JsonObject counts(StandInServer s, String id) {
        int[] n = new int[3];
        List<JsonObject> all = BossApi.evaluations(s, id, "2");
        for (JsonObject e : all) n[Integer.parseInt(str(e, "evaluate")) + 1]++;
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(all.size()));
        o.addProperty("goodEvaluateCount", String.valueOf(n[2]));
        o.addProperty("centerEvaluateCount", String.valueOf(n[1]));
        o.addProperty("badEvaluateCount", String.valueOf(n[0]));
        return o;
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }
}
