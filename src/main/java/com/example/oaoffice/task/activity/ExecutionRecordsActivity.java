/*
 * Shows the execution log of one task as a list and lets the user go on to record a new step.
 * onCreate reads the task number from the intent and posts a GET_TASK_RECORD request for either
 * the executor passed in the intent or the signed-in user. The reply comes back through mHandler,
 * which parses it with Gson and fills ListViewAdapter. Each record row gets a nested GridAdapter
 * for its pictures, and tapping one opens ShowPictureActivity at that index. The perform button
 * first posts GET_TASK_STATUS, and only a return code of "1" opens PerformActivity for the same
 * task number.
 */
package com.example.oaoffice.task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.ExecutionRecordsBean;
import com.example.oaoffice.task.bean.TaskStatusBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.TimeFormat;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 任务-执行日志
 */

public class ExecutionRecordsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept as the activity itself so the handler and the inner adapters can build toasts, intents
     * and adapters without qualifying this.
     */
    private Context context = this;
    private TextView tv_back;
    private TextView tv_perform;
    private NoScrollListview lsv_content;
    private String taskNo;
    private ExecutionRecordsBean executionRecordsBean;
    private TaskStatusBean taskStatusBean;
    private ListViewAdapter listViewAdapter;
    /**
     * Rebuilt on every row bind in ListViewAdapter, so it only holds the picture paths of the row
     * bound last.
     */
    private List<String> imgList;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;

    /**
     * Receives the results of both posted requests. arg1 is compared with the same codes passed to
     * postString, which is how a record reply is told apart from a status reply. The progress
     * indicator is cancelled first in both SUCCESS and FAIL, so it closes even if parsing throws.
     * A parse failure or a null return code is only printed, leaving the screen as it was.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS://请求成功
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson mGson =new Gson();
                    int service = msg.arg1;
                    switch (service) {
                        case Contants.GET_TASK_RECORD:
                            LogUtil.logWrite("zyr~~",result);
                            try{
                                executionRecordsBean = mGson.fromJson(result,ExecutionRecordsBean.class);
                                // For "1", an empty data list shows the no-data panel and still
                                // sets an empty adapter, which clears any rows from an earlier
                                // load. "-3" shows the panel without touching the list, and any
                                // other code only toasts the server message.
                                if(executionRecordsBean.getReturnCode().equals("1")){
                                    if(executionRecordsBean.getData().size()==0){
                                        ll_nodata.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_nodata.setVisibility(View.GONE);
                                    }
                                    listViewAdapter = new ListViewAdapter(context,executionRecordsBean.getData());
                                    lsv_content.setAdapter(listViewAdapter);
                                }else if(executionRecordsBean.getReturnCode().equals("-3")){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                }else{
                                    ToastUtils.disPlayShortCenter(context,executionRecordsBean.getMsg());
                                }
                            }catch (Exception e){e.printStackTrace();}
                            break;
                        case Contants.GET_TASK_STATUS:
                            LogUtil.logWrite("zyr~~taskStauts=",result);
                            try{
                                taskStatusBean = mGson.fromJson(result,TaskStatusBean.class);
                                if(taskStatusBean.getReturnCode().equals("1")){
                                    startActivity(new Intent(ExecutionRecordsActivity.this,PerformActivity.class)
                                            .putExtra("taskNo",taskNo));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                }else if(taskStatusBean.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0,android.R.anim.fade_out);
                                }else{
                                    ToastUtils.disPlayShortCenter(ExecutionRecordsActivity.this,taskStatusBean.getMsg());
                                }
                            }catch (Exception e){e.printStackTrace();}
                            break;
                    }
                    break;
                case FAIL://请求失败
                    cancleProgressBar();
                    break;
            }
        }
    };
    private List<Integer> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent and tinted blue; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }

        setContentView(R.layout.activity_execution_records);
        initViews();
        // Read after initViews but before the first request, since getTaskRecord sends it as
        // TaskNo.
        taskNo = getIntent().getStringExtra("taskNo");

        // An ExecutorUserID extra selects whose records are listed; without it, the first entry of
        // the signed-in user's data is used. Either way, the request's own UserID is the signed-in
        // user.
        if(getIntent().hasExtra("ExecutorUserID")){
            getTaskRecord(taskNo,getIntent().getStringExtra("ExecutorUserID"));
        }else {
            getTaskRecord(taskNo, MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        }
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_perform = (TextView) findViewById(R.id.tv_perform);
        lsv_content = (NoScrollListview) findViewById(R.id.lsv_content);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

        tv_perform.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;

            case R.id.tv_perform:
                getTaskStatus(taskNo);
                break;
            // Reload repeats the same executor choice as onCreate.
            case R.id.tv_reLoad:
                if(getIntent().hasExtra("ExecutorUserID")){
                    getTaskRecord(taskNo,getIntent().getStringExtra("ExecutorUserID"));
                }else {
                    getTaskRecord(taskNo, MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
                }
                break;
        }
    }

    /**
     * Sends the signed-in user's company, user, token and role together with the task and
     * executor; the role is turned into a string by concatenation. The progress indicator shown
     * here is closed by mHandler.
     */
    private void getTaskRecord(String taskNo, String userID) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("TaskNo",taskNo);
        params.put("ExecutorUserID", userID);//执行人ID
        LogUtil.logWrite("zyr~~",params.toString());
        postString("http://api.office-app.example/Task/GetTaskRecord", params, mHandler, Contants.GET_TASK_RECORD);
    }

    /**
     * Same identity fields as getTaskRecord but without an executor; mHandler uses the reply to
     * decide whether PerformActivity opens.
     */
    private void getTaskStatus(String taskNo) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        params.put("TaskNo",taskNo);
        LogUtil.logWrite("zyr~~",params.toString());
        postString("http://api.office-app.example/Task/GetTaskStatus", params, mHandler, Contants.GET_TASK_STATUS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a fade instead of the default transition. False is returned for every
        // key, so no key is reported as consumed.
        if( keyCode == KeyEvent.KEYCODE_BACK ){
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * Binds one ExecutionRecordsBean.Data per row from the list handed over by mHandler.
     */
    class ListViewAdapter extends MyBaseAdapter{

        public ListViewAdapter(Context context, List mList) {
            super(context, mList);
        }

        @Override
        public int itemLayoutRes() {
            return R.layout.item_listview_recoid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView tv_executor = holder.obtainView(convertView, R.id.tv_executor);
            TextView tv_time = holder.obtainView(convertView, R.id.tv_time);
            LinearLayout ll_img = holder.obtainView(convertView, R.id.ll_img);
            TextView tv_percentage = holder.obtainView(convertView, R.id.tv_percentage);
            TextView tv_content = holder.obtainView(convertView, R.id.tv_content);
            ProgressBar tv_probar = holder.obtainView(convertView, R.id.tv_probar);
            NoScrollGridView grd_pic = holder.obtainView(convertView,R.id.grd_pic);

            try{
                final ExecutionRecordsBean.Data item = (ExecutionRecordsBean.Data) getItem(position);
                tv_executor.setText(item.getUserName());
                // The creation date is formatted by TimeFormat.GetYMDHm. The percentage is shown
                // as text unchanged, while the progress bar gets it cast to int, which drops any
                // fraction, so 37.5 would read "37.5%" with a bar at 37.
                tv_time.setText(TimeFormat.GetYMDHm(item.getCreateDate()));
                tv_percentage.setText(item.getPercentage()+"%");
                tv_probar.setProgress((int)item.getPercentage());
                tv_content.setText(item.getContent());

                // The comma-separated paths become one entry each, so "a.jpg,b.jpg" gives two
                // pictures. A null path string throws here, and the catch hides the grid.
                String[] strings = item.getImgPaths().split(",");
                imgList = new ArrayList<>();
                for (int i = 0;i < strings.length; i++){
                    imgList.add(strings[i]);
                }

                // The grid is shown unless the split produced no elements.
                if(!imgList.toString().equals("[]")) {
                    grd_pic.setVisibility(View.VISIBLE);
                    GridAdapter gridAdapter = new GridAdapter(context,imgList);
                    grd_pic.setAdapter(gridAdapter);
                    grd_pic.setSelector(new ColorDrawable(0));//设置GridView点击时的颜色（透明）
                    // The tap passes on the full comma-separated string plus the tapped index, so
                    // the picture screen receives every image path of this record and knows which
                    // one was tapped.
                    gridAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                        @Override
                        public void onItemBtnClick(View view, int postion, String extras) {
                            startActivity(new Intent(context,ShowPictureActivity.class).putExtra("records",item.getImgPaths()).putExtra("pos",postion));
                            overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        }
                    });
                }else{
                    grd_pic.setVisibility(View.GONE);
                }
            }catch (Exception e){e.printStackTrace(); grd_pic.setVisibility(View.GONE);}
            // On an exception the picture grid is hidden and the row is returned partly filled,
            // with whatever other values the recycled view already held.
            return convertView;
        }
    }

    /**
     * Binds one picture path per cell and forwards cell taps to the listener set by
     * ListViewAdapter.
     */
    class GridAdapter extends MyBaseAdapter{

        private OnItemBtnClickListener onItemBtnClickListener;

        public GridAdapter(Context context, List mList) {
            super(context, mList);
        }

        @Override
        public int itemLayoutRes() {
            return R.layout.item_grid1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
            final ImageView imgv = holder.obtainView(convertView, R.id.iv_pic);
            String item = (String)getItem(position);
            // Each path is appended to the server base address and loaded at most 500 by 500,
            // centre-cropped and never enlarged, then passed through BlurTransformation. The app
            // icon stands in while loading and on error.
            Picasso.with(this.mContext).load("http://api.office-app.example/"+item).resize(500,500).centerCrop()
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .onlyScaleDown()
                    .transform(new BlurTransformation(this.mContext))
                    .into(imgv);

            // A fresh listener is set on every bind, so the captured position matches the cell the
            // view currently shows. Taps are ignored until setOnItemBtnClickListern has been
            // called.
            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemBtnClickListener != null){
                        onItemBtnClickListener.onItemBtnClick(v,position,"");
                    }
                }
            });
            return convertView;
        }

        public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener){
            this.onItemBtnClickListener = onItemBtnClickListener;
        }

    }
}
