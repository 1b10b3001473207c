/*
 * Holds the fields of a profile change: xuid, nickname, birthday, area, userSig and intro. All are
 * strings set by the caller.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that changes the mother's profile.
 */
public class MamaInfoModifyReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        /**
         * Stays null when unset. Like the other fields, it is then left out under fastjson's
         * default, so the body carries only the fields that were set.
         */
        private String xuid;
        private String userNick;
        /**
         * Free text; no date format is checked here.
         */
        private String birthday;
        /**
         * A single string, unlike the three separate region codes in AddAddressReq.
         */
        private String area;
        private String userSig;
        private String intro;

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
