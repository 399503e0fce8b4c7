/*
 * Shows one car-use approval request and lets the approver agree or refuse it. onCreate takes the
 * approval number from a serialized ListBean or a plain "ID" extra and posts a details request.
 * mHandler parses the reply with Gson into needCarDetailBean, fills the text fields and the
 * approver list, and calls SetImageState. SetImageState picks the status images and, for cars in
 * use or returned, reads the pickup and return records from that same bean. Agree and refuse open
 * UserCarApprovalActivity with a decision code; when it reports success, this screen passes
 * RESULT_OK to its own caller and reloads the details.
 */
package com.example.oaoffice.work.activity.carManager.VehicalApproval;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.adapter.ApprovalUserAdapter;
import com.example.oaoffice.work.bean.ListBean;
import com.example.oaoffice.work.bean.NeedCarDetailBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * description：用车审批详情
 */
public class VehicalApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last parsed details reply. SetImageState reads the car-use records from it, so it must be
     * assigned before that call, as the handler does.
     */
    private NeedCarDetailBean needCarDetailBean;
    NoScrollListview ApprovalUser;
    TextView tv_agree;
    TextView tv_refuse;
    TextView tv_back;
    TextView tv_Time;
    TextView tv_PeopleName;
    TextView tv_name;
    TextView tv_number;
    TextView tv_type;
    TextView tv_use;
    TextView tv_User;
    TextView tv_people;
    TextView tv_bumen;
    TextView tv_startarea;
    TextView tv_startareadetail;
    TextView tv_starttime;
    TextView tv_endArea;
    TextView tv_endareadetail;
    TextView tv_endtime;
    TextView tv_km;
    TextView tv_note;
    TextView tv_approveuser;
    private ListBean approvalbean;
    LinearLayout ll_do;
    /**
     * Approval number used both to load details and to open the approval screen. It stays null if
     * neither extra was supplied, and then nothing is requested.
     */
    private String ID;
    ImageView iv_status;
    ImageView iv_status2;
    ImageView iv_startArea;
    ImageView iv_endArea;
    TextView tv_note1;
    TextView tv_note2;
    private View l1;
    private View l2;
    TextView tv_startarealength;
    TextView tv_endarealength;

    /**
     * Handles replies posted through postString: msg.what tells success from failure, and on
     * success arg1 tells which request answered. Only the details request is handled, and the
     * progress bar is dismissed for every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            switch (msg.what) {
                // A failed request only clears the progress bar; no message is shown and the
                // fields keep their previous values.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.ApprovalDetails:
                            // The whole reply is parsed before returnCode is checked, so a body
                            // that does not match NeedCarDetailBean makes Gson throw here.
                            needCarDetailBean = new Gson().fromJson(msg.obj.toString(), NeedCarDetailBean.class);
                            // returnCode is an int in this bean and is compared with 200. Any
                            // other value shows the server's msg and leaves the fields unchanged.
                            if (needCarDetailBean.getReturnCode() == 200) {
                                // Every field comes from the first data entry's detail object, so
                                // the data list must hold at least one entry. result drives the
                                // approval image and ll_do, and status drives the usage image.
                                int result = needCarDetailBean.getData().get(0).getCarApprovalDetail().getResult();
                                int states = needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus();
                                SetImageState(result, states);
                                tv_PeopleName.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getApplyUserName());
                                tv_Time.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCreateDate());
                                tv_name.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarName());
                                tv_number.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarLicense());
                                tv_type.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarType());
                                tv_use.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarUse());
                                tv_User.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getDriverName());
                                tv_people.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getUsers());
                                tv_bumen.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getUserDept());
                                tv_endtime.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getEndDate());
                                tv_startarea.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getStartPalce());
                                tv_startareadetail.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getStartPalceDetail());
                                tv_endArea.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getEndPalce());
                                tv_endareadetail.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getEndPalceDetail());
                                tv_starttime.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getStartDate());
                                // Appending "" turns the mileage value into text before it is
                                // shown.
                                tv_km.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getEstimatedMileage() + "");
                                tv_note.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getRemark());
                                // A new adapter is built on each successful load, so a reload
                                // after approving replaces the approver list.
                                ApprovalUserAdapter fAdapter = new ApprovalUserAdapter(VehicalApprovalDetailActivity.this, needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarApprovalUsers());
                                ApprovalUser.setAdapter(fAdapter);

                            } else {
                                ToastUtils.disPlayShort(VehicalApprovalDetailActivity.this, needCarDetailBean.getMsg());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_vehical_approval_detail);
        initView();
        // A serialized ListBean takes priority over a plain "ID" string; both paths end in the
        // same details request.
        if (getIntent().hasExtra("ApprovalBean")) {
            approvalbean = (ListBean) getIntent().getSerializableExtra("ApprovalBean");
            ID = approvalbean.getApproveNo();
            CarApply_details(ID);
        } else if (getIntent().hasExtra("ID")) {
            ID = getIntent().getStringExtra("ID");
            CarApply_details(ID);
        }
    }

    //用车申请详情
    private void CarApply_details(String approvalNo) {
        // The progress bar shown here is dismissed by mHandler when the reply or failure arrives.
        // The token comes from the first entry of the logged-in user's data.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("approvalNo", approvalNo);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/car/approval/details", map, mHandler, Contants.ApprovalDetails);
    }

    //获取控件
    private void initView() {
        ApprovalUser = (NoScrollListview) findViewById(R.id.ApprovalUser);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_PeopleName = (TextView) findViewById(R.id.tv_PeopleName);
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_do = (LinearLayout) findViewById(R.id.ll_do);
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        iv_status = (ImageView) findViewById(R.id.iv_status);//提交图片状态
        iv_status2 = (ImageView) findViewById(R.id.iv_status2);//立即操作图片
        tv_Time = (TextView) findViewById(R.id.tv_Time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_type = (TextView) findViewById(R.id.tv_type);//车辆类型
        tv_use = (TextView) findViewById(R.id.tv_use);//车辆用途
        tv_User = (TextView) findViewById(R.id.tv_User);//车辆使用人
        tv_people = (TextView) findViewById(R.id.tv_people);//车辆联系人
        tv_bumen = (TextView) findViewById(R.id.tv_bumen);//部门
        tv_startarea = (TextView) findViewById(R.id.tv_startarea);//出发地
        tv_startareadetail = (TextView) findViewById(R.id.tv_startareadetail);//出发地
        tv_endArea = (TextView) findViewById(R.id.tv_endArea);//目的地
        tv_endareadetail = (TextView) findViewById(R.id.tv_endareadetail);//目的地
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_km = (TextView) findViewById(R.id.tv_km);
        tv_note = (TextView) findViewById(R.id.tv_note);//申请事由
        tv_approveuser = (TextView) findViewById(R.id.tv_approveuser);
        l1 = findViewById(R.id.l1);
        iv_startArea = (ImageView) findViewById(R.id.iv_startArea);
        tv_note1 = (TextView) findViewById(R.id.tv_note1);
        l2 = findViewById(R.id.l2);
        iv_endArea = (ImageView) findViewById(R.id.iv_endArea);
        tv_note2 = (TextView) findViewById(R.id.tv_note2);
        tv_startarealength = (TextView) findViewById(R.id.tv_startarealength);
        tv_endarealength = (TextView) findViewById(R.id.tv_endarealength);
    }

    //初始加载状态数据和对应的图片
    private void SetImageState(int imageState, int state) {
        // result 0 (pending) shows the pending image and makes ll_do visible. result 1 (approved)
        // shows the approved image and hides ll_do. Any other value leaves both unchanged.
        switch (imageState) {
            case 0://未审批(待审批）
                Picasso.with(mContext).load(R.mipmap.expense3).into(iv_status);
                ll_do.setVisibility(View.VISIBLE);
                break;
            case 1://已审批
                Picasso.with(mContext).load(R.mipmap.expense5).into(iv_status);
                ll_do.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // status picks the usage image. Only 1 and 2 also reveal the pickup (l1) and return (l2)
        // sections and fill them from the car-use records.
        switch (state) {
            case 0://待调度
                Picasso.with(mContext).load(R.mipmap.noused).into(iv_status2);
                break;
            case -2:
                Picasso.with(mContext).load(R.mipmap.deleted).into(iv_status2);
                break;
            case -1:
                Picasso.with(mContext).load(R.mipmap.closed).into(iv_status2);
                break;
            case 1:
                l1.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.mipmap.having).into(iv_status2);
                // State 1 reads only the first car-use record, so at least one must be present.
                tv_note1.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getNote());
                tv_startarealength.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getMileage() + "");
                //初始化图片iv
                Picasso.with(mContext).load(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getImgShowPath()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_startArea);
                break;
            case 2://已还车
                l1.setVisibility(View.VISIBLE);
                l2.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(R.mipmap.haved).into(iv_status2);
                // State 2 reads records 0 and 1, pickup then return, so the list needs at least
                // two entries. Each photo shows the app icon while loading or if loading fails.
                Picasso.with(mContext).load(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getImgShowPath()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_startArea);
                Picasso.with(mContext).load(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(1).getImgShowPath()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_endArea);
                tv_note1.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getNote());
                tv_startarealength.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getMileage() + "");
                tv_note2.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(1).getNote());
                tv_endarealength.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(1).getMileage() + "");
                break;
            default:
                break;
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // Agree sends result 1 to the approval screen under request code 100, which
                // onActivityResult matches.
                startActivityForResult(new Intent(this, UserCarApprovalActivity.class).putExtra("result", 1).
                        putExtra("ApprovalBean", ID), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_refuse:
                // Refuse uses the same request code with result -1, so both outcomes are handled
                // the same way on return.
                startActivityForResult(new Intent(this, UserCarApprovalActivity.class).putExtra("result",-1).
                        putExtra("ApprovalBean",ID),100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UserCarApprovalActivity returns RESULT_OK only after the server accepted the decision.
        // The result is passed on to this screen's caller, and the details are reloaded because
        // the approval state and ll_do change.
        if (requestCode == 100&& resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            CarApply_details(ID);
        }
    }
}
