/*
 * Holds the daily ranking reply: one DiaryDayStatBean with the user's own score and place, plus
 * the list of ranked users. Each ranked user carries nested baby info whose shape comes from
 * ZanRes. RankWeekRes reuses DiaryDayStatBean through an empty subclass, so any field added or
 * renamed here changes the weekly reply too.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of the daily diary ranking: the user's own score and place (xsort) and the ranked users.
 */
public class RankDayRes extends BaseResponse {
    private DiaryDayStatBean diaryDayStat;

    public DiaryDayStatBean getDiaryDayStat() {
        return diaryDayStat;
    }

    public void setDiaryDayStat(DiaryDayStatBean diaryDayStat) {
        this.diaryDayStat = diaryDayStat;
    }

    public static class DiaryDayStatBean {
        private int score;
        /**
         * An int place; 0 is also its value when unset, so 0 alone cannot mark a missing place.
         */
        private int xsort;
        /**
         * Kept by reference in the order given, and null until set.
         */
        private List<ScoreListBean> scoreList;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getXsort() {
            return xsort;
        }

        public void setXsort(int xsort) {
            this.xsort = xsort;
        }

        public List<ScoreListBean> getScoreList() {
            return scoreList;
        }

        public void setScoreList(List<ScoreListBean> scoreList) {
            this.scoreList = scoreList;
        }

        /**
         * One ranked user: score, place and the rank title and baby shown beside them.
         */
        public static class ScoreListBean {
            private String userImg;
            private String userName;
            /**
             * Same name and type as the user's own score above, but this one belongs to the listed
             * user.
             */
            private int score;
            private int xsort;
            /**
             * Null until set; read extInfo and then babyInfo, checking each for null before use.
             */
            private ExtInfoBean extInfo;

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getXsort() {
                return xsort;
            }

            public void setXsort(int xsort) {
                this.xsort = xsort;
            }

            public ExtInfoBean getExtInfo() {
                return extInfo;
            }

            public void setExtInfo(ExtInfoBean extInfo) {
                this.extInfo = extInfo;
            }

            public static class ExtInfoBean {
                /**
                 * Typed as ZanRes.ZanFollow.ZanUser.ExtInfo, so its fields are whatever that class
                 * declares, and a change there changes what this reply holds.
                 */
                private ZanRes.ZanFollow.ZanUser.ExtInfo babyInfo;

                public ZanRes.ZanFollow.ZanUser.ExtInfo getBabyInfo() {
                    return babyInfo;
                }

                public void setBabyInfo(ZanRes.ZanFollow.ZanUser.ExtInfo babyInfo) {
                    this.babyInfo = babyInfo;
                }
            }
        }
    }
}
