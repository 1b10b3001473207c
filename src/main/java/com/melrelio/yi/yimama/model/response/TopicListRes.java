/*
 * Carries a topic-list reply whose topicList field is raw text, alongside a nested TopicList type
 * that holds a List of Topic rows with plain accessors. Nothing in this code converts the text
 * into a TopicList, so the two are filled separately.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class TopicListRes extends BaseResponse {

    /**
     * A String, not a List, so getTopicList returns the text unchanged, or null until it is set.
     */
    private String topicList;

    public String getTopicList() {
        return topicList;
    }

    public void setTopicList(String topicList) {
        this.topicList = topicList;
    }

    public static class TopicList {

        /**
         * Null until setDataList runs; the getter returns the same list, so edits made through it
         * change this object.
         */
        private List<Topic> dataList;

        public List<Topic> getDataList() {
            return dataList;
        }

        public void setDataList(List<Topic> dataList) {
            this.dataList = dataList;
        }

        /**
         * One row; int fields default to 0 and strings to null until their setters run.
         */
        public static class Topic {

            private int topicId;
            private String userImg;
            private String userName;
            private int raiseNum;
            private int disNum;
            private String topicTitle;
            /**
             * An int rather than a boolean, so callers compare it with a number.
             */
            private int isRaise;
            private long created;

            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setRaiseNum(int raiseNum) {
                this.raiseNum = raiseNum;
            }

            public void setDisNum(int disNum) {
                this.disNum = disNum;
            }

            public void setTopicTitle(String topicTitle) {
                this.topicTitle = topicTitle;
            }

            public void setIsRaise(int isRaise) {
                this.isRaise = isRaise;
            }

            public int getTopicId() {
                return topicId;
            }

            public long getCreated() {
                return created;
            }

            public void setCreated(long created) {
                this.created = created;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getUserName() {
                return userName;
            }

            public int getRaiseNum() {
                return raiseNum;
            }

            public int getDisNum() {
                return disNum;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public int getIsRaise() {
                return isRaise;
            }
        }
    }
}
