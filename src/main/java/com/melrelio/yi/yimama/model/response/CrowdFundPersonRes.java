/*
 * Describes a paged list of records for a BaseResponse subclass whose own payload is the raw
 * String cfList. The nested CrowdFundResList pairs a totalPage count with a list of
 * CrowdFundResData entries, and each entry is a flat set of values with paired getters and setters
 * and no logic. Nothing in these classes turns cfList into the nested types, so the caller must do
 * that conversion before typed access. Unset ints and the long remainTime read 0, and unset
 * strings and lists read null.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class CrowdFundPersonRes extends BaseResponse {
    /**
     * Returned unchanged by the getter; a caller that needs totalPage or entries must convert this
     * text into CrowdFundResList itself.
     */
    private String cfList;

    public String getCfList() {
        return cfList;
    }

    public void setCfList(String cfList) {
        this.cfList = cfList;
    }

    /**
     * A static nested type, so it needs no outer instance. It shares its simple name with
     * CrowdFundRes.CrowdFundResList but has a different shape, since it adds totalPage. Code that
     * uses both must therefore qualify each one by its enclosing class.
     */
    public static class CrowdFundResList{
        /**
         * An int that reads 0 when unset; it is never compared with the size of dataList, so the
         * two can disagree.
         */
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * Declared after the totalPage accessors, which does not change behaviour; the list reads
         * null until setDataList runs.
         */
        private List<CrowdFundResData> dataList;

        public List<CrowdFundResData> getDataList() {
            return dataList;
        }

        public void setDataList(List<CrowdFundResData> dataList) {
            this.dataList = dataList;
        }

        /**
         * One entry of the list. Compared with CrowdFundRes.CrowdFundResData, it adds cfStatus,
         * cfType and ppicDesc and lacks cfId, babyAgeDesc and ownerHeader, so the two entry types
         * cannot be used in place of each other.
         */
        public static class CrowdFundResData{
            private String approvedTime;
            private String cfName;
            private String cfNum;
            private String cfShortDescription;
            /**
             * cfSta and cfStatus are separate ints with their own accessors; setting one never
             * changes the other.
             */
            private int cfSta;
            private int cfStatus;
            /**
             * Stored as text, while remainTime below is a long; neither is derived from the other
             * here, so they can disagree.
             */
            private String expiredTime;

            private int cfTime;
            private int commNum;
            private int customerId;
            private String customerName;
            private String description;
            private String designSketchBehind;
            private String designSketchFront;
            private int designerId;
            private String designerName;
            private String designerProvide;
            private int dsta;
            /**
             * id, mlId, userId, customerId and designerId are ints that read 0 when unset.
             */
            private int id;
            private int mlId;
            private int num;
            private int pariseNum;
            /**
             * num, payMoney, payNum, price, commNum and pariseNum are ints, so each holds at most
             * 2147483647 and reads 0 when absent.
             */
            private int payMoney;
            private int payNum;
            private int price;
            private String stime;
            private String uploadDrawings;
            private int userId;
            private String userNickname;

            private String ppicDesc;
            private String cfType;
            /**
             * The only long in the entry; it reads 0 when never set.
             */
            private long remainTime;

            public String getPpicDesc() {
                return ppicDesc;
            }

            public void setPpicDesc(String ppicDesc) {
                this.ppicDesc = ppicDesc;
            }

            public String getCfType() {
                return cfType;
            }

            public void setCfType(String cfType) {
                this.cfType = cfType;
            }

            public long getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(long remainTime) {
                this.remainTime = remainTime;
            }

            /**
             * cfStatus is an int here, whereas CrowdFundInfo_cf_msg keeps a field of the same name
             * as a String, so values moved between the two need conversion.
             */
            public int getCfStatus() {
                return cfStatus;
            }

            public void setCfStatus(int cfStatus) {
                this.cfStatus = cfStatus;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }

            /**
             * Like every setter in this entry, it assigns the given reference or value directly,
             * with no check for null, empty text or range.
             */
            public void setCfName(String cfName) {
                this.cfName = cfName;
            }
            public void setCfNum(String cfNum) {
                this.cfNum = cfNum;
            }
            public void setCfSta(int cfSta) {
                this.cfSta = cfSta;
            }
            public void setCfTime(int cfTime) {
                this.cfTime = cfTime;
            }
            public void setCommNum(int commNum) {
                this.commNum = commNum;
            }
            public void setCustomerId(int customerId) {
                this.customerId = customerId;
            }
            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }
            public void setDesignSketchBehind(String designSketchBehind) {
                this.designSketchBehind = designSketchBehind;
            }
            public void setDesignSketchFront(String designSketchFront) {
                this.designSketchFront = designSketchFront;
            }
            public void setDesignerId(int designerId) {
                this.designerId = designerId;
            }
            public void setDesignerName(String designerName) {
                this.designerName = designerName;
            }
            public void setDsta(int dsta) {
                this.dsta = dsta;
            }
            public void setId(int id) {
                this.id = id;
            }
            public void setMlId(int mlId) {
                this.mlId = mlId;
            }
            public void setNum(int num) {
                this.num = num;
            }
            public void setPariseNum(int pariseNum) {
                this.pariseNum = pariseNum;
            }
            public void setPayMoney(int payMoney) {
                this.payMoney = payMoney;
            }
            public void setPayNum(int payNum) {
                this.payNum = payNum;
            }
            public void setPrice(int price) {
                this.price = price;
            }
            public void setStime(String stime) {
                this.stime = stime;
            }
            public void setUploadDrawings(String uploadDrawings) {
                this.uploadDrawings = uploadDrawings;
            }
            public void setUserId(int userId) {
                this.userId = userId;
            }
            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }
            public String getCfName() {
                return cfName;
            }
            public String getCfNum() {
                return cfNum;
            }
            public int getCfSta() {
                return cfSta;
            }
            public int getCfTime() {
                return cfTime;
            }
            public int getCommNum() {
                return commNum;
            }
            public int getCustomerId() {
                return customerId;
            }
            public String getCustomerName() {
                return customerName;
            }
            public String getDesignSketchBehind() {
                return designSketchBehind;
            }
            public String getDesignSketchFront() {
                return designSketchFront;
            }
            public int getDesignerId() {
                return designerId;
            }
            public String getDesignerName() {
                return designerName;
            }
            public int getDsta() {
                return dsta;
            }
            public int getId() {
                return id;
            }
            public int getMlId() {
                return mlId;
            }
            public int getNum() {
                return num;
            }
            public int getPariseNum() {
                return pariseNum;
            }
            public int getPayMoney() {
                return payMoney;
            }
            public int getPayNum() {
                return payNum;
            }
            public int getPrice() {
                return price;
            }
            public String getStime() {
                return stime;
            }
            public String getUploadDrawings() {
                return uploadDrawings;
            }
            public int getUserId() {
                return userId;
            }
            public String getUserNickname() {
                return userNickname;
            }


            /**
             * These last four accessor pairs follow the same plain pattern as the rest and rely on
             * fields declared at the top of the entry.
             */
            public String getApprovedTime() {
                return approvedTime;
            }

            public void setApprovedTime(String approvedTime) {
                this.approvedTime = approvedTime;
            }

            public String getCfShortDescription() {
                return cfShortDescription;
            }

            public void setCfShortDescription(String cfShortDescription) {
                this.cfShortDescription = cfShortDescription;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDesignerProvide() {
                return designerProvide;
            }

            public void setDesignerProvide(String designerProvide) {
                this.designerProvide = designerProvide;
            }

        }
    }

}
