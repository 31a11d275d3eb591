/*
 * Shows a toast with the given text for the platform's long or short duration; either method must
 * be called on a thread with a Looper.
 */
package com.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
