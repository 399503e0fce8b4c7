/*
 * Fetches a web page address from the server and shows it in a WebView, handling phone and QQ
 * links itself. onCreate tints the status bar, loads the layout and calls getUrl, which posts the
 * user's credentials with Type "5". mHandler parses the reply as a WebUrlBean and loads the first
 * URL through RequestManager.rewriteUrl. It then installs a WebViewClient that intercepts links. A
 * tel: link first opens TishiDialogActivity with request code 300 and saves the number in
 * telPhone. When that dialog returns RESULT_OK, onActivityResult calls or dials the saved number.
 */
package com.example.oaoffice.userCenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.bean.WebUrlBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JoinUs2Activity extends BaseActivity implements View.OnClickListener
{
    Context context;
    private WebView joinus2;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The translucent status bar and tint are applied only on Android 4.4 (KITKAT) and later.
        // Older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // 透明状态栏
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_join_us2);
        context = this;
        initview();
        getUrl();
    }

    private void getUrl()
    {
        // The progress bar stays up until mHandler cancels it after the reply.
        showProgressBar("");
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("Type", "5");
        // The user info must already hold at least one data entry, because get(0) throws on an
        // empty list.
        mMap.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        mMap.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        mMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<String, String>(mMap);
        logMap.remove("token");
        LogUtil.logWrite("zyr~", logMap.toString());
        // The last argument is the request tag, and mHandler below reads it back from msg.arg1.
        postString("http://api.office-service.example/JZDUser/URLInfo", mMap, mHandler, Contants.URLInfo);
    }

    private void initview()
    {
        joinus2 = (WebView) findViewById(R.id.joinus2);
        back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);
    }

    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            int what = msg.what;
            // For this handler the reply body comes as a String in msg.obj and is logged in full
            // before parsing.
            final String json = (String) msg.obj;
            LogUtil.logWrite("zyr~~", json);
            switch (what)
            {
                case SUCCESS:
                    cancleProgressBar();
                    Gson mGson = new Gson();
                    switch (msg.arg1)
                    {
                        case Contants.URLInfo:
                            WebUrlBean webUrlBean = mGson.fromJson(json, WebUrlBean.class);
                            // A return code of "1" means success. Any other code shows the
                            // server's message and loads nothing.
                            if (webUrlBean.getReturnCode().equals("1"))
                            {
                                // Only the first data entry's URL is used.
                                String UR = webUrlBean.getData().get(0).getURL();
                                joinus2.loadUrl(RequestManager.rewriteUrl(UR));
                                // The client is set right after loadUrl, so it handles the link
                                // clicks made inside the loaded page.
                                joinus2.setWebViewClient(new WebViewClient()
                                {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                                    {
                                        LogUtil.logWrite("zyr~~", "用户单击超连接" + url);
                                        // The number is everything after the last colon, e.g.
                                        // "tel:12345" gives "12345". The page does not navigate,
                                        // because the method returns true.
                                        if (url.startsWith("tel:"))
                                        {
                                            startActivityForResult(new Intent(JoinUs2Activity.this, TishiDialogActivity
                                                    .class).putExtra
                                                    ("tel", url.substring(url.lastIndexOf(":") + 1)).putExtra("type",
                                                    "tel"), 300);
                                            JoinUs2Activity.this.overridePendingTransition(R.anim.activity_in, android.R
                                                    .anim.fade_out);
                                            // The number is kept in this field because the
                                            // dialog's result arrives later in onActivityResult,
                                            // which has only this field to read it from.
                                            telPhone = url.substring(url.lastIndexOf(":") + 1);
                                            return true;
                                        }
                                        else if (url.contains("qq") && !url.startsWith("http://") && !url.startsWith("https://"))
                                        {
                                            try
                                            {
                                                ToastUtils.disPlayLong(JoinUs2Activity.this, "跳转添加qq");
                                                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + url.substring
                                                        (url.lastIndexOf(":") + 1);
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                                                return true;
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                ToastUtils.disPlayLong(JoinUs2Activity.this, "请检查是否安装QQ");
                                            }
                                        }
                                        // Returning the default result lets the WebView load all
                                        // other links itself.
                                        return super.shouldOverrideUrlLoading(view, url);
                                    }
                                });

                            }
                            else
                            {
                                ToastUtils.disPlayLong(JoinUs2Activity.this, webUrlBean.getMsg());
                            }
                            break;

                    }
                    break;
                // A failed request does nothing besides the progress-bar cancel below.
                case FAIL:
                    break;
                default:
                    // Message codes other than SUCCESS and FAIL return here without cancelling the
                    // progress bar.
                    return;
            }
            cancleProgressBar();
        }
    };
    private String telPhone = "";

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for the tel: dialog's request code 300 leads to a call.
        if (resultCode == RESULT_OK && requestCode == 300)
        {
            Intent intent = new Intent();
            // ACTION_CALL dials at once but needs CALL_PHONE. Without that permission, ACTION_DIAL
            // only opens the dialer with the number filled in.
            intent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + telPhone));
            startActivity(intent);
            JoinUs2Activity.this.overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    }
}
