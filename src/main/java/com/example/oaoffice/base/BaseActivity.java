/*
 * Base class that screens extend for shared status-bar styling, a loading dialog, keyboard and
 * window-size helpers, date/time pickers that fill a TextView, photo capture or picking with
 * compression, and three Volley POST helpers. Network and photo results reach the caller's Handler
 * as Messages: what is SUCCESS (0) or FAIL (-1), arg1 holds the caller's flag or the photo codes
 * -2/-3, and obj holds a response body, error text or a string from the photo callbacks.
 * postString and postFileVolley read returnCode/code and may broadcast "reLogin" instead of
 * replying, while postJson replies to every parsed response. onCreate registers a re-login
 * receiver and onDestroy unregisters it, the optional shop receiver and postJson's queue; onStop
 * cancels the RequestManager requests. setTakePhotoSettings must run before any photo result,
 * because it stores the handler and configs that mHandler and the take* callbacks read.
 */
package com.example.oaoffice.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.base.ShopReceive;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.PreActivity;
import com.example.oaoffice.utils.Dimension;
import com.example.oaoffice.utils.TakePhoto.app.TakePhotoActivity;
import com.example.oaoffice.utils.TakePhoto.compress.CompressConfig;
import com.example.oaoffice.utils.TakePhoto.model.CropOptions;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.MultipartRequest;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.picker.TimePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.TakePhoto.NewImgCropPicker;
import com.google.gson.Gson;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 封装网络请求，图片处理
 * 以及基本UI参数
 * */
public class BaseActivity extends TakePhotoActivity {

    /**
     * Points at this activity itself, so helpers can use it wherever a Context is needed.
     */
    protected Context mContext = this;
    /**
     * Set in onCreate, so it is null until then.
     */
    public Resources resource;
    public String pkgName;
    /**
     * Created lazily by the first postJson call, and stopped in onDestroy only if it exists.
     */
    private RequestQueue requestQueue;
    private NewImgCropPicker newimgCropPicker;
    private Bitmap bitmap;
    /**
     * Caller's handler, stored by setTakePhotoSettings; takeSuccess, takeFail and showImg send to
     * it, so one of those setters must run first.
     */
    private Handler handler;
    /**
     * Capture target file, compression and crop settings, all written by setTakePhotoSettings and
     * read later when mHandler starts a pick.
     */
    private Uri imageUri;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private String imageBase64;

    /**
     * Kept so onDestroy can unregister exactly the receivers that were registered.
     */
    private ActivityBroadCastReceive.ReLoginBroadCasetReceiver reLoginReceiver;
    private ShopReceive.ShoPoutLogin shopReceiver;

    /**
     * Public so subclasses can reach it; showProgressBar replaces it and cancleProgressBar cancels
     * it.
     */
    public ZLoadingDialog dialog;
    /**
     * Photo result codes placed in Message.arg1, with what still SUCCESS; they share arg1 with
     * request flags.
     */
    public static final int SUCCESS_TakePhoto = -2;
    public static final int Fail_TakePhoto = -3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = getResources();
        pkgName = getPackageName();
        // The receiver returned here is held in a field so onDestroy can unregister it.
        reLoginReceiver = new ActivityBroadCastReceive().registBroadcastReceiver(this);
    }

    //注册登录出现异常异常时接收广播
    public void registShopOutLogin() {
        // Optional: only activities that call this get the receiver, which is why onDestroy checks
        // it for null.
        shopReceiver = new ShopReceive().registShopOutLoginReceiver(this);
    }


    public void setTopColor(int colorID) {
        // 4.4以上设置顶部颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below API 19 the method does nothing; colorID is a color resource id handed to the
            // tint manager.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // shopReceiver stays null unless registShopOutLogin ran, so each unregister is guarded.
        if (reLoginReceiver != null) {
            unregisterReceiver(reLoginReceiver);
        }
        if (shopReceiver != null) {
            unregisterReceiver(shopReceiver);
        }
        // Only postJson creates this queue; requests sent through RequestManager are cancelled in
        // onStop instead.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * @param result
     * @param clazz  <T>
     * @return 将Josn数据转化为对应的javabean
     */
    public static <T> List<T> jsonToList(String result, Class<T[]> clazz) {
        // result must hold a JSON array and clazz must be the matching array type, for example
        // Foo[].class.
        T[] arr = new Gson().fromJson(result, clazz);
        // The list is fixed-size and backed by the array, so add or remove on it throws
        // UnsupportedOperationException.
        List<T> list = Arrays.asList(arr);
        return list;
    }


    /*加载进度
    * */
    public void showProgressBar(String message) {
        // Cancelling the previous dialog first means only the newest one is ever on screen.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new ZLoadingDialog(this);
        // An empty message falls back to the default hint; message must not be null because equals
        // is called on it.
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.parseColor("#57afff"))
                .setHintText(message.equals("") ? "加载中..." : message)
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.parseColor("#57afff"))
                .setCanceledOnTouchOutside(false)
                .show();
    }

    /*
    * 隐藏进度条
    * */
    public void cancleProgressBar() {
        try {
            // runOnUiThread makes the call valid from any thread, and on the UI thread it runs at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 关闭输入法键盘
     */
    public void closeInput() {
        // peekDecorView returns null before the window's view exists, and then nothing is hidden.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /*
    * 设置透明状态栏
    * */
    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags are cleared first because setStatusBarColor only takes effect
            // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and without translucent bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These layout flags let content draw under the status and navigation bars, which the
            // transparent colours below then reveal.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); // SDK21
            window.setNavigationBarColor(Color.TRANSPARENT); // SDK21
        }
    }


    /*
* 获取应用窗口可视区域的宽高
* */
    public Dimension getAPPWH(Activity activity) {
        Dimension wh = new Dimension();
        Rect rect = new Rect();
        Window window = activity.getWindow();
        // The visible frame leaves out the status bar and any area covered by the soft keyboard;
        // for example a 1080x1920 window with a 72 px status bar gives 1080x1848.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        //获取应用区域宽高
        int width = rect.width();
        int height = rect.height();
        wh.mWidth = width;
        wh.mHeight = height;
        LogUtil.logWrite("zyr~~", wh.toString());
        return wh;
    }

    /*
    * @返回状态栏的高度
    * */
    public static int getStatusBarHeight(Context context) {

        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit; the else branch ANDs with its complement to
            // clear only that bit, so other window flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Attribute changes apply only once they are written back to the window.
        win.setAttributes(winParams);

    }

    @Override
    public void onStop() {
        super.onStop();
        // cancelAll gets the same activity that postString and postFileVolley pass to addRequest;
        // postJson requests are not affected.
        RequestManager.cancelAll(this);

    }


    /**
     * post请求
     *
     * @param url
     * @param params
     * @param handler 把返回结果放在Message中,返回Message的请求码为0
     */
    protected void postString(final String url, final Map<String, String> params, final Handler handler, final int flag) {

        // Writes into the caller's map, so params must be non-null and mutable, and the added key
        // is also sent by getParams.
        params.put("version", (MyApp.getInstance().getVersionCode()));
        // The stripped name is only used in the log line.
        String urlName = url.replace("http://api.office.example/", "");
        LogUtil.logWrite("postString", params.toString() + "Name:" + urlName);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The dialog is dismissed before any branch, so every parsed outcome and the
                    // JSONException path all hide it.
                    cancleProgressBar();
                    String responseUrlName = url.replace("http://api.office.example/", "");
                    LogUtil.logWrite("onResponse", response + " Name:" + responseUrlName);
                    // The login screens get the raw body without JSON parsing. A non-JSON reply
                    // therefore still reaches them, while elsewhere it ends in the JSONException
                    // catch, which sends FAIL with the raw body.
                    if (BaseActivity.this instanceof PreActivity || BaseActivity.this instanceof LoginActivity) {
                        // Login screens always get SUCCESS with the raw body and do their own
                        // parsing.
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.arg1 = flag;
                        msg.obj = response;
                        handler.sendMessage(msg);
                    } else {
                        JSONObject json = new JSONObject(response);
                        // && binds tighter than ||, so this is three alternatives: returnCode "1",
                        // code "200" or returnCode "200"; for example {"code":"200"} matches the
                        // second.
                        if (json.has("returnCode")
                                && json.getString("returnCode").equals("1")
                                || json.has(("code")) && json.getString("code").equals("200") || (json.has("returnCode") && json.getString("returnCode").equals("200"))) {

                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            msg.arg1 = flag;
                            msg.obj = response;
                            handler.sendMessage(msg);
                        } else if ((json.has("returnCode") && json.getString("returnCode").equals("-7"))
                                || (json.has(("code")) && json.getString("code").equals("1005"))) {
                            // On returnCode "-7" or code "1005" only the broadcast is sent, so the
                            // caller's handler gets no message for this request.
                            sendBroadcast(new Intent().setAction("reLogin"));
                        } else if (json.has("returnCode") && json.getString("returnCode").equals("-3")) {
                            // returnCode "-3" and the final else branch also reply SUCCESS, so the
                            // caller must check the body itself; for example {"returnCode":"0"}
                            // arrives as SUCCESS.
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            msg.arg1 = flag;
                            msg.obj = response;
                            handler.sendMessage(msg);
                        } else { // 其他错误信息
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            msg.arg1 = flag;
                            msg.obj = response;
                            handler.sendMessage(msg);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON comes back as FAIL, still with the caller's flag and
                    // the raw body.
                    Message msg = handler.obtainMessage();
                    msg.what = FAIL;
                    msg.arg1 = flag;
                    msg.obj = response;
                    handler.sendMessage(msg);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                // The error path sends nothing to the handler; it dismisses the dialog, calls the
                // NetworkError hook and may show a toast.
                cancleProgressBar();
                NetworkError();

                // Timeout, server or auth failure and network failure all show the server_error
                // string, and any other error type shows no toast.
                if (error instanceof TimeoutError) {
                    ToastUtils.disPlayLongCenter(BaseActivity.this, getResources().getString(R.string.server_error));
                } else if (isServerProblem(error)) {
                    ToastUtils.disPlayLongCenter(BaseActivity.this, getResources().getString(R.string.server_error));
                } else if (isNetworkProblem(error)) {
                    ToastUtils.disPlayLongCenter(BaseActivity.this, getResources().getString(R.string.server_error));
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map, which now includes the version entry added above.
                return params;
            }
        };
        // 50 s timeout with one retry; Volley grows the timeout by the multiplier, so with 1.0 the
        // retry may wait up to 100 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
        RequestManager.addRequest(stringRequest, this);
    }

    /**
     * AuthFailureError is counted here as a server problem, next to ServerError.
     */
    public static boolean isServerProblem(Object error) {
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkProblem(Object error) {
        if (error instanceof NetworkError || error instanceof NoConnectionError) {
            return true;
        }
        return false;
    }

    /**
     * Empty hook that postString's error path calls before its toasts; subclasses may override it.
     */
    public void NetworkError(){

    }


    protected void postJson(String url, JSONObject jobj, final Handler handler, final int flag) {

        // The first call builds a RequestQueue, separate from RequestManager. These requests
        // therefore survive onStop.
        if (requestQueue == null) {
            // Reuses RequestManager's HTTP stack, but the queue itself belongs to this activity.
            requestQueue = Volley.newRequestQueue(this, RequestManager.getStack());
        }
        try {
            // jobj is sent as the JSON body, and the reply must parse as a JSON object to reach
            // onResponse.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, url, jobj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject arg0) {
                            // Unlike postString, no returnCode or code check is made: every parsed
                            // reply is SUCCESS with the caller's flag and the JSON text.
                            final String result = arg0.toString();
                            LogUtil.logWrite("zyr~~", result);
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            msg.arg1 = flag;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {

                    Message msg = handler.obtainMessage();
                    LogUtil.logWrite("zyr~~", error.toString());
                    // On this path arg1 is never set.
                    msg.what = FAIL;
                    // obj carries the error's toString text, not a response body.
                    msg.obj = error.toString();
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }

                }
            });

            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Any exception while building or queueing is only logged, and the handler gets no
            // message.
            e.printStackTrace();
            System.out.println("" + e);
        }
        requestQueue.start();
    }


    /**
     * @param url
     * @param file
     * @param handler 发送文件的post请求
     */
    public void postFileVolley(String url, final Handler handler, String postKey, File file, Map<String, String> params, final int flag) {

        // MultipartRequest takes the error listener first, then the success listener, then the
        // form key, file and extra params.
        final MultipartRequest multipartRequest = new MultipartRequest(url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        Message msg = handler.obtainMessage();
                        // Errors use what = FAIL and leave arg1 unset, so a handler cannot
                        // tell which flag failed.
                        msg.what = FAIL;
                        msg.obj = error.toString();
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final String result = response;
                LogUtil.logWrite("onResponse", result);
                try {
                    // Success codes match postString: returnCode "1", code "200" or returnCode
                    // "200".
                    JSONObject json = new JSONObject(response);
                    if (json.has("returnCode")
                            && json.getString("returnCode").equals("1")
                            || json.has(("code")) && json.getString("code").equals("200")
                            || (json.has("returnCode") && json.getString("returnCode").equals("200"))) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.arg1 = flag;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else if ((json.has("returnCode") && json.getString("returnCode").equals("-7"))
                            || (json.has(("code")) && json.getString("code").equals("1005"))) {
                        // Besides broadcasting, this branch shows "msg" (only when returnCode is
                        // present) and "message" if present, so both toasts can appear, and then
                        // closes this screen.
                        sendBroadcast(new Intent().setAction("reLogin"));
                        if (json.has("returnCode") && json.has("msg")) {
                            ToastUtils.disPlayShortCenter(BaseActivity.this, json.getString("msg"));
                        }
                        if (json.has("message"))
                            ToastUtils.disPlayShortCenter(BaseActivity.this, json.getString("message"));
                        finish();
                        overridePendingTransition(0, android.R.anim.fade_out);
                    } else { // 其他错误信息
                        // The toast is shown only when the reply carries "msg".
                        if (json.has("msg")) {
                            ToastUtils.disPlayShortCenter(BaseActivity.this, json.getString("msg"));
                        }
                        // Unrecognised codes still reply SUCCESS with the flag, as in postString.
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        msg.arg1 = flag;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // obtainMessage returns a cleared Message, so arg1 reads 0 here, which equals
                    // SUCCESS's value and any flag 0.
                    Message msg = handler.obtainMessage();
                    msg.what = FAIL;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

        }, postKey, file, params);

        // Queued through RequestManager with this activity, so onStop cancels it along with
        // postString requests.
        RequestManager.addRequest(multipartRequest, this);
    }


    /**
     * 退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with a fade-out and no enter animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key and does not call the superclass, so no key is reported as
        // handled here.
        return false;

    }

    public void setTime(final TextView time, String title) {
        DatePicker picker = new DatePicker(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 1 for the picker.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // The range spans 21 years: ten before the current year, the current year and ten after.
        picker.setRange((year - 10), year + 10);

        // An empty title keeps the picker's own title; title must not be null.
        if (!title.equals("")) {
            picker.SetTitle(title);
        }

        picker.setSelectedItem(year, month, day);
        // After a date is picked the listener opens a time picker, so the TextView ends up as
        // year-month-day hour:minute.
        picker.setOnDatePickListener(new YearMonthDayPickListener(time));
        //监听撤销
        picker.setOnCancel(new DatePicker.Cancel() {
            @Override
            public void onCancel() {
                // Cancelling clears the TextView instead of leaving its old value.
                time.setText("");
            }
        });
        picker.show();
    }

    public void setTime2(final TextView time, String title) {
        DatePicker picker = new DatePicker(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        picker.setRange((year - 10), year + 10);
        if (!title.equals("")) {
            picker.SetTitle(title);
        }

        picker.setSelectedItem(year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Fields are joined with "-" exactly as the picker supplies them, with no time
                // part.
                final String date = year + "-" + month + "-" + day;
                time.setText(date);
            }
        });
        picker.setOnCancel(new DatePicker.Cancel() {
            @Override
            public void onCancel() {
                time.setText("");
            }
        });
        picker.show();
    }

    public void setTime3(final TextView time, String title) {
        // The title argument is not used by this overload; cancelling clears the text.
        TimePicker picker = new TimePicker(this);
        picker.setTopLineVisible(false);
        picker.setOnCancel(new TimePicker.Cancel() {
            @Override
            public void onCancel() {
                time.setText("");
            }
        });
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // The result is hour and minute joined by a colon, for example "14" and "05" give
                // "14:05".
                final String time2 = hour + ":" + minute;
                time.setText(time2);
            }
        });
        picker.show();
    }

    //设置时间
    public void setTime3(final TextView time, String title, boolean isCancel) {
        TimePicker picker = new TimePicker(this);
        picker.setTopLineVisible(false);
        // With isCancel false, cancelling leaves the TextView's current text unchanged.
        if (isCancel) {
            picker.setOnCancel(new TimePicker.Cancel() {
                @Override
                public void onCancel() {
                    time.setText("");
                }
            });
        }
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                final String time2 = hour + ":" + minute;
                time.setText(time2);
            }
        });
        picker.show();
    }

    /**
     * Chains a time picker after the date picker and writes both parts into one TextView.
     */
    class YearMonthDayPickListener implements DatePicker.OnYearMonthDayPickListener {
        private final TextView time;

        public YearMonthDayPickListener(TextView time) {
            this.time = time;
        }

        @Override
        public void onDatePicked(String year, String month, String day) {
            // The picked date is captured here and combined with the time only when a time is
            // chosen.
            final String date = year + "-" + month + "-" + day;
            TimePicker picker = new TimePicker(BaseActivity.this);
            picker.setTopLineVisible(false);
            picker.setOnCancel(new TimePicker.Cancel() {
                @Override
                public void onCancel() {
                    // Cancelling the time step clears the TextView, so the chosen date is dropped
                    // too.
                    time.setText("");
                }
            });
            picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                @Override
                public void onTimePicked(String hour, String minute) {
                    final String time2 = hour + ":" + minute;
                    time.setText(date + " " + time2);
                }
            });
            picker.show();
        }
    }

    /*
    * @文件上传*/
    public void setTakePhotoSettings(View v, final Handler handler) {
        // Must be stored before any pick starts, since takeSuccess and takeFail send to this
        // handler.
        this.handler = handler;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // requestPermissions is asynchronous; the method goes on to create the file without
            // waiting for the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Each call makes a new file name from the current time in milliseconds under a temp
        // folder in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The capture branches of mHandler write the photo to this Uri.
        imageUri = Uri.fromFile(file);
//压缩配置
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(1024 * 1024)
                .setMaxPixel(8000)
                .create();
//裁剪配置
        cropOptions = new CropOptions.Builder()
                .setAspectX(0).setAspectY(0)
                .setWithOwnCrop(false).create();
        // mHandler is given to the picker; the pick starts only when a message reaches mHandler.
        newimgCropPicker = new NewImgCropPicker(this, v, mHandler, null, null, false);
        newimgCropPicker.show();
    }


    /**
     * 拍照获取图片
     */

    public void setTakePhotoSettings(int MaxX, int MaxY, View v, final Handler handler) {
        this.handler = handler;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
//压缩配置
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(1024 * 1024)
                .setMaxPixel(800)
                .create();
//裁剪配置
        cropOptions = new CropOptions.Builder()
                .setAspectX(MaxX).setAspectY(MaxY)
                .setWithOwnCrop(false).create();
        newimgCropPicker = new NewImgCropPicker(this, v, mHandler, null, null, true);
        newimgCropPicker.show();
    }

    // 处理图片选择弹窗发回的选项
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case enables compression with the stored config and then starts a pick: 10005
            // camera, 10006 gallery, 8 camera with crop, 10007 gallery with crop; other codes are
            // ignored.
            switch (msg.what) {
                case 10005:

                    // compressConfig and imageUri come from setTakePhotoSettings, so that method
                    // must have run first.
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromCapture(imageUri);

                    break;
                case 10006:
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromGallery();
                    break;
                case 8:
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromCaptureWithCrop(imageUri, cropOptions);
                    break;
                case 10007:
                    getTakePhoto().onEnableCompress(compressConfig, true).onPickFromGalleryWithCrop(imageUri, cropOptions);
                    break;
                default:
            }
        }

    };

    @Override
    public void takeCancel() {
        // Cancelling only shows a toast; the stored handler gets no message.
        Toast.makeText(this, "您已取消图片获取", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeFail(String msg) {
        // Failures also use what = SUCCESS, with arg1 = Fail_TakePhoto and the error text in obj.
        Message m = new Message();
        m.what = SUCCESS;
        m.arg1 = Fail_TakePhoto;
        m.obj = msg;
        handler.sendMessage(m);
    }


    @Override
    public void takeSuccess(String url) {

        Message m = new Message();
        m.what = SUCCESS;
        // Photo results use what = SUCCESS like network replies and are told apart only by arg1 =
        // SUCCESS_TakePhoto or Fail_TakePhoto. Callers should not use -2 or -3 as request flags on
        // the same handler.
        m.arg1 = SUCCESS_TakePhoto;
        // obj is the string passed to takeSuccess, not Base64 data.
        m.obj = url;
        handler.sendMessage(m);

    }

    private void showImg(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize values below 1 as 1, so the image is decoded at full
        // size.
        options.inSampleSize = 0;
        bitmap = BitmapFactory.decodeFile(imgPath, options);
        // Sends the Base64 text of the whole bitmap rather than a file path, under the same
        // SUCCESS_TakePhoto code.
        imageBase64 = FileUtils.Bitmap2StrByBase64(bitmap);
        Message m = new Message();
        m.what = SUCCESS;
        m.arg1 = SUCCESS_TakePhoto;
        m.obj = imageBase64;
        handler.sendMessage(m);
    }

    /*
    获取时间
    * */
    public String getTime() {
        Date d = new Date();
        // "HH" is the 24-hour clock. For example, 14:05 formats as "14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");//小写的mm表示的是分钟
        // Formats with the device's default time zone and locale.
        return sdf.format(d);
    }

    /**
     * These are the what values every helper here sends; the photo codes -2 and -3 go in arg1
     * instead.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;


}
