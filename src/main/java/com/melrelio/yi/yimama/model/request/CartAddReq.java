/*
 * Body for adding one item to a cart. The DataEntity wraps a single nested CartAdd holding the
 * item's cfId, title, design sketch, size name and id, price and quantity. Callers fill a CartAdd
 * through its setters, attach it with setCart, then pass the body to setData. Nothing is derived
 * here: price and num are carried exactly as given.
 */
package com.melrelio.yi.yimama.model.request;

import com.melrelio.yi.yimama.http.BaseRequest;

public class CartAddReq extends BaseRequest {

    public static class DataEntity extends BaseRequest.DataEntity {

        /**
         * cart : {"cfId":"30","cfTitle":"kj1520160664","sizeName":"K","sizeId":8,"price":1024,"num":2}
         */

        private CartAdd cart;

        public CartAdd getCart() {
            return cart;
        }

        public void setCart(CartAdd cart) {
            this.cart = cart;
        }

        /**
         * Mixes String and int fields: cfId is a String, matching the quoted "30" in the sample,
         * while sizeId, price and num are ints that default to 0 when unset.
         */
        public static class CartAdd {
            /**
             * cfId : 30
             * cfTitle : kj1520160664
             * sizeName : K
             * sizeId : 8
             * price : 1024
             * num : 2
             */
            private String cfId;
            private String cfTitle;
            /**
             * Missing from the sample field list; it stays null unless setCfDesignSketch is
             * called.
             */
            private String cfDesignSketch;
            private String sizeName;
            private int sizeId;
            /**
             * An int, so a price like the sample's 1024 is a whole number; nothing here multiplies
             * it by num.
             */
            private int price;
            private int num;

            public void setCfId(String cfId) {
                this.cfId = cfId;
            }

            public void setCfTitle(String cfTitle) {
                this.cfTitle = cfTitle;
            }

            public void setCfDesignSketch(String cfDesignSketch) {
                this.cfDesignSketch = cfDesignSketch;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public String getCfId() {
                return cfId;
            }

            public String getCfTitle() {
                return cfTitle;
            }

            public String getCfDesignSketch() {
                return cfDesignSketch;
            }

            public String getSizeName() {
                return sizeName;
            }

            public void setSizeId(int sizeId) {
                this.sizeId = sizeId;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getSizeId() {
                return sizeId;
            }

            public int getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

        }
    }
}
