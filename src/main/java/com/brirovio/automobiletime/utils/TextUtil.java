/*
 * Null-safe emptiness check, plus a helper that colors a character range red in a new
 * SpannableString.
 */
package com.brirovio.automobiletime.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class TextUtil {

    //null或长度为0
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //将str中start到end(不含)的字符标红
    public static SpannableString getRedString(String str, int start, int end) {
        SpannableString ss = new SpannableString(str);
        // start and end must lie within str with start ≤ end, or setSpan throws; for example
        // ("abcd", 1, 3) reddens "bc".
        ss.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
