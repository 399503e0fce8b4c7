/*
 * Shows the contents of one received-document folder as a searchable, paged list. onCreate takes
 * the folder bean from the FileDetail extra, and every load posts four values to the
 * receiveTypeList endpoint through the shared replies object: the search text, the folder id, the
 * page counter and the user token. The handler adds each page to items, which is the same list the
 * adapter reads, so clearing items and notifying the adapter empties the screen before a fresh
 * load. Pull-to-refresh, text edits and returning from a detail screen start again at page 1.
 * Pull-up loading moves to the next page, and the handler steps back when a page fails or comes
 * back empty.
 */
package com.example.oaoffice.work.Document.Acitivity;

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
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.Document.Adapter.DocumentList1Adapter;
import com.example.oaoffice.work.Document.Bean.DetailBean;
import com.example.oaoffice.work.Document.Bean.DocumentList1Bean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentList1Activity extends BaseActivity implements View.OnClickListener {

    private BaseSwipeRefreshLayout bs_refresh;
    private EditText edt_search;
    private TextView title;
    /**
     * Page counter sent as the ye parameter. It starts at 1 and only the load listener raises it.
     * The handler lowers it again after an empty or failed page, so the same page is asked for
     * next time.
     */
    private int ye = 1;
    private final LatestReplies replies = new LatestReplies();
    private DetailBean.DataBean.ListBean detailbean;
    private DocumentList1Adapter adapter;
    /**
     * Shared with the adapter and the item click listener, so a list position maps straight to the
     * row that was tapped.
     */
    private List<DocumentList1Bean.DataBean.ListBean> items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_document_list);

        intView();

        // Without the FileDetail extra no request is made and the title keeps its layout text.
        if (getIntent().hasExtra("FileDetail")) {
            detailbean = (DetailBean.DataBean.ListBean) getIntent().getSerializableExtra("FileDetail");
            getList();
            this.title.setText(detailbean.getFolderName());
        }
    }


    private void intView() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        title = (TextView) findViewById(R.id.title);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        bs_refresh.setOnLoadListener(loadlistener);
        ListView lsv = (ListView) findViewById(R.id.lsv);
        // The no_data view appears whenever the adapter has no rows, including right after a
        // refresh clears the list.
        lsv.setEmptyView(findViewById(R.id.no_data));
        findViewById(R.id.tv_back).setOnClickListener(this);

        adapter = new DocumentList1Adapter(this, items);
        lsv.setAdapter(adapter);
        edt_search.addTextChangedListener(textwatcher);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen as type 1 with the tapped row's id. Request code 100 is
                // what makes onActivityResult reload the list on return.
                startActivityForResult(new Intent(DocumentList1Activity.this, DocumentDetailActivity.class)
                        .putExtra("type", "1")
                        .putExtra("id", items.get(position).getId() + ""), 100);
            }
        });

    }

    /**
     * 刷新
     */
    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showProgressBar("");
            Refresh();
        }
    };
    /**
     * 加载
     */
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressBar("");
            // The page is raised before the request, so receiveTypeList sends the next page. For
            // example, page 2 becomes 3, and an empty reply brings it back to 2.
            ye++;
            getList();
        }
    };

    /**
     * 文本框监听
     */
    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit restarts from page 1 with the current text as fileName.
            Refresh();
        }
    };


    private void Refresh() {
        // The page is reset, replies.next() is called and the rows are cleared before getList, so
        // the new request starts on page 1 with an empty list.
        ye = 1;
        replies.next();
        items.clear();
        adapter.notifyDataSetChanged();
        getList();
    }

    private void getList() {
        receiveTypeList();
    }


    /**
     * 收文文件夹列表
     */
    private void receiveTypeList() {
        Map<String, String> params = new HashMap<>();
        params.put("fileName", edt_search.getText().toString());
        params.put("typeId", detailbean.getId() + "");
        params.put("ye", ye + "");
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/official/receiveTypeList", params, replies.to(handler), Contants.receiveTypeDetail);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress bar and refresh spinner are cleared before the success check, so they
            // stop even when the request does not succeed.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            String result = (String) msg.obj;
            if (msg.what == SUCCESS) {
                DocumentList1Bean bean;
                switch (msg.arg1) {
                    // Matches the tag this class passes as the last argument of postString.
                    case Contants.receiveTypeDetail:
                        bean = new Gson().fromJson(result, DocumentList1Bean.class);
                        if (bean.getCode() == 200) {
                            items.addAll(bean.getData().getList());
                            // A successful but empty page undoes the load step. With ye at 3 it
                            // drops back to 2, while page 1 always stays at 1.
                            if (bean.getData().getList().size() == 0 && ye > 1)
                                ye--;
                        } else {
                            // Any code other than 200 also undoes the page step and shows the
                            // server's message.
                            if (ye > 1)
                                ye--;
                            ToastUtils.disPlayShort(DocumentList1Activity.this, bean.getMessage());
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the detail screen reloads from page 1, whatever its resultCode, so the
        // list is fetched again after the detail screen closes.
        if (requestCode == 100) {
            ye = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            getList();
        }
    }
}
