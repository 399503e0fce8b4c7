/*
 * Full-screen picture pager. onCreate sets the status bar tint and the layout, then builds one
 * zoomable PhotoView per path up front. Each view loads host() plus the path through Picasso, and
 * the pager opens at the "pos" extra. Subclasses change the layout, the host and the path source
 * through layout(), host() and paths(), and reuse the pager and the page label.
 */
package com.example.oaoffice.task.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.task.bean.TaskDetailBean;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.AnnouncementDetailBean;

import it.sephiroth.android.library.picasso.Picasso;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the pictures of a task ("taskDetailBean"), of an announcement
 * ("announcementDetailBean") or of an execution record ("records", comma-separated paths), opening
 * at "pos".
 */
public class ShowPictureActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewpager;
    private TextView tv_page;
    private TextView tv_back;
    /**
     * Filled once in onCreate and owned by the pager adapter, which adds and removes these same
     * view objects instead of creating new ones.
     */
    private List<PhotoView> imgList = new ArrayList<PhotoView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting applies only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        // Must run before initViews, whose findViewById calls need the layout. A subclass layout
        // must contain tv_back, tv_page and viewpager.
        setContentView(layout());
        // Every picture is created and requested at once, not as pages come into view.
        for (String path : paths()) {
            PhotoView photoView = new PhotoView(this);
            // Zoom is capped at 3x.
            photoView.setMaxScale(3);
            // The path is appended to host() as is, so paths must be relative to it. The app icon
            // shows while loading and on failure.
            Picasso.with(this).load(host() + path).placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon).into(photoView);
            imgList.add(photoView);
        }
        // Defaults to the first page when "pos" is absent.
        initViews(getIntent().getIntExtra("pos", 0));
    }

    protected int layout() {
        return R.layout.activity_show_picture;
    }

    /** The address the pictures' paths are relative to. */
    protected String host() {
        return "http://api.oa-server.example/";
    }

    /**
     * Sources are checked in order: task, then announcement, then records, so exactly one of the
     * three extras must be present. split drops trailing empty pieces, so "a.jpg,b.jpg," yields 2
     * paths.
     */
    protected String[] paths() {
        if (getIntent().hasExtra("taskDetailBean")) {
            return ((TaskDetailBean) getIntent().getSerializableExtra("taskDetailBean")).getData().getImgs();
        } else if (getIntent().hasExtra("announcementDetailBean")) {
            return ((AnnouncementDetailBean) getIntent().getSerializableExtra("announcementDetailBean")).getData().getAnnouncement().getImgPath().split(",");
        }
        return getIntent().getStringExtra("records").split(",");
    }

    private void initViews(int pos) {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_page = (TextView) findViewById(R.id.tv_page);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_back.setOnClickListener(this);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself, so identity is the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a PhotoView kept in imgList, so destroyItem must remove the same
                // object before it can be added again.
                container.addView(imgList.get(position), 0);
                return imgList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imgList.get(position));
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: page index 2 of 5 shows "3/5".
                tv_page.setText((position + 1) + "/" + imgList.size());
            }
        });
        viewpager.setCurrentItem(pos);
        // The label is set here as well, because no page selection is reported when pos is already
        // the current page, as with pos 0. Reading getCurrentItem also reflects any clamping of an
        // out-of-range pos.
        tv_page.setText((viewpager.getCurrentItem() + 1) + "/" + imgList.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
            // No enter animation; the closing screen fades out.
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, including back after finishing.
        return false;
    }
}
