/*
 * Shows one accounting subject as a detail page, lets the user edit its number, name and
 * income/expense type, delete it, add children, and list, open or delete its child subjects. The
 * subject arrives as the "subjects" intent extra, and its ID is used as the PID when the server is
 * asked for children. Each request posts through postString with mHandler and a Contants code, and
 * the handler switches on msg.arg1 to parse the JSON reply. A depth counter on MyApp is read for
 * the titles, raised on create and lowered on every path that finishes normally, so nested copies
 * of this page opened for child subjects keep their level numbers in step.
 */
package com.example.oaoffice.approval.activity.subjects;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.SubjectsDelListAdapter;
import com.example.oaoffice.approval.adapter.SubjectsEditListAdapter;
import com.example.oaoffice.approval.bean.SubjectsListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberFormatTest.NumberFormatTest;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 科目中心的编辑页
 */
public class SubjectsManagerEditActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Header row above the child list; it stays hidden until a list reply holds at least one
     * child.
     */
    private RelativeLayout rl_next;
    private LinearLayout ll_back;//返回
    private LinearLayout ll_parent;
    private TextView tv_title;//标题
    private TextView tv_name0;//科目编号
    private TextView tv_name1;//科目名称
    private TextView tv_name2;//科目类型
    private TextView tv_midTitle;//区域标题
    private TextView tv_edit;//编辑
    private TextView tv_delete;//删除
    private TextView tv_save;//保存
    private ImageView iv_add;//添加
    /**
     * nlsv_nextDept shows the children for browsing; nlsv_nextDept_edit sits over it in edit mode
     * with a delete button per row.
     */
    private ListView nlsv_nextDept,nlsv_nextDept_edit;
    private String title = "";
    private String midTitle = "";
    /**
     * Starts as "-1" and is set to "0" or "1" in initViews from the passed subject, before the
     * first list request sends it as the Status parameter.
     */
    private String Status = "-1";//0收入，1支出
    /**
     * ID of the child picked for deletion; it is held until the confirmation dialog returns on
     * request 102.
     */
    private int id = -1;
    private SubjectsListBean subjectsListBean;
    private SubjectsEditListAdapter subjectsEditListAdapter;//科目编辑适配器
    /**
     * Stays null until edit mode is first entered; the list handler rebuilds it after a reload
     * only when it is non-null.
     */
    private SubjectsDelListAdapter subjectsDelListAdapter;//科目删除编辑中的适配器
    private BaseEntity baseEntity;
    private SubjectsListBean.Data subjects;
    /**
     * Set on save, not on the server's answer, so leaving after any save attempt reports RESULT_OK
     * to the caller.
     */
    private boolean isChange = false;//有无修改，以此判断后退返回是否把结果传递上一层
    /**
     * True when the shown subject itself is deleted, so success closes the page; false for a child
     * delete, so success reloads the list.
     */
    private boolean isParent = false;//判断是否是删除当前科目，便于结束当前页面
    private String type;//选择的科目类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar tint needs KITKAT or later, so older devices skip it.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_subject_edit);
        // The extra must be present, because its ID is read for the first list request below.
        subjects = (SubjectsListBean.Data) getIntent().getSerializableExtra("subjects");
        // The titles are taken from the depth counter before it is raised: at depth n, this page's
        // title shows the formatted n and the child section shows the formatted n+1.
        title = NumberFormatTest.foematInteger(MyApp.getInstance().getNumTree());
        midTitle = NumberFormatTest.foematInteger(MyApp.getInstance().getNumTree()+1);
        initViews();
        // Raised once per page; the back button, the back key and a successful self-delete each
        // lower it by one again.
        MyApp.getInstance().setNumTree(MyApp.getInstance().getNumTree()+1);
        // initViews must run first, because it sets Status from the subject; otherwise "-1" would
        // be sent.
        getSubjectsList(Status,subjects.getID()+"");
        MyApp.getInstance().addActivity(this);
    }

    private void initViews(){
        rl_next = (RelativeLayout)findViewById(R.id.rl_next);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        ll_parent = (LinearLayout)findViewById(R.id.ll_parent);
        tv_name0 = (TextView)findViewById(R.id.tv_name0);
        tv_name1 = (TextView)findViewById(R.id.tv_name1);
        tv_name2 = (TextView)findViewById(R.id.tv_name2);
        tv_midTitle = (TextView)findViewById(R.id.tv_midTitle);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Any status other than 1 is treated as income, so the label and Status become "收入" and
        // "0".
        if (subjects!=null) {
            tv_name0.setText(subjects.getSubjectsID());
            tv_name1.setText(subjects.getSubjectsName());
            if (subjects.getStatus()==1){
                tv_name2.setText("支出");
                Status = "1";
            }else{
                tv_name2.setText("收入");
                Status = "0";
            }
            tv_title.setText(title+"级科目详情");
            tv_midTitle.setText(midTitle+"级科目");
        }
        tv_edit = (TextView)findViewById(R.id.tv_edit);
        tv_delete = (TextView)findViewById(R.id.tv_delete);
        tv_save = (TextView)findViewById(R.id.tv_save);
        iv_add = (ImageView)findViewById(R.id.iv_add);
        nlsv_nextDept = (ListView)findViewById(R.id.nlsv_nextDept);
        nlsv_nextDept_edit = (ListView)findViewById(R.id.nlsv_nextDept_edit);

        // The delete button is forced visible on this page, while the child header waits for data.
        tv_delete.setVisibility(View.VISIBLE);
        rl_next.setVisibility(View.GONE);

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
                // The caller gets RESULT_OK only after a save attempt, so it reloads its own list
                // only when something may have changed.
                if (isChange){
                    setResult(RESULT_OK);
                }
                MyApp.getInstance().setNumTree( MyApp.getInstance().getNumTree() - 1);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            case R.id.ll_parent://点击空白处，收起键盘，避免遮挡

                closeInput();//关闭键盘

                break;

            case R.id.tv_edit://编辑

                // Edit mode is tracked only by the button label: "编辑" enters it and switches the
                // label to "完成", and any other label leaves it.
                if (tv_edit.getText().toString().equals("编辑")) {//进入编辑模式
                    nlsv_nextDept_edit.setVisibility(View.VISIBLE);
                    // Built from the most recently loaded list, so a list reply must have arrived
                    // before edit mode is entered.
                    subjectsDelListAdapter = new SubjectsDelListAdapter(this, subjectsListBean.getData());
                    nlsv_nextDept_edit.setAdapter(subjectsDelListAdapter);
                    subjectsDelListAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                        @Override
                        public void onItemBtnClick(View view, int position, String s) {
                            // The confirmation dialog comes first, and the delete runs only when
                            // request 102 returns RESULT_OK; the chosen row's ID is kept in id
                            // until then.
                            startActivityForResult(
                                    new Intent(SubjectsManagerEditActivity.this,TishiDialogActivity.class).putExtra("type","del"), 102);
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            id = subjectsListBean.getData().get(position).getID();
                        }
                    });
                    tv_edit.setText("完成");
                }else{//退出编辑模式
                    tv_edit.setText("编辑");
                    nlsv_nextDept_edit.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_delete://删除
                // Marks a self-delete, so a successful reply finishes this page instead of
                // reloading children.
                isParent = true;
                deleteSubjects(subjects.getID()+"");
                break;

            case R.id.tv_save://该父项目的保存，只可以修改当前项目
                // Each of the three fields must be non-empty, checked in order; the first empty
                // one shows its toast and stops the save.
                if (tv_name0.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"请输入科目编号");
                    return;
                }
                if (tv_name1.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"请输入科目名称");
                    return;
                }
                if (tv_name2.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(this,"请选择科目类型");
                    return;
                }
                // The type label becomes the Status code: "收入" sends "0" and any other text sends
                // "1". The parent ID is kept as it was, so only this subject's own fields change.
                if (tv_name2.getText().toString().equals("收入")){
                    upDateSubjects(subjects.getID()+"",subjects.getPID()+"",tv_name0.getText().toString(),tv_name1.getText().toString(),"0");
                }else{
                    upDateSubjects(subjects.getID()+"",subjects.getPID()+"",tv_name0.getText().toString(),tv_name1.getText().toString(),"1");
                }
                isChange = true;
                break;

            case R.id.iv_add://添加

                // The new subject's PID is this subject's ID, and the current type label is passed
                // on; request 100 reloads children when it returns RESULT_OK.
                startActivityForResult(new Intent(this,AddSubjectsActivity.class)
                        .putExtra("PID",subjects.getID())
                        .putExtra("type",tv_name2.getText().toString()),100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a dismissed delete dialog deletes nothing.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Adding a child (100) or returning from a child page that changed (101) both
                    // reload the children under the same PID and Status.
                    getSubjectsList(Status,subjects.getID()+"");
                    break;
                case 101:
                    getSubjectsList(Status,subjects.getID()+"");
                    break;
                case 102:
                    // The delete confirmed on request 102 is for the child stored in id, so
                    // isParent is cleared and success reloads the list.
                    isParent = false;
                    deleteSubjects(id+"");
                    break;
                case 200:
                    // Request 200 returns the chosen type name in the "type" extra, and it
                    // replaces the type label that the next save reads.
                    if (data!=null){
                        type = data.getStringExtra("type");
                        tv_name2.setText(type);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: RESULT_OK only if something changed, the
        // depth lowered and the page closed. The event is still passed to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if (isChange){
                setResult(RESULT_OK);
            }
            MyApp.getInstance().setNumTree( MyApp.getInstance().getNumTree() - 1);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives every network reply for this page: what selects success or failure, arg1 selects
     * which request it was, and obj holds the raw JSON string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar is hidden before parsing, so a parse exception caught below
                    // does not leave it showing.
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_SUBJECTS_LIST:
                            LogUtil.logWrite("zyr~~list", response);
                            try {
                                subjectsListBean = gson.fromJson(response, SubjectsListBean.class);
                                LogUtil.logWrite("zyr~~", subjectsListBean.toString());
                                // "1" means success: the header is shown only when there are
                                // children, the browse adapter is rebuilt, and the delete adapter
                                // is rebuilt only if edit mode was used before.
                                if (subjectsListBean.getReturnCode().equals("1")) {
                                    if(subjectsListBean.getData().size()!=0){
                                        rl_next.setVisibility(View.VISIBLE);
                                    }else{
                                        rl_next.setVisibility(View.GONE);
                                    }
                                    subjectsEditListAdapter = new SubjectsEditListAdapter(SubjectsManagerEditActivity.this,subjectsListBean.getData());
                                    nlsv_nextDept.setAdapter(subjectsEditListAdapter);
                                    if (subjectsDelListAdapter!=null){
                                        subjectsDelListAdapter = new SubjectsDelListAdapter(SubjectsManagerEditActivity.this,subjectsListBean.getData());
                                        nlsv_nextDept_edit.setAdapter(subjectsDelListAdapter);
                                        subjectsDelListAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                            @Override
                                            public void onItemBtnClick(View view, int position, String s) {
                                                // This rebuilt listener opens the dialog with no
                                                // "type" extra, unlike the one set when edit mode is
                                                // entered.
                                                startActivityForResult(
                                                        new Intent(SubjectsManagerEditActivity.this, TishiDialogActivity.class), 102);
                                                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                                id = subjectsListBean.getData().get(position).getID();
                                            }
                                        });
                                    }
                                    nlsv_nextDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Tapping a child opens another copy of this page for
                                            // that child under request 101; that copy raises the
                                            // depth counter again, so its titles read one level
                                            // deeper.
                                            startActivityForResult(
                                                    new Intent(SubjectsManagerEditActivity.this, SubjectsManagerEditActivity.class).putExtra("subjects",(Serializable)subjectsListBean.getData().get(position)), 101);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else {
                                    // Codes other than "-3" and "-7" show the server message and
                                    // leave the current list as it is.
                                    if (!subjectsListBean.getReturnCode().equals("-3") && !subjectsListBean.getReturnCode().equals("-7")) {
                                        ToastUtils.disPlayShortCenter(SubjectsManagerEditActivity.this, subjectsListBean.getMsg());
                                    } else {
                                        if (subjectsListBean.getReturnCode().equals("-7")) {
                                            // "-7" sends the "reLogin" broadcast and closes this
                                            // page without lowering the depth counter.
                                            sendBroadcast(new Intent().setAction("reLogin"));
                                            finish();
                                            overridePendingTransition(0, android.R.anim.fade_out);
                                        } else {
                                            // "-3" still renders whatever data came back, as in
                                            // the success branch, but the delete adapter is always
                                            // rebuilt and gets no button listener here.
                                            if(subjectsListBean.getData().size()!=0){
                                                rl_next.setVisibility(View.VISIBLE);
                                            }else{
                                                rl_next.setVisibility(View.GONE);
                                            }
                                            subjectsEditListAdapter = new SubjectsEditListAdapter(SubjectsManagerEditActivity.this, subjectsListBean.getData());
                                            nlsv_nextDept.setAdapter(subjectsEditListAdapter);
                                            subjectsDelListAdapter = new SubjectsDelListAdapter(SubjectsManagerEditActivity.this, subjectsListBean.getData());
                                            nlsv_nextDept_edit.setAdapter(subjectsDelListAdapter);
                                         }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case Contants.DELETE_SUBJECTS:
                            LogUtil.logWrite("zyr~~", response);
                            try {
                                baseEntity = gson.fromJson(response, BaseEntity.class);
                                // On success, a self-delete returns RESULT_OK, lowers the depth
                                // and closes the page; a child delete reloads the children of this
                                // subject.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(SubjectsManagerEditActivity.this, "删除成功");
                                    if (isParent){//判断是否是当前进行的删除
                                        setResult(RESULT_OK);
                                        MyApp.getInstance().setNumTree( MyApp.getInstance().getNumTree() - 1);
                                        finish();
                                        overridePendingTransition(0,android.R.anim.fade_out);
                                    }else {//删除子科目后刷新列表
                                        getSubjectsList(Status,subjects.getID()+"");
                                    }
                                } else {
                                    // "-7" triggers the same re-login broadcast and close as in
                                    // the list reply; any other failure code only shows the
                                    // server's message.
                                    if (baseEntity.getReturnCode().equals("-7")){
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0,android.R.anim.fade_out);
                                    }else {
                                        ToastUtils.disPlayShortCenter(SubjectsManagerEditActivity.this, baseEntity.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case Contants.UPDATE_SUBJECTS:
                            LogUtil.logWrite("zyr~~", response);
                            try {
                                baseEntity = gson.fromJson(response, BaseEntity.class);
                                // A successful update only shows a toast; the local fields already
                                // hold the values that were sent, so nothing is reloaded.
                                if (baseEntity.getReturnCode().equals("1")) {
                                    ToastUtils.disPlayShortCenter(SubjectsManagerEditActivity.this, "修改成功");
                                } else {
                                    if (baseEntity.getReturnCode().equals("-7")){
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0,android.R.anim.fade_out);
                                    }else {
                                        ToastUtils.disPlayShortCenter(SubjectsManagerEditActivity.this, baseEntity.getMsg());
                                    }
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
        };
    };

    //获取科目列表
    private void getSubjectsList (String Status,String PID){
        // Children are filtered by both PID and Status, so only subjects of this subject's income
        // or expense type are requested.
        showProgressBar("");
        String url = "http://api.subjects.example/Company/GetSubjectsList";
        Map<String,String> params = new HashMap<>();
        // The account fields come from the first entry of the logged-in user's data list, which
        // must be non-empty.
        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("PID",PID);
        params.put("Status",Status);//0收入，1支出
        // token is left out of the log
        Map<String,String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~",logParams.toString());
        // The reply reaches mHandler with arg1 set to GET_SUBJECTS_LIST, and that case parses the
        // list.
        postString(url, params, mHandler, Contants.GET_SUBJECTS_LIST);
    }

    //删除科目
    private void deleteSubjects (String ID){
        showProgressBar("");
        String url = "http://api.subjects.example/Company/SubjectsDelete";
        Map<String,String> params = new HashMap<>();
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        // A single ID is sent; it is this subject's ID for a self-delete or the stored child ID
        // after confirmation, and isParent tells the reply handler which case it was.
        params.put("ID",ID);
        postString(url, params, mHandler, Contants.DELETE_SUBJECTS);
    }

    //修改科目
    private void upDateSubjects (String ID,String PID,String SubjectsID,String SubjectsName,String Status){
        showProgressBar("");
        String url = "http://api.subjects.example/Company/SubjectsUpdate";
        Map<String,String> params = new HashMap<>();

        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("ID",ID);
        params.put("PID",PID);
        params.put("SubjectsID",SubjectsID);//编号
        params.put("SubjectsName",SubjectsName);//名称
        // Status is the string "0" or "1" worked out from the type label in the save click.
        params.put("Status",Status);//0,1(收入为0支出为1)
        // The UPDATE_SUBJECTS reply only shows a toast; isChange was already set when save was
        // clicked.
        postString(url, params, mHandler, Contants.UPDATE_SUBJECTS);
    }

}
