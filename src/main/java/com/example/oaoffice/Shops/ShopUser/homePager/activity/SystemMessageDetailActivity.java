/*
 * Loads one message by id and shows its title and content. The id comes either from a list row
 * bean passed under "MessagesListBean" or from a "TaskNo" string extra. GetMessageDetail posts the
 * request, and mHandler fills the two TextViews from the first data entry of the response or shows
 * the server's message when the code is not "200".
 */
package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessageDetailBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessagesListBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SystemMessageDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView title,content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            //设置状态栏颜色
            tintManager.setStatusBarTintResource(R.color.mainColor);

        }
        setContentView(R.layout.activity_system_message_detail);

        intView();
        // Both extras are checked independently, so an intent carrying both sends two requests,
        // and whichever response is handled last sets the visible text.
        if(getIntent().hasExtra("MessagesListBean")){
            MessagesListBean.ReturnDataBean.DataBean databean=(MessagesListBean.ReturnDataBean.DataBean)getIntent().getSerializableExtra("MessagesListBean");
            // The numeric ID is turned into the string parameter by concatenating it with an empty
            // string.
            GetMessageDetail(databean.getID()+"");
        }
        if(getIntent().hasExtra("TaskNo")){
            GetMessageDetail(getIntent().getStringExtra("TaskNo")+"");
        }
    }

    private void intView() {
        title=(TextView)findViewById(R.id.title);
        content=(TextView)findViewById(R.id.content);

        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    public void GetMessageDetail(String id) {
        // The spinner is closed in both handler branches, so each request ends with one
        // cancleProgressBar call.
        showProgressBar("");
        Map<String,String> map=new HashMap<>();
        map.put("type","1");
        map.put("id",id);
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.office-mall.example/Mall/GetMessageDetail",map,mHandler,0x2046);
    }
    /**
     * Field initializers run when the activity is constructed, so this handler already exists when
     * onCreate calls GetMessageDetail, even though it is declared below.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String strbean=(String)msg.obj;
                    // Only responses tagged 0x2046, the tag given to postString above, are parsed.
                    switch (msg.arg1){
                        case 0x2046:
                            MessageDetailBean bean=new Gson().fromJson(strbean, MessageDetailBean.class);
                            if(bean.getReturnCode().equals("200")){
                                content.setText(bean.getReturnData().get(0).getData().get(0).getMessageContent());
                                title.setText(bean.getReturnData().get(0).getData().get(0).getTitle());
                            }else {
                                ToastUtils.disPlayShort(SystemMessageDetailActivity.this,bean.getMsg());
                            }
                            break;
                    }

                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
