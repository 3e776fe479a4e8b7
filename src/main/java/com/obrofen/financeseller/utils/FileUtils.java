package com.obrofen.financeseller.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the image cache.
 */
public class FileUtils {

    private static FileUtils instance;

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** A file named name in folder dir of the app's external cache (internal cache when there is none). */
    public File createExternalFile(Context context, String dir, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File folder = new File(root, dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Last path segment of a URL or path. */
    public String getFileName(String url) {
        if (url == null) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
