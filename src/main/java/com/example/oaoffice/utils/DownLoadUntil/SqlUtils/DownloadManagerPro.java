package com.example.oaoffice.utils.DownLoadUntil.SqlUtils;

import android.app.DownloadManager;

import java.lang.reflect.Method;

/**
 * Reaches DownloadManager's hidden pause, resume and restart calls where the platform has them;
 * a call the platform lacks does nothing.
 */
public class DownloadManagerPro {

    private static final Method PAUSE = hiddenMethod("pauseDownload");
    private static final Method RESUME = hiddenMethod("resumeDownload");
    private static final Method RESTART = hiddenMethod("restartDownload");

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public static boolean isExistPauseAndResumeMethod() {
        return PAUSE != null && RESUME != null;
    }

    public void pauseDownload(long id) {
        invoke(PAUSE, id);
    }

    /** Resumes a paused download; without resume support a download is started over. */
    public void resumeDownload(long id) {
        invoke(RESUME != null ? RESUME : RESTART, id);
    }

    private void invoke(Method method, long id) {
        if (method == null) {
            return;
        }
        try {
            method.invoke(downloadManager, new Object[]{new long[]{id}});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Method hiddenMethod(String name) {
        try {
            return DownloadManager.class.getMethod(name, long[].class);
        } catch (Exception e) {
            return null;
        }
    }
}
