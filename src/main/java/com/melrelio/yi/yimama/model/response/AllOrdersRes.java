/*
 * Models a paged order listing: the response wraps one CfListEntity that carries paging counters
 * and flags next to a list of DataListEntity rows. The paging fields are only stored and returned,
 * and nothing here computes one from another, so hasNext, totalPage and the rest are only as
 * consistent as whatever set them. Each DataListEntity row is Parcelable: writeToParcel writes it
 * and the protected Parcel constructor, through CREATOR, rebuilds it, so both must keep the same
 * field order. Rows also provide a readable toString for logging.
 */
package com.melrelio.yi.yimama.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Adds a single CfListEntity to BaseResponse. It is null until set, so a caller that reads
 * getCfList().getDataList() must handle both levels being null.
 */
public class AllOrdersRes extends BaseResponse {

    /**
     * Held by reference; replacing it with setCfList swaps the whole page, rows and paging fields
     * together.
     */
    private CfListEntity cfList;

    public void setCfList(CfListEntity cfList) {
        this.cfList = cfList;
    }

    public CfListEntity getCfList() {
        return cfList;
    }

    /**
     * Not Parcelable, unlike its rows, so only individual DataListEntity objects, not a whole page
     * with its paging state, can pass through a Parcel.
     */
    public static class CfListEntity {

        /**
         * Fields typed Object keep whatever value the setter received, so callers must check the
         * runtime type before casting.
         */
        private Object dataListPlainContent;
        private Object dataListPlus;
        private Object dataMapPlus;
        /**
         * Every int and boolean field defaults to 0 or false when never set, and a caller cannot
         * tell that apart from a real zero count or a real false flag.
         */
        private int dataMode;
        private Object dataSingle;
        private Object error;
        private int fuzzPagination;
        private boolean hasError;
        private boolean hasFirstPage;
        private boolean hasLastPage;
        private boolean hasNext;
        private boolean hasPrevious;
        /**
         * The page numbers are independent fields; for example, setting pageNo to 3 does not
         * update nextPageNo or previousPageNo, so a caller that changes one must set the related
         * ones too.
         */
        private int lastPageNo;
        private int nextPageNo;
        private Object orders;
        private int pageNo;
        private int pageSize;
        private int previousPageNo;
        private int reqPageNo;
        /**
         * The index and offset values are stored exactly as given, with no bounds checks against
         * totalRs or pageSize.
         */
        private int rsIndexFrom;
        private int rsIndexTo;
        private int rsOffset;
        private Object timestamp;
        private Object timestampLong;
        /**
         * totalPage and totalRs are not tied to each other or to dataList's size here; the row
         * count of the current page comes only from getDataList().
         */
        private int totalPage;
        private int totalRs;
        private int viewEnd;
        private int viewStart;
        /**
         * Declared last but holds the actual rows, stored by reference without a copy; it is null
         * until setDataList is called.
         */
        private List<DataListEntity> dataList;



        public void setDataListPlainContent(Object dataListPlainContent) {
            this.dataListPlainContent = dataListPlainContent;
        }

        public void setDataListPlus(Object dataListPlus) {
            this.dataListPlus = dataListPlus;
        }

        public void setDataMapPlus(Object dataMapPlus) {
            this.dataMapPlus = dataMapPlus;
        }

        public void setDataMode(int dataMode) {
            this.dataMode = dataMode;
        }

        public void setDataSingle(Object dataSingle) {
            this.dataSingle = dataSingle;
        }

        public void setError(Object error) {
            this.error = error;
        }

        public void setFuzzPagination(int fuzzPagination) {
            this.fuzzPagination = fuzzPagination;
        }

        public void setHasError(boolean hasError) {
            this.hasError = hasError;
        }

        public void setHasFirstPage(boolean hasFirstPage) {
            this.hasFirstPage = hasFirstPage;
        }

        public void setHasLastPage(boolean hasLastPage) {
            this.hasLastPage = hasLastPage;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public void setHasPrevious(boolean hasPrevious) {
            this.hasPrevious = hasPrevious;
        }

        public void setLastPageNo(int lastPageNo) {
            this.lastPageNo = lastPageNo;
        }

        public void setNextPageNo(int nextPageNo) {
            this.nextPageNo = nextPageNo;
        }

        public void setOrders(Object orders) {
            this.orders = orders;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPreviousPageNo(int previousPageNo) {
            this.previousPageNo = previousPageNo;
        }

        public void setReqPageNo(int reqPageNo) {
            this.reqPageNo = reqPageNo;
        }

        public void setRsIndexFrom(int rsIndexFrom) {
            this.rsIndexFrom = rsIndexFrom;
        }

        public void setRsIndexTo(int rsIndexTo) {
            this.rsIndexTo = rsIndexTo;
        }

        public void setRsOffset(int rsOffset) {
            this.rsOffset = rsOffset;
        }

        public void setTimestamp(Object timestamp) {
            this.timestamp = timestamp;
        }

        public void setTimestampLong(Object timestampLong) {
            this.timestampLong = timestampLong;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTotalRs(int totalRs) {
            this.totalRs = totalRs;
        }

        public void setViewEnd(int viewEnd) {
            this.viewEnd = viewEnd;
        }

        public void setViewStart(int viewStart) {
            this.viewStart = viewStart;
        }

        public void setDataList(List<DataListEntity> dataList) {
            this.dataList = dataList;
        }

        public Object getDataListPlainContent() {
            return dataListPlainContent;
        }

        public Object getDataListPlus() {
            return dataListPlus;
        }

        public Object getDataMapPlus() {
            return dataMapPlus;
        }

        public int getDataMode() {
            return dataMode;
        }

        public Object getDataSingle() {
            return dataSingle;
        }

        public Object getError() {
            return error;
        }

        public int getFuzzPagination() {
            return fuzzPagination;
        }

        /**
         * Boolean getters use the is-prefix on fields that are already named hasX, which gives
         * names such as isHasError and isHasNext.
         */
        public boolean isHasError() {
            return hasError;
        }

        public boolean isHasFirstPage() {
            return hasFirstPage;
        }

        public boolean isHasLastPage() {
            return hasLastPage;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public boolean isHasPrevious() {
            return hasPrevious;
        }

        public int getLastPageNo() {
            return lastPageNo;
        }

        public int getNextPageNo() {
            return nextPageNo;
        }

        public Object getOrders() {
            return orders;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPreviousPageNo() {
            return previousPageNo;
        }

        public int getReqPageNo() {
            return reqPageNo;
        }

        public int getRsIndexFrom() {
            return rsIndexFrom;
        }

        public int getRsIndexTo() {
            return rsIndexTo;
        }

        public int getRsOffset() {
            return rsOffset;
        }

        public Object getTimestamp() {
            return timestamp;
        }

        public Object getTimestampLong() {
            return timestampLong;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRs() {
            return totalRs;
        }

        public int getViewEnd() {
            return viewEnd;
        }

        public int getViewStart() {
            return viewStart;
        }

        /**
         * Returns the stored list itself, so adding or removing rows through it changes this page.
         */
        public List<DataListEntity> getDataList() {
            return dataList;
        }

        /**
         * One order row, built either empty through the public constructor and setters or from a
         * Parcel. Time and amount fields such as cfEndTime, remainTime and couponPrice are longs,
         * while price is kept as a String and must be parsed before arithmetic.
         */
        public static class DataListEntity implements Parcelable{


            private long cfEndTime;
            private String cfPicture;
            private int cfSta;
            private String cfTitle;
            private int num;
            private String orderId;
            private int orderSta;
            private String price;
            private String sizeName;
            private int total;
            private long id;//拼团id
            private String cfNum;//团号，该团该属性一样
            private String tradeId;//订单号
            private long remainTime;//剩余时间

            private int position;//查看进度中，该会员的进度
            private long couponPrice;//该会员的已优惠金额


            /**
             * Builds a debug string that wraps each String field in single quotes and prints
             * numbers bare. For example, a null cfTitle shows as cfTitle='null', so a missing
             * title and the literal text null look the same in logs.
             */
            @Override
            public String toString() {
                return "DataListEntity{" +
                        "cfEndTime=" + cfEndTime +
                        ", cfPicture='" + cfPicture + '\'' +
                        ", cfSta=" + cfSta +
                        ", cfTitle='" + cfTitle + '\'' +
                        ", cfNum='" + cfNum + '\'' +
                        ", num=" + num +
                        ", orderId='" + orderId + '\'' +
                        ", tradeId='" + tradeId + '\'' +
                        ", orderSta=" + orderSta +
                        ", price='" + price + '\'' +
                        ", sizeName='" + sizeName + '\'' +
                        ", total=" + total +
                        ", id=" + id +
                        ", remainTime=" + remainTime +
                        ", position=" + position +
                        ", couponPrice=" + couponPrice +
                        '}';
            }

            /**
             * Reads cfUserId, which is declared further down the class; Java lets methods use a
             * field wherever in the class it is declared.
             */
            public long getCfUserId() {
                return cfUserId;
            }

            public void setCfUserId(long cfUserId) {
                this.cfUserId = cfUserId;
            }

            /**
             * Returns the long as stored, with no unit conversion or rounding applied here.
             */
            public long getCouponPrice() {
                return couponPrice;
            }

            public void setCouponPrice(long couponPrice) {
                this.couponPrice = couponPrice;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            /**
             * Backing field for getCfUserId and setCfUserId above; it reads as 0 until set.
             */
            private long cfUserId;

            /**
             * Returns the stored value unchanged; nothing here counts it down, so callers that
             * show a countdown must work it out themselves.
             */
            public long getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(long remainTime) {
                this.remainTime = remainTime;
            }

            public String getTradeId() {
                return tradeId;
            }

            public void setTradeId(String tradeId) {
                this.tradeId = tradeId;
            }

            public String getCfNum() {
                return cfNum;
            }

            public void setCfNum(String cfNum) {
                this.cfNum = cfNum;
            }

            public void setCfEndTime(long cfEndTime) {
                this.cfEndTime = cfEndTime;
            }

            public void setCfPicture(String cfPicture) {
                this.cfPicture = cfPicture;
            }

            public void setCfSta(int cfSta) {
                this.cfSta = cfSta;
            }

            public void setCfTitle(String cfTitle) {
                this.cfTitle = cfTitle;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderSta(int orderSta) {
                this.orderSta = orderSta;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSizeName(String sizeName) {
                this.sizeName = sizeName;
            }

            public void setTotal(int total) {
                this.total = total;
            }



            public long getCfEndTime() {
                return cfEndTime;
            }

            public String getCfPicture() {
                return cfPicture;
            }

            public int getCfSta() {
                return cfSta;
            }

            public String getCfTitle() {
                return cfTitle;
            }

            /**
             * num and total are separate ints with no relation enforced between them here.
             */
            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getOrderSta() {
                return orderSta;
            }

            public String getPrice() {
                return price;
            }

            public String getSizeName() {
                return sizeName;
            }

            public int getTotal() {
                return total;
            }

            /**
             * id is a long, so ids wider than the int range fit without overflow.
             */
            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            /**
             * Returns 0 because no field is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes eleven values in a fixed order of longs, ints and strings, beginning with
             * cfEndTime and ending with id, both written as longs. The protected constructor must
             * read the same types in the same sequence, and flags is ignored.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.cfEndTime);
                dest.writeString(this.cfPicture);
                dest.writeInt(this.cfSta);
                dest.writeString(this.cfTitle);
                dest.writeInt(this.num);
                dest.writeString(this.orderId);
                dest.writeInt(this.orderSta);
                dest.writeString(this.price);
                dest.writeString(this.sizeName);
                dest.writeInt(this.total);
                dest.writeLong(this.id);
            }

            /**
             * Explicit no-argument constructor, required because declaring the Parcel constructor
             * removes the implicit one; fields start at 0, false or null.
             */
            public DataListEntity() {
            }

            /**
             * Reads back in writeToParcel's order. For example, the third value is cfSta via
             * readInt and the fourth is cfTitle via readString, so a new write inserted anywhere
             * needs a matching read at the same position. Fields outside this sequence keep their
             * Java defaults, 0 or null, on the rebuilt object.
             */
            protected DataListEntity(Parcel in) {
                this.cfEndTime = in.readLong();
                this.cfPicture = in.readString();
                this.cfSta = in.readInt();
                this.cfTitle = in.readString();
                this.num = in.readInt();
                this.orderId = in.readString();
                this.orderSta = in.readInt();
                this.price = in.readString();
                this.sizeName = in.readString();
                this.total = in.readInt();
                this.id = in.readLong();
            }

            /**
             * Android finds this CREATOR field by name when unparceling; createFromParcel
             * delegates to the protected constructor, and newArray returns an array of nulls of
             * the given size.
             */
            public static final Creator<DataListEntity> CREATOR = new Creator<DataListEntity>() {
                @Override
                public DataListEntity createFromParcel(Parcel source) {
                    return new DataListEntity(source);
                }

                @Override
                public DataListEntity[] newArray(int size) {
                    return new DataListEntity[size];
                }
            };
        }
    }
}
