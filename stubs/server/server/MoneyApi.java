// Stand-in back-end (see StandInServer): balance, bills, withdrawals, bank cards, deposit, red packets.
// db: "accounts" [{engineerId, totalIncoming, orderMoney (income balance), bonus (red packet balance), bail, bailReq}],
// "bills" [{engineerId, date, type 收款/退款/提现, tt, status, amount, remark}], "banks" [{name, logo}],
// "bankcards" [{accountbankId, engineerId, name, cardNum, bankName, bankLogo}], "bonusTypes" [{bonustypeId, type, image}],
// "bonusIncomes" [{incomingId, engineerId, bonusId, remark, image, incomingDate, incomingAmount}].
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class MoneyApi {
    static void register(final StandInServer s) {
        // HttpConstant.invoices: the caller's balances, deposit state and audit state
        s.on("e/engineer/get_account_income_list", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), a = account(s, me), o = new JsonObject();
                o.addProperty("totalIncoming", fmt(num(a, "totalIncoming")));
                o.addProperty("cash", fmt(num(a, "orderMoney") + num(a, "bonus")));
                o.addProperty("orderMoney", fmt(num(a, "orderMoney")));
                o.addProperty("bonus", fmt(num(a, "bonus")));
                o.addProperty("bonusNum", String.valueOf(mine(s, "bonusIncomes", me).size()));
                o.addProperty("bail", fmt(num(a, "bail")));
                o.addProperty("bailReq", str(a, "bailReq"));
                o.addProperty("bailTracePre", tracePre(me));
                o.addProperty("aduitStatus", str(me, "auditStatus"));
                return object(o);
            }
        });
        // HttpConstant.getcyrent: the boss and his engineers
        s.on("e/engneer/get/current/boss/enginners", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonArray out = new JsonArray();
                for (JsonObject e : team(s, r.user())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("engineerID", str(e, "id"));
                    o.addProperty("engineerName", str(e, "name"));
                    o.addProperty("privilegeLevel", str(e, "Type"));
                    out.add(o);
                }
                return object(out);
            }
        });
        // HttpConstant.InOrout: bills of the month (dateStr), type and engineer (operatorId), newest first, paged
        s.on("admin/view/deposit/history/pagelist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                List<String> ids = new ArrayList<String>();
                for (JsonObject e : team(s, r.user())) ids.add(str(e, "id"));
                List<JsonObject> found = new ArrayList<JsonObject>();
                double sum = 0;
                for (JsonElement x : s.list("bills")) {
                    JsonObject b = x.getAsJsonObject();
                    if (!ids.contains(str(b, "engineerId")) || !match(b, "engineerId", r.param("operatorId"))
                            || !match(b, "type", r.param("type")) || !str(b, "date").startsWith(String.valueOf(r.param("dateStr")))) continue;
                    found.add(b);
                    sum += num(b, "amount");
                }
                JsonObject o = new JsonObject();
                o.add("pagination", pagination(found, "date", r));
                o.addProperty("depositTotalMoney", fmt(sum));
                return object(o);
            }
        });
        // HttpConstant.outlay / redPacket: withdraw income / red packets to Alipay
        s.on("e/account_outlay/allwithdraw", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return withdraw(s, r, "orderMoney", "收益提现", "支付宝 " + need(r, "payeeAccount", "支付宝账号不能为空"));
            }
        });
        s.on("e/engineer_bonus_outlay/bonusOutlay", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                return withdraw(s, r, "bonus", "红包提现", "支付宝 " + need(r, "payeeAccount", "支付宝账号不能为空"));
            }
        });
        // HttpConstant.supportbank: the names of the banks cards can be added for
        s.on("e/bank/allbank", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonArray out = new JsonArray();
                for (JsonElement b : s.list("banks")) out.add(str(b.getAsJsonObject(), "name"));
                return object(out);
            }
        });
        // HttpConstant.mybank: the caller's cards
        s.on("e/bank/querybankcard", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonArray out = new JsonArray();
                for (JsonObject c : mine(s, "bankcards", r.user())) out.add(c);
                return object(out);
            }
        });
        // HttpConstant.addbankcard: stores a card once the SMS code of the key (common/sms/security_verification) matches
        s.on("e/bank/addbankcard", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), bank = s.find("banks", "name", r.param("bankName"));
                String num = need(r, "cardNum", "银行卡号不能为空");
                if (!LoginApi.checkKey(s, r.param("key"), r.param("code"))) throw new StandInServer.Refused("验证码错误");
                if (bank == null) throw new StandInServer.Refused("暂不支持该银行");
                if (!num.matches("\\d{16,19}")) throw new StandInServer.Refused("银行卡号格式不正确");
                for (JsonObject c : mine(s, "bankcards", me))
                    if (num.equals(str(c, "cardNum"))) throw new StandInServer.Refused("该银行卡已添加");
                JsonObject c = new JsonObject();
                c.addProperty("accountbankId", s.newToken());
                c.addProperty("engineerId", str(me, "id"));
                c.addProperty("name", need(r, "name", "持卡人不能为空"));
                c.addProperty("cardNum", num);
                c.addProperty("bankName", str(bank, "name"));
                c.addProperty("bankLogo", str(bank, "logo"));
                s.list("bankcards").add(c);
                return null;
            }
        });
        // HttpConstant.applyfordeposit: withdraw income (feeType 1) or red packets (2) to one of the caller's cards
        s.on("e/bank/applycash", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject card = null;
                for (JsonObject c : mine(s, "bankcards", r.user())) if (str(c, "cardNum").equals(r.param("cardNumber"))) card = c;
                if (card == null) throw new StandInServer.Refused("银行卡不存在");
                String fee = String.valueOf(r.param("feeType")), to = str(card, "bankName") + " 尾号" + str(card, "cardNum").substring(str(card, "cardNum").length() - 4);
                if ("1".equals(fee)) return withdraw(s, r, "orderMoney", "收益提现", to);
                if ("2".equals(fee)) return withdraw(s, r, "bonus", "红包提现", to);
                throw new StandInServer.Refused("提现类型有误");
            }
        });
        // HttpConstant.baozheng / commitbail / withdrawBail: the deposit, paying into it, asking for it back
        s.on("e/account_deposit/findBail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject o = new JsonObject();
                o.addProperty("bail", fmt(num(account(s, r.user()), "bail")));
                return object(o);
            }
        });
        s.on("e/account_deposit/commitBail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject a = account(s, r.user());
                double amount = amount(r.param("amount"));
                if (amount <= 0) throw new StandInServer.Refused("请输入正确的缴纳金额");
                a.addProperty("bail", fmt(num(a, "bail") + amount));
                return null;
            }
        });
        s.on("e/account_deposit/withdrawBail", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject a = account(s, r.user());
                String to = need(r, "payeeAccount", "支付宝账号不能为空");
                if ("1".equals(str(a, "bailReq"))) throw new StandInServer.Refused("提现申请中");
                if (num(a, "bail") <= 0) throw new StandInServer.Refused("暂无可提取的保证金");
                a.addProperty("bailReq", "1");
                a.addProperty("bailPayee", to);
                return null;
            }
        });
        // HttpConstant.bonustype: the red packet types
        s.on("e/engineer/bonustype", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                r.user();
                return object(s.list("bonusTypes"));
            }
        });
        // HttpConstant.redPackage: the caller's red packets of the month (incomingDateStr) and type, paged; top level
        s.on("e/engineer/bonusincominglist", new StandInServer.Handler() {
            public JsonObject handle(Req r) {
                JsonObject me = r.user(), o = new JsonObject();
                List<JsonObject> found = new ArrayList<JsonObject>();
                double sum = 0;
                for (JsonObject b : mine(s, "bonusIncomes", me)) {
                    if (!match(b, "bonusId", r.param("bonusType")) || !str(b, "incomingDate").startsWith(String.valueOf(r.param("incomingDateStr")))) continue;
                    found.add(b);
                    sum += num(b, "incomingAmount");
                }
                o.addProperty("total", fmt(sum));
                o.addProperty("bonus", fmt(num(account(s, me), "bonus")));
                o.add("list", pagination(found, "incomingDate", r));
                return o;
            }
        });
    }

    /** Lowers the balance field by amount + brokerage (refused past the balance) and adds the bill. */
    static JsonObject withdraw(StandInServer s, Req r, String field, String kind, String to) {
        JsonObject me = r.user(), a = account(s, me);
        double amount = amount(r.param("amount")), fee = amount(r.param("brokerage")), all = amount + fee;
        if (amount <= 0 || fee < 0) throw new StandInServer.Refused("请您填写正确的提现金额");
        if (all > num(a, field) + 1e-9) throw new StandInServer.Refused("提现金额超过余额");
        a.addProperty(field, fmt(num(a, field) - all));
        JsonObject b = new JsonObject();
        b.addProperty("engineerId", str(me, "id"));
        b.addProperty("date", now("yyyy-MM-dd HH:mm"));
        b.addProperty("type", "提现");
        b.addProperty("tt", kind);
        b.addProperty("status", "审核中");
        b.addProperty("amount", fmt(-all));
        b.addProperty("remark", to);
        s.list("bills").add(b);
        return null;
    }

    /** The caller's account; a new one with nothing in it when there is none yet. */
    static JsonObject account(StandInServer s, JsonObject me) {
        JsonObject a = s.find("accounts", "engineerId", str(me, "id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("engineerId", str(me, "id"));
            s.list("accounts").add(a);
        }
        return a;
    }

    /** The engineer and, for a boss, the engineers under him. */
    static List<JsonObject> team(StandInServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement x : s.list("engineers")) {
            JsonObject e = x.getAsJsonObject();
            if (str(e, "id").equals(str(me, "id")) || str(e, "bossId").equals(str(me, "id"))) out.add(e);
        }
        return out;
    }

    /** bailTracePre: "0" independent engineer, "1" engineer under a boss, "2" boss. */
    static String tracePre(JsonObject me) {
        String t = str(me, "Type");
        return "2".equals(t) || "4".equals(t) ? "2" : "3".equals(t) || "5".equals(t) ? "1" : "0";
    }

    static List<JsonObject> mine(StandInServer s, String name, JsonObject me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement x : s.list(name)) if (str(x.getAsJsonObject(), "engineerId").equals(str(me, "id"))) out.add(x.getAsJsonObject());
        return out;
    }

    /** Page pageNO (from 1) of pageSize rows, newest (by the date key) first. */
    static JsonObject pagination(List<JsonObject> rows, String date, Req r) {
        newest(rows, date);
        int no = Math.max(1, (int) amount(r.param("pageNO"))), size = Math.max(1, (int) amount(r.param("pageSize")));
        JsonArray data = new JsonArray();
        for (JsonObject x : page(rows, no, size)) data.add(x);
        JsonObject p = new JsonObject();
        p.add("dataList", data);
        p.addProperty("pageNo", no);
        p.addProperty("pageSize", size);
        p.addProperty("total", rows.size());
        p.addProperty("totalPage", (rows.size() + size - 1) / size);
        return p;
    }

    /** True when no filter value is given or the field equals it. */
    static boolean match(JsonObject o, String key, String value) {
        return value == null || value.isEmpty() || value.equals(str(o, key));
    }

    static String need(Req r, String name, String refusal) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) throw new StandInServer.Refused(refusal);
        return v.trim();
    }

    static double num(JsonObject o, String key) {
        return amount(str(o, key));
    }

    static double amount(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String fmt(double v) {
        return String.format(Locale.US, "%.2f", Math.round(v * 100) / 100.0 + 0.0);
    }
}
