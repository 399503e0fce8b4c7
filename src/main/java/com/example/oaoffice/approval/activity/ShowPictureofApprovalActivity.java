/*
 * Shows a full-screen, swipeable gallery of server images whose relative paths arrive as one
 * comma-separated "imgList" intent extra. onCreate builds one zoomable PhotoView per path up front
 * and starts a Picasso load into each. initViews then hands that prebuilt list to ImgPagerAdapter
 * and jumps to the page given by the "pos" extra. The adapter only attaches and detaches these
 * same instances, so imgList is the single source of pages. The back button and back key both
 * finish with a fade-out.
 */
package com.example.oaoffice.approval.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.task.bean.TaskDetailBean;
import uk.co.senab.photoview.PhotoView;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureofApprovalActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewpager;
    private TextView tv_page;
    /**
     * One PhotoView per path, created once in onCreate; the adapter reuses these instances rather
     * than inflating views, so this list's size is the page count.
     */
    private List<PhotoView> imgList=new ArrayList<PhotoView>();
    /**
     * Starting page index from the "pos" extra, defaulting to 0, applied with setCurrentItem once
     * the adapter is set.
     */
    private int pos=0;
    private TextView tv_back;
    private LinearLayout ll_parent;
    private TaskDetailBean taskDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上透明状态栏
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_img_show);

        String path=getIntent().getStringExtra("imgList");
        pos=getIntent().getIntExtra("pos",0);
        // The "imgList" extra must be present, since a null string would throw here; for example
        // "a.jpg,b.jpg" gives two pages, and a string with no comma gives one.
        String[] img=path.split(",");
        for (int i=0;i<img.length;i++) {
            PhotoView photoView=new PhotoView(this);
            photoView.setZoomable(true);
            photoView.setMaxScale(3);//设置图片最大的缩放范围
            // Each relative path is prefixed with the server base address; the app icon is shown
            // while loading and if the load fails.
            Picasso.with(this).load("http://api.oa-server.example/" + img[i]).placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .into(photoView);
            imgList.add(photoView);
        }
        // Runs only after imgList is filled, because the adapter reads its count from that list.
        initViews();

    }


    private void initViews() {
        tv_back= (TextView) findViewById(R.id.tv_back);
        tv_page = (TextView) findViewById(R.id.tv_page);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back.setOnClickListener(this);
        ll_parent.setOnClickListener(this);

        ImgPagerAdapter imgPagerAdapter=new ImgPagerAdapter();
        viewpager.setAdapter(imgPagerAdapter);
        viewpager.setCurrentItem(pos);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based: position 0 of 3 images shows "1/3". It is refreshed on
                // every scroll callback, not on selection.
                tv_page.setText((position+1)+"/"+imgList.size());

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    class ImgPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Attaches the prebuilt view for this position instead of creating a new one.
            container.addView(imgList.get(position),0);
            return imgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in imgList after removal, so the same instance is added again when
            // the page comes back.
            container.removeView(imgList.get(position));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false even after finishing on the back key.
        return false;
    }

}
