/*
 * Models a follow-list reply. The outer class extends BaseResponse and holds the list as a raw
 * String, while the nested Follows wraps a list of Follow user records. Nothing here turns
 * followList into Follows, so that takes a separate parsing step. Every member is a plain getter
 * and setter.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class ListFollowRes extends BaseResponse {
    /**
     * Null until set; it is text rather than a Follows object.
     */
    private String followList;

    public String getFollowList() {
        return followList;
    }

    public void setFollowList(String followList) {
        this.followList = followList;
    }

    public static class Follows {
        /**
         * Null until setDataList is called; the getter hands back this same list object rather
         * than a copy.
         */
        private List<Follow> dataList;

        public List<Follow> getDataList() {
            return dataList;
        }

        public void setDataList(List<Follow> dataList) {
            this.dataList = dataList;
        }

        public static class Follow {
            private int userId;
            private int userType;
            private String userImg;
            private String userName;
            private String userSig;
            /**
             * Typed as Object, so it holds whatever value was set, and callers must check its
             * runtime type before casting.
             */
            private Object text;
            /**
             * userStatus, like userType and userId, is a raw int with no range check and reads 0
             * while unset.
             */
            private int userStatus;
            private String userCode;

            public void setText(Object text) {
                this.text = text;
            }

            public void setUserCode(String userCode) {
                this.userCode = userCode;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserSig(String userSig) {
                this.userSig = userSig;
            }

            public void setUserStatus(int userStatus) {
                this.userStatus = userStatus;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public Object getText() {
                return text;
            }

            public String getUserCode() {
                return userCode;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserSig() {
                return userSig;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public int getUserType() {
                return userType;
            }
        }
    }
}
