/*
 * Models a response that extends BaseResponse with one SessionUserEntity. That entity is a bean of
 * a user's session fields: token, id, names, xuid, a resSet list, a header image, a user type and
 * two boolean flags. Every accessor stores or returns its value unchanged, and sessionUser is null
 * until setSessionUser is called.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class FastLoginRes extends BaseResponse{
    private SessionUserEntity sessionUser;

    public void setSessionUser(SessionUserEntity sessionUser) {
        this.sessionUser = sessionUser;
    }

    public SessionUserEntity getSessionUser() {
        return sessionUser;
    }

    public static class SessionUserEntity {
        private String token;
        /**
         * id is a String here, not a number, so numeric comparisons need parsing first.
         */
        private String id;
        private String userName;
        private String userNick;
        private String xuid;
        /**
         * resSet is a List, so duplicates are allowed and order is kept as given. The getter
         * returns the stored reference.
         */
        private List<String> resSet;

        private String headerImg;

        /**
         * userType is an int with no range check; an unset value reads as 0.
         */
        private int userType;
        /**
         * hasPayPwd and bindedPaymentAccount are primitive booleans, so an unset value reads as
         * false. Their getters use the is prefix, so bean-based tools see the properties as
         * hasPayPwd and bindedPaymentAccount.
         */
        private boolean hasPayPwd;

        private boolean bindedPaymentAccount;

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public void setResSet(List<String> resSet) {
            this.resSet = resSet;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getXuid() {
            return xuid;
        }

        public List<String> getResSet() {
            return resSet;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public boolean isHasPayPwd() {
            return hasPayPwd;
        }

        public void setHasPayPwd(boolean hasPayPwd) {
            this.hasPayPwd = hasPayPwd;
        }

        public boolean isBindedPaymentAccount() {
            return bindedPaymentAccount;
        }

        public void setBindedPaymentAccount(boolean bindedPaymentAccount) {
            this.bindedPaymentAccount = bindedPaymentAccount;
        }


    }
}
