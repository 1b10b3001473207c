/*
 * Holds a response whose payload is a list of address entries. Each entry carries location names
 * and their codes, a contact name and phone numbers, string timestamps and two integer ids.
 * AddressListEntity implements Android's Parcelable, so one entry can be put into an Intent or
 * Bundle and rebuilt elsewhere. writeToParcel flattens its fields in a fixed order, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * outer class only stores and returns the list and adds no checks of its own.
 */
package com.melrelio.yi.yimama.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * Extends BaseResponse, so whatever that base declares comes along; this subclass adds only the
 * address list, which stays null until setAddressList is called.
 */
public class AddressRes extends BaseResponse {

    /**
     * Stored as given, without a copy, so a caller that later changes the list it passed in or got
     * back also changes what this response holds.
     */
    private List<AddressListEntity> addressList;

    public void setAddressList(List<AddressListEntity> addressList) {
        this.addressList = addressList;
    }

    public List<AddressListEntity> getAddressList() {
        return addressList;
    }

    /**
     * Each entry is a plain mutable holder: nothing here validates phone numbers, codes or
     * timestamps, and the two int ids read as 0 when they were never set.
     */
    public static class AddressListEntity implements Parcelable{

        private String address;
        private String areaCode;
        private String areaname;
        private String city;
        private String cityCode;
        private String createTime;
        /**
         * Kept as a String rather than a boolean, so callers must compare its text themselves to
         * decide whether an entry is the default one.
         */
        private String defaultdeliveraddress;
        private int deliveryid;
        private String fullname;
        private String mobilephone;
        private String modifyTime;
        private String operateType;
        private String phone;
        private String postCode;
        private String prov;
        private String provCode;
        private int userid;
        private String xuid;

        /**
         * Needed alongside the Parcel constructor, because declaring that constructor removes
         * Java's implicit no-argument one; this keeps plain construction followed by setters
         * possible.
         */
        public AddressListEntity() {

        }



        public void setAddress(String address) {
            this.address = address;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDefaultdeliveraddress(String defaultdeliveraddress) {
            this.defaultdeliveraddress = defaultdeliveraddress;
        }

        public void setDeliveryid(int deliveryid) {
            this.deliveryid = deliveryid;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public void setProv(String prov) {
            this.prov = prov;
        }

        public void setProvCode(String provCode) {
            this.provCode = provCode;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setXuid(String xuid) {
            this.xuid = xuid;
        }

        public String getAddress() {
            return address;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDefaultdeliveraddress() {
            return defaultdeliveraddress;
        }

        public int getDeliveryid() {
            return deliveryid;
        }

        public String getFullname() {
            return fullname;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public Object getOperateType() {
            return operateType;
        }

        public Object getPhone() {
            return phone;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getProv() {
            return prov;
        }

        public String getProvCode() {
            return provCode;
        }

        public int getUserid() {
            return userid;
        }

        public String getXuid() {
            return xuid;
        }


        /**
         * Returns 0 because no field is a file descriptor, which is the only case where Parcelable
         * asks for a nonzero flag.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            dest.writeString(this.areaCode);
            dest.writeString(this.areaname);
            dest.writeString(this.city);
            dest.writeString(this.cityCode);
            dest.writeString(this.createTime);
            dest.writeString(this.defaultdeliveraddress);
            dest.writeInt(this.deliveryid);
            dest.writeString(this.fullname);
            dest.writeString(this.mobilephone);
            dest.writeString(this.modifyTime);
            dest.writeString(this.operateType);
            dest.writeString(this.phone);
            dest.writeString(this.postCode);
            dest.writeString(this.prov);
            dest.writeString(this.provCode);
            dest.writeInt(this.userid);
            dest.writeString(this.xuid);
        }

        /**
         * Must read exactly what writeToParcel wrote, in the same sequence. For example,
         * deliveryid is the eighth value and is read with readInt; reading it with readString
         * instead would misread the stream and shift every later field. A null string written by
         * writeString comes back as null.
         */
        protected AddressListEntity(Parcel in) {
            this.address = in.readString();
            this.areaCode = in.readString();
            this.areaname = in.readString();
            this.city = in.readString();
            this.cityCode = in.readString();
            this.createTime = in.readString();
            this.defaultdeliveraddress = in.readString();
            this.deliveryid = in.readInt();
            this.fullname = in.readString();
            this.mobilephone = in.readString();
            this.modifyTime = in.readString();
            this.operateType = in.readString();
            this.phone = in.readString();
            this.postCode = in.readString();
            this.prov = in.readString();
            this.provCode = in.readString();
            this.userid = in.readInt();
            this.xuid = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field by name when unparceling.
         * createFromParcel delegates to the protected constructor, and newArray only allocates an
         * array of nulls of the requested size.
         */
        public static final Creator<AddressListEntity> CREATOR = new Creator<AddressListEntity>() {
            @Override
            public AddressListEntity createFromParcel(Parcel source) {
                return new AddressListEntity(source);
            }

            @Override
            public AddressListEntity[] newArray(int size) {
                return new AddressListEntity[size];
            }
        };
    }
}
