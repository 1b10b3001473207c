/*
 * Names one page of a host's topics by host id and kind, plus a page number and size; the entity
 * only stores these values, and any number left unset stays 0.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of the topics of a host (hostType 1: a forum).
 */
public class TopicListReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        private long hostId;
        private short hostType;
        /**
         * pageNo is an int while pageSize is a long, so the two setters take different types when
         * one variable is passed to both.
         */
        private int pageNo;
        private long pageSize;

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

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public long getPageSize() {
            return pageSize;
        }

        public void setPageSize(long pageSize) {
            this.pageSize = pageSize;
        }
    }
}
