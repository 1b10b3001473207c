/*
 * Backend stand-in (see Backend): a crowdfund's detail, comments on any target (refType 0
 * crowdfund, 1 topic, 3 order), likes (xcate 0 crowdfund, 1 topic, 3 comment, 4 diary, each user
 * once) and favourites kept on the target entry, following people, and the customer-service user.
 */
package com.melrelio.yi.yimama.server;

import static com.melrelio.yi.yimama.server.HomeApi.byKey;
import static com.melrelio.yi.yimama.server.HomeApi.one;
import static com.melrelio.yi.yimama.server.HomeApi.page;
import static com.melrelio.yi.yimama.server.HomeApi.person;
import static com.melrelio.yi.yimama.server.HomeApi.pick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each handler registered here reads and changes Backend's shared state in place; Backend calls a
 * handler only while holding its own lock, so the read-then-write steps below (finding the next
 * id, toggling a list) do not interleave between requests.
 */
class DetailApi {

    /** The arrays that hold comment targets (by refType) and like targets (by xcate). */
    private static final String[] REF_TYPES = {"crowdfunds", "topics", null, "orders"};
    /**
     * The index is the request's xcate (REF_TYPES is indexed by refType instead); a null slot, or
     * an index past the end, gives no array, so target() answers null and the handler replies
     * "记录不存在".
     */
    private static final String[] XCATES = {"crowdfunds", "topics", null, "comments", "diaries"};

    /**
     * Registering a path a second time replaces its handler, because Backend keeps them in a map
     * keyed by path.
     */
    static void register(final Backend b) {
        // a crowdfund by cfNum: its fields, media and counts; with a token also the asker's like and favourite
        b.on("api/cf/get", (h, d) -> {
            JSONObject cf = byKey(b.state.getJSONArray("crowdfunds"), "cfNum", d.getString("cfNum"));
            if (cf == null) {
                return Backend.reply("20021", "众筹不存在", null);
            }
            // Null when the header has no token or an unknown one; the contains(me) checks below
            // then give false, so an anonymous asker sees no like and no favourite.
            Integer me = myId(b, h);
            JSONObject msg = pick(cf, "cfNum", "cfName", "description", "designSketchFront", "designSketchBehind",
                    "price", "payNum", "num", "remainTime", "cfSta", "cfTime", "materialName", "remark", "ppicDesc",
                    "userId", "imgList", "videoList", "audioList");
            msg.put("cfId", cf.get("id"));
            // list() adds an empty likers or favers array to the stored crowdfund when it has
            // none, so even this read leaves those keys in the state.
            msg.put("raiseType", list(cf, "likers").contains(me));
            msg.put("favType", list(cf, "favers").contains(me));
            msg.put("raiseAmount", list(cf, "likers").size());
            // Counts comments with refType 0 whose refId is the crowdfund's numeric id, not its
            // cfNum.
            msg.put("evaluateAmount", comments(b, 0, cf.getIntValue("id")).size());
            JSONObject data = one("msg", msg);
            data.put("stat", one("praiseCount", list(cf, "likers").size()));
            data.put("audits", cf.get("audits"));
            return Backend.reply("20020", "查询成功", one("cf", data));
        });
        // one page of a target's comments, newest first; past the last page no list
        b.on("api/comments/list", (h, d) -> {
            // getIntValue gives 0 for a missing key, so a request without pageNo or pageSize is
            // rejected here.
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (pageNo < 1 || pageSize < 1) {
                return Backend.reply("20011", "参数有误", null);
            }
            Integer me = myId(b, h);
            JSONArray rows = new JSONArray();
            // comments() sorts newest first before paging, so page 1 holds the latest comments on
            // the target.
            for (JSONObject c : page(comments(b, d.getIntValue("refType"), d.getIntValue("tid")), pageNo, pageSize)) {
                JSONObject p = person(b, c.getString("userId"));
                JSONObject row = pick(c, "id", "postText", "postDate");
                row.put("ownerUser", c.get("userId"));
                row.put("postUser", c.get("userId"));
                row.put("userName", p.get("userNick"));
                row.put("userImg", p.get("headerImg"));
                row.put("xuid", p.get("xuid"));
                row.put("raiseNum", list(c, "likers").size());
                // isRaise is 1 when the asker is among the comment's likers, else 0; an anonymous
                // asker always gets 0.
                row.put("isRaise", list(c, "likers").contains(me) ? 1 : 0);
                JSONObject ext = one("rankTitle", p.get("rankTitle"));
                JSONObject baby = HomeApi.lastBaby(p);
                // Baby age and gender go into extInfo only when the commenter has a baby;
                // otherwise extInfo carries only rankTitle.
                if (baby != null) {
                    ext.put("babyAgeDesc", HomeApi.ageDesc(baby));
                    ext.put("babyGender", baby.getIntValue("gender"));
                }
                row.put("extInfo", ext);
                rows.add(row);
            }
            // An empty page gives dataList null even on page 1, unlike cfPage, which still gives
            // an empty list on page 1.
            return Backend.reply("20010", "查询成功", one("commentsList", one("dataList", rows.isEmpty() ? null : rows)));
        });
        // a signed-in user's comment on an existing target; the text must not be blank
        b.on("api/comments/add", (h, d) -> {
            Integer me = myId(b, h);
            String text = d.getString("postText");
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            if (text == null || text.trim().isEmpty()) {
                return Backend.reply("00003", "评论不能为空", null);
            }
            // Fails for refType 2, for refTypes outside 0-3 and for a tid that matches no entry in
            // that array, so no comment is stored without an existing target.
            if (target(b, REF_TYPES, d.getIntValue("refType"), d.getString("tid")) == null) {
                return Backend.reply("00002", "记录不存在", null);
            }
            JSONArray all = b.state.getJSONArray("comments");
            // New ids start at 1300 and otherwise go one past the highest stored id: stored ids
            // 1300 and 1305 give 1306, and no comments give 1300.
            int id = 1300;
            for (Object o : all) {
                id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
            }
            JSONObject c = one("id", id);
            c.put("refType", d.getIntValue("refType"));
            c.put("refId", d.getIntValue("tid"));
            c.put("userId", me);
            c.put("postText", text);
            // comments() orders by this time, so the newest comment lists first; List.sort is
            // stable, so two comments with the same millisecond keep their stored order.
            c.put("postDate", System.currentTimeMillis());
            // Starting with an empty likers array lets api/follow/raise with xcate 3 find and
            // change it.
            c.put("likers", new JSONArray());
            all.add(c);
            return Backend.reply("00000", "评论成功", one("id", id));
        });
        // removes the asker's own comment
        b.on("api/comments/remove", (h, d) -> {
            Integer me = myId(b, h);
            JSONObject c = byKey(b.state.getJSONArray("comments"), "id", d.getString("tid"));
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            // Only the author can remove a comment; a tid that matches no comment gets the same
            // reply as someone else's comment.
            if (c == null || !me.equals(c.getInteger("userId"))) {
                return Backend.reply("00002", "只能删除自己的评论", null);
            }
            b.state.getJSONArray("comments").remove(c);
            return Backend.reply("00000", "删除成功", null);
        });
        // a like on the target of xcate: without xtype it toggles; with xtype 0 unlike, 1 like, 2 down, 3 undo down
        b.on("api/follow/raise", (h, d) -> {
            Integer me = myId(b, h);
            JSONObject t = target(b, XCATES, d.getIntValue("xcate"), d.getString("tid"));
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            if (t == null) {
                return Backend.reply("00002", "记录不存在", null);
            }
            JSONArray likers = list(t, "likers");
            // Without xtype the call toggles: an asker already in likers gets xtype 0 (unlike),
            // anyone else gets 1 (like).
            int xtype = d.containsKey("xtype") ? d.getIntValue("xtype") : likers.contains(me) ? 0 : 1;
            if (xtype < 0 || xtype > 3) {
                return Backend.reply("00003", "参数有误", null);
            }
            // me is an Integer, so remove(Object) is chosen rather than remove(int index). Both
            // lists are cleared first, so a user is never in likers and downers at once; xtype 0
            // and 3 both just leave the user in neither list. For example, xtype 2 from a current
            // liker moves them to downers and lowers praiseCount by one.
            likers.remove(me);
            list(t, "downers").remove(me);
            if (xtype == 1) {
                likers.add(me);
            } else if (xtype == 2) {
                list(t, "downers").add(me);
            }
            return Backend.reply("00000", "操作成功", one("praiseCount", likers.size()));
        });
        // one page of a target's likers, latest first
        b.on("api/follow/raiselist", (h, d) -> {
            // Needs no token; a missing target and a bad page both reply "记录不存在".
            JSONObject t = target(b, XCATES, d.getIntValue("xcate"), d.getString("tid"));
            int pageNo = d.getIntValue("pageNo");
            int pageSize = d.getIntValue("pageSize");
            if (t == null || pageNo < 1 || pageSize < 1) {
                return Backend.reply("00002", "记录不存在", null);
            }
            // Likes are appended as they come, so a reversed copy lists the latest liker first
            // without changing the stored order.
            List<Object> likers = new ArrayList<>(list(t, "likers"));
            java.util.Collections.reverse(likers);
            JSONArray rows = new JSONArray();
            for (Object id : page(likers, pageNo, pageSize)) {
                rows.add(HomeApi.liker(b, id));
            }
            JSONObject follow = one("dataList", rows);
            follow.put("pageNo", pageNo);
            follow.put("pageSize", pageSize);
            // totalRs counts all likers, not just the ones on this page.
            follow.put("totalRs", likers.size());
            return Backend.reply("00000", "查询成功", one("follow", follow));
        });
        // adds or removes the target of xcate in the asker's favourites
        b.on("api/fav/addorcancelfav", (h, d) -> {
            Integer me = myId(b, h);
            JSONObject t = target(b, XCATES, d.getIntValue("xcate"), d.getString("tid"));
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            if (t == null) {
                return Backend.reply("00002", "记录不存在", null);
            }
            JSONArray favers = list(t, "favers");
            // remove answers false when the asker was not listed, and only then is the asker
            // added, so each call flips the favourite state.
            if (!favers.remove(me)) {
                favers.add(me);
            }
            // The message is chosen after the flip: present now means just added.
            return Backend.reply("00000", favers.contains(me) ? "收藏成功" : "取消收藏", null);
        });
        // follows the user tid, or stops following them
        b.on("api/follow/addFollow", (h, d) -> {
            Integer me = myId(b, h);
            String tid = d.getString("tid");
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            // Users cannot follow themselves, and the target must be a known person.
            if (tid == null || tid.equals(String.valueOf(me)) || person(b, tid) == null) {
                return Backend.reply("00002", "用户不存在", null);
            }
            // follows maps a user id, as a string, to the array of ids that user follows; a first
            // follow creates that user's array.
            JSONObject follows = b.state.getJSONObject("follows");
            if (!follows.containsKey(String.valueOf(me))) {
                follows.put(String.valueOf(me), new JSONArray());
            }
            JSONArray mine = follows.getJSONArray(String.valueOf(me));
            // Same toggle as for favourites: a second call with the same tid stops following.
            if (!mine.remove(Integer.valueOf(tid))) {
                mine.add(Integer.valueOf(tid));
            }
            return Backend.reply("00000", "操作成功", null);
        });
        // the service user of a type (4: customer service)
        b.on("api/user/getSysCustomer", (h, d) -> {
            for (Object o : b.state.getJSONArray("users")) {
                JSONObject u = (JSONObject) o;
                // Answers the first user in stored order whose userType equals type; without a
                // type key none matches, so the reply is 20021.
                if (d.containsKey("type") && u.getIntValue("userType") == d.getIntValue("type")) {
                    JSONObject c = pick(u, "userNick", "userPhone");
                    c.put("username", u.get("userName"));
                    c.put("avatarImg", u.get("headerImg"));
                    return Backend.reply("20020", "查询成功", one("customer", c));
                }
            }
            return Backend.reply("20021", "客服不存在", null);
        });
        // one page of the works in the given states, newest first; with a keyword only names containing it
        b.on("api/cf/list", (h, d) -> {
            JSONArray sta = d.getJSONArray("cfSta");
            String keyword = d.getString("keyword");
            if (sta == null || sta.isEmpty()) {
                return Backend.reply("20011", "参数有误", null);
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : b.state.getJSONArray("crowdfunds")) {
                JSONObject cf = (JSONObject) o;
                // The request's states must be strings: contains compares against cfSta read as a
                // string, so a request listing 4 as a number matches no work stored with cfSta 4.
                if (sta.contains(cf.getString("cfSta")) && (keyword == null || cf.getString("cfName").contains(keyword))) {
                    all.add(cf);
                }
            }
            // cfPage sorts this list in place, by descending id, before paging it.
            return cfPage(b, d, all, "page");
        });
        // the signed-in user's published works (running or ended)
        b.on("api/cf/queryUserCf", (h, d) -> {
            Integer me = myId(b, h);
            if (me == null) {
                return Backend.reply("20011", "请先登录", null);
            }
            return cfPage(b, d, works(b, me), "cfList");
        });
        // someone's published works
        b.on("api/cf/listReferInvolvedCf", (h, d) -> {
            String userId = d.getString("userId");
            // Only an all-digit userId is accepted, so the Integer.valueOf that follows cannot
            // fail.
            if (userId == null || !userId.matches("\\d+")) {
                return Backend.reply("20011", "参数有误", null);
            }
            return cfPage(b, d, works(b, Integer.valueOf(userId)), "cfList");
        });
        // the sizes a work can be ordered in
        b.on("api/cf/getCfSize", (h, d) -> {
            // Here cfId is matched against the numeric id, whereas api/basket/add matches its cfId
            // against cfNum.
            JSONObject cf = byKey(b.state.getJSONArray("crowdfunds"), "id", d.getString("cfId"));
            if (cf == null) {
                return Backend.reply("20011", "众筹不存在", null);
            }
            // A work without sizes answers an empty list, which list() also stores on the work.
            return Backend.reply("20010", "查询成功", one("sizes", list(cf, "sizes")));
        });
        // puts a size of a running work into the signed-in user's cart; answers the pieces in it
        b.on("api/basket/add", (h, d) -> {
            Integer me = myId(b, h);
            JSONObject cart = d.getJSONObject("cart");
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            // The cart's cfId carries a cfNum, as the byKey key shows.
            JSONObject cf = cart == null ? null : byKey(b.state.getJSONArray("crowdfunds"), "cfNum", cart.getString("cfId"));
            JSONObject size = cf == null ? null : byKey(list(cf, "sizes"), "sizeId", cart.getString("sizeId"));
            // A null size also covers a missing cart or work; the work must be running (cfSta 4)
            // and at least one piece must be asked for.
            if (size == null || cf.getIntValue("cfSta") != 4 || cart.getIntValue("num") < 1) {
                return Backend.reply("00002", "请选择尺码和数量", null);
            }
            JSONObject baskets = b.state.getJSONObject("baskets");
            // Line ids go one past the highest across every user's cart, so they are unique over
            // all carts, not just this user's; with no lines anywhere the first id is 1.
            int id = 1;
            for (Object lines : baskets.values()) {
                for (Object o : (JSONArray) lines) {
                    id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
                }
            }
            if (!baskets.containsKey(String.valueOf(me))) {
                baskets.put(String.valueOf(me), new JSONArray());
            }
            JSONObject line = one("id", id);
            line.putAll(pick(cart, "cfId", "sizeId", "num"));
            line.put("sizeName", size.get("sizeName"));
            // LocalDateTime.toString with the T replaced gives "yyyy-MM-dd HH:mm:ss"; when the
            // second is zero, toString leaves the seconds out, so the time then ends at minutes.
            line.put("stime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            baskets.getJSONArray(String.valueOf(me)).add(line);
            // The total sums num over the lines, so carts with lines of 2 and 3 pieces answer 5,
            // not 2.
            return Backend.reply("00000", "添加成功", one("total", pieces(b, me)));
        });
        // the pieces in the signed-in user's cart
        b.on("api/basket/getBasketTotalAmount", (h, d) -> {
            Integer me = myId(b, h);
            if (me == null) {
                return Backend.reply("00001", "请先登录", null);
            }
            return Backend.reply("00000", "查询成功", one("total", pieces(b, me)));
        });
        // someone's profile with follow counts and whether the asker follows them
        b.on("api/follow/getUserInfo", (h, d) -> {
            // A tid that is missing, zero or negative is rejected before person() is asked.
            JSONObject p = d.getLongValue("tid") > 0 ? person(b, d.getString("tid")) : null;
            if (p == null) {
                return Backend.reply("20011", "用户不存在", null);
            }
            Integer me = myId(b, h);
            JSONObject f = pick(p, "xuid", "userNick");
            f.put("userId", d.getIntValue("tid"));
            f.put("userName", p.get("userName"));
            f.put("userAvatarImg", p.get("headerImg"));
            f.put("userDescription", p.get("userSig"));
            f.put("userArea", p.get("area"));
            // favNub counts the people tid follows; followNub counts tid's fans.
            f.put("favNub", followed(b, d.getIntValue("tid")).size());
            f.put("followNub", fans(b, d.getIntValue("tid")).size());
            // 1 only when the asker is among tid's fans; without a token me is null and this gives
            // 0.
            f.put("isFav", fans(b, d.getIntValue("tid")).contains(me) ? 1 : 0);
            JSONObject baby = HomeApi.lastBaby(p);
            if (baby != null) {
                // Whole years from the last baby's birthday to today; LocalDate.parse expects a
                // yyyy-MM-dd string, and the exception it throws on any other form makes Backend
                // reply "请求有误".
                f.put("userBabyAge", java.time.Period.between(java.time.LocalDate.parse(baby.getString("birthday")),
                        java.time.LocalDate.now()).getYears());
            }
            return Backend.reply("20010", "查询成功", one("followList", f));
        });
        // one page of the people tid follows, or of tid's fans
        b.on("api/follow/listFollows", (h, d) -> people(b, d, followed(b, d.getIntValue("tid"))));
        b.on("api/follow/listFensi", (h, d) -> people(b, d, fans(b, d.getIntValue("tid"))));
    }

    /** A page of works as the lists show them, under key; past the last page no list. */
    private static JSONObject cfPage(Backend b, JSONObject d, List<JSONObject> all, String key) {
        int pageNo = d.getIntValue("pageNo");
        int pageSize = d.getIntValue("pageSize");
        if (pageNo < 1 || pageSize < 1) {
            return Backend.reply("20011", "参数有误", null);
        }
        // Works get increasing ids when saved, so descending id puts the newest first.
        all.sort((x, y) -> y.getIntValue("id") - x.getIntValue("id"));
        JSONArray rows = new JSONArray();
        for (JSONObject cf : page(all, pageNo, pageSize)) {
            JSONObject row = pick(cf, "id", "cfNum", "cfName", "cfSta", "cfTime", "userId", "price", "num", "payNum",
                    "remainTime", "designSketchFront", "designSketchBehind", "description");
            JSONObject p = person(b, cf.getString("userId"));
            row.put("cfId", cf.get("id"));
            row.put("cfShortDescription", cf.get("description"));
            row.put("userNickname", p == null ? null : p.get("userNick"));
            // The key is spelled "pariseNum" as the reply gives it; like commNum, it counts live
            // likers and crowdfund comments.
            row.put("pariseNum", list(cf, "likers").size());
            row.put("commNum", comments(b, 0, cf.getIntValue("id")).size());
            rows.add(row);
        }
        // An empty first page gives an empty list and an empty later page gives null; totalPage
        // rounds up, so 5 works at pageSize 2 give 3, and no works give 0.
        JSONObject list = one("dataList", rows.isEmpty() && pageNo > 1 ? null : rows);
        list.put("totalPage", (all.size() + pageSize - 1) / pageSize);
        return Backend.reply("20010", "查询成功", one(key, list));
    }

    /** A user's published works: running or ended. */
    private static List<JSONObject> works(Backend b, int userId) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.state.getJSONArray("crowdfunds")) {
            JSONObject cf = (JSONObject) o;
            // Only running (4) and ended (5) works count as published.
            if (cf.getIntValue("userId") == userId && (cf.getIntValue("cfSta") == 4 || cf.getIntValue("cfSta") == 5)) {
                r.add(cf);
            }
        }
        return r;
    }

    /** The pieces in a user's cart. */
    private static int pieces(Backend b, int userId) {
        int n = 0;
        // A user without a cart has no array under their id, so the total is 0.
        JSONArray lines = b.state.getJSONObject("baskets").getJSONArray(String.valueOf(userId));
        for (Object o : lines == null ? new JSONArray() : lines) {
            n += ((JSONObject) o).getIntValue("num");
        }
        return n;
    }

    /** The ids a user follows. */
    private static List<Object> followed(Backend b, int userId) {
        JSONArray ids = b.state.getJSONObject("follows").getJSONArray(String.valueOf(userId));
        // A copy, so callers cannot change the stored follow array through it.
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    /** The ids of a user's fans, in id order. */
    private static List<Object> fans(Backend b, int userId) {
        List<Object> r = new ArrayList<>();
        for (java.util.Map.Entry<String, Object> e : b.state.getJSONObject("follows").entrySet()) {
            // userId autoboxes to Integer for contains, matching ids stored as integers.
            if (((JSONArray) e.getValue()).contains(userId)) {
                r.add(Integer.valueOf(e.getKey()));
            }
        }
        // Sorted because the order of keys in the follows object is not relied on; fans come back
        // by ascending id.
        r.sort((x, y) -> (Integer) x - (Integer) y);
        return r;
    }

    /** A page of people as the follow lists show them. */
    private static JSONObject people(Backend b, JSONObject d, List<Object> ids) {
        int pageNo = d.getIntValue("pageNo");
        int pageSize = d.getIntValue("pageSize");
        // Checked here, so both follow lists reject an unknown tid the same way.
        if (pageNo < 1 || pageSize < 1 || person(b, d.getString("tid")) == null) {
            return Backend.reply("20011", "参数有误", null);
        }
        JSONArray rows = new JSONArray();
        for (Object id : page(ids, pageNo, pageSize)) {
            JSONObject p = person(b, String.valueOf(id));
            JSONObject row = pick(p, "userType", "userSig");
            row.put("userId", id);
            row.put("userName", p.get("userNick"));
            row.put("userImg", p.get("headerImg"));
            rows.add(row);
        }
        // Unlike the comment and work lists, an empty page answers an empty dataList, not null.
        return Backend.reply("20010", "查询成功", one("followList", one("dataList", rows)));
    }

    /** The numeric id of the user whose token the header carries, or null. */
    static Integer myId(Backend b, JSONObject header) {
        JSONObject me = b.userByToken(header);
        return me == null ? null : me.getInteger("id");
    }

    /** The entry with id tid in the array named for kind, or null. */
    private static JSONObject target(Backend b, String[] arrays, int kind, String tid) {
        // The bounds check turns a negative or too-large kind into null rather than an index
        // exception.
        String name = kind >= 0 && kind < arrays.length ? arrays[kind] : null;
        JSONArray all = name == null ? null : b.state.getJSONArray(name);
        return all == null ? null : byKey(all, "id", tid);
    }

    /** An entry's id list under key, made empty on first use. */
    static JSONArray list(JSONObject entry, String key) {
        // The array returned is the one stored on the entry, so handlers that add to or remove
        // from it change the state directly.
        if (!entry.containsKey(key)) {
            entry.put(key, new JSONArray());
        }
        return entry.getJSONArray(key);
    }

    /** The comments on one target, newest first. */
    private static List<JSONObject> comments(Backend b, int refType, int refId) {
        List<JSONObject> r = new ArrayList<>();
        for (Object o : b.state.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("refType") == refType && c.getIntValue("refId") == refId) {
                r.add(c);
            }
        }
        // Newest first by postDate; a comment without postDate reads as 0 and sorts last.
        r.sort((x, y) -> Long.compare(y.getLongValue("postDate"), x.getLongValue("postDate")));
        return r;
    }
}
