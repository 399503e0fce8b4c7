/*
 * Work-log home screen: shows the signed-in user's avatar, name and job-log count, and a grid of
 * the five report types. Tapping a grid cell opens LogListlActivity. The add button opens a
 * WorkLoglist popup whose click opens AddLogActivity. In both cases the "Type" extra is the
 * zero-based type index, "0" for day up to "4" for year. The count is fetched by a POST whose
 * reply reaches handler tagged with Contants.myJobCount.
 */
package com.example.oaoffice.work.activity.WorkLog;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.WorkLoglist;
import com.example.oaoffice.work.adapter.LogItemAdapter;
import com.example.oaoffice.work.bean.JobCountBean;
import com.example.oaoffice.work.bean.WorkEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkLogActivity extends BaseActivity implements View.OnClickListener{

    private GridView work_gv;
    private List<WorkEntity> entitys = new ArrayList<>();
    private WorkLoglist workLog;
    /**
     * Popup labels, in the same order as the grid items, so the popup's type index matches the
     * grid position.
     */
    private List<String> list = new ArrayList<>();
    private CircleImageView userImg;
    private View tv_line;
    private TextView UserName,count;
    /**
     * Passes the type from the popup on to AddLogActivity as a string extra.
     */
    WorkLoglist.WorkLogClick worklogclick = new WorkLoglist.WorkLogClick() {
        @Override
        public void WorkLogClick(int type) {
            startActivityForResult(new Intent(WorkLogActivity.this,AddLogActivity.class).putExtra("Type",""+type),100);
        }
    };
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS:
                    String result = (String) msg.obj;

                    // arg1 carries the request tag given to postString, so other requests sharing
                    // this handler can be told apart.
                    switch (msg.arg1)
                    {
                        case Contants.myJobCount:
                            JobCountBean bean = new Gson().fromJson(result, JobCountBean.class);
                            // Only return code "200" shows the count, taken from the first data
                            // element; any other code shows the server message as a toast.
                            if (bean.getReturnCode().equals("200")){
                                count.setText(""+bean.getData().get(0).getCount());
                            }else {
                                ToastUtils.disPlayShort(WorkLogActivity.this,bean.getMsg());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        MyApp.getInstance().addActivity(this);

        setContentView(R.layout.activity_work_log);

        intView();
        myJobCount();
    }

    /**
     * Must run after setContentView. SetItem needs work_gv to be found first.
     */
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        userImg = (CircleImageView) findViewById(R.id.userImg);
        tv_line = findViewById(R.id.tv_line);

        UserName = (TextView) findViewById(R.id.UserName);
        count = (TextView) findViewById(R.id.count);
        work_gv = (GridView)findViewById(R.id.work_gv);
        SetItem();

        list.add("日报");
        list.add("周报");
        list.add("月报");
        list.add("季报");
        list.add("年报");


        // The avatar URL is the server host plus the user's head-image path; the app icon is shown
        // while loading and on error.
        Picasso.with(this)
                .load("http://api.oaoffice.example/"+MyApp.getInstance().getUserInfoBean().getData().get(0).getHeadImgPath())
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .into(userImg);

        UserName.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName());
    }

    /**
     * The order of entries sets the grid positions, which become the Type index for
     * LogListlActivity.
     */
    private void SetItem() {
        entitys.add(new WorkEntity(R.mipmap.daypic,"日报"));
        entitys.add(new WorkEntity(R.mipmap.weekpic,"周报"));
        entitys.add(new WorkEntity(R.mipmap.monthpic,"月报"));
        entitys.add(new WorkEntity(R.mipmap.seasonpic,"季报"));
        entitys.add(new WorkEntity(R.mipmap.yearpic,"年报"));

        work_gv.setAdapter(new LogItemAdapter(entitys, WorkLogActivity.this));
        work_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(WorkLogActivity.this,LogListlActivity.class).putExtra("Type",""+position),100);
            }
        });
    }

//    jobCount
    private void myJobCount() {
        Map<String, String> map = new HashMap<>();
        // Authenticates with the stored user's token; the reply is handled by handler under
        // Contants.myJobCount.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oaoffice.example:8080/api/jobLog/myJobCount", map, handler, Contants.myJobCount);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_add:
                // The popup is built once and reused; the click callback is set again on each
                // show.
                if (workLog == null){
                    workLog = new WorkLoglist(list,WorkLogActivity.this,tv_line);
                }
                workLog.showWindow();
                workLog.SetWorkLogClick(worklogclick);
                break;
        }
    }
}
