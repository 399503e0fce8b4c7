/*
 * Shows one supplier's profile. The supplier id comes from the "supID" intent extra. onCreate
 * binds the views and then posts a request with that id and the logged-in user's id and token. The
 * reply comes back through mHandler, which parses it with Gson and fills the text fields and
 * avatar. If the server rejects the request, its message is shown as a toast.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.SupplierMessageBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.CircleImageView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class BusinessInforActivity extends BaseActivity implements View.OnClickListener {

    private TextView name,contact,email,address,qq,chat,webpath;
    private CircleImageView userImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.mainColor);
        setContentView(R.layout.activity_business_infor);
        intView();
        // Without a "supID" extra no request is sent, so the screen shows only the layout's
        // default text.
        if (getIntent().hasExtra("supID")){
            GetSupplierMessage(getIntent().getStringExtra("supID"));
        }
        registShopOutLogin();
    }

    private void intView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        userImg = (CircleImageView) findViewById(R.id.userImg);
        name = (TextView) findViewById(R.id.name);
        contact = (TextView) findViewById(R.id.contact);
        email = (TextView) findViewById(R.id.email);
        address = (TextView) findViewById(R.id.address);
        qq = (TextView) findViewById(R.id.qq);
        chat = (TextView) findViewById(R.id.chat);
        webpath = (TextView) findViewById(R.id.webpath);
    }


    //获取供应商
    private void GetSupplierMessage(String supID){
        // The progress bar shown here is dismissed in mHandler, on both success and failure.
        showProgressBar( "");
        Map<String,String> params=new HashMap<String, String>();
        params.put("supid",supID);
        // Only the first entry of the stored user data is used. This assumes the user has logged
        // in and the list is not empty.
        params.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The tag 8241 comes back as msg.arg1, and mHandler uses it to pick this reply's parsing
        // branch.
        postString("http://api.oaoffice.example/Product/GetSupplierMessage",params,mHandler,8241);
    }


    /**
     * This is built with the no-argument Handler constructor, so it runs on the main thread's
     * looper that creates the activity. That makes it safe to update views directly here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;
            // The progress bar is dismissed before checking the outcome, so it closes whatever the
            // result is.
            cancleProgressBar();
            switch (what){
                case SUCCESS:
                    cancleProgressBar();
                    String str = (String) msg.obj;
                    // Only tag 8241 is handled. Any other arg1 is ignored.
                    switch (msg.arg1){
                        case 8241:
                            SupplierMessageBean bean = new Gson().fromJson(str,SupplierMessageBean.class);
                            // The return code is compared as a string, so "200" must match
                            // exactly. Any other code falls through to the toast with the server's
                            // message.
                            if (bean.getReturnCode().equals("200")){

                                // An empty data list counts as a success with nothing to show. The
                                // method returns early and the fields keep their layout text.
                                if (bean.getReturnData().get(0).getData().size() == 0){
                                    return;
                                }
                                // Only the first supplier record in the first return block is
                                // displayed.
                                SupplierMessageBean.ReturnDataBean.DataBean databean = bean.getReturnData().get(0).getData().get(0);
                                name.setText(databean.getSupName());
                                contact.setText(databean.getContact());
                                email.setText(databean.getEmail());
                                address.setText(databean.getAddress());
                                qq.setText(databean.getQQ());
                                chat.setText(databean.getWeChat());
                                webpath.setText(databean.getNetwork());
                                // The image URL is ShopConfig.P_URI followed by the relative image
                                // path. The default avatar shows while loading and stays if the
                                // load fails.
                                Picasso.with(BusinessInforActivity.this).load(ShopConfig.P_URI+databean.getSupImage())
                                        .error(R.mipmap.touxiang)
                                        .placeholder(R.mipmap.touxiang)
                                        .into(userImg);
                            }else {
                                ToastUtils.disPlayShort(BusinessInforActivity.this,bean.getMsg());
                            }


                            break;
                    }
                    break;
                // On failure no message is shown; the progress bar is just dismissed.
                case FAIL:

                    cancleProgressBar();

                    break;

            }


        }


    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back row closes the screen.
            case R.id.ll_back:
                finish();
                break;
            
        }
    }
}
