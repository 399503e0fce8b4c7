/*
 * Collects a car-use request and posts it to the server. Each row click in onClick either opens a
 * picker with its own request code (1 car, 2 use, 3 single person, 100 passengers, 300 department,
 * 5 approver) or opens a local date or city selector. onActivityResult writes the picked display
 * text into the row's TextView and stores the matching id in a field such as carId or templateId.
 * Submitting checks that a car and a use were chosen; addNeedCarDetails then sends every field,
 * and mHandler reads the reply, finishing with RESULT_OK only when returnCode is 200.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.activity.UpdateDeptActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.CitysSelectView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNeedCarActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Clickable rows that open pickers or selectors; each row's id is dispatched in onClick.
     */
    LinearLayout ll_carUse, ll_carUser, ll_carPeople, ll_carBumen, ll_carStartArea, ll_carEndArea, ll_carStartTime, ll_carEndTime, ll_carName, ll_carKm, ll_carApproveUser;
    TextView tv_back, tv_name, tv_starttime, tv_endtime, tv_User, tv_use, tv_people, tv_bumen, tv_startarea, tv_endArea, tv_km,tv_approveuser;
    TextView tv_submit;
    /**
     * Free-text fields, sent unchanged as remark and as the two detail addresses.
     */
    private EditText tv_note,tv_startareadetail, tv_endareadetail;


    /**
     * Semicolon-joined user ids of the chosen passengers. It is rebuilt from SelectPersonsMap on
     * each passenger pick and sent as userPeople.
     */
    private String userPeopleId = "";
    /**
     * User id of the person picked under request code 3, sent as driver.
     */
    private String driverId = "";
    private String carId = "";
    /**
     * Id returned with the approver pick (request code 5), sent as templateId.
     */
    private String templateId="";

    //选择的搭乘人员
    private Map<String, Person> SelectPersonsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_add_need_car);
        iniiView();
    }


    private void iniiView() {

        ll_carName = (LinearLayout) findViewById(R.id.ll_carName);
        ll_carUse = (LinearLayout) findViewById(R.id.ll_carUse);
        ll_carUser = (LinearLayout) findViewById(R.id.ll_carUser);
        ll_carPeople = (LinearLayout) findViewById(R.id.ll_carPeople);
        ll_carBumen = (LinearLayout) findViewById(R.id.ll_carBumen);
        ll_carStartArea = (LinearLayout) findViewById(R.id.ll_carStartArea);
        ll_carEndArea = (LinearLayout) findViewById(R.id.ll_carEndArea);
        ll_carStartTime = (LinearLayout) findViewById(R.id.ll_carStartTime);
        ll_carEndTime = (LinearLayout) findViewById(R.id.ll_carEndTime);
        ll_carKm = (LinearLayout) findViewById(R.id.ll_carKm);
        ll_carApproveUser = (LinearLayout) findViewById(R.id.ll_carApproveUser);


        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_User = (TextView) findViewById(R.id.tv_User);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_use = (TextView) findViewById(R.id.tv_use);
        tv_approveuser=(TextView)findViewById(R.id.tv_approveuser);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_bumen = (TextView) findViewById(R.id.tv_bumen);
        tv_back.setOnClickListener(this);


        ll_carName.setOnClickListener(this);
        ll_carUse.setOnClickListener(this);
        ll_carUser.setOnClickListener(this);
        ll_carPeople.setOnClickListener(this);
        ll_carBumen.setOnClickListener(this);
        ll_carStartArea.setOnClickListener(this);
        ll_carEndArea.setOnClickListener(this);
        ll_carStartTime.setOnClickListener(this);
        ll_carEndTime.setOnClickListener(this);
        ll_carKm.setOnClickListener(this);
        ll_carApproveUser.setOnClickListener(this);


        tv_startarea = (TextView) findViewById(R.id.tv_startarea);
        tv_endArea = (TextView) findViewById(R.id.tv_endArea);


        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_note = (EditText) findViewById(R.id.tv_note);
        tv_km = (TextView) findViewById(R.id.tv_km);
        tv_endareadetail = (EditText) findViewById(R.id.tv_endareadetail);
        tv_startareadetail = (EditText) findViewById(R.id.tv_startareadetail);

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_submit://提交按钮
                // Only the car and the use are required; every other field may be submitted empty.
                if (tv_name.getText().toString().equals("")) {
                    ToastUtils.disPlayLong(this, "请选择车辆");
                    return;
                }
                if (tv_use.getText().toString().equals("")) {
                    ToastUtils.disPlayLong(this, "请选择车辆用途");
                    return;
                }
                addNeedCarDetails();
                break;
            case R.id.ll_carPeople://搭乘人数（多选）

                intent = new Intent(this, AddContactsActivity.class);
                // The current selection goes out with the request and is replaced by the map the
                // picker returns, so the picker receives the previous choice.
                intent.putExtra("SelectPersons", (Serializable) SelectPersonsMap);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_carBumen://选择部门

                // The department state held on MyApp is cleared before the picker opens, so no
                // earlier selection remains there.
                MyApp.getInstance().setDeptBean(null);
                MyApp.getInstance().setDeptName("");
                intent = new Intent(this, UpdateDeptActivity.class).putExtra("from", "addneedcar");
                startActivityForResult(intent, 300);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                break;
            case R.id.ll_carUser://用车人（单选）

                intent = new Intent(this, AddContactsActivity.class);
                // "OnlyOne" asks for a single pick, which comes back under request code 3 as one
                // Person.
                intent.putExtra("Type", "OnlyOne");//单选
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_carUse://用车用途

                startActivityForResult(new Intent(this, CarUseActivity.class), 2);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ll_carName://车辆选择

                startActivityForResult(new Intent(this, CarManaSActivity.class), 1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ll_carStartArea://出发地点

                CitysSelectView.Show(this, tv_startarea, "");
                break;
            case R.id.ll_carEndArea://目的地点

                CitysSelectView.Show(this, tv_endArea, "");
                break;
            case R.id.ll_carStartTime://开始时间

                setTime(tv_starttime, "");
                break;
            case R.id.ll_carEndTime://结束时间

                setTime(tv_endtime, "");
                break;
            case R.id.ll_carApproveUser://审批人

                intent=new Intent(this, AddUserPeopleActivity.class);
                // Type "1" is passed to the picker. Its answer arrives under request code 5 with
                // the approver's id and name.
                intent.putExtra("type","1");
                startActivityForResult(intent,5);
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;


        }
    }

    private void addNeedCarDetails() {
        // The progress bar shown here is hidden in mHandler when a SUCCESS message arrives.
        showProgressBar("");
        Map<String, String> paramMap = new HashMap<>();
        // The token comes from the first entry of the cached user info, which must be non-empty.
        paramMap.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramMap.put("templateId",templateId);//审批人
        paramMap.put("carId", carId);//车辆id
        paramMap.put("carUse", tv_use.getText().toString());//用车事由
        paramMap.put("driver", driverId);//驾驶员
        paramMap.put("userPeople", userPeopleId);//人员id集合
        paramMap.put("userDept", tv_bumen.getText().toString());//部门
        paramMap.put("startPalce", tv_startarea.getText().toString());//起始地点
        paramMap.put("startPalceDetail", tv_startareadetail.getText().toString());//起始地点详细地址
        paramMap.put("endPalce", tv_endArea.getText().toString());//结束地点
        paramMap.put("endPalceDetail", tv_endareadetail.getText().toString());//结束地点详细地址
        paramMap.put("startDate", tv_starttime.getText().toString());//开始日期
        paramMap.put("endDate", tv_endtime.getText().toString());//结束日期
        paramMap.put("estimatedMileage", tv_km.getText().toString());//预计里程km
        paramMap.put("remark", tv_note.getText().toString());//备注

        String urlPath = "http://oa-portal.example:8080/api/car/apply/add";
        // Contants.AddNeedCarDetails tags the request, and mHandler matches that same value in
        // msg.arg1 to recognise this reply.
        postString(urlPath, paramMap, mHandler, Contants.AddNeedCarDetails);
    }

    /**
     * Created while the activity's fields are initialised on the UI thread, so replies are handled
     * on that thread and may touch views and finish the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failure for this request only shows a retry prompt; the form stays filled for
            // another attempt.
            if (msg.what == FAIL && msg.arg1 == Contants.AddNeedCarDetails) {
                ToastUtils.disPlayLong(AddNeedCarActivity.this, "提交失败，请重试");
            }
            if (msg.what == SUCCESS) {
                cancleProgressBar();
                String result = (String) msg.obj;
                switch (msg.arg1) {
                    case -1:
                        cancleProgressBar();
                        break;
                    case Contants.AddNeedCarDetails:
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The server's msg is shown before the code is checked, so both
                            // success and rejection text reach the user. Example:
                            // {"returnCode":"200","msg":"ok"} shows "ok", sets RESULT_OK and
                            // closes the form; any other code leaves it open. getString also
                            // accepts a numeric 200, because org.json converts it to "200".
                            ToastUtils.disPlayLong(AddNeedCarActivity.this, jsonObject.getString("msg"));
                            if(jsonObject.getString("returnCode").equals("200")){
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.disPlayLong(AddNeedCarActivity.this, "提交失败，请重试");
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those set in onClick. Cases 1, 2, 300 and 5 expect RESULT_OK, while
        // the contact picker cases 3 and 100 expect the result code 100.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    if (data == null) {
                        return;
                    }
                    // The car's display name goes to tv_name and its id to carId, which is sent on
                    // submit.
                    tv_name.setText(data.getStringExtra("carName"));
                    carId=data.getStringExtra("carId");
                }
                break;
            case 2:
                if (RESULT_OK == resultCode) {
                    if (data == null) {
                        return;
                    }
                    String carUse = data.getStringExtra("carUse");
                    tv_use.setText(carUse);
                }
                break;
            case 3:
                if (resultCode == 100) {
                    if (data.hasExtra("persons")) {
                        Person person = (Person) data.getSerializableExtra("persons");
                        // The single pick is shown in tv_User, while its user id is kept as
                        // driverId.
                        tv_User.setText(person.getName());
                        driverId = person.getUserId();
                    }
                }
                break;

            case 100://搭乘人员
                if (resultCode == 100) {
                    if (data.hasExtra("SelectPersons")) {
                        SelectPersonsMap = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                        String selectPersonsStr = "";
                        userPeopleId = "";
                        // Example: passengers A (id 7) and B (id 9) build "A;B;" and "7;9;", and
                        // the trailing separator is cut to give "A;B" and "7;9". The order follows
                        // the returned map's iteration order. An empty map clears both the label
                        // and userPeopleId.
                        Iterator<Map.Entry<String, Person>> iterator = SelectPersonsMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Person> next = iterator.next();
                            selectPersonsStr += next.getValue().getName() + ";";
                            userPeopleId += next.getValue().getUserId() + ";";
                        }
                        if (selectPersonsStr.endsWith(";")) {
                            selectPersonsStr = selectPersonsStr.substring(0, selectPersonsStr.lastIndexOf(";"));
                        }
                        tv_people.setText(selectPersonsStr);
                        if (userPeopleId.endsWith(";")) {
                            userPeopleId = userPeopleId.substring(0, userPeopleId.lastIndexOf(";"));
                        }

                    }
                }
                break;
            case 300://部门
                if (RESULT_OK==resultCode) {
                    if (data.hasExtra("deptName")) {
                        String deptName = data.getStringExtra("deptName");
                        // Only the name is kept, and this displayed name is what addNeedCarDetails
                        // sends as userDept.
                        tv_bumen.setText(deptName);

                    }
                }
                break;
            case 5:
                // names restarts empty on each result, so an OK result without a Name extra clears
                // the label while the previous templateId stays.
                String names = "";
                if (RESULT_OK ==resultCode) {
                    if (data.hasExtra("Name")) {
                        templateId= data.getStringExtra("id");
                        names = data.getStringExtra("Name");
                    }
                    tv_approveuser.setText(names);
                }
                break;
        }
    }
}
