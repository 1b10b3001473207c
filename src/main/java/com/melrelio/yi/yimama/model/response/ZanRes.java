/*
 * Plain data holders for a response: ZanRes extends BaseResponse with two string fields, follow
 * and followList. It also nests ZanFollow, a page of ZanUser entries plus paging counters, and
 * each ZanUser carries an optional ExtInfo. All state sits in private fields behind getters and
 * setters with no checks, derivation or defaults beyond Java's, so every value is exactly what the
 * filler set. Nothing in this file turns the string fields into ZanFollow, and the nested classes
 * are static, so each can be built and filled on its own.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Adds only the two string fields to whatever BaseResponse carries; both stay null until their
 * setters run.
 */
public class ZanRes extends BaseResponse {

    /**
     * Typed as String, so nothing here exposes it as ZanFollow or ZanUser objects.
     */
    private String followList;
    private String follow;

    public String getFollowList() {
        return followList;
    }

    public void setFollowList(String followList) {
        this.followList = followList;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    /**
     * Static nested class, so it needs no enclosing ZanRes instance and reflective mappers can
     * create it with its implicit no-argument constructor.
     */
    public static class ZanFollow {

        /**
         * Null until setDataList is called, so a page that was never filled reads differently from
         * an empty page.
         */
        private List<ZanUser> dataList;
        /**
         * The paging fields from here down are independent primitives and none is computed from
         * another. For example, hasNext and nextPageNo, or totalPage and lastPageNo, agree only if
         * the values set agree, and unset ones read as 0 or false.
         */
        private int totalPage;
        private int totalRs;
        private int pageNo;
        private int pageSize;
        private int rsIndexFrom;
        private int rsIndexTo;
        private int viewStart;
        private int viewEnd;
        private boolean hasFirstPage;
        private boolean hasLastPage;
        private boolean hasPrevious;
        private boolean hasNext;
        private int previousPageNo;
        private int nextPageNo;
        private int fuzzPagination;
        private int rsOffset;
        private int lastPageNo;
        private int dataMode;
        private boolean hasError;

        /**
         * Returns the stored list itself, so changes made through it are seen by every holder of
         * this ZanFollow.
         */
        public List<ZanUser> getDataList() {
            return dataList;
        }

        public void setDataList(List<ZanUser> dataList) {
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
         * Boolean properties use isHas getters paired with setHas setters, the JavaBeans pattern
         * for properties such as hasError.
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
         * One entry of dataList; its int and long fields read 0 when never set.
         */
        public static class ZanUser {
            /**
             * Kept as long, so ids beyond the int range fit.
             */
            private long userId;
            private String userName;
            private String userImg;
            private int userType;

            /**
             * Null when no extra info was set; callers must check before reading rankTitle or the
             * other ExtInfo fields.
             */
            private ExtInfo extInfo;

            public ExtInfo getExtInfo() {
                return extInfo;
            }

            public void setExtInfo(ExtInfo extInfo) {
                this.extInfo = extInfo;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserImg() {
                return userImg;
            }

            public int getUserType() {
                return userType;
            }

            public String getUserName() {
                return userName;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            /**
             * Three strings stored verbatim; babyGender and babyAgeDesc are not parsed or checked,
             * so any text, including null, passes through.
             */
            public static class ExtInfo {

                private String rankTitle;
                private String babyGender;
                private String babyAgeDesc;

                public String getRankTitle() {
                    return rankTitle;
                }

                public void setRankTitle(String rankTitle) {
                    this.rankTitle = rankTitle;
                }

                public String getBabyGender() {
                    return babyGender;
                }

                public void setBabyGender(String babyGender) {
                    this.babyGender = babyGender;
                }

                public String getBabyAgeDesc() {
                    return babyAgeDesc;
                }

                public void setBabyAgeDesc(String babyAgeDesc) {
                    this.babyAgeDesc = babyAgeDesc;
                }
            }

        }
    }
}
