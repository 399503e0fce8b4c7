/*
 * Shows one vehicle-use application and lets the user cancel it, pick up the car or return it.
 * onCreate builds the views, takes the approval number from the intent and requests the details.
 * Every network reply comes back through mHandler, which dispatches on msg.arg1. The details reply
 * fills the text fields, and SetImageState picks which panels and stamps show from the
 * application's result and status. Pickup and return need an uploaded mileage photo, whose server
 * file name is kept in userImg. After a successful cancel or car-use call, userImg is cleared and
 * the details are fetched again, so the screen is redrawn from the server's state.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.adapter.ApprovalUserAdapter;
import com.example.oaoffice.work.bean.ImagBean;
import com.example.oaoffice.work.bean.ListBean;
import com.example.oaoffice.work.bean.NeedCarDetailBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//需求车辆申请详情
public class NeedCarDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lists the application's approvers; it gets an ApprovalUserAdapter each time a details reply
     * succeeds.
     */
    private NoScrollListview lsv_content;
    /**
     * tv_status is declared as an ImageView, and it shows the use-status stamp next to the result
     * stamp in iv_status.
     */
    private ImageView iv_startArea, iv_endArea, iv_status, tv_status;
    private TextView tv_back;
    private TextView tv_Time, tv_endtime, tv_name, tv_number, tv_type, tv_use, tv_User,
            tv_people, tv_bumen, tv_startarea, tv_startareadetail, tv_endArea, tv_endareadetail,
            tv_starttime, tv_km, tv_note, tv_approveuser;
    /**
     * The label of bt_canel1 is changed to "结束用车" once the car is in use, and its click handling
     * depends on the current status.
     */
    private Button bt_canel1, bt_canel2, bt_finish, bt_approval, bt_startCar;
    private LinearLayout l1, l2, l3, l4, l5, ll, l6;
    /**
     * In startNeedCar, tv_note1 and tv_startarealength go with pickup, and tv_note2 and
     * tv_endarealength go with return.
     */
    private EditText tv_startarealength, tv_endarealength, tv_note1, tv_note2;
    /**
     * Replaced by the intent's "bean" extra when one is present.
     */
    private ListBean bean = new ListBean();
    /**
     * Both stay -1 until a value arrives from the intent bean or the details reply. The details
     * reply always overwrites them with the server's values.
     */
    private int w_result = -1;
    private int w_status = -1;
    /**
     * Set from each parsed details reply. onClick and startNeedCar read the current status from
     * it.
     */
    private NeedCarDetailBean needCarDetailBean;
    /**
     * Server file name of the last uploaded mileage photo. An empty value means no photo has been
     * uploaded for the current step, and the pickup and return checks refuse to go on.
     */
    private String userImg = "";

    /**
     * Approval number sent as approvalNo in the details, cancel and car-use requests.
     */
    private String ID;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_need_car_detail);

        // The views must exist before any request is sent, because the handler writes into them
        // when the reply arrives.
        initView();
        // When the caller passes a list bean, its result and status seed w_result and w_status
        // until the server reply replaces them.
        if (getIntent().hasExtra("bean")) {
            bean = (ListBean) getIntent().getSerializableExtra("bean");
            w_result = bean.getResult();
            w_status = bean.getStatus();
            ID = bean.getApproveNo();
            getNeedCatDatails(ID);
        } else if (getIntent().hasExtra("ID")) {
            ID = getIntent().getStringExtra("ID");
            getNeedCatDatails(ID);
        }

    }

    // 请求需求用车详情
    private void getNeedCatDatails(String ID) {
        // The progress bar is dismissed at the top of handleMessage, whatever the reply.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("approvalNo", ID);
        // The map is logged before the token is added, so the log line carries only the approval
        // number.
        LogUtil.logWrite("dev~~", map.toString());
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken());
        // The reply is tagged with Contants.NeedCarDetails, which the handler matches against
        // msg.arg1.
        postString("http://oa-server.example:8080/api/car/apply/details", map, mHandler, Contants.NeedCarDetails);
    }


    /**
     * Uses a two-level choice. If result is -2, -1 or 0, most panels are hidden and only result 0
     * keeps l4. If result is 1 or 2, the result stamp is drawn and status then decides the panels.
     * For example, result 1 with status 1 shows l1, l2 and l4, relabels bt_canel1 and locks the
     * pickup fields. A result outside -2..2, or a status outside -2..2 under an approved result,
     * leaves visibility as it was.
     */
    private void SetImageState(int result, int status) {
        switch (result) {
            case -2:
            case -1:
            case 0:
                l1.setVisibility(View.GONE);
                l2.setVisibility(View.GONE);
                l3.setVisibility(View.GONE);
                l5.setVisibility(View.GONE);
                l6.setVisibility(View.GONE);
                tv_note1.setVisibility(View.GONE);
                // An inner switch on the same value only picks the stamp, and it decides whether
                // l4 stays visible.
                switch (result) {
                    case -2:
                        Picasso.with(mContext).load(R.mipmap.canceled).into(iv_status);
                        l4.setVisibility(View.GONE);
                        break;
                    case -1:
                        Picasso.with(mContext).load(R.mipmap.aprroval_logo3).into(iv_status);
                        l4.setVisibility(View.GONE);
                        break;
                    case 0:
                        Picasso.with(mContext).load(R.mipmap.expense3).into(iv_status);
                        l4.setVisibility(View.VISIBLE);
                        break;
                }
                // The status stamp is hidden because these results never reach the pickup and
                // return steps.
                tv_status.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                switch (result) {
                    case 1:
                        Picasso.with(mContext).load(R.mipmap.expense5).into(iv_status);
                        break;
                    case 2:
                        Picasso.with(mContext).load(R.mipmap.aprroval_logo2).into(iv_status);
                        break;
                }
                // The status stamp is shown by default. Only status -2 hides it again below.
                tv_status.setVisibility(View.VISIBLE);
                switch (status) {
                    // A cancelled status overrides the result stamp already loaded into iv_status
                    // and hides every panel.
                    case -2:
                        Picasso.with(mContext).load(R.mipmap.canceled).into(iv_status);
                        iv_status.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                        l1.setVisibility(View.GONE);
                        l2.setVisibility(View.GONE);
                        l3.setVisibility(View.GONE);
                        l4.setVisibility(View.GONE);
                        l5.setVisibility(View.GONE);
                        l6.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.GONE);
                        break;
                    case -1:
                        // The closed stamp goes into tv_status, and only l3 stays visible.
                        Picasso.with(mContext).load(R.mipmap.closed).into(tv_status);
                        l1.setVisibility(View.GONE);
                        l2.setVisibility(View.GONE);
                        l4.setVisibility(View.GONE);
                        l3.setVisibility(View.VISIBLE);
                        l5.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.GONE);
                        break;
                    case 0:
                        // Pickup pending: the pickup panel and tv_note1 are shown and stay
                        // editable, so the user can enter the start mileage and photo.
                        Picasso.with(mContext).load(R.mipmap.noused).into(tv_status);
                        l1.setVisibility(View.VISIBLE);
                        l4.setVisibility(View.GONE);
                        l5.setVisibility(View.VISIBLE);
                        tv_note1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Car in use: the pickup data is shown read-only, and bt_canel1 now acts
                        // as the return button.
                        Picasso.with(mContext).load(R.mipmap.having).into(tv_status);
                        l1.setVisibility(View.VISIBLE);
                        l2.setVisibility(View.VISIBLE);
                        l4.setVisibility(View.VISIBLE);
                        bt_canel1.setText("结束用车");
                        l5.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.VISIBLE);
                        tv_startarealength.setEnabled(false);
                        // Removing the listener stops the start photo from being replaced after
                        // pickup.
                        iv_startArea.setOnClickListener(null);
                        tv_note1.setEnabled(false);
                        // The first carInUses entry is read as the pickup record, so this branch
                        // needs at least one entry in the reply.
                        Picasso.with(this).load(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getImgShowPath()).error(R.mipmap.appicon).placeholder(R.mipmap.appicon).into(iv_startArea);
                        tv_note1.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getNote());
                        tv_startarealength.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getMileage() + "");

                        break;
                    case 2:
                        // Car returned: everything is read-only. The second carInUses entry is
                        // read as the return record, so two entries are needed.
                        Picasso.with(mContext).load(R.mipmap.haved).into(tv_status);
                        l1.setVisibility(View.VISIBLE);
                        l2.setVisibility(View.VISIBLE);
                        l4.setVisibility(View.GONE);
                        l5.setVisibility(View.GONE);
                        tv_note1.setVisibility(View.VISIBLE);
                        tv_startarealength.setEnabled(false);
                        tv_endarealength.setEnabled(false);
                        tv_note1.setEnabled(false);
                        tv_note2.setEnabled(false);
                        iv_startArea.setOnClickListener(null);
                        iv_endArea.setOnClickListener(null);
                        // Start photo, notes and mileages are reloaded from the server records,
                        // replacing anything typed earlier.
                        Picasso.with(this).load(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getImgShowPath()).error(R.mipmap.appicon).placeholder(R.mipmap.appicon).into(iv_startArea);
                        Picasso.with(this).load(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(1).getImgShowPath()).error(R.mipmap.appicon).placeholder(R.mipmap.appicon).into(iv_endArea);
                        tv_note1.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getNote());
                        tv_note2.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(1).getNote());
                        tv_startarealength.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(0).getMileage() + "");
                        tv_endarealength.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarInUses().get(1).getMileage() + "");
                        break;
                }
                break;
        }

    }

    /**
     * Looks up every view once and registers this activity as click listener on the two photo
     * views, the back text and all five buttons.
     */
    private void initView() {
        lsv_content = (NoScrollListview) findViewById(R.id.lsv_content);
        iv_startArea = (ImageView) findViewById(R.id.iv_startArea);
        iv_startArea.setOnClickListener(this);
        iv_endArea = (ImageView) findViewById(R.id.iv_endArea);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        // The id tv_status is cast to ImageView, and it receives stamp images, not text.
        tv_status = (ImageView) findViewById(R.id.tv_status);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        iv_endArea.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);

        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l3 = (LinearLayout) findViewById(R.id.l3);
        l4 = (LinearLayout) findViewById(R.id.l4);
        l5 = (LinearLayout) findViewById(R.id.l5);
        l6 = (LinearLayout) findViewById(R.id.l6);
        tv_Time = (TextView) findViewById(R.id.tv_Time);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_User = (TextView) findViewById(R.id.tv_User);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_bumen = (TextView) findViewById(R.id.tv_bumen);
        tv_startarea = (TextView) findViewById(R.id.tv_startarea);
        tv_startareadetail = (TextView) findViewById(R.id.tv_startareadetail);
        tv_endArea = (TextView) findViewById(R.id.tv_endArea);
        tv_endareadetail = (TextView) findViewById(R.id.tv_endareadetail);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_km = (TextView) findViewById(R.id.tv_km);
        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_approveuser = (TextView) findViewById(R.id.tv_approveuser);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);
        bt_approval = (Button) findViewById(R.id.bt_approval);
        bt_canel1 = (Button) findViewById(R.id.bt_canel1);
        bt_canel1.setOnClickListener(this);
        bt_approval.setOnClickListener(this);
        bt_canel2 = (Button) findViewById(R.id.bt_canel2);
        bt_canel2.setOnClickListener(this);
        bt_startCar = (Button) findViewById(R.id.bt_startCar);
        bt_startCar.setOnClickListener(this);
        tv_startarealength = (EditText) findViewById(R.id.tv_startarealength);
        tv_endarealength = (EditText) findViewById(R.id.tv_endarealength);
        tv_note1 = (EditText) findViewById(R.id.tv_note1);
        tv_note2 = (EditText) findViewById(R.id.tv_note2);
    }

    @Override
    public void onClick(View v) {
        // Both photo views open the same picker, wired to mHandler. The uploaded image is shown in
        // the start or end view according to w_status, not by which view was tapped.
        switch (v.getId()) {
            case R.id.iv_endArea:
                setTakePhotoSettings(findViewById(R.id.ll_parent), mHandler);
                break;
            case R.id.iv_startArea:
                setTakePhotoSettings(findViewById(R.id.ll_parent), mHandler);
                break;
            case R.id.tv_back:
                finish();
                break;
            // bt_canel1 cancels the application while status is 0 and returns the car while status
            // is 1. Any other status does nothing.
            case R.id.bt_canel1:
                if (needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus() == 0) {
                    cancelNeedCar();
                } else if (needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus() == 1) {
                    // A return needs an uploaded photo and an end mileage before the numbers are
                    // compared.
                    if (userImg.equals("")) {
                        ToastUtils.disPlayShort(this, "请上传终点里程图片");
                        return;
                    }
                    if (tv_endarealength.getText().toString().equals("")) {
                        ToastUtils.disPlayShort(this, "请输入终点里程");
                        return;
                    }
                    // The end field was checked non-empty above, so the "0" fallback matters only
                    // for an empty start field. Example: start "1200", end "1150" gives 1150 <
                    // 1200, so the return is refused. A non-numeric end value is caught and
                    // refused with the same toast.
                    String str2 = tv_endarealength.getText().toString().equals("") ? "0" : tv_endarealength.getText().toString();
                    String str1 = tv_startarealength.getText().toString().equals("") ? "0" : tv_startarealength.getText().toString();
                    try {
                        if (Double.parseDouble(str2) < Double.parseDouble(str1)) {
                            ToastUtils.disPlayShort(this, "终点里程数据错误");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtils.disPlayShort(this, "终点里程数据错误");
                        return;
                    }
                    // Type 1 is a return.
                    startNeedCar(1);

                }

                break;
            case R.id.bt_canel2:
                cancelNeedCar();
                break;

            // A photo is required for both branches. Status 0 sends a pickup, and any other status
            // sends a return after the same mileage comparison.
            case R.id.bt_finish:
                if (userImg.equals("")) {
                    ToastUtils.disPlayShort(this, "请上传起点里程图片");
                    return;
                }
                if (needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus() == 0) {
                    if (tv_startarealength.getText().toString().equals("")) {
                        ToastUtils.disPlayShort(this, "请输入起点里程");
                        return;
                    }
                    startNeedCar(0);
                } else {
                    if (tv_endarealength.getText().toString().equals("")) {
                        ToastUtils.disPlayShort(this, "请输入终点里程");
                        return;
                    }
                    String str2 = tv_endarealength.getText().toString().equals("") ? "0" : tv_endarealength.getText().toString();
                    String str1 = tv_startarealength.getText().toString().equals("") ? "0" : tv_startarealength.getText().toString();
                    if (Double.parseDouble(str2) < Double.parseDouble(str1)) {
                        ToastUtils.disPlayShort(this, "终点里程数据错误");
                        return;
                    }
                    startNeedCar(1);
                }

                break;
            // Hands result code 100 back to the caller and closes the screen.
            case R.id.bt_approval:
                setResult(100);
                finish();
                break;
            // Same choice as bt_finish: status 0 needs a photo and a start mileage for pickup, and
            // any other status needs a photo, an end mileage at least equal to the start mileage,
            // and then sends a return.
            case R.id.bt_startCar:
                if (needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus() == 0) {
                    if (userImg.equals("")) {
                        ToastUtils.disPlayShort(this, "请上传起点里程图片");
                        return;
                    }
                    if (tv_startarealength.getText().toString().equals("")) {
                        ToastUtils.disPlayShort(this, "请输入起点里程");
                        return;
                    }
                    startNeedCar(0);
                } else {
                    if (userImg.equals("")) {
                        ToastUtils.disPlayShort(this, "请上传起点里程图片");
                        return;
                    }
                    if (tv_endarealength.getText().toString().equals("")) {
                        ToastUtils.disPlayShort(this, "请输入终点里程");
                        return;
                    }
                    String str2 = tv_endarealength.getText().toString().equals("") ? "0" : tv_endarealength.getText().toString();
                    String str1 = tv_startarealength.getText().toString().equals("") ? "0" : tv_startarealength.getText().toString();
                    if (Double.parseDouble(str2) < Double.parseDouble(str1)) {
                        ToastUtils.disPlayShort(this, "终点里程数据错误");
                        return;
                    }
                    startNeedCar(1);
                }

                break;
        }

    }

    /**
     * Sends only the approval number and the token. The reply is tagged CancelNeedCar and handled
     * together with the car-use reply.
     */
    private void cancelNeedCar() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("approvalNo", ID);
        LogUtil.logWrite("dev~~", map.toString());
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken());
        postString("http://oa-server.example:8080/api/car/apply/cancel", map, mHandler, Contants.CancelNeedCar);
    }

    //0:取车；1：还车
    private void startNeedCar(int type) {
        // Which note and mileage are sent depends on the status from the last details reply, not
        // on type. For example, status 0 sends tv_note1 and the start mileage.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        if (needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus() == 0) {
            map.put("note", tv_note1.getText().toString());
            map.put("mileage", tv_startarealength.getText().toString());
        } else {
            map.put("note", tv_note2.getText().toString());
            map.put("mileage", tv_endarealength.getText().toString());

        }

        // userImg holds the file name taken from the upload reply, not a local path.
        map.put("userImg", userImg);
        map.put("approvalNo", ID);
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken());
        postString("http://oa-server.example:8080/api/car/apply/carUse", map, mHandler, Contants.StartNeedCar);
    }

    /**
     * Uploads the local file at imageName as the multipart field "file", with the token and a type
     * of "16". The reply is tagged PicUpload.
     */
    private void upImage(String imageName) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", (MyApp.getInstance().getUserInfoBean().getData().get(0)).getToken());
        map.put("type", "16");
        postFileVolley("http://oa-server.example:8080/api/file/uploadImg2", mHandler, "file", new File(imageName), map, Contants.PicUpload);
    }

    /**
     * 消息机制
     */
    private Handler mHandler = new Handler() {

        // The progress bar is cancelled first on every message, including ones that are not
        // handled below.
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            int what = msg.what;
            // Only messages whose what equals SUCCESS are handled. Anything else just dismisses
            // the progress bar.
            if (what == SUCCESS) {
                switch (msg.arg1) {
                    // 其他异常
                    case -3:
                        // For arg1 -3, msg.obj carries text that is shown as a toast.
                        ToastUtils.disPlayShort(NeedCarDetailActivity.this, msg.obj.toString());
                        break;
                    // 上传图片
                    case -2:
                        // For arg1 -2, msg.obj is the local path of the chosen or taken photo,
                        // which is uploaded at once.
                        upImage((String) msg.obj);
                        break;
                    case Contants.NeedCarDetails:
                        // Here returnCode is compared as a number. Every field is read from the
                        // first data element's CarApprovalDetail.
                        needCarDetailBean = new Gson().fromJson(msg.obj.toString(), NeedCarDetailBean.class);
                        if (needCarDetailBean.getReturnCode() == 200) {
                            // Server values replace any result and status that came from the
                            // intent before the panels are chosen.
                            w_result = needCarDetailBean.getData().get(0).getCarApprovalDetail().getResult();
                            w_status = needCarDetailBean.getData().get(0).getCarApprovalDetail().getStatus();
                            SetImageState(w_result, w_status);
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
                            tv_km.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getEstimatedMileage() + "");
                            tv_note.setText(needCarDetailBean.getData().get(0).getCarApprovalDetail().getRemark());
                            ApprovalUserAdapter adapter = new ApprovalUserAdapter(NeedCarDetailActivity.this, needCarDetailBean.getData().get(0).getCarApprovalDetail().getCarApprovalUsers());
                            lsv_content.setAdapter(adapter);
                        } else {
                            ToastUtils.disPlayShort(NeedCarDetailActivity.this, needCarDetailBean.getMsg());
                        }
                        break;
                    case Contants.PicUpload:
                        // In the upload reply, returnCode is compared as the string "200".
                        ImagBean bean = new Gson().fromJson(msg.obj.toString(), ImagBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            // The stored file name is what startNeedCar later sends. Each new
                            // upload replaces the previous one.
                            userImg = bean.getData().get(0).getFileName();
                            // While pickup is pending (status 0) the photo goes to the start view.
                            // In every other state it goes to the end view.
                            if (w_status == 0) {
                                Picasso.with(NeedCarDetailActivity.this).load(bean.getData().get(0).getImgUrl()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_startArea);
                            } else {
                                Picasso.with(NeedCarDetailActivity.this).load(bean.getData().get(0).getImgUrl()).placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_endArea);
                            }

                        } else {
                            ToastUtils.disPlayLong(NeedCarDetailActivity.this, bean.getMsg());
                        }
                        break;
                    case Contants.CancelNeedCar:
                    case Contants.StartNeedCar:
                        // On returnCode "200", userImg is cleared so the next step needs a fresh
                        // photo, and the details are fetched again to redraw the screen. The
                        // server's msg is toasted whether the call succeeded or not.
                        try {
                            JSONObject jsonObject = new JSONObject((String) msg.obj);
                            if (jsonObject.getString("returnCode").equals("200")) {
                                userImg = "";
                                getNeedCatDatails(ID);
                            }
                            ToastUtils.disPlayLong(NeedCarDetailActivity.this, jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Result code 99 is set after every cancel or car-use reply, even a failed
                        // or unparsable one, so the caller gets 99 unless bt_approval later sets
                        // 100.
                        setResult(99);
                        break;

                }
            }
        }
    };
}
