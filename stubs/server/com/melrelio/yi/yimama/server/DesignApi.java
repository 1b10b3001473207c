/*
 * Backend stand-in (see Backend): the design materials, and the signed-in user's own works: saving a
 * design or a photo order, changing and deleting an unfinished one, and the lists of her works by
 * state (cfSta 0 draft, 2 sent back, 3 under audit, 6 being made, 4 crowdfunding, 5 finished).
 */
package com.melrelio.yi.yimama.server;

import static com.melrelio.yi.yimama.server.HomeApi.byKey;
import static com.melrelio.yi.yimama.server.HomeApi.one;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class DesignApi {

    static void register(final Backend b) {
        // one page of materials of a gender ("0" girl, "1" boy) or of a designer; past the last page no list
        b.on("api/mt/queryMaterial", (h, d) -> {
            String gender = d.getString("gender");
            long designerId = d.getLongValue("designerId");
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (pageNo < 1 || pageSize < 1 || designerId == 0 && !"0".equals(gender) && !"1".equals(gender)) {
                return Backend.reply("00011", "参数有误", null);
            }
            JSONArray rows = new JSONArray();
            for (Object o : b.state.getJSONArray("materials")) {
                JSONObject m = (JSONObject) o;
                if (designerId != 0 ? designerId == m.getLongValue("designerId") : gender.equals(m.getString("gender"))) {
                    rows.add(m);
                }
            }
            int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
            List<Object> page = rows.subList(from, Math.min(rows.size(), from + pageSize));
            JSONObject list = one("dataList", page.isEmpty() ? null : new JSONArray(page));
            list.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
            return Backend.reply("00000", "查询成功", one("page", list));
        });
        // one material by id
        b.on("api/mt/get", (h, d) -> {
            JSONObject m = byKey(b.state.getJSONArray("materials"), "id", d.getString("id"));
            return m == null ? Backend.reply("00002", "素材不存在", null) : Backend.reply("00000", "查询成功", one("mdata", m));
        });
        // a new work of the signed-in user: a design (temporarySave "1" a draft, "0" sent to audit)
        // or, with cfType "2", a photo order that goes to a designer
        b.on("api/cf/saveCf", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject msg = d.getJSONObject("cfBasicMsg");
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            String error = invalid(b, d, msg);
            if (error != null) {
                return Backend.reply("00003", error, null);
            }
            JSONArray all = b.state.getJSONArray("crowdfunds");
            int id = 0;
            for (Object o : all) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
            }
            boolean photo = "2".equals(msg.getString("cfType"));
            JSONObject cf = one("id", id);
            cf.put("cfNum", "CF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
            cf.put("userId", me.getIntValue("id"));
            cf.put("cfType", photo ? "2" : "1");
            cf.put("cfSta", photo ? 6 : "1".equals(d.getString("temporarySave")) ? 0 : 3);
            cf.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            fill(b, cf, d, msg);
            all.add(cf);
            return Backend.reply("00000", "保存成功", one("cfNum", cf.get("cfNum")));
        });
        // changes an editable work (cfSta 0 or 2) of the signed-in user; temporarySave "0" sends it to audit
        b.on("api/cf/modifyCf", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject msg = d.getJSONObject("cfBasicMsg");
            JSONObject cf = msg == null ? null : byKey(b.state.getJSONArray("crowdfunds"), "cfNum", msg.getString("cfNum"));
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            if (cf == null || cf.getIntValue("userId") != me.getIntValue("id") || cf.getIntValue("cfSta") != 0 && cf.getIntValue("cfSta") != 2) {
                return Backend.reply("00002", "作品不可修改", null);
            }
            String error = invalid(b, d, msg);
            if (error != null) {
                return Backend.reply("00003", error, null);
            }
            fill(b, cf, d, msg);
            if ("0".equals(d.getString("temporarySave"))) {
                cf.put("cfSta", 3);
            }
            return Backend.reply("00000", "保存成功", null);
        });
        // removes an unfinished work (draft, sent back or being made) of the signed-in user, by id
        b.on("api/cf/deleteCf", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject cf = byKey(b.state.getJSONArray("crowdfunds"), "id", d.getString("cfId"));
            if (me == null || cf == null || cf.getIntValue("userId") != me.getIntValue("id")
                    || !Arrays.asList(0, 2, 6, 7).contains(cf.getIntValue("cfSta"))) {
                return Backend.reply("50004", "作品不可删除", null);
            }
            b.state.getJSONArray("crowdfunds").remove(cf);
            return Backend.reply("50003", "删除成功", null);
        });
        works(b, "api/mama/listMyWorksUnfinished", 0, 2, 3, 6, 7);
        works(b, "api/mama/listMyWorksInProgress", 4);
        works(b, "api/mama/listMyWorksFinished", 5);
    }

    /** One page of the signed-in user's works in the given states, newest first. */
    private static void works(final Backend b, String path, final Integer... states) {
        b.on(path, (h, d) -> {
            JSONObject me = b.userByToken(h);
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (me == null || pageNo < 1 || pageSize < 1) {
                return Backend.reply("20011", me == null ? "请先登录" : "参数有误", null);
            }
            JSONArray rows = new JSONArray();
            for (Object o : b.state.getJSONArray("crowdfunds")) {
                JSONObject cf = (JSONObject) o;
                if (cf.getIntValue("userId") == me.getIntValue("id") && Arrays.asList(states).contains(cf.getIntValue("cfSta"))) {
                    JSONObject row = (JSONObject) cf.clone();
                    row.putIfAbsent("cfType", "1");
                    row.put("userNickname", me.get("userNick"));
                    rows.add(0, row);
                }
            }
            int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
            List<Object> page = rows.subList(from, Math.min(rows.size(), from + pageSize));
            JSONObject list = one("dataList", page.isEmpty() ? null : new JSONArray(page));
            list.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
            return Backend.reply("20010", "查询成功", one("cfList", list));
        });
    }

    /** Why a work cannot be saved, or null: a photo order needs a text and 1-9 photos; a design a name, a text, both sketches and 7-16 days. */
    private static String invalid(Backend b, JSONObject d, JSONObject msg) {
        JSONArray imgs = d.getJSONArray("imgList");
        if (msg == null) {
            return "参数有误";
        }
        if (imgs != null && imgs.size() > 9) {
            return "最多上传9张图片";
        }
        if ("2".equals(msg.getString("cfType"))) {
            return blank(msg.getString("ppicDesc")) ? "请输入内容" : imgs == null || imgs.isEmpty() ? "请上传图片" : null;
        }
        if (blank(msg.getString("cfName")) || blank(msg.getString("description"))) {
            return "请输入众筹名称和描述";
        }
        if (msg.getIntValue("cfTime") < 7 || msg.getIntValue("cfTime") > 16) {
            return "众筹天数为7-16天";
        }
        return byKey(b.state.getJSONArray("materials"), "id", msg.getString("mlId")) == null ? "素材不存在" : null;
    }

    /** Copies the request's fields and media onto the work, in the shape the detail reply gives them. */
    private static void fill(Backend b, JSONObject cf, JSONObject d, JSONObject msg) {
        for (String k : new String[]{"cfName", "description", "cfTime", "mlId", "price", "num", "remark",
                "customerName", "designerId", "ppicDesc"}) {
            if (msg.containsKey(k)) {
                cf.put(k, msg.get(k));
            }
        }
        for (String k : new String[]{"designSketchFront", "designSketchBehind"}) {
            if (!blank(msg.getString(k))) {
                cf.put(k, msg.getString(k));
            }
        }
        JSONObject m = byKey(b.state.getJSONArray("materials"), "id", msg.getString("mlId"));
        if (m != null) {
            cf.put("materialName", m.get("description"));
        }
        cf.put("imgList", urls(d.getJSONArray("imgList")));
        cf.put("audioList", urls(d.getJSONArray("audioList")));
        JSONArray videos = urls(d.getJSONArray("videoList"));
        JSONArray snaps = d.getJSONArray("videoTitleImgList");
        for (int i = 0; i < videos.size() && snaps != null && i < snaps.size(); i++) {
            videos.getJSONObject(i).put("snapImg", snaps.get(i));
        }
        cf.put("videoList", videos);
    }

    private static JSONArray urls(JSONArray paths) {
        JSONArray list = new JSONArray();
        for (Object p : paths == null ? new JSONArray() : paths) {
            list.add(one("url", p));
        }
        return list;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
