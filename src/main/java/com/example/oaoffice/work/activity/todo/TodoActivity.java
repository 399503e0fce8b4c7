/*
 * Shows the signed-in user's reminders as a two-tab list. The tab is chosen by a Status value of
 * "0" or "1", which is sent with every list request. Each load or delete posts a form built from
 * the first user-info entry through postString, and mHandler gets the reply and uses arg1 to tell
 * a list reply from a delete reply. When the add screen or the detail screen returns RESULT_OK,
 * the current tab reloads. A long press records the row's NumberID, and a "readAll" answer from
 * the dialog deletes that row and reloads after success.
 */
package com.example.oaoffice.work.activity.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.TodoAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.TodoListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TodoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept as a field so the anonymous handler and the list listeners can pass this activity to
     * toasts, adapters and intents.
     */
    private Context context = TodoActivity.this;
    private LinearLayout ll_parent, ll_nodata,ll_nav;
    private TextView tv_reLoad;
    private TextView tv_back, tv_noread, tv_read;
    private ImageView iv_add;
    private ListView lsv_content;

    private String IfBrowse = "0";
    /**
     * Holds the row chosen by the last long press until the dialog answers through
     * onActivityResult with request code 300, which hands it to deleteRemind.
     */
    private String NumberID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, tinted status bar is only set up on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_todo);
        initViews();
        // A "dialog" start has already switched to tab "1" and issued its load in initViews, so
        // only a plain start loads here, with the default Status of "0".
        if(getIntent().hasExtra("dialog")){
            Status="1";
        }else{
            getRemindList(Status);
        }

    }


    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        ll_nav = (LinearLayout) findViewById(R.id.ll_nav);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_noread = (TextView) findViewById(R.id.tv_noread);
        tv_read = (TextView) findViewById(R.id.tv_read);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        // A transparent selector drawable removes the default pressed highlight on rows.
        lsv_content.setSelector(new ColorDrawable(0));
        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_noread.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        // The dialog extra opens the second tab, setting the text colours and nav background the
        // same way a tap on tv_read does.
        if(getIntent().hasExtra("dialog")){
            Status="1";
            tv_read.setTextColor(Color.parseColor("#ffffff"));
            tv_noread.setTextColor(Color.parseColor("#57afff"));
            getRemindList(Status);
            ll_nav.setBackgroundResource(R.drawable.nav1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.iv_add:
                // Request code 100 makes onActivityResult reload the list when the add screen
                // returns RESULT_OK.
                Intent intent=new Intent(TodoActivity.this,AddTodoActivity.class);
                startActivityForResult(intent,100);
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
            // Each tab tap sets Status before loading, so a later retry or a returning screen
            // fetches the same tab.
            case R.id.tv_noread:
                Status="0";
                tv_noread.setTextColor(Color.parseColor("#ffffff"));
                tv_read.setTextColor(Color.parseColor("#57afff"));
                getRemindList(Status);
                ll_nav.setBackgroundResource(R.drawable.nav2);
                break;
            case R.id.tv_read:
                Status="1";
                tv_read.setTextColor(Color.parseColor("#ffffff"));
                tv_noread.setTextColor(Color.parseColor("#57afff"));
                getRemindList(Status);
                ll_nav.setBackgroundResource(R.drawable.nav1);
                break;
            // The retry button repeats the request for whichever tab is currently selected.
            case R.id.tv_reLoad:
                getRemindList(Status);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list as it is, and only request 300 reads the
        // returned intent.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 100:
                    getRemindList(Status);
                    break;
                case 200:
                    getRemindList(Status);
                    break;
                case 300:
                    // Result of the long-click dialog
                    String result=data.getStringExtra("data");
                    // A "readAll" answer deletes the row whose NumberID the last long press
                    // stored.
                    switch (result){
                        case "readAll":
                            deleteRemind(NumberID);
                            break;
                        case "delete":
                            break;
                    }
                    break;
            }
        }
    }




    /**
     * Holds the latest parsed list reply. The row listeners read NumberID from its data by
     * position, which is the same list the adapter was built from.
     */
    private TodoListBean todoListBean;
    private TodoAdapter todoAdapter;
    /**
     * Sent as the Status parameter: "0" for the tv_noread tab and "1" for tv_read.
     */
    private String Status = "0";
    /**
     * Shows the progress bar, which the handler cancels when the reply arrives, then posts
     * CompanyID, UserID, token, RoleID and the given status. The first stored user-info entry must
     * exist, or get(0) throws. RoleID is joined to an empty string to make it text.
     */
    private void getRemindList(String status) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",""+MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("Status",status);
        // Only the logged copy lacks the token; the posted map still carries it.
        LogUtil.logWrite("zyr~~", describeParams(map));
        postString("http://api.oa.example/OAUser/GetRemindList", map, mHandler, Contants.GET_REMIND_LIST);
    }
    /**
     * Works on a copy so that removing the token leaves the caller's map unchanged. For example,
     * {UserID=7, token=abc, Status=0} is logged as {UserID=7, Status=0}, in HashMap order.
     */
    private static String describeParams(Map<String, String> map) {
        Map<String, String> copy = new HashMap<>(map);
        copy.remove("token");
        return copy.toString();
    }
    private BaseEntity baseEntity;
    /**
     * Posts the same identity fields as getRemindList plus the NumberID to remove, and tags the
     * reply DEL_REMIND so the handler can refresh the list.
     */
    private void deleteRemind(String NumberID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",""+MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("NumberID",NumberID);
        LogUtil.logWrite("zyr~~", describeParams(map));
        postString("http://api.oa.example/OAUser/RemindDel", map, mHandler, Contants.DEL_REMIND);
    }

    /**
     * Built on the main thread with no looper argument, so replies run on the UI thread and can
     * change views directly. arg1 is matched against the same constants the request methods pass
     * to postString.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A reply that is not JSON (-1) goes through the same parsing, whose catch tells the user.
                case FAIL:
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.DEL_REMIND:
                            LogUtil.logWrite("zyr~~del", result);
                            try{
                                baseEntity= gson.fromJson(result, BaseEntity.class);
                                // On "1" the list is fetched again so the removed row disappears;
                                // any other code shows the server's message.
                                if(baseEntity.getReturnCode().equals("1")){
                                    getRemindList(Status);
                                }else{
                                    ToastUtils.disPlayShortCenter(context,baseEntity.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context,"删除失败");
                                // Even an unreadable delete reply triggers a reload, so the list
                                // shows what the server now holds.
                                getRemindList(Status);
                            }
                            break;
                        case Contants.GET_REMIND_LIST:
                            LogUtil.logWrite("zyr~~", result);
                            try{
                                todoListBean= gson.fromJson(result, TodoListBean.class);
                                if(todoListBean.getReturnCode().equals("1")){
                                    ll_nodata.setVisibility(View.GONE);
                                    todoAdapter=new TodoAdapter(context,todoListBean.getData());
                                    lsv_content.setAdapter(todoAdapter);
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivityForResult(new Intent(context,TodoDetailsActivity.class)
                                                    .putExtra("NumberID",todoListBean.getData().get(position).getNumberID()),200);
                                            overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                                        }
                                    });
                                    lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivityForResult(new Intent(context,LongClickDialogActivity.class).putExtra("tag","del"),300);
                                            overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                                            // NumberID is stored before the dialog can answer, so
                                            // the result for request 300 knows which row to
                                            // delete. Returning true consumes the long press, so
                                            // the normal item click does not also fire.
                                            NumberID=todoListBean.getData().get(position).getNumberID();
                                            return true;
                                        }
                                    });
                                }else if(todoListBean.getReturnCode().equals("-3")){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    todoAdapter=new TodoAdapter(context,todoListBean.getData());
                                    lsv_content.setAdapter(todoAdapter);
                                }else if(todoListBean.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else {
                                    ToastUtils.disPlayShortCenter(context,todoListBean.getMsg());
                                    todoAdapter=new TodoAdapter(context,todoListBean.getData());
                                    lsv_content.setAdapter(todoAdapter);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context,"加载失败");
                                lsv_content.setAdapter(null);
                                ll_nodata.setVisibility(View.VISIBLE);
                            }

                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same fade-out as tv_back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

}
