/*
 * Lets the user choose a date range and a query scope, either the whole company or chosen people,
 * then builds a chart page URL and opens it in StatisticWebViewActivity. Start and end dates
 * default to today and tomorrow and can be changed through DatePicker dialogs. The scope comes
 * back from SelTypeActivity through onActivityResult, which sets the type and person fields. The
 * save handler reads those fields together with the app-wide user info and type from MyApp to
 * choose the page and query string.
 */
package com.example.oaoffice.task.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SelStatisticActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_dateStart;
    private TextView tv_back;
    private TextView tv_name0;
    private TextView tv_dateEnd;

    private TextView tv_type;
    private TextView tv_save;
    /**
     * Formats the default start and end dates; picked dates are written directly from the picker's
     * strings instead.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reused by initViews: it first holds now, then the day after, which becomes the default end
     * date.
     */
    private Date date;
    /**
     * Stays empty until a scope result sets it to "all" or "person"; the save handler's switch
     * only matches those two values.
     */
    private String type = "";
    /**
     * Set only when the scope is "person", from the first entry of MyApp's person list; the person
     * branches of the save handler read its user id.
     */
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar and blue tint are only applied on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            //设置颜色
            tintManager.setStatusBarTintResource(R.color.blue);  //通知栏所需颜色
        }
        setContentView(R.layout.activity_sel_statistic);
        initViews();
        // Registers with the app-wide activity list kept by MyApp.
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_dateStart = findViewById(R.id.tv_dateStart);
        tv_back = findViewById(R.id.tv_back);
        tv_name0 = findViewById(R.id.tv_name0);
        tv_dateEnd = findViewById(R.id.tv_dateEnd);
        tv_type = findViewById(R.id.tv_type);
        tv_save = findViewById(R.id.tv_save);

        // A hint is not text, so getText() on tv_type stays empty until a scope is chosen; the
        // save check depends on this.
        tv_type.setHint("请选择");

        date=new Date();
        // Adding one day through Calendar rolls over month and year ends, so a start on the last
        // day of a month gets the first day of the next month as its end.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Formats a fresh Date rather than the field, but both are taken at almost the same
        // moment, so the start is today.
        tv_dateStart.setText(simpleDateFormat.format(new Date()));
        calendar.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
        date = calendar.getTime(); //这个时间就是日期往后推一天的结果
        tv_dateEnd.setText(simpleDateFormat.format(date));
        tv_back.setOnClickListener(this);
        tv_dateStart.setOnClickListener(this);
        tv_dateEnd.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_dateStart:
                DatePicker picker = new DatePicker(this);
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                // Allows years from ten before to ten after the current year, so in a year Y the
                // choices run from Y-10 to Y+10.
                picker.setRange(year - 10, year + 10);
                // Calendar months are zero-based, so one is added to give the picker a 1 to 12
                // month; the preselection is always today, not the date already shown.
                picker.setSelectedItem(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The label is built from the picker's own year, month and day strings
                        // joined by dashes and is later sent as BeginDate exactly as shown.
                        tv_dateStart.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;
            case R.id.tv_dateEnd:
                DatePicker picker1 = new DatePicker(this);
                Calendar cal1 = Calendar.getInstance();
                int year1 = cal1.get(Calendar.YEAR);
                picker1.setRange(year1 - 10, year1 + 10);
                // Same setup as the start picker: the range is ten years either side, and today is
                // preselected regardless of the current end label.
                picker1.setSelectedItem(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1, cal1.get(Calendar.DAY_OF_MONTH));
                picker1.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tv_dateEnd.setText(year + "-" + month + "-" + day);
                    }
                });
                picker1.show();

                break;
            case R.id.tv_type:
                // Empties the shared person list first, so after SelTypeActivity returns the list
                // holds only the new selection.
                MyApp.getInstance().getPersonList().clear();
                // Request code 200 is the one that onActivityResult handles.
                startActivityForResult(new Intent(this, SelTypeActivity.class), 200);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                break;
            case R.id.tv_save:
                String url = "";
                String graphUrl = "";

                // Checks the start date, then the end date, then the scope, in that order, and
                // stops at the first empty field with a toast.
                if (tv_dateStart.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择开始时间");
                    return;
                } else if (tv_dateEnd.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择结束时间");
                    return;
                } else if (tv_type.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "请选择查询范围");
                    return;
                }
                // The scope picks Status and UserID. "all" sends Status 0 with the logged-in
                // user's id, and "person" sends Status 1 with the chosen person's id. MyApp's type
                // picks the page: 1, 2 or 3. If there is no match, url stays empty.
                switch (type) {
                    case "all":  //全公司数据
                        // Every branch reads element 0 of the user info data list, so that list
                        // must hold at least one entry by this point.
                        switch (MyApp.getInstance().getType()) {
                            case 1:
                                url = "http://appweb.example/chart/Subjects01.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "0" + "&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                break;
                            case 2:
                                url = "http://appweb.example/chart/mydd-wei.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "0" + "&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                break;
                            case 3:
                                url = "http://appweb.example/chart/PieChart01.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "0" + "&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                break;
                        }
                        break;
                    case "person": //个人数据
                        // The person branches read person.getUserId(), so they depend on
                        // onActivityResult having stored a person from the selection.
                        switch (MyApp.getInstance().getType()) {
                            case 1:
                                url = "http://appweb.example/chart/Subjects01.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "1" + "&UserID=" + person.getUserId()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                break;
                            case 2:
                                url = "http://appweb.example/chart/mydd-wei.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "1" + "&UserID=" + person.getUserId()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                break;
                            case 3:
                                url = "http://appweb.example/chart/PieChart01.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "1" + "&UserID=" + person.getUserId()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                // Only the person scope with type 3 fills graphUrl; every other
                                // case sends it as an empty string.
                                graphUrl = "http://appweb.example/chart/LineDiagram01.html?Type=" + MyApp.getInstance().getType()
                                        + "&Status=" + "1" + "&UserID=" + person.getUserId()
                                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                        + "&BeginDate=" + tv_dateStart.getText().toString()
                                        + "&EndDate=" + tv_dateEnd.getText().toString();
                                break;
                        }
                        break;
                }
                // The extras carry "from" set to "taskInner", the chart URL and the graph URL;
                // request code 100 has no case in onActivityResult.
                startActivityForResult(new Intent(this, StatisticWebViewActivity.class).putExtra("from", "taskInner").putExtra("url", url).putExtra("graphUrl", graphUrl), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                // Reports RESULT_OK to whatever started this screen, then closes it, so the back
                // stack returns to the caller, not to this form.
                setResult(RESULT_OK);
                finish();

                // finish() does not end the method, so the URL is still logged after the activity
                // has been told to close.
                LogUtil.logWrite("zyr~~url", url);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scope picker (code 200) is handled; all other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode==200){
            // The scope picker returns "all" or "person" in the "type" extra; any other value
            // matches neither case and leaves the scope unchanged.
            String type=data.getStringExtra("type");
            switch (type){
                case "all":
                    this.type="all";
                    tv_type.setText("全公司");
                    break;
                case "person":
                    this.type="person";
                    // Only the first selected person is used for the query, even if several names
                    // are shown.
                    person = MyApp.getInstance().getPersonList().get(0);
                    LogUtil.logWrite("zyr~~",person.toString());
                    // 清除上次选择的内容，再拼接所选人员的名字
                    tv_type.setText("");
                    for (int i=0;i<MyApp.getInstance().getPersonList().size();i++){
                        // Appends each name with no separator, so choosing two people shows both
                        // names run together.
                        tv_type.setText(tv_type.getText()+MyApp.getInstance().getPersonList().get(i).getName());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same fade as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, back included, and does not call super.
        return false;
    }
}
