package com.melrelio.yi.yimama.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * GalleryFinal's image loader through Universal Image Loader: shows a local photo file, decoded
 * at the asked size, with the default drawable until it is ready or if it fails.
 */
public class UILImageLoader implements ImageLoader {

    @Override
    public void displayImage(String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path,
                new ImageViewAware(imageView), options, new ImageSize(width, height), null, null);
    }
}
