/*
 * Sets a view's layout height to a fraction of the screen height in pixels. Both public methods
 * delegate to setHeight and differ only in taking an Activity or a Context.
 */
package com.brirovio.automobiletime.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按屏幕高度比例设置控件高度
 */
public class ViewParamsSetUtil {

    //高度 = ratio * 屏幕高度
    public static void setViewHight(View view, float ratio, Activity activity) {
        setHeight(view, ratio, activity);
    }

    //同上（用于RelativeLayout等非Activity场景）
    public static void setViewHightRel(View view, float ratio, Context context) {
        setHeight(view, ratio, context);
    }

    private static void setHeight(View view, float ratio, Context context) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The result is truncated: ratio 0.3 on a 1920 px screen gives 576 px. The view must
        // already have layout params.
        params.height = (int) (ScreenUtils.getScreenHeight(context) * ratio);
        view.setLayoutParams(params);
    }
}
