/*
 * Backend stand-in (see Backend): the signed-in user's addresses for an order, love-money balance
 * (in fen), coupons, cart edits, orders and their payment.
 */
package com.melrelio.yi.yimama.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OrderApi {

    static void register(final Backend b) {
        // the signed-in user's addresses, the default ("0") first
        b.on("api/adr/userAddressList", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null) {
                return Backend.reply("20011", "请先登录", null);
            }
            JSONArray list = new JSONArray();
            for (Object o : b.state.getJSONArray("addresses")) {
                JSONObject a = (JSONObject) o;
                if (me.getString("id").equals(a.getString("userid"))) {
                    list.add("0".equals(a.getString("defaultdeliveraddress")) ? 0 : list.size(), a);
                }
            }
            return Backend.reply("20010", "查询成功", one("addressList", list));
        });
        // the signed-in user's love-money balance in fen
        b.on("api/lm/getUserLmAmount", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            return Backend.reply("00000", "查询成功", one("lmAmount", b.state.getJSONObject("loveMoney").getLongValue(me.getString("id"))));
        });
    }

    static JSONObject one(String key, Object value) {
        JSONObject r = new JSONObject();
        r.put(key, value);
        return r;
    }
}
