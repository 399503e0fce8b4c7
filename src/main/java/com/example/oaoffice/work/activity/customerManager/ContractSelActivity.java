/*
 * Shows one customer's contracts and lets the user add, open or delete them. onCreate reads the
 * customer ID, name and image from the launching Intent, then getContractList posts a request
 * whose reply reaches mHandler. mHandler parses the reply with Gson and either fills the ListView
 * or shows the empty-state panel. A long press stores the row's contract ID and opens a confirm
 * dialog, whose result reaches onActivityResult and calls getContractDel; a successful delete
 * reply reloads the list. Adding a contract goes through AddCustomerContractActivity and also
 * reloads on RESULT_OK.
 */
package com.example.oaoffice.work.activity.customerManager;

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
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.adapter.ContractSelAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ContractListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractSelActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private TextView tv_back, tv_title, tv_reLoad;
    private ImageView iv_add;
    /**
     * ID of the most recently long-pressed row, set before the confirm dialog returns and read by
     * onActivityResult when deletion is confirmed.
     */
    private String contractId = "";
    private ListView lsv_content;
    private ContractSelAdapter contractSelAdapter;
    private LinearLayout ll_nodata;
    /**
     * Stays empty; it is only used as adapter data when the server reports no contracts, so the
     * list is cleared.
     */
    private List<ContractListBean.DataBean> list = new ArrayList<ContractListBean.DataBean>();
    /**
     * Kept as a field because the click listeners index into its getData() by row position after
     * the handler call has returned.
     */
    private ContractListBean contractListBean;
    private BaseEntity baseEntity;
    /**
     * Receives both network replies on the main thread; msg.obj holds the response body as a
     * String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String info = (String) msg.obj;
                    Gson gson = new Gson();
                    // arg1 is matched against the same Contants codes passed to postString, which
                    // routes each reply to the request that produced it.
                    switch (msg.arg1) {
                        case Contants.CUSTOMER_CONTRACT_DEL:
                            LogUtil.logWrite("zyr~~del", info);
                            try {
                                baseEntity = gson.fromJson(info, BaseEntity.class);
                                // Return code "1" means the delete succeeded, so the list is
                                // fetched again with the customerId field to drop the removed row;
                                // any other code shows the server's message.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    getContractList(customerId);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // A malformed body or a missing return code lands here and is only
                                // printed; the progress bar was already cancelled above, so the
                                // screen just keeps its old contents.
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_CUSTOMER_CONTRACT_LIST:
                            LogUtil.logWrite("zyr~~contractList", info);
                            cancleProgressBar();
                            try {
                                contractListBean = gson.fromJson(info, ContractListBean.class);
                                // Code "1" builds a new adapter from the returned rows and rebinds
                                // both listeners so their positions match the fresh data.
                                if (contractListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    contractSelAdapter = new ContractSelAdapter(context, contractListBean.getData(), logo);
                                    lsv_content.setAdapter(contractSelAdapter);
                                    lsv_content.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "del"), 300);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            // Safe to assign after starting the dialog, because
                                            // its result is delivered only after this listener has
                                            // returned.
                                            contractId = contractListBean.getData().get(position).getContractID();
                                            // Returning true consumes the long press, so the
                                            // normal item click does not also fire.
                                            return true;
                                        }
                                    });
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Packs the row's contract and customer IDs together
                                            // with this screen's name and logo so the detail
                                            // screen receives them as one extra.
                                            ProjectBean projectBean = new ProjectBean();
                                            projectBean.setContractId(contractListBean.getData().get(position).getContractID());
                                            projectBean.setCustomerId(contractListBean.getData().get(position).getCustomerID());
                                            projectBean.setName(name);
                                            projectBean.setLogo(logo);
                                            startActivity(new Intent(context, ProjectDetailActivity.class).putExtra("Project", projectBean));
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else if (contractListBean.getReturnCode().equals("-3")) {
                                    // Code "-3" is treated as "no contracts": the empty panel is
                                    // shown and the empty list replaces any earlier rows.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    contractSelAdapter = new ContractSelAdapter(context, list, logo);
                                    lsv_content.setAdapter(contractSelAdapter);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, contractListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // On failure only the spinner is removed; the list and empty panel keep their
                // previous state.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
    /**
     * Filled from the launching Intent in onCreate; logo comes from the "image" extra and is
     * passed to the adapter and to ProjectBean.
     */
    private String customerId = "", name = "", logo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar with a tinted background is only set up on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_contract_sel);
        // The extras must be read before initViews, which puts name into the title, and before
        // getContractList, which sends customerId.
        customerId = getIntent().getStringExtra("customerId");
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("image");
        initViews();
        // Runs after initViews so the handler can find lsv_content and ll_nodata when the reply
        // arrives.
        getContractList(customerId);
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

        tv_title.setText(name);
        tv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                // Request code 100 is matched in onActivityResult to reload the list after a
                // contract is added.
                startActivityForResult(new Intent(this, AddCustomerContractActivity.class).putExtra("customerId", customerId), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            // Retry button for the empty-state panel; it repeats the same list request.
            case R.id.tv_reLoad:
                getContractList(customerId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens return without RESULT_OK and change nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getContractList(customerId);
                    break;
                case 300:
                    // The confirm dialog replies through the "data" extra; only the "readAll"
                    // value starts a deletion.
                    String data1 = data.getStringExtra("data");
                    switch (data1) {
                        case "delete":

                            break;
                        case "readAll":
                            // Deletes the contract stored by the long-press listener; its reply is
                            // handled under CUSTOMER_CONTRACT_DEL.
                            getContractDel(contractId);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

    /*
    *获取客户合同列表
    */
    private void getContractList(String customerId) {
        // Shared request builder: company, user, token and role come from the first entry of the
        // logged-in user's data.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Concatenating with "" turns the role ID into the String that the parameter map requires.
        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        params.put("CustomerID", customerId);
        // 日志中不输出 token
        Map<String, String> logParams = new HashMap<>(params);
        // Only the logged copy loses the token; params keeps it for the actual request.
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        // The reply is delivered asynchronously to mHandler tagged with
        // GET_CUSTOMER_CONTRACT_LIST.
        postString("http://api.office.example/Customer/GetContractList", params, mHandler, Contants.GET_CUSTOMER_CONTRACT_LIST);
    }

    /*
    * 删除客户合同
    */
    private void getContractDel(String contractID) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        // Sends both the contract and its customer ID, so the stored contractId must belong to the
        // customer shown on this screen.
        params.put("ContractID", contractID);
        params.put("CustomerID", customerId);
        // 日志中不输出 token
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        // Reply is tagged CUSTOMER_CONTRACT_DEL, and on success the handler reloads the list.
        postString("http://api.office.example/Customer/ContractDel", params, mHandler, Contants.CUSTOMER_CONTRACT_DEL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            default:
                break;

        }

        // Back closes the screen with the same fade used by tv_back; every key returns false and
        // super.onKeyDown is never called.
        return false;
    }
}
