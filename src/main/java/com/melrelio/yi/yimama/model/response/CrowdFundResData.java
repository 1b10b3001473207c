/*
 * Holds one flat data record as a mutable bean. Each private field has a public setter that stores
 * the value as given and a getter that returns it, with no checks, conversions or derived values.
 * The class implements Serializable, so a whole record can go through Java serialization; every
 * field is a String or an int. A field that was never set keeps its default: null for Strings and
 * 0 for ints. CrowdFundResList collects these records in its dataList.
 */
package com.melrelio.yi.yimama.model.response;

import java.io.Serializable;

public class CrowdFundResData implements Serializable {
    private String cfName;
    private String cfNum;
    private int cfSta;
    /**
     * cfTime is an int, while stime, expiredTime and approvedTime are Strings. Comparing or
     * combining them needs a conversion done outside this class.
     */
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
     * payMoney, payNum and price are ints, so values above Integer.MAX_VALUE cannot be held, and
     * fractions are not kept. No unit scaling or rounding happens here.
     */
    private int payMoney;
    private int payNum;
    private int price;
    /**
     * stime is kept as the raw string. Nothing in this class parses it or checks its format, so
     * callers must validate it before treating it as a time.
     */
    private String stime;
    private String uploadDrawings;
    private int userId;
    private String userNickname;

    /**
     * expiredTime is declared apart from the fields above but is handled the same way: a plain
     * string that is null when never set.
     */
    private String expiredTime;

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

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
     * approvedTime and the fields after it each sit beside their own accessor pair. They are
     * ordinary members of the same record, and where they are placed has no effect on behaviour.
     */
    private String approvedTime;

    public String getApprovedTime() {
        return approvedTime;
    }

    public void setApprovedTime(String approvedTime) {
        this.approvedTime = approvedTime;
    }

    private String cfShortDescription;

    public String getCfShortDescription() {
        return cfShortDescription;
    }

    public void setCfShortDescription(String cfShortDescription) {
        this.cfShortDescription = cfShortDescription;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String designerProvide;

    public String getDesignerProvide() {
        return designerProvide;
    }

    public void setDesignerProvide(String designerProvide) {
        this.designerProvide = designerProvide;
    }

}
