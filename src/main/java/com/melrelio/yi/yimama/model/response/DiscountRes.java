/*
 * Models a response that extends BaseResponse with three separate lists of DiscountEntity, named
 * useful, unuseful and list, and defines DiscountEntity as a flat bean of record fields. The
 * response does no grouping or filtering itself: each list is stored and returned as given. One
 * entity object may appear in more than one list, and any list is null if its setter was never
 * called. DiscountEntity mixes primitive fields, which default to 0, with boxed Long, Byte and
 * Boolean fields, which default to null. Readers must check the boxed fields for null before
 * unboxing them.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class DiscountRes extends BaseResponse {

    /**
     * Each getter returns the stored List reference itself. Changes made through it are seen by
     * everything holding this response.
     */
    private List<DiscountEntity> useful;
    private List<DiscountEntity> unuseful;
    private List<DiscountEntity> list;

    public List<DiscountEntity> getUseful() {
        return useful;
    }

    public void setUseful(List<DiscountEntity> useful) {
        this.useful = useful;
    }

    public List<DiscountEntity> getUnuseful() {
        return unuseful;
    }

    public void setUnuseful(List<DiscountEntity> unuseful) {
        this.unuseful = unuseful;
    }

    public List<DiscountEntity> getList() {
        return list;
    }

    public void setList(List<DiscountEntity> list) {
        this.list = list;
    }

    public static class DiscountEntity {
        private long userCouponId;//用户优惠券ID
        private int useCoupon;//能否使用优惠券
        private int goodsId;
        /**
         * goodsPrice is a primitive long, while price below is a boxed Long. A missing goodsPrice
         * reads as 0, a missing price as null.
         */
        private long goodsPrice;
        /**
         * usefulCouponCnt is a plain int with no link to the size of the useful list. Nothing in
         * this class keeps the two in step.
         */
        private int usefulCouponCnt;

        public long getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(long userCouponId) {
            this.userCouponId = userCouponId;
        }

        public int getUseCoupon() {
            return useCoupon;
        }

        public void setUseCoupon(int useCoupon) {
            this.useCoupon = useCoupon;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public long getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(long goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public int getUsefulCouponCnt() {
            return usefulCouponCnt;
        }

        public void setUsefulCouponCnt(int usefulCouponCnt) {
            this.usefulCouponCnt = usefulCouponCnt;
        }

        private String name;
        private String description;
        private int type;
        /**
         * id, userId, couponId, price and conditionPrice are boxed Longs, so an unset value is
         * null. Assigning one to a primitive, for example long p = entity.getPrice(), throws
         * NullPointerException.
         */
        private Long id;
        private Long userId;
        private Long couponId;
        private String xuid;
        private Long price;
        private Long conditionPrice;
        /**
         * Times such as beginTime and endTime are kept as raw strings. Nothing here parses them or
         * checks that the begin time comes before the end time.
         */
        private String endTime;
        /**
         * originType is a boxed Byte, which holds -128 to 127 or null. The setter makes no range
         * check.
         */
        private Byte originType;
        private String beginTime;
        /**
         * isUsed is a three-state Boolean: true, false, or null when never set. Its accessor is
         * named getIsUsed, so bean-based tools see the property as isUsed.
         */
        private Boolean isUsed;
        private String useTime;
        private String orderId;
        private String addTime;
        private String remark;
        /**
         * discountLimitType and isOverTime are ints, not booleans or enums. Any value is accepted,
         * and an unset value reads as 0.
         */
        private int discountLimitType;
        private int isOverTime;
        /**
         * The discount fields from here on are all Strings, including discountCash and
         * discountLimit. Comparing or summing them with the Long price fields needs parsing first.
         */
        private String discountNo;
        private String discountType;
        private String discountTime;
        private String discountCash;
        private String discountLimit;
        private String orderNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public Long getCouponId() {
            return couponId;
        }

        public void setCouponId(Long couponId) {
            this.couponId = couponId;
        }

        public String getXuid() {
            return xuid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public Long getPrice() {
            return price;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        public Long getConditionPrice() {
            return conditionPrice;
        }

        public void setConditionPrice(Long conditionPrice) {
            this.conditionPrice = conditionPrice;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }


        public Byte getOriginType() {
            return originType;
        }

        public void setOriginType(Byte originType) {
            this.originType = originType;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public Boolean getIsUsed() {
            return isUsed;
        }

        public void setIsUsed(Boolean isUsed) {
            this.isUsed = isUsed;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getDiscountLimitType() {
            return discountLimitType;
        }

        public void setDiscountLimitType(int discountLimitType) {
            this.discountLimitType = discountLimitType;
        }
        public int getIsOverTime() {
            return isOverTime;
        }

        public void setIsOverTime(int isOverTime) {
            this.isOverTime = isOverTime;
        }

        public String getDiscountNo() {
            return discountNo;
        }

        public void setDiscountNo(String discountNo) {
            this.discountNo = discountNo;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getDiscountTime() {
            return discountTime;
        }

        public void setDiscountTime(String discountTime) {
            this.discountTime = discountTime;
        }

        public String getDiscountCash() {
            return discountCash;
        }

        public void setDiscountCash(String discountCash) {
            this.discountCash = discountCash;
        }

        public String getDiscountLimit() {
            return discountLimit;
        }

        public void setDiscountLimit(String discountLimit) {
            this.discountLimit = discountLimit;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

    }
}
