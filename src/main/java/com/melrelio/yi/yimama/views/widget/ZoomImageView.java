/*
 * Adds only a one-argument constructor to GestureImageView.
 */
package com.melrelio.yi.yimama.views.widget;

import android.content.Context;

import com.melrelio.yi.yimama.views.photo.GestureImageView;

/** 看大图页里可双指缩放、拖动的图片。 */
public class ZoomImageView extends GestureImageView {

    public ZoomImageView(Context context) {
        super(context);
    }
}
