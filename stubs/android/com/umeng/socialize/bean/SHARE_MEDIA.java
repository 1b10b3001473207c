package com.umeng.socialize.bean;

/** Stand-in for Umeng's share platforms (the SDK is on no registry): the ones the app's share board offers. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
