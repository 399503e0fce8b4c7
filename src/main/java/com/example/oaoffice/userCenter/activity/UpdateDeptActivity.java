/*
 * Lets the user walk down a department tree one level per screen, either to move an employee to a
 * department or, when started with from="addneedcar", to pick a department name and hand it back.
 * Each level loads the children of the department stored in MyApp's deptBean, or of PID "0" when
 * none is stored. Tapping a row stores that row as deptBean and stacks a new instance of this
 * activity, which reads it in onCreate. In move mode an item button opens TishiDialogActivity and,
 * on confirm, posts the change. On success it finishes every instance recorded in MyApp's activity
 * list. In pick mode the chosen name is passed back up through each stacked instance's result.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.adapter.UpdateDeptAdapter;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDeptActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_cancle,tv_reLoad;
    private ListView lsv_deptUpdate;
    private LinearLayout ll_nodata;
    /**
     * Holds the list last loaded for this level; the row click, the item button and the
     * request-100 result all index into its data by position.
     */
    private DepartMentListBean departMentListBean;
    private UpdateDeptAdapter updateDeptAdapter;
    /**
     * Row position of the item button tapped, kept until the confirm dialog returns as request
     * 100.
     */
    private int pos;
    /**
     * "addneedcar" switches the item button from moving an employee to returning a department
     * name; it is forwarded to each deeper level.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_update_employee_dept);
        if (getIntent().hasExtra("from")){
            type = getIntent().getStringExtra("from");
        }
        initViews();
        // deptBean is set by the parent level's row click just before this instance starts, so it
        // names the department whose children this level shows.
        if (MyApp.getInstance().getDeptBean() == null) {
            getDeptInfo("0");
        } else {
            getDeptInfo(MyApp.getInstance().getDeptBean().getDeptID() + "");
        }
        // A fresh list is built from the old entries plus this instance, then stored back. This
        // keeps the newest level last, which the back and cancel handlers rely on when they remove
        // the last entry. For example, root then one child gives [root, child], and back on the
        // child removes index 1.
        List<UpdateDeptActivity> activityList = new ArrayList<>();
        if (MyApp.getInstance().getActivityList() == null) {
            activityList.add(this);
            MyApp.getInstance().setActivityList(activityList);
        } else {
            activityList.addAll(MyApp.getInstance().getActivityList());
            activityList.add(this);
            MyApp.getInstance().setActivityList(activityList);
        }
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        lsv_deptUpdate = (ListView) findViewById(R.id.lsv_deptUpdate);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad=(TextView)findViewById(R.id.tv_reLoad);
        tv_back.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        // With no stored department this is the first level, so cancel is shown instead of back.
        if (MyApp.getInstance().getDeptBean() == null) {
            tv_cancle.setVisibility(View.VISIBLE);
            tv_back.setVisibility(View.GONE);
        } else {
            tv_cancle.setVisibility(View.GONE);
            tv_back.setVisibility(View.VISIBLE);
        }
    }
    //线程消息处理
    private Handler mHandler = new Handler() {
        // msg.arg1 is compared with the same constants given to postString, so each response
        // reaches its request's branch. The progress bar is hidden before parsing, so a parse
        // failure caught below leaves no spinner.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    final String pOBJ = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_DEPT_LIST:
                            LogUtil.logWrite("zyr~~", pOBJ);
                            try {
                                departMentListBean = gson.fromJson(pOBJ, DepartMentListBean.class);
                                // "1" fills the list, "-3" shows the no-data layout and any other
                                // code shows the server message. Listeners are attached again on
                                // every reload.
                                if (departMentListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    updateDeptAdapter = new UpdateDeptAdapter(UpdateDeptActivity.this, departMentListBean.getData());
                                    lsv_deptUpdate.setAdapter(updateDeptAdapter);
                                    lsv_deptUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // A department with no children cannot be opened, so
                                            // the tap only shows a toast and deptBean is left
                                            // unchanged.
                                            if (departMentListBean.getData().get(position).getNextCount() == 0) {
                                                ToastUtils.disPlayShortCenter(UpdateDeptActivity.this, "该部门没有下级部门了");
                                                return;
                                            }
                                            // This must come before the new instance starts,
                                            // because that instance reads deptBean in onCreate to
                                            // choose its PID.
                                            MyApp.getInstance().setDeptBean(departMentListBean.getData().get(position));
                                            if ("addneedcar".equals(type)){
                                                startActivityForResult(new Intent(UpdateDeptActivity.this, UpdateDeptActivity.class).putExtra("from","addneedcar"), 111);
                                            }else {
                                                startActivityForResult(new Intent(UpdateDeptActivity.this, UpdateDeptActivity.class), 111);
                                            }
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                    updateDeptAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View options, final int position, String content) {
                                            // In pick mode no confirmation or server call happens.
                                            // The name goes back as the result, and
                                            // onActivityResult case 111 in each parent level
                                            // repeats it upward.
                                            if (type.equals("addneedcar")){
                                                Intent intent = new Intent();
                                                intent.putExtra("deptName",departMentListBean.getData().get(position).getDeptName());
                                                setResult(RESULT_OK,intent);
                                                finish();
                                                return;
                                            }
                                            // The name is stored on the app singleton before the
                                            // dialog opens, and pos records which row the confirm
                                            // applies to.
                                            MyApp.getInstance().setDeptName(departMentListBean.getData().get(position).getDeptName());
                                            pos = position;
                                            startActivityForResult(new Intent(UpdateDeptActivity.this, TishiDialogActivity.class).putExtra("type", "dept"), 100);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else if (departMentListBean.getReturnCode().equals("-3")) {
                                    // The list adapter is left as it was; only the no-data layout
                                    // is shown.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.disPlayShortCenter(UpdateDeptActivity.this, departMentListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.UPDATE_USER_DEPARTMENT:
                            LogUtil.logWrite("zyr~~", pOBJ);
                            try {
                                JSONObject object = new JSONObject(pOBJ);
                                String returnCode = object.getString("returnCode");
                                String returnMsg = object.getString("msg");
                                // On success every level recorded in the activity list is
                                // finished, closing the whole stack at once. deptBean is then
                                // cleared so the next visit starts at PID "0".
                                if (returnCode.equals("1")) {
                                    ToastUtils.disPlayShortCenter(UpdateDeptActivity.this, "修改成功");
                                    for (int i = 0; i<MyApp.getInstance().getActivityList().size();i++){
                                        MyApp.getInstance().getActivityList().get(i).finish();
                                    }
                                    MyApp.getInstance().setDeptBean(null);
                                } else {
                                    ToastUtils.disPlayShortCenter(UpdateDeptActivity.this, returnMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // This drops this instance's entry, which onCreate placed last, so a later
                // successful update does not call finish on it again.
                MyApp.getInstance().getActivityList().remove(MyApp.getInstance().getActivityList().size() - 1);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_cancle:
                MyApp.getInstance().getActivityList().remove(MyApp.getInstance().getActivityList().size() - 1);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // Reload asks for the same level as onCreate did.
                if (MyApp.getInstance().getDeptBean() == null) {
                    getDeptInfo("0");
                } else {
                    getDeptInfo(MyApp.getInstance().getDeptBean().getDeptID() + "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                        // This uses the row saved in pos when the item button was tapped. It
                        // relies on departMentListBean not having been replaced since then.
                        int deptID = departMentListBean.getData().get(pos).getDeptID();
                        updateUserDept(MyApp.getInstance().getEmployeeid(), deptID + "");
                    break;
                case 111:
                    // Only pick mode reacts to a child level's result. The name is copied into
                    // this level's result, and this level finishes so the name keeps climbing
                    // until the starting screen receives it. In move mode a child's result is
                    // ignored.
                    if ("addneedcar".equals(type)){
                        if (data.hasExtra("deptName")){
                            String deptName = data.getStringExtra("deptName");
                            Intent intent = new Intent();
                            intent.putExtra("deptName",deptName);
                            setResult(RESULT_OK,intent);
                        }
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Child departments of pID are requested with the signed-in user's token, company and user
     * IDs. The reply arrives in mHandler under GET_DEPT_LIST.
     */
    private void getDeptInfo(String pID) {
        showProgressBar("");
        Map<String, String> valuePairs2 = new HashMap<String, String>();
        valuePairs2.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        valuePairs2.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        valuePairs2.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        valuePairs2.put("PID", pID);
        // 日志中不输出token
        Map<String, String> logPairs = new HashMap<String, String>(valuePairs2);
        logPairs.remove("token");
        LogUtil.logWrite("zyr~!", logPairs.toString());
        postString("http://api.office.example/Company/GetNextDeptList", valuePairs2, mHandler, Contants.GET_DEPT_LIST);
    }

    //修改员工部门
    private void updateUserDept(String EmployeesID, String DeptID) {
        // This posts the move of EmployeesID into DeptID. The reply arrives in mHandler under
        // UPDATE_USER_DEPARTMENT, where success closes every level.
        showProgressBar("");
        Map<String, String> valuePairs2 = new HashMap<String, String>();
        valuePairs2.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        valuePairs2.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        valuePairs2.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        valuePairs2.put("EmployeesID", EmployeesID);
        valuePairs2.put("DeptID", DeptID);
        // 日志中不输出token
        Map<String, String> logPairs = new HashMap<String, String>(valuePairs2);
        logPairs.remove("token");
        LogUtil.logWrite("zyr~!", logPairs.toString());
        postString("http://api.office.example/Company/UserDeptUpd", valuePairs2, mHandler, Contants.UPDATE_USER_DEPARTMENT);
    }
}
