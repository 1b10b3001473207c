/*
 * Models the reply for a single forum. The outer class extends BaseResponse and holds the forum as
 * a raw String, and the nested ForumData lays out the fields of one forum. The two are not linked
 * in code, so getting a ForumData means parsing forum separately. All members are plain accessors
 * with no checks.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class ForumRes extends BaseResponse {
    /**
     * Null until set; it is text, not a ForumData.
     */
    private String forum;

    public String getForum() {
        return forum;
    }

    public void setForum(String forum) {
        this.forum = forum;
    }

    public static class ForumData {
        private String xuid;
        private int categoryId;
        private String forumName;
        private String forumDescription;
        private int forumOrder;
        private boolean topf;
        private int status;
        private String headImg;
        /**
         * An int, unlike the long forumId of ForumListRes.ForumData.Forum, so an id taken from a
         * list entry needs narrowing to fit here, and values above 2147483647 do not fit.
         */
        private int forumId;

        public void setForumId(int forumId) {
            this.forumId = forumId;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }

        public void setForumDescription(String forumDescription) {
            this.forumDescription = forumDescription;
        }

        public void setForumOrder(int forumOrder) {
            this.forumOrder = forumOrder;
        }

        public void setTopf(boolean topf) {
            this.topf = topf;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getForumId() {
            return forumId;
        }

        public String getXuid() {
            return xuid;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getForumName() {
            return forumName;
        }

        public String getForumDescription() {
            return forumDescription;
        }

        public int getForumOrder() {
            return forumOrder;
        }

        public boolean isTopf() {
            return topf;
        }

        public int getStatus() {
            return status;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
