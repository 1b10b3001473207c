/*
 * Models a response that extends BaseResponse with a string page value, and defines a static
 * nested DesignList wrapping a list of Product entries. As in DesignerRes, the nested class is not
 * a field of the response, so the list is created and filled on its own. Because DesignerRes also
 * has a DesignList, code that uses both must qualify this one as DgProductRes.DesignList. Every
 * member is a getter or setter that stores or returns the value unchanged.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class DgProductRes extends BaseResponse {

    private String page;


    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public static class DesignList {

        /**
         * getDataList returns the stored list itself, not a copy. The list stays null until
         * setDataList is called.
         */
        private List<Product> dataList;

        public List<Product> getDataList() {
            return dataList;
        }

        public void setDataList(List<Product> dataList) {
            this.dataList = dataList;
        }

        /**
         * Product mixes types: id and designerId are long, price and sorderamount are int, and all
         * other fields, including dsta and msta, are Strings. Unset numbers read as 0 and unset
         * Strings as null.
         */
        public static class Product {
            /**
             * behindPic and backPic are two separate fields with their own accessors. Setting one
             * leaves the other untouched, so readers must pick the one their data source fills.
             */
            private String behindPic;
            private String description;
            private String designerNum;
            private String dsta;
            private String frontPic;
            private String backPic;
            private long id;
            private String msta;
            /**
             * price is an int, so values above Integer.MAX_VALUE cannot be held. No unit
             * conversion or rounding happens here.
             */
            private int price;
            private int sorderamount;
            private String time;
            private String title;
            private String userNickname;
            /**
             * designerId is a long set only through setDesignerId. designerNum is a separate
             * String field, and setting one does not change the other.
             */
            private long designerId;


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
}
