package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

/**
 * Request for a page of coupons: by state (type 1 unused, 2 used, 3 expired), or the ones usable
 * for a cart (selectedIds, price in cents, goodsInfo "index-amount-userCouponId-useCoupon").
 */
public class DiscountReq extends BaseRequest {

    public static class DataEntity extends PageReq.DataEntity {
        private int type;
        private long[] selectedIds;
        private long price;
        private String[] goodsInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long[] getSelectedIds() {
            return selectedIds;
        }

        public void setSelectedIds(long[] selectedIds) {
            this.selectedIds = selectedIds;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String[] getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(String[] goodsInfo) {
            this.goodsInfo = goodsInfo;
        }
    }
}
