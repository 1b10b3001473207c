/*
 * Backend stand-in (see Backend): the diary's own paths (post and remove a diary, the preset tags,
 * a diary's likers, the day and week ranks with their notice) and a topic's detail.
 */
package com.melrelio.yi.yimama.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DiaryApi {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static void register(final Backend b) {
        // the preset tags: two rows of eight
        b.on("api/tag/tagList", (h, d) -> Backend.reply("20010", "查询成功", HomeApi.one("tagList", b.state.get("tags"))));
        // a new diary of the signed-in user: its text, tag and the paths of its uploaded images
        b.on("api/msg/addDiary", (h, d) -> {
            JSONObject me = b.userByToken(h);
            String content = d.getString("content");
            String tag = d.getString("tag");
            if (me == null) {
                return Backend.reply("40002", "请先登录", null);
            }
            if (content == null || content.trim().isEmpty() || tag == null || tag.isEmpty()) {
                return Backend.reply("40001", "内容和标签不能为空", null);
            }
            JSONArray diaries = b.state.getJSONArray("diaries");
            int id = 0;
            for (Object o : diaries) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            }
            JSONObject diary = HomeApi.one("id", ++id);
            diary.put("xuid", "d" + id);
            diary.put("userId", me.getIntValue("id"));
            diary.put("tag", tag);
            diary.put("content", content);
            diary.put("imgList", d.getJSONArray("imgList") == null ? new JSONArray() : d.getJSONArray("imgList"));
            diary.put("postTime", System.currentTimeMillis());
            diary.put("likers", new JSONArray());
            diary.put("downers", new JSONArray());
            diaries.add(diary);
            return Backend.reply("40000", "发布成功", HomeApi.one("id", id));
        });
        // the signed-in user's own diary, by its xuid
        b.on("api/msg/removeDiary", (h, d) -> {
            JSONObject me = b.userByToken(h);
            JSONObject diary = HomeApi.byKey(b.state.getJSONArray("diaries"), "xuid", d.getString("xuid"));
            if (me == null || diary == null || !me.getString("id").equals(diary.getString("userId"))) {
                return Backend.reply("20031", "删除失败", null);
            }
            b.state.getJSONArray("diaries").remove(diary);
            return Backend.reply("20030", "删除成功", null);
        });
        // one page of a diary's likers, the latest first
        b.on("api/follow/diaryRaiseList", (h, d) -> {
            JSONObject diary = HomeApi.byKey(b.state.getJSONArray("diaries"), "id", d.getString("tid"));
            if (diary == null || d.getIntValue("pageNo") < 1 || d.getIntValue("pageSize") < 1) {
                return Backend.reply("00002", "记录不存在", null);
            }
            List<Object> likers = new ArrayList<>(diary.getJSONArray("likers"));
            Collections.reverse(likers);
            JSONArray list = new JSONArray();
            for (Object id : HomeApi.page(likers, d.getIntValue("pageNo"), d.getIntValue("pageSize"))) {
                list.add(HomeApi.liker(b, id));
            }
            return Backend.reply("00000", "查询成功", HomeApi.one("followList", HomeApi.one("dataList", list)));
        });
        b.on("api/msg/ myDiaryStatDay", (h, d) -> rank(b, h, "day", 1, "0", "diaryDayStat"));
        b.on("api/msg/ myDiaryStatByWeek", (h, d) -> rank(b, h, "week", 7, "20020", "diaryWeekStat"));
        // the rules of the day (cate "0") or week ("1") rank
        b.on("api/msg/ diaryNotice", (h, d) -> {
            String content = b.state.getJSONObject("diaryNotices").getString(d.getString("cate"));
            if (content == null) {
                return Backend.reply("20021", "类型有误", null);
            }
            return Backend.reply("20020", "查询成功", HomeApi.one("notice", HomeApi.one("content", content)));
        });
        // a topic with its author, like and comment counts, and the asker's like, favourite and follow
        b.on("api/topic/get", (h, d) -> {
            JSONObject topic = HomeApi.byKey(b.state.getJSONArray("topics"), "id", d.getString("id"));
            if (topic == null) {
                return Backend.reply("20011", "话题不存在", null);
            }
            Integer me = DetailApi.myId(b, h);
            JSONObject author = HomeApi.person(b, topic.getString("userId"));
            JSONObject t = HomeApi.pick(topic, "userId", "topicTitle", "topicSubject", "created", "topicImgContent");
            t.put("topicId", topic.get("id"));
            t.put("xuid", author.get("xuid"));
            t.put("userName", author.get("userNick"));
            t.put("userImg", author.get("headerImg"));
            t.put("raiseNum", DetailApi.list(topic, "likers").size());
            int comments = 0;
            for (Object o : b.state.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o;
                comments += c.getIntValue("refType") == 1 && topic.getString("id").equals(c.getString("refId")) ? 1 : 0;
            }
            t.put("disNum", comments);
            t.put("isRaise", DetailApi.list(topic, "likers").contains(me) ? 1 : 0);
            t.put("isFav", DetailApi.list(topic, "favers").contains(me) ? 1 : 0);
            JSONArray follows = b.state.getJSONObject("follows").getJSONArray(String.valueOf(me));
            t.put("isUserFollowed", follows != null && follows.contains(topic.getInteger("userId")) ? 1 : 0);
            return Backend.reply("20010", "查询成功", HomeApi.one("topic", t));
        });
    }

    /**
     * A rank of the period (days long) that starts on the seeded day: each author's score (likes less
     * downs of the diaries posted in it), highest first, with the signed-in user's score and place
     * (0 when unranked).
     */
    private static JSONObject rank(Backend b, JSONObject h, String period, int days, String ok, String key) {
        JSONObject me = b.userByToken(h);
        if (me == null) {
            return Backend.reply("00001", "请先登录", null);
        }
        long from = LocalDate.parse(b.state.getJSONObject("diaryStats").getString(period))
                .atStartOfDay(ZONE).toInstant().toEpochMilli();
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Object o : b.state.getJSONArray("diaries")) {
            JSONObject diary = (JSONObject) o;
            long t = diary.getLongValue("postTime");
            if (t >= from && t < from + days * 86400000L) {
                scores.merge(diary.getString("userId"),
                        diary.getJSONArray("likers").size() - diary.getJSONArray("downers").size(), Integer::sum);
            }
        }
        List<String> users = new ArrayList<>(scores.keySet());
        users.sort((x, y) -> scores.get(y) - scores.get(x));
        JSONArray list = new JSONArray();
        for (String id : users) {
            JSONObject user = HomeApi.liker(b, id);
            JSONObject row = HomeApi.pick(user, "userName", "userImg");
            row.put("score", scores.get(id));
            row.put("xsort", list.size() + 1);
            row.put("extInfo", HomeApi.one("babyInfo", user.get("extInfo")));
            list.add(row);
        }
        JSONObject stat = HomeApi.one("score", scores.getOrDefault(me.getString("id"), 0));
        stat.put("xsort", users.indexOf(me.getString("id")) + 1);
        stat.put("scoreList", list);
        return Backend.reply(ok, "查询成功", HomeApi.one(key, stat));
    }
}
