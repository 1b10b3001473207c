/*
 * Configures the shared ImageLoader singleton and builds DisplayImageOptions for the screens.
 * Every option set starts from builder, which caches in memory and on disk and honours EXIF
 * orientation. builder also shows one resource while loading, for an empty uri and on failure. The
 * public methods add a bitmap format or a rounded displayer on top. initImageLoader has to run
 * before displayImageLocal, which uses the same singleton.
 */
package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melrelio.yi.yimama.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader set-up and the display options the screens use.
 */
public class ImageLoaderUtils {

    public static void initImageLoader(Context context) {
        // Three loader threads. The memory cache keeps one decoded size per image uri rather than
        // one per target size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
    }

    private static DisplayImageOptions.Builder builder(int res) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    public static DisplayImageOptions getDisplayImageOptionLoadImg() {
        return builder(R.drawable.loading_img).build();
    }

    public static DisplayImageOptions getDisplayImageOption565Df() {
        // RGB_565 takes two bytes a pixel instead of four but has no alpha.
        return builder(R.drawable.loading_img).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions getDisplayImageOptions565(int res) {
        return builder(res).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions getDisplayImageOptionRound(int res, int radius) {
        // Corners are rounded at display time with the given radius in pixels.
        return builder(res).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    public static DisplayImageOptions getDisplayImageOptionNoRound(int res, int radius) {
        return builder(res).build();
    }

    /** No placeholder: the view stays clear until the image is there. */
    public static DisplayImageOptions getDisplayImageOptionTm() {
        return builder(0).build();
    }

    /** Shows a file on the device. */
    public static void displayImageLocal(String path, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(path == null ? null : "file://" + path, imageView, options);
    }

    public static void displayImageLocal1(String path, ImageView imageView) {
        // Same as displayImageLocal with the default loading placeholder.
        displayImageLocal(path, imageView, getDisplayImageOptionLoadImg());
    }
}
