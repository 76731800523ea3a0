// Stand-in for the outside library com.mylhyl.acp (not served by any registry).
// Checks whether the app already holds the requested permissions: all held -> onGranted(),
// otherwise onDenied(the missing ones). Unlike a real permission helper it shows no prompt
// and never asks the user; it only reports the current state.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private static Acp instance;

    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new Acp(app != null ? app : context);
        }
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String permission : options.getPermissions()) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(missing);
        }
    }
}
