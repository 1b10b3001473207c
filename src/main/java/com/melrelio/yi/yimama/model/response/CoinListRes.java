/*
 * Carries a list of cashout record entries. Each entry describes one cashout with buyer details,
 * amounts, a fee, order totals, payment fields, a status and string timestamps. The outer response
 * only stores the list, and each entry is a plain holder filled through setters and read through
 * getters, with no validation, conversion or Parcelable support.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Adds cashoutRecordList to BaseResponse; it is null until set and is stored without copying.
 */
public class CoinListRes extends BaseResponse {

    private List<CashoutRecordListEntity> cashoutRecordList;

    public void setCashoutRecordList(List<CashoutRecordListEntity> cashoutRecordList) {
        this.cashoutRecordList = cashoutRecordList;
    }

    public List<CashoutRecordListEntity> getCashoutRecordList() {
        return cashoutRecordList;
    }

    /**
     * Numeric types differ by field: cashoutCount is a double, cashoutFee and the counts are ints,
     * and orderTotalSum and paymentnum are Strings. Combining them in arithmetic therefore needs
     * explicit parsing or conversion first.
     */
    public static class CashoutRecordListEntity {

        private String addressid;
        private String auditid;
        private String bizServiceType;
        private String bizType;
        private String buyerAlipayaccount;
        private String buyerMobile;
        /**
         * int, so an unset buyer id reads as 0.
         */
        private int buyerUserid;
        private String buyerUsername;
        /**
         * A double, so decimal amounts are binary approximations; for example, 0.1 + 0.2 evaluates
         * to 0.30000000000000004, which matters when amounts are summed or compared for equality.
         */
        private double cashoutCount;
        /**
         * int, so only whole-number fees fit, and an unset fee reads as 0.
         */
        private int cashoutFee;
        /**
         * Timestamps are kept as raw text, and nothing here parses or orders them.
         */
        private String clearTime;
        private String createTime;
        private String modifyTime;
        private int orderTotalNumber;
        /**
         * Kept as a String, unlike orderTotalNumber, so it must be parsed before arithmetic;
         * parsing null or non-numeric text throws an exception.
         */
        private String orderTotalSum;
        private String orderid;
        private String outTradeNo;
        private String payWay;
        private String paymentTitle;
        private String paymentnum;
        private String remark;
        /**
         * The status is text, so comparisons must use equals rather than ==, and a null status
         * must be handled first.
         */
        private String sta;
        private String xuid;

        public void setAddressid(String addressid) {
            this.addressid = addressid;
        }

        public void setAuditid(String auditid) {
            this.auditid = auditid;
        }

        public void setBizServiceType(String bizServiceType) {
            this.bizServiceType = bizServiceType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setBuyerAlipayaccount(String buyerAlipayaccount) {
            this.buyerAlipayaccount = buyerAlipayaccount;
        }

        public void setBuyerMobile(String buyerMobile) {
            this.buyerMobile = buyerMobile;
        }

        public void setBuyerUserid(int buyerUserid) {
            this.buyerUserid = buyerUserid;
        }

        public void setBuyerUsername(String buyerUsername) {
            this.buyerUsername = buyerUsername;
        }

        public void setCashoutCount(double cashoutCount) {
            this.cashoutCount = cashoutCount;
        }

        public void setCashoutFee(int cashoutFee) {
            this.cashoutFee = cashoutFee;
        }

        public void setClearTime(String clearTime) {
            this.clearTime = clearTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setOrderTotalNumber(int orderTotalNumber) {
            this.orderTotalNumber = orderTotalNumber;
        }

        public void setOrderTotalSum(String orderTotalSum) {
            this.orderTotalSum = orderTotalSum;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public void setPaymentTitle(String paymentTitle) {
            this.paymentTitle = paymentTitle;
        }

        public void setPaymentnum(String paymentnum) {
            this.paymentnum = paymentnum;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSta(String sta) {
            this.sta = sta;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getAddressid() {
            return addressid;
        }

        public String getAuditid() {
            return auditid;
        }

        public String getBizServiceType() {
            return bizServiceType;
        }

        public String getBizType() {
            return bizType;
        }

        public String getBuyerAlipayaccount() {
            return buyerAlipayaccount;
        }

        public String getBuyerMobile() {
            return buyerMobile;
        }

        public int getBuyerUserid() {
            return buyerUserid;
        }

        public String getBuyerUsername() {
            return buyerUsername;
        }

        /**
         * Returns the stored double unchanged; no rounding is applied here, so formatting to a
         * fixed number of decimals is up to the caller.
         */
        public double getCashoutCount() {
            return cashoutCount;
        }

        public int getCashoutFee() {
            return cashoutFee;
        }

        public String getClearTime() {
            return clearTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public int getOrderTotalNumber() {
            return orderTotalNumber;
        }

        /**
         * Returns the raw text as set, which may be null if the field was never filled.
         */
        public String getOrderTotalSum() {
            return orderTotalSum;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getPaymentTitle() {
            return paymentTitle;
        }

        public String getPaymentnum() {
            return paymentnum;
        }

        public String getRemark() {
            return remark;
        }

        public String getSta() {
            return sta;
        }

        public String getXuid() {
            return xuid;
        }
    }
}
