/*
 * Shows one expense detail record for viewing, taken from one of two intent extras: "add" carries
 * a ConsumptionBean, while "details" carries an ExpenseAccounDetailsInfoBean.Data1 whose data list
 * is indexed by "pos". initViews fills the type, dates, price and remark from whichever source is
 * present and sets the icon. It also splits the comma-separated image path into a grid, and
 * tapping an image opens ShowPictureofApprovalActivity with the full path string and the tapped
 * index. Grid image loads are paused and resumed with scroll state and cancelled on destroy.
 */
package com.example.oaoffice.approval.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.adapter.GridViewImageAdapter;
import com.example.oaoffice.approval.bean.ConsumptionBean;
import com.example.oaoffice.approval.bean.DataBean;
import com.example.oaoffice.approval.bean.ExpenseAccounDetailsInfoBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批-详细记录信息
 */

public class DetailRecordActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TextView tv_back,tv_type,tv_starttime,tv_endtime,tv_price,tv_note;
    private NoScrollGridView grv_pic;
    /**
     * Set only when the intent has the "add" extra.
     */
    private ConsumptionBean consumptionBean;

    private Context context=this;

    private ImageView iv_icon;
    private GridViewImageAdapter gridViewImageAdapter;
    /**
     * Set only for the "details" extra; pos indexes its data list and defaults to 0.
     */
    private ExpenseAccounDetailsInfoBean.Data1 details;
    private int pos=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_detail_record);
        // When both extras are present, "add" is used, and initViews and the grid click handler
        // follow the same order.
        if (getIntent().hasExtra("add")){
            consumptionBean = (ConsumptionBean) getIntent().getSerializableExtra("add");
        }else if (getIntent().hasExtra("details")){
            details= (ExpenseAccounDetailsInfoBean.Data1) getIntent().getSerializableExtra("details");
            pos=getIntent().getIntExtra("pos",0);
        }
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    //初始化控件
    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_note = (TextView) findViewById(R.id.tv_note);
        grv_pic = (NoScrollGridView) findViewById(R.id.grv_pic);
        grv_pic.setOnScrollListener(this);
        grv_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_back.setOnClickListener(this);

        // All views are filled inside one try, so an exception stops at the failing line and
        // leaves the later views unfilled.
        try {
            String[] imgPaths = null;
            if (getIntent().hasExtra("add")){
                tv_type.setText(consumptionBean.getCostType());
                tv_starttime.setText(consumptionBean.getBeginDate());
                tv_endtime.setText(consumptionBean.getEndDate());
                // In this bean DetailMoney is a String, so it is parsed with Double.parseDouble
                // before going to NumberUtils.getScale with 2. A non-numeric amount throws and
                // skips the remark and images.
                tv_price.setText("￥"+NumberUtils.getScale(Double.parseDouble(consumptionBean.getDetailMoney()),2));
                tv_note.setText(consumptionBean.getRemark());
                // Splitting "a.jpg,b.jpg" gives two paths; a string with no comma gives one.
                imgPaths = consumptionBean.getImgPath().split(",");

                // Each listed cost type maps to its bundled icon; any other type keeps the
                // layout's default image.
                switch (consumptionBean.getCostType()) {
                    case "餐饮":
                        iv_icon.setImageResource(R.drawable.consumption1);
                        break;
                    case "长途":
                        iv_icon.setImageResource(R.drawable.consumption2);
                        break;
                    case "住宿":
                        iv_icon.setImageResource(R.drawable.consumption3);
                        break;
                    case "通讯":
                        iv_icon.setImageResource(R.drawable.consumption4);
                        break;
                    case "补助":
                        iv_icon.setImageResource(R.drawable.consumption5);
                        break;
                    case "采购":
                        iv_icon.setImageResource(R.drawable.consumption6);
                        break;
                    case "交通":
                        iv_icon.setImageResource(R.drawable.consumption7);
                        break;
                    case "医疗":
                        iv_icon.setImageResource(R.drawable.consumption8);
                        break;
                    case "招待":
                        iv_icon.setImageResource(R.drawable.consumption9);
                        break;
                    case "其他":
                        iv_icon.setImageResource(R.drawable.consumption10);
                        break;
                }
            }else if (getIntent().hasExtra("details")){
                // pos must be a valid index into the record's data list, or this lookup throws and
                // the catch leaves every view unfilled.
                DataBean dataBean = details.getData().get(pos);
                LogUtil.logWrite("zyr~~", dataBean.toString());
                // The logo is loaded from the server base joined with LogoPath, centre-cropped to
                // 500x500 without upscaling and blurred. The app icon shows while it loads or if
                // loading fails.
                Picasso.with(context).load("http://api.office.example/" + dataBean.getLogoPath()).resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).onlyScaleDown().transform(new
                        BlurTransformation(context)).into(iv_icon);
                tv_type.setText(dataBean.getCostType());
                tv_starttime.setText(dataBean.getBeginDate());
                tv_endtime.setText(dataBean.getEndDate());
                // Here DetailMoney is passed to getScale directly, with no parsing.
                tv_price.setText("￥"+NumberUtils.getScale(dataBean.getDetailMoney(),2));
                tv_note.setText(dataBean.getRemark());
                imgPaths = dataBean.getImgPath().split(",");
            }
           // If neither extra was given, imgPaths is still null and this access throws into the
           // catch.
           LogUtil.logWrite("zyr~~length=",imgPaths[0]+"");
            // An empty path string splits into a single empty entry, so no grid is set up when
            // there are no images.
            if (imgPaths[0].equals("")){

            }else {
                //图片加载
                List<String> list = new ArrayList<>();
                for (int j = 0; j < imgPaths.length; j++) {
                    list.add(imgPaths[j]);
                }
                gridViewImageAdapter = new GridViewImageAdapter(context, list);
                grv_pic.setAdapter(gridViewImageAdapter);
                grv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        // The viewer gets the whole comma-separated string, re-read from the same
                        // source as above, plus the tapped index.
                        String im="";
                        if (getIntent().hasExtra("add")){
                            im=consumptionBean.getImgPath();
                        }else if (getIntent().hasExtra("details")) {
                            im = details.getData().get(pos).getImgPath();
                        }
                        startActivity(new Intent(context, ShowPictureofApprovalActivity.class).putExtra("imgList",im).putExtra("pos", position1));
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same fade-out as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, reporting the event as not consumed.
        return false;
    }

    /**
     * Pauses Picasso requests tagged "GridViewImageAdapter" while the grid flings and resumes them
     * when it is idle or dragged by touch.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(context);
        switch (scrollState) {
            //当不滚动时
            case SCROLL_STATE_IDLE:
                picasso.resumeTag("GridViewImageAdapter");
                break;
            case SCROLL_STATE_TOUCH_SCROLL://手指触屏拖动
                picasso.resumeTag("GridViewImageAdapter");
                break;
            case SCROLL_STATE_FLING://手指快速滑动时，在离开ListView时的惯性滑动
                picasso.pauseTag("GridViewImageAdapter");
                break;
            default:
                picasso.pauseTag("GridViewImageAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    /**
     * Cancels the tagged requests so none of them deliver into views of the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //通过TAG取消队列中关联了这个TAG的所有requset
        Picasso.with(context).cancelTag("GridViewImageAdapter");
    }
}
