/*
 * Holds the reply with a mother's profile and the babies linked to her. The outer object wraps a
 * Mama, which pairs one MamaInfo with a list of Baby. MamaInfo is Serializable and Baby is
 * Parcelable, so each can be passed between Android screens on its own, without the wrapper. Baby
 * writes and reads its fields by hand in a fixed order, and the two sides of that order must stay
 * in step.
 */
package com.melrelio.yi.yimama.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/mama/getMamaInfo: the mother's profile and her babies.
 */
public class MamaInfoRes extends BaseResponse {
    /**
     * Null until set; read mama before reaching mamaInfo or babies.
     */
    private Mama mama;

    public Mama getMama() {
        return mama;
    }

    public void setMama(Mama mama) {
        this.mama = mama;
    }

    public static class Mama {
        private MamaInfo mamaInfo;
        /**
         * Kept by reference and null until set; it may also be an empty list, so check for both
         * before indexing.
         */
        private List<Baby> babies;

        public MamaInfo getMamaInfo() {
            return mamaInfo;
        }

        public void setMamaInfo(MamaInfo mamaInfo) {
            this.mamaInfo = mamaInfo;
        }

        public List<Baby> getBabies() {
            return babies;
        }

        public void setBabies(List<Baby> babies) {
            this.babies = babies;
        }

        /**
         * The mother's profile; Serializable, so it can go in an intent. Gender "1" is a man.
         */
        public static class MamaInfo implements Serializable {
            private String rankTitle;
            private String userNick;
            private String headerImg;
            private String userSig;
            private String area;
            /**
             * Gender, birthday and phone are all text; nothing here turns them into numbers or
             * dates.
             */
            private String gender;
            private String birthday;
            private String phone;

            public String getRankTitle() {
                return rankTitle;
            }

            public void setRankTitle(String rankTitle) {
                this.rankTitle = rankTitle;
            }

            public String getUserNick() {
                return userNick;
            }

            public void setUserNick(String userNick) {
                this.userNick = userNick;
            }

            public String getHeaderImg() {
                return headerImg;
            }

            public void setHeaderImg(String headerImg) {
                this.headerImg = headerImg;
            }

            public String getUserSig() {
                return userSig;
            }

            public void setUserSig(String userSig) {
                this.userSig = userSig;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

        /**
         * A baby (gender "0" a girl, age shown as text); Parcelable, so it can go in an intent.
         */
        public static class Baby implements Parcelable {
            private String xuid;
            private String babyName;
            private String gender;
            private String birthday;
            private String headerImg;
            /**
             * age and babyAgeDesc are two separate text fields, and both are written to and read
             * from the parcel.
             */
            private String age;
            private String babyAgeDesc;

            public String getXuid() {
                return xuid;
            }

            public void setXuid(String xuid) {
                this.xuid = xuid;
            }

            public String getBabyName() {
                return babyName;
            }

            public void setBabyName(String babyName) {
                this.babyName = babyName;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getHeaderImg() {
                return headerImg;
            }

            public void setHeaderImg(String headerImg) {
                this.headerImg = headerImg;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getBabyAgeDesc() {
                return babyAgeDesc;
            }

            public void setBabyAgeDesc(String babyAgeDesc) {
                this.babyAgeDesc = babyAgeDesc;
            }

            /**
             * Needed beside the parcel constructor so that code can build a Baby and fill it
             * through setters.
             */
            public Baby() {
            }

            /**
             * Reads the seven strings in exactly the order writeToParcel wrote them: xuid,
             * babyName, gender, birthday, headerImg, age, babyAgeDesc. A Parcel has no field
             * names, so if one read moves, or a field is added on only one side, every later value
             * lands in the wrong field; gender, for example, would get the birthday text.
             */
            protected Baby(Parcel in) {
                xuid = in.readString();
                babyName = in.readString();
                gender = in.readString();
                birthday = in.readString();
                headerImg = in.readString();
                age = in.readString();
                babyAgeDesc = in.readString();
            }

            /**
             * Writes the fields in the order the parcel constructor reads them, so a new field
             * needs a write here and a read at the same position there. writeString accepts null,
             * and readString gives that null back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(xuid);
                dest.writeString(babyName);
                dest.writeString(gender);
                dest.writeString(birthday);
                dest.writeString(headerImg);
                dest.writeString(age);
                dest.writeString(babyAgeDesc);
            }

            /**
             * 0 says the parcel holds no file descriptors, which fits because only strings are
             * written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static CREATOR field by name to rebuild a Baby from a
             * parcel, so renaming it breaks unparcelling.
             */
            public static final Creator<Baby> CREATOR = new Creator<Baby>() {
                @Override
                public Baby createFromParcel(Parcel in) {
                    return new Baby(in);
                }

                // Returns an array of the requested size with every slot null, as Android expects
                // for Parcelable arrays.
                @Override
                public Baby[] newArray(int size) {
                    return new Baby[size];
                }
            };
        }
    }
}
