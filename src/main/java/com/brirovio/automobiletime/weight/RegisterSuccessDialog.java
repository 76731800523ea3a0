/*
 * A post-registration dialog whose apply button and close icon are public fields for the caller to
 * wire up. Back and outside taps cannot dismiss it, and it takes 80% of the screen width on a
 * transparent window.
 */
package com.brirovio.automobiletime.weight;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.brirovio.automobiletime.R;
import com.brirovio.automobiletime.utils.ScreenUtils;

/**
 * 注册成功提示框：去申请按钮、关闭图标（点击事件由调用方设置）
 */
public class RegisterSuccessDialog extends Dialog {

    /**
     * Public so the calling activity can attach click listeners; AccountTest also clicks them
     * directly.
     */
    public Button toapply_btn;
    public ImageView tocancel_img;

    public RegisterSuccessDialog(Activity activity) {
        super(activity);
        // Requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_register_success);
        toapply_btn = (Button) findViewById(R.id.toapply_btn);
        tocancel_img = (ImageView) findViewById(R.id.tocancel_img);
        //只能通过两个按钮离开
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.8f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
