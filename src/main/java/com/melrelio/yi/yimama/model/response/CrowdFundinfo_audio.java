package com.melrelio.yi.yimama.model.response;

/**
 * An audio clip of a crowdfund, by its path on the media host.
 */
public class CrowdFundinfo_audio {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
