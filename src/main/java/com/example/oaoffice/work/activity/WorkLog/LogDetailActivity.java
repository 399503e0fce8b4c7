/*
 * Shows one work log report fetched from the server by the id and Type extras, and lets the owner
 * edit or delete it. onCreate reads the extras, binds the views and relabels them for the report
 * kind, then jobLogdetails posts the request. The shared handler parses the reply and fills the
 * text fields, the image grid and the recipients' avatar grid. Delete posts a second request
 * through the same handler, which on success sets result 100 and closes. Editing opens
 * AddLogActivity with the loaded record; when that returns 100, this screen passes the result on
 * to its caller and reloads the details.
 */
package com.example.oaoffice.work.activity.WorkLog;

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
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.NoScrollGridAdapter;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.JobLogDetailBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last parsed details reply; it stays null until the first reply arrives, which keeps the edit
     * button inert before loading.
     */
    public JobLogDetailBean bean;
    /**
     * Both come from the launching Intent and are set only when a Type extra is present; type
     * selects the labels and id names the record for the details and delete requests.
     */
    private String type, id;
    private TextView tv_title, timevalue, title1, title, content, content1, tv_time1, tv_pictures;
    private NoScrollGridView pictures, people;
    /**
     * Image paths of the shown log; the field is replaced on each details reply and read by
     * position in the grid's click listener.
     */
    private List<String> FileList = new ArrayList<>();
    private PeopleAdapter peopleAdapter;
    /**
     * Recipients rebuilt from the reply's report users; the avatar grid click reads this same list
     * by position.
     */
    private List<Person> selectPeople = new ArrayList<>();
    /**
     * Layout block shown only when the caller passes a CanEdit extra equal to "CanEdit".
     */
    private View CanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//设置statusbar的颜色
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_detail_log);
        // Type and id are read together, so id stays null if only id is sent.
        if (getIntent().hasExtra("Type")) {
            type = getIntent().getStringExtra("Type");
            id = getIntent().getStringExtra("id");
        }
        // intView must run after setContentView and before the CanEdit check, because it looks up
        // the CanEdit view and switches on type.
        intView();
        // The list screen passes its current mode here: "CanEdit" for own reports shows the block,
        // while "waitSee" or a missing extra hides it.
        if (getIntent().hasExtra("CanEdit") && getIntent().getStringExtra("CanEdit").equals("CanEdit")) {
            CanEdit.setVisibility(View.VISIBLE);
        } else {
            CanEdit.setVisibility(View.GONE);
        }
        // The details request is asynchronous; the fields stay blank until the handler receives
        // the reply.
        jobLogdetails();
    }


    private void intView() {
        CanEdit = findViewById(R.id.CanEdit);
        people = (NoScrollGridView) findViewById(R.id.people);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        timevalue = (TextView) findViewById(R.id.timevalue);
        title1 = (TextView) findViewById(R.id.title1);
        title = (TextView) findViewById(R.id.title);
        content1 = (TextView) findViewById(R.id.content1);
        content = (TextView) findViewById(R.id.content);
        tv_pictures = (TextView) findViewById(R.id.tv_pictures);
        // Type "0" to "4" picks the daily, weekly, monthly, quarterly or yearly wording for the
        // title and field labels; any other value leaves the layout's default text.
        switch (type) {
            case "0":
                tv_title.setText("日报详情");
                tv_time1.setText("日报日期");
                title1.setText("日报标题");
                content1.setText("日报内容");
                tv_pictures.setText("日报图片");
                break;
            case "1":
                tv_title.setText("周报详情");
                tv_time1.setText("周报日期");
                title1.setText("周报标题");
                content1.setText("周报内容");
                tv_pictures.setText("周报图片");
                break;
            case "2":
                tv_title.setText("月报详情");
                tv_time1.setText("月报日期");
                title1.setText("月报标题");
                content1.setText("月报内容");
                tv_pictures.setText("月报图片");
                break;
            case "3":
                tv_title.setText("季报详情");
                tv_time1.setText("季报日期");
                title1.setText("季报标题");
                content1.setText("季报内容");
                tv_pictures.setText("季报图片");
                break;
            case "4":
                tv_title.setText("年报详情");
                tv_time1.setText("年报日期");
                title1.setText("年报标题");
                content1.setText("年报内容");
                tv_pictures.setText("年报图片");
                break;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_delete:
                // The handler dismisses this progress bar when the delete reply comes back.
                showProgressBar("");
                jobLogdelete();
                break;
            case R.id.tv_edit:
                // Edit is ignored until a details reply has been parsed; the first data record is
                // sent as the Data extra, and request code 100 is matched in onActivityResult.
                if (bean != null)
                    startActivityForResult(new Intent(this, AddLogActivity.class).putExtra("Type", type).putExtra("Data", (Serializable) bean.getData().get(0)), 100);
                break;
        }
    }

    /**
     * Receives the replies to both requests and tells them apart by arg1; a message whose what is
     * not SUCCESS only hides the progress bar.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            cancleProgressBar();
            String ret = (String) msg.obj;
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    // log details loaded
                    case Contants.jobLogdetails:
                        // Only the first data record of the reply is used for every field below.
                        bean = new Gson().fromJson((String) msg.obj, JobLogDetailBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            timevalue.setText(bean.getData().get(0).getJobLog().getTimePeriod());
                            title.setText(bean.getData().get(0).getJobLog().getTitle());
                            content.setText(bean.getData().get(0).getJobLog().getContent());
                            // Because the field is reassigned, the click listener below reads the
                            // newest list through the field rather than a captured copy.
                            FileList = bean.getData().get(0).getJobLog().getImgShowPath();
                            NoScrollGridAdapter adapter = new NoScrollGridAdapter(mContext, FileList);
                            pictures.setAdapter(adapter);
                            pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ShowPicture(FileList.get(position));
                                }
                            });
                            List<JobLogDetailBean.DataBean.JobLogBean.ReportUsersBean> data = bean.getData().get(0).getJobLog().getReportUsers();
                            // Cleared first so a reload after editing does not duplicate
                            // recipients.
                            selectPeople.clear();
                            for (int i = 0; i < data.size(); i++) {
                                // Person gets the user name, avatar path and user id; the other
                                // arguments are passed as empty strings and false.
                                selectPeople.add(new Person(data.get(i).getUserName(), "", data.get(i).getHeadImgPath(), data.get(i).getUserId(), "", false));
                            }
                            peopleAdapter = new PeopleAdapter(LogDetailActivity.this, selectPeople);
                            peopleAdapter.ShowNameOrNo(false);
                            people.setAdapter(peopleAdapter);
                            people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tapping a recipient opens that person's head image path
                                    // through ShowPicture.
                                    ShowPicture(selectPeople.get(position).getHeadImage());
                                }
                            });
                        } else {
                            // A reply whose code is not "200" shows the server's msg and leaves
                            // the fields unchanged.
                            ToastUtils.disPlayShort(LogDetailActivity.this, bean.getMsg());
                        }
                        break;
                    // log deleted
                    case Contants.jobLogdelete:
                        try {
                            // The delete reply is parsed as plain JSON because only returnCode and
                            // msg are read.
                            JSONObject jsonObject = new JSONObject(ret);
                            if (jsonObject.getString("returnCode").equals("200")) {
                                // Result 100 makes LogListlActivity reload from page one after
                                // this screen closes.
                                setResult(100);
                                finish();
                            } else {
                                ToastUtils.disPlayShort(LogDetailActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the screen stays open and shows no
                            // message.
                            e.printStackTrace();
                        }
                        break;
                }

            }
        }
    };

    /**
     * Posts the user's token and the record id; the handler matches the reply by the
     * Contants.jobLogdetails code in arg1.
     */
    private void jobLogdetails() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("id", id);
        postString("http://oa.example:8080/api/jobLog/details", params, handler, Contants.jobLogdetails);
    }

    /**
     * Same parameters as the details request, answered under the Contants.jobLogdelete code.
     */
    private void jobLogdelete() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("id", id);
        postString("http://oa.example:8080/api/jobLog/delete", params, handler, Contants.jobLogdelete);
    }

    /**
     * Shared by the image grid and the avatar grid; the path travels as the picURL extra.
     */
    private void ShowPicture(String path) {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("picURL", path);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // AddLogActivity answers 100 after a change: the result is forwarded so the list
                // also reloads, and the details are fetched again to show the edits.
                if (resultCode == 100) {
                    setResult(100);
                    jobLogdetails();
                }
                break;
        }
    }
}
