/*
 * Shows msg as a short-duration Toast through the given context.
 */
package com.brirovio.automobiletime.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastManager {

    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
