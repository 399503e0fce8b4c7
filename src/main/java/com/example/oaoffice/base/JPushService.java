/*
 * Runs as a started service that registers the signed-in user's ID as the JPush alias. Each start
 * schedules a one-shot check after 3 s on a Timer thread; if user info is loaded by then, setAlias
 * posts a message to the Handler, which calls JPushInterface.setAliasAndTags on the thread that
 * created the service. The alias and tag callbacks retry a call that timed out (code 6002) by
 * re-posting the same message 60 s later while a network is connected. A second Timer increments
 * count every second until the next start or onDestroy cancels it.
 */
package com.example.oaoffice.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.utils.ExampleUtil;
import com.example.oaoffice.utils.logUtils.LogUtil;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class JPushService extends Service {
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * Seconds counted by timer2's task since the last start, written from that timer's thread.
     */
    private int count = 0;
    private Timer timer2;


    @Override
    public void onCreate() {
        LogUtil.logWrite("JPushService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.logWrite("JPushService", "onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        LogUtil.logWrite("JPushService", "onStartCommand");

        try {
            // Local and not stored, so a later start or onDestroy cannot cancel it; only its own
            // task cancels it once the alias is set.
            final Timer timer = new Timer();
            if (timer2 != null) {
                timer2.cancel();
            }
            timer2 = new Timer();
            // schedule with only a delay runs the task once, so if user info is still null after
            // 3000 ms no alias is set for this start.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (MyApp.getInstance().getUserInfoBean() != null) {
                        // Takes the first entry of the user data list; an empty list makes get(0)
                        // throw inside the timer thread.
                        setAlias(MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                        timer.cancel();
                    }
                }
            }, 3000);
            // Ticks every 1000 ms after a 1000 ms delay; cancelling the old timer2 first keeps one
            // counter per service instance.
            timer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    count++;
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logWrite("JPushService", "onBind");
        // Binding yields no interface; the service works through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.logWrite("JPushService", "onDestroy");
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }

        super.onDestroy();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread creating the service, so alias and
     * tag calls posted from the Timer thread, and the delayed retries, run on that thread.
     */
    private final Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("JPushService", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    LogUtil.logWrite("JPushService", "" + (String) msg.obj);
                    break;

                case MSG_SET_TAGS:
                    Log.d("JPushService", "Set tags in handler.");
                    // Sends a null alias together with the tag set carried in msg.obj.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i("JPushService", "Unhandled msg - " + msg.what);
            }
        }
    };


    private void setAlias(String alias) {
        // 调用 Handler 来异步设置别名
        Handler.sendMessage(Handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            LogUtil.logWrite("zyr~~!!!", "code:" + code);
            String logs;
            switch (code) {
                case 0:
                    Log.i("JPushService~sevice=", alias);
                    break;

                case 6002:
                     logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("JPushService", logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // Re-posts the same alias after 60000 ms; when offline the alias is not
                        // retried at all.
                        Handler.sendMessageDelayed(Handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Log.i("JPushService", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("JPushService", logs);
            }
        }

    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("JPushService", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("JPushService", logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        Handler.sendMessageDelayed(Handler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i("", "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("JPushService", logs);
            }
        }

    };

}
