/*
 * Parsed reply holding one record id and its list of users. FollowListBean adds nothing to
 * ZanRes.ZanFollow.ZanUser, so each entry carries exactly that user's fields.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/follow/diaryRaiseTopx: the users who liked the diary record tid.
 */
public class RecordRaiseTop10Res extends BaseResponse {
    private int tid;
    private List<FollowListBean> followList;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public List<FollowListBean> getFollowList() {
        return followList;
    }

    public void setFollowList(List<FollowListBean> followList) {
        this.followList = followList;
    }

    public static class FollowListBean extends ZanRes.ZanFollow.ZanUser {
    }
}
