/*
 * Lets the user view, create, change or delete the overtime record for one calendar day. Start-up
 * sends two requests, one for every overtime day (drawn as dots on the calendar) and one for the
 * selected day's record; picking a day or changing month asks for that day's record again. Every
 * reply comes back through one Handler, which picks a branch from msg.arg1, the request code given
 * to postString. Saving sends add or edit depending on whether a record for the day is loaded in
 * item. A successful save also posts an announcement and restarts the screen on the same day. The
 * attendee list always ends with a placeholder entry that opens the contact picker.
 */
package com.example.oaoffice.work.activity.signIn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.ListByDayBean;
import com.example.oaoffice.work.bean.UserAndSignInInfo;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the day's record, the attendee list and the calendar marks in fields that the click
 * handlers and the Handler's reply branches both read and write.
 */
public class AddworkdayActivity extends BaseActivity implements View.OnClickListener{
    private NoScrollGridView people;
    private EditText content;

    // 末尾的占位人员，点击后打开通讯录选择人员
    private Person person = new Person("1005NoThisPeople",false);
    /**
     * Shows the year and month as "yyyy-MM", built by setCalendarMonthToString.
     */
    private TextView data_value;
    private MaterialCalendarView calendarView;
    /**
     * Days that have overtime, filled from the allOvertimeDay reply. EventDecorator.shouldDecorate
     * checks them with contains, so it relies on CalendarDay equality.
     */
    private List<CalendarDay> dates = new ArrayList<>();
    /**
     * Captured once in intView. The allOvertimeDay reply compares against it, while ShowNoData and
     * the listByDay reply build a fresh CalendarDay for the current date.
     */
    private CalendarDay today;
    private TextView startTime,endTime,tv_edit,tv_delete;
    /**
     * hasdata wraps the edit form. ShowNoData hides it for a past day with no record.
     */
    private View v_startTime,v_endTime,hasdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted translucent status bar is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_addworkday);
        // intView ends with a listByDay request, so the day's record and the overtime-day list are
        // requested one after the other and share one handler.
        intView();
        allOvertimeDay();
    }

    /**
     * Moves the selection to the date the listener reports, so the listByDay that follows asks for
     * a day in the month now shown.
     */
    private OnMonthChangedListener monthchangedlistener = new OnMonthChangedListener() {
        @Override
        public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
            data_value.setText(setCalendarMonthToString(date));
            calendarView.setSelectedDate(date);
            listByDay();
        }
    };

    /**
     * Ignores the selected flag; every selection event reloads the record for the selected day.
     */
    private OnDateSelectedListener dateselectedlistener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            data_value.setText(setCalendarMonthToString(date));
            listByDay();
        }
    };


    /**
     * Looks up the views, wires the calendar and buttons, picks the starting day, seeds the
     * attendee grid with the placeholder and asks for that day's record.
     */
    private void intView() {

        people = (NoScrollGridView)findViewById(R.id.people);
        content = (EditText)findViewById(R.id.content);
        hasdata = findViewById(R.id.hasdata);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.left_image).setOnClickListener(this);
        findViewById(R.id.right_image).setOnClickListener(this);
        data_value = (TextView)findViewById(R.id.data_value);

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarView.setOnMonthChangedListener(monthchangedlistener);
        calendarView.setOnDateChangedListener(dateselectedlistener);
        calendarView.setShowOtherDates(2);
        calendarView.setSelectionMode(1);

        today = CalendarDay.from(new Date());
        // SelectDay is a "yyyy-MM-dd" string. The screen sets it when it restarts itself after a
        // save or delete, so the same day stays selected.
        if (getIntent().hasExtra("SelectDay")) {
            calendarView.setSelectedDate(parseDate(getIntent().getStringExtra("SelectDay")));
        }else {
            calendarView.setSelectedDate(new Date());
        }
        // The header is set from today, not from the selected day; it follows the selection only
        // once a month or date listener fires.
        data_value.setText(setCalendarMonthToString(today));

        startTime = (TextView)findViewById(R.id.startTime);
        endTime = (TextView)findViewById(R.id.endTime);
        v_startTime = findViewById(R.id.v_startTime);
        v_startTime.setOnClickListener(this);
        v_endTime = findViewById(R.id.v_endTime);
        v_endTime.setOnClickListener(this);
        tv_edit = (TextView)findViewById(R.id.tv_edit);
        tv_delete = (TextView)findViewById(R.id.tv_delete);
        tv_edit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        // The placeholder is added as the only entry, so it is the last element that itemclick and
        // the save loop rely on.
        person.setUserId("0000000000");
        selectPeopleList.add(person);
        peopleAdapter=new PeopleAdapter(this,selectPeopleList);
        people.setAdapter(peopleAdapter);
        peopleAdapter.ShowNameOrNo(true);
        people.setOnItemClickListener(itemclick);
        peopleAdapter.setOnItemBtnClickListern(itembtnclick);

        listByDay();
    }

   /**
    * Returns false and shows the view's hint as a toast when the text is empty; otherwise returns
    * true.
    */
   private boolean CheckValue(TextView textView){
        boolean bool = false;
       if (textView.getText().toString().equals("")){
           ToastUtils.disPlayShort(this,textView.getHint().toString());
       }else {
           bool = true;
       }
       return bool;
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.left_image:
                calendarView.goToPrevious();
                break;
            case R.id.right_image:
                calendarView.goToNext();
                break;
            case R.id.v_startTime:
                // Opens a time picker that writes into startTime; the end-time case does the same
                // for endTime.
                setTime3(startTime, "", false);
                break;
            case R.id.v_endTime:
                setTime3(endTime,"",false);
                break;
            case R.id.tv_delete:
                // Delete acts only when a record for the selected day has been loaded.
                if (item!=null){
                    remove();
                }
                break;
            case R.id.tv_edit:
                if (CheckValue(startTime)){
                    if (CheckValue(endTime)){
                        // Only the placeholder is left, so no attendee has been chosen and the
                        // save stops here.
                        if (selectPeopleList.size()==1){
                            ToastUtils.disPlayShort(this,"请选择会议出席人");
                            return;
                        }
                        String message="";
                        overtimeUserId="";
                        // The loop stops before the last entry so the placeholder is left out. For
                        // [A with id a1, B with id b2, placeholder] it builds overtimeUserId
                        // "a1;b2" and message "A,B".
                        for (int i=0;i<selectPeopleList.size()-1;i++){
                            if (i==0) {
                                overtimeUserId = selectPeopleList.get(i).getUserId();
                                message = selectPeopleList.get(i).getName();
                            }else{
                                overtimeUserId =overtimeUserId+";"+ selectPeopleList.get(i).getUserId();
                                message = message + "," + selectPeopleList.get(i).getName();
                            }
                        }
                        String title = "";
                        // With no loaded record the save creates a new one; otherwise it edits
                        // item.
                        if(item==null) {
                            title = "加班公告";
                            add();
                        }else {
                            title = "修改加班公告";
                            edit();
                        }
                        // The title and names are kept in fields because the announcement is only
                        // posted from the add or edit reply branch.
                        announceTitle = title;
                        announcePeoples = message;
                    }
                }
                break;
        }
    }

    /**
     * Builds the announcement text from the title, the names, the selected day as "yyyy-MM-dd",
     * and the start and end times. It sends the text with company, user, token and role, all taken
     * from the first entry of the logged-in user's data.
     */
    private void addAnnouncement(String AnnouceTitle,String peoples,String Path){
        String message = AnnouceTitle + " : " + peoples + "于" + setCalendarDayToString(calendarView.getSelectedDate()) +
                startTime.getText().toString() + "开始加班至" + endTime.getText().toString() + "结束 " + "特此公告 ";
        showProgressBar("");
        Map<String, String> map=new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",  MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        map.put("Title", AnnouceTitle);
        map.put("Contents", message);
        map.put("ImgPath", Path);
        postString("http://api.office-host.example/JZDUser/AnnouncementADD", map, handler, Contants.ADD_ANNOUNCEMENT);
    }

    /**
     * Semicolon-joined user ids built in onClick and read by add and edit.
     */
    private String overtimeUserId;
    private String announceTitle, announcePeoples;

    /**
     * Needs only the token. The reply fills dates and adds the dot decorator.
     */
    private void allOvertimeDay(){
        Map<String, String> map= new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://office-host.example:8080/api/overtime/allOvertimeDay", map, handler, Contants.allOvertimeDay);
    }

    /**
     * Sends item's id, so it must only be called while item is non-null; the onClick check ensures
     * this.
     */
    private void remove(){
        showProgressBar("");
        Map<String, String> map= new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", item.getId());
        postString("http://office-host.example:8080/api/overtime/remove", map, handler, Contants.remove);
    }

    private void listByDay(){
        // The listener is set again because a past-day reply replaces it with one that opens
        // profile pictures.
        people.setOnItemClickListener(itemclick);
        showProgressBar("");
        Map<String, String> map= new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("day", setCalendarDayToString(calendarView.getSelectedDate()));
        postString("http://office-host.example:8080/api/overtime/listByDay", map, handler, Contants.listByDay);
    }

    /**
     * Creates a record from the selected day, both times, the remark and the attendee ids. edit
     * sends the same fields plus item's id.
     */
    private void add(){
        showProgressBar("");
        Map<String, String> map= new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("overtimeDate", setCalendarDayToString(calendarView.getSelectedDate()));
        map.put("beginTime", startTime.getText().toString());
        map.put("endTime", endTime.getText().toString());
        map.put("remark", content.getText().toString());
        map.put("overtimeUserId", overtimeUserId);
        postString("http://office-host.example:8080/api/overtime/add", map, handler, Contants.add);
    }

    private void edit(){
        showProgressBar("");
        Map<String, String> map= new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("overtimeDate", setCalendarDayToString(calendarView.getSelectedDate()));
        map.put("beginTime", startTime.getText().toString());
        map.put("endTime", endTime.getText().toString());
        map.put("remark", content.getText().toString());
        map.put("overtimeUserId", overtimeUserId);
        map.put("id", item.getId());
        postString("http://office-host.example:8080/api/overtime/edit", map, handler, Contants.edit);
    }

    /**
     * The month from CalendarDay is zero-based, hence the +1, and month and day are zero-padded.
     * Month index 2 with day 5 gives "Y-03-05". A null date gives "".
     */
    public String setCalendarDayToString(CalendarDay date){
        String value = "";
        if(date == null)
            return value;
        int Y = date.getYear();
        int M = date.getMonth() + 1;
        int D = date.getDay();
        value = Y + "-";
        if (M>9){
            value = value + "" + M +"-";
        }else {
            value = value + "0" + M +"-";
        }
        if (D>9){
            value = value + "" + D ;
        }else {
            value = value + "0" + D ;
        }
        return value;
    }

    /**
     * Same padding as setCalendarDayToString without the day: month index 10 gives "Y-11".
     */
    public String setCalendarMonthToString(CalendarDay date){
        String value = "";
        if(date == null)
            return value;
        int Y = date.getYear();
        int M = date.getMonth() + 1;
        value = Y + "-";
        if (M>9){
            value = value + "" + M ;
        }else {
            value = value + "0" + M ;
        }
        return value;
    }

    /**
     * 把字符串转为日期
     *
     * @param date
     * @return
     */
    public  CalendarDay parseDate(String date){
        // Parses "yyyy-MM-dd" with the default locale and time zone. On a ParseException the trace
        // is printed and null is returned.
        SimpleDateFormat DateFor=new SimpleDateFormat("yyyy-MM-dd");
        Date parse = null;
        try {
            Calendar c = Calendar.getInstance();
            parse = DateFor.parse(date);

            c.setTime(parse);

            return CalendarDay.from(c);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Clears the loaded record and the form and puts the attendee list back to just the
     * placeholder. A past day hides the form, while today or a later day opens an empty form ready
     * to save.
     */
    private void ShowNoData(){
        item = null;
        startTime.setText("");
        endTime.setText("");
        content.setText("");
        selectPeopleList.clear();
        selectPeopleList.add(person);
        peopleAdapter.notifyDataSetChanged();
        // isBefore against the current day means today itself counts as editable.
        if (calendarView.getSelectedDate().isBefore(CalendarDay.from(new Date()))){
            hasdata.setVisibility(View.GONE);
        }else {
            content.setFocusableInTouchMode(true);
            content.setFocusable(true);
            content.requestFocus();
            tv_edit.setText("保存");
            tv_edit.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
            peopleAdapter.ShowNameOrNo(true);
            v_startTime.setOnClickListener(this);
            v_endTime.setOnClickListener(this);
            hasdata.setVisibility(View.VISIBLE);
        }
    }


    /*
    开始的通讯录返回参数
     */
    private Map<String,Person> SelectPersons = new HashMap<>();//所选人员
    /**
     * Holds the people the grid shows; the last element is always the placeholder person while the
     * day can be edited.
     */
    private List<Person> selectPeopleList = new ArrayList<>();//所选人员List 显示
    private PeopleAdapter peopleAdapter;
    /**
     * The first record returned for the selected day, or null when there is none. It decides
     * between add and edit and allows delete.
     */
    public ListByDayBean.DataBean.ListBean item;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 100 that also returns result code 100 is taken. The list is
        // rebuilt in the map's iteration order, and the placeholder is added back last.
        if (requestCode == 100 && resultCode == 100) {
            if (data.hasExtra("SelectPersons")) {
                Map<String, Person> SelectPersons2 = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                selectPeopleList.clear();
                SelectPersons = SelectPersons2;
                for (Map.Entry<String, Person> entry : SelectPersons.entrySet()) {
                    selectPeopleList.add(entry.getValue());
                }
                selectPeopleList.add(person);
                peopleAdapter.notifyDataSetChanged();
            }
        }
    }

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the last cell, the placeholder, opens the picker. The current choices, minus
            // the placeholder, are passed keyed by user id.
            if (position == selectPeopleList.size() - 1) {
                SelectPersons.clear();
                for (int i = 0; i < selectPeopleList.size() - 1; i++) {
                    SelectPersons.put(selectPeopleList.get(i).getUserId(), selectPeopleList.get(i));
                }
                startActivityForResult(new Intent(AddworkdayActivity.this, AddContactsActivity.class).putExtra("SelectPersons", (Serializable) SelectPersons), 100);
            }
        }
    };

    OnItemBtnClickListener itembtnclick = new OnItemBtnClickListener() {
        @Override
        public void onItemBtnClick(View v, int i, String msg) {
            // Drops the entry at index i from the list the grid displays.
            selectPeopleList.remove(i);
            peopleAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Every reply first hides the progress bar. Only SUCCESS replies reach the switch, where arg1
     * is the request code passed to postString.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String info = msg.obj.toString();
            if (msg.what == SUCCESS) {
                cancleProgressBar();
                switch (msg.arg1) {
                    case Contants.ADD_ANNOUNCEMENT:
                        try {
                            JSONObject jsonObject=new JSONObject(info);
                            // The announcement service reports success as "1", unlike the "200" of
                            // the overtime calls, and only a failure is shown.
                            if (!jsonObject.getString("returnCode").equals("1")){
                                ToastUtils.disPlayShortCenter(AddworkdayActivity.this,jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case Contants.allOvertimeDay:
                        UserAndSignInInfo bean = new Gson().fromJson(info, UserAndSignInInfo.class );
                        // Each successful reply clears dates, parses every part of allDay and adds
                        // one more EventDecorator to the calendar.
                        if (bean.getReturnCode().equals("200")){
                            // allDay: 以分号分隔的加班日期
                            if (bean.getData().get(0).getAllDay()!=null&&bean.getData().get(0).getAllDay().length()>0){
                                dates.clear();
                                String[] strings = bean.getData().get(0).getAllDay().split(";");
                               for (int i =0;i<strings.length;i++){
                                   dates.add(parseDate(strings[i]));
                               }
                                calendarView.addDecorators(
                                        new EventDecorator()
                                );
                            }
                        }else {
                            ToastUtils.disPlayShort(AddworkdayActivity.this,bean.getMsg());
                        }
                        // Edit and delete labels are offered only when a record is loaded and the
                        // selected day is not before today.
                        if (item != null && !calendarView.getSelectedDate().isBefore(today)){
                            tv_edit.setText("修改");
                            tv_delete.setVisibility(View.VISIBLE);
                        }else {
                            tv_edit.setText("保存");
                            tv_delete.setVisibility(View.GONE);
                        }
                        break;
                    case Contants.add:
                        try {
                            JSONObject jsonObject=new JSONObject(info);
                            // On success the announcement is posted and the screen restarts on the
                            // same day with a fade. The server's msg is shown whether or not the
                            // save worked.
                            if (jsonObject.getString("returnCode").equals("200")){
                                addAnnouncement(announceTitle, announcePeoples, "");
                                startActivity(new Intent(AddworkdayActivity.this, AddworkdayActivity.class).putExtra("SelectDay",setCalendarDayToString(calendarView.getSelectedDate())));
                                overridePendingTransition(0, android.R.anim.fade_out);
                                finish();
                            }
                            ToastUtils.disPlayShort(AddworkdayActivity.this,jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.remove:
                    case Contants.edit:
                        try {
                            JSONObject jsonObject=new JSONObject(info);
                            if (jsonObject.getString("returnCode").equals("200")){
                                // Remove shares the reload path, but only an edit posts an
                                // announcement.
                                if (msg.arg1 == Contants.edit) {
                                    addAnnouncement(announceTitle, announcePeoples, "");
                                }
                                startActivity(new Intent(AddworkdayActivity.this, AddworkdayActivity.class).putExtra("SelectDay",setCalendarDayToString(calendarView.getSelectedDate())));
                                overridePendingTransition(0, android.R.anim.fade_out);
                                finish();
                            }
                            ToastUtils.disPlayShort(AddworkdayActivity.this,jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.listByDay:
                        ListByDayBean listByDayBean = new Gson().fromJson(info, ListByDayBean.class);
                        if (listByDayBean.getReturnCode().equals("200")){
                            // Only the first record of the day is used. Its attendees replace the
                            // grid list and are also stored in SelectPersons by user id.
                            if (listByDayBean.getData().get(0).getList().size()>0) {
                                hasdata.setVisibility(View.VISIBLE);
                                item = listByDayBean.getData().get(0).getList().get(0);
                                startTime.setText(item.getBeginTime());
                                endTime.setText(item.getEndTime());
                                content.setText(item.getRemark());
                                selectPeopleList.clear();
                                List<ListByDayBean.DataBean.ListBean.OvertimeUsersBean> addressBean = listByDayBean.getData().get(0).getList().get(0).getOvertimeUsers();
                                for (int i = 0; i < addressBean.size(); i++) {
                                    // The user name is passed for both name arguments, along with
                                    // the picture path and id.
                                    Person p = new Person(addressBean.get(i).getUserName(), addressBean.get(i).getUserName(), addressBean.get(i).getHeadImgPath(), addressBean.get(i).getUserId(), "", false);
                                    selectPeopleList.add(p);
                                    SelectPersons.put(p.getUserId(), p);
                                }
                                // For a past day the form becomes read-only and the placeholder is
                                // not added back, so every cell is a person and tapping one opens
                                // their picture.
                                if(calendarView.getSelectedDate().isBefore(CalendarDay.from(new Date()))){
                                    v_startTime.setOnClickListener(null);
                                    v_endTime.setOnClickListener(null);
                                    content.setFocusable(false);
                                    content.setFocusableInTouchMode(false);
                                    peopleAdapter.ShowNameOrNo(false);
                                    people.setAdapter(peopleAdapter);
                                    tv_edit.setVisibility(View.GONE);
                                    tv_delete.setVisibility(View.GONE);

                                    people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            ShowPicture(selectPeopleList.get(position).getHeadImage());
                                        }
                                    });
                                }else {
                                    tv_edit.setVisibility(View.VISIBLE);
                                    tv_delete.setVisibility(View.VISIBLE);
                                    peopleAdapter.ShowNameOrNo(true);
                                    // The placeholder is added back so the last cell again opens
                                    // the contact picker.
                                    selectPeopleList.add(person);
                                    tv_edit.setText("修改");
                                    content.setFocusableInTouchMode(true);
                                    content.setFocusable(true);
                                    content.requestFocus();
                                    v_startTime.setOnClickListener(AddworkdayActivity.this);
                                    v_endTime.setOnClickListener(AddworkdayActivity.this);
                                }
                                peopleAdapter.notifyDataSetChanged();
                            }else {
                                // A reply with no records, or a failed reply, resets the form
                                // through ShowNoData.
                                ShowNoData();
                            }
                        }else {
                            ToastUtils.disPlayShort(AddworkdayActivity.this,listByDayBean.getMsg());
                            ShowNoData();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Opens ImageActivity with the picture address under "picURL".
     */
    private void ShowPicture(String url){
        startActivity(new Intent(this,ImageActivity.class).putExtra("picURL",url));
    }

    /**
     * Puts a blue dot under every day found in dates.
     */
    public class EventDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(getResources().getColor(R.color.blue)));
        }
    }
}
