/*
 * Lists one mail folder, chosen by the "type" extra, as a paged, searchable, date-filtered list
 * backed by newLists. Every reload path (swipe refresh, search edits, date picks, returning from
 * detail, a successful delete) resets pageNo to 1, clears newLists and calls inboxList. inboxList
 * posts the folder's endpoint, and the single handler appends the page or, after a delete, reloads
 * again. Load-more only raises pageNo, so pages accumulate in newLists. Management mode is tracked
 * through the delete button's text and copied into each item's show flag.
 */
package com.example.oaoffice.work.Email.Acitivity;

import android.annotation.SuppressLint;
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
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.Email.Adapter.EmailsListAdapter;
import com.example.oaoffice.work.Email.Bean.EmailsBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailBoxActivity extends BaseActivity implements View.OnClickListener {

    private BaseSwipeRefreshLayout refresh;
    private EmailsListAdapter adapter;
    private ListView listView;
    /**
     * Pages are counted from 1. Page 1 marks a fresh load, and later pages are appended to what is
     * already listed.
     */
    private int pageNo = 1;
    private final LatestReplies replies = new LatestReplies();
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<EmailsBean.DataBean.ListBean> newLists = new ArrayList<>();
    private TextView time1, time2, tv_title, delete;
    private EditText edt_search;
    /**
     * The default "1" (inbox) holds until onCreate reads the extra.
     */
    private String type = "1";
    List<String> select = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.activity_emailbox);
        intView();
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        showProgressBar("");
        inboxList();
    }

    private BaseSwipeRefreshLayout.OnLoadListener onloadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // No reset happens here, so the next page's rows are appended after the existing ones.
            pageNo++;
            showProgressBar("");
            inboxList();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener onrefreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe layout's own indicator shows progress here, which is why no progress bar
            // is opened; the handler turns the indicator off.
            pageNo = 1;
            newLists.clear();
            adapter.notifyDataSetChanged();
            inboxList();
        }
    };

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each text edit restarts from page 1 and sends the current text as the "title"
            // filter.
            pageNo = 1;
            newLists.clear();
            adapter.notifyDataSetChanged();
            inboxList();
        }
    };

    /**
     * Reads the date fields and search text at call time, so callers only need to set pageNo and
     * clear the list first.
     */
    private void inboxList() {
        // next() is called only for a fresh first-page load; appended pages go through the same
        // replies state without advancing it.
        if (pageNo == 1) {
            replies.next();
        }
        Handler latest = replies.to(handler);
        Map<String, String> map = new HashMap<>();
        map.put("ye", pageNo + "");
        // An empty date field is sent as an empty string, which is how a cleared picker removes
        // that bound.
        map.put("startTime", time1.getText().toString());
        map.put("stoptime", time2.getText().toString());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Each case also sets the screen title, so the title follows type on every load. Only the
        // inbox sends "result" -1; trash sends "email" while sent sends "Email". Any type outside
        // "1" to "4" posts nothing.
        switch (type) {
            case "1":
                tv_title.setText("收件箱");
                map.put("result", "-1");
                map.put("title", edt_search.getText().toString());
                postString("http://office-api.example:8080/api/email/inboxList", map, latest, Contants.inboxList);
                break;
            case "2":
                tv_title.setText("草稿箱");
                map.put("title", edt_search.getText().toString());
                postString("http://office-api.example:8080/api/email/draftList", map, latest, Contants.inboxList);
                break;
            case "3":
                tv_title.setText("垃圾箱");
                map.put("title", edt_search.getText().toString());
                map.put("email", MyApp.getInstance().getUserInfoBean().getData().get(0).getEmail());
                postString("http://office-api.example:8080/api/email/trashList", map, latest, Contants.inboxList);
                break;
            case "4":
                tv_title.setText("已发邮件");
                map.put("title", edt_search.getText().toString());
                map.put("Email", MyApp.getInstance().getUserInfoBean().getData().get(0).getEmail());
                postString("http://office-api.example:8080/api/email/sentList", map, latest, Contants.inboxList);
                break;
        }
    }

    private void removebox(EmailsBean.DataBean.ListBean bean) {
        Map<String, String> map = new HashMap<>();
        // Only the one tapped mail's id is sent in "ids".
        map.put("ids", bean.getId() + "");
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        int i = -1;
        // The type string is mapped to an index first. Drafts (1) and sent (3) share the same
        // remove endpoint.
        switch (type) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
            case "4":
                i = 3;
                break;
        }
        switch (i) {
            case 0:
                postString("http://office-api.example:8080/api/email/removeInbox", map, handler, Contants.removeInbox);
                break;
            case 1:
                postString("http://office-api.example:8080/api/email/remove", map, handler, Contants.removeInbox);
                break;
            case 2:
                // Trash mixes received and sent mail: a non-null result marks a received item, so
                // its id goes in inboxIds. The other field gets the literal string "null".
                if (bean.getResult() != null) {
                    map.put("sendIds", "null");
                    map.put("inboxIds", bean.getId() + "");
                } else {
                    map.put("sendIds", bean.getId() + "");
                    map.put("inboxIds", "null");
                }
                postString("http://office-api.example:8080/api/email/delete", map, handler, Contants.removeInbox);
                break;
            case 3:
                postString("http://office-api.example:8080/api/email/remove", map, handler, Contants.removeInbox);
                break;
        }
    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(this);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        edt_search = (EditText) findViewById(R.id.edt_search);
        refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        listView = (ListView) findViewById(R.id.listView);
        refresh.setOnLoadListener(onloadlistener);
        refresh.setOnRefreshListener(onrefreshlistener);
        edt_search.addTextChangedListener(watcher);
        // The adapter receives type as it is at this point, before onCreate reads the extra.
        adapter = new EmailsListAdapter(this, newLists, type);
        listView.setAdapter(adapter);
        // The no_data view is shown whenever newLists is empty, including briefly while a reload
        // is in flight.
        listView.setEmptyView(findViewById(R.id.no_data));
        adapter.setDeletelisten(new EmailsListAdapter.DeleteListen() {
            @Override
            public void OndeleteClicken(final int position) {
                TiShiDialog.show(EmailBoxActivity.this, "确定删除该邮件?", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        showProgressBar("");
                        // The position is resolved only after confirmation, so it indexes newLists
                        // as it is at that moment.
                        removebox(newLists.get(position));
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the folder type and the list item itself, cast to
                // Serializable. Request code 104 ties its return to the reload in
                // onActivityResult.
                startActivityForResult(new Intent(EmailBoxActivity.this, EmailDetailActivity.class).putExtra("type", type).putExtra("email", (Serializable) newLists.get(position)),
                        104);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload ignores resultCode, so backing out of the detail screen also refetches from
        // page 1.
        if (requestCode == 104) {
            pageNo = 1;
            newLists.clear();
            adapter.notifyDataSetChanged();
            inboxList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.time1:
                setTime2(time1, "开始时间");
                break;
            case R.id.time2:
                setTime2(time2, "结束时间");
                break;
            case R.id.delete:
                // The button text doubles as the mode flag: "管理" means normal mode, "删除" means
                // management mode. Each tap flips the text and sets every item's show flag to
                // match.
                if (delete.getText().toString().equals("管理")) {
                    delete.setText("删除");
                    for (int i = 0; i < newLists.size(); i++) {
                        newLists.get(i).setShow(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    delete.setText("管理");
                    select.clear();
                    for (int i = 0; i < newLists.size(); i++) {
                        newLists.get(i).setShow(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both indicators are cleared before the status check, so a failed request also stops
            // the spinner.
            refresh.setRefreshing(false);
            cancleProgressBar();
            String json = (String) msg.obj;
            // arg1 is the request code passed to postString and tells the two reply kinds apart.
            // Non-success messages are dropped after the indicators are cleared.
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.inboxList:
                        EmailsBean bean = new Gson().fromJson(json, EmailsBean.class);
                        if (bean.getCode() == 200) {
                            if (bean.getData().getList().size() > 0) {
                                newLists.addAll(bean.getData().getList());
                            } else {
                                // An empty page undoes the onLoad increment. If page 3 comes back
                                // empty, pageNo returns to 2, so the next load asks for page 3
                                // again.
                                pageNo--;
                            }
                            // Newly appended items start without the mode flag, so the whole list
                            // is re-marked from the button text to keep management mode
                            // consistent.
                            if(delete.getText().toString().equals("删除")){
                                for (int i = 0; i < newLists.size(); i++) {
                                    newLists.get(i).setShow(true);
                                }
                            }else{
                                for (int i = 0; i < newLists.size(); i++) {
                                    newLists.get(i).setShow(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShort(EmailBoxActivity.this, bean.getMessage());
                        }
                        break;
                    case Contants.removeInbox:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The code is read with getString and compared as text "200", unlike
                            // the list reply, which is compared as a number through EmailsBean.
                            if (jsonObject.getString("code").equals("200")) {
                                pageNo = 1;
                                newLists.clear();
                                adapter.notifyDataSetChanged();
                                // After a delete, the list is rebuilt from page 1, so earlier
                                // loaded pages are dropped rather than the single row being
                                // removed.
                                inboxList();
                            } else {
                                ToastUtils.disPlayShort(EmailBoxActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }
    };

    @Override
    public void setTime2(final TextView time, String name) {
        DatePicker picker = new DatePicker(this);
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        // The picker offers ten years either side of the current year.
        picker.setRange(currentYear - 10, currentYear + 10);
        if (!name.equals(""))
            picker.SetTitle(name);
        // Calendar.MONTH counts from 0, so 1 is added to preselect today in the picker's 1-based
        // months.
        picker.setSelectedItem(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The text is stored as year-month-day from the picker's strings, and inboxList
                // sends it as is.
                time.setText(year + "-" + month + "-" + day);
                pageNo = 1;
                newLists.clear();
                adapter.notifyDataSetChanged();
                inboxList();
            }
        });
        picker.setOnCancel(new DatePicker.Cancel() {
            @Override
            public void onCancel() {
                // Cancelling clears this bound and reloads, so cancelling is how the user drops a
                // start or end date.
                time.setText("");
                pageNo = 1;
                newLists.clear();
                adapter.notifyDataSetChanged();
                inboxList();
            }
        });
        picker.show();
    }
}
