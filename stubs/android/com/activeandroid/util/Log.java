package com.activeandroid.util;

/** Stand-in for ActiveAndroid's Log (the library is on no registry): writes to the platform log. */
public final class Log {
    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}
