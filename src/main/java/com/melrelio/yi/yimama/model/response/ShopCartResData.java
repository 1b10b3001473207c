/*
 * Describes one cart item as plain data with setters and getters and no logic. It implements
 * Serializable, so a whole item can be passed through Java serialization, for example in a Bundle.
 * Fields start at Java defaults until set, and id is the only boxed number, so it alone among the
 * numbers can be null.
 */
package com.melrelio.yi.yimama.model.response;

import java.io.Serializable;

/**
 * Every field is a String, a primitive or a Long, and all of these are serializable; a new field
 * of a non-serializable type would make serialization throw NotSerializableException.
 */
public class ShopCartResData implements Serializable {
    /**
     * cfDesignSketch : xx
     * cfId : xx
     * cfTitle : xx
     * num : xx
     * price : xx
     * sizeId : xx
     * sizeName : xx
     * stime : xx
     * userId : xx
     */


    private String cfDesignSketch;
    /**
     * A String here, unlike the int cfId in the order detail, so comparing the two needs a
     * conversion.
     */
    private String cfId;
    private String cfTitle;
    private int num;
    private int price;
    private int sizeId;
    private String sizeName;
    private String stime;
    private int userId;
    /**
     * Long rather than long, so it may be null; unboxing getId() into a long while it is unset
     * throws NullPointerException.
     */
    private Long id;
    private int cfSta;
    private long remainTime;
    private String remark;
    private String xuid;
    /**
     * The coupon fields are long ids and amounts plus int counts and flags; they stay 0 when never
     * set, so a real 0 cannot be told apart from an unset value.
     */
    private long couponId;
    private long couponPrice;
    private int useCoupon;
    private long userCouponId;
    private int usefulCouponCnt;

    public long getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(long userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getXuid() {
        return xuid;
    }

    public void setXuid(String xuid) {
        this.xuid = xuid;
    }

    public int getUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(int useCoupon) {
        this.useCoupon = useCoupon;
    }

    public long getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(long couponPrice) {
        this.couponPrice = couponPrice;
    }

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public int getUsefulCouponCnt() {
        return usefulCouponCnt;
    }

    public void setUsefulCouponCnt(int usefulCouponCnt) {
        this.usefulCouponCnt = usefulCouponCnt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setCfDesignSketch(String cfDesignSketch) {
        this.cfDesignSketch = cfDesignSketch;
    }

    public void setCfId(String cfId) {
        this.cfId = cfId;
    }

    public void setCfTitle(String cfTitle) {
        this.cfTitle = cfTitle;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSizeId(int sizeId) {
        this.sizeId = sizeId;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCfDesignSketch() {
        return cfDesignSketch;
    }

    public String getCfId() {
        return cfId;
    }

    public String getCfTitle() {
        return cfTitle;
    }

    public int getNum() {
        return num;
    }

    public int getPrice() {
        return price;
    }

    public int getSizeId() {
        return sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getStime() {
        return stime;
    }

    public int getUserId() {
        return userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
