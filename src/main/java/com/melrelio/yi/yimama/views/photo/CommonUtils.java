package com.melrelio.yi.yimama.views.photo;

import android.app.Activity;
import android.content.Intent;

/** 选图/拍照相关的小工具。 */
public class CommonUtils {

    /** Starts the intent for a result delivered to the activity's onActivityResult. */
    public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
