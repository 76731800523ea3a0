/*
 * Manages at most one small titleless tip dialog per context. Each initNoBtnLittleDialog call
 * closes the previous tip, builds a new one from dialog_little_nobtn at 60% of the screen width
 * and shows it. dismiss closes whichever tip is current, and DialogUtil schedules that dismiss
 * after a fixed delay.
 */
package com.brirovio.automobiletime.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.utils.ScreenUtils;

/**
 * 无按钮小提示框，配合DialogUtil.setNoBtnLittleDialogDismiss自动关闭
 */
public class DialogManager {

    private Context context;
    /**
     * Only the latest dialog is referenced; any earlier one is closed before it is replaced.
     */
    private Dialog littleDialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    //显示无按钮小提示框
    public void initNoBtnLittleDialog(String msg) {
        // Prevents stacked tips when messages arrive quickly, for example a validation tip
        // followed by a network error.
        dismiss();
        littleDialog = new Dialog(context);
        littleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        littleDialog.setContentView(R.layout.dialog_little_nobtn);
        TextView little_dialog_tv = (TextView) littleDialog.findViewById(R.id.little_dialog_tv);
        little_dialog_tv.setText(msg);
        littleDialog.setCanceledOnTouchOutside(true);
        Window window = littleDialog.getWindow();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.6f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        littleDialog.show();
    }

    //关闭小提示框（所在Activity已销毁时不再处理）
    public void dismiss() {
        if (littleDialog == null || !littleDialog.isShowing()) {
            return;
        }
        // Once the activity is destroyed its window is gone, and dismissing a dialog attached to
        // it can throw, so that case returns early.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        littleDialog.dismiss();
    }
}
