package com.brirovio.automobiletime.utils;

import android.os.Handler;
import android.os.Looper;

import com.brirovio.automobiletime.weight.DialogManager;

/**
 * 对话框工具
 */
public class DialogUtil {

    //无按钮小提示框显示时长
    public static final long LITTLE_DIALOG_SHOW_TIME = 1500;

    //无按钮小提示框约1.5秒后自动关闭
    public static void setNoBtnLittleDialogDismiss(final DialogManager dialogManager) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogManager.dismiss();
            }
        }, LITTLE_DIALOG_SHOW_TIME);
    }
}
