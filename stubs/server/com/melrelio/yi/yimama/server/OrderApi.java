/*
 * Backend stand-in (see Backend): the signed-in user's addresses for an order, love-money balance
 * (in fen), coupons, cart edits, orders and their payment.
 */
package com.melrelio.yi.yimama.server;

import static com.melrelio.yi.yimama.server.HomeApi.byKey;
import static com.melrelio.yi.yimama.server.HomeApi.pick;
import static com.melrelio.yi.yimama.server.HomeApi.one;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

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
            return Backend.reply("00000", "查询成功", one("lmAmount", balance(b, me)));
        });
        // a new quantity (at least 1) for one of the signed-in user's basket entries
        b.on("api/basket/edit", (h, d) -> {
            JSONObject item = basketItem(b, h, d.getString("cid"));
            if (item == null || d.getIntValue("amount") < 1) {
                return Backend.reply("00002", "修改失败", null);
            }
            item.put("num", d.getIntValue("amount"));
            return Backend.reply("00000", "修改成功", null);
        });
        b.on("api/basket/remove", (h, d) -> {
            JSONObject item = basketItem(b, h, d.getString("id"));
            if (item == null) {
                return Backend.reply("00002", "删除失败", null);
            }
            basket(b, b.userByToken(h)).remove(item);
            return Backend.reply("00000", "删除成功", null);
        });
        // per cart line ("index-amount-userCouponId-useCoupon"): how many usable coupons it reaches
        b.on("api/yh/usefulCouponCnt", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONArray goods = d.getJSONArray("goodsInfo");
            if (me == null || goods == null) {
                return Backend.reply("1", "参数有误", null);
            }
            JSONArray list = new JSONArray();
            for (Object g : goods) {
                String[] parts = String.valueOf(g).split("-");
                long amount = Long.parseLong(parts[1]);
                JSONObject row = one("goodsId", Integer.parseInt(parts[0]));
                row.put("goodsPrice", amount);
                row.put("usefulCouponCnt", usable(b, me, amount, null).size());
                list.add(row);
            }
            return Backend.reply("0", "查询成功", one("list", list));
        });
        // the usable coupons for a line of this price, less those picked for other lines (useful),
        // and the user's other usable ones (unuseful), paged
        b.on("api/yh/usefulCoupon", (h, d) -> {
            JSONObject me = b.userByToken(h);
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (me == null || pageNo < 1 || pageSize < 1) {
                return Backend.reply("1", "参数有误", null);
            }
            JSONArray selected = d.getJSONArray("selectedIds") == null ? new JSONArray() : d.getJSONArray("selectedIds");
            JSONArray useful = usable(b, me, d.getLongValue("price"), selected);
            JSONArray unuseful = usable(b, me, Long.MAX_VALUE, null);
            unuseful.removeAll(useful);
            JSONObject data = one("useful", page(useful, pageNo, pageSize));
            data.put("unuseful", page(unuseful, pageNo, pageSize));
            return Backend.reply("0", "查询成功", data);
        });
        // orders from the lines (running crowdfunds, the user's address, a coupon by its xuid),
        // priced here, under one trade id; their basket entries go
        b.on("api/cforder/v2/add", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONArray lines = d.getJSONArray("orderList");
            if (me == null || lines == null || lines.isEmpty()) {
                return Backend.reply("00002", "下单失败", null);
            }
            JSONArray orders = b.state.getJSONArray("orders");
            int id = 0;
            for (Object o : orders) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            String tradeId = "T" + (id + 1);
            JSONArray made = new JSONArray();
            JSONArray coupons = new JSONArray();
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                JSONObject cf = byKey(b.state.getJSONArray("crowdfunds"), "cfNum", line.getString("cfNum"));
                JSONObject address = byKey(b.state.getJSONArray("addresses"), "deliveryid", line.getString("addressId"));
                int num = line.getIntValue("num");
                if (cf == null || cf.getIntValue("cfSta") != 4 || num < 1 || address == null
                        || !me.getString("id").equals(address.getString("userid"))) {
                    return Backend.reply("00002", "下单失败", null);
                }
                long amount = cf.getLongValue("price") * num;
                JSONObject coupon = null;
                if (line.getString("couponId") != null) {
                    coupon = byKey(usable(b, me, amount, null), "xuid", line.getString("couponId"));
                    if (coupon == null || coupons.contains(coupon)) {
                        return Backend.reply("00002", "优惠券不可用", null);
                    }
                    coupons.add(coupon);
                }
                JSONObject order = pick(line, "cfNum", "sizeId", "sizeName", "num", "remark", "addressId", "couponId");
                order.put("id", ++id);
                order.put("orderId", "O" + id);
                order.put("tradeId", tradeId);
                order.put("userId", me.getIntValue("id"));
                order.put("cfTitle", cf.get("cfName"));
                order.put("cfPicture", cf.get("designSketchFront"));
                order.put("price", cf.getLongValue("price"));
                long couponPrice = coupon == null ? 0 : Math.min(amount, coupon.getLongValue("price"));
                order.put("couponPrice", couponPrice);
                order.put("total", amount - couponPrice);
                order.put("orderSta", 1);
                order.put("stime", LocalDateTime.now().format(TIME));
                made.add(order);
            }
            orders.addAll(made);
            for (Object o : coupons) {
                JSONObject coupon = (JSONObject) o;
                JSONObject order = byKey(made, "couponId", coupon.getString("xuid"));
                coupon.put("state", "used");
                coupon.put("isUsed", true);
                coupon.put("useTime", order.get("stime"));
                coupon.put("orderId", order.get("orderId"));
            }
            for (Object o : lines) {
                JSONObject item = basketItem(b, h, ((JSONObject) o).getString("cartId"));
                if (item != null) {
                    basket(b, me).remove(item);
                }
            }
            return Backend.reply("00000", "下单成功", one("tradeId", tradeId));
        });
        // one page of the user's orders, all or of one state, newest first, with their crowdfund's
        // state and remaining time (seconds)
        b.on("api/cforder/v2/list", (h, d) -> {
            JSONObject me = b.userByToken(h);
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            String sta = d.getString("orderSta");
            if (me == null || pageNo < 1 || pageSize < 1) {
                return Backend.reply("20011", "参数有误", null);
            }
            JSONArray all = new JSONArray();
            for (Object o : b.state.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (me.getString("id").equals(order.getString("userId"))
                        && (sta == null || sta.isEmpty() || sta.equals(order.getString("orderSta")))) {
                    all.add(0, row(b, order));
                }
            }
            JSONObject list = one("dataList", page(all, pageNo, pageSize));
            list.put("pageNo", pageNo);
            list.put("pageSize", pageSize);
            list.put("totalRs", all.size());
            return Backend.reply("20010", "查询成功", one("cfList", list));
        });
        // one of the user's orders with its address and, once shipped, its logistics
        b.on("api/cforder/v2/getOrderMsg", (h, d) -> {
            JSONObject order = order(b, h, d, null);
            if (order == null) {
                return Backend.reply("20011", "订单不存在", null);
            }
            JSONObject data = one("order", row(b, order));
            JSONObject a = byKey(b.state.getJSONArray("addresses"), "deliveryid", order.getString("addressId"));
            if (a != null) {
                JSONObject address = one("userName", a.get("fullname"));
                address.put("userPhone", a.get("mobilephone"));
                address.put("address", a.getString("prov") + a.getString("city") + a.getString("areaname") + a.getString("address"));
                data.put("addressInfo", address);
            }
            data.put("logisticsInfo", order.get("logistics"));
            return Backend.reply("20010", "查询成功", data);
        });
        // a new trade id for an unpaid order whose crowdfund still runs
        b.on("api/cforder/update", (h, d) -> {
            JSONObject order = order(b, h, d, 1);
            if (order == null || row(b, order).getLongValue("remainTime") <= 0) {
                return Backend.reply("00002", "操作失败", null);
            }
            order.put("tradeId", "T" + order.getString("id") + "-" + System.nanoTime());
            return Backend.reply("00000", "操作成功", one("tradeId", order.get("tradeId")));
        });
        // an unpaid or paid, not yet shipped order is cancelled; love money paid goes back
        b.on("api/cforder/cancel", (h, d) -> {
            JSONObject order = order(b, h, d, null);
            int sta = order == null ? 0 : order.getIntValue("orderSta");
            if (sta != 1 && sta != 2) {
                return Backend.reply("20011", "操作失败", null);
            }
            if (sta == 2 && "lovemoney".equals(order.getString("payType"))) {
                JSONObject me = b.userByToken(h);
                b.state.getJSONObject("loveMoney").put(me.getString("id"), balance(b, me) + order.getLongValue("total"));
            }
            order.put("orderSta", -1);
            return Backend.reply("20010", "操作成功", one("result", true));
        });
        b.on("api/cforder/confirmRecipient", (h, d) -> {
            JSONObject order = order(b, h, d, 3);
            if (order == null) {
                return Backend.reply("20011", "操作失败", null);
            }
            order.put("orderSta", 4);
            return Backend.reply("20010", "操作成功", one("result", true));
        });
        // a closed, cancelled, received, finished or refunded order leaves the list
        b.on("api/cforder/del", (h, d) -> {
            JSONObject order = order(b, h, d, null);
            if (order == null || !Arrays.asList(-1, 0, 4, 6, 7).contains(order.getIntValue("orderSta"))) {
                return Backend.reply("20031", "操作失败", null);
            }
            b.state.getJSONArray("orders").remove(order);
            return Backend.reply("20030", "操作成功", one("result", true));
        });
        // a love-money payment of the trade's unpaid orders, if the balance covers it
        b.on("api/lovemoneyPay/createPayOrder", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONArray orders = unpaid(b, me, d.getString("tradeId"));
            long amount = 0;
            for (Object o : orders) {
                amount += ((JSONObject) o).getLongValue("total");
            }
            if (orders.isEmpty()) {
                return Backend.reply("46002", "订单不存在", null);
            }
            if (amount > balance(b, me)) {
                return Backend.reply("46001", "爱心币余额不足", null);
            }
            String paymentNum = "P" + d.getString("tradeId");
            JSONObject payment = one("tradeId", d.getString("tradeId"));
            payment.put("amount", amount);
            b.state.getJSONObject("lmPayments").put(paymentNum, payment);
            return Backend.reply("40000", "创建成功", one("paymentNum", paymentNum));
        });
        // with the user's pay password: the amount leaves the balance and the orders are paid
        b.on("api/lovemoneyPay/payOrder", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject payment = b.state.getJSONObject("lmPayments").getJSONObject(d.getString("paymentNum"));
            if (me == null || payment == null) {
                return Backend.reply("41301", "支付单不存在", null);
            }
            if (me.getString("payPwd") == null || !me.getString("payPwd").equals(d.getString("payPwd"))) {
                return Backend.reply("41201", "支付密码错误", null);
            }
            JSONArray orders = unpaid(b, me, payment.getString("tradeId"));
            if (orders.isEmpty() || payment.getLongValue("amount") > balance(b, me)) {
                return Backend.reply("41202", "支付失败", null);
            }
            b.state.getJSONObject("loveMoney").put(me.getString("id"), balance(b, me) - payment.getLongValue("amount"));
            for (Object o : orders) {
                ((JSONObject) o).put("orderSta", 2);
                ((JSONObject) o).put("payType", "lovemoney");
            }
            b.state.getJSONObject("lmPayments").remove(d.getString("paymentNum"));
            return Backend.reply("41200", "支付成功", null);
        });
        // an Alipay payment order for the trade's unpaid orders; the payment itself is the billing
        // service's, which leaves them unpaid
        b.on("api/alipay/createPaymentOrder", (h, d) -> {
            if (unpaid(b, b.userByToken(h), d.getString("tradeId")).isEmpty()) {
                return Backend.reply("20011", "订单不存在", null);
            }
            return Backend.reply("20010", "创建成功", one("tradeId", d.getString("tradeId")));
        });
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static long balance(Backend b, JSONObject me) {
        return b.state.getJSONObject("loveMoney").getLongValue(me.getString("id"));
    }

    private static JSONArray basket(Backend b, JSONObject me) {
        JSONArray basket = b.state.getJSONObject("baskets").getJSONArray(me.getString("id"));
        return basket == null ? new JSONArray() : basket;
    }

    /** The signed-in user's basket entry of that id, or null. */
    private static JSONObject basketItem(Backend b, JSONObject h, String id) {
        JSONObject me = b.userByToken(h);
        return me == null ? null : byKey(basket(b, me), "id", id);
    }

    /** The user's usable coupons whose condition the amount reaches, less the selected ids. */
    private static JSONArray usable(Backend b, JSONObject me, long amount, JSONArray selected) {
        JSONArray list = new JSONArray();
        for (Object o : b.state.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            if (me.getString("id").equals(c.getString("userId")) && "usable".equals(c.getString("state"))
                    && c.getLongValue("conditionPrice") <= amount
                    && (selected == null || !selected.toJavaList(Long.class).contains(c.getLongValue("userCouponId")))) {
                list.add(c);
            }
        }
        return list;
    }

    /** The signed-in user's order named by orderId (in the given state, if any), or null. */
    private static JSONObject order(Backend b, JSONObject h, JSONObject d, Integer sta) {
        JSONObject me = b.userByToken(h);
        JSONObject order = byKey(b.state.getJSONArray("orders"), "orderId", d.getString("orderId"));
        if (me == null || order == null || !me.getString("id").equals(order.getString("userId"))
                || sta != null && sta != order.getIntValue("orderSta")) {
            return null;
        }
        return order;
    }

    /** The user's unpaid orders of one trade. */
    private static JSONArray unpaid(Backend b, JSONObject me, String tradeId) {
        JSONArray list = new JSONArray();
        for (Object o : b.state.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (me != null && me.getString("id").equals(order.getString("userId")) && tradeId != null
                    && tradeId.equals(order.getString("tradeId")) && order.getIntValue("orderSta") == 1) {
                list.add(order);
            }
        }
        return list;
    }

    /** An order as the lists show it: with its crowdfund's state and remaining seconds. */
    private static JSONObject row(Backend b, JSONObject order) {
        JSONObject row = (JSONObject) order.clone();
        row.remove("logistics");
        JSONObject cf = byKey(b.state.getJSONArray("crowdfunds"), "cfNum", order.getString("cfNum"));
        row.put("cfSta", cf == null ? 8 : cf.getIntValue("cfSta"));
        row.put("remainTime", cf == null ? 0 : cf.getLongValue("remainTime") / 1000);
        return row;
    }

    private static JSONArray page(JSONArray all, int pageNo, int pageSize) {
        int from = (int) Math.min(all.size(), (long) (pageNo - 1) * pageSize);
        return new JSONArray(all.subList(from, (int) Math.min(all.size(), (long) from + pageSize)));
    }
}
