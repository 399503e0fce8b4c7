// Stand-in for the Umeng share SDK (not served by Maven Central): shares the link through Android's ACTION_SEND chooser (platform MORE) instead of a share board.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String title = web.getTitle() == null ? "" : web.getTitle();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title.isEmpty() ? web.toUrl() : title + "\n" + web.toUrl());
        UMShareAPI api = UMShareAPI.get(activity);
        if (listener != null) {
            listener.onStart(SHARE_MEDIA.MORE);
            api.awaitResult(listener);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(send, title), UMShareAPI.REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            api.release();
            if (listener != null) {
                listener.onError(SHARE_MEDIA.MORE, e);
            }
        }
    }

    /** Nothing to close: there is no share board, and the chooser is Android's. */
    public void close() {
    }
}
