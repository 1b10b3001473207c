/*
 * Shows msg in a short toast; Toast.makeText needs a thread with a Looper, so call this from the
 * main thread.
 */
package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of messages.
 */
public class ToastUtils {

    public static void ToastMakeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
