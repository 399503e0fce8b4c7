/*
 * Shows a small confirm dialog whose title and content text are picked by the "type" extra, with
 * the "name" and "tel" extras filling in the call and message variants. Confirming returns
 * RESULT_OK to the caller. Cancelling or pressing back finishes without setting a result. Every
 * way out closes with a fade-out.
 */
package com.example.oaoffice.userCenter.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class TishiDialogActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_cancle,tv_sure,tv_title,tv_content;
    /**
     * These default to empty strings when the extra is absent, so a missing type falls to the
     * default branch of updateName and the layout's own text stays.
     */
    private String type = "";
    private String tel = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tishi_dialog);
        if (getIntent().hasExtra("type")){
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("tel")){
            tel = getIntent().getStringExtra("tel");
        }
        if (getIntent().hasExtra("name")){
            name = getIntent().getStringExtra("name");
        }
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure=(TextView)findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        updateName();
    }

    /**
     * For "tel" and "message" the tel extra becomes the content line under a title naming the
     * person. The case labelled with a full sentence sets only the content, so the title keeps its
     * layout text.
     */
    private void updateName() {
        switch (type){
            case "dept":
                tv_title.setText("修改提示");
                tv_content.setText("真的要修改部门吗？");
                break;
            case "tel":
                tv_title.setText("是否给"+name+"拨打电话");
                tv_content.setText(tel);
                break;
            case "message":
                tv_title.setText("是否给"+name+"发送消息");
                tv_content.setText(tel);
                break;
            case "是否要添加改用户到公司？":
                tv_content.setText("是否要添加该用户到公司？");
                break;
            case "del":
                tv_title.setText("删除提示");
                tv_content.setText("是否要删除该部门");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_sure:
                // This is the only path that sets RESULT_OK, so a caller checking for it, as
                // UpdateDeptActivity does, acts only on confirm.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the dialog here, so it gets the same fade-out as cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }
}
