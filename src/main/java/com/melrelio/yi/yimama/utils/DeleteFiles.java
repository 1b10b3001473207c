package com.melrelio.yi.yimama.utils;

import java.io.File;

/**
 * Deletes a file, or a folder with everything in it.
 */
public class DeleteFiles {

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
