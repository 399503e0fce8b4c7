/*
 * Lets the user report progress on one task, identified by the "taskNo" intent extra. It loads the
 * latest completion percentage into a seek bar, collects report text and uploaded picture names,
 * and then submits them. Every request goes out through postString with mHandler. Replies come
 * back with arg1 set to the request code, and the handler dispatches on that code. The picture
 * list is shared by the grid adapter, the upload branch and submit. Its last entry is always the
 * empty add-picture slot, and submit relies on that.
 */
package com.example.oaoffice.task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.adapter.PictureAdapter;
import com.example.oaoffice.task.bean.LastTaskProgressBean;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *执行界面 <br/>
 * ClassName: PerformActivity <br/>
 *
 */
public class PerformActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TextView  histroy,tv_back;                            //汇报记录，返回
    private LinearLayout ll_parent;                     //父布局
    private EditText   tv_content;                       //汇报内容
    private GridView grv_pic;                                //多张图片
    private PictureAdapter pictureAdapter  ;                  //图片适配器 adapter
    private SeekBar seekBar;                         //SeekBar 进度条
    private TextView tv_progress,submit;                       //百分比例，提交按钮
    /**
     * Captures the activity at construction so the handler's toasts and rebuilt adapters can use
     * it without an outer-class reference.
     */
    private Context context = this;                          //上下文
    //上传的图片
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Stays "" only until onCreate replaces it with the intent extra. That extra is null if the
     * caller did not supply "taskNo", and null is then sent as TaskNo.
     */
    private String taskNo = "";              //任务id
    /**
     * Holds the last parsed latest-progress reply. It is only assigned and read inside the
     * GET_TASK_LASTPORGRESS branch of mHandler.
     */
    private LastTaskProgressBean progressBean;     //最新的进度
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏透明的控制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            //设置状态栏的颜色
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);

        }
        setContentView(R.layout.activity_perform);
        // Read after setContentView and before initViews and the progress request, because
        // getTaskLastProgress needs it immediately.
        taskNo = getIntent().getStringExtra("taskNo");
        //初始化视图
        initViews();
        //获取任务最新进度
        getTaskLastProgress(taskNo);
        // Registers with the application object, which keeps its own list of open activities.
        MyApp.getInstance().addActivity(this);       //将自己添加到application

    }

    //初始化试图
    private void initViews() {
        //父布局
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        //历史汇报
        histroy = (TextView) findViewById(R.id.histroy);
        //返回
        tv_back = (TextView) findViewById(R.id.tv_back);
        //汇报内容
        tv_content = (EditText) findViewById(R.id.tv_content);
        //百分比例
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        //提交
        submit = (TextView) findViewById(R.id.submit);
        //图片列表
        grv_pic = (GridView) findViewById(R.id.grv_pic);
        // The activity itself receives scroll events so it can pause and resume Picasso image
        // loads while the grid moves.
        grv_pic.setOnScrollListener(this);                   //设置监听器
        //进度条
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        histroy.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        submit.setOnClickListener(this);
        //图片列表
        imgUrlList = new ArrayList<>();
        // The empty string is the add-picture cell and must stay the last element. Uploads insert
        // new names in front of it, and submit skips the final element when joining names.
        imgUrlList.add("");       //设置默认显示的上传图片
        pictureAdapter = new PictureAdapter(this,imgUrlList);      //布局适配器
        grv_pic.setAdapter(pictureAdapter);
        // Any cell, including ones already showing a picture, opens the photo popup. mHandler is
        // passed along, and its -2 branch takes the chosen file path into upImage.
        grv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置照相弹窗
                setTakePhotoSettings(ll_parent,mHandler);
            }
        });
        //SeekBar 进度的监听事件 进行百分比进度
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is the only copy of the percentage that submit reads, so its "N%"
                // format must match the split in onClick.
                tv_progress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                // Applied right after finish so the closing screen fades out instead of using the
                // default transition.
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.submit:
                // Only an exactly empty report is rejected; whitespace-only text is sent.
                if(tv_content.getText().toString().equals("")){
                    ToastUtils.disPlayShortCenter(PerformActivity.this,"请输入汇报内容");
                    return;
                }
                //拼接一下服务器上返回的上传后的图片
                StringBuilder stringBuilder = new StringBuilder("");
                // Joins every name except the trailing placeholder, with commas between them. For
                // ["a","b",""] the size is 3, i runs 0..1, and i==1 appends "b" without a comma,
                // giving "a,b". For [""] alone the loop never runs and imgs is "".
                for (int i = 0; i < imgUrlList.size()-1; i++) {
                    if(i == imgUrlList.size()-2){
                        stringBuilder.append(imgUrlList.get(i));       //最后一个不加。
                    }else{
                        stringBuilder.append(imgUrlList.get(i)+",");
                    }
                }
                LogUtil.logWrite("zyr~~",stringBuilder.toString()+"  size=");
                // The percentage is recovered from the label text, for example "75%" splits to
                // "75".
                submitTaskProgress(taskNo,tv_content.getText().toString(),stringBuilder.toString(),tv_progress.getText().toString().split("%")[0]);
                break;
            case R.id.histroy:
                // The history screen gets the same taskNo so it can list this task's earlier
                // reports.
                startActivity(new Intent(this,ExecutionRecordsActivity.class).putExtra("taskNo",taskNo));
                overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
                break;
        }
    }
    //上传照片
    private void upImage(String path) {
        //压缩图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats any inSampleSize of 1 or less as 1, so the file is decoded at full
        // resolution.
        options.inSampleSize = 0;        //不缩放
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
        //Base64 编码
        String baseStrPhoto = FileUtils.Bitmap2StrByBase64(bitmap);
        showProgressBar("图片上传中...");
        Map<String,String> map = new HashMap<>();
        map.put("base64str",baseStrPhoto);
        // The reply reaches mHandler with arg1 UP_IMAGE, and that branch inserts the returned file
        // name into imgUrlList.
        postString("http://api.oaoffice.example/Public/UploadImage/UploadImage",map,mHandler,Contants.UP_IMAGE);
    }
    /**
     * 获取任务最新进度
     * @param taskNo 任务编号
     */
    private void getTaskLastProgress(String taskNo) {
        showProgressBar("");
        Map<String,String > map = new HashMap<>();
        // Session values come from the first entry of the logged-in user's data list; this request
        // and submit use the same three fields.
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("TaskNo",taskNo);
        postString("http://api.oaoffice.example/Task/GetTaskLastProgress",map,mHandler,Contants.GET_TASK_LASTPORGRESS);
    }
    /**
     * 提交汇报
     * @param taskNo  任务编号
     * @param content 汇报内容
     * @param imgs   汇报图片
     * @param  percentage 当前完成百分比，例如75%传75
     */
    private void submitTaskProgress(String taskNo,String content,String imgs,String  percentage) {
        showProgressBar("");
        Map<String,String> map = new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("TaskNo",taskNo);
        map.put("content",content);
        map.put("imgs",imgs);
        // Sent as the bare number string, for example "75", without the percent sign.
        map.put("currentPercentage",""+percentage);
        //日志中不输出 token
        Map<String,String> logMap = new HashMap<>(map);
        // The token is removed from a copy, so the real map still carries it to the server while
        // the log omits it.
        logMap.remove("token");
        LogUtil.logWrite("zyr~~",logMap.toString());
        postString("http://api.oaoffice.example/Task/SubmitTaskProgress",map,mHandler,Contants.SUBMIT_TASK_PROGRESS);
    }
    /**
     * Every network reply and photo-popup result lands here on the main thread. msg.what separates
     * FAIL from SUCCESS, and for SUCCESS msg.arg1 names the request or event.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The loading dialog is dismissed before any dispatch, so every message, including the
            // -2 and -3 events, closes it.
            cancleProgressBar();
            switch (what){
                //网络错误或有其他错误
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    String jsonString = (String) msg.obj;
                    int in = msg.arg1;
                    switch (in){
                        case Contants.UP_IMAGE:
                            LogUtil.logWrite("zyr~~image",jsonString);
                            try{
                                Gson gson = new Gson();
                                UpImageBean upImageBean = gson.fromJson(jsonString,UpImageBean.class);
                                // Each reply branch uses the same codes: "1" is success, "-7"
                                // broadcasts "reLogin" and closes this screen, and anything else
                                // shows the server's msg.
                                if (upImageBean.getReturnCode().equals("1")) {
                                    List<String> tempStr = new ArrayList<String>();
                                    //添加一下上传的图片图片
                                    tempStr.addAll(imgUrlList);
                                    imgUrlList.clear();      //先进行清空
                                    // The new name goes first, then the old contents follow. For
                                    // ["a",""] plus upload "b", the list becomes ["b","a",""], so
                                    // the placeholder stays last.
                                    imgUrlList.add(upImageBean.getData().get(0).getFname());           //放上传成功之后的图片
                                    imgUrlList.addAll(tempStr);   //最后添加原有的图片
                                    // A fresh adapter is built over the same list after each
                                    // upload. The delete-button listener is attached only to this
                                    // rebuilt adapter, not to the one created in initViews.
                                    pictureAdapter = new PictureAdapter(context,imgUrlList);      //布局适配器
                                    grv_pic.setAdapter(pictureAdapter);
                                    pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View view, int position,String item) {
                                            //删除
                                            imgUrlList.remove(position);
                                            pictureAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else if(upImageBean.getReturnCode().equals("-7")) {
                                    // Code "-7" asks another receiver to handle re-login via the
                                    // "reLogin" broadcast. The early return skips the outer break,
                                    // which has the same effect here.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                    return;
                                }else{
                                    //请求失败
                                    ToastUtils.disPlayShortCenter(context,upImageBean.getMsg());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context,"图片上传失败");
                            }
                            break;
                        case Contants.SUBMIT_TASK_PROGRESS:
                            LogUtil.logWrite("zyr~~submit",jsonString);
                            try{
                                JSONObject jsonObject = new JSONObject(jsonString);
                                String returnCode = jsonObject.getString("returnCode");
                                String msgg = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    //提交成功
                                    ToastUtils.disPlayShortCenter(context,"提交成功");
                                    //返回成功
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                } else if(returnCode.equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                    return;
                                }else{
                                    //请求失败
                                    ToastUtils.disPlayShortCenter(context,msgg);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context,"提交失败");
                            }
                            break;
                        case Contants.GET_TASK_LASTPORGRESS:
                            LogUtil.logWrite("zyr~~progress",jsonString);
                            try{
                                Gson gson = new Gson();
                                progressBean = gson.fromJson(jsonString,LastTaskProgressBean.class);
                                if (progressBean.getReturnCode().equals("1")) {
                                    // The percentage arrives as a decimal string and is truncated,
                                    // for example "62.5" becomes 62. SeekBar clamps values outside
                                    // 0..max.
                                    seekBar.setProgress((int) Double.parseDouble(progressBean.getData().get(0).getPercentage()));
                                    // setProgress already fires onProgressChanged, which writes
                                    // the same label; this line sets it again from the clamped
                                    // value.
                                    tv_progress.setText(seekBar.getProgress()+"%");
                                } else if(progressBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                    return;
                                }else{
                                    //请求失败
                                    ToastUtils.disPlayShortCenter(context,progressBean.getMsg());
                                }
                            }catch (Exception e){
                                // A parse failure here is only printed. The seek bar keeps its
                                // layout default and no toast is shown.
                                e.printStackTrace();
                            }
                            break;
                        // Here msg.obj is a local file path from the photo popup, not JSON, and it
                        // is handed to upImage for decoding and upload.
                        case -2:
                            upImage(jsonString);         //压缩图片并上传图片
                            break;
                        case -3:
                            // Here msg.obj is plain text to show as a short toast.
                            ToastUtils.disPlayShort(PerformActivity.this,msg.obj.toString());       //返回的Toast提示
                            break;
                    }
                    break;
            }
        }
    } ;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
        }
        // Back closes with the fade animation. False is returned for every key, so no key event is
        // reported as consumed.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(this);
        // Loads continue while idle or while a finger drags the grid, and pause only during a
        // fling. Only requests tagged "JavaPictureAdapter" are affected.
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("JavaPictureAdapter");
        } else {
            picasso.pauseTag("JavaPictureAdapter");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding loads under the same tag so they do not keep running after the
        // screen is destroyed.
        Picasso.with(this).cancelTag("JavaPictureAdapter");
    }
}
