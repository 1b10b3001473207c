/*
 * Body for a comment. tid is a long and refType an int, both 0 when unset, and postText holds the
 * text, null until set. Its fields match CommentOrderReq one for one.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CommentReq extends BaseRequest{
    public static class DataEntity extends BaseRequest.DataEntity{

        private long tid;
        private int refType;
        private String postText;

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        public int getRefType() {
            return refType;
        }

        public void setRefType(int refType) {
            this.refType = refType;
        }

        public String getPostText() {
            return postText;
        }

        public void setPostText(String postText) {
            this.postText = postText;
        }
    }
}
