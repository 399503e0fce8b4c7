/*
 * Hosts a WebView for approval pages. It loads the Url extra after passing it through
 * RequestManager.rewriteUrl, titles the screen from the title extra, and shows a progress bar
 * until a page finishes. A JavaScript bridge named jsObj lets pages queue a file download through
 * DownloadManager or open a document in ReadOnLineActivity, but only while the current page shares
 * scheme, host and port with the start URL. File inputs on a page are served by a system chooser,
 * and onActivityResult routes its result back to the waiting WebView callback. Back navigation
 * walks the WebView history before closing the screen.
 */
package com.example.oaoffice.work.activity.RegularApproval;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.ReadOnLineActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * WebView
 */

public class ReWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private String Url;
    private TextView tv_title;
    /**
     * Pending callback for the single-file openFileChooser path; answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for onShowFileChooser. At most one is held: an older one is answered with
     * null before a new one is stored.
     */
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Written on the UI thread in onPageStarted and read by the JavaScript bridge, whose methods
     * run on a different thread, hence volatile.
     */
    private volatile String currentPageUrl;
    /**
     * Request codes that tell the two chooser paths apart in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_web);
        SetView();
        // Dismissed by onPageFinished once a page loads.
        showProgressBar("");
        if (getIntent().hasExtra("Url")) {
            Url = RequestManager.rewriteUrl(getIntent().getStringExtra("Url"));
            String title = getIntent().getStringExtra("title");
            tv_title.setText(title);
            setWeb();
        }
        // setInitialScale takes a percentage; 200 is used only if the Scale extra is present but
        // not an int.
        if (getIntent().hasExtra("Scale")) {
            webview.setInitialScale(getIntent().getIntExtra("Scale", 200));
        }

    }

    private void SetView() {
        webview = (WebView) findViewById(R.id.webview);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void setWeb() {
        webview = (WebView) findViewById(R.id.webview);
        WebSettings wSet = webview.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setAllowFileAccess(true);
        wSet.setBuiltInZoomControls(true);
        // Network images stay blocked until onPageFinished unblocks them, so the page text renders
        // first.
        webview.getSettings().setBlockNetworkImage(true);
        webview.loadUrl(Url);
        LogUtil.logWrite("Url", "Url:" + Url);
        webview.reload();
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        //添加一个对象给JavaScript脚本来访问
        webview.addJavascriptInterface(new JSObject(), "jsObj");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In both permission branches, a tel: link is handed to the system as ACTION_VIEW
                // and is never loaded in the WebView. Any other URL loads in this same WebView
                // instead of an external browser.
                if (url.startsWith("tel:")) {
                    if (ActivityCompat.checkSelfPermission(ReWebActivity.this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded for isStartOrigin, which checks the bridge calls against the page now
                // loading.
                currentPageUrl = url;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                cancleProgressBar();
                webview.getSettings().setBlockNetworkImage(false);
            }
        });
        // 处理点击跳转选择照片
        webview.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                this.openFileChooser(uploadMsg, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                this.openFileChooser(uploadMsg, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ReWebActivity.this.startActivityForResult(Intent.createChooser(
                        i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Answers any chooser still pending with null so the earlier request does not stay
                // open, then keeps the new callback.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                mUploadMessage5 = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent,
                            FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage5 = null;
                    return false;
                }
                return true;
            }
        });// 处理点击跳转选择照片结束
    }

    // 处理点击跳转选择照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty result still calls the callback, with null, so the page's file
        // input is released. The field is then cleared so the callback is answered only once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (mUploadMessage5 == null)
                return;
            // parseResult gives null on cancel and the picked URIs otherwise; the callback is
            // cleared either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mUploadMessage5.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                                resultCode, intent));
            mUploadMessage5 = null;
        }
    }// 处理点击跳转选择照片结束

    private boolean isStartOrigin(String pageUrl) {
        if (Url == null || pageUrl == null) {
            return false;
        }
        Uri start = Uri.parse(Url);
        Uri page = Uri.parse(pageUrl);
        return start.getScheme() != null && start.getScheme().equalsIgnoreCase(page.getScheme())
                && start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && start.getPort() == page.getPort();
    }

    /**
     * Page script calls these methods on the WebView's bridge thread, not the UI thread.
     */
    public class JSObject {
        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void HtmlcallJava1(String path) {
            if (!isStartOrigin(currentPageUrl)) {
                return;
            }
            // Only the last path segment becomes the saved file's name.
            File file = new File(path);
            String url = "";
            try {
                url = URLEncoder.encode("http://api.approval.example/" + path,
                        "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
                LogUtil.logWrite("HtmlcallJava1", "url:" + url);
                createDownload(RequestManager.rewriteUrl(url), file.getName());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void HtmlcallJava2(String path) {
            if (!isStartOrigin(currentPageUrl)) {
                return;
            }
            String url = "";
            try {
                // Uses the same encoding as HtmlcallJava1, but on the path as given with no host
                // prefix; the result becomes ReadOnLineActivity's Url extra.
                url = URLEncoder.encode(path, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
                startActivity(new Intent(ReWebActivity.this, ReadOnLineActivity.class).putExtra("Url", url));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void createDownload(String url, String name) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载路径和文件名
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Reset before getPath, which uses this field as its collision counter.
        fileCount = 0;
        String path = file.getAbsolutePath().concat("/").concat(getPath(file, name));
        request.setDestinationUri(Uri.fromFile(new File(path)));
        // 设置显示在下载界面
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        // This second getPath call starts from the count the first call left, so it yields the
        // same name as long as nothing creates that file between the calls.
        request.setTitle(getPath(file, name));
        request.setDescription("");
        manager.enqueue(request);
    }

    /**
     * Shared counter for getPath's recursion; it only has meaning during createDownload.
     */
    int fileCount = 0;

    /**
     * Returns the first free name in the folder, adding (n) before the extension. For report.pdf,
     * with report.pdf and report(1).pdf present, fileCount climbs to 2 and report(2).pdf comes
     * back. The split is at the last dot, so a.tar.gz becomes a.tar(1).gz, and a name with no dot
     * gets no extension.
     */
    private String getPath(File file, String name) {

        String path = "";
        String name1 = "";
        int dot = name.lastIndexOf('.');
        String base = dot >= 0 ? name.substring(0, dot) : name;
        String ext = dot >= 0 ? name.substring(dot) : "";
        if (fileCount > 0) {
            path = file.getAbsolutePath().concat("/").concat(base + "(" + fileCount + ")" + ext);
            name1 = base + "(" + fileCount + ")" + ext;
        } else {
            path = file.getAbsolutePath().concat("/").concat(base + ext);
            name1 = base + ext;
        }
        if (new File(path).exists()) {
            fileCount++;
            return getPath(file, name);
        } else {
            return name1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and the event is consumed. At the first page, the
        // activity finishes with a fade and the event still passes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
            if (webview.canGoBack()) {
                webview.goBack(); // 后退
                return true; // 已处理
            } else {
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
