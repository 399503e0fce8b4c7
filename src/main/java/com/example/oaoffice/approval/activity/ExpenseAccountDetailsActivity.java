/*
 * Shows the details of one expense claim, whose ID arrives as the "costID" intent extra. onCreate
 * tints the status bar, binds the views and posts a request built from the logged-in user's
 * company, user, token and role plus that ID. The reply comes back through mHandler, which parses
 * the JSON. When returnCode is "1" it stores the bean and calls setDatasToViews, which fills the
 * header fields, the expense item list and the approver list. Tapping an item opens
 * DetailRecordActivity with the whole data object and the tapped position.
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.ApprovalConsumerDetailsAdapter;
import com.example.oaoffice.approval.adapter.ExpenseAccountApprovalUserAdapter;
import com.example.oaoffice.approval.bean.ExpenseAccounDetailsInfoBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 费用报销详情
 */
public class ExpenseAccountDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView tv_back, tv_Title, tv_orderNo, tv_price, tv_status, tv_type, tv_subjectsType, tv_note, tv_data, tv_name, tv_price1;
    private LinearLayout ll_nodata, ll_details;
    private ImageView iv_status, iv_icon;
    private NoScrollListview no_list;
    private ExpenseAccounDetailsInfoBean expenseAccounDetailsInfoBean;
    private ListView lsv_content;
    private ExpenseAccountApprovalUserAdapter expenseAccountApprovalUserAdapter;

    /**
     * Receives the outcome of postString, with arg1 carrying the request code given as its last
     * argument. On FAIL it only dismisses the progress bar, so the screen stays empty and no
     * message is shown.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String messageRetrun = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_INFO:
                            LogUtil.logWrite("dev~~approveInfo", messageRetrun);
                            try {
                                JSONObject jsonObject = new JSONObject(messageRetrun);
                                // The value is discarded. getString throws if the key is absent,
                                // so a reply without returnCode drops into the catch and nothing
                                // is displayed.
                                jsonObject.getString("returnCode");
                                String Msg = jsonObject.getString("msg");
                                // Only this exact msg text skips Gson parsing and is toasted as it
                                // is. Any other wording goes on to be parsed into the bean.
                                if (!Msg.equals("费用审批信息不存在")) {
                                    Gson gson = new Gson();
                                    // Kept in a field because the item click listener built in
                                    // setDatasToViews reads it again later.
                                    expenseAccounDetailsInfoBean = gson.fromJson(messageRetrun, ExpenseAccounDetailsInfoBean.class);
                                    if (expenseAccounDetailsInfoBean.getReturnCode().equals("1")) {
                                        LogUtil.logWrite("dev~`",expenseAccounDetailsInfoBean.toString());
                                        setDatasToViews();
                                    } else {
                                        ToastUtils.disPlayShortCenter(context, expenseAccounDetailsInfoBean.getMsg());
                                    }
                                } else {
                                    ToastUtils.disPlayShortCenter(context,Msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
            }
        }
    };
    /**
     * Filled from the intent in onCreate. If the extra is missing it is null and is sent to the
     * server unchanged.
     */
    private String costID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_entry_detailt);
        // initViews must run before the handler can call setDatasToViews, because that method
        // writes into the bound view fields.
        costID = getIntent().getStringExtra("costID");
        initViews();
        getCostApprovalInfo(costID);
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

        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Reads the first element of the app-wide user data for every credential, so user info must
     * already be loaded before this screen opens.
     */
    private void getCostApprovalInfo(String costID) {
        showProgressBar("");

        Map<String, String> param = new HashMap<String, String>();
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The empty-string concatenation turns the role value into a String for the parameter map.
        param.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        param.put("CostID", costID);
        // 日志中不输出token
        Map<String, String> logParam = new HashMap<String, String>(param);
        logParam.remove("token");
        LogUtil.logWrite("dev~~", logParam.toString());
        // The COSY_APPROVAL_INFO code is what the handler's arg1 switch matches to route this
        // reply.
        postString("http://api.office-backend.example/Cost/GetCostApprovalInfo", param, mHandler, Contants.COSY_APPROVAL_INFO);

    }
    /**
     * 设置数据到控件
     */
    private void setDatasToViews() {
        try {
            final ExpenseAccounDetailsInfoBean.Data1 data1 = expenseAccounDetailsInfoBean.getData();
            // Maps the result code to a status label and icon, so 2 shows the approved text and
            // the expense6 icon. Codes outside -1..3 leave whatever the layout shows.
            switch (data1.getResult()) {
                case -1:
                    tv_status.setText("审批未通过");
                    iv_status.setImageResource(R.drawable.expense7);
                    break;
                case 0:
                    tv_status.setText("等待审批中");
                    iv_status.setImageResource(R.drawable.expense1);
                    break;
                case 1:
                    tv_status.setText("审批中");
                    iv_status.setImageResource(R.drawable.expense8);
                    break;
                case 2:
                    tv_status.setText("审批已通过");
                    iv_status.setImageResource(R.drawable.expense6);
                    break;
                case 3:
                    tv_status.setText("审批已报销");
                    iv_status.setImageResource(R.drawable.expense2);
                    break;
            }
            tv_Title.setText(data1.getTitle());
            tv_orderNo.setText("订单号：" + data1. getCostID());
            // The total goes through NumberUtils.getScale with scale 2 and is prefixed with the
            // yuan sign.
            tv_price.setText("￥" + NumberUtils.getScale(data1.getTotalMoney(), 2));
            tv_type.setText(data1.getCostType());
            tv_subjectsType.setText(data1.getSubjectsName());
            tv_note.setText(data1.getRemark());
            //设置适配器
            final ApprovalConsumerDetailsAdapter approvalConsumerDetailsAdapter = new ApprovalConsumerDetailsAdapter(this, data1.getData());
            no_list.setAdapter(approvalConsumerDetailsAdapter);
            no_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long id) {
                    // The item list is re-read from the stored bean at tap time. A null list makes
                    // taps do nothing, even though the adapter was built from that same list.
                    if (expenseAccounDetailsInfoBean.getData().getData() != null) {
                        // The whole Data1 object travels as an extra, which this putExtra overload
                        // allows only for a Serializable or Parcelable type. The receiving
                        // activity uses "pos" to pick the item.
                        startActivity(new Intent(ExpenseAccountDetailsActivity.this, DetailRecordActivity.class).putExtra("details", expenseAccounDetailsInfoBean.getData()).putExtra("pos", pos));
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    }
                }


            });
            // When the approver list is null, lsv_content keeps no adapter and stays empty.
            if (data1.getApprovalUser() != null) {
                expenseAccountApprovalUserAdapter = new ExpenseAccountApprovalUserAdapter(context, data1.getApprovalUser());
                lsv_content.setAdapter(expenseAccountApprovalUserAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
