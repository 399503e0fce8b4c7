/*
 * Shows the car-approval templates fetched from the server in a list and hands the one the user
 * picks back to the calling screen. onCreate binds the views and posts the list request. The reply
 * arrives on mHandler, which parses it with Gson and either fills the list from the first data
 * entry or shows the no-data panel. Tapping a row returns that row's title and template id with
 * result code 100 and closes the screen, while the reload button sends the same request again.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.SelectTemplateAdapter;
import com.example.oaoffice.work.bean.CarApprovalTemBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class SelectTemplateActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {


    private Context context = this;
    private TextView tv_back, tv_reLoad;
    private ListView expand_lsv;
    private LinearLayout ll_nodata;
    /**
     * Last parsed reply. The row click listener indexes into it, so it must be the same object
     * whose list built the current adapter.
     */
    private CarApprovalTemBean bean;
    private SelectTemplateAdapter adapter;

    /**
     * Created while the activity is being constructed, so it runs on the main thread's looper and
     * may touch views directly. msg.what tells success from failure, and msg.arg1 is matched
     * against the request constant passed to postString.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                case SUCCESS:
                    // The progress bar is dismissed before parsing, so it goes away even when the
                    // body cannot be read.
                    cancleProgressBar();
                    result = (String) msg.obj;

                    switch (msg.arg1) {
                        case Contants.CarApprovalTemplateList://获取出车模板列表
                            // Malformed JSON is treated as no data: the exception leaves bean
                            // null, and the else branch then shows the empty panel.
                            try {
                                bean = new Gson().fromJson(result, CarApprovalTemBean.class);
                            } catch (Exception e) {
                                bean = null;
                            }
                            // Each check guards the indexing that follows. A code other than
                            // "200", a missing or empty data array, or a null list in the first
                            // entry all take the else branch. Only element 0 of data is ever
                            // shown.
                            if (bean != null && "200".equals(bean.getReturnCode())
                                    && bean.getData() != null && !bean.getData().isEmpty()
                                    && bean.getData().get(0).getList() != null) {
                                ll_nodata.setVisibility(View.GONE);
                                adapter = new SelectTemplateAdapter(SelectTemplateActivity.this, bean.getData().get(0).getList());
                                expand_lsv.setAdapter(adapter);
                            } else {
                                // Clearing the adapter empties any list left over from an earlier
                                // successful load, for example after pressing reload.
                                adapter = null;
                                ll_nodata.setVisibility(View.VISIBLE);
                                Toast.makeText(context, "获取模板失败", Toast.LENGTH_SHORT).show();
                            }
                            expand_lsv.setAdapter(adapter);
                            // i is the row position and indexes the same list the adapter was
                            // built from. The caller must check for result code 100 and then read
                            // the "Name" and "id" extras.
                            expand_lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent = new Intent();
                                    intent.putExtra("Name", bean.getData().get(0).getList().get(i).getTitle());
                                    intent.putExtra("id", bean.getData().get(0).getList().get(i).getTemplateId());
                                    setResult(100, intent);
                                    finish();
                                }
                            });

                            break;
                    }
                    break;
                // A failed post only hides the progress bar, so the list or the no-data panel
                // keeps its previous state.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        //这里的color建议自己写一个，不要使用透明的颜色，否则体验不好
        //例如 <color name="colorPrimaryDark">#00000000</color>

        setContentView(R.layout.activity_select_template);
        initViews();
        // The request is sent after initViews so that ll_nodata and expand_lsv exist when the
        // reply is handled.
        getCarApprovalTemplateList();

        MyApp.getInstance().addActivity(this);

    }

    /**
     * 获取车辆审批模板列表
     */
    private void getCarApprovalTemplateList() {
        showProgressBar("");

        final Map<String, String> map = new HashMap<>();
        // The token comes from the first data entry of the logged-in user's info and is the only
        // parameter this endpoint receives.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        LogUtil.logWrite("zyr~~", map.toString());

        postString("http://oa.example:8080/api/car/template/all", map, mHandler, Contants.CarApprovalTemplateList);
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        expand_lsv = (ListView) findViewById(R.id.expand_lsv);
        expand_lsv.setOnScrollListener(this);
        // A transparent selector hides the default row highlight on press.
        expand_lsv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getCarApprovalTemplateList();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same fade as the back button. Returning false
        // reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * Picasso requests with this tag run while the list is idle or being dragged, and they are
     * paused during a fling so scrolling stays smooth.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        Picasso picasso = Picasso.with(context);
        //静止或手指拖动时加载图片，快速滑动时暂停
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ApprovalTemplateChildAdapter");
        } else {
            picasso.pauseTag("ApprovalTemplateChildAdapter");
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending Picasso requests under the same tag once the activity is gone.
        Picasso.with(context).cancelTag("ApprovalTemplateChildAdapter");
    }
}
