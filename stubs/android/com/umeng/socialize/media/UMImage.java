package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng's share image (the SDK is on no registry): an image resource or URL to share. */
public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
