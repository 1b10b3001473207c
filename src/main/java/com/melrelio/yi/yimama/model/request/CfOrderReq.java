/*
 * Body for placing an order over one or more cart entries. The DataEntity holds order-level values
 * (payNum, businessType, orderAmount, originalTotal) plus a list of Order entries. Each entry
 * names a cart entry, item number, title, picture, size, quantity, remark, address and coupon,
 * along with its own price and totals. No value is computed here, so callers fill every amount
 * themselves; in the sample, orderAmount is 2 beside a two-entry orderList.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

import java.util.List;

/**
 * 下单接口
 */
public class CfOrderReq extends BaseRequest {
    /**
     * Primitive fields default to 0 and orderList to null, so an unset list differs from an empty
     * one.
     */
    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * orderList : [{"addressId":"125","cartId":"43","cfNum":"20161072323","cfTitle":"自定义标题007","sizeId":12,"sizeName":"801","num":1,"remark":"nothing"},{"addressId":"125","cartId":"42","cfNum":"20161072319","cfTitle":"自定义标题006","sizeId":11,"sizeName":"703","num":1,"remark":"nothing"}]
         * payNum : 10000
         * businessType : 2
         * orderAmount : 2
         */

        private long payNum;
        /**
         * A String here, although the sample shows businessType as the number 2.
         */
        private String businessType;
        private int orderAmount;
        private List<Order> orderList;
        /**
         * An order-level total beside the per-entry originalTotal fields; nothing here sums the
         * entries into it.
         */
        private long originalTotal;

        public long getOriginalTotal() {
            return originalTotal;
        }

        public void setOriginalTotal(long originalTotal) {
            this.originalTotal = originalTotal;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setOrderAmount(int orderAmount) {
            this.orderAmount = orderAmount;
        }

        public List<Order> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<Order> orderList) {
            this.orderList = orderList;
        }

        public long getPayNum() {
            return payNum;
        }

        public void setPayNum(long payNum) {
            this.payNum = payNum;
        }

        public String getBusinessType() {
            return businessType;
        }

        public int getOrderAmount() {
            return orderAmount;
        }

        /**
         * One line of the order. Its fields have only setters and getters with no logic, and
         * cfNum, cfTitle, cfPicture, sizeId, sizeName and num have setters placed before their
         * getters.
         */
        public static class Order {
            public String getCouponId() {
                return couponId;
            }

            public void setCouponId(String couponId) {
                this.couponId = couponId;
            }

            /**
             * cartId : 43
             * cfNum : 20161072323
             * cfTitle : 自定义标题007
             * sizeId : 12
             * sizeName : 801
             * num : 1
             * remark : nothing
             * addressId : 125
             */
            private String couponId;
            /**
             * cartId and addressId are longs, while the sample shows them as quoted strings such
             * as "43" and "125", so a caller must parse those strings first.
             */
            private long cartId;
            private String cfNum;
            private String cfTitle;
            private String cfPicture;
            private int sizeId;
            private String sizeName;
            private int num;
            private String remark;

            private long addressId;
            /**
             * price and total are doubles while originalTotal is a long, so a fractional value
             * such as 9.5 fits price but not originalTotal.
             */
            private double price;
            private double total;

            /**
             * Defaults to 0 when unset, independent of the order-level originalTotal.
             */
            private long originalTotal;

            public long getOriginalTotal() {
                return originalTotal;
            }

            public void setOriginalTotal(long originalTotal) {
                this.originalTotal = originalTotal;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getTotal() {
                return total;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public long getCartId() {
                return cartId;
            }

            public void setCartId(long cartId) {
                this.cartId = cartId;
            }

            public void setCfNum(String cfNum) {
                this.cfNum = cfNum;
            }

            public void setCfTitle(String cfTitle) {
                this.cfTitle = cfTitle;
            }

            public void setCfPicture(String cfPicture) {
                this.cfPicture = cfPicture;
            }

            public void setSizeId(int sizeId) {
                this.sizeId = sizeId;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getCfNum() {
                return cfNum;
            }

            public String getCfTitle() {
                return cfTitle;
            }

            public String getCfPicture() {
                return cfPicture;
            }

            public int getSizeId() {
                return sizeId;
            }

            public String getSizeName() {
                return sizeName;
            }

            public int getNum() {
                return num;
            }

            public long getAddressId() {
                return addressId;
            }

            public void setAddressId(long addressId) {
                this.addressId = addressId;
            }
        }
    }
}
