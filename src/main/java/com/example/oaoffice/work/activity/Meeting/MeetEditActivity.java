/*
 * Lets the user create a new meeting or edit an existing one. When the screen is opened with an
 * "ID" extra, it loads that meeting from the server and fills the form; otherwise the form starts
 * empty. The host and attendees are chosen on the contact screen through startActivityForResult.
 * Photos come from the base class's photo helper and are uploaded one at a time as each path
 * arrives. Both grid lists keep an extra last entry whose cell starts a new pick, and every add or
 * remove keeps that entry last. On submit, the form is checked, the lists are joined with ";" and
 * posted to the add or edit endpoint, and all replies return to one Handler keyed by msg.arg1.
 */
package com.example.oaoffice.work.activity.Meeting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.JavaPictureAdapter;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.ImagBean;
import com.example.oaoffice.work.bean.MeetDetailBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加&编辑 会议
 */
public class MeetEditActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_host;
    private TextView tv_add, hostName, startTime, endTime, tv_title;
    private EditText Title, describe, address, content;
    private JavaPictureAdapter imgAdapter;
    private NoScrollGridView people, pictures;
    /**
     * FileList and imagList line up by index. FileList holds the server file names that are
     * submitted, and imagList holds the URLs the picture adapter shows. Both end with "", and the
     * steps below keep their lengths equal.
     */
    private List<String> FileList = new ArrayList<>(), imagList = new ArrayList<>();
    /**
     * ID stays "" for a new meeting, and a non-empty ID makes submit call EditMeeting. moderator
     * holds the host's user id, while attendee and meetinImg are rebuilt from the lists on every
     * submit.
     */
    private String moderator = "", attendee = "", meetinImg = "", ID = "";//面板图片 多个;分割
    private PeopleAdapter peopleAdapter;
    private List<Person> selectPeople = new ArrayList<>();//已选人员
    /**
     * The shared last entry of selectPeople. setPic clears its user id, and it is appended again
     * after every rebuild of the list.
     */
    private Person person = new Person("1005NoThisPeople", false);
    /**
     * Attendees keyed by user id. The map is passed to the contact screen so it opens with the
     * current selection, and it is replaced by the map that screen returns.
     */
    private Map<String, Person> SelectPersonsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // set a custom tint color for status bar
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_meet_edit);
        MyApp.getInstance().addActivity(this);
        initView();
        // The presence of the extra decides the mode. In edit mode the detail request's reply
        // fills the form later, in handler.
        if (getIntent().hasExtra("ID")) {
            ID = getIntent().getStringExtra("ID");
            meeting_details(ID);
            tv_title.setText("会议编辑");
            tv_add.setText("重新提交");
        } else {
            tv_title.setText("添加会议");
            tv_add.setText("添加");
        }
    }


    private void initView() {
        iv_host = (CircleImageView) findViewById(R.id.iv_host);
        tv_title = (TextView) findViewById(R.id.tv_title);
        hostName = (TextView) findViewById(R.id.hostName);
        Title = (EditText) findViewById(R.id.Title);
        describe = (EditText) findViewById(R.id.describe);
        address = (EditText) findViewById(R.id.address);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        content = (EditText) findViewById(R.id.content);
        people = (NoScrollGridView) findViewById(R.id.people);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        //返回
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        iv_host.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        // setPic must run after the grids are found, since it binds their adapters.
        setPic();
    }

    //GridView初始化
    private void setPic() {
        person.setUserId("");
        selectPeople.add(person);
        peopleAdapter = new PeopleAdapter(MeetEditActivity.this, selectPeople);
        people.setAdapter(peopleAdapter);
        peopleAdapter.ShowNameOrNo(true);
        people.setOnItemClickListener(itemclick);
        peopleAdapter.setOnItemBtnClickListern(itembtnclick);
        // Both picture lists start with the "" entry, so the grid shows a single cell that opens
        // the photo chooser.
        imagList.add("");
        FileList.add("");
        imgAdapter = new JavaPictureAdapter(MeetEditActivity.this, imagList);
        pictures.setAdapter(imgAdapter);
        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell starts a photo. The chosen path returns to handler with arg1
                // -2, which triggers the upload.
                if (position == imagList.size() - 1)
                    setTakePhotoSettings(findViewById(R.id.view), handler);
            }
        });
        //图片删除
        imgAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int position, String name) {
                // The same index is removed from both lists so file names and display URLs stay
                // aligned.
                imagList.remove(position);
                FileList.remove(position);
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    //获取会议详情
    private void meeting_details(String id) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("id", id);
        // The reply is handled in handler under MEETING_DETAILS.
        postString("http://oa.example:8080/api/meeting/details", params, handler, Contants.MEETING_DETAILS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTime:
                setTime(startTime, "");
                break;
            case R.id.endTime:
                setTime(endTime, "");
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_host:
                Intent intent = new Intent(MeetEditActivity.this, AddContactsActivity.class);
                intent.putExtra("Type", "OnlyOne");//单选
                // Request code 3 marks a host pick. onActivityResult reads a single Person from
                // the "persons" extra.
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_add://添加或编辑
                // The checks run left to right and stop at the first empty field, so only that
                // field's hint is shown.
                if (CheckValue(Title) && CheckValue(describe) && CheckValue(address) && CheckValue(startTime) && CheckValue(endTime)) {
                    if (moderator.equals("")) {
                        ToastUtils.disPlayShort(this, "请选择会议主持人");
                        return;
                    }
                    // A size of 1 means only the shared last entry is present, so no attendee has
                    // been chosen.
                    if (selectPeople.size() == 1) {
                        ToastUtils.disPlayShort(this, "请选择会议出席人");
                        return;
                    }
                    meetinImg = "";
                    // The loop stops before the last index to skip the trailing "". For example,
                    // ["a.jpg", "b.jpg", ""] gives "a.jpg;b.jpg", and [""] leaves meetinImg as "".
                    for (int i = 0; i < FileList.size() - 1; i++) {
                        if (i == 0)
                            meetinImg = FileList.get(i);
                        else
                            meetinImg += ";" + FileList.get(i);
                    }
                    attendee = "";
                    // Attendee ids are joined the same way, again skipping the last entry. Users
                    // "u1" and "u2" plus the last entry give "u1;u2".
                    for (int i = 0; i < selectPeople.size() - 1; i++) {
                        if (i == 0) {
                            attendee = selectPeople.get(i).getUserId();
                        } else {
                            attendee += ";" + selectPeople.get(i).getUserId();
                        }
                    }
                    if (ID.equals(""))
                        AddMeeting();
                    else
                        EditMeeting();
                }
                break;
        }
    }

    /**
     * AddMeeting and EditMeeting send the same fields, except that edit adds "id". They use
     * different endpoints and result codes, but handler treats both results in one case.
     */
    private void AddMeeting() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("title", Title.getText().toString());
        params.put("content", describe.getText().toString());
        params.put("address", address.getText().toString());
        params.put("beginDate", startTime.getText().toString());
        params.put("endDate", endTime.getText().toString());
        params.put("moderator", moderator);
        params.put("attendee", attendee);
        params.put("meetinImg", meetinImg);
        params.put("meetingMinutes", content.getText().toString());
        postString("http://oa.example:8080/api/meeting/add", params, handler, Contants.ADD_MEETING);
    }

    private void EditMeeting() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("title", Title.getText().toString());
        params.put("content", describe.getText().toString());
        params.put("address", address.getText().toString());
        params.put("beginDate", startTime.getText().toString());
        params.put("endDate", endTime.getText().toString());
        params.put("moderator", moderator);
        params.put("attendee", attendee);
        params.put("id", ID);
        params.put("meetinImg", meetinImg);
        params.put("meetingMinutes", content.getText().toString());
        postString("http://oa.example:8080/api/meeting/edit", params, handler, Contants.EDIT_MEETING);
    }

    //判断输入框是否为空
    private boolean CheckValue(TextView v) {
        // The view's hint doubles as the error text, so each checked view needs a hint; getHint()
        // would otherwise return null before toString.
        if (v.getText().toString().equals("")) {
            ToastUtils.disPlayShort(this, v.getHint().toString());
            return false;
        }
        return true;
    }


    //上传图片
    private void upImage(String path) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", "19");
        // The image is sent as form field "file", and the reply is dispatched under
        // Contants.PicUpload.
        postFileVolley("http://oa.example:8080/api/file/uploadImg2", handler, "file", new File(path), params, Contants.PicUpload);
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The progress bar is hidden for every message, before the result is checked. Messages
            // whose what is not SUCCESS do nothing else.
            cancleProgressBar();
            String inputStr = (String) msg.obj;
            if (msg.what == SUCCESS) {
                int flag = msg.arg1;
                switch (flag) {
                    //已取得图片路径，开始上传
                    case -2:
                        upImage(inputStr);
                        break;
                    case Contants.PicUpload: //图片服务器返回数据
                        ImagBean bean = new Gson().fromJson(inputStr, ImagBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            // remove("") drops the first "" entry, which is the last one because
                            // uploaded names are not empty. The new name and URL then go in its
                            // place, and "" is appended again, so ["a", ""] becomes ["a", "b",
                            // ""].
                            imagList.remove("");
                            FileList.remove("");
                            FileList.add(bean.getData().get(0).getFileName());
                            imagList.add(bean.getData().get(0).getImgUrl());
                            FileList.add("");
                            imagList.add("");
                            imgAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayLong(MeetEditActivity.this, bean.getMsg());
                        }
                        break;
                    case -3:
                        ToastUtils.disPlayShort(MeetEditActivity.this, msg.obj.toString());
                        break;
                    case Contants.ADD_MEETING:
                    case Contants.EDIT_MEETING:
                        try {
                            JSONObject object = new JSONObject(inputStr);
                            // Add and edit share this branch: the same toast, then result code 100
                            // is returned to the caller before the screen closes.
                            if (object.getString("returnCode").equals("200")) {
                                ToastUtils.disPlayShort(MeetEditActivity.this, "添加成功");
                                setResult(100);
                                finish();
                            } else {
                                ToastUtils.disPlayShort(MeetEditActivity.this, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.MEETING_DETAILS://会议详情
                        MeetDetailBean MeetDetailBean = new Gson().fromJson(inputStr, MeetDetailBean.class);
                        if (MeetDetailBean.getReturnCode().equals("200")) {
                            Title.setText(MeetDetailBean.getData().get(0).getMeeting().getTitle());
                            describe.setText(MeetDetailBean.getData().get(0).getMeeting().getContent());
                            address.setText(MeetDetailBean.getData().get(0).getMeeting().getAddress());
                            startTime.setText(MeetDetailBean.getData().get(0).getMeeting().getBeginDate());
                            endTime.setText(MeetDetailBean.getData().get(0).getMeeting().getEndDate());
                            content.setText(MeetDetailBean.getData().get(0).getMeeting().getMeetingMinutes());
                            // Both lists are rebuilt from the reply. FileList comes from splitting
                            // the ";"-joined meetinImg, and imagList comes from the display paths,
                            // each followed by "". They line up only if the server returns the
                            // same number of entries in both.
                            imagList.clear();
                            FileList.clear();
                            // Splitting an empty string would add one "" entry, so it is skipped
                            // and only the trailing "" is added.
                            if (!MeetDetailBean.getData().get(0).getMeeting().getMeetinImg().equals("")) {
                                String[] fils = MeetDetailBean.getData().get(0).getMeeting().getMeetinImg().split(";");
                                for (int i = 0; i < fils.length; i++) {
                                    FileList.add(fils[i]);
                                }
                            }
                            FileList.add("");
                            imagList.addAll(MeetDetailBean.getData().get(0).getMeeting().getImgShowPaths());
                            imagList.add("");
                            imgAdapter.notifyDataSetChanged();
                            hostName.setText(MeetDetailBean.getData().get(0).getMeeting().getModerator().getUserName());
                            moderator = MeetDetailBean.getData().get(0).getMeeting().getModerator().getUserId();
                            Picasso.with(mContext)
                                    .load(MeetDetailBean.getData().get(0).getMeeting().getModerator().getHeadImgPath())
                                    .error(R.drawable.appicon)
                                    .placeholder(R.drawable.appicon)
                                    .into(iv_host);
                            // The reply fills both selectPeople and SelectPersonsMap, so the
                            // contact screen later opens with these attendees selected. The shared
                            // last entry is appended after the loop.
                            selectPeople.clear();
                            List<MeetDetailBean.DataBean.MeetingBean.AttendeesBean> attendeesList = MeetDetailBean.getData().get(0).getMeeting().getAttendees();
                            for (int i = 0; i < attendeesList.size(); i++) {
                                Person p = new Person(attendeesList.get(i).getUserName(), attendeesList.get(i).getUserName(), attendeesList.get(i).getHeadImgPath(), attendeesList.get(i).getUserId(), "", false);
                                selectPeople.add(p);
                                SelectPersonsMap.put(p.getUserId(), p);
                            }
                            selectPeople.add(person);
                            peopleAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShort(MeetEditActivity.this, MeetDetailBean.getMsg());
                        }
                        break;
                }
            }
        }

    };
    //选择 出席人员
    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the last cell opens the contact screen; other cells change only through their
            // delete buttons.
            if (position == selectPeople.size() - 1) {
                Intent intent = new Intent(MeetEditActivity.this, AddContactsActivity.class);
                intent.putExtra("SelectPersons", (Serializable) SelectPersonsMap);
                startActivityForResult(intent, 100);
            }
        }
    };
    OnItemBtnClickListener itembtnclick = new OnItemBtnClickListener() {//删除按钮
        @Override
        public void onItemBtnClick(View view, int position, String name) {
            // The map entry is removed first, while position still points at this person; after
            // the list removal, that index refers to the next one.
            SelectPersonsMap.remove(selectPeople.get(position).getUserId());
            selectPeople.remove(position);
            peopleAdapter.notifyDataSetChanged();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Result code 100 with the extra confirms a selection. The returned map becomes
                // the new selection and the list is rebuilt from it, so the grid order follows the
                // map's iteration order.
                if (resultCode == 100 && data.hasExtra("SelectPersons")) {
                    Map<String, Person> selectPersons = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                    selectPeople.clear();
                    SelectPersonsMap = selectPersons;
                    for (Map.Entry<String, Person> me : SelectPersonsMap.entrySet()) {
                        selectPeople.add(me.getValue());
                    }
                    selectPeople.add(person);
                    peopleAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // A host pick replaces the avatar, the name and the moderator id. The avatar path
                // is prefixed with the server base URL before loading.
                if (resultCode == 100 && data.hasExtra("persons")) {
                    // This local variable shadows the field, so the shared last attendee entry is
                    // untouched.
                    Person person = (Person) data.getSerializableExtra("persons");
                    Picasso.with(mContext).load("http://api.oa.example/" + person.getHeadImage())
                            .placeholder(R.mipmap.appicon).error(R.mipmap.appicon).into(iv_host);
                    hostName.setText(person.getName());
                    moderator = person.getUserId();
                }
                break;
        }
    }
}
