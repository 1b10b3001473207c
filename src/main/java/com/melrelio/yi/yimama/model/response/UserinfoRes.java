/*
 * Carries a follow-list reply whose followList field is raw text. A nested Follow class describes
 * one user as plain data, with counts, flags, profile strings and ids, each with a setter and
 * getter and no logic. Nothing in this code converts followList into Follow objects.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class UserinfoRes extends BaseResponse {

    /**
     * Null until setFollowList runs, and held as a String rather than a list.
     */
    private String followList;

    public String getFollowList() {
        return followList;
    }

    public void setFollowList(String followList) {
        this.followList = followList;
    }

    /**
     * Static nested, so Follow objects need no UserinfoRes instance; all ints start at 0 and all
     * strings at null.
     */
    public static class Follow {

        private int favNub;
        private int followNub;
        /**
         * An int flag rather than a boolean, so callers compare it with a number.
         */
        private int isFav;
        private String userArea;
        private String userAvatarImg;
        private String userDescription;
        /**
         * userId is an int while xuid is a String; they are separate fields, and neither is
         * derived from the other here.
         */
        private int userId;
        private int userLevel;
        private String userName;
        private String xuid;
        private String userNick;
        /**
         * A plain int with no unit given in this code.
         */
        private int userBabyAge;

        public void setFavNub(int favNub) {
            this.favNub = favNub;
        }

        public void setFollowNub(int followNub) {
            this.followNub = followNub;
        }

        public void setIsFav(int isFav) {
            this.isFav = isFav;
        }

        public void setUserArea(String userArea) {
            this.userArea = userArea;
        }

        public void setUserAvatarImg(String userAvatarImg) {
            this.userAvatarImg = userAvatarImg;
        }

        public void setUserBabyAge(int userBabyAge) {
            this.userBabyAge = userBabyAge;
        }

        public void setUserDescription(String userDescription) {
            this.userDescription = userDescription;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public int getFavNub() {
            return favNub;
        }

        public int getFollowNub() {
            return followNub;
        }

        public int getIsFav() {
            return isFav;
        }

        public String getUserArea() {
            return userArea;
        }

        public String getUserAvatarImg() {
            return userAvatarImg;
        }

        public int getUserBabyAge() {
            return userBabyAge;
        }

        public String getUserDescription() {
            return userDescription;
        }

        public int getUserId() {
            return userId;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public String getUserName() {
            return userName;
        }

        public String getXuid() {
            return xuid;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }
    }
}
