/*
 * Shows the details of one document folder and lets the user open its contents. onCreate reads
 * type and id from the intent. It then posts the id and token to the received-folder endpoint for
 * type 1 or the sent-folder endpoint for type 2. The handler parses either reply into bean and
 * fills four text views from the first list entry. The open button passes that same first entry as
 * the FileDetail extra to DocumentList1Activity or DocumentList2Activity, so it does nothing until
 * a reply has been parsed.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.Document.Bean.DetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档一级详情
 */
public class FileDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView fileName, content, createUserName, createTime;
    private String id;
    private String type;
    /**
     * Holds the last parsed reply. It stays null until a reply arrives, which is the condition the
     * open button checks.
     */
    private DetailBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_set_detail);
        intView();

        // Nothing is requested when the type extra is missing.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            id = getIntent().getStringExtra("id");
            showProgressBar("");
            switch (type) {
                case "1":
                    receiveTypeDetail(id);
                    break;
                case "2":
                    officialTypeDetail(id);
                    break;
            }
        }
    }

    private void intView() {
        fileName = (TextView) findViewById(R.id.fileName);
        content = (TextView) findViewById(R.id.content);
        createUserName = (TextView) findViewById(R.id.createUserName);
        createTime = (TextView) findViewById(R.id.createTime);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.open).setOnClickListener(this);
    }

    /**
     * 收文文件夹信息
     */
    private void receiveTypeDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Unlike the list screens, the reply goes straight to handler rather than through a
        // replies object.
        postString("http://oa.example:8080/api/official/receiveTypeDetail", params, handler, Contants.receiveTypeDetail);
    }

    /**
     * 发文文件夹信息
     */
    private void officialTypeDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/official/officialTypeDetail", params, handler, Contants.officialTypeDetail);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String result = (String) msg.obj;
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.receiveTypeDetail:
                    // Both folder kinds reply in the DetailBean shape, so one branch parses either
                    // tag.
                    case Contants.officialTypeDetail:
                        bean = new Gson().fromJson(result, DetailBean.class);
                        // Success here is the string "200" in returnCode, not the numeric code
                        // used by the list replies.
                        if (bean.getReturnCode().equals("200")) {
                            // Only the first entry of the returned list is shown.
                            fileName.setText(bean.getData().getList().get(0).getFolderName());
                            content.setText(bean.getData().getList().get(0).getIntro());
                            createUserName.setText(bean.getData().getList().get(0).getCreateUserName());
                            createTime.setText(bean.getData().getList().get(0).getCreateDate());
                        } else
                            ToastUtils.disPlayShort(FileDetailActivity.this, bean.getMsg());
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open:
                // bean is set only once a reply has been parsed, so tapping open earlier does
                // nothing.
                if (bean != null) {
                    // The same type that chose the detail endpoint picks the list screen. That
                    // screen reads the passed entry for its typeId and title.
                    switch (type) {
                        case "1":
                            startActivity(new Intent(FileDetailActivity.this, DocumentList1Activity.class)
                                    .putExtra("FileDetail", bean.getData().getList().get(0)));
                            break;
                        case "2":
                            startActivity(new Intent(FileDetailActivity.this, DocumentList2Activity.class)
                                    .putExtra("FileDetail", bean.getData().getList().get(0)));
                            break;
                    }
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
