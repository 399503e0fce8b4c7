/*
 * Lets the user name a new approval template, pick its approvers and post them to the server. The
 * chosen people are kept in two structures that stay in step. The selectPeople list backs the grid
 * and keeps a sentinel add-button entry as its last element. SelectPersonsMap is keyed by user ID
 * and is handed to AddContactsActivity and replaced by its result. Tapping the last grid cell
 * opens that picker, and its result rebuilds both structures. Saving joins the real user IDs into
 * one string and posts it, then mHandler reads the reply and closes the screen with RESULT_OK on
 * success.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//新增审批模板
public class AddApprovalTemplateActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private Context context = this;
    private LinearLayout ll_parent;
    private TextView tv_back;
    private TextView tv_save;
    private EditText edt_templateName;
    private NoScrollGridView grv_pic;
    private PeopleAdapter peopleAdapter;
    /**
     * Backs the grid. The last element is the add-button entry, so the number of chosen people is
     * size() - 1.
     */
    private List<Person> selectPeople = new ArrayList<Person>();//选中的人
    /**
     * Sentinel entry drawn as the add button. initViews gives it an empty user ID, which the save
     * loop skips, and save removes and re-adds it so it stays last.
     */
    private Person person = new Person("1005NoThisPeople", false);//添加按钮
    /**
     * Chosen people keyed by user ID. It is sent to the picker as the current choice and is
     * replaced wholesale by the picker's result.
     */
    private Map<String, Person> SelectPersonsMap = new HashMap<String, Person>();//要上传的选中的人
    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);//状态栏颜色渲染管理器
            tintManager.setStatusBarTintEnabled(true);// 使状态栏渲染生效
            tintManager.setStatusBarTintResource(R.color.blue);//设置状态栏颜色
        }
        setContentView(R.layout.activity_add_approval_template);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        edt_templateName = (EditText) findViewById(R.id.edt_templateName);
        grv_pic = (NoScrollGridView) findViewById(R.id.grv_pic);
        // The scroll listener pauses and resumes tagged Picasso requests while the grid scrolls.
        grv_pic.setOnScrollListener((AbsListView.OnScrollListener) this);

        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The sentinel is added before anyone is chosen, so an empty selection shows only the add
        // button.
        person.setUserId("");
        selectPeople.add(person);
        peopleAdapter = new PeopleAdapter(this, selectPeople);
        grv_pic.setAdapter(peopleAdapter);
        peopleAdapter.ShowNameOrNo(true);
        grv_pic.setOnItemClickListener(itemclick);
        peopleAdapter.setOnItemBtnClickListern(itembtnclick);
    }

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the last cell, the add button, reacts, and tapping a chosen person does
            // nothing. With two people chosen the list holds three entries, and position 2 opens
            // the picker.
            if (position == selectPeople.size() - 1) {
                Intent i = new Intent(AddApprovalTemplateActivity.this, AddContactsActivity.class);
                i.putExtra("SelectPersons", (Serializable) SelectPersonsMap);
                // Request code 100 is matched in onActivityResult, together with result code 100.
                AddApprovalTemplateActivity.this.startActivityForResult(i, 100);
            }
        }
    };

    /**
     * 接口回调点击删除按钮操作
     */
    OnItemBtnClickListener itembtnclick = new OnItemBtnClickListener() {
        @Override
        public void onItemBtnClick(View view, int position, String data) {
            // The map entry is removed by the user ID read from the list element, so it has to
            // happen before that element is removed from the list.
            SelectPersonsMap.remove(selectPeople.get(position).getUserId());
            selectPeople.remove(selectPeople.get(position));
            peopleAdapter.notifyDataSetChanged();
        }
    };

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
                // The checks run in order and only the first failure is reported: an empty name,
                // then too few approvers.
                if (edt_templateName.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入模板名称");
                } else if (selectPeople.size() < 3) {
                    ToastUtils.disPlayShortCenter(context, "模板审批人数量至少2人");
                } else {
                    // The sentinel is taken out while the ID string is built and put back
                    // afterwards, so the grid still ends with the add button.
                    selectPeople.remove(person);
                    StringBuilder sb = new StringBuilder("");
                    for (int i = 0; i < selectPeople.size(); i++) {
                        // Entries with an empty user ID are skipped, and each kept ID is followed
                        // by a comma, so IDs a and b give "a,b,".
                        if (!selectPeople.get(i).getUserId().equals("")) {
                            sb.append(selectPeople.get(i).getUserId() + ",");
                        }
                    }
                    selectPeople.add(person);
                    addApprovalTemplate(edt_templateName.getText().toString(), sb.toString());
                }
                break;
        }
    }

    private void addApprovalTemplate(String templateName, String approval) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // All identity fields come from the first entry of the logged-in user's data held by
        // MyApp.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("Title", templateName);
        params.put("Approval", approval);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("dev~~", logParams.toString());
        // The reply comes back through mHandler with APPROVAL_TEMPLATE_ADD in arg1.
        postString("http://api.oa-office.example/Cost/ApprovalTemplateADD", params, mHandler, Contants.APPROVAL_TEMPLATE_ADD);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 监听返回键
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen with the same fade as the back text.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Requests tagged "ExecutorAdapter" are paused during a fling and resumed when the grid is
        // idle or dragged by touch.
        final Picasso picasso = Picasso.with(context);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                picasso.resumeTag("ExecutorAdapter");//停止滑动时恢复请求
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("ExecutorAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                picasso.pauseTag("ExecutorAdapter");//快速滑动时暂停请求
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Handles network replies. msg.what is SUCCESS or FAIL, and msg.arg1 is the code passed to the
     * post call.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar shown by addApprovalTemplate is dismissed on both success
                    // and failure.
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.APPROVAL_TEMPLATE_ADD://添加模板
                            LogUtil.logWrite("dev~~add_tempalete", response);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(response, BaseEntity.class);
                                // Return code "1" closes with RESULT_OK for the caller. "-7" sends
                                // the "reLogin" broadcast and closes. Any other code shows the
                                // server's msg and leaves the form open.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    //请求的值 返回码为1，正常请求
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (baseEntity.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed is only printed, and the form
                                // stays open with no toast.
                                e.printStackTrace();
                            }
                            break;
                        // For arg1 69906, the reply's msg is shown as a long toast and the screen
                        // closes with RESULT_OK.
                        case 69906:
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("msg");
                                ToastUtils.disPlayLong(AddApprovalTemplateActivity.this, message);
                                setResult(RESULT_OK);
                                finish();
                                overridePendingTransition(0, android.R.anim.fade_out);
                            } catch (JSONException e) {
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

    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending image requests under the tag that the scroll listener pauses and
        // resumes.
        Picasso.with(context).cancelTag("ExecutorAdapter");//取消请求
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker has to return result code 100, not RESULT_OK, together with "SelectPersons".
        // Any other result leaves the selection unchanged.
        if (requestCode == 100 && resultCode == 100 && data.hasExtra("SelectPersons")) {
            Map<String, Person> Persons = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
            selectPeople.clear();
            // The returned map replaces the old one. The list is rebuilt from its values in the
            // map's iteration order, and the sentinel is appended last so the add button stays in
            // the final cell.
            SelectPersonsMap = Persons;
            for (Map.Entry<String, Person> entry : SelectPersonsMap.entrySet()) {
                selectPeople.add(entry.getValue());
            }
            selectPeople.add(person);
            peopleAdapter.notifyDataSetChanged();
        }
    }
}
