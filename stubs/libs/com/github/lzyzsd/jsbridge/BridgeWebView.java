// Stand-in for jsbridge (not served by Maven Central): a WebView whose page calls registered Java handlers with
// WebViewJavascriptBridge.callHandler(name, data); an answer comes back as WebViewJavascriptBridge_onResponse(name, data) if the page defines it.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Called by the page (on a binder thread); runs the named handler on the UI thread. */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        evaluateJavascript("window.WebViewJavascriptBridge_onResponse && WebViewJavascriptBridge_onResponse("
                                + JSONObject.quote(handlerName) + "," + JSONObject.quote(answer) + ")", null);
                    }
                });
            }
        });
    }
}
