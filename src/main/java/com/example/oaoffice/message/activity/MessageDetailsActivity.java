/*
 * Loads one expense approval record from the server and shows it on this screen. onCreate reads
 * the costID extra and builds the views. getCostApprovalInfo then posts a request whose reply
 * comes back to mHandler tagged COSY_APPROVAL_INFO. The handler parses the reply into
 * expenseAccounDetailsInfoBean, and setDatasToViews renders it. A later tap on the details row
 * reads the same bean to open DetailRecordActivity. A return code of "-7" broadcasts "reLogin" and
 * closes the screen.
 */
package com.example.oaoffice.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.DetailRecordActivity;
import com.example.oaoffice.approval.adapter.ExpenseAccountApprovalUserAdapter;
import com.example.oaoffice.approval.bean.DataBean;
import com.example.oaoffice.approval.bean.ExpenseAccounDetailsInfoBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    private TextView tv_back;
    private ImageView iv_status, iv_icon;
    private TextView tv_Title, tv_orderNo, tv_price, tv_status, tv_type, tv_note, tv_name, tv_data, tv_price1;
    private ListView lsv_content;
    private LinearLayout ll_details;

    private ExpenseAccountApprovalUserAdapter expenseAccountApprovalUserAdapter;
    /**
     * Set by the handler when a reply parses, and null until then; onClick checks it before
     * opening the details screen.
     */
    private ExpenseAccounDetailsInfoBean expenseAccounDetailsInfoBean;


    /**
     * Created with no looper argument while the activity is built, so it handles messages on the
     * main thread. msg.what tells success from failure, and msg.arg1 carries the tag given to
     * postString, which lets one handler tell replies apart.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar shown by getCostApprovalInfo is dismissed on both the
                    // success and the failure path.
                    cancleProgressBar();
                    String resultJson = (String) msg.obj;

                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_INFO:
                            LogUtil.logWrite("dbg~~approveInfo", resultJson);
                            try {
                                JSONObject jsonObject = new JSONObject(resultJson);
                                String returnCode = jsonObject.getString("returnCode");
                                // The raw msg text is compared before any Gson parsing. When it
                                // equals this fixed text, the record is treated as removed: a
                                // toast is shown and the details row loses its click listener, so
                                // later taps do nothing.
                                if (jsonObject.getString("msg").equals("费用审批信息不存在")) {
                                    ToastUtils.disPlayShortCenter(context, "该费用审批已删除");
                                    ll_details.setOnClickListener(null);
                                } else {
                                    Gson gson = new Gson();
                                    // Parsed into the field rather than a local, so that onClick
                                    // can later pass its data on.
                                    expenseAccounDetailsInfoBean = gson.fromJson(resultJson, ExpenseAccounDetailsInfoBean.class);
                                    // "1" is success and binds the views, "-7" forces a new login,
                                    // and any other code shows the server's msg as a toast.
                                    if (expenseAccounDetailsInfoBean.getReturnCode().equals("1")) {
                                        LogUtil.logWrite("dbg~`", expenseAccounDetailsInfoBean.toString());
                                        setDatasToViews();
                                    } else if (expenseAccounDetailsInfoBean.getReturnCode().equals("-7")) {
                                        // Broadcasts the "reLogin" action first, then closes this
                                        // screen with a fade.
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    } else {
                                        ToastUtils.disPlayShortCenter(context, expenseAccounDetailsInfoBean.getMsg());
                                    }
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
        // The tinted translucent status bar is only applied on KitKat (API 19) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 创建状态栏的管理实例
            tintManager.setStatusBarTintEnabled(true);
            // 激活状态栏设置
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_entry_detailt);
        costID = getIntent().getStringExtra("costID");
        if (getIntent().hasExtra("MsgState")) {
            MsgState = getIntent().getStringExtra("MsgState");
        }
        // initViews runs before the request, so the views and click listeners exist by the time a
        // reply is handled.
        initViews();
        getCostApprovalInfo(costID);
        MyApp.getInstance().addActivity(this);
    }

    /**
     * Both default to empty strings until onCreate copies them from the intent extras.
     */
    private String costID = "";
    private String MsgState = "";

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_Title = (TextView) findViewById(R.id.tv_Title);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_price1 = (TextView) findViewById(R.id.tv_price1);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);

        tv_back.setOnClickListener(this);
        // The details row is clickable from the start, but onClick ignores taps until loaded data
        // is present.
        ll_details.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_details:
                // details are only available once the approval info has been loaded
                if (expenseAccounDetailsInfoBean != null && expenseAccounDetailsInfoBean.getData() != null
                        && expenseAccounDetailsInfoBean.getData().getData() != null) {
                    // The whole Data1 object travels as the "details" extra, so its type must be
                    // one that Intent.putExtra accepts, such as Serializable or Parcelable.
                    startActivity(new Intent(this, DetailRecordActivity.class)
                            .putExtra("details", expenseAccounDetailsInfoBean.getData()));
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
                break;
        }

    }

    /**
     * Builds the POST body from the first entry of the logged-in user's info plus the requested
     * CostID. The reply is routed to mHandler with the tag COSY_APPROVAL_INFO. RoleID is
     * concatenated with an empty string so it is stored as a String whatever its type.
     */
    private void getCostApprovalInfo(String costID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        // Expects user info to be loaded with at least one data entry; if it is not, these calls
        // throw before any request is sent.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("CostID", costID);
        // the token is kept out of the log
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("dbg~~", logMap.toString());
        postString("http://api.workhub.example/" + "Cost/GetCostApprovalInfo", map, mHandler, Contants.COSY_APPROVAL_INFO);
    }

    /**
     * Copies the parsed record into the views. Result codes -1 to 3 each select a status label and
     * icon. Any other value leaves the status text and icon as they were.
     */
    private void setDatasToViews() {
        try {
            ExpenseAccounDetailsInfoBean.Data1 data1 = expenseAccounDetailsInfoBean.getData();
            switch (data1.getResult()) {
                case -1:
                    tv_status.setText("审核未通过");
                    iv_status.setImageResource(R.drawable.expense7);
                    break;
                case 0:
                    tv_status.setText("未审核");
                    iv_status.setImageResource(R.drawable.expense3);
                    break;
                case 1:
                    tv_status.setText("等待审核中");
                    iv_status.setImageResource(R.drawable.expense8);
                    break;
                case 2:
                    tv_status.setText("审核已通过");
                    iv_status.setImageResource(R.drawable.expense6);
                    break;
                case 3:
                    tv_status.setText("审核已报销");
                    iv_status.setImageResource(R.drawable.expense2);
                    break;
            }
            tv_Title.setText(data1.getTitle());
            tv_orderNo.setText("订单号：" + data1.getCostID());
            // The total is passed to NumberUtils.getScale with a scale argument of 2, and the
            // currency sign is prepended to the result.
            tv_price.setText("￥" + NumberUtils.getScale(data1.getTotalMoney(), 2));
            tv_type.setText(data1.getCostType());
            tv_note.setText(data1.getRemark());
            // Only the first detail line feeds the summary row. With a null or empty list, the row
            // shows placeholder text, an empty amount and a default image.
            if (data1.getData() == null || data1.getData().isEmpty()) {
                tv_name.setText("未设置");
                tv_data.setText("未设置");
                tv_price1.setText("");
                iv_icon.setImageResource(R.drawable.bj);
            } else {
                DataBean dataBean = data1.getData().get(0);
                // The logo path is appended to the server base address. The image is fetched at
                // 500x500, centre-cropped without upscaling and blurred. The app icon shows while
                // it loads and if it fails.
                Picasso.with(this)
                        .load("http://api.workhub.example/" + dataBean.getLogoPath())
                        .resize(500, 500)
                        .centerCrop()
                        .placeholder(R.mipmap.appicon)
                        .error(R.mipmap.appicon)
                        .onlyScaleDown()
                        .transform(new BlurTransformation(this))
                        .into(iv_icon);
                tv_name.setText(dataBean.getCostType());
                tv_data.setText(dataBean.getBeginDate());
                tv_price1.setText("￥" + NumberUtils.getScale(dataBean.getDetailMoney(), 2));
            }
            // The approver list is bound only when present; otherwise the list view keeps having
            // no adapter.
            if (data1.getApprovalUser() != null) {
                expenseAccountApprovalUserAdapter = new ExpenseAccountApprovalUserAdapter(context, data1.getApprovalUser());
                lsv_content.setAdapter(expenseAccountApprovalUserAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key closes the screen with the same fade as the on-screen back
            // button.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
