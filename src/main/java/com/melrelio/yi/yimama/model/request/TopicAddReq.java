/*
 * Carries the fields of a new topic post: the host it goes to, by id and kind, plus a title, a
 * body and a list of image paths. The entity only holds values. Nothing here checks them or fills
 * defaults, so a caller that skips a setter leaves hostId and hostType at 0 and the other fields
 * null.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

import java.util.List;

/**
 * Request that posts a topic to a host (hostType 1: a forum), with the uploaded image paths.
 */
public class TopicAddReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private long hostId;
        private short hostType;
        /**
         * Stored by reference, not copied, so changes the caller makes to the list after
         * setImgList still show in the request.
         */
        private List<String> imgList;
        private String topicTitle;
        private String topicSubject;

        public long getHostId() {
            return hostId;
        }

        public void setHostId(long hostId) {
            this.hostId = hostId;
        }

        public short getHostType() {
            return hostType;
        }

        public void setHostType(short hostType) {
            this.hostType = hostType;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getTopicSubject() {
            return topicSubject;
        }

        public void setTopicSubject(String topicSubject) {
            this.topicSubject = topicSubject;
        }
    }
}
