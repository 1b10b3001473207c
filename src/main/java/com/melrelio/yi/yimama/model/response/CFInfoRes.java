/*
 * Holds the reply that describes one crowdfund in layers. The outer object keeps the crowdfund as
 * raw text in cf, and the nested classes give the shapes that text and its inner texts are read
 * into. A reader first gets cf and reads it into CFInfo_cf, then reads that object's own msg and
 * stat text into CFInfo_cf_msg and CFInfo_cf_stat; nothing here does those steps. Every class only
 * stores values, and lists are kept by reference.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Reply of api/cf/get. The crowdfund comes as JSON text (cf) parsed into CFInfo_cf, whose msg and
 * stat are JSON text again, parsed into CFInfo_cf_msg and CFInfo_cf_stat.
 */
public class CFInfoRes extends BaseResponse {
    /**
     * Raw text, not a parsed object: getCf returns it unchanged, and it is null until set, so a
     * caller must check it before parsing.
     */
    private String cf;

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    /**
     * CrowdFundInfo_cf (msg, stat... as text) with the audit remarks.
     */
    public static class CFInfo_cf extends CrowdFundInfo_cf {
        /**
         * The only field this class adds to what CrowdFundInfo_cf gives; it stays null until set,
         * so check it before looping.
         */
        private List<CFInfo_audit> audits;

        public List<CFInfo_audit> getAudits() {
            return audits;
        }

        public void setAudits(List<CFInfo_audit> audits) {
            this.audits = audits;
        }

        /**
         * One audit remark (yijian) and when it was made.
         */
        public static class CFInfo_audit {
            private String yijian;
            /**
             * Kept as text in whatever form it arrives; nothing here parses it into a date.
             */
            private String time;

            public String getYijian() {
                return yijian;
            }

            public void setYijian(String yijian) {
                this.yijian = yijian;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Shape for the stat text inside CFInfo_cf; it has a field only for the like count.
         */
        public static class CFInfo_cf_stat {
            /**
             * An int that defaults to 0 when unset, so a 0 cannot tell an empty count from a
             * missing one.
             */
            private int praiseCount;

            public int getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(int praiseCount) {
                this.praiseCount = praiseCount;
            }
        }

        /**
         * The crowdfund itself. Prices in cents; remainTime in ms; cfSta 4 is running;
         * raiseType/favType: the user liked/favoured it.
         */
        public static class CFInfo_cf_msg {
            /**
             * The crowdfund's numeric id; cfNum below is a separate text field.
             */
            private long cfId;
            private String cfNum;
            private String cfName;
            private String description;
            private String designSketchFront;
            private String designSketchBehind;
            /**
             * Worked example: a price of 1999 stands for 19.99 in the main currency unit, so a
             * display divides by 100 and keeps two decimals.
             */
            private int price;
            private int payNum;
            private int num;
            /**
             * Held in a long. For example, 90000 is 1 minute 30 seconds, found as 90000 / 60000 =
             * 1 whole minute with 30000 ms left over.
             */
            private long remainTime;
            /**
             * Compare with 4 to test for running; the field keeps any other code unchanged.
             */
            private int cfSta;
            private int cfTime;
            /**
             * Both flags are primitives, so they read false until set; their getters use the
             * boolean is-prefix.
             */
            private boolean raiseType;
            private boolean favType;
            private int raiseAmount;
            private int evaluateAmount;
            private String materialName;
            private String remark;
            private String ppicDesc;
            /**
             * The user id as a long, while User_CFReq sends a user id as a String, so moving a
             * value between them needs a conversion.
             */
            private long userId;
            /**
             * The three media lists are stored by reference and are null until set. Each element
             * type adds nothing to its parent class: a picture has ImgURLBean's fields, audio a
             * url, and video a url, exteriorlink and snapImg.
             */
            private List<CFInfo_audio> audioList;
            private List<CFInfo_img> imgList;
            private List<CFInfo_video> videoList;

            public long getCfId() {
                return cfId;
            }

            public void setCfId(long cfId) {
                this.cfId = cfId;
            }

            public String getCfNum() {
                return cfNum;
            }

            public void setCfNum(String cfNum) {
                this.cfNum = cfNum;
            }

            public String getCfName() {
                return cfName;
            }

            public void setCfName(String cfName) {
                this.cfName = cfName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDesignSketchFront() {
                return designSketchFront;
            }

            public void setDesignSketchFront(String designSketchFront) {
                this.designSketchFront = designSketchFront;
            }

            public String getDesignSketchBehind() {
                return designSketchBehind;
            }

            public void setDesignSketchBehind(String designSketchBehind) {
                this.designSketchBehind = designSketchBehind;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPayNum() {
                return payNum;
            }

            public void setPayNum(int payNum) {
                this.payNum = payNum;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public long getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(long remainTime) {
                this.remainTime = remainTime;
            }

            public int getCfSta() {
                return cfSta;
            }

            public void setCfSta(int cfSta) {
                this.cfSta = cfSta;
            }

            public int getCfTime() {
                return cfTime;
            }

            public void setCfTime(int cfTime) {
                this.cfTime = cfTime;
            }

            public boolean isRaiseType() {
                return raiseType;
            }

            public void setRaiseType(boolean raiseType) {
                this.raiseType = raiseType;
            }

            public boolean isFavType() {
                return favType;
            }

            public void setFavType(boolean favType) {
                this.favType = favType;
            }

            public int getRaiseAmount() {
                return raiseAmount;
            }

            public void setRaiseAmount(int raiseAmount) {
                this.raiseAmount = raiseAmount;
            }

            public int getEvaluateAmount() {
                return evaluateAmount;
            }

            public void setEvaluateAmount(int evaluateAmount) {
                this.evaluateAmount = evaluateAmount;
            }

            public String getMaterialName() {
                return materialName;
            }

            public void setMaterialName(String materialName) {
                this.materialName = materialName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPpicDesc() {
                return ppicDesc;
            }

            public void setPpicDesc(String ppicDesc) {
                this.ppicDesc = ppicDesc;
            }

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public List<CFInfo_audio> getAudioList() {
                return audioList;
            }

            public void setAudioList(List<CFInfo_audio> audioList) {
                this.audioList = audioList;
            }

            public List<CFInfo_img> getImgList() {
                return imgList;
            }

            public void setImgList(List<CFInfo_img> imgList) {
                this.imgList = imgList;
            }

            public List<CFInfo_video> getVideoList() {
                return videoList;
            }

            public void setVideoList(List<CFInfo_video> videoList) {
                this.videoList = videoList;
            }

            /**
             * Empty subclass that keeps the parent's url under a name nested in this reply.
             */
            public static class CFInfo_audio extends CrowdFundinfo_audio {
            }

            /**
             * Also empty, so a picture here has exactly ImgURLBean's fields through
             * CrowdFundinfo_img.
             */
            public static class CFInfo_img extends CrowdFundinfo_img {
            }

            public static class CFInfo_video extends CrowdFundinfo_video {
            }
        }
    }
}
