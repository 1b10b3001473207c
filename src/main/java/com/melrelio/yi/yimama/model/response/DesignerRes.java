/*
 * Models a response that extends BaseResponse with a page value, and defines a nested DesignList
 * type that wraps a list of Designer entries. DesignList is a static nested class, not a field, so
 * a DesignerRes object never holds the list itself. Callers create and fill DesignList and
 * Designer separately. Every member is a plain accessor pair that stores and returns values
 * unchanged.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class DesignerRes extends BaseResponse {

    /**
     * page is held as a String, not a number, so any arithmetic on it, such as moving to the next
     * page, needs parsing first.
     */
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public static class DesignList {

        /**
         * getDataList returns this same list reference, so changes made through it show up in the
         * DesignList. The list is null until setDataList is called.
         */
        private List<Designer> dataList;

        public List<Designer> getDataList() {
            return dataList;
        }

        public void setDataList(List<Designer> dataList) {
            this.dataList = dataList;
        }

        /**
         * Unlike DesignerResData, this class keeps userId and userRegdate as longs. A missing
         * value reads as 0 rather than null, and copying between the two classes needs a
         * conversion.
         */
        public static class Designer {
            private String avatarId;
            private String avatarImg;
            private long userId;
            private String userNick;
            private String username;
            private String xuid;
            private long userRegdate;
            private String userSig;


            public void setAvatarId(String avatarId) {
                this.avatarId = avatarId;
            }

            public void setAvatarImg(String avatarImg) {
                this.avatarImg = avatarImg;
            }


            public void setUserNick(String userNick) {
                this.userNick = userNick;
            }

            public void setUserSig(String userSig) {
                this.userSig = userSig;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setXuid(String xuid) {
                this.xuid = xuid;
            }

            public String getAvatarId() {
                return avatarId;
            }

            public String getAvatarImg() {
                return avatarImg;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getUserNick() {
                return userNick;
            }

            public long getUserRegdate() {
                return userRegdate;
            }

            public void setUserRegdate(long userRegdate) {
                this.userRegdate = userRegdate;
            }

            public String getUserSig() {
                return userSig;
            }

            public String getUsername() {
                return username;
            }

            public String getXuid() {
                return xuid;
            }
        }
    }
}
