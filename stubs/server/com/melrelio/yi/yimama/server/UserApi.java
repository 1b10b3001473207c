/*
 * Backend stand-in (see Backend): login by SMS code or password, each keeping the chat account in
 * step (ChatAccounts), and the heartbeat.
 */
package com.melrelio.yi.yimama.server;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class UserApi {

    static void register(final Backend b) {
        // issues a code for a phone; the code goes to the phone, not into the reply
        b.on("api/fastCheckCode", (h, d) -> {
            String phone = d.getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Backend.reply("20051", "手机号格式不正确", null);
            }
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            b.state.getJSONObject("codes").put(phone, code);
            return Backend.reply("20050", "验证码已发送", null);
        });
        // checks the code issued for the phone; a new phone becomes a new user
        b.on("api/fastLogin", (h, d) -> {
            String phone = d.getString("phone");
            String code = d.getString("checkCode");
            if (phone == null || code == null || !code.equals(b.state.getJSONObject("codes").getString(phone))) {
                return Backend.reply("00031", "验证码错误", null);
            }
            b.state.getJSONObject("codes").remove(phone);
            JSONObject user = find(b, phone);
            if (user == null) {
                user = new JSONObject();
                user.put("id", String.valueOf(b.state.getJSONArray("users").size() + 1));
                user.put("userName", phone);
                user.put("userNick", "用户" + phone.substring(7));
                user.put("xuid", "x" + phone);
                b.state.getJSONArray("users").add(user);
            }
            // the SMS code is the password of the automatic login that follows
            user.put("password", code);
            ChatAccounts.set(phone, code);
            return session(user);
        });
        b.on("api/login", (h, d) -> {
            JSONObject user = find(b, d.getString("userName"));
            if (user == null || !String.valueOf(user.get("password")).equals(d.getString("password"))) {
                return Backend.reply("10011", "用户名或密码错误", null);
            }
            ChatAccounts.set(user.getString("userName"), d.getString("password"));
            JSONObject r = session(user);
            r.put("resultCode", "10010");
            return r;
        });
        b.on("api/heartbeat", (h, d) -> {
            String token = d.getString("token");
            for (Object o : b.state.getJSONArray("users")) {
                if (token != null && token.equals(((JSONObject) o).getString("token"))) {
                    ((JSONObject) o).put("heartbeat", System.currentTimeMillis());
                    return Backend.reply("00000", "ok", null);
                }
            }
            return Backend.reply("00001", "登录已失效", null);
        });
    }

    private static JSONObject find(Backend b, String userName) {
        for (Object o : b.state.getJSONArray("users")) {
            if (((JSONObject) o).getString("userName").equals(userName)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new token for the user, answered as the session user. */
    private static JSONObject session(JSONObject user) {
        user.put("token", UUID.randomUUID().toString());
        JSONObject sessionUser = (JSONObject) user.clone();
        sessionUser.remove("password");
        JSONObject data = new JSONObject();
        data.put("sessionUser", sessionUser);
        return Backend.reply("00030", "登录成功", data);
    }
}
