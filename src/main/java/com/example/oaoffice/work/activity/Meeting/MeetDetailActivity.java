/*
 * Shows one meeting's details. onCreate reads the "ID" and "type" extras and calls MeetingDetails,
 * which posts the user's token and the meeting id through postString, passing the handler and the
 * MEETING_DETAILS code. The handler parses the reply into the shared bean field. When the return
 * code is "200", it fills the text views, the status image, the picture and attendee grids, and
 * the two avatars. onClick and the grid listeners read that bean to open images in ImageActivity,
 * and the edit button opens MeetEditActivity; when that returns result 100, this activity sets
 * result 100 and fetches the details again.
 */
package com.example.oaoffice.work.activity.Meeting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.NoScrollGridAdapter;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.MeetDetailBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetDetailActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_state, iv_create, iv_host;
    private TextView createName, Title, describe, address, startTime, endTime, hostName, content;
    private NoScrollGridView people, pictures;
    /**
     * Meeting id from the "ID" extra. It stays empty when the extra is absent, and it is passed on
     * to the edit screen and to the reload after editing.
     */
    private String ID = "";

    /**
     * Attendees rebuilt from each response. The people grid's adapter and its click listener both
     * index into this list, so the clicked position matches the shown entry.
     */
    private List<Person> selectPeople = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true); // 透明状态栏
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 设置顶部状态栏的背景颜色资源，使用资源文件
        }
        setContentView(R.layout.activity_meet_detail);
        MyApp.getInstance().addActivity(this);
        initView();
        // Without the "ID" extra no request is sent and the views keep their layout defaults; type
        // is also read only in this branch.
        if (getIntent().hasExtra("ID")) {
            ID = getIntent().getStringExtra("ID");
            type = getIntent().getStringExtra("type");
            MeetingDetails(ID);
        }
    }

    private void initView() {
        iv_state = (CircleImageView) findViewById(R.id.iv_state);
        iv_create = (CircleImageView) findViewById(R.id.iv_create);
        iv_host = (CircleImageView) findViewById(R.id.iv_host);
        createName = (TextView) findViewById(R.id.createName);
        Title = (TextView) findViewById(R.id.Title);
        describe = (TextView) findViewById(R.id.describe);
        address = (TextView) findViewById(R.id.address);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        hostName = (TextView) findViewById(R.id.hostName);
        content = (TextView) findViewById(R.id.content);
        people = (NoScrollGridView) findViewById(R.id.people);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        iv_create.setOnClickListener(this);
        iv_host.setOnClickListener(this);

    }

    private void MeetingDetails(String MeetId){
        // The progress bar shown here is cancelled at the start of handleMessage for every
        // message.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // The token comes from the first entry of the logged-in user's data list.
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("id", MeetId);
        String url = "http://office.example:8080/api/meeting/details";
        // The handler below checks msg.arg1 against MEETING_DETAILS, so the same code must be
        // passed here for the reply to be handled.
        postString(url, params, handler, Contants.MEETING_DETAILS);
    }

    /**
     * Only a SUCCESS message whose arg1 is MEETING_DETAILS fills the screen; any other message
     * just hides the progress bar.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String result = (String) msg.obj;
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.MEETING_DETAILS:
                            // Assigned to the field before the return code is checked, so
                            // onClick's null checks pass once any reply has been parsed.
                            bean = new Gson().fromJson(result, MeetDetailBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                createName.setText(bean.getData().get(0).getMeeting().getUser().getUserName());
                                Title.setText(bean.getData().get(0).getMeeting().getTitle());
                                describe.setText(bean.getData().get(0).getMeeting().getContent());
                                address.setText(bean.getData().get(0).getMeeting().getAddress());
                                startTime.setText(bean.getData().get(0).getMeeting().getBeginDate());
                                endTime.setText(bean.getData().get(0).getMeeting().getEndDate());
                                hostName.setText(bean.getData().get(0).getMeeting().getModerator().getUserName());
                                content.setText(bean.getData().get(0).getMeeting().getMeetingMinutes());
                                // The status string selects one of four state images. "-1" also
                                // hides the edit button and the other three show it; any other
                                // value leaves both the image and the button unchanged.
                                switch (bean.getData().get(0).getMeeting().getStatus()) {
                                    case "-1":
                                        findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                        Picasso.with(mContext).load(R.mipmap.meets1).into(iv_state);
                                        break;
                                    case "0":
                                        findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
                                        Picasso.with(mContext).load(R.mipmap.meets2).into(iv_state);
                                        break;
                                    case "1":
                                        findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
                                        Picasso.with(mContext).load(R.mipmap.meets3).into(iv_state);
                                        break;
                                    case "2":
                                        findViewById(R.id.tv_edit).setVisibility(View.VISIBLE);
                                        Picasso.with(mContext).load(R.mipmap.meets4).into(iv_state);
                                        break;
                                }
                                // A type of "1" hides the edit button whatever the status branch
                                // chose.
                                if (type.equals("1")) {
                                    findViewById(R.id.tv_edit).setVisibility(View.GONE);
                                }
                                NoScrollGridAdapter adapter = new NoScrollGridAdapter(MeetDetailActivity.this, bean.getData().get(0).getMeeting().getImgShowPaths());
                                pictures.setAdapter(adapter);
                                pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The path is read from the current bean at click time, so
                                        // after a reload the new image list is used.
                                        ShowPicture(bean.getData().get(0).getMeeting().getImgShowPaths().get(position));
                                    }
                                });
                                // Cleared first so a reload after editing does not append the same
                                // attendees a second time.
                                selectPeople.clear();
                                List<MeetDetailBean.DataBean.MeetingBean.AttendeesBean> attendees = bean.getData().get(0).getMeeting().getAttendees();
                                for (int i = 0; i < attendees.size(); i++) {
                                    // Only name, head image path and user id are carried over; the
                                    // remaining Person fields get empty strings and false.
                                    selectPeople.add(new Person(attendees.get(i).getUserName(), "", attendees.get(i).getHeadImgPath(), attendees.get(i).getUserId(), "", false));
                                }
                                PeopleAdapter peopleAdapter = new PeopleAdapter(MeetDetailActivity.this, selectPeople);
                                // Attendees are shown without names; clicking one opens that
                                // person's head image.
                                peopleAdapter.ShowNameOrNo(false);
                                people.setAdapter(peopleAdapter);
                                people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ShowPicture(selectPeople.get(position).getHeadImage());
                                    }
                                });


                                // The app icon is shown while the creator's or moderator's image
                                // loads and if it fails to load.
                                Picasso.with(mContext).load(bean.getData().get(0).getMeeting().getUser().getHeadImgPath()).error(R.drawable.appicon).placeholder(R.drawable.appicon).into(iv_create);
                                Picasso.with(mContext).load(bean.getData().get(0).getMeeting().getModerator().getHeadImgPath()).error(R.drawable.appicon).placeholder(R.drawable.appicon).into(iv_host);

                            }
                            break;
                    }

            }


        }
    };
    /**
     * Set by the handler and read by onClick and the grid listeners, always through the first data
     * entry; it is null until the first reply arrives.
     */
    public MeetDetailBean bean;

    /**
     * Opens the image viewer with the path in the "picURL" extra.
     */
    private void ShowPicture(String path) {
        Intent mIntent = new Intent(MeetDetailActivity.this, ImageActivity.class);
        mIntent.putExtra("picURL", path);
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_create:
                // Avatar taps do nothing until a reply has set bean.
                if (bean != null) {
                    ShowPicture(bean.getData().get(0).getMeeting().getUser().getHeadImgPath());
                }
                break;
            case R.id.iv_host:
                if (bean != null) {
                    ShowPicture(bean.getData().get(0).getMeeting().getModerator().getHeadImgPath());
                }
                break;
            case R.id.tv_edit:
                Intent intent = new Intent(MeetDetailActivity.this, MeetEditActivity.class);
                intent.putExtra("ID",ID);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent,100);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 100. Result 100 is passed on to this
        // activity's caller before the details are fetched again.
        if(requestCode==100&&resultCode==100){
            setResult(100);
            MeetingDetails(ID);
        }

    }


    /**
     * Set from the "type" extra and compared with "1" in the handler.
     */
    private String type;

}
