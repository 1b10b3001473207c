package com.melrelio.yi.yimama.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file path behind a picked file's Uri (a file: Uri, or a media content: Uri).
 */
public class GetPathFromURIUtils {

    private final Context context;
    private final Uri uri;

    private GetPathFromURIUtils(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static GetPathFromURIUtils getInstance(Context context, Uri uri) {
        return new GetPathFromURIUtils(context, uri);
    }

    /** The path, or null if the Uri has none. */
    public String getPath() {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, column, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
