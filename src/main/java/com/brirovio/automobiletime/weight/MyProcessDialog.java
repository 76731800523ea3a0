/*
 * A loading dialog with a fixed message. The constructor inflates dialog_process, sets the text
 * and sizes the window to half the screen width. Callers show and dismiss it themselves;
 * DialogUtil's error listener, for example, dismisses it when a request fails.
 */
package com.brirovio.automobiletime.weight;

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
 * 加载中提示框（转圈+文字），show()/dismiss()
 */
public class MyProcessDialog extends Dialog {

    public MyProcessDialog(Context context, String msg) {
        super(context);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_process);
        TextView process_dialog_tv = (TextView) findViewById(R.id.process_dialog_tv);
        process_dialog_tv.setText(msg);
        //返回键可取消，点外部不取消
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.5f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
