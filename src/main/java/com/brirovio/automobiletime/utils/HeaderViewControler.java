/*
 * Fills in the shared title bar of an activity whose layout contains tv_title and img_back. One
 * method sets the title text and the back button's click listener; the other recolors the title
 * black.
 */
package com.brirovio.automobiletime.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brirovio.automobiletime.R;

/**
 * 公共标题栏（tv_title、img_back）
 */
public class HeaderViewControler {

    //设置标题，返回键点击事件
    public static void setHeaderView(Activity activity, String title, View.OnClickListener listener) {
        // Views are looked up by id, so the activity's content view must already be set before
        // this is called.
        TextView title_tv = (TextView) activity.findViewById(R.id.tv_title);
        title_tv.setText(title);
        View img_back = activity.findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
    }

    //标题文字设为深色（白色标题栏）
    @SuppressWarnings("deprecation")
    public static void setHeaderArrowFontColor(Activity activity) {
        TextView title_tv = (TextView) activity.findViewById(R.id.tv_title);
        // getColor(int) without a theme is deprecated on newer APIs, which is why the warning is
        // suppressed.
        title_tv.setTextColor(activity.getResources().getColor(R.color.black));
    }
}
