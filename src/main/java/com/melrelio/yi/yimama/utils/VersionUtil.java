/*
 * Reads device values from the platform: the model name from Build, the ANDROID_ID entry of the
 * secure settings, and this package's versionName.
 */
package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and version values sent in request headers.
 */
public class VersionUtil {

    /**
     * The context is not used; only Build.MODEL is read.
     */
    public static String getClientModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup that fails yields an empty name instead of an exception.
            return "";
        }
    }
}
