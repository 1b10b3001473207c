/*
 * Backend stand-in (see Backend): the signed-in user's account: regions, profile and babies, pay
 * password and SMS codes, love-money cash-out and its Alipay account, coupons by state, addresses,
 * questions and feedback.
 */
package com.melrelio.yi.yimama.server;

import static com.melrelio.yi.yimama.server.HomeApi.byKey;
import static com.melrelio.yi.yimama.server.HomeApi.pick;
import static com.melrelio.yi.yimama.server.HomeApi.one;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

class AccountApi {

    static void register(final Backend b) {
        // provinces; a province's cities; a city's areas
        b.on("api/adr/pro", (h, d) -> Backend.reply("20010", "查询成功", one("proList", names(b.state.getJSONArray("regions")))));
        b.on("api/adr/cities", (h, d) -> {
            JSONObject pro = byKey(b.state.getJSONArray("regions"), "code", d.getString("addressCode"));
            return pro == null ? Backend.reply("20011", "省份不存在", null)
                    : Backend.reply("20010", "查询成功", one("citiesList", names(pro.getJSONArray("cities"))));
        });
        b.on("api/adr/areas", (h, d) -> {
            JSONObject pro = byKey(b.state.getJSONArray("regions"), "code", d.getString("provCode"));
            JSONObject city = pro == null ? null : byKey(pro.getJSONArray("cities"), "code", d.getString("cityCode"));
            return city == null ? Backend.reply("20011", "城市不存在", null)
                    : Backend.reply("20010", "查询成功", one("areasList", names(city.getJSONArray("areas"))));
        });
        // the signed-in user's own profile, named by its xuid
        b.on("api/mama/modifyMamaInfo", (h, d) -> {
            JSONObject me = self(b, h, d);
            if (me == null || d.getString("userNick") == null || d.getString("userNick").trim().isEmpty()) {
                return Backend.reply("00011", "修改失败", null);
            }
            me.put("userNick", d.getString("userNick"));
            JSONObject mama = mama(b, me);
            for (String k : new String[]{"birthday", "area", "userSig"}) {
                mama.put(k, d.getString(k));
            }
            return Backend.reply("00000", "修改成功", null);
        });
        b.on("api/mama/modifyMamaHeaderImg", (h, d) -> {
            JSONObject me = self(b, h, d);
            if (me == null || d.getString("headerImg") == null || d.getString("headerImg").isEmpty()) {
                return Backend.reply("00011", "修改失败", null);
            }
            me.put("headerImg", d.getString("headerImg"));
            return Backend.reply("00000", "修改成功", null);
        });
        // babies of the signed-in user; each has its own xuid
        b.on("api/mama/addBabyInfo", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null || !validBaby(d)) {
                return Backend.reply("00011", "宝宝信息有误", null);
            }
            JSONObject baby = pick(d, "babyName", "gender", "birthday", "headerImg");
            baby.put("xuid", "b" + UUID.randomUUID().toString().substring(0, 8));
            babies(b, me).add(baby);
            return Backend.reply("00000", "添加成功", null);
        });
        b.on("api/mama/modifyBabyInfo", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject baby = me == null ? null : byKey(babies(b, me), "xuid", d.getString("xuid"));
            if (baby == null || !validBaby(d)) {
                return Backend.reply("00011", "宝宝信息有误", null);
            }
            baby.putAll(pick(d, "babyName", "gender", "birthday", "headerImg"));
            return Backend.reply("00000", "修改成功", null);
        });
        b.on("api/mama/removeBabyInfo", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject baby = me == null ? null : byKey(babies(b, me), "xuid", d.getString("xuid"));
            if (baby == null) {
                return Backend.reply("00012", "宝宝不存在", null);
            }
            babies(b, me).remove(baby);
            return Backend.reply("00000", "删除成功", null);
        });
        // issues a code (type PP: pay password, BCA: cash-out account) for a phone, as the login does
        b.on("api/checkMiscCode", (h, d) -> {
            String phone = d.getString("phone");
            if (phone == null || !phone.matches("1\\d{10}") || !"PP".equals(d.getString("type")) && !"BCA".equals(d.getString("type"))) {
                return Backend.reply("20051", "手机号格式不正确", null);
            }
            // Nothing is texted in this stub, unlike an SMS code service: the six-digit code is
            // only kept in state "codes" under the phone, where bindCashoutAccount later compares
            // it.
            b.state.getJSONObject("codes").put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
            return Backend.reply("20050", "验证码已发送", null);
        });
        // changes the pay password; old == new only checks it
        b.on("api/password/modifyPayPwd", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null || !me.getBooleanValue("hasPayPwd") || !me.getString("payPwd").equals(d.getString("oldPayPwd"))) {
                return Backend.reply("20181", "支付密码错误", null);
            }
            if (d.getString("newPayPwd") == null || !d.getString("newPayPwd").matches("\\d{6}")) {
                return Backend.reply("20182", "密码只能为6位纯数字", null);
            }
            me.put("payPwd", d.getString("newPayPwd"));
            return Backend.reply("20180", "修改成功", null);
        });
        // the bound Alipay account (null when none)
        b.on("api/cashout/findBindCashoutAccount", (h, d) -> {
            JSONObject me = b.userByToken(h);
            return me == null ? Backend.reply("00001", "请先登录", null)
                    : Backend.reply("20010", "查询成功", one("cashoutAccount", b.state.getJSONObject("cashoutAccounts").get(me.getString("id"))));
        });
        // binds a new account: the code issued for the user's phone, and the current account if any
        b.on("api/cashout/bindCashoutAccount", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null || !me.getString("userName").equals(d.getString("mobilephone"))
                    || d.getString("checkCode") == null || !d.getString("checkCode").equals(b.state.getJSONObject("codes").getString(d.getString("mobilephone")))) {
                return Backend.reply("20041", "验证码错误", null);
            }
            JSONObject current = b.state.getJSONObject("cashoutAccounts").getJSONObject(me.getString("id"));
            if (current != null && !current.getString("accountName").equals(d.getString("currentAccountName"))) {
                return Backend.reply("20042", "当前账户有误", null);
            }
            if (d.getString("newAccountName") == null || d.getString("userName") == null || d.getString("userName").trim().isEmpty()) {
                return Backend.reply("20043", "账户信息不完整", null);
            }
            b.state.getJSONObject("codes").remove(me.getString("userName"));
            JSONObject account = one("accountName", d.getString("newAccountName").trim());
            account.put("username", d.getString("userName").trim());
            account.put("mobilephone", me.getString("userName"));
            account.put("userid", me.getIntValue("id"));
            account.put("xuid", me.getString("xuid"));
            account.put("createTime", now());
            b.state.getJSONObject("cashoutAccounts").put(me.getString("id"), account);
            me.put("bindedPaymentAccount", true);
            return Backend.reply("20040", "绑定成功", null);
        });
        // one page of the user's love-money records, newest first
        b.on("api/cashout/apply_cashout_record", (h, d) -> {
            JSONObject me = b.userByToken(h);
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (me == null || pageNo < 1 || pageSize < 1) {
                return Backend.reply("20011", "参数有误", null);
            }
            JSONArray all = records(b, me);
            JSONArray page = new JSONArray();
            for (int i = all.size() - 1 - (pageNo - 1) * pageSize; i >= 0 && page.size() < pageSize; i--) {
                page.add(all.get(i));
            }
            return Backend.reply("20010", "查询成功", one("cashoutRecordList", page));
        });
        // cashes out yuan (200..1000, within the balance in fen) to the bound account
        b.on("api/cashout/apply_cashout", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null || !me.getBooleanValue("hasPayPwd") || !me.getString("payPwd").equals(d.getString("payPwd"))) {
                return Backend.reply("20081", "支付密码错误", null);
            }
            JSONObject account = b.state.getJSONObject("cashoutAccounts").getJSONObject(me.getString("id"));
            double yuan = Double.parseDouble(d.getString("applyCashout"));
            long fen = Math.round(yuan * 100);
            long balance = b.state.getJSONObject("loveMoney").getLongValue(me.getString("id"));
            if (account == null || yuan < 200 || yuan > 1000 || fen > balance) {
                return Backend.reply("20082", "提现金额有误", null);
            }
            b.state.getJSONObject("loveMoney").put(me.getString("id"), balance - fen);
            JSONObject record = one("id", 1600 + records(b, me).size());
            record.put("bizType", "2");
            record.put("orderTotalSum", String.valueOf(fen));
            record.put("cashoutCount", yuan);
            record.put("buyerAlipayaccount", account.getString("accountName"));
            record.put("createTime", now());
            records(b, me).add(record);
            return Backend.reply("20080", "提现申请已提交", null);
        });
        // one page of the user's coupons in a state (type 1 usable, 2 used, 3 expired)
        b.on("api/yh/myCoupon", (h, d) -> {
            JSONObject me = b.userByToken(h);
            int type = d.getIntValue("type");
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (me == null || type < 1 || type > 3 || pageNo < 1 || pageSize < 1) {
                return Backend.reply("1", "参数有误", null);
            }
            String state = new String[]{"usable", "used", "expired"}[type - 1];
            JSONArray list = new JSONArray();
            int skip = (pageNo - 1) * pageSize;
            for (Object o : b.state.getJSONArray("coupons")) {
                JSONObject c = (JSONObject) o;
                if (me.getString("id").equals(c.getString("userId")) && state.equals(c.getString("state")) && skip-- <= 0 && list.size() < pageSize) {
                    list.add(c);
                }
            }
            return Backend.reply("0", "查询成功", one("list", list));
        });
        // the user's addresses: add (the first is the default), edit, delete, make default
        b.on("api/adr/addUserAddress", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject a = me == null ? null : address(b, d, new JSONObject());
            if (a == null) {
                return Backend.reply("40001", "添加失败", null);
            }
            int id = 1600;
            for (Object o : b.state.getJSONArray("addresses")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("deliveryid") + 1);
            }
            a.put("deliveryid", id);
            a.put("userid", me.getIntValue("id"));
            a.put("xuid", me.getString("xuid"));
            a.put("defaultdeliveraddress", mine(b, me).isEmpty() ? "0" : "1");
            a.put("createTime", now());
            b.state.getJSONArray("addresses").add(a);
            return Backend.reply("40000", "添加成功", null);
        });
        b.on("api/adr/updateUserAddress", (h, d) -> {
            JSONObject a = byKey(mine(b, b.userByToken(h)), "deliveryid", d.getString("deliveryId"));
            JSONObject changed = a == null ? null : address(b, d, (JSONObject) a.clone());
            if (changed == null) {
                return Backend.reply("20041", "修改失败", null);
            }
            a.putAll(changed);
            return Backend.reply("20040", "修改成功", null);
        });
        b.on("api/adr/deleteUserAddress", (h, d) -> {
            JSONObject a = byKey(mine(b, b.userByToken(h)), "deliveryid", d.getString("deliveryId"));
            if (a == null) {
                return Backend.reply("20031", "地址不存在", null);
            }
            b.state.getJSONArray("addresses").remove(a);
            return Backend.reply("20030", "删除成功", null);
        });
        b.on("api/adr/defaultUserAddress", (h, d) -> {
            JSONArray mine = mine(b, b.userByToken(h));
            JSONObject a = byKey(mine, "deliveryid", d.getString("deliveryId"));
            if (a == null) {
                return Backend.reply("20041", "地址不存在", null);
            }
            for (Object o : mine) {
                ((JSONObject) o).put("defaultdeliveraddress", o == a ? "0" : "1");
            }
            return Backend.reply("20040", "设置成功", null);
        });
        // questions by category; one question with its answer
        b.on("api/qa/listAllQuestion", (h, d) -> {
            JSONArray list = new JSONArray();
            for (Object o : b.state.getJSONArray("questions")) {
                JSONObject cat = pick((JSONObject) o, "code", "name");
                JSONArray qs = new JSONArray();
                for (Object q : ((JSONObject) o).getJSONArray("qlist")) {
                    qs.add(pick((JSONObject) q, "xuid", "question"));
                }
                cat.put("qlist", qs);
                list.add(cat);
            }
            return Backend.reply("20010", "查询成功", one("qaList", list));
        });
        b.on("api/qa/getQAInfo", (h, d) -> {
            for (Object o : b.state.getJSONArray("questions")) {
                JSONObject q = byKey(((JSONObject) o).getJSONArray("qlist"), "xuid", d.getString("xuid"));
                if (q != null) {
                    return Backend.reply("00000", "查询成功", one("qa", q));
                }
            }
            return Backend.reply("00002", "问题不存在", null);
        });
        // stores a feedback with its contact phone
        b.on("api/feedback/postFeedback", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (d.getString("content") == null || d.getString("content").trim().isEmpty() || d.getString("phone") == null || d.getString("phone").isEmpty()) {
                return Backend.reply("20181", "反馈内容不可为空", null);
            }
            JSONObject feedback = pick(d, "content", "phone");
            feedback.put("userId", me == null ? null : me.getString("id"));
            feedback.put("time", now());
            b.state.getJSONArray("feedbacks").add(feedback);
            return Backend.reply("20180", "提交成功", null);
        });
    }

    /** The signed-in user when the request's xuid is its own, else null. */
    private static JSONObject self(Backend b, JSONObject h, JSONObject d) {
        JSONObject me = b.userByToken(h);
        return me != null && me.getString("xuid").equals(d.getString("xuid")) ? me : null;
    }

    /** The user's profile entry in "mamas", made on first use. */
    private static JSONObject mama(Backend b, JSONObject me) {
        JSONObject mamas = b.state.getJSONObject("mamas");
        if (mamas.getJSONObject(me.getString("id")) == null) {
            mamas.put(me.getString("id"), new JSONObject());
        }
        return mamas.getJSONObject(me.getString("id"));
    }

    private static JSONArray babies(Backend b, JSONObject me) {
        JSONObject mama = mama(b, me);
        if (mama.getJSONArray("babies") == null) {
            mama.put("babies", new JSONArray());
        }
        return mama.getJSONArray("babies");
    }

    /** The user's addresses (none when signed out). */
    private static JSONArray mine(Backend b, JSONObject me) {
        JSONArray r = new JSONArray();
        for (Object o : b.state.getJSONArray("addresses")) {
            if (me != null && me.getString("id").equals(((JSONObject) o).getString("userid"))) {
                r.add(o);
            }
        }
        return r;
    }

    /** The request's fields put on a, with the region names of its codes; null if one is missing or unknown. */
    private static JSONObject address(Backend b, JSONObject d, JSONObject a) {
        JSONObject pro = byKey(b.state.getJSONArray("regions"), "code", d.getString("provCode"));
        JSONObject city = pro == null ? null : byKey(pro.getJSONArray("cities"), "code", d.getString("cityCode"));
        JSONObject area = city == null ? null : byKey(city.getJSONArray("areas"), "code", d.getString("areaCode"));
        if (area == null && (city == null || !city.getJSONArray("areas").isEmpty() || !"".equals(d.getString("areaCode")))) {
            return null;
        }
        for (String k : new String[]{"userName", "mobliePhone", "addressDetail", "postCode"}) {
            if (d.getString(k) == null || d.getString(k).trim().isEmpty()) {
                return null;
            }
        }
        a.put("fullname", d.getString("userName"));
        a.put("mobilephone", d.getString("mobliePhone"));
        a.put("address", d.getString("addressDetail"));
        a.put("postCode", d.getString("postCode"));
        a.put("prov", pro.getString("name"));
        a.put("provCode", pro.getString("code"));
        a.put("city", city.getString("name"));
        a.put("cityCode", city.getString("code"));
        a.put("areaname", area == null ? "" : area.getString("name"));
        a.put("areaCode", area == null ? "" : area.getString("code"));
        return a;
    }

    /** A name, a gender code "0" (girl) or "1" (boy) and a yyyy-MM-dd birthday. */
    private static boolean validBaby(JSONObject d) {
        return d.getString("babyName") != null && !d.getString("babyName").trim().isEmpty()
                && ("0".equals(d.getString("gender")) || "1".equals(d.getString("gender")))
                && d.getString("birthday") != null && d.getString("birthday").matches("\\d{4}-\\d{2}-\\d{2}");
    }

    private static JSONArray records(Backend b, JSONObject me) {
        JSONObject all = b.state.getJSONObject("cashouts");
        if (all.getJSONArray(me.getString("id")) == null) {
            all.put(me.getString("id"), new JSONArray());
        }
        return all.getJSONArray(me.getString("id"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Code and name of each entry. */
    private static JSONArray names(JSONArray list) {
        JSONArray r = new JSONArray();
        for (Object o : list) {
            r.add(pick((JSONObject) o, "code", "name"));
        }
        return r;
    }
}
