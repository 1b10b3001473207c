/*
 * Models a reply whose payload is the string mdata, and declares a nested Product type describing
 * one item with title, price, designer and image fields. MaterRes never refers to Product, so
 * turning mdata into Product objects is a separate step. All members are plain accessors.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

public class MaterRes extends BaseResponse {
    /**
     * This field belongs to MaterRes alone. Because the accessors below override those of
     * BaseResponse, any call to setMdata or getMdata on a MaterRes, even through a BaseResponse
     * reference, reads and writes this field.
     */
    private String mdata;

    @Override
    public void setMdata(String mdata) {
        this.mdata = mdata;
    }

    @Override
    public String getMdata() {
        return mdata;
    }


    public static class Product {
        private String title;
        private String description;
        private long designerId;
        private long id;
        private String userNickname;
        /**
         * price and sorderamount are ints stored as set, with no check on sign or range, and both
         * read 0 when unset.
         */
        private int price;
        private int sorderamount;
        private String designerNum;
        /**
         * msta, dsta and time are free-form strings; nothing here parses or checks them.
         */
        private String msta;
        private String dsta;
        private String time;
        private String frontPic;
        private String backPic;
        private String behindPic;

        public void setBehindPic(String behindPic) {
            this.behindPic = behindPic;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDesignerNum(String designerNum) {
            this.designerNum = designerNum;
        }

        public void setDsta(String dsta) {
            this.dsta = dsta;
        }

        public void setFrontPic(String frontPic) {
            this.frontPic = frontPic;
        }

        public void setBackPic(String backPic) {
            this.backPic = backPic;
        }

        public void setMsta(String msta) {
            this.msta = msta;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setSorderamount(int sorderamount) {
            this.sorderamount = sorderamount;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getBehindPic() {
            return behindPic;
        }

        public String getDescription() {
            return description;
        }

        public String getDesignerNum() {
            return designerNum;
        }

        public String getDsta() {
            return dsta;
        }

        public String getFrontPic() {
            return frontPic;
        }

        public String getBackPic() {
            return backPic;
        }

        /**
         * designerId and id are longs while price stays an int, so they are not interchangeable
         * without a cast.
         */
        public long getDesignerId() {
            return designerId;
        }

        public void setDesignerId(long designerId) {
            this.designerId = designerId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getMsta() {
            return msta;
        }

        public int getPrice() {
            return price;
        }

        public int getSorderamount() {
            return sorderamount;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getUserNickname() {
            return userNickname;
        }
    }
}
