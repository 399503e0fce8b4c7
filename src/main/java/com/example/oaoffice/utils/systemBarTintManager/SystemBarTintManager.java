package com.example.oaoffice.utils.systemBarTintManager;

import android.app.Activity;

/**
 * The status bar tint, handed on to the served systembartint library.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
