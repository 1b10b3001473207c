/*
 * Carries a single-topic reply whose topic field is raw text, with a nested Topic class holding
 * the topic's fields as plain data. Compared with the list row in TopicListRes, Topic adds subject
 * text, an image path, an image list, flag fields and a creator id. All of these have setters and
 * getters and no logic.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.ArrayList;

public class TopicRes extends BaseResponse {

    /**
     * Stored as a String; nothing here parses it into a Topic.
     */
    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Every int flag defaults to 0 and every String to null, so an unset topic reads as isFav 0
     * and isRaise 0.
     */
    public static class Topic {
        /**
         * isRaise : 点赞 当前用户是否点赞过话题
         * created : 话题创建时间
         * xuid : 话题创建者的ID
         */

        private int topicId;
        private String userImg;
        private String userName;
        private int raiseNum;
        private int disNum;
        private String topicTitle;
        private int isRaise;
        private long created;
        private String topicSubject;
        private String xuid;
        private int isFav; //话题是否收藏，若为1，收藏话题，若为0，取消收藏
        /**
         * getTopicImgContent returns this list itself and setTopicImgContent stores the given one
         * without copying, so both sides share one list; it is null until set.
         */
        private ArrayList<String> topicImgContent;
        /**
         * A long here, while UserinfoRes.Follow and ShopCartResData store an int userId, so values
         * passed between them need a cast.
         */
        private long userId;
        private String imgPath;
      /**
       * An int flag that stays 0 until setIsUserFollowed runs.
       */
      private int isUserFollowed;

        public int getIsUserFollowed() {
            return isUserFollowed;
        }

        public void setIsUserFollowed(int isUserFollowed) {
            this.isUserFollowed = isUserFollowed;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public void setDisNum(int disNum) {
            this.disNum = disNum;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setIsFav(int isFav) {
            this.isFav = isFav;
        }

        public void setIsRaise(int isRaise) {
            this.isRaise = isRaise;
        }

        public void setRaiseNum(int raiseNum) {
            this.raiseNum = raiseNum;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setTopicSubject(String topicSubject) {
            this.topicSubject = topicSubject;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public long getCreated() {
            return created;
        }

        public int getDisNum() {
            return disNum;
        }

        public String getImgPath() {
            return imgPath;
        }

        public int getIsFav() {
            return isFav;
        }

        public int getIsRaise() {
            return isRaise;
        }

        public int getRaiseNum() {
            return raiseNum;
        }

        public int getTopicId() {
            return topicId;
        }

        public ArrayList<String> getTopicImgContent() {
            return topicImgContent;
        }

        public void setTopicImgContent(ArrayList<String> topicImgContent) {
            this.topicImgContent = topicImgContent;
        }

        public String getTopicSubject() {
            return topicSubject;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getXuid() {
            return xuid;
        }
    }
}
