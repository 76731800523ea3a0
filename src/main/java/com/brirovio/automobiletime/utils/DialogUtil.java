/*
 * Closes tip dialogs on a timer. setNoBtnLittleDialogDismiss posts a dismiss to the main looper
 * 1.5 s later. The Volley error listener reuses that path: it closes the loading dialog, shows a
 * fixed tip through the given DialogManager and schedules the tip's dismissal.
 */
package com.brirovio.automobiletime.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brirovio.automobiletime.weight.DialogManager;
import com.brirovio.automobiletime.weight.MyProcessDialog;

/**
 * 对话框工具
 */
public class DialogUtil {

    //无按钮小提示框显示时长
    public static final long LITTLE_DIALOG_SHOW_TIME = 1500;

    //无按钮小提示框约1.5秒后自动关闭
    public static void setNoBtnLittleDialogDismiss(final DialogManager dialogManager) {
        // A Handler bound to the main looper runs the dismiss on the UI thread, whatever thread
        // schedules it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogManager.dismiss();
            }
        }, LITTLE_DIALOG_SHOW_TIME);
    }

    //请求失败（无网络、超时、服务器出错）：关闭加载框并提示
    public static Response.ErrorListener getRequestErrorListener(final MyProcessDialog processDialog,
            final DialogManager dialogManager) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading dialog is closed before the tip is shown, so the two never appear
                // together.
                processDialog.dismiss();
                dialogManager.initNoBtnLittleDialog("网络接口有误！");
                setNoBtnLittleDialogDismiss(dialogManager);
            }
        };
    }
}
