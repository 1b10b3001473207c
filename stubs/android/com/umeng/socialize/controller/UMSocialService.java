package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng's share service (the SDK is on no registry): there is no share platform
 * here, so the content is not sent anywhere and every share ends "not shared".
 */
public class UMSocialService {
    /** The result code of a share that did not happen (Umeng's success is 200). */
    private static final int NOT_SHARED = -1;

    UMSocialService() {
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage image) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SHARED, null);
    }
}
