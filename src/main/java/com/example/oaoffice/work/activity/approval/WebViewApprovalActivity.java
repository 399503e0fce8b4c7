/*
 * Shows an approval detail page in a bridge-enabled WebView and turns the page's submit reply into
 * the activity result. onCreate reads numberid and title from the intent, initViews binds the
 * views, and loadWebView builds the page address, registers the bridge handler and installs a
 * chrome client that opens the system file picker. The picker's answer comes back through
 * onActivityResult. That method hands it to the pending callback that matches the request code and
 * then clears that callback, so at most one pick of each kind is outstanding.
 */
package com.example.oaoffice.work.activity.approval;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewApprovalActivity extends BaseActivity implements View.OnClickListener{


    private TextView tv_back, tv_title;
    private LinearLayout ll_parent;

    /**
     * Pending single-file callback from the legacy openFileChooser path. It is set before the
     * picker starts and cleared once onActivityResult delivers a result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes that onActivityResult uses to route a picker answer to mUploadMessage (5173)
     * or to mUploadMessage5 (5174).
     */
    public static final int FILECHOOSER_RESULTCODE = 5173;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;
    private ValueCallback<Uri[]> mUploadMessage5;

    private Context context=this;

    private String numberid="";
    private String title="";


    private BridgeWebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_approval_webview);
        // Both extras are read before initViews and loadWebView run, since those use title for the
        // header text and numberid in the page address.
        numberid=getIntent().getStringExtra("numberid");
        title=getIntent().getStringExtra("title");
        initViews();
        loadWebView();

    }
    private void loadWebView() {
        // The user ID comes from the first entry of the cached user info, so that list must hold
        // at least one element before this page opens.
        String path="http://appweb.oa-portal.example/frmCustomDetail.aspx?numberid="+numberid+"&userid="+MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID();
        webView.loadUrl(RequestManager.rewriteUrl(path));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
            }
        });

        // The page calls this handler with a JSON string such as {"returnCode":1}. A code of 1
        // means success: it sets RESULT_OK so the caller can react, then closes the page. Any
        // other code keeps the page open with a prompt. Unparseable data or a missing returnCode
        // only logs the exception.
        webView.registerHandler("testObjcCallback", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    int returnCode=jsonObject.getInt("returnCode");
                    if(returnCode==1){
                        ToastUtils.disPlayShortCenter(context,"提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        ToastUtils.disPlayShortCenter(context,"请输入相关信息");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Replaces the progress client set just above; this client routes the page's file inputs
        // to the system picker.
        webView.setWebChromeClient(new WebChromeClient() {
            // Legacy file chooser entry points
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            // Both shorter legacy overloads end here. The accept type is ignored, so any openable
            // file may be picked.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebViewApprovalActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

                // When a new request arrives while an older one is still pending, the older
                // callback first gets null, which releases it as cancelled, and only then is the
                // new one stored.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }

                mUploadMessage5 = uploadMsg;

                Intent intent = fileChooserParams.createIntent();

                try {
                    WebViewApprovalActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    // No app can handle the picker intent, so the callback is dropped and false
                    // tells the WebView that no chooser was shown.
                    mUploadMessage5 = null;
                    return false;
                }

                return true;
            }
        });
    }


    /**
     * When a date is set, the page only receives a fixed alert; the chosen year, month and day are
     * not passed on. loadUrl goes through runOnUiThread because WebView calls must happen on the
     * UI thread.
     */
    @JavascriptInterface
    public void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:alert('success!')");
                    }
                });
            }
        },  calendar.get(Calendar.YEAR),  calendar.get(Calendar.MONTH),  calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage) {
                return;
            }

            // Example: the user backs out of the picker, so resultCode is RESULT_CANCELED and the
            // page receives null, meaning no file was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessage5) {
                return;
            }

            // parseResult turns a cancel or an empty intent into null and anything else into the
            // picked Uri array. The callback is cleared either way, so the next onShowFileChooser
            // starts clean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            }

            mUploadMessage5 = null;
        }
    }



    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        webView=(BridgeWebView)findViewById(R.id.webView);
        tv_title.setText(title);

        tv_back.setOnClickListener(this);

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page with the same fade as the back button. Returning false for every
        // key leaves the key unconsumed.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
