/*
 * Provides one shared Handler on the main looper, so anything posted through it runs on the UI
 * thread. It is created on the first getInstance call.
 */
package com.branevel;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class ActivityHandler extends Handler {
    private static ActivityHandler instance;

    private ActivityHandler() {
        super(Looper.getMainLooper());
    }

    public static ActivityHandler getInstance(Fragment fragment) {
        if (instance == null) {
            instance = new ActivityHandler();
        }
        return instance;
    }
}
