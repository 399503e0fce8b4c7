/*
 * Runs the startup screen: it reads the saved user name, password and first-use flag, then sends
 * the home-picture and version requests, and every reply goes through one Handler that picks its
 * branch by msg.arg1. The version reply decides what happens next. A newer server version opens an
 * update prompt. Declining the update, a failed download, an older or equal version, or any parse
 * error all lead to getUserInfo. getUserInfo either waits two seconds and opens the guide or login
 * screen, or sends a login request whose reply opens the next screen and finishes this one.
 */
package com.example.oaoffice.login.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.HomePicture;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.login.Bean.Version;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.LoadDialog;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class PreActivity extends BaseActivity {

    /**
     * Kept so the delayed Runnable inside the Handler can build its Intents against this activity.
     */
    private Context context = this;
    /**密码  用户名  是否是第一次使用*/
    private String pwd = "",lname = "";
    /**
     * Stays true until intView reads the stored flag; while true, getUserInfo takes the guide-page
     * path and sends no login request.
     */
    private boolean isFirst = true;

    public ParamsBean paramsBean;

    /**
     * Target of the server picture that the Handler loads with Picasso; it keeps the bundled image
     * until a reply succeeds.
     */
    private ImageView imageView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_pre);
        // Must run before the two requests, because their replies read lname, pwd, isFirst and
        // imageView2.
        intView();
        //获取首页图片
        getHomepagepictrue();
        //判断版本
        CheckNewVersion();

    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending message and Runnable on this Handler, so a delayed
        // MyRunnable or post-login jump cannot start an activity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void intView(){
        // Missing keys give empty strings and isFirst true, so a fresh install goes to the guide
        // page.
        SharedPreferences preferences = getSharedPreferences("saveLoginInformation", MODE_PRIVATE);
        lname = preferences.getString("userName","");
        pwd = preferences.getString("userPwd","");
        isFirst = preferences.getBoolean("isFirst",true);
        // Clears the static outLogin flag each time the startup screen reads its saved state.
        ActivityBroadCastReceive.outLogin = false;

        imageView2 = (ImageView) findViewById(R.id.imageView2);
    }

    /**获取首页图片*/
    private void getHomepagepictrue(){
        String path = "http://office.example:8080/api/homepagepictrue";
        Map<String, String> par = new HashMap<String, String>();
        // Sent with no parameters; the reply is handled under Contants.getHomepagepictrue, and
        // failures are only logged.
        postString(path, par, handler, Contants.getHomepagepictrue);
    }

    /**
     * 记录当前版本号，并向服务器查询最新版本
     */
    private void CheckNewVersion() {
        PackageManager manager = getPackageManager();
        try {
            // If the lookup throws, only the stack trace is printed and the version request is
            // still sent.
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            MyApp.getInstance().setVersion(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String,String> params = new HashMap<>();
        params.put("Type","0");
        postString("http://api.office.example/Public/GetVersion",params,handler,Contants.GetVersion);
    }

    private void getUserInfo(){
        // Three outcomes: first use leads to the guide page, missing credentials lead to the login
        // screen, and otherwise the stored credentials are sent as a login request.
        if(isFirst){
            handler.postDelayed(new MyRunnable(false),2000);
        }else{
            // If either stored value is empty, no request is made and the login screen opens after
            // two seconds.
            if(pwd.equals("") || lname.equals("")){
                handler.postDelayed(new MyRunnable(true),2000);
                return;
            }
            Map<String,String> params = new HashMap<>();
            params.put("phone",lname);
            params.put("pwd",pwd);
            // The reply comes back tagged Contants.Login and is handled in the Handler's login
            // branch.
            postString("http://api.office.example//JZDUser/Login",params,handler,Contants.Login);
        }
    }

    private void SelectLoad(final Version version){
        // The prompt shows the server's version; confirming starts the download, and cancelling
        // continues the normal startup through getUserInfo.
        TiShiDialog.show(this, "发现新版本  "+version.getAndroidVersion(), new TiShiDialog.OnConfirmListener() {
            @Override
            public void onConfirmClick() {
                load(version);
            }

            @Override
            public void onCancleClick() {
                getUserInfo();
            }
        });
    }

    private void load(Version version){
        // Only a failed download continues the startup; on the success path this screen makes no
        // further call.
        LoadDialog loadDialog = new LoadDialog(PreActivity.this,version.getAndroidAddress());
        loadDialog.SetLoadListener(new LoadDialog.OnLoadListener() {
            @Override
            public void onDownloadFailed() {
                getUserInfo();
            }
        });
        loadDialog.showView();
    }

    /**
     * 获取app的版本号
     */
    public String getVersion(){
        try {
            return getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback returned when the package lookup throws, so compareVersion always gets a string
        // to compare.
        return "1.1.0";
    }

    /**
     * 逐段比较版本号
     */
    private int compareVersion(String a, String b){
        // Splits on a literal dot, because split takes a regex. A missing segment counts as 0, so
        // "1.2" equals "1.2.0", and "1.10" against "1.9" returns 1 because 10 > 9 at index 1.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for(int i = 0; i < Math.max(x.length, y.length); i++){
            // A non-numeric segment makes parseInt throw NumberFormatException; in the GetVersion
            // branch that exception is caught and startup goes on through getUserInfo.
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if(p != q){
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, and replies and delayed Runnables run there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress bar is dismissed on every message, whatever its tag or outcome.
            cancleProgressBar();
            switch (msg.what){
                case SUCCESS:
                    String ms = (String) msg.obj;
                    int tag = msg.arg1;
                    switch (tag){
                        /**登录*/
                        case Contants.Login:
                            try {
                                UserInfoBean bean = new Gson().fromJson(ms,UserInfoBean.class);
                                // Only returnCode "1" counts as success; the bean and the phone
                                // and password are stored on MyApp for later screens.
                                if(bean.getReturnCode().equals("1")){
                                    MyApp.getInstance().setUserInfoBean(bean);
                                    MyApp.getInstance().setPhone(lname);
                                    MyApp.getInstance().setPwd(pwd);
                                    try {
                                        // One-second pause before leaving the startup screen.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent();
                                                if(isFirst){
                                                    intent.setClass(context, SelCompanyActivity.class);
                                                }else{
                                                    intent.setClass(context, MainActivity.class);
                                                }
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                finish();
                                            }
                                        },1000);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    // Any other returnCode sends the user to the login screen; the
                                    // catch below does the same if the reply can't be parsed.
                                    startActivity(new Intent(PreActivity.this,LoginActivity.class));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                startActivity(new Intent(PreActivity.this,LoginActivity.class));
                                finish();
                                overridePendingTransition(0,android.R.anim.fade_out);
                            }
                            break;

                        /**判断是否需要升级*/
                        case Contants.GetVersion:
                            try {
                                JSONObject object = new JSONObject(ms);
                                String returnCode = object.getString("returnCode");
                                Gson gson = new Gson();
                                if(returnCode.equals("1")){
                                    JSONArray dataArray = object.getJSONArray("data");
                                    // Only the first element of data is used; an empty array
                                    // throws, and the catch then continues through getUserInfo.
                                    Version version = gson.fromJson(dataArray.get(0).toString(),Version.class);
                                    // For example, server "2.0.1" against installed "2.0" compares
                                    // as 1, so the prompt opens, and the return skips getUserInfo
                                    // until the dialog answers.
                                    if(compareVersion(version.getAndroidVersion(), getVersion()) > 0){
                                        SelectLoad(version);
                                        return;
                                    }
                                }
                                getUserInfo();
                            }catch (Exception e){
                                e.printStackTrace();
                                getUserInfo();
                            }
                            break;

                        case Contants.getHomepagepictrue:
                            try {
                                HomePicture picture = new Gson().fromJson(ms,HomePicture.class);
                                // Only code 200 loads the picture: the returned relative url is
                                // appended to the host, with oa_pre as both placeholder and error
                                // image.
                                if(picture.getCode() == 200){
                                    Picasso.with(PreActivity.this).load("http://office.example:8080/" + picture.getData().getUrl()).error(R.mipmap.oa_pre).placeholder(R.mipmap.oa_pre).into(imageView2);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            break;
                    }

                    break;
                case FAIL:
                    // The failure payload is parsed as JSON. returnCode "1" finishes the screen,
                    // any other code toasts the server's msg, and a non-JSON payload is only
                    // logged, which leaves the screen where it is.
                    String result = (String) msg.obj;
                    try{
                        JSONObject object = new JSONObject(result);
                        if(object.getString("returnCode").equals("1")) {
                            finish();
                        }else{
                            ToastUtils.disPlayShortCenter(PreActivity.this,object.getString("msg"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //定义一个内部类实现Runnable接口
    class MyRunnable implements Runnable{

        /**
         * true opens LoginActivity, false opens GuidePageActivity; both close this screen with the
         * same transition.
         */
        private boolean login;

        public MyRunnable(boolean isLogin){
            this.login = isLogin;
        }

        @Override
        public void run() {
            if(login){
               startActivity(new Intent(PreActivity.this, LoginActivity.class));
               finish();
               overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }else{
                startActivity(new Intent(PreActivity.this, GuidePageActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        }
    }

}
