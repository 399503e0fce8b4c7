/*
 * Shows toasts of short or long duration, either at the system's default position or centred on
 * screen with no offset.
 */
package com.example.oaoffice.utils.mytoast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short and long toasts, at the default place or in the middle of the screen.
 */
public class ToastUtils {

    public static void disPlayShort(Context context, String text) {
        // Created and shown in one call; the Toast is not kept.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void disPlayLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void disPlayShortCenter(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void disPlayLongCenter(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Gravity must be set before show; Toast.makeText needs a thread with a Looper, normally the
     * UI thread.
     */
    private static void show(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
