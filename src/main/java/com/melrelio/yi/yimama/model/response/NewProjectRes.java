/*
 * Models a reply that carries a typed list of NewProjectResdata entries directly, unlike
 * ForumListRes and ListFollowRes, which hold their lists as strings. Each entry is a plain record
 * of project and designer fields with getters and setters and no checks.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class NewProjectRes extends BaseResponse {
    /**
     * Null until setDataList is called; the getter returns this same list, so edits made through
     * it are seen here.
     */
    private List<NewProjectResdata> dataList;

    public List<NewProjectResdata> getDataList() {
        return dataList;
    }

    public void setDataList(List<NewProjectResdata> dataList) {
        this.dataList = dataList;
    }

    public static class NewProjectResdata {
        private String avatarImg;         //头像图片地址
        private String cfName;//项目名称
        private String cfNum;//项目编码
        /**
         * num and payNum are ints that read 0 until set, and nothing ties one to the other.
         */
        private int num;
        private int payNum;
        /**
         * A long, unlike the int price of MaterRes.Product, so moving a value from here into that
         * field needs a narrowing cast, and values above 2147483647 do not fit.
         */
        private long price;//价格
        private String rebkpic;//项目封面图片
        private long userId;//设计师编号
        private String userNick;//昵称

        public String getAvatarImg() {
            return avatarImg;
        }

        public void setAvatarImg(String avatarImg) {
            this.avatarImg = avatarImg;
        }

        public String getCfNum() {
            return cfNum;
        }

        public void setCfNum(String cfNum) {
            this.cfNum = cfNum;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getCfName() {
            return cfName;
        }

        public void setCfName(String cfName) {
            this.cfName = cfName;
        }

        public String getRebkpic() {
            return rebkpic;
        }

        public void setRebkpic(String rebkpic) {
            this.rebkpic = rebkpic;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPayNum() {
            return payNum;
        }

        public void setPayNum(int payNum) {
            this.payNum = payNum;
        }
    }
}
