/*
 * Registers a receiver for the "ShoPoutLogin" action on a given activity and returns it. The
 * caller keeps the receiver so it can call unregisterReceiver before that activity is destroyed,
 * which Android requires to avoid a leaked receiver.
 */
package com.example.oaoffice.Shops.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The "ShoPoutLogin" broadcast: the mall's inner screens close so that the mall home shows again.
 */
public class ShopReceive {

    public ShoPoutLogin registShopOutLoginReceiver(Activity activity) {
        ShoPoutLogin receiver = new ShoPoutLogin(activity);
        activity.registerReceiver(receiver, new IntentFilter("ShoPoutLogin"));
        return receiver;
    }

    /**
     * Inner, non-static class, so each instance also holds its ShopReceive and is created through
     * one, as registShopOutLoginReceiver does.
     */
    public class ShoPoutLogin extends BroadcastReceiver {
        private final Activity activity;

        public ShoPoutLogin(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are ignored: any broadcast with this action finishes the
            // activity.
            activity.finish();
        }
    }
}
