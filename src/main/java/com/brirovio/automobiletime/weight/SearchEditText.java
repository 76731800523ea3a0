/*
 * An EditText subclass that adds no behavior; its two-argument constructor lets it be inflated
 * from layout XML.
 */
package com.brirovio.automobiletime.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索输入框
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
