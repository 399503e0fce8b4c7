// Stand-in for the Umeng share SDK (not served by Maven Central): reports the end of a share started by ShareAction when its screen gets the chooser's result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.WeakHashMap;

public class UMShareAPI {
    static final int REQUEST_SHARE = 0x5a7e;

    private static final Map<Context, UMShareListener> pending = new WeakHashMap<Context, UMShareListener>();

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    void awaitResult(UMShareListener listener) {
        pending.put(context, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE) {
            UMShareListener listener = pending.remove(context);
            if (listener != null) {
                listener.onResult(SHARE_MEDIA.MORE);
            }
        }
    }

    public void release() {
        pending.remove(context);
    }
}
