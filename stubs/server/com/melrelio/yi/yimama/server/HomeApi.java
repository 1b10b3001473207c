/*
 * Backend stand-in (see Backend): what the main screen's tabs load first: the adverts and the
 * recommended crowdfunds (home), the diary feed and each diary's likers, the signed-in user's cart,
 * and a mother's profile with her babies ("my").
 */
package com.melrelio.yi.yimama.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class HomeApi {

    static void register(final Backend b) {
        // the adverts of one type (0: the home banner)
        b.on("api/adv/getAdv", (h, d) -> {
            if (!(d.get("advType") instanceof Integer)) {
                return Backend.reply("20021", "广告类型有误", null);
            }
            JSONArray list = new JSONArray();
            for (Object o : b.state.getJSONArray("advs")) {
                if (((JSONObject) o).getIntValue("advType") == d.getIntValue("advType")) {
                    list.add(o);
                }
            }
            return Backend.reply("20020", "查询成功", one("advList", list));
        });
        // running crowdfunds marked as recommended, with their designer
        b.on("api/cf/getRecommendCf", (h, d) -> {
            JSONArray list = new JSONArray();
            for (Object o : b.state.getJSONArray("crowdfunds")) {
                JSONObject cf = (JSONObject) o;
                if (cf.getIntValue("cfSta") == 4 && cf.getBooleanValue("recommend")) {
                    JSONObject designer = person(b, cf.getString("userId"));
                    JSONObject row = pick(cf, "cfNum", "cfName", "userId", "price", "num", "payNum", "rebkpic");
                    row.put("userNick", designer.get("userNick"));
                    row.put("avatarImg", designer.get("headerImg"));
                    list.add(row);
                }
            }
            return Backend.reply("20010", "查询成功", one("dataList", list));
        });
        // one page of diaries, newest first; with userId only that user's; an empty page has no list
        b.on("api/msg/ listAllDiaryMsgDetail", (h, d) -> {
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            String userId = d.getString("userId");
            if (pageNo < 1 || pageSize < 1 || userId != null && !userId.matches("\\d+")) {
                return Backend.reply("20011", "参数有误", null);
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : b.state.getJSONArray("diaries")) {
                if (userId == null || userId.equals(((JSONObject) o).getString("userId"))) {
                    all.add((JSONObject) o);
                }
            }
            all.sort((x, y) -> y.getIntValue("id") - x.getIntValue("id"));
            JSONArray rows = new JSONArray();
            JSONObject me = b.userByToken(h);
            for (JSONObject diary : page(all, pageNo, pageSize)) {
                rows.add(diaryRow(b, diary, me));
            }
            return Backend.reply("20010", "查询成功", one("dmsgList", one("dataList", rows.isEmpty() ? null : rows)));
        });
        // the latest ten likers of a diary
        b.on("api/follow/diaryRaiseTopx", (h, d) -> {
            JSONObject diary = byKey(b.state.getJSONArray("diaries"), "id", d.getString("tid"));
            if (diary == null) {
                return Backend.reply("00002", "记录不存在", null);
            }
            List<Object> likers = new ArrayList<>(diary.getJSONArray("likers"));
            Collections.reverse(likers);
            JSONArray list = new JSONArray();
            for (Object id : page(likers, 1, 10)) {
                if (person(b, String.valueOf(id)) != null) {
                    list.add(liker(b, id));
                }
            }
            JSONObject data = one("tid", diary.getIntValue("id"));
            data.put("followList", list);
            return Backend.reply("00000", "查询成功", data);
        });
        // the signed-in user's cart, each entry with its crowdfund's title, sketch, price and state
        b.on("api/basket/search", (h, d) -> {
            JSONObject me = b.userByToken(h);
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            JSONArray basket = b.state.getJSONObject("baskets").getJSONArray(me.getString("id"));
            JSONArray goods = new JSONArray();
            for (Object o : basket == null ? new JSONArray() : basket) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                JSONObject cf = byKey(b.state.getJSONArray("crowdfunds"), "cfNum", item.getString("cfId"));
                if (cf != null) {
                    item.putAll(pick(cf, "userId", "price", "cfSta", "remainTime"));
                    item.put("cfTitle", cf.get("cfName"));
                    item.put("cfDesignSketch", cf.get("designSketchFront"));
                    goods.add(item);
                }
            }
            return Backend.reply("00000", "查询成功", one("goods", goods));
        });
        // by xuid: the signed-in user's own profile (with phone); by userId: anyone's
        b.on("api/mama/getMamaInfo", (h, d) -> {
            String xuid = d.getString("xuid");
            JSONObject me = b.userByToken(h);
            JSONObject p;
            if (xuid != null && !xuid.isEmpty()) {
                if (me == null || !xuid.equals(me.getString("xuid"))) {
                    return Backend.reply("00001", "请先登录", null);
                }
                p = person(b, me.getString("id"));
                p.put("phone", me.getString("userName"));
            } else {
                p = d.getLongValue("userId") > 0 ? person(b, d.getString("userId")) : null;
                if (p == null) {
                    return Backend.reply("00002", "用户不存在", null);
                }
            }
            JSONArray babies = new JSONArray();
            for (Object o : p.getJSONArray("babies") == null ? new JSONArray() : p.getJSONArray("babies")) {
                JSONObject baby = (JSONObject) ((JSONObject) o).clone();
                baby.put("babyAgeDesc", ageDesc(baby));
                babies.add(baby);
            }
            JSONObject mama = one("mamaInfo",
                    pick(p, "rankTitle", "userNick", "headerImg", "userSig", "area", "gender", "birthday", "phone"));
            mama.put("babies", babies);
            return Backend.reply("00000", "查询成功", one("mama", mama));
        });
    }

    /** A liker as the like lists show him: id, name, avatar, type, rank title and youngest baby. */
    static JSONObject liker(Backend b, Object id) {
        JSONObject p = person(b, String.valueOf(id));
        JSONObject baby = lastBaby(p);
        JSONObject user = pick(p, "userType");
        user.put("userId", id);
        user.put("userName", p.get("userNick"));
        user.put("userImg", p.get("headerImg"));
        JSONObject ext = one("rankTitle", p.get("rankTitle"));
        if (baby != null) {
            ext.put("babyGender", baby.getString("gender"));
            ext.put("babyAgeDesc", ageDesc(baby));
        }
        user.put("extInfo", ext);
        return user;
    }

    /** A diary as the feed shows it: author, images, counts, the asker's own vote, the author's baby. */
    static JSONObject diaryRow(Backend b, JSONObject diary, JSONObject me) {
        JSONObject author = person(b, diary.getString("userId"));
        JSONObject row = pick(diary, "id", "xuid", "userId", "tag", "content", "postTime");
        row.put("userNick", author.get("userNick"));
        row.put("userHeaderImg", author.get("headerImg"));
        JSONArray imgs = new JSONArray();
        for (Object url : diary.getJSONArray("imgList")) {
            imgs.add(one("url", url));
        }
        row.put("imgList", imgs);
        JSONArray likers = diary.getJSONArray("likers");
        JSONArray downers = diary.getJSONArray("downers");
        JSONObject stat = one("praiseCount", likers.size());
        stat.put("downCount", downers.size());
        stat.put("score", likers.size() - downers.size());
        Integer myId = me == null ? null : me.getInteger("id");
        JSONObject priv = one("praised", likers.contains(myId));
        priv.put("downed", downers.contains(myId));
        JSONObject babyInfo = one("rankTitle", author.get("rankTitle"));
        JSONObject baby = lastBaby(author);
        if (baby != null) {
            babyInfo.put("babyAgeDesc", ageDesc(baby));
            babyInfo.put("babyGender", baby.getIntValue("gender"));
        }
        JSONObject ext = one("stat", stat);
        ext.put("priv", priv);
        ext.put("babyInfo", babyInfo);
        row.put("extInfo", ext);
        return row;
    }

    /** A person: the profile in "mamas" under the account's chat name, nick, avatar and xuid; null if unknown. */
    static JSONObject person(Backend b, String id) {
        JSONObject mama = b.state.getJSONObject("mamas").getJSONObject(id);
        JSONObject p = mama == null ? new JSONObject() : (JSONObject) mama.clone();
        JSONObject user = byKey(b.state.getJSONArray("users"), "id", id);
        if (user != null) {
            p.putAll(pick(user, "userName", "userNick", "headerImg", "xuid", "userType"));
        }
        return p.isEmpty() ? null : p;
    }

    /** The youngest baby (the last one added), shown beside a mother; null if none. */
    static JSONObject lastBaby(JSONObject person) {
        JSONArray babies = person.getJSONArray("babies");
        return babies == null || babies.isEmpty() ? null : babies.getJSONObject(babies.size() - 1);
    }

    /** A baby's age from its birthday, e.g. "1岁10个月", "5个月", "12天". */
    static String ageDesc(JSONObject baby) {
        Period age = Period.between(LocalDate.parse(baby.getString("birthday")), LocalDate.now());
        if (age.getYears() > 0) {
            return age.getYears() + "岁" + age.getMonths() + "个月";
        }
        return age.getMonths() > 0 ? age.getMonths() + "个月" : age.getDays() + "天";
    }

    /** Page pageNo (from 1) of pageSize rows. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = (int) Math.min(all.size(), (long) (pageNo - 1) * pageSize);
        return all.subList(from, (int) Math.min(all.size(), (long) from + pageSize));
    }

    static JSONObject byKey(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            if (src.containsKey(k)) {
                r.put(k, src.get(k));
            }
        }
        return r;
    }

    static JSONObject one(String key, Object value) {
        JSONObject r = new JSONObject();
        r.put(key, value);
        return r;
    }
}
