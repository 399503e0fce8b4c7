/*
 * Loads one news item by the "id" extra and shows its title, author, date and HTML body. onCreate
 * binds the views and posts getNews. The reply reaches handler on the main thread, which parses a
 * NewsDetailBean and passes the news to intData when the code is 200, or shows the server message
 * otherwise. intData wraps the body in an HTML page and renders it with Html.fromHtml and
 * MImageGetter. MImageGetter returns empty drawables at once, and Glide fills them in later before
 * the text is set again.
 */
package com.example.oaoffice.work.activity.newsManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.NewsDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title, createTime, content, createUser;
    /**
     * Takes the reply to getNews and hides the progress bar for every message it gets. It acts
     * only on SUCCESS messages tagged Contants.getNews, and any other what or arg1 value is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.getNews:
                            String result = (String) msg.obj;
                            Gson gson = new Gson();
                            NewsDetailBean bean = gson.fromJson(result, NewsDetailBean.class);
                            // Code 200 means the payload holds the news. Any other code shows the
                            // server message as a toast and leaves every field empty.
                            if (bean.getCode() == 200) {
                                intData(bean.getData().getNews());
                            } else {
                                ToastUtils.disPlayShort(NewsDetailsActivity.this, bean.getMessage());
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * The complete HTML page built from the news body. It is set only when intData sees non-null
     * content.
     */
    private String htmlThree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_news_details);
        intView();
        // With no id extra, no request is sent and the screen stays blank.
        if (getIntent().hasExtra("id")) {
            getNews(getIntent().getStringExtra("id"));
        }
    }

    private void getNews(String id) {
        Map<String, String> map = new HashMap<>();
        // The token comes from the first entry of the logged-in user's data, so that list must be
        // non-empty before this screen opens.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", id);
        postString("http://office.example:8080/api/news/getNews", map, handler, Contants.getNews);
    }

    private void intData(NewsDetailBean.DataBean.NewsBean dataBean) {
        // A null body skips rendering, but the date, title and author below are still filled in.
        if (dataBean.getContent() != null) {
            // Image links in the content carry a relative "../../../" part that has to be dropped
            if (dataBean.getContent().contains("http://203.0.113.10:8081/../../../")) {
                String pre_url = "http://203.0.113.10:8081/../../../";
                // Each match of the prefix is replaced with just the host part, so the rest of the
                // image path follows the host directly.
                String fixedContent = dataBean.getContent().replaceAll(pre_url, "http://203.0.113.10:8081/");
                htmlThree = "<html><head><title></title></head><body>"
                        + fixedContent + "</body></html>";
            } else {
                htmlThree = "<html><head><title></title></head><body>"
                        + dataBean.getContent() + "</body></html>";
            }
            LogUtil.logWrite("html",htmlThree);

            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Two movement methods are set, and LinkMovementMethod, set last, is the one that
            // stays in effect, so links in the body respond to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned spanned = Html.fromHtml(htmlThree);
            content.setText(spanned);
            // This call sets the text that stays. Its img tags are resolved through MImageGetter,
            // and no tag handler is used.
            content.setText(Html.fromHtml(htmlThree, new MImageGetter(content, this), null));
        }
        // Shows the year, 年, the month value, 月 and then the day of the month. A null date gives
        // an empty string, as a null title or author does below.
        createTime.setText(dataBean.getCreateDate() == null ? "" : dataBean.getCreateDate().getYear() + "年" + dataBean.getCreateDate().getMonthValue() + "月" + dataBean.getCreateDate().getDayOfMonth());
        title.setText(dataBean.getTitle() == null ? "" : dataBean.getTitle());
        createUser.setText(dataBean.getCreateUserName() == null ? "" : dataBean.getCreateUserName());

    }

    /**
     * Must run before any reply arrives, since intData writes into these views.
     */
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        createTime = (TextView) findViewById(R.id.createTime);
        content = (TextView) findViewById(R.id.content);
        createUser = (TextView) findViewById(R.id.createUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * An Html.ImageGetter that hands Html.fromHtml a drawable right away and fills it with the
     * bitmap once Glide has loaded it.
     */
    public class MImageGetter implements Html.ImageGetter {
        TextView container;
        Context context;

        public MImageGetter(TextView tv, Context c) {
            context = c;
            container = tv;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned empty so that Html.fromHtml can finish at once. Its bounds stay zero-sized
            // until the bitmap arrives.
            final LevelListDrawable drawable = new LevelListDrawable();

            // The img source goes through RequestManager.rewriteUrl before Glide loads it as a
            // bitmap, and the result arrives in onResourceReady.
            Glide.with(context)
                    .load(RequestManager.rewriteUrl(source))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                //从resource中获取Bitmap对象
                                Bitmap bitmap = resource;
                                BitmapDrawable bd = new BitmapDrawable(bitmap);
                                // The bitmap goes in at level 1, and setting the level to 1 makes
                                // the drawable show it. The bounds take the bitmap's pixel size,
                                // so a 300x200 image gets bounds from 0,0 to 300,200.
                                drawable.addLevel(1, 1, bd);
                                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                drawable.setLevel(1);
                                // invalidate redraws the view, and setting the same text again
                                // makes the TextView rebuild its layout with the drawable's new
                                // size.
                                container.invalidate();
                                //记得重新setText一下
                                container.setText(container.getText());
                            }

                        }
                    });

            return drawable;
        }
    }
}
