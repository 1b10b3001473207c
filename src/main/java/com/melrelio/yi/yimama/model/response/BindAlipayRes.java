/*
 * Carries a response with one cashout account record: an account name, user name, mobile number,
 * identity card value, user id and string timestamps. The record is a plain mutable holder that is
 * filled through setters and read through getters, with no validation and no Parcelable support.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

/**
 * Adds only cashoutAccount to BaseResponse; it stays null until setCashoutAccount is called.
 */
public class BindAlipayRes extends BaseResponse {

    private CashoutAccountEntity cashoutAccount;

    public void setCashoutAccount(CashoutAccountEntity cashoutAccount) {
        this.cashoutAccount = cashoutAccount;
    }

    public CashoutAccountEntity getCashoutAccount() {
        return cashoutAccount;
    }

    /**
     * Nothing here checks that the text fields are non-empty or well formed.
     */
    public static class CashoutAccountEntity {

        private String accountName;
        private String createTime;
        /**
         * Typed Object, so it holds whatever the setter received, and callers must check its type
         * before casting.
         */
        private Object identityCard;
        private String mobilephone;
        private String modifyTime;
        /**
         * int, so an unset id reads as 0 and cannot be told apart from a real 0.
         */
        private int userid;
        private String username;
        private String xuid;

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setIdentityCard(Object identityCard) {
            this.identityCard = identityCard;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Object getIdentityCard() {
            return identityCard;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public int getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getXuid() {
            return xuid;
        }
    }
}
