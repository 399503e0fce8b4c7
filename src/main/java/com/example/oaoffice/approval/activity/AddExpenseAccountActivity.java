/*
 * Collects an expense claim (title, reimbursement type, subject, approver and one or more
 * consumption details) and posts it as JSON. Each choice is made in a separate screen started for
 * a result: type (100), subject (101), approver (200) and detail (300). onActivityResult stores
 * the returned values in fields and shows them in the matching TextViews. Saving checks those
 * TextViews and the detail list, builds the request body from them and from the logged-in user
 * held in MyApp, and sends it with postJson. mHandler reads the reply and closes the screen with
 * RESULT_OK when the return code is "1".
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.subjects.SubjectsSeletorActivity;
import com.example.oaoffice.approval.adapter.ConsumptionDetailAdapter;
import com.example.oaoffice.approval.bean.ApprovalTemplateListBean;
import com.example.oaoffice.approval.bean.ConsumptionBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddExpenseAccountActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private LinearLayout ll_parent;
    private TextView tv_back;
    private TextView tv_save;
    private TextView tv_type;//选择报销类型
    private TextView tv_subjectsType;//选择科目类型
    private TextView tv_approvePeople;//选择审批人
    private TextView tv_add;//添加
    private EditText edt_title, edt_note;
    private ListView lsv_content;
    /**
     * Temporaries filled in the 300 branch of onActivityResult from the last detail returned, then
     * passed to a new ConsumptionBean.
     */
    private String CostType = "";
    private String DetailMoney = "";
    private String ImgPath = "";
    private String BeginDate = "";
    private String EndDate = "";
    private String Remark = "";
    /**
     * The details to be sent. The adapter and its delete listener work on this same list, so a row
     * removed in the list view is also left out of what save sends.
     */
    private List<ConsumptionBean> consumptionBeanList = new ArrayList<>();
    private ParamsBean.Data item;//报销类型
    /**
     * Set from the approver result. "1" makes save use personList, and "2" makes it use approval.
     */
    private String type = "";//1:个人,2:模板
    private List<Person> personList;//审批人
    private ApprovalTemplateListBean.Data approval;//模板
    private String subjects = "";//科目类型
    /**
     * Set together with subjects from the subject picker's result and sent as SubjectsID.
     */
    private String subjectsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);//状态栏颜色渲染管理器
            tintManager.setStatusBarTintEnabled(true);// 使状态栏渲染生效
            tintManager.setStatusBarTintResource(R.color.blue);//设置状态栏颜色
        }
        setContentView(R.layout.activity_add_expense_account);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_subjectsType = (TextView) findViewById(R.id.tv_subjectsType);
        tv_approvePeople = (TextView) findViewById(R.id.tv_approvePeople);
        tv_add = (TextView) findViewById(R.id.tv_add);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_note = (EditText) findViewById(R.id.edt_note);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        // A transparent selector hides the default highlight when a detail row is tapped.
        lsv_content.setSelector(new ColorDrawable(0));

        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_subjectsType.setOnClickListener(this);
        tv_approvePeople.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // The fields are checked top to bottom and only the first gap is reported. Each
                // TextView here is filled only by onActivityResult, so non-empty text means that
                // choice was made.
                if (edt_title.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入标题");
                } else if (tv_type.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请选择报销类型");
                } else if (tv_subjectsType.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请选择科目类型");
                } else if (tv_approvePeople.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请选择审批人");
                } else if (consumptionBeanList.size() == 0) {
                    ToastUtils.disPlayShortCenter(context, "请添加消费明细");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
                        jsonObject.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                        jsonObject.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
                        jsonObject.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
                        jsonObject.put("SubjectsID", subjectsId);
                        jsonObject.put("Title", edt_title.getText().toString());
                        jsonObject.put("CostType", tv_type.getText().toString());
                        jsonObject.put("SubjectsName", tv_subjectsType.getText().toString());
                        // TemplateID carries the first chosen person's user ID in person mode, and
                        // the template's ID otherwise.
                        if (type.equals("1")) {
                            jsonObject.put("TemplateID", personList.get(0).getUserId());
                        } else {
                            jsonObject.put("TemplateID", approval.getTemplateID());
                        }
                        jsonObject.put("Remark", edt_note.getText().toString());
                        JSONArray jsonArray = new JSONArray();
                        JSONObject object;
                        for (int i = 0; i < consumptionBeanList.size(); i++) {
                            object = new JSONObject();
                            object.put("CostType", consumptionBeanList.get(i).getCostType());
                            object.put("DetailMoney", consumptionBeanList.get(i).getDetailMoney());
                            // A non-empty image path loses its last character, so "p1,p2," is sent
                            // as "p1,p2". An empty path is sent as an empty string.
                            if (!consumptionBeanList.get(i).getImgPath().equals("")) {
                                object.put("ImgPath", consumptionBeanList.get(i).getImgPath().substring(0, consumptionBeanList.get(i).getImgPath().length() - 1));
                            } else {
                                object.put("ImgPath", "");
                            }
                            object.put("BeginDate", consumptionBeanList.get(i).getBeginDate());
                            object.put("EndDate", consumptionBeanList.get(i).getEndDate());
                            object.put("Remark", consumptionBeanList.get(i).getRemark());
                            jsonArray.put(object);
                        }
                        jsonObject.put("Data", jsonArray);
                        // 日志中不输出token
                        JSONObject logObject = new JSONObject(jsonObject.toString());
                        logObject.remove("token");
                        LogUtil.logWrite("dev~~", logObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The progress bar is dismissed in mHandler on either SUCCESS or FAIL.
                    showProgressBar("");
                    // The reply comes back through mHandler with COSY_APPROVAL_ADD in arg1.
                    postJson("http://api.oa-office.example/Cost/CostApprovalADD", jsonObject, mHandler, Contants.COSY_APPROVAL_ADD);
                }
                break;
            case R.id.tv_type://选择类型
                // Each picker's request code selects its branch in onActivityResult.
                startActivityForResult(new Intent(this, TypeSeletorActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_subjectsType://选择科目类型
                // The subject picker gets the direction "支出" and the currently shown subject as
                // extras.
                startActivityForResult(new Intent(this, SubjectsSeletorActivity.class)
                        .putExtra("Status", "支出").putExtra("subjects", tv_subjectsType.getText().toString()), 101);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_approvePeople://选择审批人
                // The current approver text is passed as "from".
                startActivityForResult(new Intent(this, AddApprovalPeopleActivity.class)
                        .putExtra("from", tv_approvePeople.getText().toString()), 200);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_add://添加
                startActivityForResult(new Intent(this, AddConsumptionDetailActivity.class), 300);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used, so a picker closed any other way changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://选择报销类型
                    // The type object is kept in item, but only its display name is shown, and
                    // save sends that name from the TextView as CostType.
                    item = (ParamsBean.Data) data.getSerializableExtra("params");
                    tv_type.setText(item.getParaName());
                    break;
                case 101://选择科目类型
                    subjects = data.getStringExtra("subjects");
                    subjectsId = data.getStringExtra("subjectsId");
                    tv_subjectsType.setText(subjects);
                    break;
                case 200://选择审批人
                    // The "contract" extra only marks person mode. The people are read from the
                    // shared list in MyApp, and only the first one's name is shown. If neither
                    // extra is present, the earlier approver stays.
                    if (data.hasExtra("contract")) {
                        type = "1";
                        personList = MyApp.getInstance().getPersonList();
                        tv_approvePeople.setText(personList.get(0).getName());
                    } else if (data.hasExtra("approvalTemplate")) {
                        type = "2";
                        approval = (ApprovalTemplateListBean.Data) data.getSerializableExtra("approvalTemplate");
                        tv_approvePeople.setText(approval.getTitle());
                    }
                    break;
                case 300://添加消费明细
                    CostType = data.getStringExtra("CostType");
                    DetailMoney = data.getStringExtra("DetailMoney");
                    ImgPath = data.getStringExtra("ImgPath");
                    BeginDate = data.getStringExtra("BeginDate");
                    EndDate = data.getStringExtra("EndDate");
                    Remark = data.getStringExtra("Remark");
                    // Each returned detail is appended, so adding twice gives two rows.
                    ConsumptionBean consumptionBean = new ConsumptionBean(CostType, DetailMoney, ImgPath, BeginDate, EndDate, Remark);
                    consumptionBeanList.add(consumptionBean);

                    // A new adapter and new listeners are attached on every added detail, and all
                    // of them work on the same consumptionBeanList.
                    final ConsumptionDetailAdapter consumptionDetailAdapter = new ConsumptionDetailAdapter(this, consumptionBeanList);
                    lsv_content.setAdapter(consumptionDetailAdapter);
                    consumptionDetailAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                        @Override
                        public void onItemBtnClick(View view, int position, String data) {
                            // Deletes by row position and refreshes. With rows A, B and C,
                            // deleting position 1 leaves A and C.
                            consumptionBeanList.remove(position);
                            consumptionDetailAdapter.notifyDataSetChanged();
                        }
                    });
                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the tapped detail in DetailRecordActivity under the "add"
                            // extra.
                            startActivity(new Intent(context, DetailRecordActivity.class).putExtra("add", (Serializable) consumptionBeanList.get(position)));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }
                    });
                    break;
            }
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.COSY_APPROVAL_ADD://添加
                            LogUtil.logWrite("dev~~add_tempalete", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Return code "1" shows a success toast and closes with RESULT_OK.
                                // Any other code shows the server's msg and keeps the form for
                                // another try. A reply that cannot be parsed is only printed.
                                if (jsonObject.getString("returnCode").equals("1")) {
                                    //请求的值 返回码为1，正常请求
                                    ToastUtils.disPlayShortCenter(context, "添加成功");
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case FAIL:
                    // On FAIL only the progress bar is dismissed, and the form keeps its contents.
                    cancleProgressBar();
                    break;
            }
        }
    };
}
