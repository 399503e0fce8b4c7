/*
 * Shows the contract summary of one project, with four swipeable tabbed pages below it. onCreate
 * acts only when a "Project" extra is present. It first builds the header, the tabs and the
 * ViewPager, then requests the contract details. The request goes out through postString, and
 * mHandler handles the reply. mHandler fills in the customer, the title and the total, received
 * and outstanding amounts. Tab taps and page swipes both go through change(), so the label colors
 * and the visible page stay in step.
 */
package com.example.oaoffice.work.activity.customerManager.ProjectManagement;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.activity.customerManager.fragment.ContractDetailFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.ContractPaymentFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.ContractProductFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.ProjectActualizeFragment;
import com.example.oaoffice.work.adapter.CustomerAdapter;
import com.example.oaoffice.work.bean.ProjectDetalBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tv_back;
    private TextView tv_title;
    private CircleImageView iv_customerHeader;
    private TextView tv_companyName;
    private TextView tv_customerName;
    private TextView tv_totalAmount;
    private TextView tv_receivedMoney;
    private TextView tv_arrearsMoney;
    private TextView tv_trackRecord;
    private TextView tv_trackLine;
    private TextView tv_detail;
    private TextView tv_detailLine;
    private TextView tv_contact;
    private TextView tv_contactLine;
    private TextView tv_contract;
    private TextView tv_contractLine;
    private ViewPager viewpager;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private CustomerAdapter customerAdapter;
    private ProjectDetalBean projectdetalbean;
    ProjectBean project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_contract_details);
        // Without the "Project" extra, the layout is shown but no views are bound and no request
        // is sent.
        if (getIntent().hasExtra("Project")) {
            project = (ProjectBean) getIntent().getSerializableExtra("Project");
            initViews();
            // Runs after initViews because the reply handler writes into the text views that
            // initViews looks up.
            getContractinfo(project.getContractId());
        }

    }

    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_customerHeader = (CircleImageView) findViewById(R.id.iv_customerHeader);
        tv_title.setText(project.getName());
        String url = "http://api.oa-office.example/" + project.getLogo();
        // This tag is one of the two cancelled in onDestroy.
        Picasso.with(mContext).load(url).resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ContractCustomerSelAdapter")
                .transform(new BlurTransformation(mContext))
                .into(iv_customerHeader);

        tv_companyName = (TextView) findViewById(R.id.tv_companyName);//公司名称
        tv_customerName = (TextView) findViewById(R.id.tv_customerName);//联系人名称
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);//合同总金额
        tv_receivedMoney = (TextView) findViewById(R.id.tv_receivedMoney);//已收款
        tv_arrearsMoney = (TextView) findViewById(R.id.tv_arrearsMoney);//欠款
        tv_trackRecord = (TextView) findViewById(R.id.tv_trackRecord);//跟踪记录
        tv_trackLine = (TextView) findViewById(R.id.tv_trackLine);//跟踪记录下划线
        tv_detail = (TextView) findViewById(R.id.tv_detail);//详情
        tv_detailLine = (TextView) findViewById(R.id.tv_detailLine);//详情下划线
        tv_contact = (TextView) findViewById(R.id.tv_contact);//收款
        tv_contactLine = (TextView) findViewById(R.id.tv_contactLine);//收款下划线
        tv_contract = (TextView) findViewById(R.id.tv_contract);//合同
        tv_contractLine = (TextView) findViewById(R.id.tv_contractLine);//合同下划线

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        fm = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
        // The order of these fragments fixes the page indexes 0 to 3 that change() and
        // onPageSelected map to tabs 1 to 4. Each fragment receives the same project bean.
        ProjectActualizeFragment projectActualizeFragment = new ProjectActualizeFragment(project);
        ContractDetailFragment contractDetailFragment = new ContractDetailFragment(project);
        ContractPaymentFragment contractPaymentFragment = new ContractPaymentFragment(project);
        ContractProductFragment contractProductFragment = new ContractProductFragment(project);
        fragments.add(projectActualizeFragment);
        fragments.add(contractDetailFragment);
        fragments.add(contractPaymentFragment);
        fragments.add(contractProductFragment);
        customerAdapter = new CustomerAdapter(fm, fragments);
        viewpager.setAdapter(customerAdapter);
        viewpager.setCurrentItem(0);
        // A swipe reaches onPageSelected, which recolors the tabs through change().
        viewpager.setOnPageChangeListener(this);
        viewpager.setOffscreenPageLimit(4);//防止页面被回收。

        tv_back.setOnClickListener(this);
        tv_trackRecord.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_contract.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Return code 100 tells a caller that started this screen for a result that the
                // screen was closed with the back button.
                setResult(100);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_trackRecord:
                change(1);
                break;
            case R.id.tv_detail:
                change(2);
                break;
            case R.id.tv_contact:
                change(3);
                break;
            case R.id.tv_contract:
                change(4);
                break;
        }
    }

    /**
     * Maps tab number i (1 to 4) to page i-1. It colors the chosen label and its underline with
     * the highlight color and resets the other three. Any other value changes nothing. When called
     * from onPageSelected, setCurrentItem targets the page already shown, so ViewPager reports no
     * new selection and the calls do not loop.
     */
    private void change(int i) {
        switch (i) {
            case 1://跟踪记录
                tv_trackRecord.setTextColor(Color.parseColor("#57afff"));
                tv_trackLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_detail.setTextColor(Color.parseColor("#323232"));
                tv_detailLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_contact.setTextColor(Color.parseColor("#323232"));
                tv_contactLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_contract.setTextColor(Color.parseColor("#323232"));
                tv_contractLine.setBackgroundColor(Color.parseColor("#efefef"));
                viewpager.setCurrentItem(0);
                break;
            case 2://详情
                tv_detail.setTextColor(Color.parseColor("#57afff"));
                tv_detailLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_trackRecord.setTextColor(Color.parseColor("#323232"));
                tv_trackLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_contact.setTextColor(Color.parseColor("#323232"));
                tv_contactLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_contract.setTextColor(Color.parseColor("#323232"));
                tv_contractLine.setBackgroundColor(Color.parseColor("#efefef"));
                viewpager.setCurrentItem(1);
                break;
            case 3://收款
                tv_contact.setTextColor(Color.parseColor("#57afff"));
                tv_contactLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_detail.setTextColor(Color.parseColor("#323232"));
                tv_detailLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_trackRecord.setTextColor(Color.parseColor("#323232"));
                tv_trackLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_contract.setTextColor(Color.parseColor("#323232"));
                tv_contractLine.setBackgroundColor(Color.parseColor("#efefef"));
                viewpager.setCurrentItem(2);
                break;
            case 4://合同
                tv_contract.setTextColor(Color.parseColor("#57afff"));
                tv_contractLine.setBackgroundColor(Color.parseColor("#57afff"));
                tv_detail.setTextColor(Color.parseColor("#323232"));
                tv_detailLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_contact.setTextColor(Color.parseColor("#323232"));
                tv_contactLine.setBackgroundColor(Color.parseColor("#efefef"));
                tv_trackRecord.setTextColor(Color.parseColor("#323232"));
                tv_trackLine.setBackgroundColor(Color.parseColor("#efefef"));
                viewpager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Sends the contract lookup using the first entry of the logged-in user's info for company,
     * user, token and role. RoleID is turned into a string with + "". A user info with no data
     * entries would throw here, before the request is sent.
     */
    public void getContractinfo(String ContractID) {
        // The progress bar opened here is closed by mHandler when the reply arrives.
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("ContractID", ContractID);
        // The request code passed here is the value the handler compares with msg.arg1, to know
        // this reply belongs to the contract lookup.
        postString("http://api.oa-office.example/Customer/GetContractInfo", params, mHandler, Contants.CUSTOMER_CONTRACT_INFO);
    }

    /**
     * Only replies with what == SUCCESS are parsed. The progress bar is closed for every message,
     * including failures.
     */
    private Handler mHandler = new Handler() {
        // The Handler is built with no Looper argument while the activity is being created, so
        // messages are handled on that thread. The view updates below rely on that.
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                String json = (String) msg.obj;
                Gson gson = new Gson();
                if (msg.arg1 == Contants.CUSTOMER_CONTRACT_INFO) {//获取合同信息
                    LogUtil.logWrite("getContractinfo", json);
                    cancleProgressBar();
                    try {
                        projectdetalbean = gson.fromJson(json, ProjectDetalBean.class);
                        // The return code is compared as a string. Any value other than "200"
                        // shows the server's message in a toast and leaves every field as it was.
                        if (projectdetalbean.getReturnCode().equals("200")) {
                            // Only the first element of the data list is read. An empty list
                            // throws inside the try, so nothing is filled in.
                            tv_customerName.setText(projectdetalbean.getData().get(0).getCustomerName());
                            // The company-name view shows the contract title, not a company name.
                            tv_companyName.setText(projectdetalbean.getData().get(0).getTitle());//标题
                            tv_totalAmount.setText("￥" + projectdetalbean.getData().get(0).getTotalAmount());
                            tv_receivedMoney.setText("￥" + projectdetalbean.getData().get(0).getReceivedMoney());
                            // Arrears are total minus received, both parsed as BigDecimal. "1000" and
                            // "250.5" give 749.5, shown as "￥749.5", while "1000" and "250" give
                            // "￥750.0". If either value fails to parse, the first four fields are
                            // already set, but arrears and title keep their earlier text.
                            BigDecimal a = new BigDecimal(projectdetalbean.getData().get(0).getTotalAmount());
                            BigDecimal b = new BigDecimal(projectdetalbean.getData().get(0).getReceivedMoney());
                            BigDecimal c = a.subtract(b);
                            tv_arrearsMoney.setText("￥" + c.doubleValue());
                            tv_title.setText(projectdetalbean.getData().get(0).getTitle());
                        } else {
                            ToastUtils.disPlayShortCenter(ProjectDetailActivity.this, projectdetalbean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Translates page index 0 to 3 into tab number 1 to 4. For example, swiping to page 2
        // highlights the third tab, the receipts tab.
        switch (position) {
            case 0:
                change(1);
                break;
            case 1:
                change(2);
                break;
            case 2:
                change(3);
                break;
            case 3:
                change(4);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The second tag matches the header logo request made in initViews.
        Picasso.with(this).cancelTag("ContractProductAdapter");
        Picasso.with(this).cancelTag("ContractCustomerSelAdapter");
    }
}
