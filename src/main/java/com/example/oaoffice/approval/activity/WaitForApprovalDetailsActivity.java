/*
 * Shows one expense claim awaiting approval and lets the current user approve or reject it.
 * onCreate reads costID from the intent, and getCostApprovalInfo posts it along with the user's
 * company, user, token and role. mHandler parses the reply into expenseAccounDetailsInfoBean, and
 * setDatasToViews fills the header, the approval-flow list and the expense-item list. Pressing
 * agree or refuse stores "1" or "-1" in Result and opens ApprovalOperationActivity. When that
 * screen returns RESULT_OK for request 100, onActivityResult sends costID, Result, and the
 * returned reason and next user to the approval endpoint. A "1" reply to that submission closes
 * this screen with RESULT_OK.
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.ApprovalConsumerDetailsAdapter;
import com.example.oaoffice.approval.adapter.WaitForApprovalAdapter;
import com.example.oaoffice.approval.bean.ExpenseAccounDetailsInfoBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 审批详情的界面
 */

public class WaitForApprovalDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    /**
     * 初始化expenseAccDatailsInfoBean
     */
    private ExpenseAccounDetailsInfoBean expenseAccounDetailsInfoBean;
    /**
     * 声明WaitForApprovalAdapter
     */
    private WaitForApprovalAdapter waitForApprovalAdapter;
    /**
     * 初始化result
     */
    private String Result = "";//审批结果
    /**
     * 初始化控件
     */
    private TextView tv_back;//返回
    private TextView tv_Title;//基本信息的标题
    private ImageView iv_status;//状态图标
    private TextView tv_orderNo;//订单号
    private TextView tv_price;//金额
    private TextView tv_status;//审批状态
    private TextView tv_type;//费用类型
    private TextView tv_agree;//同意
    private TextView tv_refuse;//拒绝
    private ListView lsv_content;//基本信息的列表
    private LinearLayout ll_details;
    private NoScrollListview no_list;//费用明细
    private TextView tv_note;//费用描述
    private TextView tv_subjectsType;//科目分类
    /**
     * This field is parsed from the COSY_APPROVAL_DO reply and is read only within that branch of
     * mHandler.
     */
    private BaseEntity baseEntity;

    //    私有变量
    private String costID = "";//费用id

    /**
     * 声明Handler对象
     */
    private Handler mHandler = new Handler() {
        // msg.what separates success from failure. msg.arg1 is the request code given to
        // postString: COSY_APPROVAL_INFO for the details load and COSY_APPROVAL_DO for the
        // submission.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS://请求成功
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    // A single Gson instance serves whichever reply type arrives in this call.
                    Gson gson = new Gson();
                    switch (msg.arg1) {

                        case Contants.COSY_APPROVAL_INFO://获取费用审批明细

                            LogUtil.logWrite("dev~~approveInfo", result);
                            try {
                                JSONObject object = new JSONObject(result);
                                String msg1 = object.getString("msg");
                                // The raw JSON's "msg" is checked before Gson parsing. If it
                                // equals 费用审批信息不存在, the toast is shown, agree and refuse lose
                                // their click listeners so no approval can start, and return
                                // leaves handleMessage early. A reply without a "msg" key throws
                                // here, and the catch only prints it.
                                if (msg1.equals("费用审批信息不存在")) {
                                    ToastUtils.disPlayShortCenter(context, msg1);
                                    tv_agree.setOnClickListener(null);
                                    tv_refuse.setOnClickListener(null);
                                    return;
                                }
                                // The bean is stored in a field because onClick checks it for null
                                // before opening the operation screen, and the item-click listener
                                // reads its data.
                                expenseAccounDetailsInfoBean = gson.fromJson(result, ExpenseAccounDetailsInfoBean.class);

                                // Only return code "1" fills the views. Any other code shows the
                                // server msg instead.
                                if (expenseAccounDetailsInfoBean.getReturnCode().equals("1")) {
                                    setDatasToViews();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, expenseAccounDetailsInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case Contants.COSY_APPROVAL_DO://费用审批提交

                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // On "1" the caller gets RESULT_OK with no data. Any other code
                                // toasts msg and keeps the screen open, so the user can press
                                // agree or refuse again.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK, null);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case FAIL://请求失败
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
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_wait_approval_detailt);
        //获取传过来的数据
        costID = getIntent().getStringExtra("costID");
        //初始化控件
        initViews();
        //获取费用审批明细
        getCostApprovalInfo(costID);
        MyApp.getInstance().addActivity(this);

    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_subjectsType = (TextView) findViewById(R.id.tv_subjectsType);
        tv_note = (TextView) findViewById(R.id.tv_note);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        no_list = (NoScrollListview) findViewById(R.id.no_list);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);

        //设置点击事件
        tv_back.setOnClickListener(this);
        // Agree and refuse are clickable from the start. They stay usable until a missing-record
        // reply removes their listeners.
        tv_refuse.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
    }

    /**
     * 按返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 按返回键
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_agree:
                // Result is a field because the decision must survive the round trip to
                // ApprovalOperationActivity, and onActivityResult reads it when request 100
                // returns. Agree passes num "1"; refuse below passes "2".
                Result = "1";
                // The operation screen opens only after a details reply has been parsed. Before
                // that, a press only records Result.
                if (expenseAccounDetailsInfoBean != null) {
                    startActivityForResult(new Intent(this,
                            ApprovalOperationActivity.class).putExtra("num", "1"), 100);
                }
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_refuse:
                Result = "-1";
                if (expenseAccounDetailsInfoBean != null) {
                    startActivityForResult(new Intent(this,
                            ApprovalOperationActivity.class).putExtra("num", "2"), 100);
                }
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK submits. If the operation screen is cancelled, Result
        // stays set but nothing is sent, and the next press overwrites it.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // reason and next are read from the extras the operation screen put in its result
            // intent and are sent as Reason and NextUserID.
            cosyApprovalOperation(costID, Result, data.getStringExtra("reason"), data.getStringExtra("next"));
        }

    }

    //  设置数据
    private void setDatasToViews() {
        try {
            // An exception anywhere in this method is caught and printed, and views that come
            // after the failing step are left unchanged.
            ExpenseAccounDetailsInfoBean.Data1 data = expenseAccounDetailsInfoBean.getData();
            //设置流程数据
            if (data.getApprovalUser() != null) {
                waitForApprovalAdapter = new WaitForApprovalAdapter(context, data.getApprovalUser());
                lsv_content.setAdapter(waitForApprovalAdapter);
            }

            // The numeric result selects the status text and icon. Only 0 and 1 make agree and
            // refuse visible; the other cases leave their visibility as set elsewhere. A value not
            // listed changes neither the text nor the icon.
            switch (data.getResult()) {
                case 0:
                    tv_status.setText("未审批");
                    iv_status.setImageResource(R.drawable.expense1);//审批状态图片

                    tv_agree.setVisibility(View.VISIBLE);
                    tv_refuse.setVisibility(View.VISIBLE);
                    break;
                case -1:
                    tv_status.setText("审批未通过");
                    iv_status.setImageResource(R.drawable.expense7);//审批状态图片

                    break;
                case 1:
                    tv_status.setText("等待审批中");
                    iv_status.setImageResource(R.drawable.expense9);//审批状态图片

                    tv_agree.setVisibility(View.VISIBLE);
                    tv_refuse.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv_status.setText("审批已通过");
                    iv_status.setImageResource(R.drawable.expense6);//审批状态图片
                    break;
                case 3:
                    tv_status.setText("审批已报销");
                    iv_status.setImageResource(R.drawable.expense2);//审批状态图片
                    break;
            }

            tv_Title.setText(data.getTitle());//设置标题
            tv_orderNo.setText("订单号：" + data.getCostID());
            // The total is passed through NumberUtils.getScale with scale 2 and prefixed with ￥.
            tv_price.setText("￥" + NumberUtils.getScale(data.getTotalMoney(), 2));
            tv_type.setText(data.getCostType());//费用类型
            tv_subjectsType.setText(data.getSubjectsName());
            tv_note.setText(data.getRemark());
            // 设置费用明细
            final ApprovalConsumerDetailsAdapter adapter = new ApprovalConsumerDetailsAdapter(WaitForApprovalDetailsActivity.this, data.getData());
            no_list.setAdapter(adapter);
            no_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap opens DetailRecordActivity with the whole Data object and the tapped
                    // position, so that screen indexes the same item list. Nothing happens when
                    // the item list is null.
                    if (expenseAccounDetailsInfoBean.getData().getData() != null) {
                        startActivity(new Intent(WaitForApprovalDetailsActivity.this, DetailRecordActivity.class)
                                .putExtra("details", expenseAccounDetailsInfoBean.getData())
                                .putExtra("pos", position));
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取费用审批明细
     */
    private void getCostApprovalInfo(String costID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // As in cosyApprovalOperation, every field is read from the first entry of the logged-in
        // user's data, and RoleID is turned into a string by concatenation.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CostID", costID);
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());
        postString("http://api.oaoffice.example/Cost/GetCostApprovalInfo", map, mHandler, Contants.COSY_APPROVAL_INFO);
    }

    /**
     * 费用提交审批
     */
    private void cosyApprovalOperation(String costID, String result, String reason, String next) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CostID", costID);
        // Result is "1" for agree or "-1" for refuse, as set in onClick before the operation
        // screen opened.
        map.put("Result", result);
        map.put("Reason", reason);
        map.put("NextUserID", next);
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());
        // The reply comes back to mHandler under COSY_APPROVAL_DO.
        postString("http://api.oaoffice.example/Cost/CostApproval", map, mHandler, Contants.COSY_APPROVAL_DO);
    }
}
