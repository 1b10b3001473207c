/*
 * Holds the body of the baby request: an optional xuid, a name, a gender code, a birthday and a
 * head image, all strings set by the caller.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that adds or changes a baby (xuid set when changing one). Gender "0" is a girl.
 */
public class BabyInfoReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        /**
         * Stays null when unset. By default fastjson drops null fields, so the key is then absent
         * from the body.
         */
        private String xuid;
        private String babyName;
        /**
         * Kept as a string code, so a value like "0" is sent quoted rather than as a number.
         */
        private String gender;
        /**
         * No date format is enforced here; the text is sent as set.
         */
        private String birthday;
        private String headerImg;

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getBabyName() {
            return babyName;
        }

        public void setBabyName(String babyName) {
            this.babyName = babyName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }
    }
}
