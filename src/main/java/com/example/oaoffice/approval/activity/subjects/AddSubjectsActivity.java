/*
 * Collects a number, name and income or expense type for a new subject and posts them to the
 * subject-add endpoint under a parent id read from the launching intent. The type is picked in
 * SeletorActivity, which is launched for result with request code 100, and the label it returns is
 * kept in both the type field and the type text view. Saving checks the three inputs, maps the
 * label to a status code and sends the request. mHandler then closes the screen with RESULT_OK on
 * success, asks for a new login on code -7, or shows the server message. onDestroy clears the
 * shared from-add flag that SubjectsListActivity sets before opening this screen.
 */
package com.example.oaoffice.approval.activity.subjects;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberFormatTest.NumberFormatTest;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddSubjectsActivity extends BaseActivity implements View.OnClickListener{
    private Context context = this;
    private TextView tv_back;
    private TextView tv_title;
    private EditText edt_subjectsNo;
    private EditText edt_subjectsName;
    private TextView tv_subjectsType;
    private TextView tv_save;
    /**
     * Label returned by SeletorActivity; it is set only in onActivityResult and read on save to
     * choose the status code.
     */
    private String type;
    private BaseEntity baseEntity;
    /**
     * Receives request replies posted with FAIL or SUCCESS in what. Both first hide the progress
     * bar started in addSubjects, and a success is handled only when arg1 carries the ADD_SUBJECTS
     * tag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:// 请求错误
                    cancleProgressBar();
                    break;
                case SUCCESS:// 请求成功
                    cancleProgressBar();
                    if (msg.arg1==Contants.ADD_SUBJECTS){
                        String json = (String) msg.obj;
                        Gson gson = new Gson();
                        LogUtil.logWrite("oa~~", json);
                        try {
                            baseEntity = gson.fromJson(json, BaseEntity.class);
                            // Return code 1 finishes with RESULT_OK so the caller's
                            // onActivityResult reloads its list. Code -7 broadcasts the reLogin
                            // action and closes without a result. Any other code keeps the form
                            // open and shows the server's message.
                            if (baseEntity.getReturnCode().equals("1")) {
                                ToastUtils.disPlayShortCenter(context,"添加成功");
                                setResult(RESULT_OK);
                                finish();
                                overridePendingTransition(0, android.R.anim.fade_out);
                            }else if(baseEntity.getReturnCode().equals("-7")){
                                sendBroadcast(new Intent().setAction("reLogin"));
                                finish();
                                overridePendingTransition(0, android.R.anim.fade_out);
                            }else{
                                ToastUtils.disPlayShortCenter(context,
                                        baseEntity.getMsg());
                            }
                        } catch (Exception e) {
                            // A body that cannot be parsed, or a null return code, ends up here
                            // and shows the add-failed toast instead of closing the screen.
                            e.printStackTrace();
                            ToastUtils.disPlayShortCenter(context,"添加失败");
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Parent subject id as a string; "0" marks a top-level subject.
     */
    private String PID="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_subjects);
        // The parent id arrives as an int extra and is stored as text for the request, so a
        // missing extra gives "0".
        PID=""+getIntent().getIntExtra("PID",0);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        edt_subjectsNo = (EditText) findViewById(R.id.edt_subjectsNo);
        edt_subjectsName = (EditText) findViewById(R.id.edt_subjectsName);
        tv_subjectsType = (TextView) findViewById(R.id.tv_subjectsType);
        tv_save = (TextView) findViewById(R.id.tv_save);
        // A nonzero parent means a child subject, so the title shows the level held in MyApp's
        // tree counter, passed through NumberFormatTest; otherwise the first-level title is used.
        if (getIntent().getIntExtra("PID",0)!=0){
            tv_title.setText(NumberFormatTest.foematInteger(MyApp.getInstance().getNumTree())+"级科目添加");
        }else{
            tv_title.setText("一级科目添加");
            PID="0";
        }
        tv_back.setOnClickListener(this);
        tv_subjectsType.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_subjectsType:
                // When the caller passed a type extra, the selector gets that fixed type.
                // Otherwise it gets the label currently shown, which is empty until something is
                // picked. SeletorActivity compares against this value when the from-add flag is
                // off.
                if (getIntent().hasExtra("type")){
                    startActivityForResult(new Intent(AddSubjectsActivity.this,SeletorActivity.class).putExtra("type",getIntent().getStringExtra("type")),100);
                }else{
                    startActivityForResult(new Intent(AddSubjectsActivity.this,SeletorActivity.class).putExtra("type",tv_subjectsType.getText().toString()),100);
                }
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // The checks run in order and stop at the first empty field, so only one prompt
                // shows per tap.
                if (edt_subjectsNo.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(AddSubjectsActivity.this,"请填写科目编号");
                    return;
                } else if (edt_subjectsName.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(AddSubjectsActivity.this,"请填写科目名称");
                    return;
                } else if (tv_subjectsType.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(AddSubjectsActivity.this,"请选择科目类型");
                    return;
                }

                // Income maps to status "0", and every other label maps to "1".
                if (type.equals("收入")){
                    addSubjects(PID,edt_subjectsNo.getText().toString(),edt_subjectsName.getText().toString(),"0");
                }else{
                    addSubjects(PID,edt_subjectsNo.getText().toString(),edt_subjectsName.getText().toString(),"1");
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick (RESULT_OK) replaces the type; backing out of the selector keeps
        // the previous label.
        if(requestCode == 100) {
            if(resultCode == RESULT_OK) {
                type = data.getStringExtra("type");
                tv_subjectsType.setText(type);
            }
        }
    }
    /**
     ** 添加科目
     *
     * @param pid
     * @param newSubjectNo
     * @param newSubjectName
     * @param status
     */
    private void addSubjects(String pid, String newSubjectNo, String newSubjectName,String status) {
        // The progress bar stays up until mHandler receives FAIL or SUCCESS.
        showProgressBar("");

        Map<String, String> params = new HashMap<String, String>();
        // Credentials come from the first entry of the logged-in user's data held in MyApp.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        //PID 上一级id
        params.put("PID",pid);
        //科目编号
        params.put("SubjectsID",newSubjectNo);
        //科目名称
        params.put("SubjectsName",newSubjectName);
        //状态
        params.put("Status",status);

        //日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("oa~",logParams.toString());
        // mHandler matches the reply by the ADD_SUBJECTS tag passed here.
        postString("http://api.office.example/Company/SubjectsAdd", params, mHandler, Contants.ADD_SUBJECTS);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes this screen with the fade-out animation and sets no result, so
            // the caller does not reload its list.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag that SubjectsListActivity set when it opened this screen, so later
        // selector launches again require the type to match the parent's.
        MyApp.getInstance().setFromAdd(false);
    }
}
