/*
 * Lists the user's car-approval templates in an expandable list and lets the user add or delete
 * them. A list request is posted on start, on reload and after each delete. mHandler parses the
 * reply, builds the adapter from the first data entry, and wires the expand and long-press
 * actions. A long-press records the pressed group's template id and opens a dialog, and its reply
 * in onActivityResult may send the delete request. Returning from the add screen with RESULT_OK
 * also reloads the list.
 */
package com.example.oaoffice.work.activity.carManager.VehicalApproval;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.CarApprovalTemplateAdapter;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.message.activity.LongClickDialogActivity;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.CarApprovalTemBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆审核模板
 *
 */
public class CarApprovalTemplateActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {


    private Context context = this;
    private TextView tv_back, tv_reLoad;
    private ImageView iv_add;
    private ExpandableListView expand_lsv;

    private LinearLayout ll_nodata;

    /**
     * Rebuilt on each successful list reply and null until the first one. The listeners below are
     * only attached once it exists.
     */
    private CarApprovalTemplateAdapter approvalTemplateAdapter;
    /**
     * Template id chosen by the most recent long-press. It is held across the dialog round trip
     * because onActivityResult gets no position back.
     */
    private String TemplateID = "";

    /**
     * Bound to the main thread's looper because it is created during activity construction. bean
     * belongs to this handler and persists between messages, so the long-press listener can map a
     * group index to a template after the reply has been handled.
     */
    private Handler mHandler = new Handler() {
        public CarApprovalTemBean bean;

        public void handleMessage(Message msg) {
            String result;
            int what = msg.what;
            // The progress bar is dismissed for every message, before any branching.
            cancleProgressBar();
            switch (what) {
                case SUCCESS:

                    result = (String) msg.obj;

                    switch (msg.arg1) {
                        case Contants.CarApprovalTemplateList://获取出车模板列表
                            bean = new Gson().fromJson(result, CarApprovalTemBean.class);
                            // On a "200" reply the adapter is set even for an empty list, and the
                            // list size then decides whether the list or the no-data panel shows.
                            // Any other code shows the panel and leaves the earlier adapter in the
                            // field.
                            if (bean.getReturnCode().equals("200")) {
                                approvalTemplateAdapter = new CarApprovalTemplateAdapter(context, bean.getData().get(0).getList());
                                expand_lsv.setAdapter(approvalTemplateAdapter);
                                if (bean.getData().get(0).getList().size() == 0) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    expand_lsv.setVisibility(View.GONE);
                                } else {
                                    expand_lsv.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                }
                            } else {
                                ll_nodata.setVisibility(View.VISIBLE);
                                expand_lsv.setVisibility(View.GONE);
                            }

                            if (approvalTemplateAdapter != null) {
                                // The adapter's button reports a group position, and that group is
                                // expanded.
                                approvalTemplateAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                    @Override
                                    public void onItemBtnClick(View view, int position, String str) {
                                        expand_lsv.expandGroup(position);
                                    }
                                });
                                // The long-click position is a flat row index that counts expanded
                                // children. getExpandableListPosition packs it and
                                // getPackedPositionGroup extracts the group, so pressing a child
                                // still picks its parent template. With group 0 expanded and
                                // showing two children, flat position 2 is child 1 and yields
                                // group 0. Returning true consumes the press.
                                expand_lsv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                        int group = ExpandableListView.getPackedPositionGroup(expand_lsv.getExpandableListPosition(position));
                                        TemplateID = bean.getData().get(0).getList().get(group).getTemplateId();
                                        startActivityForResult(new Intent(context, LongClickDialogActivity.class).putExtra("tag", "del"), 300);
                                        return true;
                                    }
                                });
                            }
                            break;
                        // Delete reply: the server's msg is shown and the list is requested again
                        // so the removed template disappears. A body without "msg" is only
                        // printed, and no reload happens.
                        case Contants.DeleteCarApprovalTemplate:
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String msg1 = jsonObject.getString("msg");

                                ToastUtils.disPlayLong(CarApprovalTemplateActivity.this, msg1);

                                //刷新
                                getCarApprovalTemplateList();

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        //这里的color建议自己写一个，不要使用透明的颜色，否则体验不好
        //例如 <color name="colorPrimaryDark">#00000000</color>

        setContentView(R.layout.activity_approval_template);
        initViews();
        // Initial load. Views are bound first because the reply handling touches them.
        getCarApprovalTemplateList();

        MyApp.getInstance().addActivity(this);

    }

    /**
     * 获取车辆审批模板列表
     */
    private void getCarApprovalTemplateList() {
        showProgressBar("");

        final Map<String, String> map = new HashMap<>();
        // The token from the first data entry of the logged-in user's info is the only parameter
        // sent.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        postString("http://oa.example:8080/api/car/template/all", map, mHandler, Contants.CarApprovalTemplateList);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        expand_lsv = (ExpandableListView) findViewById(R.id.expand_lsv);
        expand_lsv.setOnScrollListener(this);
        expand_lsv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A null indicator removes the default group arrow; groups are expanded through the
        // adapter's button instead.
        expand_lsv.setGroupIndicator(null);

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getCarApprovalTemplateList();
                break;
            case R.id.iv_add:
                // Request code 100 matches onActivityResult, which reloads the list when the add
                // screen returns RESULT_OK after a successful save.
                Intent intent = new Intent(context, AddCarApprovalTemplateActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. Request 300 is the long-press dialog, whose "data"
        // extra chooses the action: "readAll" sends a delete for TemplateID, while "delete" takes
        // no action.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getCarApprovalTemplateList();
                    break;
                case 300:
                    String result = data.getStringExtra("data");
                    switch (result) {
                        case "delete":
                            break;
                        case "readAll":
                            getCarApprovalTemplateDel(TemplateID);
                            break;
                    }
            }
        }
    }

    /**
     * Posts the token and template id to the remove endpoint. The reply arrives as
     * Contants.DeleteCarApprovalTemplate and triggers a reload.
     */
    private void getCarApprovalTemplateDel(String TemplateID) {
        showProgressBar("");

        final Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", TemplateID);
        LogUtil.logWrite("zyr~~", map.toString());

        postString("http://oa.example:8080/api/car/template/remove", map, mHandler, Contants.DeleteCarApprovalTemplate);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Picasso requests tagged "ApprovalTemplateChildAdapter" are paused during a fling and
        // resumed when the list is idle or being dragged.
        Picasso picasso = Picasso.with(context);
        //静止或手指拖动时加载图片，快速滑动时暂停
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ApprovalTemplateChildAdapter");
        } else {
            picasso.pauseTag("ApprovalTemplateChildAdapter");
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests under that tag once the activity is destroyed.
        Picasso.with(context).cancelTag("ApprovalTemplateChildAdapter");
    }
}
