/*
 * Wraps one file path as a Serializable value, so a list of them can go into an Intent extra, as
 * PhotoSelectorActivity does.
 */
package com.melrelio.yi.yimama.views.photo;

import java.io.Serializable;

/** 一张选中的照片（本地文件路径），可放进 Intent 传递。 */
public class PhotoModel implements Serializable {

    private final String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
