/*
 * Shows one customer's details: a header with a blurred logo, the names and money totals, and a
 * four-page ViewPager of fragments that all receive the same customerId and logo arguments.
 * onCreate reads the intent extras and builds the views and pages. Each onResume posts a request
 * whose reply reaches mHandler, which parses the JSON into customerDetailBean and fills the
 * header. Tab taps and page swipes both go through change(), which keeps the tab highlight and the
 * current page in step. The call button uses the phone number from the loaded bean: it opens a
 * confirmation dialog with request 300, and onActivityResult then places or dials the call.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.activity.TishiDialogActivity;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerContactFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerContractFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerDetailFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerFollowFragment;
import com.example.oaoffice.work.adapter.CustomerAdapter;
import com.example.oaoffice.work.bean.CustomerDetailBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CustomerDetailsActivity
 * @Description: 客户详情
 */
public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Kept as a field so the anonymous Handler below can pass it to Picasso and to the toasts.
     */
    private Context context = this;
    private TextView tv_back, tv_companyName, tv_customerName, tv_position, tv_totalAmount, tv_arrearsMoney,
            tv_receivedMoney, tv_detail, tv_contact, tv_contract, tv_trackRecord;
    /**
     * Being static, this field is shared by every instance of the activity, so initViews and
     * onResume reassign it, and onDestroy clears it only if it still holds this activity's view.
     */
    public static CircleImageView iv_customerHeader;
    private ViewPager viewpager;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    private CustomerAdapter customerAdapter;
    /**
     * Stays null until a response is parsed; the call button checks for null before reading the
     * phone number.
     */
    private CustomerDetailBean customerDetailBean;
    /**
     * customerId and logo start empty but are overwritten by getStringExtra, which gives null when
     * an extra is missing; telPhone is set by the call button and read later in onActivityResult.
     */
    private String customerId = "", logo = "", telPhone;
    private TextView tv_trackLine, tv_detailLine, tv_contactLine, tv_contractLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar with a tint needs API 19 (KitKat) or later, so older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_customer_details);
        // The extras must be read before initViews, because initViews copies them into the
        // fragments' arguments.
        customerId = getIntent().getStringExtra("customerId");
        logo = getIntent().getStringExtra("image");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared static field back at this activity's header before fetching, so the
        // loaded image goes into this screen.
        iv_customerHeader = (CircleImageView) findViewById(R.id.iv_customerHeader);
        // Runs on every resume, not just on create, so the header is refreshed when the user
        // returns from another screen.
        getCustomerinfo(customerId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the shared header view only if it belongs to this activity.
        if (iv_customerHeader != null && iv_customerHeader == findViewById(R.id.iv_customerHeader)) {
            iv_customerHeader = null;
        }
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_customerHeader = (CircleImageView) findViewById(R.id.iv_customerHeader);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_customerName = (TextView) findViewById(R.id.tv_customerName);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        tv_receivedMoney = (TextView) findViewById(R.id.tv_receivedMoney);
        tv_arrearsMoney = (TextView) findViewById(R.id.tv_arrearsMoney);

        tv_trackRecord = (TextView) findViewById(R.id.tv_trackRecord);
        tv_trackLine = (TextView) findViewById(R.id.tv_trackLine);

        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_detailLine = (TextView) findViewById(R.id.tv_detailLine);

        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_contactLine = (TextView) findViewById(R.id.tv_contactLine);

        tv_contract = (TextView) findViewById(R.id.tv_contract);
        tv_contractLine = (TextView) findViewById(R.id.tv_contractLine);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        fm = getSupportFragmentManager();
        fragments = new ArrayList<>();

        // The same Bundle object is set as the arguments of all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putString("logo", logo);

        CustomerFollowFragment customerTracking = new CustomerFollowFragment();
        CustomerDetailFragment customerDetail = new CustomerDetailFragment();
        CustomerContactFragment customerContact = new CustomerContactFragment();
        CustomerContractFragment customerContract = new CustomerContractFragment();

        customerTracking.setArguments(bundle);
        customerDetail.setArguments(bundle);
        customerContact.setArguments(bundle);
        customerContract.setArguments(bundle);

        // The order added here fixes the page indices 0 to 3, which change() and onPageSelected
        // map to tabs 1 to 4.
        fragments.add(customerTracking);
        fragments.add(customerDetail);
        fragments.add(customerContact);
        fragments.add(customerContract);

        customerAdapter = new CustomerAdapter(fm, fragments);
        // A limit of 4 is more than the three other pages, so once created, every page stays alive
        // while switching tabs.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(customerAdapter);
        viewpager.setCurrentItem(0);

        viewpager.setOnPageChangeListener(this);

        tv_back.setOnClickListener(this);
        tv_trackRecord.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_contract.setOnClickListener(this);
        // 打电话
        findViewById(R.id.iv_tellPhone).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                // finish() comes first, then the transition: no enter animation (0) and a fade-out
                // for this screen.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // 打电话
            case R.id.iv_tellPhone:
                // Before any response has been parsed the bean is null, so the toast is shown
                // instead of the dialog.
                if (customerDetailBean != null && customerDetailBean.getData() != null) {

                    // Kept in a field because onActivityResult needs the number after the dialog
                    // returns.
                    telPhone = customerDetailBean.getData().getPhone();

                    if (telPhone != null && !telPhone.isEmpty()) {
                        // Request code 300 must match the check in onActivityResult; the dialog
                        // receives the number, the type "tel" and the customer name.
                        startActivityForResult(new Intent(this, TishiDialogActivity.class)
                                .putExtra("tel", customerDetailBean.getData().getPhone()).putExtra("type", "tel")
                                .putExtra("name", customerDetailBean.getData().getCustomerName()), 300);
                    } else {
                        ToastUtils.disPlayShort(this, "手机号码不正确");
                    }
                } else {
                    ToastUtils.disPlayShort(this, "手机号码不正确");
                }
                break;
            // Each tab id maps to a 1-based tab number for change().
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The call is placed only when the dialog for request 300 returns RESULT_OK.
        if (requestCode == 300 && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            // ACTION_CALL needs the CALL_PHONE permission. Without it, ACTION_DIAL opens the
            // dialer with the number filled in, and the user still has to press call.
            intent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                    ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
            // Builds a tel: URI, for example telPhone "12345" gives "tel:12345".
            intent.setData(Uri.parse("tel:" + telPhone));
            startActivity(intent);

            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
        }
    }

    /**
     * @Description:切换事件
     */
    private void change(int tab) {
        // Each case highlights one tab's text and underline, resets the other three to the plain
        // colours, and moves the pager to tab minus one. For example, change(3) selects page 2. If
        // the pager was on page 0, onPageSelected(2) then calls change(3) again, whose
        // setCurrentItem(2) is already current, so no further callback follows.
        switch (tab) {
            case 1:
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
            case 2:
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
            case 3:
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
            case 4:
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
     * @param id
     * @Description: 得到客户信息
     */
    private void getCustomerinfo(String id) {
        // The progress bar is hidden in mHandler when any message arrives.
        showProgressBar("");

        Map<String, String> params = new HashMap<String, String>();
        // Requires MyApp to hold user info with at least one data entry; get(0) throws on an empty
        // list.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Concatenating with "" turns the role id into a String, whatever its type.
        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        params.put("CustomerID", id);

        // the token is kept out of the log
        Map<String, String> logged = new HashMap<String, String>(params);
        // Only the copy loses the token; params still carries it to postString.
        logged.remove("token");
        LogUtil.logWrite("zyr~~", logged.toString());

        postString("https://api.oaoffice.example/Customer/GetCustomerInfo", params, mHandler, Contants.GET_CUSTOMER_INFO);

    }

    /**
     * Results come back on this handler: what 0 carries the response body in obj and the request
     * tag in arg1, and what -1 only hides the progress bar. Tag GET_CUSTOMER_INFO must match the
     * one passed to postString in getCustomerinfo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Runs before the switch, so the bar is hidden for success, failure or any other what
            // value.
            cancleProgressBar();
            switch (what) {
                case SUCCESS:
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    // Only the GET_CUSTOMER_INFO tag is handled; a message with any other arg1 is
                    // ignored after the bar is hidden.
                    switch (msg.arg1) {
                        case Contants.GET_CUSTOMER_INFO:

                            // Malformed JSON, a null bean, a null data object or a null return
                            // code all throw inside this block and end in the failure toast.
                            try {
                                // The field is replaced before the return code is checked, so a
                                // response that is not "1" also becomes the bean the call button
                                // reads.
                                customerDetailBean = gson.fromJson(result, CustomerDetailBean.class);
                                if (customerDetailBean.getReturnCode().equals("1")) {

                                    // Appends the logo path to the base URL, crops to 500 by 500
                                    // without enlarging smaller images, blurs the result, and
                                    // shows the app icon while loading or on error.
                                    Picasso.with(context).
                                            load("http://api.oaoffice.example/" + customerDetailBean.getData().getLogo()).
                                            resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).
                                            onlyScaleDown().transform(new BlurTransformation(context)).into(iv_customerHeader);

                                    // An empty or missing name, director or position is shown as "未设置".
                                    tv_companyName.setText(TextUtils.isEmpty(customerDetailBean.getData().getCustomerName()) ? "未设置" : customerDetailBean
                                            .getData().getCustomerName());
                                    tv_customerName.setText(TextUtils.isEmpty(customerDetailBean.getData().getCustomerDirector()) ? "未设置" : customerDetailBean
                                            .getData().getCustomerDirector());
                                    tv_position.setText(TextUtils.isEmpty(customerDetailBean.getData().getPositionName()) ? "未设置" : customerDetailBean.getData()
                                            .getPositionName());
                                    // Unlike the arrears below, these two amounts get no default,
                                    // so the raw value follows the currency sign.
                                    tv_totalAmount.setText("￥" + customerDetailBean.getData().getTotalAmount());
                                    tv_receivedMoney.setText("￥" + customerDetailBean.getData().getReceivedMoney());

                                    // An empty or missing arrears value is shown as 0.00.
                                    tv_arrearsMoney.setText("￥"
                                            + (TextUtils.isEmpty(customerDetailBean.getData().getArrearsMoney()) ? "0.00" : customerDetailBean.getData()
                                            .getArrearsMoney()));
                                    // Set only on a successful load, so a failed response leaves
                                    // the value stored on MyApp unchanged.
                                    MyApp.getInstance().setContractName(customerDetailBean.getData().getCustomerName());

                                } else {
                                    // Shows the server's own message when the return code is not
                                    // "1".
                                    ToastUtils.disPlayShortCenter(context, customerDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "客户信息加载失败");
                            }
                            break;
                    }
                    break;
                case FAIL:
                    // The bar was already cancelled before the switch; this call repeats it.
                    cancleProgressBar();
                    break;

            }

        }
    };

    /**
     * Only page selection matters here; the scroll callbacks do nothing.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Maps the 0-based page to the 1-based tab for change(); positions outside 0 to 3 are ignored.
     */
    @Override
    public void onPageSelected(int position) {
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
}
