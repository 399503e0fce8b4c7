/*
 * Shows one company found by search, passed in the "searchCompany" extra, and lets the user apply
 * to join it. initViews fills in the name, type, size and location and loads a blurred logo. For
 * flag 0, 1 or 2 it shows only the join, joining or joined label. Tapping join posts an
 * AddEmployees request, and the handler reports the reply, closing with RESULT_OK on success.
 */
package com.example.oaoffice.userCenter.activity;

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
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.bean.SearchCompanyBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

//企业介绍界面
public class CompanyIntroduceActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_back, tv_companyName, tv_content1, tv_content2, tv_content3, tv_join, tv_joined, tv_joining;
    private CircleImageView iv_companyImg;
    /**
     * Can be null when the extra is missing; initViews and the join click both check it before
     * use.
     */
    private SearchCompanyBean.Data dataBean;
    private BaseEntity baseEntity;
    /**
     * Only the ADD_EMPLOYEES reply is handled here; a parse error is only printed, so the user
     * sees no message for it.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.ADD_EMPLOYEES:
                            //搜索企业发送加入申请
                            LogUtil.logWrite("zyr~~apply", result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // Code "1" closes the screen with RESULT_OK. Code "-7" broadcasts
                                // reLogin and closes with no result set. Any other code shows the
                                // server message and keeps the screen open.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(CompanyIntroduceActivity.this, "加入申请已发送，请耐心等待");
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(CompanyIntroduceActivity.this, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_company_introduce);
        dataBean = (SearchCompanyBean.Data) getIntent().getSerializableExtra("searchCompany");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_companyImg = (CircleImageView) findViewById(R.id.iv_companyImg);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_join = (TextView) findViewById(R.id.tv_join);
        tv_joined = (TextView) findViewById(R.id.tv_joined);
        tv_joining = (TextView) findViewById(R.id.tv_joining);

        tv_back.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        if (dataBean != null) {
            try {
                // The logo is cropped to 500 by 500 only when larger, since onlyScaleDown stops
                // enlargement, and then blurred; placeholder and error fall back to the app icon.
                Picasso.with(CompanyIntroduceActivity.this).load("http://api.oaoffice.example/" + dataBean.getLogo()).resize(500, 500).centerCrop()
                        .placeholder(R.mipmap.appicon).error(R.mipmap.appicon).onlyScaleDown()
                        .transform(new BlurTransformation(CompanyIntroduceActivity.this))
                        .into(iv_companyImg);
                tv_companyName.setText(dataBean.getCompanyName());
                tv_content1.setText(dataBean.getCompanyType());
                tv_content2.setText(dataBean.getSize());
                tv_content3.setText(dataBean.getLocation());
                //判断企业状态 0：未加入，1：正在加入，2：已加入
                switch (dataBean.getFlag()) {
                    case 0:
                        tv_join.setVisibility(View.VISIBLE);
                        tv_joining.setVisibility(View.GONE);
                        tv_joined.setVisibility(View.GONE);
                        break;
                    case 1:
                        tv_join.setVisibility(View.GONE);
                        tv_joining.setVisibility(View.VISIBLE);
                        tv_joined.setVisibility(View.GONE);
                        break;
                    case 2:
                        tv_join.setVisibility(View.GONE);
                        tv_joining.setVisibility(View.GONE);
                        tv_joined.setVisibility(View.VISIBLE);
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_join:
                // Without a company record the join tap does nothing; otherwise the company's ID
                // is sent with the current user's details.
                if (dataBean != null) {
                    addEmployees(dataBean.getCompanyID());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //申请加入企业
    private void addEmployees(String CompanyID) {
        showProgressBar("");
        Map<String, String> maps = new HashMap<>();
        maps.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0).getToken()));
        maps.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("CompanyID", CompanyID);
        maps.put("Phone", MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone());
        maps.put("JoinName", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName());
        // Phone and user name come from the first entry of the logged-in user's data, and
        // InvitationType is always "5" on this apply path.
        maps.put("InvitationType", "5");//邀请类型
        postString("http://api.oaoffice.example/Company/AddEmployees", maps, mHandler, Contants.ADD_EMPLOYEES);
    }

}
