/*
 * Holds one order-detail reply as plain data. The outer object carries three nested parts: a
 * delivery address, logistics tracking with its list of trace steps, and the order record. Every
 * part has plain setters and getters and no logic, and values stay at Java defaults (null, 0,
 * false) until a setter runs, so readers must handle null parts and null strings. Only the
 * logistics part and its trace entries implement Parcelable, so a tracking result can be handed
 * between Android components on its own, while the address and order parts cannot go into a
 * Parcel. The sample JSON in the comments shows the key names the fields mirror.
 */
package com.melrelio.yi.yimama.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

public class OrderDetailRes extends BaseResponse {

    /**
     * logisticsInfo : {"EBusinessID":"","LogisticCode":"","Reason":"","ShipperCode":"","Success":false,"Traces":[]}
     * order : {"addressId":0,"bizType":null,"cfId":0,"cfNum":"","cfPicture":"","cfTitle":"","comment":0,"deliveryCompany":0,"deliveryCompanyName":"","deliveryNum":null,"deliveryTime":"","evaluate":"","id":0,"num":0,"orderId":"","orderSta":0,"pay":"","payTime":"","payType":null,"price":0,"raise":"","receiptTime":"","remark":"","sizeId":0,"sizeName":"","stime":"","total":0,"tradeId":null,"userId":0,"userName":""}
     */

    private AddressInfoEntity addressInfo;
    /**
     * Kept as its own Parcelable type, so it can be passed on by itself, for example in an Intent
     * extra, without the rest of the reply.
     */
    private LogisticsInfoEntity logisticsInfo;
    /**
     * Null until setOrder runs; getOrder returns the stored reference, so changes made through it
     * show up in this reply.
     */
    private OrderEntity order;

    public void setAddressInfo(AddressInfoEntity addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setLogisticsInfo(LogisticsInfoEntity logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }

    /**
     * Returns null until setAddressInfo runs, so callers must check before reading the address
     * fields.
     */
    public AddressInfoEntity getAddressInfo() {
        return addressInfo;
    }

    public LogisticsInfoEntity getLogisticsInfo() {
        return logisticsInfo;
    }

    public OrderEntity getOrder() {
        return order;
    }

    /**
     * Three strings for the delivery contact, all null until set; it is neither Parcelable nor
     * Serializable, so it travels only inside this reply object.
     */
    public static class AddressInfoEntity {

        private String address;
        private String userName;
        private String userPhone;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }

    /**
     * Field names start with capitals to match the capitalized keys in the sample below, and the
     * accessors keep that spelling after get, set or is.
     */
    public static class LogisticsInfoEntity implements Parcelable {
        /**
         * EBusinessID :
         * LogisticCode :
         * Reason :
         * ShipperCode :
         * Success : false
         * Traces : []
         */

        private String LogisticCode;
        private String ShipperCode;
        private String ShipperName;
        private String State;
        /**
         * Defaults to false, so an entity built with the no-arg constructor reports failure until
         * setSuccess(true) is called.
         */
        private boolean Success;
        /**
         * May be null; writeTypedList and createTypedArrayList carry a null list through a Parcel
         * as null, not as an empty list.
         */
        private List<TracesEntity> Traces;

        public void setLogisticCode(String LogisticCode) {
            this.LogisticCode = LogisticCode;
        }

        public void setShipperCode(String ShipperCode) {
            this.ShipperCode = ShipperCode;
        }

        public void setShipperName(String ShipperName) {
            this.ShipperName = ShipperName;
        }

        public void setState(String State) {
            this.State = State;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        public void setTraces(List<TracesEntity> Traces) {
            this.Traces = Traces;
        }

        public String getLogisticCode() {
            return LogisticCode;
        }

        public String getShipperCode() {
            return ShipperCode;
        }

        public String getShipperName() {
            return ShipperName;
        }

        public String getState() {
            return State;
        }

        public boolean isSuccess() {
            return Success;
        }

        public List<TracesEntity> getTraces() {
            return Traces;
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
         * is written out to keep new LogisticsInfoEntity() compiling.
         */
        public LogisticsInfoEntity() {
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors; only strings, one byte and a typed
            // list are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor exactly:
            // LogisticCode, ShipperCode, ShipperName, State, Success, then Traces. A field added to one
            // side has to go into the other at the same position, or every later value is read
            // into the wrong field.
            dest.writeString(this.LogisticCode);
            dest.writeString(this.ShipperCode);
            dest.writeString(this.ShipperName);
            dest.writeString(this.State);
            // The boolean goes in as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.Success ? (byte) 1 : (byte) 0);
            // Each trace is written through TracesEntity.writeToParcel; a null list is written as
            // a marker that reads back as null.
            dest.writeTypedList(this.Traces);
        }

        /**
         * Reached through CREATOR.createFromParcel; it reads the values back in the same order
         * writeToParcel wrote them.
         */
        protected LogisticsInfoEntity(Parcel in) {
            this.LogisticCode = in.readString();
            this.ShipperCode = in.readString();
            this.ShipperName = in.readString();
            this.State = in.readString();
            this.Success = in.readByte() != 0;
            // Rebuilds every element with TracesEntity.CREATOR and returns a new ArrayList, or
            // null when a null list was written.
            this.Traces = in.createTypedArrayList(TracesEntity.CREATOR);
        }

        /**
         * Android looks up a public static field named exactly CREATOR to rebuild the object, so
         * renaming it breaks unparceling.
         */
        public static final Parcelable.Creator<LogisticsInfoEntity> CREATOR = new Parcelable.Creator<LogisticsInfoEntity>() {
            @Override
            public LogisticsInfoEntity createFromParcel(Parcel source) {
                return new LogisticsInfoEntity(source);
            }

            @Override
            public LogisticsInfoEntity[] newArray(int size) {
                // Returns an array of the requested size filled with null; the framework fills the
                // slots itself.
                return new LogisticsInfoEntity[size];
            }
        };

        /**
         * One tracking step of two strings; it is Parcelable so that the outer Traces list can be
         * written with writeTypedList.
         */
        public static class TracesEntity implements Parcelable {

            private String AcceptStation;
            private String AcceptTime;

            public TracesEntity() {
            }

            public void setAcceptStation(String AcceptStation) {
                this.AcceptStation = AcceptStation;
            }

            public void setAcceptTime(String AcceptTime) {
                this.AcceptTime = AcceptTime;
            }

            public String getAcceptStation() {
                return AcceptStation;
            }

            public String getAcceptTime() {
                return AcceptTime;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes AcceptStation and then AcceptTime; the Parcel constructor reads them in
                // this same order, so the two methods must change together.
                dest.writeString(this.AcceptStation);
                dest.writeString(this.AcceptTime);
            }

            protected TracesEntity(Parcel in) {
                this.AcceptStation = in.readString();
                this.AcceptTime = in.readString();
            }

            /**
             * Used by the outer createTypedArrayList call to rebuild each trace.
             */
            public static final Creator<TracesEntity> CREATOR = new Creator<TracesEntity>() {
                @Override
                public TracesEntity createFromParcel(Parcel source) {
                    return new TracesEntity(source);
                }

                @Override
                public TracesEntity[] newArray(int size) {
                    return new TracesEntity[size];
                }
            };
        }
    }

    /**
     * Plain order record that mixes int, long, String and Object fields; none of its setters check
     * or convert their values.
     */
    public static class OrderEntity {


        /**
         * addressId : 0
         * bizType : null
         * cfId : 0
         * cfNum :
         * cfPicture :
         * cfTitle :
         * comment : 0
         * deliveryCompany : 0
         * deliveryCompanyName :
         * deliveryNum : null
         * deliveryTime :
         * evaluate :
         * id : 0
         * num : 0
         * orderId :
         * orderSta : 0
         * pay :
         * payTime :
         * payType : null
         * price : 0
         * raise :
         * receiptTime :
         * remark :
         * sizeId : 0
         * sizeName :
         * stime :
         * total : 0
         * tradeId : null
         * userId : 0
         * userName :
         */

        private int addressId;
        private String bizType;
        private int cfId;
        private String cfNum;
        private String cfPicture;
        private String cfTitle;
        private int comment;
        private int deliveryCompany;
        private String deliveryCompanyName;
        private String deliveryNum;
        private String deliveryTime;
        /**
         * Declared as Object, so any value type can be stored; readers must test the runtime type
         * before casting. The same holds for payTime, payType, raise and receiptTime, and the
         * sample shows empty strings or null for these keys.
         */
        private Object evaluate;
        private int id;
        private int num;
        private String orderId;
        private int orderSta;
        private String pay;
        private Object payTime;
        private Object payType;
        private int price;
        private Object raise;
        private Object receiptTime;
        private int sizeId;
        private String sizeName;
        private String stime;
        private int total;
        /**
         * A String, null in the sample, so getTradeId may return null.
         */
        private String tradeId;
        private int userId;
        private String userName;
        private String remark;
        /**
         * A long, while price and total are int, so arithmetic that mixes them widens to long:
         * price 1999 minus couponPrice 500L gives the long 1499.
         */
        private long couponPrice;

        public long getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(long couponPrice) {
            this.couponPrice = couponPrice;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setCfId(int cfId) {
            this.cfId = cfId;
        }

        public void setCfNum(String cfNum) {
            this.cfNum = cfNum;
        }

        public void setCfPicture(String cfPicture) {
            this.cfPicture = cfPicture;
        }

        public void setCfTitle(String cfTitle) {
            this.cfTitle = cfTitle;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public void setDeliveryCompany(int deliveryCompany) {
            this.deliveryCompany = deliveryCompany;
        }

        public void setDeliveryCompanyName(String deliveryCompanyName) {
            this.deliveryCompanyName = deliveryCompanyName;
        }

        public void setDeliveryNum(String deliveryNum) {
            this.deliveryNum = deliveryNum;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public void setEvaluate(Object evaluate) {
            this.evaluate = evaluate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderSta(int orderSta) {
            this.orderSta = orderSta;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        public void setPayType(Object payType) {
            this.payType = payType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRaise(Object raise) {
            this.raise = raise;
        }

        public void setReceiptTime(Object receiptTime) {
            this.receiptTime = receiptTime;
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

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getAddressId() {
            return addressId;
        }

        public String getBizType() {
            return bizType;
        }

        public int getCfId() {
            return cfId;
        }

        public String getCfNum() {
            return cfNum;
        }

        public String getCfPicture() {
            return cfPicture;
        }

        public String getCfTitle() {
            return cfTitle;
        }

        public int getComment() {
            return comment;
        }

        public int getDeliveryCompany() {
            return deliveryCompany;
        }

        public String getDeliveryCompanyName() {
            return deliveryCompanyName;
        }

        public String getDeliveryNum() {
            return deliveryNum;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public Object getEvaluate() {
            return evaluate;
        }

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderSta() {
            return orderSta;
        }

        public String getPay() {
            return pay;
        }

        public Object getPayTime() {
            return payTime;
        }

        public Object getPayType() {
            return payType;
        }

        public int getPrice() {
            return price;
        }

        public Object getRaise() {
            return raise;
        }

        public Object getReceiptTime() {
            return receiptTime;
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

        public int getTotal() {
            return total;
        }

        public String getTradeId() {
            return tradeId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
