/*
 * Lets a user record one implementation-progress entry for the project passed in the launching
 * intent, then submit it to the server. onCreate reads the project and a minimum progress value,
 * and initView binds the header, the form fields and a seek bar that cannot go below that minimum.
 * The user picks or types the phase, date, implementers and content; onClick checks them and
 * ContractFollowUpADD posts the form. Both network calls reply through the shared handler, which
 * tells them apart by msg.arg1: tag 7 fills a phase picker, and tag 373 closes the screen with
 * RESULT_OK on success.
 */
package com.example.oaoffice.work.activity.customerManager.ProjectManagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddProExcProgressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_save;
    private CircleImageView iv_customerHeader;
    private TextView tv_companyName, tv_customerName;
    private ProjectBean project;
    /**
     * Lower bound for the seek bar, read from the "ProgressMin" extra. It stays 0 when the extra
     * is absent, so the bar then has no effective floor.
     */
    private int ProgressMin;//最小进度

    private EditText edt_ProblemSolve, tv_ImplementContent,
            edt_CustomerEvaluation, edt_ImplementSummary, edt_ImplementIssue;
    private TextView tv_progress, tv_ProProgress, tv_time, tv_excPeople, tv_ProblemSolveDate;
    private SeekBar seekBar;
    /**
     * The current implementer selection. It is replaced on each result from the contact picker and
     * sent back to the picker on the next launch, so earlier picks stay selected.
     */
    private Map<String, Person> SelectPersonsMap = new HashMap<> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // From KitKat on, the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus (true);
            SystemBarTintManager tintManager = new SystemBarTintManager (this);
            tintManager.setStatusBarTintEnabled (true);
            tintManager.setStatusBarTintResource (R.color.blue);
        }
        setContentView (R.layout.activity_add_pro_exc_progress);
        MyApp.getInstance ().addActivity (this);

        // initView reads the project's logo, name and customer name without a null check, so
        // callers are expected to put a "Project" extra.
        if (getIntent ().hasExtra ("Project")) {
            project = (ProjectBean) getIntent ().getSerializableExtra ("Project");
        }
        if (getIntent ().hasExtra ("ProgressMin")) {
            ProgressMin = getIntent ().getIntExtra ("ProgressMin", 0);
        }
        initView ();
    }

    private void initView() {

        tv_back = (TextView) findViewById (R.id.tv_back);
        tv_save = (TextView) findViewById (R.id.tv_save);

        iv_customerHeader = (CircleImageView) findViewById (R.id.iv_customerHeader);
        // Loads the project logo into the round header, scaled to at most 500x500, center-cropped
        // and blurred, with the app icon shown while loading and on error. The tag lets onDestroy
        // cancel this request.
        Picasso.with (mContext)
                .load ("http://api.office-portal.example/" + project.getLogo ())
                .resize (500, 500)
                .centerCrop ()
                .placeholder (R.mipmap.appicon)
                .error (R.mipmap.appicon)
                .onlyScaleDown ()
                .tag (AddProExcProgressActivity.class.getSimpleName ())
                .transform (new BlurTransformation (mContext))
                .into (iv_customerHeader);
        tv_back.setOnClickListener (this);
        tv_save.setOnClickListener (this);
        tv_back.requestFocus ();
        tv_companyName = (TextView) findViewById (R.id.tv_companyName);
        tv_customerName = (TextView) findViewById (R.id.tv_customerName);
        tv_companyName.setText (project.getName ());
        tv_customerName.setText (project.getCustomerName ());

        edt_ProblemSolve = (EditText) findViewById (R.id.edt_ProblemSolve);
        tv_ImplementContent = (EditText) findViewById (R.id.tv_ImplementContent);
        edt_CustomerEvaluation = (EditText) findViewById (R.id.edt_CustomerEvaluation);
        edt_ImplementSummary = (EditText) findViewById (R.id.edt_ImplementSummary);
        edt_ImplementIssue = (EditText) findViewById (R.id.edt_ImplementIssue);

        tv_progress = (TextView) findViewById (R.id.tv_progress);
        seekBar = (SeekBar) findViewById (R.id.seekBar);

        tv_ProProgress = (TextView) findViewById (R.id.tv_ProProgress);
        tv_ProProgress.setOnClickListener (this);
        tv_time = (TextView) findViewById (R.id.tv_time);
        tv_time.setOnClickListener (this);
        tv_excPeople = (TextView) findViewById (R.id.tv_excPeople);
        tv_excPeople.setOnClickListener (this);
        tv_ProblemSolveDate = (TextView) findViewById (R.id.tv_ProblemSolveDate);
        tv_ProblemSolveDate.setOnClickListener (this);

        // The listener is attached before the starting value is set, so a nonzero ProgressMin also
        // updates the percent label.
        seekBar.setOnSeekBarChangeListener (change);
        seekBar.setProgress (ProgressMin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId ()) {
            case R.id.tv_back:
                finish ();
                overridePendingTransition (0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:
                // The four required fields are checked in this order, and the first empty one
                // shows a toast and stops the save. The other text fields may be left empty and
                // are sent as empty strings.
                if (TextIsEmpty (tv_ProProgress)) {
                    ToastUtils.disPlayShort (AddProExcProgressActivity.this, "请选择项目阶段");
                    return;
                }
                if (TextIsEmpty (tv_time)) {
                    ToastUtils.disPlayShort (AddProExcProgressActivity.this, "请选择实施时间");
                    return;
                }
                if (TextIsEmpty (tv_excPeople)) {
                    ToastUtils.disPlayShort (AddProExcProgressActivity.this, "请选择实施人");
                    return;
                }
                if (TextIsEmpty (tv_ImplementContent)) {
                    ToastUtils.disPlayShort (AddProExcProgressActivity.this, "请输入实施内容");
                    return;
                }
                ContractFollowUpADD ();
                break;
            case R.id.tv_ProProgress:
                getProProgressList ();
                break;
            case R.id.tv_time:
                setTime (tv_time, "实施时间");
                break;
            case R.id.tv_excPeople:
                Intent intent = new Intent (AddProExcProgressActivity.this, AddContactsActivity.class);
                // Passing the current map lets the picker open with the previous selection. Its
                // answer comes back under request code 100 in onActivityResult.
                intent.putExtra ("SelectPersons", (Serializable) SelectPersonsMap);
                startActivityForResult (intent, 100);
                break;
            case R.id.tv_ProblemSolveDate:
                setTime (tv_ProblemSolveDate, "预计解决问题时间");
                break;
        }
    }

    /**
     * 获取项目阶段
     */
    private void getProProgressList() {
        Map<String, String> params = new HashMap<String, String> ();
        // Session values come from the first entry of the logged-in user's data, so a user record
        // must already be loaded when this runs.
        params.put ("CompanyID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getCompanyID ());
        params.put ("UserID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getUserID ());
        params.put ("token", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getToken ());
        params.put ("PID", "22");// 项目阶段
        String action = "http://api.office-portal.example/Parameter/GetParameterList/GetParameterList";
        // The handler matches msg.arg1 against tag 7 to send this reply to the phase-picker code.
        postString (action, params, handler, 7);
    }

    /**
     * 新增项目实施记录
     */
    private void ContractFollowUpADD() {

        // This progress overlay is dismissed at the top of handleMessage when the reply arrives.
        showProgressBar ("");
        Map<String, String> params = new HashMap<String, String> ();
        params.put ("CompanyID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getCompanyID ());
        params.put ("UserID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getUserID ());
        params.put ("token", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getToken ());
        params.put ("RoleID", MyApp.getInstance ().getUserInfoBean ().getData ().get (0).getRoleID () + "");

        params.put ("ContractID", project.getContractId ());
        // Every value is read as displayed text, so the phase name, the date string and the
        // comma-joined implementer names are sent exactly as shown. The progress is sent as the
        // bar's integer, for example "60".
        params.put ("ProdjectPhase", tv_ProProgress.getText ().toString ());
        params.put ("ImplementDate", tv_time.getText ().toString ());
        params.put ("ImplementPeople", tv_excPeople.getText ().toString ());
        params.put ("ImplementContent", tv_ImplementContent.getText ().toString ());
        params.put ("ImplementProgress", seekBar.getProgress () + "");
        params.put ("CustomerEvaluation", edt_CustomerEvaluation.getText ().toString ());
        params.put ("ImplementSummary", edt_ImplementSummary.getText ().toString ());
        params.put ("ImplementIssue", edt_ImplementIssue.getText ().toString ());
        params.put ("ProblemSolveDate", tv_ProblemSolveDate.getText ().toString ());
        params.put ("ProblemSolve", edt_ProblemSolve.getText ().toString ());
        // 日志中不输出 token
        Map<String, String> logParams = new HashMap<String, String> (params);
        logParams.remove ("token");
        LogUtil.logWrite ("ProdjectImplementADD", logParams.toString ());
        String action = "http://api.office-portal.example/Customer/ProdjectImplementADD";
        postString (action, params, handler, 373);
    }

    private boolean TextIsEmpty(TextView tv) {
        // Only an exact empty string counts as empty; text made of spaces passes.
        return tv.getText ().toString ().equals ("");
    }

    SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener () {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A value below the minimum triggers this callback a second time. With ProgressMin 40,
            // dragging to 25 shows "25%", then setProgress(40) calls back and the label becomes
            // "40%", so the bar and the label both settle at the minimum.
            tv_progress.setText (progress + "%");
            if (progress < ProgressMin) {
                seekBar.setProgress (ProgressMin);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            // The overlay is cleared for every message, whichever request it answers.
            cancleProgressBar ();
            String result = null;
            if (msg.what == SUCCESS || msg.what == FAIL) { // FAIL: a reply that is not JSON, which ends in the catch
                result = (String) msg.obj;
                switch (msg.arg1) {
                    case 7:

                        try {
                            // For this endpoint, success is returnCode "1". Each entry's ParaName
                            // becomes one picker row, and the chosen row is written into
                            // tv_ProProgress, which the save check requires.
                            ParamsBean bean = new Gson ().fromJson (result, ParamsBean.class);
                            if (bean.getReturnCode ().equals ("1")) {
                                CustomPicker picker = new CustomPicker (AddProExcProgressActivity.this);
                                List<String> phaseNames = new ArrayList<> ();
                                for (int i = 0; i < bean.getData ().size (); i++) {
                                    phaseNames.add (bean.getData ().get (i).getParaName ());
                                }
                                picker.SetDate (phaseNames);
                                picker.SetTitle ("项目阶段");
                                // An empty data list makes get(0) throw, and the catch below turns
                                // that into the failure toast.
                                picker.setSelectedItem (phaseNames.get (0));
                                picker.setOnContentListener (new CustomPicker.OnContentListener () {
                                    @Override
                                    public void onContentListener(String content) {
                                        tv_ProProgress.setText (content);
                                    }
                                });
                                picker.show ();
                            } else {
                                ToastUtils.disPlayShortCenter (AddProExcProgressActivity.this, bean.getMsg ());
                            }
                        } catch (Exception e) {
                            e.printStackTrace ();
                            ToastUtils.disPlayShortCenter (AddProExcProgressActivity.this, "获取项目阶段失败");
                        }
                        break;
                    case 373:
                        LogUtil.logWrite ("Customer", result);
                        try {
                            JSONObject object = new JSONObject (result);
                            // This endpoint reports success as returnCode "200". On success the
                            // caller receives RESULT_OK and the screen closes; otherwise the
                            // server's msg is shown and the form stays open.
                            if (object.getString ("returnCode").equals ("200")) {
                                setResult (RESULT_OK);
                                AddProExcProgressActivity.this.finish ();
                            } else {
                                ToastUtils.disPlayShort (AddProExcProgressActivity.this, object.getString ("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace ();
                            ToastUtils.disPlayShort (AddProExcProgressActivity.this, "保存失败");
                        }
                        break;
                }

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only the picker's custom result code 100 is handled; any other code leaves the
                // selection and the label unchanged.
                if (resultCode == 100) {
                    if (data.hasExtra ("SelectPersons")) {
                        SelectPersonsMap = (Map<String, Person>) data.getSerializableExtra ("SelectPersons");

                        Iterator<Map.Entry<String, Person>> iter = SelectPersonsMap.entrySet ().iterator ();
                        String personNamesStirng = "";
                        while (iter.hasNext ()) {
                            Map.Entry<String, Person> entry = iter.next ();
                            // Names are joined with commas and the trailing comma is cut. For
                            // example, picks "A" and "B" give "A,B," and then "A,B". An empty map
                            // gives an empty label, which the save check then rejects.
                            personNamesStirng += entry.getValue ().getName () + ",";
                        }
                        if (personNamesStirng.endsWith (",")) {
                            personNamesStirng = personNamesStirng.substring (0, personNamesStirng.lastIndexOf (","));
                        }
                        tv_excPeople.setText (personNamesStirng);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        // Cancels any pending logo load tagged in initView, so it does not deliver into a
        // destroyed view.
        Picasso.with (this).cancelTag (AddProExcProgressActivity.class.getSimpleName ());
    }

}
