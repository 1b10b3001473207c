/*
 * Reads and writes the preferences file named by FILE_NAME. setParam picks the typed put from the
 * runtime class of the value and stores anything else as its string form. getParam picks the typed
 * get from the class of the default, so the default must match the type that was stored.
 * saveObject writes a logged-in user's fields in one edit, then starts the chat service.
 */
package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melrelio.yi.yimama.model.response.FastLoginRes;
import com.melrelio.yi.yimama.views.chat.service.ChatService;

/**
 * The app's preferences: a value is read back as the type of its default.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other object, null included, goes through String.valueOf, so null is stored as
            // the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            // A key stored with another type makes the typed get throw ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, null included, is read as a string.
        return sp.getString(key, (String) defaultObject);
    }

    /** Stores the session user under the keys the screens read, and starts the chat service with it. */
    public static void saveObject(Context context, FastLoginRes.SessionUserEntity user) {
        // One edit keeps the fields together. hasPayPwd and bindedPaymentAccount go in as the text
        // true or false, and userType as an int, so getParam reads them with a String and an
        // Integer default.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", user.getToken())
                .putString("id", user.getId())
                .putString("userName", user.getUserName())
                .putString("userNick", user.getUserNick())
                .putString("xuid", user.getXuid())
                .putString("headerImg", user.getHeaderImg())
                .putInt("userType", user.getUserType())
                .putString("hasPayPwd", String.valueOf(user.isHasPayPwd()))
                .putString("bindedPaymentAccount", String.valueOf(user.isBindedPaymentAccount()))
                .apply();
        // Started after apply, so the stored values are already readable in this process.
        context.startService(new Intent(context, ChatService.class));
    }
}
