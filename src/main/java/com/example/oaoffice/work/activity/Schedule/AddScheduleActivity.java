/*
 * Edits one calendar schedule: the screen fills its fields from a server record when the intent
 * carries an "ID", or starts empty when it doesn't, then posts the form as a new or edited entry.
 * Each network call ends in the shared handler, which branches on msg.arg1 to fill the form, show
 * a toast, start an image upload or close the screen. FileList holds server file names and ImgUrl
 * holds display URLs, index for index, and each ends in an empty placeholder that the grid shows
 * as the add-photo cell.
 */
package com.example.oaoffice.work.activity.Schedule;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.CustomPicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.JavaPictureAdapter;
import com.example.oaoffice.work.bean.ImagBean;
import com.example.oaoffice.work.bean.ScheduleDetailsBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//新增日程界面
public class AddScheduleActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private EditText Title;
    private EditText content;
    private TextView startTime;
    private TextView endTime;
    private TextView tv_add;
    private TextView tv_time;
    private NoScrollGridView pictures;
    /**
     * Server file names in grid order; on save they are joined into imgPath, so the trailing ""
     * placeholder has to be taken out first and put back afterwards.
     */
    private List<String> FileList = new ArrayList<>();
    /**
     * Display URLs handed to the picture adapter; must stay the same length and order as FileList,
     * because a delete removes one index from both.
     */
    private List<String> ImgUrl = new ArrayList<>();
    private JavaPictureAdapter imgAdapter;
    private List<String> TimeList = new ArrayList<>();
    /**
     * Item the minutes picker highlights when it opens; nothing in this class updates it after a
     * choice.
     */
    private String selectTime = "10分钟";
    /**
     * Semicolon-joined file names, rebuilt on each save click just before scheduleadd() sends
     * them.
     */
    private String imgPath = "";
    /**
     * Empty means add mode; a non-empty value switches the save request to the edit endpoint and
     * is sent as "id".
     */
    private String ID = "";

    private CustomPicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
            }
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_add_schedule);
        intView();
        // The extra's presence picks the mode: with "ID" the labels change and the record is
        // fetched, which fills the form later in the handler.
        if (getIntent().hasExtra("ID")) {
            ID = getIntent().getStringExtra("ID");
            tv_title.setText("日程详情");
            tv_add.setText("保存");
            scheduleDetails(ID);
        } else {
            tv_title.setText("添加日程");
            tv_add.setText("添加");
        }
    }

    //初始化控件
    private void intView() {
        // Builds twelve reminder options, 5 * (i + 1) minutes for i from 0 to 11, so "5分钟" up to
        // "60分钟".
        for (int i = 0; i < 12; i++) {
            TimeList.add(5 * (i + 1) + "分钟");
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Title = (EditText) findViewById(R.id.Title);
        content = (EditText) findViewById(R.id.content);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_add.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        setPic();
    }

    /**
     * Single callback for the photo flow, the upload, the detail fetch and the save; msg.arg1
     * tells which request answered, and msg.obj carries the reply text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message closes the progress bar, including the photo-flow codes -2 and -3,
            // which don't open one.
            cancleProgressBar();
            String result = (String) msg.obj;
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case -2:
                        // For code -2 the message text is used as a local file path and uploaded
                        // straight away.
                        upImage(result);
                        break;
                    case -3:
                        ToastUtils.disPlayShort(AddScheduleActivity.this, msg.obj.toString());
                        break;
                    case Contants.addschedule:
                    case Contants.scheduleedit:
                        try {
                            JSONObject idObj = new JSONObject(result);
                            // A save counts as done only when returnCode is the string "200"; any
                            // other code shows the server's msg and leaves the form open for
                            // another try.
                            if (idObj.getString("returnCode").equals("200")) {
                                // Result code 100 tells the calling screen that a schedule was
                                // stored.
                                setResult(100);
                                finish();
                                ToastUtils.disPlayShort(AddScheduleActivity.this, idObj.getString("msg"));
                            } else {
                                ToastUtils.disPlayShort(AddScheduleActivity.this, idObj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShort(AddScheduleActivity.this, "保存失败");
                        }
                        break;
                    case Contants.scheduledetails:
                        ScheduleDetailsBean details = new Gson().fromJson(result, ScheduleDetailsBean.class);
                        if (details.getReturnCode().equals("200")) {
                            Title.setText(details.getData().get(0).getSchedule().getTitle());
                            content.setText(details.getData().get(0).getSchedule().getContent());
                            startTime.setText(details.getData().get(0).getSchedule().getBeginDate());
                            endTime.setText(details.getData().get(0).getSchedule().getEndDate());
                            tv_time.setText(details.getData().get(0).getSchedule().getEarlyMinutes() + "分钟");
                            // Stored images come back as one string, for example "a.jpg;b.jpg",
                            // which gives two grid entries; the same strings go into both lists.
                            String[] url = details.getData().get(0).getSchedule().getImgPath().split(";");
                            FileList.clear();
                            ImgUrl.clear();
                            // An empty imgPath is skipped because "".split(";") yields one empty
                            // element, which would look like a second placeholder.
                            if (!details.getData().get(0).getSchedule().getImgPath().equals("")) {
                                for (int i = 0; i < url.length; i++) {
                                    FileList.add(url[i]);
                                    ImgUrl.add(url[i]);
                                }
                            }
                            //末尾保留添加照片的占位项
                            FileList.add("");
                            ImgUrl.add("");
                            imgAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShort(AddScheduleActivity.this, details.getMsg());
                        }
                        break;
                    case Contants.PicUpload:
                        ImagBean imagBean = new Gson().fromJson(result, ImagBean.class);
                        if (imagBean.getReturnCode().equals("200")) {
                            // remove("") takes out the first matching element, the placeholder, so
                            // the new image lands before it and the placeholder is re-added last.
                            FileList.remove("");
                            ImgUrl.remove("");
                            FileList.add(imagBean.getData().get(0).getFileName());
                            ImgUrl.add(imagBean.getData().get(0).getImgUrl());
                            FileList.add("");
                            ImgUrl.add("");
                            imgAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.disPlayLong(AddScheduleActivity.this, imagBean.getMsg());
                        }
                        break;
                }
            } else if (msg.arg1 == Contants.addschedule || msg.arg1 == Contants.scheduleedit) {
                ToastUtils.disPlayShort(AddScheduleActivity.this, "保存失败");
            }
        }
    };

    private void setPic() {
        // The placeholder is added before the adapter is built, so the grid always opens with the
        // add-photo cell.
        FileList.add("");
        ImgUrl.add("");
        //第一张图像 添加照片图像
        imgAdapter = new JavaPictureAdapter(this, ImgUrl);
        pictures.setAdapter(imgAdapter);

        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the last cell, the placeholder, opens the photo chooser; taps on
                // real images do nothing here.
                if (position == FileList.size() - 1) {
                    setTakePhotoSettings(AddScheduleActivity.this.findViewById(R.id.view), handler);
                }
            }
        });

        //取消某张照片时
        imgAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View convertView, int position, String from) {
                // Both lists drop the same index, which keeps file names and URLs paired.
                FileList.remove(position);
                ImgUrl.remove(position);
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    //选择时间
    private void selectTime() {
        // A single picker is kept and reconfigured on every open, with the list, title, selection
        // and listener set again each time.
        if (picker == null) {
            picker = new CustomPicker(this);
        }
        picker.SetDate(TimeList);
        picker.SetTitle("日程开始前");
        picker.setSelectedItem(selectTime);
        picker.setOnContentListener(new CustomPicker.OnContentListener() {
            @Override
            public void onContentListener(String content) {
                // The chosen text such as "15分钟" is stored only in tv_time and is parsed back to a
                // number when the form is saved.
                tv_time.setText(content);
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.endTime://选择结束日期
                setTime(endTime, "");
                break;
            case R.id.startTime://选择开始日期
                setTime(startTime, "");
                break;
            case R.id.tv_add:
                //检查必填项
                if (CheckValue(Title) && CheckValue(content) && CheckValue(startTime) && CheckValue(endTime) && CheckValue(tv_time)) {
                    if (FileList.contains("")) {
                        FileList.remove("");
                    }

                    imgPath = "";
                    // Joins with ";" between entries: ["a.jpg","b.jpg"] becomes "a.jpg;b.jpg", and
                    // an empty list leaves imgPath as "".
                    for (int i = 0; i < FileList.size(); i++) {
                        if (i == 0) {
                            imgPath = FileList.get(0);
                        } else {
                            imgPath = imgPath + ";" + FileList.get(i);
                        }
                    }
                    //恢复添加照片的占位项，与ImgUrl保持一致
                    FileList.add("");
                    // Runs after the placeholder is restored, so a failed save leaves the grid
                    // usable for another attempt.
                    scheduleadd();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_time:
                selectTime();
                break;
        }
    }

    //添加或保存日程
    private void scheduleadd() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        // The token comes from the first entry of the logged-in user's data and is sent with every
        // request on this screen.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("title", Title.getText().toString());
        map.put("content", content.getText().toString());
        map.put("beginDate", startTime.getText().toString());
        map.put("endDate", endTime.getText().toString());
        // Strips the unit from the display text, so "15分钟" is sent as "15".
        map.put("earlyMinutes", tv_time.getText().toString().replace("分钟", "").trim());
        map.put("imgPath", imgPath);
        // The same map serves both endpoints; only edit adds the "id" field and tags the reply as
        // scheduleedit.
        if (ID.equals("")) {
            postString("http://oa.example:8080/api/schedule/add", map, handler, Contants.addschedule);
        } else {
            map.put("id", ID);
            postString("http://oa.example:8080/api/schedule/edit", map, handler, Contants.scheduleedit);
        }
    }

    private boolean CheckValue(TextView title) {
        // An empty field shows its own hint text as the warning, so every checked view needs a
        // hint set in the layout.
        if (title.getText().toString().equals("")) {
            ToastUtils.disPlayShort(AddScheduleActivity.this, title.getHint().toString());
            return false;
        } else {
            return true;
        }
    }

    //上传图片
    private void upImage(String imagePath) {
        showProgressBar("");
        // The path from the photo flow is wrapped as a File and sent in the "file" part of the
        // request, along with the token and type parameters.
        File imgfile = new File(imagePath);
        //填写需要上传的参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", "19");
        postFileVolley("http://oa.example:8080/api/file/uploadImg2", handler, "file", imgfile, params, Contants.PicUpload);
    }

    //获取日程详情
    private void scheduleDetails(String id) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", id);
        // The reply is handled under scheduledetails, which reads only the first data entry to
        // fill the form.
        postString("http://oa.example:8080/api/schedule/details", map, handler, Contants.scheduledetails);
    }
}
