package com.melrelio.yi.yimama.model.response;

/**
 * One picture of a crowdfund's gallery, by its path on the media host.
 */
public class CFImgData {
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
