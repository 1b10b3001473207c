/*
 * Holds the ranking notice reply, which wraps a NoticeBean carrying one content text; check
 * getNotice for null before calling getContent.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

/**
 * Reply of the diary ranking notice: the rules text.
 */
public class RankNoticeRes extends BaseResponse {
    private NoticeBean notice;

    public NoticeBean getNotice() {
        return notice;
    }

    public void setNotice(NoticeBean notice) {
        this.notice = notice;
    }

    public static class NoticeBean {
        /**
         * Plain text as given; nothing here formats it.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
