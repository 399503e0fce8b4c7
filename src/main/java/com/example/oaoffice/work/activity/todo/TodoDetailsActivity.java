package com.example.oaoffice.work.activity.todo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.TodoDetailsBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TodoDetailsActivity extends BaseActivity implements View.OnClickListener{
    private Context context = TodoDetailsActivity.this;
    private LinearLayout ll_parent;
    private TextView tv_back, tv_edit, tv_title, tv_content, tv_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_todo_details);
        // The extra must be read before getRemindInfo runs. If it is missing, getStringExtra gives
        // null, and that null goes into the request map.
        NumberID=getIntent().getStringExtra("NumberID");
        initViews();
        getRemindInfo(NumberID);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.edt_content);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_edit:
                // Edit does nothing until a reply has been parsed. The parsed bean goes to the add
                // screen whole, and any RESULT_OK from that screen closes this one.
                if(todoDetailsBean!=null){
                    startActivityForResult(new Intent(context,AddTodoActivity.class)
                            .putExtra("todoDetailsBean",todoDetailsBean),100);
                    overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                }
                break;
        }
    }


    private String NumberID="";
    private TodoDetailsBean todoDetailsBean;
    /**
     * Builds the same identity fields as the list screen, taken from the first stored user-info
     * entry, plus NumberID. The request is tagged GET_REMIND_INFO so the handler can match the
     * reply.
     */
    private void getRemindInfo(String NumberID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",""+MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("NumberID",NumberID);
        LogUtil.logWrite("zyr~~", describeParams(map));
        postString("http://api.oa.example/OAUser/GetRemindInfo", map, mHandler, Contants.GET_REMIND_INFO);
    }

    /**
     * Logs a copy of the parameters with the token removed, leaving the posted map unchanged.
     */
    private static String describeParams(Map<String, String> map) {
        Map<String, String> copy = new HashMap<>(map);
        copy.remove("token");
        return copy.toString();
    }

    /**
     * Runs on the UI thread, and only a GET_REMIND_INFO reply, picked out by arg1, is acted on.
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
                        case Contants.GET_REMIND_INFO:
                            LogUtil.logWrite("zyr~~", result);
                            try{
                                todoDetailsBean= gson.fromJson(result, TodoDetailsBean.class);
                                // Only a "1" reply fills the three fields; otherwise the server's
                                // message is shown and the fields keep their layout text.
                                if(todoDetailsBean.getReturnCode().equals("1")){
                                    tv_title.setText(todoDetailsBean.getData().getTitle());
                                    tv_content.setText(todoDetailsBean.getData().getContent());
                                    tv_time.setText(todoDetailsBean.getData().getRemindDate());
                                }else{
                                    ToastUtils.disPlayShortCenter(context,todoDetailsBean.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                // Clearing the bean after a failed parse keeps the edit button
                                // inert, because onClick checks it for null.
                                todoDetailsBean = null;
                                ToastUtils.disPlayShortCenter(context, "数据加载失败");
                            }


                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK up lets the list screen, which started this one with request 200,
        // reload its tab. Other results leave this screen open.
        if(resultCode== Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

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
