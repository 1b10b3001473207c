package com.umeng.socialize.controller;

/** Stand-in for Umeng's UMServiceFactory (the SDK is on no registry): hands out the share service. */
public class UMServiceFactory {
    private static final UMSocialService SERVICE = new UMSocialService();

    public static UMSocialService getUMSocialService(String descriptor) {
        return SERVICE;
    }
}
