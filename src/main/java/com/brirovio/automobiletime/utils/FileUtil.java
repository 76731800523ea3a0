/*
 * Builds the Uri for a file that is handed to other apps. From Android N (API 24) on it is a
 * content Uri from the support FileProvider under this app's authority; before that it is a plain
 * file Uri.
 */
package com.brirovio.automobiletime.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 文件Uri
 */
public class FileUtil {

    /**
     * FileProvider.getUriForFile needs a provider registered under exactly this authority string.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.brirovio.automobiletime.fileprovider";

    //相机输出的Uri：7.0以上用FileProvider，以下用file Uri
    public static Uri getOriginalUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getContentUriFromFile(context, file);
        }
        return Uri.fromFile(file);
    }

    //FileProvider的content Uri
    public static Uri getContentUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }
}
