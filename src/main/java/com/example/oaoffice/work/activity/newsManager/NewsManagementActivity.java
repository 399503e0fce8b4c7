/*
 * Lists news page by page, with a search box, pull-to-refresh and load-more, and opens
 * NewsDetailsActivity for a tapped row. newLists is shared by the adapter and every loader.
 * Refresh and search clear it and reset pageNo to 1, load-more raises pageNo, and each successful
 * reply appends its page. Every request goes through newslistNews, which reads pageNo and the
 * search text at the moment it is called.
 */
package com.example.oaoffice.work.activity.newsManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.NewSListAdapter;
import com.example.oaoffice.work.bean.NewsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsManagementActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_search;
    private BaseSwipeRefreshLayout refresh;
    private ListView listView;

    private NewSListAdapter adapter;
    /**
     * A page number that starts at 1 and is sent as pageNo. It is raised by load-more and reset by
     * refresh and search.
     */
    private int pageNo = 1;
    /**
     * Each request's handler is wrapped with replies.to, and each search edit calls replies.next()
     * before it reloads.
     */
    private final LatestReplies replies = new LatestReplies();

    private List<NewsBean.DataBean.ListNewsBean> newLists = new ArrayList<>();
    private BaseSwipeRefreshLayout.OnLoadListener onloadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // Raised before the request because newslistNews reads pageNo. After two loads from a
            // fresh list, page 3 is requested.
            pageNo++;
            showProgressBar("");
            newslistNews();
        }
    };
    private SwipeRefreshLayout.OnRefreshListener onrefreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // Replies are appended and never replace the list, so it is emptied first. The adapter
            // is notified so the stale rows disappear before new data comes.
            pageNo = 1;
            newLists.clear();
            adapter.notifyDataSetChanged();
            newslistNews();
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each text change starts a new first-page search with the current text, clearing the
        // shown list as refresh does.
        @Override
        public void afterTextChanged(Editable s) {
            replies.next();
            pageNo = 1;
            newLists.clear();
            adapter.notifyDataSetChanged();
            newslistNews();
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both the refresh spinner and the progress bar are stopped for every reply, whatever
            // its outcome.
            refresh.setRefreshing(false);
            cancleProgressBar();
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.newslistNews:
                            String result = (String) msg.obj;

                            Gson gson = new Gson();
                            NewsBean bean = gson.fromJson(result, NewsBean.class);
                            if (bean.getCode() == 200) {
                                // Appends this page to what is already shown. An empty page leaves
                                // the list as it was.
                                newLists.addAll(bean.getData().getListNews());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShort(NewsManagementActivity.this, bean.getMsg());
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_news_management);
        intView();
        showProgressBar("");
        newslistNews();
    }

    private void newslistNews() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("pageNo", pageNo + "");
        // The search text is read at send time, and an empty box sends an empty string.
        map.put("searchName", edt_search.getText().toString());
        map.put("timestramp", System.currentTimeMillis() + "");
        postString("http://office.example:8080/api/news/listNews", map, replies.to(handler), Contants.newslistNews);
    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        edt_search = (EditText) findViewById(R.id.edt_search);
        refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        listView = (ListView) findViewById(R.id.listView);

        refresh.setOnLoadListener(onloadlistener);
        refresh.setOnRefreshListener(onrefreshlistener);
        edt_search.addTextChangedListener(watcher);
        adapter = new NewSListAdapter(this, newLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id is passed as a string extra under "id", the key NewsDetailsActivity
                // reads.
                startActivity(new Intent(NewsManagementActivity.this, NewsDetailsActivity.class)
                        .putExtra("id", newLists.get(position).getId() + ""));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
