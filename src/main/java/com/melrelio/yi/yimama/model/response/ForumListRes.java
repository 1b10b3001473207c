/*
 * Models a paged forum-list reply. The outer class extends BaseResponse and carries the list as a
 * raw String. The nested ForumData describes one page of Forum records together with its paging
 * counters. Nothing here converts forumList into ForumData, so getting Forum objects out of the
 * string needs a separate parsing step. Every member is a plain field with a getter and setter,
 * and no value is checked, derived or defaulted beyond Java's zero, false and null.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class ForumListRes extends BaseResponse {
    /**
     * Held as text rather than as a ForumData; it stays null until setForumList is called, since
     * no default is given.
     */
    private String forumList;

    public String getForumList() {
        return forumList;
    }

    public void setForumList(String forumList) {
        this.forumList = forumList;
    }

    /**
     * One page of forums plus its paging state. The list and the counters are independent fields,
     * so an empty or null dataList can sit beside any totals.
     */
    public static class ForumData {
        /**
         * Null until setDataList is called; the getter returns this same list object, so changes
         * made through it show up here.
         */
        private List<Forum> dataList;

        /**
         * The paging numbers below are stored exactly as set and nothing keeps them consistent, so
         * for example pageNo 2 with totalPage 1, or a nextPageNo not equal to pageNo + 1, is
         * accepted as is.
         */
        private int pageNo;
        private int pageSize;
        private int fuzzPagination;
        private int dataMode;
        private int totalPage;
        private int totalRs;
        private int rsIndexFrom;
        private int rsIndexTo;
        private int viewStart;
        private int viewEnd;
        /**
         * These flags are not computed from pageNo or totalPage; each reads false until its setter
         * is called, so an object whose flags were never set reports no first, last, previous or
         * next page.
         */
        private boolean hasFirstPage;
        private boolean hasLastPage;
        private boolean hasPrevious;
        private boolean hasNext;
        private int previousPageNo;
        private int nextPageNo;
        private int rsOffset;
        private int lastPageNo;
        private boolean hasError;

        public List<Forum> getDataList() {
            return dataList;
        }

        public void setDataList(List<Forum> dataList) {
            this.dataList = dataList;
        }

        public void setHasError(boolean hasError) {
            this.hasError = hasError;
        }

        public void setFuzzPagination(int fuzzPagination) {
            this.fuzzPagination = fuzzPagination;
        }

        public void setDataMode(int dataMode) {
            this.dataMode = dataMode;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTotalRs(int totalRs) {
            this.totalRs = totalRs;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setRsIndexFrom(int rsIndexFrom) {
            this.rsIndexFrom = rsIndexFrom;
        }

        public void setRsIndexTo(int rsIndexTo) {
            this.rsIndexTo = rsIndexTo;
        }

        public void setViewStart(int viewStart) {
            this.viewStart = viewStart;
        }

        public void setViewEnd(int viewEnd) {
            this.viewEnd = viewEnd;
        }

        public void setHasFirstPage(boolean hasFirstPage) {
            this.hasFirstPage = hasFirstPage;
        }

        public void setHasLastPage(boolean hasLastPage) {
            this.hasLastPage = hasLastPage;
        }

        public void setHasPrevious(boolean hasPrevious) {
            this.hasPrevious = hasPrevious;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setPreviousPageNo(int previousPageNo) {
            this.previousPageNo = previousPageNo;
        }

        public void setNextPageNo(int nextPageNo) {
            this.nextPageNo = nextPageNo;
        }

        public void setRsOffset(int rsOffset) {
            this.rsOffset = rsOffset;
        }

        public void setLastPageNo(int lastPageNo) {
            this.lastPageNo = lastPageNo;
        }

        /**
         * Boolean getters put the is prefix in front of the whole field name, so this property is
         * read as isHasError, not hasError.
         */
        public boolean isHasError() {
            return hasError;
        }

        public int getFuzzPagination() {
            return fuzzPagination;
        }

        public int getDataMode() {
            return dataMode;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRs() {
            return totalRs;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getRsIndexFrom() {
            return rsIndexFrom;
        }

        public int getRsIndexTo() {
            return rsIndexTo;
        }

        public int getViewStart() {
            return viewStart;
        }

        public int getViewEnd() {
            return viewEnd;
        }

        public boolean isHasFirstPage() {
            return hasFirstPage;
        }

        public boolean isHasLastPage() {
            return hasLastPage;
        }

        public boolean isHasPrevious() {
            return hasPrevious;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public int getPreviousPageNo() {
            return previousPageNo;
        }

        public int getNextPageNo() {
            return nextPageNo;
        }

        public int getRsOffset() {
            return rsOffset;
        }

        public int getLastPageNo() {
            return lastPageNo;
        }

        /**
         * One entry of dataList, with the same field set as ForumRes.ForumData.
         */
        public static class Forum {
            private String xuid;
            private int categoryId;
            private String forumName;
            private String forumDescription;
            private int forumOrder;
            private boolean topf;
            private int status;
            private String headImg;
            /**
             * A long here, while ForumRes.ForumData keeps forumId as an int, so an id above
             * 2147483647 fits in this list entry but not in the single-forum type.
             */
            private long forumId;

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

            /**
             * Exposed through isTopf because it is a boolean; it reads false until set.
             */
            public void setTopf(boolean topf) {
                this.topf = topf;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public long getForumId() {
                return forumId;
            }

            public void setForumId(long forumId) {
                this.forumId = forumId;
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
}
