package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/follow/diaryRaiseList: a page of the users who liked something, as an object (ZanRes
 * holds it as text).
 */
public class TAZanRes extends BaseResponse {
    private FollowListBean followList;

    public FollowListBean getFollowList() {
        return followList;
    }

    public void setFollowList(FollowListBean followList) {
        this.followList = followList;
    }

    public static class FollowListBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean extends ZanRes.ZanFollow.ZanUser {
        }
    }
}
