/*
 * Holds a feedback text and a contact phone. Both are sent as given, with no length or format
 * check here.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request that sends a feedback text with a contact phone.
 */
public class FeedbackReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private String content;
        /**
         * Stays null when not set. fastjson's default then leaves the key out.
         */
        private String phone;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
