package com.melrelio.yi.yimama.model.response;

/**
 * A video of a crowdfund: its path on the media host or an outside link (exteriorlink), and its
 * still (snapImg).
 */
public class CrowdFundinfo_video {
    private String url;
    private String exteriorlink;
    private String snapImg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExteriorlink() {
        return exteriorlink;
    }

    public void setExteriorlink(String exteriorlink) {
        this.exteriorlink = exteriorlink;
    }

    public String getSnapImg() {
        return snapImg;
    }

    public void setSnapImg(String snapImg) {
        this.snapImg = snapImg;
    }
}
