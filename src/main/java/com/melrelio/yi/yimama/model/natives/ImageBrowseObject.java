package com.melrelio.yi.yimama.model.natives;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures handed to the image browser: their urls and a title for each (same order, same
 * length).
 */
public class ImageBrowseObject implements Serializable {
    private List<String> titles;
    private List<String> imageUrls;

    public ImageBrowseObject(List<String> titles, List<String> imageUrls) {
        this.titles = titles;
        this.imageUrls = imageUrls;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
