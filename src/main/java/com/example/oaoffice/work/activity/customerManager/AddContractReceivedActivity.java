/*
 * Collects a received-payment entry for one contract (amount, payment method and date) and posts
 * it to the server, closing with RESULT_OK when the server accepts it. onCreate reads contractId
 * and customerId from the launching Intent, and initViews fills in today's date. Tapping the
 * payment-method field first downloads a parameter list; only a successful reply opens
 * ParamsSeletorActivity, and the chosen item comes back through onActivityResult into tv_payType.
 * Both network calls report to the same mHandler, which tells the replies apart by msg.arg1 and
 * dismisses the progress bar that each request shows before posting.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.activity.ParamsSeletorActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 合同确收金额页面
 */

public class AddContractReceivedActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kept as a field so the anonymous Handler below can show toasts and build Intents, since
     * inside the Handler `this` refers to the Handler.
     */
    private Context context = this;
    private TextView tv_back, tv_save, tv_dateSel, tv_payType;
    private LinearLayout ll_parent;
    private EditText edt_payAmount;
    /**
     * Read as serializable extras in onCreate and passed through unchanged as CustomerID and
     * ContractID; if the caller leaves one out it stays null and goes into the request map as a
     * null value.
     */
    private String contractId, customerId;
    private Date date;
    private BaseEntity baseEntity;
    /**
     * Holds the last parsed GET_PARAMS reply; the whole bean is handed to the selector activity as
     * an extra.
     */
    private ParamsBean paramsBean;
    /**
     * Formats only the initial date; dates picked later are built from the picker's year, month
     * and day strings joined with dashes, so PayDate is whatever text is shown.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ////设置状态栏背景透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    AddContractReceivedActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        // The layout must be set before initViews runs, otherwise findViewById finds no views.
        setContentView(R.layout.activity_add_contract_received);
        contractId = (String)getIntent().getSerializableExtra("contractId");
        customerId = (String)getIntent().getSerializableExtra("customerId");
        initViews();
        // Registers this page in the activity list kept by MyApp.
        MyApp.getInstance().addActivity(this);
    }

    private void initViews(){
        tv_back = findViewById(R.id.tv_back);
        ll_parent = findViewById(R.id.ll_parent);
        edt_payAmount = findViewById(R.id.edt_payAmount);
        tv_payType = findViewById(R.id.tv_payType);
        tv_dateSel = findViewById(R.id.tv_dateSel);
        tv_save = findViewById(R.id.tv_save);
        date = new Date();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // Starts the date field at today, so the empty-date check on save only fails if the text
        // is later cleared.
        tv_dateSel.setText(simpleDateFormat.format(new Date()));

        tv_back.setOnClickListener(this);
        // Tapping the background area hides the soft keyboard through closeInput.
        ll_parent.setOnClickListener(this);
        tv_payType.setOnClickListener(this);
        tv_dateSel.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;

            case R.id.ll_parent:
                closeInput();
                break;

            case R.id.tv_payType:
                // Does not open the selector directly: the server list is fetched first (PID "2"),
                // and the selector opens only when mHandler gets a successful GET_PARAMS reply.
                getParams("2");
                break;

            case R.id.tv_dateSel:
                DatePicker picker = new DatePicker(this);
                java.util.Calendar ca = java.util.Calendar.getInstance();
                int year = ca.get(java.util.Calendar.YEAR);
                // Offers years from ten before to ten after the current year; Calendar.MONTH
                // counts from zero, so +1 pre-selects the correct month.
                picker.setRange(year - 10, year + 10);
                picker.setSelectedItem(ca.get(java.util.Calendar.YEAR), ca.get(java.util.Calendar.MONTH) + 1, ca.get(java.util.Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The displayed text is what save checks for emptiness and sends as
                        // PayDate.
                        tv_dateSel.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;

            case R.id.tv_save:
                //判断金额
                if (edt_payAmount.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"请输入回款金额");
                    return;
                }
                //判断回款方式
                if (tv_payType.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"请选择回款方式");
                    return;
                }
                //判断跟进时间
                if (tv_dateSel.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"请选择跟进时间");
                    return;
                }
                // Maps the shown label to the server's PayType code, defaulting to "3" when the
                // label matches none of the three cases; for example, 转账 gives "1" and 支票 gives
                // "2".
                String payType = "3";
                switch (tv_payType.getText().toString()){
                    case "现金":
                        payType = "3";
                        break;
                    case "转账":
                        payType = "1";
                        break;
                    case "支票":
                        payType = "2";
                        break;
                }
                // Remark is always sent as an empty string from this page.
                contractrReceivedAdd(customerId,contractId,edt_payAmount.getText().toString(),
                        payType,tv_dateSel.getText().toString(),"");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick is read whenever data is non-null, without checking requestCode or resultCode;
        // the selector returns a ParamsBean.Data under the key "data", and its name becomes the
        // payment-method text.
        if (data != null){
            ParamsBean.Data d = (ParamsBean.Data)data.getSerializableExtra("data");
            tv_payType.setText(d.getParaName());
        }
    }

    /**
     * Receives the replies to both posts: msg.what separates SUCCESS from FAIL, and msg.arg1
     * carries the Contants code given to postString, which routes each reply to the matching
     * parser.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String strResult = (String) msg.obj;
                    Gson gson = new Gson();

                    switch (msg.arg1){
                        case Contants.CONTRACT_RECEIVED_ADD:
                            LogUtil.logWrite("zyr~~",strResult);
                            try {
                                baseEntity = gson.fromJson(strResult, BaseEntity.class);
                                // "1" closes the page with RESULT_OK so the caller can react; "-7"
                                // broadcasts reLogin and closes; any other code shows the server's
                                // msg and leaves the form open for another try.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                    return;
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败，请稍后重试");
                            }
                            break;

                        case Contants.GET_PARAMS:
                            LogUtil.logWrite("zyr~~",strResult);
                            try {
                                paramsBean = gson.fromJson(strResult, ParamsBean.class);
                                if (paramsBean.getReturnCode().equals("1")) {
                                    Intent intent = new Intent(context, ParamsSeletorActivity.class);
                                    intent.putExtra("paramsBean", paramsBean);
                                    intent.putExtra("title", "付款方式");
                                    // The selector is started with request code 200, and its
                                    // result is handled in onActivityResult.
                                    startActivityForResult(intent, 200);
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                } else if (paramsBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                    return;
                                } else {
                                    ToastUtils.disPlayShortCenter(context, paramsBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "获取付款方式失败，请稍后重试");
                            }
                            break;
                    }
                    break;

                // A failed request only dismisses the progress bar and shows no message.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        };
    };

    ////合同确收接口
    private void contractrReceivedAdd(String customerId, String contractId, String receivedMoney,
                                      String payType, String payDate, String remark) {
        // The progress bar stays up until mHandler receives SUCCESS or FAIL for this request.
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        // All user fields come from the first entry of the logged-in user's data, so an empty list
        // or a missing user bean throws here before any request is sent.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());///公司ID
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());///用户ID
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());///token
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");///权限
        map.put("CustomerID", customerId);///客户ID
        map.put("ContractID", contractId);///合同ID
        map.put("ReceivedMoney", receivedMoney);///回款金额
        map.put("PayType", payType);///付款方式
        map.put("PayDate", payDate);///日期
        map.put("Remark", remark);///备注
        //日志中不输出token
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~",logMap.toString());
        // The reply arrives later on mHandler, tagged CONTRACT_RECEIVED_ADD.
        postString("http://api.office-service.example/Customer/ContractReceivedADD", map, mHandler, Contants.CONTRACT_RECEIVED_ADD);
    }

    ///获取付款方式参数
    private void getParams(String pid) {
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());///token
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());///公司ID
        map.put("PID", pid);///父级ID
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());///用户ID
        // The reply is tagged GET_PARAMS, so mHandler opens the selector instead of treating it as
        // a save result.
        postString("http://api.office-service.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);
    }

    //监听点击返回键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the page with the same fade-out as the on-screen back
        // button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }
}
