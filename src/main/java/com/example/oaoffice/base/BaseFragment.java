/*
 * Gives fragments a shared loading dialog, soft-keyboard hiding and a Volley POST helper.
 * postString adds a version parameter, queues a StringRequest through RequestManager, and reports
 * to the caller's Handler with what set to SUCCESS or FAIL, arg1 set to the caller's wht code and,
 * where a body exists, obj set to the raw response. Both response listeners first drop the result
 * if the fragment has no activity, then cancel whatever dialog showProgressBar last stored in the
 * shared dialog field, so a response can close a dialog shown before the request.
 */
package com.example.oaoffice.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.NetWorkUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment {
    /**
     * Latest dialog from showProgressBar; null until the first call made while online, and still
     * referenced after it is cancelled.
     */
    private ZLoadingDialog dialog;
    /**
     * Put into Message.what by postString; arg1 carries the wht code the caller passed.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    /**
     * Does nothing before any dialog exists; the cancelled dialog stays referenced until
     * showProgressBar replaces it.
     */
    protected void cancleProgressBar() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * When offline, no dialog is created and the field keeps the previous one. Each call cancels
     * the previous dialog before it replaces the reference.
     */
    protected void showProgressBar(Context context, String msg) {
        if (!NetWorkUtils.isNetworkConnect(context)) {
            ToastUtils.disPlayShortCenter(context, getResources().getString(R.string.server_error));
        } else {
            if (dialog != null) {
                dialog.cancel();
            }
            dialog = new ZLoadingDialog(context);
            // Touches outside cannot dismiss it, so it stays until cancleProgressBar runs or the
            // next showProgressBar replaces it.
            dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                    .setLoadingColor(Color.parseColor("#605CFF"))//颜色
                    .setHintText(msg)
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.parseColor("#605CFF"))  // 设置字体颜色
                    .setCanceledOnTouchOutside(false)
                    .show();

        }
    }

    /**
     * Needs the fragment attached, because getActivity() is dereferenced directly. peekDecorView
     * returns null before the window's decor exists, and then nothing is hidden.
     */
    public void closeInput() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * params must be a mutable map: it gets a version entry, overwriting any caller value under
     * that key, and the same map object is later handed to Volley by getParams. wht is echoed back
     * in arg1 so one handler can serve several requests.
     */
    protected void postString(final String url, final Map<String, String> params, final Handler handler, final int wht) {
        params.put("version", MyApp.getInstance().getVersionCode());
        // Logs the URL with the base address stripped and only the parameter names, not their
        // values.
        LogUtil.logWrite("postString", "Name:" + url.replace("http://api.office-service.example/", "") + "  " + params.keySet().toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Detached fragment: the response is dropped, so the handler gets no
                        // message and the dialog is not cancelled here.
                        if (BaseFragment.this.getActivity() == null) {
                            return;
                        }
                        cancleProgressBar();
                        try {
                            cancleProgressBar();

                            LogUtil.logWrite("onResponse", " Name:" + url.replace("http://api.office-service.example/", "") + "  " + response);

                            JSONObject jsonObject = new JSONObject(response);

                            // Only a returnCode of "1" counts as success. A body that is not JSON
                            // throws JSONException, whose catch sends FAIL with the raw body.
                            if (jsonObject.has("returnCode") && jsonObject.getString("returnCode").equals("1")) {
                                Message message = handler.obtainMessage();
                                message.what = SUCCESS;
                                message.arg1 = wht;
                                message.obj = response;
                                handler.sendMessage(message);
                            } else {
                                // && binds tighter than ||, so this reads as returnCode "-7" or
                                // code "1005". That case broadcasts reLogin and sends the handler
                                // nothing.
                                if (jsonObject.has("returnCode") && jsonObject.getString("returnCode").equals("-7") || jsonObject.has("code") && jsonObject.getString("code").equals("1005")) {
                                    //被顶替
                                    BaseFragment.this.getActivity().sendBroadcast(new Intent().setAction("reLogin"));

                                }else {
                                    // Any other parsed JSON still goes out as SUCCESS; for example
                                    // {"returnCode":"0"} lands here, so SUCCESS only means the
                                    // body parsed and handlers must check returnCode themselves.
                                    Message message = handler.obtainMessage();
                                    message.what = SUCCESS;
                                    message.arg1 = wht;
                                    message.obj = response;
                                    handler.sendMessage(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = handler.obtainMessage();
                            message.what = FAIL;
                            message.arg1 = wht;
                            message.obj = response;
                            handler.sendMessage(message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (BaseFragment.this.getActivity() == null) {
                    return;
                }
                cancleProgressBar();
                // Timeouts, server or auth errors, and network errors all show the same toast.
                // Other VolleyError types show nothing. The handler is told with FAIL.
                if (error instanceof TimeoutError) {
                    ToastUtils.disPlayLongCenter(BaseFragment.this.getActivity(), BaseFragment.this.getResources().getString(R.string.server_error));
                } else if (BaseFragment.isServerProblem(error)) {
                    ToastUtils.disPlayLongCenter(BaseFragment.this.getActivity(), BaseFragment.this.getResources().getString(R.string.server_error));
                } else if (BaseFragment.isNetworkProblem(error)) {
                    ToastUtils.disPlayLongCenter(BaseFragment.this.getActivity(), BaseFragment.this.getResources().getString(R.string.server_error));
                }
                // Unlike the JSONException path, obj stays null because there is no body to pass.
                Message message = handler.obtainMessage();
                message.what = FAIL;
                message.arg1 = wht;
                handler.sendMessage(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // 50 s first timeout, one retry, multiplier 1: Volley grows the timeout by timeout times
        // multiplier, so the retry waits 100 s and the error listener can fire only after about
        // 150 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
                1f));
        RequestManager.addRequest(stringRequest, this);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

}
