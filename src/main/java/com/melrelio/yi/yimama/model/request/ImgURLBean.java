package com.melrelio.yi.yimama.model.request;

/**
 * An image given by its path on the media host.
 */
public class ImgURLBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
