package com.melrelio.yi.yimama.constant;

import android.os.Environment;

/**
 * Folders the app keeps on external storage.
 */
public class SDConst {

    /** Photos taken with the camera. */
    public static final String SDCARD_AP_PHOTO = Environment.getExternalStorageDirectory() + "/yimama/photo";
}
