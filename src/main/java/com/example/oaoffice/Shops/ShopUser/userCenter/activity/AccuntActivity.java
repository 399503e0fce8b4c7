/*
 * Shows a list of the signed-in user's records and switches between two record types with a radio
 * group: buttton1 requests type "1" and buttton2 requests type "0". Each fetch clears the list and
 * posts userid and token with the type. It also tags the request with a code that the Handler
 * checks, so only the reply to the latest request fills the list. When the list is empty the
 * ListView shows the nodate view, and tapping that view repeats the fetch for the checked button.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.adapter.AccuntAdapter;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.IntegralAndBalanceRecordBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户明细
 */
public class AccuntActivity extends BaseActivity implements View.OnClickListener{
       private RadioGroup radiogroup;
      private  AccuntAdapter   adapter;
    private List<IntegralAndBalanceRecordBean.ReturnDataBean.DataBean> items=new ArrayList<>();
    /**
     * Request code of the newest fetch: 8213 for type "1" and 8214 for type "0". It starts at 8213
     * to match the type "1" fetch made in onCreate.
     */
    private int currentCode = 8213;
private Handler mHandler=new Handler(){
    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        // The progress bar is dismissed for every message, whether it is a success, a failure or a
        // discarded stale reply.
        cancleProgressBar();
        switch (i) {
            case SUCCESS:
                String obj = (String) msg.obj;
                switch (msg.arg1){
                    case 8213:
                    case 8214:
                        // Drops a reply whose code is not the newest one. For example, tapping
                        // buttton2 while the type "1" fetch is pending sets currentCode to 8214,
                        // so the late 8213 reply is ignored instead of being added under the wrong
                        // tab.
                        if (msg.arg1 != currentCode) {
                            break;
                        }
                        IntegralAndBalanceRecordBean data =new Gson().fromJson(obj,IntegralAndBalanceRecordBean.class);
                        if(data.getReturnCode().equals("200")){
                            // Appends only the Data list of the first ReturnData entry. Success is
                            // the string "200"; any other code shows the server msg.
                            items.addAll(data.getReturnData().get(0).getData());
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.disPlayShort(AccuntActivity.this,data.getMsg());
                        }
                        break;
                }
                break;
            case FAIL:
                cancleProgressBar();
                break;
        }
    }
};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_accunt);
        intView();
        GetUserIntegralAndBalanceRecords("1");
    }

    private void intView() {
        radiogroup= (RadioGroup) findViewById(R.id.radiogroup);

        ListView list= (ListView) findViewById(R.id.list);
        // With no records the list is hidden and the nodate view shows instead, and onClick uses
        // that view as a retry button.
        list.setEmptyView(findViewById(R.id.nodate));
        findViewById(R.id.nodate).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        adapter=new AccuntAdapter(this,items);
        list.setAdapter(adapter);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Clears the list at once so the old tab's rows disappear before the new reply
                // arrives. A checked id other than the two buttons makes no request.
                items.clear();
                adapter.notifyDataSetChanged();
                switch (i){
                    case R.id.buttton1:
                        GetUserIntegralAndBalanceRecords("1");
                        break;
                    case R.id.buttton2:
                        GetUserIntegralAndBalanceRecords("0");
                        break;
                }
            }
        });
    }

    private void GetUserIntegralAndBalanceRecords(String type) {

        items.clear();
        adapter.notifyDataSetChanged();
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        // Must be set before posting so the Handler can tell this reply apart from earlier ones.
        currentCode = "1".equals(type) ? 8213 : 8214;
        postString("http://api.officeshop.example/Product/GetUserIntegralAndBalanceRecords", map, mHandler, currentCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nodate:
                switch (radiogroup.getCheckedRadioButtonId()){
                    case R.id.buttton1:
                        GetUserIntegralAndBalanceRecords("1");
                        break;
                    // Any id other than buttton1, including -1 when nothing is checked, retries
                    // type "0".
                    default:
                        GetUserIntegralAndBalanceRecords("0");
                        break;
                }
                break;

            case R.id.tv_back:
                finish();
                break;

        }
    }

}
