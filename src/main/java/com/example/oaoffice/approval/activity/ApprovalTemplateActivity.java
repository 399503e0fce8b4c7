/*
 * Shows the approval templates in an expandable list. The "from" extra picks the server API: the
 * car template API when it equals "CarManageActivity", otherwise the cost template API. Loads and
 * deletes are sent through postString with mHandler, whose handleMessage picks a branch by the
 * request code in arg1. A long press opens LongClickDialogActivity as request 300 and stores that
 * row's TemplateID, which onActivityResult then deletes. Adding goes through
 * AddApprovalTemplateActivity as request 100 and reloads on success. When a "from" extra is
 * present, tapping a group returns that template as the activity result.
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.ApprovalTemplateAdapter;
import com.example.oaoffice.approval.bean.ApprovalTemplateListBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审批:审批模板
 */

public class ApprovalTemplateActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TextView tv_back;
    private TextView tv_reLoad;
    private Context context=this;
    private ImageView iv_add;

    private LinearLayout ll_nodata;
    private ExpandableListView expand_lsv;

    /**
     * Templates from the last successful list load; the long-click and group-click listeners index
     * into it by group position, so it must match the adapter's groups.
     */
    private List<ApprovalTemplateListBean.Data> list;
    private ApprovalTemplateAdapter approvalTemplateAdapter;

    /**
     * Parsed reply of the last cost template delete, read for its return code and message.
     */
    private BaseEntity baseEntity;
    /**
     * Template chosen by the last long press. It is set before the confirmation dialog returns, so
     * request 300 knows which template to delete; it stays empty until a long press happens.
     */
    private String TemplateID = "";
    /**
     * Caller tag from the "from" extra; it is null when the extra is absent, which is why every
     * check is written as "CarManageActivity".equals(from).
     */
    private String from ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On KitKat and later the status bar is made translucent and tinted with the blue color
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_approval_template);

        // Read before the first load, since the branch below and every later reload and delete
        // depend on it.
        from = getIntent().getStringExtra("from");
        initViews();
        if ("CarManageActivity".equals(from)) {
             // 车 模版列表信息
            getCarApprovalTemplateList();
        } else {
            // 经费模版列表信息
            getApprovalTemplateList();
        }
        // Registers this screen in the activity list kept by MyApp.
        MyApp.getInstance().addActivity(this);
    }

    // 车 模版列表信息
    private void getCarApprovalTemplateList() {
        // The handler's SUCCESS and FAIL branches both hide this progress bar again.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        UserInfoBean infoBean = MyApp.getInstance().getUserInfoBean();
        // Uses the first entry of the logged-in user's data; the car API takes only its token.
        UserInfoBean.Data data = infoBean.getData().get(0);
        map.put("token", data.getToken());
        postString("http://office.example:8080/api/car/template/all", map, mHandler, Contants.CarApprovalTemplateList);
    }

    //初始化控件
    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        expand_lsv = (ExpandableListView) findViewById(R.id.expand_lsv);
        // Scroll-state callbacks pause and resume Picasso loads for the list's images.
        expand_lsv.setOnScrollListener(this);
        expand_lsv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Passing null removes the default expand/collapse arrow from group rows.
        expand_lsv.setGroupIndicator(null);
        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            // Reload makes the same car-or-cost choice as onCreate.
            case R.id.tv_reLoad:
                if ("CarManageActivity".equals(from)) {
                    // 车 模版列表信息
                    getCarApprovalTemplateList();
                } else {
                    // 经费模版列表信息
                    getApprovalTemplateList();
                }
                break;
            case R.id.iv_add:
                // Forwards the "from" extra to the add screen; request code 100 makes
                // onActivityResult reload the list.
                startActivityForResult(new Intent(context, AddApprovalTemplateActivity.class).putExtra("from", from), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so a dismissed dialog or an abandoned add changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    //刷新模板列表
                    if ("CarManageActivity".equals(from)) {
                         //  车 模版列表信息
                        getCarApprovalTemplateList();
                    } else {
                        //经费 刷新模板列表信息
                        getApprovalTemplateList();
                    }
                    break;
                case 300:
                    // Switching on a String calls equals on it, so this branch needs the dialog to
                    // return a non-null "data" extra.
                    String data2 = data.getStringExtra("data");
                    switch (data2) {
                        // "readAll" deletes the template stored in TemplateID by the last long
                        // press, through the car or cost API as from selects.
                        case "readAll":
                            //删除
                            if ("CarManageActivity".equals(from)) {
                                 //  车 删除
                                getCarApprovalTemplateDel(TemplateID);
                            } else {
                                //删除经费模版
                                getApprovalTemplateDel(TemplateID);
                            }
                            break;
                        // The "delete" answer takes no action here.
                        case "delete":
                            break;
                    }
                    break;
            }
        }

    }

    //模版列表信息
    private void getApprovalTemplateList() {
        showProgressBar("");
        Map map = new HashMap<>();
        UserInfoBean infoBean = MyApp.getInstance().getUserInfoBean();
        UserInfoBean.Data data = infoBean.getData().get(0);
        map.put("CompanyID", data.getCompanyID());
        map.put("UserID", data.getUserID());
        map.put("token", data.getToken());
        // Concatenating with "" stores the role ID as a String in the form map, e.g. 3 becomes
        // "3".
        map.put("RoleID", "" + data.getRoleID());
        // Only the parameter names are logged, not their values such as the token.
        LogUtil.logWrite("zyr~~", map.keySet().toString());
        postString("http://api.office.example/Cost/GetApprovalTemplateList", map, mHandler, Contants.APPROVAL_TEMPLATE_LIST);
    }

    //删除经费模版
    private void getApprovalTemplateDel(String templateID) {
        showProgressBar("");
        Map map = new HashMap<>();
        UserInfoBean infoBean = MyApp.getInstance().getUserInfoBean();
        UserInfoBean.Data data = infoBean.getData().get(0);
        map.put("CompanyID", data.getCompanyID());
        map.put("UserID", data.getUserID());
        map.put("token", data.getToken());
        map.put("RoleID", "" + data.getRoleID());
        // Same identity fields as the list request, plus the template to remove.
        map.put("TemplateID",templateID);
        LogUtil.logWrite("zyr~~", map.keySet().toString());
        postString("http://api.office.example/Cost/ApprovalTemplateDelete", map, mHandler, Contants.APPROVAL_TEMPLATE_DELETE);
    }

    //车模版删除
    private void getCarApprovalTemplateDel(String templateID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        UserInfoBean infoBean = MyApp.getInstance().getUserInfoBean();
        UserInfoBean.Data data = infoBean.getData().get(0);
        map.put("token", data.getToken());
        // The car API takes the template key as "id" rather than "TemplateID".
        map.put("id", templateID);
        LogUtil.logWrite("zyr~~", map.keySet().toString());
        postString("http://office.example:8080/api/car/template/remove", map, mHandler, Contants.DeleteCarApprovalTemplate);
    }

    //Handler
    private Handler mHandler = new Handler() {
        // The Handler is created in a field initializer on the main thread, so these view updates
        // run on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    // arg1 carries the request code passed to postString and selects how the body
                    // is parsed.
                    switch (msg.arg1) {
                        case Contants.DeleteCarApprovalTemplate:
                            try {
                                // The car delete reply is read only for its msg, which is shown
                                // and followed by a reload whatever it says; a body without msg
                                // throws JSONException and skips the reload.
                                String msgs = new JSONObject(result).getString("msg");
                                ToastUtils.disPlayLong(ApprovalTemplateActivity.this, msgs);
                                getCarApprovalTemplateList();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.APPROVAL_TEMPLATE_DELETE:
                            LogUtil.logWrite("zyr~~del", result);
                            try {
                                baseEntity = gson.fromJson(result,BaseEntity.class);
                                // Return code "1" triggers a reload; any other code shows the
                                // server message. A body that fails to parse lands in the catch
                                // and shows nothing.
                                if (baseEntity.getReturnCode().equals("1")){
                                    getApprovalTemplateList();
                                }else {
                                    ToastUtils.disPlayShortCenter(context,baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.APPROVAL_TEMPLATE_LIST:
                            try {
                                ApprovalTemplateListBean approvalListBean = gson.fromJson(result, ApprovalTemplateListBean.class);
                                if (approvalListBean.getReturnCode().equals("1")){
                                    ll_nodata.setVisibility(View.GONE);
                                    list = approvalListBean.getData();
                                    // A new adapter is built on every load, replacing the old one
                                    // along with any selection it held.
                                    approvalTemplateAdapter = new ApprovalTemplateAdapter(context,list);
                                    // When a "from" extra is present, each group whose title
                                    // equals it is marked through isSelect.
                                    if (getIntent().hasExtra("from")) {
                                        for (int i = 0; i < approvalListBean.getData().size() ; i++) {
                                            if (getIntent().getStringExtra("from").equals(approvalListBean.getData().get(i).getTitle())) {
                                                approvalTemplateAdapter.isSelect(i);
                                            }
                                        }
                                    }
                                    // A successful reply with no templates still swaps the list
                                    // out for the no-data layout.
                                    if (list.size()==0){
                                        expand_lsv.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    }else {
                                        expand_lsv.setVisibility(View.VISIBLE);
                                        ll_nodata.setVisibility(View.GONE);
                                    }
                                    // The adapter and all three listeners are set again on every
                                    // load, so they always read the current list.
                                    expand_lsv.setAdapter(approvalTemplateAdapter);
                                    // 长按提示
                                    expand_lsv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                            startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "del"), 300);
                                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                            // The flat position counts child rows, so it is
                                            // converted to a packed position and then to a group
                                            // index. For example, with group 0 expanded to two
                                            // children, flat position 3 maps to group 1.
                                            TemplateID =list.get(ExpandableListView.getPackedPositionGroup(expand_lsv.getExpandableListPosition(position))).getTemplateID();
                                            return true;
                                        }
                                    });
                                    // 点击组item，组item展开
                                    approvalTemplateAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View v, int position, String info) {
                                            // The adapter's row button expands that row's group.
                                            expand_lsv.expandGroup(position);
                                        }
                                    });
                                    expand_lsv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                        @Override
                                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                            if (getIntent().hasExtra("from")) {
                                                // The chosen template is cast to Serializable to
                                                // travel in the "approvalTemplate" result extra.
                                                setResult(RESULT_OK,new Intent().putExtra("approvalTemplate", (Serializable) list.get(groupPosition)));
                                                finish();
                                                overridePendingTransition(0, android.R.anim.fade_out);
                                            }
                                            // Returning false leaves the list's own
                                            // expand/collapse toggle in place.
                                            return false;
                                        }
                                    });
                                }else {
                                    ToastUtils.disPlayShortCenter(context,approvalListBean.getMsg());
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }
                    break;
                // On failure, only the list request changes the views, showing the no-data layout.
                case FAIL:
                    cancleProgressBar();
                    switch (msg.arg1) {
                        case Contants.APPROVAL_TEMPLATE_LIST:
                            expand_lsv.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
            }
        }
    };

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same fade-out as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, reporting the event as not consumed.
        return false;
    }


    /**
     * Pauses Picasso requests tagged "ApprovalTemplateChildAdapter" while the list flings and
     * resumes them when it is idle or dragged by touch.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(context);
        switch (scrollState) {
            //当不滚动时
            case SCROLL_STATE_IDLE:
                picasso.resumeTag("ApprovalTemplateChildAdapter");
                break;
            case SCROLL_STATE_TOUCH_SCROLL://手指触屏拖动
                picasso.resumeTag("ApprovalTemplateChildAdapter");
                break;
            case SCROLL_STATE_FLING://手指快速滑动时，在离开ListView时的惯性滑动
                picasso.pauseTag("ApprovalTemplateChildAdapter");
                break;
            default:
                picasso.pauseTag("ApprovalTemplateChildAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    /**
     * Cancels the tagged requests so none of them deliver into views of the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //通过TAG取消队列中关联了这个TAG的所有requset
        Picasso.with(context).cancelTag("ApprovalTemplateChildAdapter");
    }
}
