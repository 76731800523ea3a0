/*
 * Replaces an EditText's hint with the same text carrying an absolute size span of 15, so the
 * hint's size is set apart from the size of the typed text.
 */
package com.brirovio.automobiletime.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * 输入框hint字体大小
 */
public class EditTextFontSetUtil {

    //hint字体设为15sp
    public static void setEditTextFontSize(String hint, EditText editText) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan as = new AbsoluteSizeSpan(15, true);//true表示单位是sp
        ss.setSpan(as, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }
}
