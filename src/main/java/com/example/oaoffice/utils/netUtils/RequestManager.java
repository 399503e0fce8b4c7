package com.example.oaoffice.utils.netUtils;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.example.oaoffice.R;
import com.squareup.picasso.Picasso;

/**
 * The one Volley queue of the app, and the two Picasso singletons. Every backend URL is sent to the
 * server set by the preference server_url (by default the string resource server_url): its scheme,
 * host and port replace those the code names.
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
        } else {
            // Set once (Picasso refuses a second singleton); rewriteUrl reads the server at each load
            Picasso.setSingletonInstance(new Picasso.Builder(context).requestTransformer(new Picasso.RequestTransformer() {
                @Override
                public com.squareup.picasso.Request transformRequest(com.squareup.picasso.Request request) {
                    return isWeb(request.uri) ? request.buildUpon().setUri(Uri.parse(rewriteUrl(request.uri.toString()))).build() : request;
                }
            }).build());
            it.sephiroth.android.library.picasso.Picasso.setSingletonInstance(new it.sephiroth.android.library.picasso.Picasso.Builder(context)
                    .requestTransformer(new it.sephiroth.android.library.picasso.Picasso.RequestTransformer() {
                        @Override
                        public it.sephiroth.android.library.picasso.Request transformRequest(it.sephiroth.android.library.picasso.Request request) {
                            return isWeb(request.uri) ? request.buildUpon().setUri(Uri.parse(rewriteUrl(request.uri.toString()))).build() : request;
                        }
                    }).build());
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

    /** Whether the picture is loaded over HTTP (not a file, resource or content one). */
    private static boolean isWeb(Uri uri) {
        return uri != null && String.valueOf(uri.getScheme()).startsWith("http");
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
