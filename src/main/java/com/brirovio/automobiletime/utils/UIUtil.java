/*
 * Adjusts the status bar for activities. setStatusBar paints it the title-bar color on Lollipop
 * and up. setTopLinearLayoutHeight lets content draw under the status bar and sizes a placeholder
 * view to the bar's height, so the layout below it is not covered. getStatusBarHeight supplies
 * that height from the system dimen resource.
 */
package com.brirovio.automobiletime.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brirovio.automobiletime.R;

/**
 * 状态栏处理
 */
public class UIUtil {

    //状态栏颜色设为标题栏蓝色（5.0以上）
    @SuppressWarnings("deprecation")
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and system-bar backgrounds enabled, otherwise
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.blue_top));
        }
    }

    //布局延伸到状态栏下面，lin_top占住状态栏的高度
    @SuppressWarnings("deprecation")
    public static void setTopLinearLayoutHeight(Activity activity, LinearLayout lin_top) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            // The flags are ORed in, so existing system UI visibility bits are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Below Lollipop, the translucent status flag is what lets content draw under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup.LayoutParams params = lin_top.getLayoutParams();
        params.height = getStatusBarHeight(activity);
        lin_top.setLayoutParams(params);
    }

    //系统状态栏高度
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the dimen is not found, which leaves the placeholder collapsed.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
