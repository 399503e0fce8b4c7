/*
 * Lets the user create or resubmit a daily, weekly, monthly, quarterly or yearly work log,
 * choosing a period, title, content, pictures and people to report to. The "Type" extra ("0" to
 * "4") picks the labels and fills `days` with the periods offered in the picker. A "Data" extra
 * pre-fills the form for a resubmission. Picture and person lists each keep a placeholder entry
 * last, which acts as the "add" cell in its grid. Uploads and the submit request post through
 * BaseActivity helpers, and their results return to `handler`, which updates these lists or closes
 * the screen.
 */
package com.example.oaoffice.work.activity.WorkLog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.JavaPictureAdapter;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.ImagBean;
import com.example.oaoffice.work.bean.JobLogDetailBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLogActivity extends BaseActivity implements View.OnClickListener{

    /**
     * `pictures` shows `imgUrl` through JavaPictureAdapter; `people` shows `selectPeople` through
     * PeopleAdapter.
     */
    private NoScrollGridView pictures,people;
    private String type;
    private PeopleAdapter peopleAdapter;
    private JavaPictureAdapter imgAdapter;
    /**
     * Server file names for the uploaded images, index-aligned with `imgUrl`; the last entry is
     * always the "" placeholder, so joins stop one short of the end.
     */
    private List<String> FileList = new ArrayList<>();
    private List<String> imgUrl = new ArrayList<>();
    /**
     * Period labels offered by the picker, filled once by one of the get*Date methods in intView;
     * it stays empty for daily logs, which use a date picker instead.
     */
    private List<String> days = new ArrayList<>();
    /**
     * Chosen report recipients followed by the placeholder `person` as the last element, so a size
     * of 1 means nobody has been chosen yet.
     */
    private List<Person> selectPeople = new ArrayList<>();
    /**
     * Placeholder appended after the real recipients; intView overwrites its user id before first
     * use.
     */
    private Person person = new Person("1005NoThisPeople",false);
    private TextView timevalue,time2,title1,content1,tv_pictures;
    private EditText title,content;
    private CustomPicker picker;
    private String imgPath = "";
    private String reportUserId = "";
    private JobLogDetailBean.DataBean bean;
    private TextView tv_add,tv_title,tv_time1;
    /**
     * Same recipients keyed by user id, passed to and returned from the contact picker so earlier
     * choices carry over.
     */
    private Map<String,Person> SelectPersonsMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_add_log);
        // `type` must be set before intView, because intView switches on it to choose labels and
        // build `days`.
        if (getIntent().hasExtra("Type")){
            type = getIntent().getStringExtra("Type");
        }
        intView();
        // Handled after intView because setValue writes into views and the adapter that intView
        // creates.
        if (getIntent().hasExtra("Data")){
            bean = (JobLogDetailBean.DataBean) getIntent().getSerializableExtra("Data");
            tv_add.setText("重新提交");
            setValue();
        }
    }

    /**
     * Copies a saved log into the form. The clear calls drop the placeholders that intView's
     * setPic and person setup already added, so each list ends with exactly one placeholder after
     * this runs.
     */
    private void setValue() {
        timevalue.setText(bean.getJobLog().getTimePeriod());
        title.setText(bean.getJobLog().getTitle());
        content.setText(bean.getJobLog().getContent());
        FileList.clear();
        imgUrl.clear();
        // `imgUrl` becomes the saved list object, and setPic then builds a new adapter over it.
        imgUrl = bean.getJobLog().getImgShowPath();
        // The saved paths are ';'-joined; empty pieces, such as the one after a trailing ';', are
        // skipped. For example, "a.jpg;b.jpg;" gives [a.jpg, b.jpg].
        String[] strings = bean.getJobLog().getImgPath().split(";");
        for (int i = 0;i<strings.length;i++){
            if (!strings[i].isEmpty()){
                FileList.add(strings[i]);
            }
        }
        setPic();
        selectPeople.clear();
        List<JobLogDetailBean.DataBean.JobLogBean.ReportUsersBean> ReportUsers = bean.getJobLog().getReportUsers();
        for (int i = 0;i<ReportUsers.size();i++){
            // The local `person` shadows the field; the placeholder is re-added below as
            // `this.person`.
            Person person = new Person(ReportUsers.get(i).getUserName(),"",ReportUsers.get(i).getHeadImgPath(),ReportUsers.get(i).getUserId(),"",true);
            selectPeople.add(person);
            SelectPersonsMap.put(person.getUserId(),person);
        }
        selectPeople.add(this.person);
        peopleAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the views, sets the labels for the log type, fills `days`, and wires both grids. It
     * runs before any data arrives, so the lists start with only their placeholders.
     */
    private void intView() {
        person.setUserId("0000000000");
        selectPeople.add(person);
        people = (NoScrollGridView) findViewById(R.id.people);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        findViewById(R.id.settime).setOnClickListener(this);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        time2 = (TextView) findViewById(R.id.time2);
        timevalue = (TextView) findViewById(R.id.timevalue);
        title1 = (TextView) findViewById(R.id.title1);
        title = (EditText) findViewById(R.id.title);
        content1 = (TextView) findViewById(R.id.content1);
        content = (EditText) findViewById(R.id.content);
        tv_pictures = (TextView) findViewById(R.id.tv_pictures);
        switch (type){
            case "0":
                tv_title.setText("添加日报");
                tv_time1.setText("日报日期");
                time2.setText("日报日期");
                title1.setText("日报标题");
                content1.setText("日报内容");
                content.setHint("请输入日报内容");
                title.setHint("请输入日报标题");
                tv_pictures.setText("日报图片");
                break;
            case "1":
                tv_title.setText("添加周报");
                tv_time1.setText("周报日期");
                time2.setText("周报日期");
                title1.setText("周报标题");
                title.setHint("请输入周报标题");
                content1.setText("周报内容");
                tv_pictures.setText("周报图片");
                getWeekDate();
                break;
            case "2":
                tv_title.setText("添加月报");
                tv_time1.setText("月报日期");
                time2.setText("月报日期");
                title1.setText("月报标题");
                title.setHint("请输入月报标题");
                content1.setText("月报内容");
                content.setHint("请输入月报内容");
                tv_pictures.setText("月报图片");
                getMonthsDate();
                break;
            case "3":
                tv_title.setText("添加季报");
                tv_time1.setText("季报日期");
                time2.setText("季报日期");
                title1.setText("季报标题");
                title.setHint("请输入季报标题");
                content1.setText("季报内容");
                content.setHint("请输入季报内容");
                tv_pictures.setText("季报图片");
                getSeasonDate();
                break;
            case "4":
                tv_title.setText("添加年报");
                tv_time1.setText("年报日期");
                time2.setText("年报日期");
                title1.setText("年报标题");
                title.setHint("请输入年报标题");
                content1.setText("年报内容");
                content.setHint("请输入年报内容");
                tv_pictures.setText("年报图片");
                getYearDate();
                break;

        }
        // `selectPeople` already holds just the placeholder here, so the grid first shows a single
        // "add" cell.
        peopleAdapter = new PeopleAdapter(this,selectPeople);
        people.setAdapter(peopleAdapter);
        peopleAdapter.ShowNameOrNo(true);
        people.setOnItemClickListener(itemclick);
        peopleAdapter.setOnItemBtnClickListern(itembtnclick);
        setPic();
    }

    /**
     * Offers the ten most recent years up to the current one; in 2024 this gives "2015" through
     * "2024".
     */
    private void getYearDate() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        for (int i=currentYear-9;i<=currentYear;i++){
            days.add(i+"");
        }
    }

    /**
     * Lists all four quarters of last year, then this year's quarters up to the one holding the
     * current month. In August 2024 this gives 2023 Q1–Q4 and 2024 Q1–Q3, seven entries in all.
     */
    private void getSeasonDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1–12 for the comparisons below.
        int month = cal.get(Calendar.MONTH)+1;
        days.add((year-1)+"年01季度(" +(year-1)+ "-01一" +(year-1)+ "-03)");
        days.add((year-1)+"年02季度(" +(year-1)+ "-04一" +(year-1)+ "-06)");
        days.add((year-1)+"年03季度(" +(year-1)+ "-07一" +(year-1)+ "-09)");
        days.add((year-1)+"年04季度(" +(year-1)+ "-10一" +(year-1)+ "-12)");
        if (month>=10){
            days.add(year+"年01季度(" +year+ "-01一" +year+ "-03)");
            days.add(year+"年02季度(" +year+ "-04一" +year+ "-06)");
            days.add(year+"年03季度(" +year+ "-07一" +year+ "-09)");
            days.add(year+"年04季度(" +year+ "-10一" +year+ "-12)");
        }else if (month>=7){
            days.add(year+"年01季度(" +year+ "-01一" +year+ "-03)");
            days.add(year+"年02季度(" +year+ "-04一" +year+ "-06)");
            days.add(year+"年03季度(" +year+ "-07一" +year+ "-09)");
        }else if (month>=4){
            days.add(year+"年01季度(" +year+ "-01一" +year+ "-03)");
            days.add(year+"年02季度(" +year+ "-04一" +year+ "-06)");
        }else {
            days.add(year+"年01季度(" +year+ "-01一" +year+ "-03)");
        }

    }

    /**
     * Lists every month of last year, then this year's months up to the current one, zero-padded
     * as yyyy-MM. In March 2024 this runs 2023-01 through 2024-03, fifteen entries.
     */
    private void getMonthsDate() {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonthe = cal.get(Calendar.MONTH)+1;
        for (int i=currentYear-1;i<=currentYear;i++){
            for (int j=1;j<13;j++){
                // 当年只列到当前月份
                if (i<currentYear||j<=currentMonthe){
                    days.add(i+"-"+(j>9?j:"0"+j));
                }
            }
        }
    }

    /**
     * Walks day by day from January 1 of last year until now. On each Sunday it records one
     * Sunday–Saturday week as "<year>年第NN周(start-end)", with the year taken from the Saturday.
     */
    private void getWeekDate() {
        Calendar cal = Calendar.getInstance();
        // The string is always a well-formed yyyy-01-01, so parseDate yields a Calendar here.
        Calendar calendar = parseDate((cal.get(Calendar.YEAR) - 1) + "-01-01");
        // Makes WEEK_OF_YEAR count weeks that start on Sunday, matching the Sunday test below.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        while (cal.getTime().after(calendar.getTime())){
            if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
                // The week number is read on the Sunday, before the calendar moves to Saturday.
                int w = calendar.get(Calendar.WEEK_OF_YEAR);
                String startDay = setCalendarDayToString(CalendarDay.from(calendar));
                // Moves to Saturday to get the end date. The next pass then sees a non-Sunday and
                // steps 1 day, landing on the following Sunday.
                calendar.add(Calendar.DAY_OF_WEEK, 6);
                String endDay = setCalendarDayToString(CalendarDay.from(calendar));
                // The year in the label comes from the Saturday, so a week that starts in December
                // and ends in January carries the new year.
                days.add(CalendarDay.from(calendar).getYear() + "年第" +
                        (w > 9 ? w : "0" + w) + "周(" + startDay + "-" + endDay + ")");
            } else {
                calendar.add(Calendar.DAY_OF_WEEK, 1);
            }
        }
    }

    /**
     * Appends the "" placeholder to both image lists and rebuilds the picture adapter over
     * `imgUrl`. Each call adds another placeholder, which is why setValue clears both lists before
     * calling it again.
     */
    private void setPic() {
        FileList.add("");
        imgUrl.add("");
        imgAdapter = new JavaPictureAdapter(this,imgUrl);
        pictures.setAdapter(imgAdapter);
        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the placeholder, opens the photo chooser; its result comes
                // back to `handler`.
                if (position == (imgUrl.size()-1)){
                    setTakePhotoSettings(findViewById(R.id.view),handler);
                }
            }
        });
        imgAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View v, int position, String value) {
                // Removes the same index from both lists so file names and URLs stay aligned.
                FileList.remove(position);
                imgUrl.remove(position);
                imgAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Handles results from photo selection, image upload and log submission, and hides the
     * progress bar for every message first.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String response = (String)msg.obj;
            if (msg.what == SUCCESS){
                switch (msg.arg1){
                    // Code -3 carries a message text, shown as is.
                    case -3:
                        ToastUtils.disPlayShort(AddLogActivity.this,msg.obj.toString());
                        break;
                    // Code -2 carries the path of the selected image, which is uploaded at once.
                    case -2:
                        upImage(response);
                        break;
                    case Contants.PicUpload:
                        ImagBean bean = new Gson().fromJson(response,ImagBean.class);
                        if (bean.getReturnCode().equals("200")){
                            // The placeholder is taken out and re-added after the new image, so it
                            // stays last and still marks the "add" cell.
                            FileList.remove("");
                            imgUrl.remove("");
                            FileList.add(bean.getData().get(0).getFileName());
                            imgUrl.add(bean.getData().get(0).getImgUrl());
                            FileList.add("");
                            imgUrl.add("");
                            imgAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.disPlayLong(AddLogActivity.this,bean.getMsg());
                        }
                        break;
                    case Contants.addjobLog:
                        try {
                            JSONObject object = new JSONObject(response);
                            ToastUtils.disPlayLong(AddLogActivity.this,object.getString("msg"));
                            if (object.getString("returnCode").equals("200")){
                                // Result code 100 tells the caller that a log was saved, and this
                                // screen closes.
                                AddLogActivity.this.setResult(100);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.disPlayLong(AddLogActivity.this,"提交失败");
                        }
                        break;
                    default:
                        break;
                }
            }else if (msg.arg1 == Contants.addjobLog){
                ToastUtils.disPlayLong(AddLogActivity.this,"提交失败");
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.settime:
                setTimeValue();
                break;
            case R.id.tv_add:
                // Each check shows the field's hint as a toast when the field is empty, and the &&
                // stops at the first empty field.
                if (CheckValue(timevalue)&&CheckValue(title)&&CheckValue(content)){
                    // A size of 1 means only the placeholder remains, so no images are attached.
                    if (FileList.size()==1){
                        imgPath = "";
                    }else {
                        imgPath = "";
                        // Joins every entry except the trailing placeholder with ';'. For example,
                        // [a, b, ""] gives "a;b".
                        for (int i = 0;i<FileList.size()-1;i++){
                            if (i == 0){
                                imgPath = FileList.get(i);
                            }else {
                                imgPath = imgPath + ";" + FileList.get(i);
                            }
                        }
                    }
                    // Only the placeholder is present, so no recipient has been chosen and nothing
                    // is sent.
                    if (selectPeople.size() == 1){
                        ToastUtils.disPlayShort(this,"请选择汇报对象");
                    }else {
                        reportUserId = "";
                        // Joins recipient ids with ';' and skips the trailing placeholder. For
                        // example, [u1, u2, placeholder] gives "u1;u2".
                        for (int i = 0;i<selectPeople.size() -1;i++){
                            if (i == 0){
                                reportUserId = selectPeople.get(i).getUserId();
                            }else {
                                reportUserId = reportUserId + ";" + selectPeople.get(i).getUserId();
                            }
                        }
                        addJobLog();
                    }
                }
                break;
        }
    }
    /**
     * Returns false and shows the hint when the text is empty; whitespace-only text passes.
     */
    private boolean CheckValue(TextView name) {
        if (name.getText().toString().equals("")){
            ToastUtils.disPlayShort(this,name.getHint().toString());
            return false;
        }
        return true;
    }

    private void setTimeValue() {
        switch (type){
            case "0":
                // Daily logs use the BaseActivity date picker, which writes into `timevalue`;
                // every other type picks from `days`.
                setTime2(timevalue,"日报日期");
                break;
            case "1":
                ShowPicker("周报日期");
                break;
            case "2":
                ShowPicker("月报日期");
                break;
            case "3":
                ShowPicker("季报日期");
                break;
            case "4":
                ShowPicker("年报日期");
                break;
        }
    }

    /**
     * Reuses one picker, fills it with `days`, and selects the newest period by default. When
     * editing, the saved period is selected instead. The chosen label is written to `timevalue`.
     */
    private void ShowPicker(String title) {
        if (picker == null){
            picker = new CustomPicker(this);
        }
        picker.SetDate(days);
        picker.setSelectedItem(days.get(days.size()-1));
        picker.SetTitle(title);
        if(bean != null){
            picker.setSelectedItem(bean.getJobLog().getTimePeriod());
        }
        picker.setTextSize(15);
        picker.setOnContentListener(new CustomPicker.OnContentListener() {
            @Override
            public void onContentListener(String content) {
                timevalue.setText(content);
            }
        });
        picker.show();
    }

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the last cell, the placeholder, opens the contact picker, which gets the
            // current selection map so earlier choices appear as selected.
            if (position == selectPeople.size()-1){
                Intent intent = new Intent(AddLogActivity.this,AddContactsActivity.class);
                intent.putExtra("SelectPersons", (Serializable) SelectPersonsMap);
                startActivityForResult(intent,100);
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 100 and result code 100 from the contact picker are
        // handled here.
        if (requestCode == 100 && resultCode == 100){
            if (data.hasExtra("SelectPersons")){
                Map<String, Person> temp = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                selectPeople.clear();
                // The returned map replaces the selection. The list is rebuilt in the map's
                // iteration order, with the placeholder appended last.
                SelectPersonsMap = temp;
                for (Map.Entry<String,Person> entry:SelectPersonsMap.entrySet()) {
                    selectPeople.add(entry.getValue());
                }
                selectPeople.add(person);
                peopleAdapter.notifyDataSetChanged();
            }
        }
    }

    OnItemBtnClickListener itembtnclick = new OnItemBtnClickListener() {
        @Override
        public void onItemBtnClick(View v, int position, String value) {
            // The map entry is removed by user id before the list entry, because removal from the
            // list would shift `position`.
            SelectPersonsMap.remove(selectPeople.get(position).getUserId());
            selectPeople.remove(selectPeople.get(position));
            peopleAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Uploads the chosen image as multipart field "file" with the user's token and type "20". The
     * reply goes to `handler` under Contants.PicUpload.
     */
    private void upImage(String uri) {
        showProgressBar("");
        Map<String,String> param = new HashMap<>();
        param.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("type","20");
        File file = new File(uri);
        postFileVolley("http://oa.example:8080/api/file/uploadImg2",handler,"file",file,param,Contants.PicUpload);
    }

    /**
     * Sends the form with the user's token, using the joined image paths and recipient ids
     * prepared in onClick. A loaded `bean` switches to the edit endpoint and adds its id. Both
     * paths reply under Contants.addjobLog.
     */
    private void addJobLog() {
        showProgressBar("");
        Map<String,String> params = new HashMap<>();
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type",type);
        params.put("timePeriod",timevalue.getText().toString());
        params.put("title",title.getText().toString());
        params.put("content",content.getText().toString());
        params.put("imgPath",imgPath);
        params.put("reportUserId",reportUserId);
        if (bean!=null){
            params.put("id",bean.getJobLog().getId());
            postString("http://oa.example:8080/api/jobLog/edit",params,handler,Contants.addjobLog);
        }else{
            postString("http://oa.example:8080/api/jobLog/add",params,handler,Contants.addjobLog);
        }
    }

    /**
     * 将 yyyy-MM-dd 格式的字符串解析为 Calendar,解析失败返回 null
     */
    public java.util.Calendar parseDate(String parse) {
        // A new SimpleDateFormat is built on each call.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar cale = null;
        try {
            cale = java.util.Calendar.getInstance();
            cale.setTime(simpledateformat.parse(parse));
        } catch (ParseException e) {
            e.printStackTrace();
            cale = null;
        }
        return cale;
    }

    /**
     * CalendarDay 转为 yyyy年MM月dd日 格式字符串,为 null 时返回空字符串
     */
    public String setCalendarDayToString(CalendarDay calendarDay) {

        if (calendarDay == null) {
            return "";
        } else {
            // The month is treated as zero-based, so 1 is added, and month and day are
            // zero-padded. For example, year 2024, month 0, day 7 gives "2024年01月07日".
            return calendarDay.getYear() +
                    "年" + ((calendarDay.getMonth() + 1) > 9 ? "" : "0") + (calendarDay.getMonth() + 1) +
                    "月" + (calendarDay.getDay() > 9 ? "" : "0") + calendarDay.getDay() + "日";
        }
    }
}
