/*
 * Loads an image file downsampled to fit a box, and separately encodes a bitmap as Base64 JPEG
 * text.
 */
package com.brirovio.automobiletime.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理
 */
public class ImageUtil {

    //按采样率解码，使图片宽不超过width、高不超过height
    public static Bitmap getScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Ceiling division gives the decoded size at each power-of-two sample. For a 4000x3000
        // photo into 1080x1920: at 2 the width is 2000 > 1080, at 4 it is 1000 and the height 750,
        // both fit, so inSampleSize is 4.
        while ((options.outWidth + inSampleSize - 1) / inSampleSize > width
                || (options.outHeight + inSampleSize - 1) / inSampleSize > height) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    //图片转JPEG后Base64编码
    public static String getPicturesBinaryString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 plus NO_WRAP yields one Base64 line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
