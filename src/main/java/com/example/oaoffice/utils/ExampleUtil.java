/*
 * Passes the connectivity check straight to NetWorkUtils.isNetworkConnect and returns its answer
 * unchanged.
 */
package com.example.oaoffice.utils;

import android.content.Context;

import com.example.oaoffice.utils.netUtils.NetWorkUtils;

public class ExampleUtil {

    public static boolean isConnected(Context context) {
        return NetWorkUtils.isNetworkConnect(context);
    }
}
