/*
 * Describes a list of records for a BaseResponse subclass whose own payload is only the String
 * field page. The nested CrowdFundResList wraps a list of CrowdFundResData entries, each a flat
 * bean of ints, longs and strings with paired accessors and no logic. Nothing here parses page
 * into these types, so that conversion happens in the caller. The entry overlaps with
 * CrowdFundPersonRes.CrowdFundResData but adds cfId, babyAgeDesc and ownerHeader and lacks
 * cfStatus, cfType and ppicDesc.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class CrowdFundRes extends BaseResponse {
    /**
     * Returned unchanged by the getter; any conversion into CrowdFundResList is left to the
     * caller.
     */
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Has the same simple name as CrowdFundPersonRes.CrowdFundResList but no totalPage, so code
     * that uses both must qualify each by its enclosing class; dataList reads null until set.
     */
    public static class CrowdFundResList{
        private List<CrowdFundResData> dataList;

        public List<CrowdFundResData> getDataList() {
            return dataList;
        }

        public void setDataList(List<CrowdFundResData> dataList) {
            this.dataList = dataList;
        }

        /**
         * One entry. Its fields are split between the top and the end of the class body, and all
         * of them read 0 or null until their setters run.
         */
        public static class CrowdFundResData{
            /**
             * cfId is the only long identifier here; id, userId, customerId, designerId and mlId
             * are ints.
             */
            private long cfId;
            private String cfName;
            private String cfNum;
            /**
             * Unlike the CrowdFundPersonRes entry, this one has only cfSta and no separate
             * cfStatus.
             */
            private int cfSta;
            private int cfTime;
            private int commNum;
            private int customerId;
            private String customerName;
            private String designSketchBehind;
            private String designSketchFront;
            private int designerId;
            private String designerName;
            private int dsta;
            private int id;
            private int mlId;
            private int num;
            private int pariseNum;
            /**
             * payMoney, payNum, price, num, commNum and pariseNum are ints, so each holds at most
             * 2147483647 and reads 0 when absent.
             */
            private int payMoney;
            private int payNum;
            private int price;
            private String stime;
            private String uploadDrawings;
            private int userId;
            private String userNickname;
            /**
             * babyAgeDesc, expiredTime and ownerHeader are plain strings that read null when
             * unset.
             */
            private String babyAgeDesc;
            private String expiredTime;
            /**
             * remainTime is a long while expiredTime is text; neither is computed from the other
             * here, so they can disagree.
             */
            private long remainTime;
            private String ownerHeader;
            public String getOwnerHeader() {
                return ownerHeader;
            }
            public void setOwnerHeader(String ownerHeader) {
                this.ownerHeader = ownerHeader;
            }
            public long getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(long remainTime) {
                this.remainTime = remainTime;
            }

            public String getBabyAgeDesc() {
                return babyAgeDesc;
            }

            public void setBabyAgeDesc(String babyAgeDesc) {
                this.babyAgeDesc = babyAgeDesc;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }

            /**
             * Like every setter in this entry, it assigns the argument directly, with no check for
             * null, empty text or range.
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
             * Uses approvedTime, which is declared at the end of the class. Java resolves fields
             * anywhere in the class body, so this compiles and behaves the same as if the field
             * were declared first.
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

            /**
             * designerProvide is also declared below; it reads null until setDesignerProvide runs.
             */
            public String getDesignerProvide() {
                return designerProvide;
            }

            public void setDesignerProvide(String designerProvide) {
                this.designerProvide = designerProvide;
            }

            /**
             * Declared after the methods that use them; moving these four fields to the top would
             * change nothing, and each reads null until its setter runs.
             */
            private String approvedTime;
            private String cfShortDescription;
            private String description;
            private String designerProvide;
        }
    }

}
