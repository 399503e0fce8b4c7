/*
 * A single instance, created on first get(), shares one OkHttpClient. download passes the URL
 * through RequestManager.rewriteUrl and enqueues the request. A successful body is streamed into a
 * file in saveDir under external storage, named after the last path part of the URL as given.
 * Progress goes to the listener while the file is written, then success or failure. The listener
 * must not be null, since it is called without a check.
 */
package com.example.oaoffice.utils.utils;

import android.os.Environment;

import com.example.oaoffice.utils.netUtils.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a file into a folder of external storage; the listener is called on OkHttp's thread. */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(String msg);
    }

    /**
     * synchronized so that threads calling at the same time share one instance.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(RequestManager.rewriteUrl(url)).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported with its code, e.g. "HTTP 404".
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed("HTTP " + response.code());
                    return;
                }
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                // If the folder can't be made, opening the file below throws, and that is reported
                // as a failure.
                dir.mkdirs();
                // The name is everything after the last '/', so ".../files/report.pdf" is saved as
                // "report.pdf"; any query string stays in the name.
                File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                // contentLength is -1 when the length is unknown; then no progress is reported.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Multiplied in long before the cast, so 4096 of 8192 bytes gives 50
                            // with no overflow on large files.
                            listener.onDownloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed(e.getMessage());
                    return;
                } finally {
                    // The response is closed on every path; success is reported only after the
                    // streams and response are closed.
                    response.close();
                }
                listener.onDownloadSuccess(file);
            }
        });
    }
}
