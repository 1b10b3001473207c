/*
 * Holds the body of a crowdfund save: a string flag that chooses between saving and publishing, a
 * nested cfBasicMsg with the crowdfund's own data, and four lists of media paths. The caller fills
 * a cfBasicMsg, attaches it with setCfBasicMsg, then sets the lists. Nothing here checks that the
 * lists line up with each other or that the filled fields suit the chosen cfType.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

import java.util.List;

/**
 * Request that saves or publishes a crowdfund (temporarySave "1" saves, "0" publishes): its basic
 * data and the uploaded media paths.
 */
public class SaveCFReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {
        /**
         * A string, not a boolean, so it must hold the exact text expected. If it is left null,
         * fastjson's default leaves it out of the body.
         */
        private String temporarySave;
        /**
         * The field has the same name as its type. Java keeps field and type names apart, so
         * cfBasicMsg still resolves to the nested class wherever a type is expected, and the
         * accessors compile as written.
         */
        private cfBasicMsg cfBasicMsg;
        private List<String> imgList;
        /**
         * Each media list is sent as given. A null list is dropped by default, while an empty one
         * is sent as [].
         */
        private List<String> audioList;
        private List<String> videoList;
        /**
         * A separate list. Nothing here keeps its length or order matched to videoList.
         */
        private List<String> videoTitleImgList;

        public String getTemporarySave() {
            return temporarySave;
        }

        public void setTemporarySave(String temporarySave) {
            this.temporarySave = temporarySave;
        }

        public cfBasicMsg getCfBasicMsg() {
            return cfBasicMsg;
        }

        public void setCfBasicMsg(cfBasicMsg cfBasicMsg) {
            this.cfBasicMsg = cfBasicMsg;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public List<String> getAudioList() {
            return audioList;
        }

        public void setAudioList(List<String> audioList) {
            this.audioList = audioList;
        }

        public List<String> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<String> videoList) {
            this.videoList = videoList;
        }

        public List<String> getVideoTitleImgList() {
            return videoTitleImgList;
        }

        public void setVideoTitleImgList(List<String> videoTitleImgList) {
            this.videoTitleImgList = videoTitleImgList;
        }

        /**
         * Basic data of the crowdfund: cfType "1" a design, "2" a photo request (ppicDesc). Prices
         * in cents.
         */
        public static class cfBasicMsg {
            private String cfName;
            /**
             * A primitive int, so an unset count is sent as 0 rather than left out.
             */
            private int num;
            /**
             * A long in cents avoids fractions: 12.50 is stored as 1250.
             */
            private long price;
            /**
             * A primitive int, so it is sent as 0 when unset.
             */
            private int cfTime;
            /**
             * A primitive long, so an unset id is sent as 0 instead of being omitted.
             */
            private long mlId;
            private String description;
            /**
             * The front and back sketch paths are separate strings. Either one may stay null and
             * is then omitted.
             */
            private String designSketchFront;
            private String designSketchBehind;
            /**
             * The only boxed id here. It can stay null and then be omitted under fastjson's
             * default, while designerId and mlId are always sent, as 0 if unset.
             */
            private Long customerId;
            private String customerName;
            private long designerId;
            private String designerName;
            private String remark;
            /**
             * A string code. No check here requires ppicDesc to be set only for the matching type,
             * or the design fields only for the other type.
             */
            private String cfType;
            private String ppicDesc;
            /**
             * A string kept separate from the int num. Each is set and sent on its own.
             */
            private String cfNum;

            public String getCfName() {
                return cfName;
            }

            public void setCfName(String cfName) {
                this.cfName = cfName;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public long getPrice() {
                return price;
            }

            public void setPrice(long price) {
                this.price = price;
            }

            public int getCfTime() {
                return cfTime;
            }

            public void setCfTime(int cfTime) {
                this.cfTime = cfTime;
            }

            public long getMlId() {
                return mlId;
            }

            public void setMlId(long mlId) {
                this.mlId = mlId;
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

            public Long getCustomerId() {
                return customerId;
            }

            public void setCustomerId(Long customerId) {
                this.customerId = customerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public long getDesignerId() {
                return designerId;
            }

            public void setDesignerId(long designerId) {
                this.designerId = designerId;
            }

            public String getDesignerName() {
                return designerName;
            }

            public void setDesignerName(String designerName) {
                this.designerName = designerName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCfType() {
                return cfType;
            }

            public void setCfType(String cfType) {
                this.cfType = cfType;
            }

            public String getPpicDesc() {
                return ppicDesc;
            }

            public void setPpicDesc(String ppicDesc) {
                this.ppicDesc = ppicDesc;
            }

            public String getCfNum() {
                return cfNum;
            }

            public void setCfNum(String cfNum) {
                this.cfNum = cfNum;
            }
        }
    }
}
