package com.example.oaoffice.utils.logUtils;

import android.util.Log;

/**
 * Debug log of requests and replies.
 */
public class LogUtil {

    public static void logWrite(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
