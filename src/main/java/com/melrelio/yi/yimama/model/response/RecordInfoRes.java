/*
 * Holds one page of diary records in three levels: the reply wraps a DmsgListBean, which holds a
 * list of DataListBean, one per record. A record keeps its author, text, tag, post time and
 * images, and an ExtInfoBean that groups the counts, the viewer's own votes and the baby info.
 * Every class only stores values, and all fields have setters, so counts and flags can be changed
 * in place on the objects already held.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;
import com.melrelio.yi.yimama.model.request.ImgURLBean;

import java.util.List;

/**
 * Reply of the diary list: a page of records, each with its images, counts, the user's own like
 * state and the baby info.
 */
public class RecordInfoRes extends BaseResponse {
    /**
     * Null until set; read it before reaching the record list.
     */
    private DmsgListBean dmsgList;

    public DmsgListBean getDmsgList() {
        return dmsgList;
    }

    public void setDmsgList(DmsgListBean dmsgList) {
        this.dmsgList = dmsgList;
    }

    public static class DmsgListBean {
        /**
         * Kept by reference and null until set, so an empty page can show up as null or as an
         * empty list.
         */
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean {
            /**
             * id and userId are ints, while CFInfoRes holds its user id as a long; an int holds
             * values up to 2147483647.
             */
            private int id;
            private int userId;
            private String xuid;
            /**
             * tag and content are text as given; nothing here splits tags or trims content.
             */
            private String tag;
            private String content;
            private String userHeaderImg;
            private String userNick;
            /**
             * Held as a long; nothing here converts it into a date.
             */
            private long postTime;
            /**
             * Each image has ImgURLBean's fields through the empty ImgListBean; the list is kept
             * by reference and is null until set.
             */
            private List<ImgListBean> imgList;
            /**
             * Null until set; check it, and then each of stat, priv and babyInfo, before reading
             * counts or flags.
             */
            private ExtInfoBean extInfo;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getXuid() {
                return xuid;
            }

            public void setXuid(String xuid) {
                this.xuid = xuid;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUserHeaderImg() {
                return userHeaderImg;
            }

            public void setUserHeaderImg(String userHeaderImg) {
                this.userHeaderImg = userHeaderImg;
            }

            public String getUserNick() {
                return userNick;
            }

            public void setUserNick(String userNick) {
                this.userNick = userNick;
            }

            public long getPostTime() {
                return postTime;
            }

            public void setPostTime(long postTime) {
                this.postTime = postTime;
            }

            public List<ImgListBean> getImgList() {
                return imgList;
            }

            public void setImgList(List<ImgListBean> imgList) {
                this.imgList = imgList;
            }

            public ExtInfoBean getExtInfo() {
                return extInfo;
            }

            public void setExtInfo(ExtInfoBean extInfo) {
                this.extInfo = extInfo;
            }

            /**
             * Empty subclass that reuses ImgURLBean's fields under a name nested in this reply.
             */
            public static class ImgListBean extends ImgURLBean {
            }

            public static class ExtInfoBean {
                private StatBean stat;
                private PrivBean priv;
                private BabyInfoBean babyInfo;

                public StatBean getStat() {
                    return stat;
                }

                public void setStat(StatBean stat) {
                    this.stat = stat;
                }

                public PrivBean getPriv() {
                    return priv;
                }

                public void setPriv(PrivBean priv) {
                    this.priv = priv;
                }

                public BabyInfoBean getBabyInfo() {
                    return babyInfo;
                }

                public void setBabyInfo(BabyInfoBean babyInfo) {
                    this.babyInfo = babyInfo;
                }

                /**
                 * Likes, dislikes and score; the screen changes them when the user votes.
                 */
                public static class StatBean {
                    /**
                     * Setting praised in PrivBean does not touch these counts, so a vote handler
                     * must change praiseCount or downCount itself. For example, a like on a record
                     * with 5 likes sets praised to true and praiseCount to 6.
                     */
                    private int praiseCount;
                    private int downCount;
                    /**
                     * score is its own field; nothing here derives it from praiseCount and
                     * downCount.
                     */
                    private int score;

                    public int getPraiseCount() {
                        return praiseCount;
                    }

                    public void setPraiseCount(int praiseCount) {
                        this.praiseCount = praiseCount;
                    }

                    public int getDownCount() {
                        return downCount;
                    }

                    public void setDownCount(int downCount) {
                        this.downCount = downCount;
                    }

                    public int getScore() {
                        return score;
                    }

                    public void setScore(int score) {
                        this.score = score;
                    }
                }

                /**
                 * Whether the user liked or disliked the record.
                 */
                public static class PrivBean {
                    /**
                     * Both default to false, so an unset PrivBean reads as neither liked nor
                     * disliked.
                     */
                    private boolean praised;
                    private boolean downed;

                    public boolean isPraised() {
                        return praised;
                    }

                    public void setPraised(boolean praised) {
                        this.praised = praised;
                    }

                    public boolean isDowned() {
                        return downed;
                    }

                    public void setDowned(boolean downed) {
                        this.downed = downed;
                    }
                }

                /**
                 * babyGender 0 is a girl.
                 */
                public static class BabyInfoBean {
                    /**
                     * A separate class from the babyInfo type RankDayRes uses, so a change to one
                     * does not reach the other.
                     */
                    private String rankTitle;
                    private String babyAgeDesc;
                    /**
                     * An int here, while MamaInfoRes.Baby keeps gender as a String, so comparing
                     * the two needs a conversion, e.g. 0 against "0".
                     */
                    private int babyGender;

                    public String getRankTitle() {
                        return rankTitle;
                    }

                    public void setRankTitle(String rankTitle) {
                        this.rankTitle = rankTitle;
                    }

                    public String getBabyAgeDesc() {
                        return babyAgeDesc;
                    }

                    public void setBabyAgeDesc(String babyAgeDesc) {
                        this.babyAgeDesc = babyAgeDesc;
                    }

                    public int getBabyGender() {
                        return babyGender;
                    }

                    public void setBabyGender(int babyGender) {
                        this.babyGender = babyGender;
                    }
                }
            }
        }
    }
}
