/*
 * Shows one employee's profile for editing and lets the user change that employee's position or
 * department. onCreate reads the employee id from the launching intent and requests the profile.
 * Every server reply arrives in mHandler, which dispatches on msg.arg1 to fill the views, open a
 * position popup, or report the result of a position update. Picking a position sends a message
 * back to the same handler, which then posts the update. Department changes go through a separate
 * activity started for result, and the profile is fetched again when it returns.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.PositionListBean;
import com.example.oaoffice.userCenter.bean.UserInfoBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.Mypoplist;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmployeeInfoEditActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_back, tv_title, tv_nick, tv_name, tv_phone, tv_sex, tv_department, tv_position, tv_qq, tv_weixin, tv_tellPhone, tv_message;
    private CircleImageView iv_head;
    private ImageView iv_code;
    private UserInfoBean userInfoBean;
    private LinearLayout ll_do;
    private String telPhone;
    private String type;
    private String from = "";
    /**
     * Id of the employee being edited, taken from the "id" intent extra. It is sent as
     * SearchUserID when fetching and as EmployeesID when updating the position.
     */
    private String id;
    /**
     * Holds the last position list received, so that a later pick message can turn the chosen
     * index into a name and PosID. The pick case reads it directly, so it has to be set before a
     * pick arrives.
     */
    private PositionListBean positionListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, blue-tinted status bar is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_employee_info_edit);
        // Null if the extra is absent; the value is passed on unchanged to both requests.
        id = getIntent().getStringExtra("id");
        initViews();
        getUserInfo(id);
        MyApp.getInstance().addActivity(this);
    }

    /**
     * Created without a looper argument, so it runs on the main thread and can touch views
     * directly. FAIL only hides the progress bar. SUCCESS hides it and then dispatches on
     * msg.arg1, the request code that was given to postString.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    // The cast happens before arg1 is examined, so every SUCCESS message,
                    // including the position pick, has to carry a String or null in obj.
                    String data = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_USERINFO:
                            LogUtil.logWrite("zyr~~", data);
                            try {
                                userInfoBean = gson.fromJson(data, UserInfoBean.class);
                                // Return code "1" means success, and "-7" broadcasts "reLogin" and
                                // closes this screen with a fade. Any other code shows the
                                // server's msg. setData runs inside the try, so an empty data list
                                // or a null field also ends in the failure toast.
                                if (userInfoBean.getReturnCode().equals("1")) {
                                    LogUtil.logWrite("zyr~~userInfoBean", userInfoBean.toString());
                                    setData();
                                } else if (userInfoBean.getReturnCode().equals("-7")) {
                                    EmployeeInfoEditActivity.this.sendBroadcast(new Intent().setAction("reLogin"));
                                    EmployeeInfoEditActivity.this.finish();
                                    EmployeeInfoEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this, userInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this, "获取信息失败");
                            }
                            break;
                        case Contants.GET_POSITION_LIST:
                            LogUtil.logWrite("zyr~~pos", data);
                            try {
                                // A successful list opens a popup anchored on tv_position and
                                // handed mHandler, which is how the chosen row comes back as case
                                // 5 below. Parse errors are only printed, with no toast.
                                positionListBean = gson.fromJson(data, PositionListBean.class);
                                if (positionListBean.getReturnCode().equals("1")) {
                                    new Mypoplist(positionListBean.getData(), EmployeeInfoEditActivity.this, tv_position, 0).showWindow(mHandler);
                                } else if (positionListBean.getReturnCode().equals("-7")) {
                                    EmployeeInfoEditActivity.this.sendBroadcast(new Intent().setAction("reLogin"));
                                    EmployeeInfoEditActivity.this.finish();
                                    EmployeeInfoEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this, positionListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 5:
                            // a position was picked from the popup list
                            tv_position.setText(positionListBean.getData().get(msg.arg2).getPosName());
                            updatePosition(id, positionListBean.getData().get(msg.arg2).getPosID() + "");
                            break;
                        case Contants.UPDATE_USER_POSITION:
                            LogUtil.logWrite("zyr~~uppos", data);
                            try {
                                // This reply is read with org.json rather than Gson. getString
                                // throws when returnCode or msg is missing, which lands in the
                                // catch and shows nothing.
                                JSONObject jo = new JSONObject(data);
                                String code = jo.getString("returnCode");
                                String message = jo.getString("msg");
                                // The label was already set when the position was picked, so
                                // success only confirms with a toast.
                                if (code.equals("1")) {
                                    ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this, "修改成功");
                                } else if (code.equals("-7")) {
                                    EmployeeInfoEditActivity.this.sendBroadcast(new Intent().setAction("reLogin"));
                                    EmployeeInfoEditActivity.this.finish();
                                    EmployeeInfoEditActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        ll_do = (LinearLayout) findViewById(R.id.ll_do);
        tv_tellPhone = (TextView) findViewById(R.id.tv_tellPhone);
        tv_message = (TextView) findViewById(R.id.tv_message);
        // The action row is hidden, and only back, position and department get click listeners.
        ll_do.setVisibility(View.GONE);

        tv_back.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_department.setOnClickListener(this);
    }

    private void setData() {
        // Only the first entry of the returned data list is shown.
        UserInfoBean.Data data = userInfoBean.getData().get(0);
        tv_title.setText("员工编辑");
        // The server's avatar path is appended to the API base address. The image is cut down to
        // at most 500×500 with a center crop, and onlyScaleDown leaves smaller images at their
        // size. It is then blurred, and the app icon stands in while loading or on error.
        Picasso
                .with(this)
                .load("http://api.officeapp.example/" + data.getHeadImgPath())
                .resize(500, 500)
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon).onlyScaleDown()
                .transform(new BlurTransformation(this)).into(iv_head);
        // Each field shows a fixed placeholder string when the server sends an empty value. A null
        // value throws here and reaches the handler's catch.
        tv_nick.setText(data.getNickname().equals("") ? "未设置" : data.getNickname());
        tv_name.setText(data.getUserName().equals("") ? "未设置" : data.getUserName());
        tv_phone.setText(data.getPhone().equals("") ? "未设置" : data.getPhone());
        tv_sex.setText(data.getSex().equals("") ? "未设置" : data.getSex());
        tv_position.setText(data.getPosName().equals("") ? "未设置" : data.getPosName());
        tv_department.setText(data.getDeptName().equals("") ? "未设置" : data.getDeptName());
        tv_qq.setText(data.getQQ().equals("") ? "未设置" : data.getQQ());
        tv_weixin.setText(data.getWechat().equals("") ? "未设置" : data.getWechat());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_department:
                // Request code 300 is what onActivityResult checks to reload the profile. The
                // employee id and current department name are stored in the shared MyApp instance.
                // Because the start call only queues the new activity, these values are set before
                // it is created.
                startActivityForResult(new Intent(EmployeeInfoEditActivity.this, UpdateDeptActivity.class), 300);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                MyApp.getInstance().setEmployeeid(userInfoBean.getData().get(0).getUserID() + "");
                MyApp.getInstance().setDeptName(tv_department.getText().toString());
                break;
            case R.id.tv_position:
                // The popup opens only once this list reply succeeds.
                getPostionList();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && type != null) {
            switch (type) {
                case "tel":
                    ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this,
                            "tel" + telPhone);
                    break;
                case "message":
                    ToastUtils.disPlayShortCenter(EmployeeInfoEditActivity.this,
                            "message" + telPhone);
                    break;
            }

        }
        // Any return from the department screen, whatever the result code, clears the stored
        // department bean and fetches the profile again, so the shown department matches the
        // server.
        if (requestCode == 300) {
            MyApp.getInstance().setDeptBean(null);
            getUserInfo(id);
        }
    }

    /**
     * Sends the logged-in user's CompanyID, UserID and token, taken from the first entry of
     * MyApp's user info, as the other requests here do. The reply comes back to mHandler tagged
     * with the Contants code passed last.
     */
    private void getUserInfo(String id) {
        showProgressBar("");
        Map<String, String> param = new HashMap<String, String>();
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getToken());
        // SearchUserID selects whose profile is returned.
        param.put("SearchUserID",id);
        postString("http://api.officeapp.example/OAUser/GetUserInfo", param, mHandler, Contants.GET_USERINFO);
    }

    private void getPostionList() {
        showProgressBar("");
        Map<String, String> param = new HashMap<String, String>();
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getToken());
        postString("http://api.officeapp.example/Company/GetPositionList",
                param, mHandler, Contants.GET_POSITION_LIST);
    }

    /**
     * employeesID is the edited employee's id and posID the picked position's id. The reply is
     * handled under UPDATE_USER_POSITION.
     */
    private void updatePosition(String employeesID, String posID) {
        showProgressBar("");
        Map<String, String> param = new HashMap<String, String>();
        param.put("EmployeesID", employeesID);
        param.put("PosID", posID);
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData()
                .get(0).getToken());
        postString("http://api.officeapp.example/Company/UserPosUpd",
                param, mHandler, Contants.UPDATE_USER_POSITION);
    }

    /**
     * The back key closes the screen with the same fade as the back label. False is returned for
     * every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
