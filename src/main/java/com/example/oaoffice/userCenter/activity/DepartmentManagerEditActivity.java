/*
 * Edits one department received in the "deptment" extra. It shows the department's name and
 * manager and lists its sub-departments fetched from the server. The user can rename it, pick a
 * new manager, delete it, add sub-departments, delete sub-departments or open one in another
 * instance of this screen. Each request goes through postString with mHandler, and the handler's
 * SUCCESS branch dispatches on arg1 to the list, update or delete reply. One screen opens per tree
 * level, and MyApp's numTree counter tracks the depth: onCreate reads it for the titles and raises
 * it by one, and back or deleting this department lowers it again.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.adapter.DepartmentDelListAdapter;
import com.example.oaoffice.userCenter.adapter.DepartmentListAdapter;
import com.example.oaoffice.userCenter.bean.DepartMentListBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberFormatTest.NumberFormatTest;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 部门管理编辑界面
 */

public class DepartmentManagerEditActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private LinearLayout ll_parent;
    private ImageView iv_add;
    private EditText tv_name1;
    private TextView tv_name2;
    private TextView tv_midTitle;
    /**
     * Department being edited. Its DeptID is the PID for the sub-department list and for new
     * children. Its ID is what the delete button sends.
     */
    private DepartMentListBean.Data deptment;
    /**
     * Latest list reply. Row positions from both list adapters index into its data, so it must be
     * replaced together with the adapters.
     */
    private DepartMentListBean departMentListBean;
    private ListView nlsv_nextDept;
    private ListView nlsv_nextDept_edit;
    private TextView tv_edit;
    private TextView tv_delete;
    private TextView tv_save;
    private TextView tv_title;
    /**
     * Stays null until edit mode is first opened. The list handler rebuilds it only when non-null,
     * so reloads refresh the delete list only after that.
     */
    private DepartmentDelListAdapter departmentDelListAdapter;
    private DepartmentListAdapter departMentListAdapter;
    /**
     * Manager chosen in the contacts picker. While null, save resends the department's existing
     * ManagerID.
     */
    private Person person;
    /**
     * msg.obj carries the raw reply text, and arg1 is matched against the same Contants codes that
     * the three request methods pass to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SUCCESS:
                    // Both SUCCESS and FAIL dismiss the spinner shown by every request method;
                    // FAIL does nothing more.
                    cancleProgressBar();
                    String obj = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_DEPT_LIST:
                            LogUtil.logWrite("zyr~~", obj);
                            try {
                                departMentListBean = gson.fromJson(obj, DepartMentListBean.class);

                                LogUtil.logWrite("zyr~~", departMentListBean.toString());
                                // On returnCode "1", the sub-department area is shown only when
                                // the list has entries, and the plain list is rebound to the new
                                // data.
                                if (departMentListBean.getReturnCode().equals("1")) {

                                    if (departMentListBean.getData().size() != 0) {
                                        rl_next.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_next.setVisibility(View.GONE);
                                    }

                                    departMentListAdapter = new DepartmentListAdapter(DepartmentManagerEditActivity.this, departMentListBean.getData());
                                    nlsv_nextDept.setAdapter(departMentListAdapter);

                                    if (departmentDelListAdapter != null) {
                                        departmentDelListAdapter = new DepartmentDelListAdapter(DepartmentManagerEditActivity.this, departMentListBean.getData());
                                        nlsv_nextDept_edit.setAdapter(departmentDelListAdapter);
                                        departmentDelListAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                            @Override
                                            public void onItemBtnClick(View view, int positon, String tag) {
                                                startActivityForResult(new Intent(DepartmentManagerEditActivity.this, TishiDialogActivity.class).putExtra("type", "del"), 102);
                                                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                // The row's ID is stored for the confirm dialog. Its
                                                // RESULT_OK under request 102 deletes that stored
                                                // id.
                                                id = departMentListBean.getData().get(positon).getID();
                                            }
                                        });
                                    }
                                    // A tapped row opens this same screen for the sub-department
                                    // under request 101, so a RESULT_OK from that child reloads
                                    // this list.
                                    nlsv_nextDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivityForResult(new Intent(DepartmentManagerEditActivity.this, DepartmentManagerEditActivity.class).putExtra("deptment", departMentListBean.getData().get(position)), 101);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else if (departMentListBean.getReturnCode().equals("-7")) {
                                    // "-7" broadcasts reLogin and closes this screen; the update
                                    // and delete branches handle it the same way.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    DepartmentManagerEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    // Any other code shows the server's msg. "-3" also hides the
                                    // area and clears both lists, so no stale rows stay tappable.
                                    if (departMentListBean.getReturnCode().equals("-3")) {
                                        rl_next.setVisibility(View.GONE);
                                        nlsv_nextDept.setAdapter(null);
                                        nlsv_nextDept_edit.setAdapter(null);
                                    }
                                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, departMentListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.UPDATE_DEPARTMENT:
                            LogUtil.logWrite("zyr~~", obj);
                            try {
                                // getString throws if returnCode or msg is missing, which ends in
                                // the catch below with no toast.
                                JSONObject jsonObject = new JSONObject(obj);
                                String returnCode = jsonObject.getString("returnCode");
                                String msg1 = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, "修改成功");
                                } else if (returnCode.equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    DepartmentManagerEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, msg1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case Contants.DELETE_DEPARTMENT:
                            LogUtil.logWrite("zyr~~", obj);
                            try {
                                JSONObject jsonObject = new JSONObject(obj);
                                String returnCode = jsonObject.getString("returnCode");
                                String msg1 = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, "删除成功");
                                    // isParent tells which delete this reply answers. When true,
                                    // it was this department itself, so numTree is lowered and the
                                    // parent gets RESULT_OK to reload. When false, it was a
                                    // sub-department, and only this list is fetched again.
                                    if (isParent) {
                                        MyApp.getInstance().setNumTree(MyApp.getInstance().getNumTree()-1);
                                        setResult(RESULT_OK);
                                        finish();
                                        DepartmentManagerEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                    } else {
                                        getDeptList(deptment.getDeptID() + "");
                                    }
                                } else if (returnCode.equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    DepartmentManagerEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, msg1);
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
                default:
                    break;
            }
        }

    };
    private RelativeLayout rl_next;
    /**
     * Level labels: title for this department and midTitle for its children, both filled in
     * onCreate.
     */
    private String title="";
    private String midTitle = "";
    /**
     * ID of the sub-department awaiting delete confirmation; -1 until a row's delete button is
     * pressed.
     */
    private int id = -1;
    /**
     * Set as soon as a save is sent, not when it succeeds. Back then returns RESULT_OK so the
     * parent screen reloads.
     */
    private boolean isChange = false;
    private boolean isParent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create status bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        this.setContentView(R.layout.activity_department_manager_edit);
        // Read before initViews, which fills the name, manager and titles from it.
        deptment = (DepartMentListBean.Data) getIntent().getSerializableExtra("deptment");
        // Example: with numTree at 2 on entry, title is formatted from 2 and midTitle from 3.
        // numTree then becomes 3 for any child screen opened from here, and each exit path
        // subtracts one again.
        title = NumberFormatTest.foematInteger(MyApp.getInstance().getNumTree());
        midTitle=NumberFormatTest.foematInteger(MyApp.getInstance().getNumTree()+1);
        initViews();
        // Sub-departments are requested with this department's DeptID as PID.
        getDeptList(deptment.getDeptID() + "");
        MyApp.getInstance().setNumTree(MyApp.getInstance().getNumTree()+1);

    }

    //控件初始化
    private void initViews() {
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_name1 = (EditText) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_midTitle = (TextView) findViewById(R.id.tv_midTitle);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (deptment != null) {
            tv_name1.setText(deptment.getDeptName());
            tv_name2.setText(deptment.getManagerName());
            tv_title.setText(title + "级部门编辑");
            tv_midTitle.setText(midTitle + "级部门");
        }
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        nlsv_nextDept = (ListView) findViewById(R.id.nlsv_nextDept);
        nlsv_nextDept_edit = (ListView) findViewById(R.id.nlsv_nextDept_edit);
        // Delete is shown here. The sub-department area stays hidden until the list reply reports
        // entries.
        tv_delete.setVisibility(View.VISIBLE);
        rl_next.setVisibility(View.GONE);

        //实现点击事件
        ll_back.setOnClickListener(this);
        tv_name2.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back button: RESULT_OK is set only if a save was sent. numTree is lowered first,
                // undoing onCreate's increment.
                if (isChange) {
                    setResult(RESULT_OK);
                }
                MyApp.getInstance().setNumTree(MyApp.getInstance().getNumTree()-1);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.iv_add:
                // A new sub-department gets this DeptID as PID. A RESULT_OK under request 100
                // reloads the list.
                startActivityForResult(new Intent(DepartmentManagerEditActivity.this, AddDepartmentActivity.class).putExtra("PID", deptment.getDeptID()), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_name2:
                // The contacts picker opens in "OnlyOne" mode. It shares request 100, and its
                // reply is recognized in onActivityResult by resultCode 100 instead of RESULT_OK.
                startActivityForResult(new Intent(DepartmentManagerEditActivity.this, AddContactsActivity.class).putExtra("Type", "OnlyOne"), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_edit:
                // The button text serves as the mode flag. "编辑" enters delete mode and any other
                // text leaves it. Nothing happens before the first list reply arrives.
                if (tv_edit.getText().toString().equals("编辑")) {
                    if (departMentListBean == null || departMentListBean.getData() == null) {
                        break;
                    }
                    nlsv_nextDept_edit.setVisibility(View.VISIBLE);
                    departmentDelListAdapter = new DepartmentDelListAdapter(DepartmentManagerEditActivity.this, departMentListBean.getData());
                    nlsv_nextDept_edit.setAdapter(departmentDelListAdapter);
                    departmentDelListAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                        @Override
                        public void onItemBtnClick(View view, int positon, String tag) {
                            // The flow matches the listener in the list handler: the stored id
                            // waits for the dialog's RESULT_OK under request 102.
                            startActivityForResult(new Intent(DepartmentManagerEditActivity.this, TishiDialogActivity.class).putExtra("type", "del"), 102);
                            id = departMentListBean.getData().get(positon).getID();
                        }
                    });
                    tv_edit.setText("完成");
                } else {
                    tv_edit.setText("编辑");
                    nlsv_nextDept_edit.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_delete:
                // Deleting this department itself sends its ID, not its DeptID. isParent makes the
                // reply close the screen.
                isParent = true;
                deleteDepartment(deptment.getID() + "");
                break;
            case R.id.tv_save:

                // An empty name toasts and falls through to break, and an empty manager toasts and
                // returns. Both leave isChange untouched.
                if (tv_name1.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, "请输入部门名称");
                } else if (tv_name2.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(DepartmentManagerEditActivity.this, "请输入负责人");
                    return;
                } else {
                    // A newly picked person's UserId is sent. Otherwise the existing ManagerID is
                    // resent with the new name.
                    if (person != null) {
                        upDateDepartment(deptment.getDeptID() + "", tv_name1.getText().toString(), person.getUserId());
                    } else {
                        upDateDepartment(deptment.getDeptID() + "", tv_name1.getText().toString(), deptment.getManagerID());
                    }
                    isChange = true;
                }
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is dispatched here. Requests 100 (add) and 101 (child screen) reload the
        // list, and 102 deletes the stored sub-department id with isParent cleared.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 100:
                    getDeptList(deptment.getDeptID() + "");
                    break;
                case 101:
                    getDeptList(deptment.getDeptID() + "");
                    break;
                case 102:
                    isParent = false;
                    deleteDepartment(id + "");
                    break;
            }
        // The contacts picker answers with resultCode 100 and puts the chosen Person in "persons".
        // The name is shown now and sent on the next save.
        if ((resultCode == 100) && (requestCode == 100)) {
            if (data.hasExtra("persons")) {
                person = (Person) data.getSerializableExtra("persons");
                tv_name2.setText(person.getName());
            }
        }

    }

    /**
     * 监听对系统界面按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back always lowers numTree. After a save it also sets RESULT_OK and finishes
        // here. The key is passed to the superclass in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApp.getInstance().setNumTree(MyApp.getInstance().getNumTree()-1);
            if (isChange) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取下级部门列表
     */
    private void getDeptList(String PID) {
        // Each request shows the spinner and sends token, CompanyID and UserID from the first
        // entry of the logged-in user's data, plus its own fields. It names its reply code for
        // mHandler.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("PID", PID);
        postString("http://api.oa-office.example/Company/GetNextDeptList", map, mHandler, Contants.GET_DEPT_LIST);
    }

    /**
     * 删除部门
     */
    private void deleteDepartment(String ID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // The ID is a department's ID: this department's own for the delete button, or the stored
        // id for a confirmed sub-department.
        map.put("ID", ID);
        postString("http://api.oa-office.example/Company/PDeptDel", map, mHandler, Contants.DELETE_DEPARTMENT);
    }

    /**
     * 修改部门
     */
    private void upDateDepartment(String ID, String deptName, String managerId) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        // The update sends this department's DeptID with the full new name and manager ID.
        map.put("ID", ID);
        map.put("DeptName", deptName);
        map.put("ManagerID", managerId);
        postString("http://api.oa-office.example/Company/PDeptUpd", map, mHandler, Contants.UPDATE_DEPARTMENT);
    }
}
