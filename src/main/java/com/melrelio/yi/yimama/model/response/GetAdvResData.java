/*
 * Holds one entry of GetAdvRes.advList: a name, type codes and URLs, each stored exactly as set
 * with no validation.
 */
package com.melrelio.yi.yimama.model.response;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives one from the class
 * shape, and adding or removing fields changes it for instances serialized earlier.
 */
public class GetAdvResData implements Serializable {
    private String bizData;
    /**
     * bizType, contentCate and contentType read 0 until set, and an unset code cannot be told
     * apart from an explicit 0.
     */
    private int bizType;
    private int contentCate;
    private int contentType;
    private String mediaUrl;
    private String name;

    private String extUrl;

    public String getExtUrl() {
        return extUrl;
    }

    public void setExtUrl(String extUrl) {
        this.extUrl = extUrl;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setContentCate(int contentCate) {
        this.contentCate = contentCate;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBizData() {
        return bizData;
    }

    public int getBizType() {
        return bizType;
    }

    public int getContentCate() {
        return contentCate;
    }

    public int getContentType() {
        return contentType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }
}
