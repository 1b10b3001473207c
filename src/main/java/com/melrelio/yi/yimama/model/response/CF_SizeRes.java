/*
 * Holds a list of Size entries for placing an order. Each entry pairs id, dname, dvalue and
 * sizeName with nameLength and nameIsSelect, which callers can set and read alongside them. Both
 * classes are plain mutable holders with no validation.
 */
package com.melrelio.yi.yimama.model.response;

import com.melrelio.yi.yimama.http.BaseResponse;

import java.util.List;

/**
 * 拼团下单尺寸dictionaries
 */

public class CF_SizeRes extends BaseResponse{

    /**
     * Stored by reference without a copy; it is null until setDictionaries is called.
     */
    private List<Size> dictionaries;

    public List<Size> getDictionaries() {
        return dictionaries;
    }

    public void setDictionaries(List<Size> dictionaries) {
        this.dictionaries = dictionaries;
    }

    /**
     * Because the list holds these objects by reference, setting nameIsSelect on one entry is seen
     * by every holder of the same list.
     */
    public static class Size {

        private String sizeName;//拼音简写和数量
        private int id;
        private String dname;//尺寸拼音简写
        private String dvalue;//数量


        private String sizeId;//数量规格id
        /**
         * Not derived from dname here; it stays 0 unless setNameLength is called.
         */
        private int nameLength;//拼音size
        /**
         * Defaults to false, so every size starts unselected until setNameIsSelect(true) is
         * called.
         */
        private boolean nameIsSelect;//是否选中

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public void setDname(String dname) {
            this.dname = dname;
        }

        public void setDvalue(String dvalue) {
            this.dvalue = dvalue;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDname() {
            return dname;
        }

        public String getDvalue() {
            return dvalue;
        }

        public int getId() {
            return id;
        }

        public int getNameLength() {
            return nameLength;
        }

        public void setNameLength(int nameLength) {
            this.nameLength = nameLength;
        }

        public boolean isNameIsSelect() {
            return nameIsSelect;
        }

        public void setNameIsSelect(boolean nameIsSelect) {
            this.nameIsSelect = nameIsSelect;
        }
    }

}
