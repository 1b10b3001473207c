/*
 * Holds a comment-list response as a BaseResponse subclass whose own payload is the raw String
 * commentsList. The nested Comment, CommentList and ExtInfoBean types describe a typed shape for
 * the same data: a list of entries, each with an optional block of extra details about its poster.
 * Nothing in these classes converts commentsList into those types, so that step must happen in the
 * caller before any typed getter is useful. Every member is a plain field with paired accessors
 * and no checks. Unset numbers read as 0, and unset strings, lists and objects read as null.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class CommentRes extends BaseResponse {
    /**
     * Kept as a String rather than a List, so the getter returns the text exactly as stored, and
     * typed access to entries needs a separate conversion into Comment.
     */
    private String commentsList;

    public String getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(String commentsList) {
        this.commentsList = commentsList;
    }

    /**
     * A static nested type, so it can be created without a CommentRes instance; it only wraps
     * dataList, which stays null until setDataList runs.
     */
    public static class Comment {
        private List<CommentList> dataList;

        public List<CommentList> getDataList() {
            return dataList;
        }

        public void setDataList(List<CommentList> dataList) {
            this.dataList = dataList;
        }

        /**
         * One comment entry; ownerUser, postDate and postUser are longs, while id, isRaise and
         * raiseNum are ints that read 0 when never set.
         */
        public static class CommentList {

            /**
             * Null unless setExtInfo was called, so callers must check it before reading any
             * ExtInfoBean getter on it.
             */
            private ExtInfoBean extInfo;
            private int id;
            private int isRaise;
            private long ownerUser;
            private long postDate;
            private String postText;
            private long postUser;
            private int raiseNum;
            private String userImg;
            private String userName;
            private String xuid;

            public ExtInfoBean getExtInfo() {
                return extInfo;
            }

            public void setExtInfo(ExtInfoBean extInfo) {
                this.extInfo = extInfo;
            }

            public long getOwnerUser() {
                return ownerUser;
            }

            public void setOwnerUser(long ownerUser) {
                this.ownerUser = ownerUser;
            }

            public long getPostUser() {
                return postUser;
            }

            public void setPostUser(long postUser) {
                this.postUser = postUser;
            }
            public void setId(int id) {
                this.id = id;
            }
            public void setXuid(String xuid) {
                this.xuid = xuid;
            }
            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }
            public void setUserName(String userName) {
                this.userName = userName;
            }
            public void setPostText(String postText) {
                this.postText = postText;
            }
            public void setRaiseNum(int raiseNum) {
                this.raiseNum = raiseNum;
            }
            public void setIsRaise(int isRaise) {
                this.isRaise = isRaise;
            }
            public int getId() {
                return id;
            }
            public String getXuid() {
                return xuid;
            }
            public String getUserImg() {
                return userImg;
            }
            public String getUserName() {
                return userName;
            }
            public long getPostDate() {
                return postDate;
            }
            public void setPostDate(long postDate) {
                this.postDate = postDate;
            }
            public String getPostText() {
                return postText;
            }
            public int getRaiseNum() {
                return raiseNum;
            }
            public int getIsRaise() {
                return isRaise;
            }


            /**
             * Extra details attached to one entry; babyBirthday is a long and babyGender and
             * rankId are ints, each reading 0 when unset, while babyAgeDesc and rankTitle read
             * null.
             */
            public static class ExtInfoBean {

                private String babyAgeDesc;
                private String rankTitle;
                private int rankId;
                private long babyBirthday;
                private int babyGender;

                public String getBabyAgeDesc() {
                    return babyAgeDesc;
                }

                public void setBabyAgeDesc(String babyAgeDesc) {
                    this.babyAgeDesc = babyAgeDesc;
                }

                public long getBabyBirthday() {
                    return babyBirthday;
                }

                public void setBabyBirthday(long babyBirthday) {
                    this.babyBirthday = babyBirthday;
                }

                public int getBabyGender() {
                    return babyGender;
                }

                public void setBabyGender(int babyGender) {
                    this.babyGender = babyGender;
                }
                public int getRankId() {
                    return rankId;
                }
                public void setRankId(int rankId) {
                    this.rankId = rankId;
                }
                public String getRankTitle() {
                    return rankTitle;
                }
                public void setRankTitle(String rankTitle) {
                    this.rankTitle = rankTitle;
                }
            }
        }
    }
}
