/*
 * Loads the drawable through ContextCompat and sets it through ViewCompat, so one call works
 * across platform levels.
 */
package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Sets a drawable resource as a view's background.
 */
public class BackgroundUtils {

    public static void setBackground(Context context, View view, int resId) {
        ViewCompat.setBackground(view, ContextCompat.getDrawable(context, resId));
    }
}
