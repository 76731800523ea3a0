package com.brirovio.automobiletime;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.brirovio.automobiletime.stub.StubServer;
import com.brirovio.automobiletime.weight.MyProcessDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the job tests: the server stand-in, waiting for answers, the little dialog's text. */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static void startServer() {
        StubServer.start();
    }

    /** Runs the main looper until the condition holds (Volley and socket.io answer there). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Text of the newest little dialog (DialogManager) shown, or null. */
    static String littleDialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView text = shown.get(i).findViewById(R.id.little_dialog_tv);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    /** Takes the step while the server can't be reached: its loading dialog closes and says so. */
    static void failsWhileServerDown(Runnable step) throws Exception {
        System.setProperty("automobiletime.down", "true");
        try {
            step.run();
            waitUntil(() -> "网络接口有误！".equals(littleDialogText()) && ShadowDialog.getShownDialogs().stream()
                    .noneMatch(dialog -> dialog instanceof MyProcessDialog && dialog.isShowing()));
        } finally {
            System.clearProperty("automobiletime.down");
        }
    }
}
