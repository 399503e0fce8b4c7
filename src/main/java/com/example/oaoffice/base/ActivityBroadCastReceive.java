package com.example.oaoffice.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;

/**
 * The "reLogin" broadcast: sent on log-out (extra "reLogin") and when the server answers that the
 * session is no longer valid. Every open screen closes, and the log-in screen opens once.
 */
public class ActivityBroadCastReceive {
    /** Set once the user is logged out; screens skip their loads until LoginActivity clears it. */
    public static boolean outLogin = false;

    public ReLoginBroadCasetReceiver registBroadcastReceiver(Activity activity) {
        ReLoginBroadCasetReceiver receiver = new ReLoginBroadCasetReceiver(activity);
        activity.registerReceiver(receiver, new IntentFilter("reLogin"));
        return receiver;
    }

    public class ReLoginBroadCasetReceiver extends BroadcastReceiver {
        private final Activity activity;

        public ReLoginBroadCasetReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!outLogin) {
                outLogin = true;
                if (!intent.hasExtra("reLogin")) {
                    ToastUtils.disPlayShortCenter(context, "登录已失效，请重新登录");
                }
                activity.startActivity(new Intent(activity, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            activity.finish();
        }
    }
}
