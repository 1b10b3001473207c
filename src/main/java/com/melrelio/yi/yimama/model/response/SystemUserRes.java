/*
 * Carries a system-user reply whose only field, customer, is a String with plain accessors. User
 * is a separate static nested class of four strings that needs no enclosing instance and is not
 * reached through customer.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class SystemUserRes extends BaseResponse {

    /**
     * Null until setCustomer runs.
     */
    private String customer;

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * All four fields start null, and the getters return them as stored.
     */
    public static class User {

        private String avatarImg;
        private String userNick;
        private String username;
        private String userPhone;

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public void setAvatarImg(String avatarImg) {
            this.avatarImg = avatarImg;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatarImg() {
            return avatarImg;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUsername() {
            return username;
        }
    }
}
