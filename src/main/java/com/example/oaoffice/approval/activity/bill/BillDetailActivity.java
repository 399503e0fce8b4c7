/*
 * Loads one bill entry from the server by the "numberID" intent extra and shows its number, date,
 * amount, subject, type and note. onCreate binds the views first and then calls getBillDetail.
 * getBillDetail posts through postString with mHandler and the GET_LAUNDRY_DETAIL tag, and
 * mHandler parses the reply into billDetailBean and fills the views. The edit button hands that
 * bean to EditBillActivity under request code 100, and an OK result from it triggers the same
 * fetch again. A "-7" reply broadcasts "reLogin" and closes the screen.
 */
package com.example.oaoffice.approval.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.bean.BillDetailBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous Handler can pass the activity to ToastUtils.
     */
    private Context context = this;
    private TextView tv_back;
    private TextView tv_billNo;
    private TextView tv_billMoney;
    private TextView tv_subjects;
    private TextView tv_subjectsType;
    private TextView tv_note;
    private TextView tv_date;
    private TextView tv_edit;
    /**
     * Read once in onCreate and reused, so the refetch after editing asks for the same entry.
     */
    private String numberID;

    /**
     * Null until the first successful reply is parsed; the edit button sends whatever is held at
     * the moment of the click.
     */
    private BillDetailBean billDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and its blue tint are applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_bill_detail);
        numberID = getIntent().getStringExtra("numberID");
        initViews();
        // Called after initViews because the reply handler writes into the bound TextViews.
        getBillDetail(numberID);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_billNo = (TextView) findViewById(R.id.tv_billNo);
        tv_billMoney = (TextView) findViewById(R.id.tv_billMoney);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_subjects = (TextView) findViewById(R.id.tv_subjects);
        tv_subjectsType = (TextView) findViewById(R.id.tv_subjectsType);
        tv_edit = (TextView) findViewById(R.id.tv_edit);

        tv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_edit:
                // Request code 100 must match the case in onActivityResult that reloads the
                // detail.
                startActivityForResult(new Intent(this, EditBillActivity.class).
                        putExtra("billDetailBean", billDetailBean), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit returns a result other than RESULT_OK, so the shown data is left
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: // 编辑流水
                    getBillDetail(numberID);
                    break;
                default:
                    break;
            }
        }
    }

    //获取流水详情
    private void getBillDetail(String numberID) {
        // getBillDetail shows the progress bar itself; mHandler hides it on both SUCCESS and FAIL.
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        // The company, user, token and role all come from the first element of the logged-in
        // user's data list.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        params.put("NumberID", numberID);

        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("dev~", logParams.toString());

        postString("http://api.office-server.example/Company/GetLaundry", params, mHandler, Contants.GET_LAUNDRY_DETAIL);
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch views; msg.arg1 carries the tag that was passed to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String content = null;
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    content = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_LAUNDRY_DETAIL:
                            LogUtil.logWrite("dev~~", content);
                            try {
                                // Parsing and binding share one try block, so bad JSON, a missing
                                // data object or a date shorter than 10 characters ends in the
                                // "数据解析失败" toast.
                                billDetailBean = gson.fromJson(content, BillDetailBean.class);
                                if (billDetailBean.getReturnCode().equals("1")) {
                                    tv_billNo.setText(billDetailBean.getData().getNumberID());
                                    // Keeps only the first 10 characters, the yyyy-MM-dd prefix of
                                    // the server timestamp.
                                    tv_date.setText(billDetailBean.getData().getCreateDate().substring(0, 10));
                                    // Amount is shown rounded to 2 decimal places through
                                    // NumberUtils.getScale.
                                    tv_billMoney.setText(NumberUtils.getScale(billDetailBean.getData().getMoneys(), 2));
                                    tv_subjects.setText(billDetailBean.getData().getSubjectsName());
                                    tv_note.setText(billDetailBean.getData().getRemark());
                                    // Status 0 is income and 1 is expense; any other value leaves
                                    // the type text as it was.
                                    switch (billDetailBean.getData().getStatus()) {
                                        case 0: // 收入
                                            tv_subjectsType.setText("收入");
                                            break;
                                        case 1: // 支出
                                            tv_subjectsType.setText("支出");
                                            break;
                                    }
                                } else if (billDetailBean.getReturnCode().equals("-7")) {
                                    //后台退出，登录凭证过期
                                    Intent intent = new Intent();
                                    intent.setAction("reLogin");
                                    sendBroadcast(intent);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, billDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // A failed request only hides the progress bar, with no message to the user.
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is called here so the fade-out animation applies; false is returned for every
        // key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }
}
