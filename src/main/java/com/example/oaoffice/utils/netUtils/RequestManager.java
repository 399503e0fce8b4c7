package com.example.oaoffice.utils.netUtils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.example.oaoffice.R;

/**
 * The one Volley queue of the app. Every backend URL is sent to the server set by the preference
 * server_url (by default the string resource server_url): its scheme, host and port replace those
 * the code names.
 */
public class RequestManager {
    private static RequestQueue requestQueue;
    private static String serverUrl;

    private static final HurlStack STACK = new HurlStack(new HurlStack.UrlRewriter() {
        @Override
        public String rewriteUrl(String originalUrl) {
            return RequestManager.rewriteUrl(originalUrl);
        }
    });

    public static void init(Context context) {
        serverUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_url", context.getString(R.string.server_url));
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context, STACK);
    }

    /**
     * The URL with the configured server's scheme, host and port in place of the given ones, and a
     * doubled slash at the start of its path made single.
     */
    public static String rewriteUrl(String url) {
        int start = url.indexOf("://");
        if (start < 0 || serverUrl == null) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        return end < 0 ? base + "/" : base + url.substring(end).replaceFirst("^/+", "/");
    }

    public static HurlStack getStack() {
        return STACK;
    }

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
