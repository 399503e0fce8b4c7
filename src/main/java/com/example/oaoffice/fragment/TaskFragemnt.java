/*
 * Shows the user's tasks in two tabs, type "0" and type "1", with filtering on the server by
 * status, sort field, sort direction and a search keyword, plus swipe refresh and paged loading.
 * Every load goes through getTaskList, which posts the current filters with mHandler as the reply
 * target. handleMessage then parses the reply, merges it into taskList0 or taskList1 by the
 * current type, rebuilds the adapter and wires the row buttons. The fields type, status, rank,
 * orderby and pageindex are state shared by every request, so each user action sets them and
 * clears the list before asking for page "1". Row taps and row buttons open detail, edit, perform
 * and record screens, and onActivityResult reloads page 1 when those screens return RESULT_OK for
 * a known request code.
 */
package com.example.oaoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.AddTaskActivity;
import com.example.oaoffice.task.activity.ExecutionRecordsActivity;
import com.example.oaoffice.task.activity.PerformActivity;
import com.example.oaoffice.task.activity.StatisticWebViewActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.activity.TotalDetailActivity;
import com.example.oaoffice.task.adapter.TaskIndexAdapter;
import com.example.oaoffice.task.bean.SortBean;
import com.example.oaoffice.task.bean.TaskListBean;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.Mypoplist;
import com.example.oaoffice.work.activity.PayActivity;
import com.example.oaoffice.work.activity.PayDailog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务
 */
public class TaskFragemnt extends BaseFragment implements View.OnClickListener {

    private ListView lsv_task;
    private TextView release;
    private TextView tv_statistical;
    private TextView complete;
    private TextView tv_status;
    private TextView tv_order;
    private TextView tv_time;
    private TextView tv_reLoad;
    private TextView task_add;
    private EditText edt_search;
    private View view;
    private BaseSwipeRefreshLayout bs_refresh;
    /**
     * Rows of the type "0" tab and the type "1" tab. A page-1 reply clears the matching list and
     * later pages append to it, and the item listeners index these lists by adapter position.
     */
    private List<TaskListBean.Data> taskList0 = new ArrayList<>();
    private List<TaskListBean.Data> taskList1 = new ArrayList<>();
    private TaskIndexAdapter taskIndexAdapter;
    private LinearLayout ll_parent;
    private LinearLayout ll_create;
    private LinearLayout ll_order;
    private LinearLayout ll_all;
    private LinearLayout ll_ll;
    private LinearLayout ll_nodata;
    /**
     * Position of the last type "1" row opened for execution from a plain row tap; set in
     * onItemClick.
     */
    private int pos;
    /**
     * Receives both the list replies from getTaskList and the choices from the Mypoplist pop-ups
     * shown in onClick. The no-argument Handler binds to the looper of the thread that constructs
     * the fragment, so these messages are handled there.
     */
    private Handler mHandler = new Handler() {
        // On SUCCESS, msg.arg1 picks the source. Contants.GWT_TASK_LSIT carries the JSON body of a
        // list request in msg.obj. 5 carries a pop-up choice, with the label text in msg.obj and
        // its index in msg.arg2. On FAIL only the progress bar and refresh spinner are reset, so
        // the list keeps what it showed before.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    // The null check covers replies that arrive before initViews has bound the
                    // refresh layout.
                    if (bs_refresh != null) bs_refresh.setRefreshing(false);
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GWT_TASK_LSIT:
                            LogUtil.logWrite("zyr~~task", json);
                            try {
                                JSONObject object = new JSONObject(json);
                                // getString throws when returnCode or msg is missing, which lands
                                // in the catch below and leaves the list untouched.
                                String returnCode = object.getString("returnCode");
                                String showMessage = object.getString("msg");
                                // Parsed before the return-code checks because the -6 branch needs
                                // the size of the returned data.
                                taskListBean = gson.fromJson(json, TaskListBean.class);
                                // -6 keeps the current rows, shows the server message, then
                                // scrolls to count - 1 - returned size; with 20 rows shown and 0
                                // rows returned that is row 19, the last one.
                                if (returnCode.equals("-6")) {
                                    ToastUtils.disPlayShortCenter(getActivity(), showMessage);
                                    if (taskIndexAdapter != null) {
                                        lsv_task.setSelection(taskIndexAdapter.getCount() - 1 - taskListBean.getData().size());
                                    }
                                    return;
                                }
                                // -3 shows the empty-state view and returns before any list is
                                // changed, so the rows already held are kept.
                                if (returnCode.equals("-3")) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // The reply goes to the list of the tab selected now. Page 1
                                // replaces it and higher pages append, so pageindex must still
                                // match the request that produced this reply.
                                if (type.equals("0")) {
                                    if (pageindex == 1) taskList0.clear();
                                    taskList0.addAll(taskListBean.getData());
                                } else {
                                    if (pageindex == 1) taskList1.clear();
                                    taskList1.addAll(taskListBean.getData());
                                }
                                // Only code "1" hides the empty view and rebuilds the adapter; its
                                // third argument is 0 or 1 to match the tab.
                                if (taskListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    if (type.equals("0")) {
                                        // A new adapter is built on every successful reply, over
                                        // the whole list including earlier pages.
                                        taskIndexAdapter = new TaskIndexAdapter(getActivity(), taskList0, 0);
                                    } else {
                                        taskIndexAdapter = new TaskIndexAdapter(getActivity(), taskList1, 1);
                                    }
                                    // The first visible row and its top offset are read before
                                    // setAdapter, because setting a new adapter moves the list
                                    // back to its first row.
                                    int first = lsv_task.getFirstVisiblePosition();
                                    View top = lsv_task.getChildAt(0);
                                    int offset = top == null ? 0 : top.getTop();
                                    lsv_task.setAdapter(taskIndexAdapter);
                                    lsv_task.scrollTo(scrolledX, scrolledY);
                                    // For pages after the first the old view is restored. With
                                    // first = 12 and offset = -30, row 12 is placed with its top
                                    // 30 px above the list's top edge, so the appended rows load
                                    // below without a jump.
                                    if (pageindex > 1) lsv_task.setSelectionFromTop(first, offset);
                                    LogUtil.logWrite("zyr~~","position:"+position);
                                    // The row-button listener is attached to each newly built
                                    // adapter.
                                    taskIndexAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        // clickKey is the button label. Every branch passes the
                                        // row's taskNo and picks a request code that decides what
                                        // onActivityResult does: 200, 300 and 400 reload page 1 on
                                        // RESULT_OK, while 0 only restores the scroll offsets.
                                        @Override
                                        public void onItemBtnClick(View view, int position, String clickKey) {
                                            closeInput();
                                            switch (clickKey) {
                                                case "执行":
                                                    // 执行 reads the row from taskList1, the type "1"
                                                    // list; request 300 reloads the list when
                                                    // PerformActivity returns RESULT_OK.
                                                    startActivityForResult(new Intent(getActivity(), PerformActivity.class).putExtra
                                                                    ("taskNo", taskList1.get(position).getTaskNo()),
                                                            300);
                                                    getActivity().overridePendingTransition(R
                                                            .anim.activity_in, android.R
                                                            .anim.fade_out);
                                                    break;
                                                case "查看":
                                                case "编辑":
                                                    // On the type "1" tab, 查看 and 编辑 both open
                                                    // TaskDetailActivity with type "0" and from "1",
                                                    // using request 0, so returning does not reload.
                                                    if (type.equals("1")) {
                                                        startActivityForResult(new Intent(getActivity(), TaskDetailActivity.class)
                                                                        .putExtra("taskNo", taskList1.get(position).getTaskNo
                                                                                ()).putExtra
                                                                        ("type",
                                                                                "0").putExtra
                                                                        ("from", "1"),
                                                                0);
                                                        getActivity().overridePendingTransition(R
                                                                .anim.activity_in, android.R
                                                                .anim.fade_out);
                                                        return;
                                                    } else {

                                                        // Status -2 is the value the status filter sends for
                                                        // 已取消. Such a row opens TaskDetailActivity with type
                                                        // "0" whichever button was pressed, and returns
                                                        // before the edit branch.
                                                        if (taskList0.get(position).getStatus() ==
                                                                -2) {
                                                            startActivityForResult(new Intent
                                                                            (getActivity(),
                                                                                    TaskDetailActivity
                                                                                            .class)
                                                                            .putExtra("taskNo",
                                                                                    taskList0
                                                                                            .get(position)
                                                                                            .getTaskNo()).putExtra("type", "0")
                                                                            .putExtra("from", "0"),
                                                                    0);
                                                            getActivity().overridePendingTransition(R
                                                                    .anim.activity_in, android.R
                                                                    .anim.fade_out);
                                                            return;
                                                        }
                                                        // 编辑 opens AddTaskActivity in edit mode for the task
                                                        // and 查看 opens its detail. Both use request 400, so
                                                        // a RESULT_OK return reloads page 1.
                                                        if (clickKey.equals("编辑")) {
                                                            startActivityForResult(new Intent
                                                                            (getActivity(),
                                                                            AddTaskActivity.class)
                                                                            .putExtra("taskNo", taskList0.get(position).getTaskNo())
                                                                            .putExtra("from",
                                                                                    "0").putExtra
                                                                            ("edit", "edit"), 400);
                                                        } else {
                                                            startActivityForResult(new Intent(getActivity(), TaskDetailActivity.class)
                                                                            .putExtra("taskNo",
                                                                                    taskList0.get(position).getTaskNo()).putExtra("from",
                                                                                    "0"),
                                                                    400);
                                                        }


                                                        getActivity().overridePendingTransition(R
                                                                .anim.activity_in, android.R
                                                                .anim.fade_out);

                                                    }

                                                    break;
                                                case "总详情":
                                                    // 总详情 passes the tab type to TotalDetailActivity;
                                                    // only the type "0" path uses request 200, which
                                                    // reloads on RESULT_OK.
                                                    if (type.equals("0")) {
                                                        startActivityForResult(new Intent(getActivity(), TotalDetailActivity.class).putExtra
                                                                        ("type",
                                                                                "0")
                                                                .putExtra("taskNo", taskList0
                                                                        .get(position)
                                                                        .getTaskNo()),
                                                                200);
                                                        getActivity().overridePendingTransition(R
                                                                .anim.activity_in, android.R
                                                                .anim.fade_out);
                                                    } else {
                                                        startActivityForResult(new Intent(getActivity(), TotalDetailActivity.class).putExtra
                                                                ("type", "1")
                                                                .putExtra("taskNo", taskList1
                                                                        .get(position)
                                                                        .getTaskNo()),
                                                                0);
                                                        getActivity().overridePendingTransition(R
                                                                .anim.activity_in, android.R
                                                                .anim.fade_out);
                                                    }
                                                    break;
                                                // 执行记录 uses request 0, so returning only restores
                                                // the scroll offsets.
                                                case "执行记录":
                                                    startActivityForResult(new Intent(getActivity(),ExecutionRecordsActivity.class).putExtra
                                                            ("taskNo",taskList1.get(position).getTaskNo()),0);
                                                    getActivity().overridePendingTransition(R
                                                            .anim.activity_in,android.R.anim.fade_out);
                                            }

                                        }
                                    });
                                } else if (taskListBean.getReturnCode().equals("-3")) {
                                    if (type.equals("0")) {
                                        taskIndexAdapter = new TaskIndexAdapter(getActivity(), taskList0, 0);
                                    } else {
                                        taskIndexAdapter = new TaskIndexAdapter(getActivity(), taskList1, 1);
                                    }
                                    lsv_task.setAdapter(taskIndexAdapter);
                                    lsv_task.setSelection(taskIndexAdapter.getCount() - 1 - taskListBean.getData().size());
                                } else {
                                    // Any other return code leaves the adapter as it is and shows
                                    // the server's message.
                                    ToastUtils.disPlayShortCenter(getActivity(), taskListBean.getMsg());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // A pop-up choice. The lists are emptied and pageindex reset first so the
                        // new query starts from page 1. clickType, set in onClick when the pop-up
                        // was opened, says which filter the choice belongs to.
                        case 5:
                            LogUtil.logWrite("zyr~", msg.obj + "   " + msg.arg2);
                            String showStr = (String) msg.obj;
                            pageindex = 1;
                            taskList0.clear();
                            taskList1.clear();
                            switch (clickType) {
                                case "create":
                                    // Marks only the chosen index as selected, so the pop-up shows
                                    // a single checked entry the next time it opens; an index
                                    // outside the list marks none.
                                    for (int i = 0; i < sortBeanList1.size(); i++) {
                                        if (i == msg.arg2) sortBeanList1.get(msg.arg2).setIsSelect(true);
                                        else sortBeanList1.get(i).setIsSelect(false);
                                    }
                                    // Maps the label to the Rank value sent to the server: 创建时间 0,
                                    // 开始时间 1, 结束时间 2. A label not listed keeps the previous rank
                                    // but still reloads.
                                    switch (showStr) {
                                        case "创建时间":
                                            rank = "0";
                                            tv_time.setText("创建时间");
                                            break;
                                        case "开始时间":
                                            rank = "1";
                                            tv_time.setText("开始时间");
                                            break;
                                        case "结束时间":
                                            rank = "2";
                                            tv_time.setText("结束时间");
                                            break;
                                    }
                                    // Each choice requests page "1" directly with the updated
                                    // field and the other filters unchanged.
                                    getTaskList(type, status, "1", rank, orderby);
                                    break;
                                case "order":
                                    for (int i = 0; i < sortBeanList2.size(); i++) {
                                        if (i == msg.arg2) sortBeanList2.get(msg.arg2).setIsSelect(true);
                                        else sortBeanList2.get(i).setIsSelect(false);
                                    }
                                    // Orderby is 0 for 顺序 and 1 for 倒序; the field starts at 1.
                                    switch (showStr) {
                                        case "顺序":
                                            orderby = "0";
                                            tv_order.setText("顺序");
                                            break;
                                        case "倒序":
                                            orderby = "1";
                                            tv_order.setText("倒序");
                                            break;
                                    }
                                    getTaskList(type, status, "1", rank, orderby);
                                    break;
                                case "all":
                                    for (int i = 0; i < sortBeanList3.size(); i++) {
                                        if (i == msg.arg2) sortBeanList3.get(msg.arg2).setIsSelect(true);
                                        else sortBeanList3.get(i).setIsSelect(false);
                                    }
                                    LogUtil.logWrite("zyr~", sortBeanList3.toString());
                                    // Status sent for each label: 全部 2, 已完成 1, 未完成 0, 已取消 -2; 2 is
                                    // also the starting value.
                                    switch (showStr) {
                                        case "全部":
                                            status = "2";
                                            tv_status.setText("全部");
                                            break;
                                        case "已完成":
                                            status = "1";
                                            tv_status.setText("已完成");
                                            break;
                                        case "未完成":
                                            tv_status.setText("未完成");
                                            status = "0";
                                            break;
                                        case "已取消":
                                            tv_status.setText("已取消");
                                            status = "-2";
                                            break;
                                    }
                                    getTaskList(type, status, "1", rank, orderby);
                                    break;
                            }
                            break;
                    }
                    break;

                case FAIL:
                    cancleProgressBar();
                    if (bs_refresh != null) bs_refresh.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * Last parsed reply. With an empty search box, onItemClick opens rows only once this is
     * non-null.
     */
    private TaskListBean taskListBean;
    /**
     * Current tab, sent as IsRelease; "0" selects taskList0 and "1" selects taskList1 everywhere
     * in this class.
     */
    private String type = "0";
    private String status = "2";
    /**
     * Page of the last request. 1 means the reply replaces the list, and load-more increments it
     * before requesting.
     */
    private int pageindex = 1;
    private String rank = "0";
    private String orderby = "1";
    /**
     * Last tapped row from onItemClick, reset to 0 on a tab switch and logged after each rebuild.
     */
    int position = 0;
    /**
     * Scroll offsets saved when scrolling stops, reapplied after adapter rebuilds and on return
     * from other screens.
     */
    int scrolledX = 0;
    int scrolledY = 0;
    /**
     * Options and selection flags for the three pop-ups: sort field, sort direction and status.
     * They are filled in setData and updated by the choice handling in handleMessage.
     */
    private List<SortBean> sortBeanList1 = new ArrayList<>();
    private List<SortBean> sortBeanList2 = new ArrayList<>();
    private List<SortBean> sortBeanList3 = new ArrayList<>();
    /**
     * Which pop-up was opened last, "create", "order" or "all"; handleMessage reads it to know
     * which filter a choice changes.
     */
    private String clickType = "";
    /**
     * Alias of the current tab's list, used by row taps while a search keyword is entered.
     */
    private List<TaskListBean.Data> searchList;

    /**
     * Inflates the layout, then runs setData, initViews and setListeners in that order;
     * setListeners attaches to views that initViews looks up, so swapping them would dereference
     * null fields. The lists are cleared so a recreated view starts empty, and no request is sent
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_task, null);
        setData();
        initViews();
        setListeners();
        taskList1.clear();
        taskList0.clear();
        return view;
    }

    /**
     * Each time the fragment becomes visible, unless the logged-out flag is set, both lists are
     * cleared and page 1 is requested. The tab and filters chosen earlier are kept.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!ActivityBroadCastReceive.outLogin) {
            if (isVisibleToUser) {
                pageindex = 1;
                taskList1.clear();
                taskList0.clear();
                getTaskList(type, status, pageindex + "", rank, orderby);
            }
        }
    }

    /**
     * Two separate triggers. A MyApp flag, cleared here so it acts once, reloads page 1 whatever
     * the result code. Then, with RESULT_OK, the lists are cleared whatever the code, and requests
     * 100, 200, 300, 400 and 1000 reload page 1. Any other result only reapplies the saved scroll
     * offsets.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (MyApp.getInstance().isTaskPerform()) {
            MyApp.getInstance().setTaskPerform(false);
            pageindex = 1;
            taskList1.clear();
            taskList0.clear();
            getTaskList(type, status, pageindex + "", rank, orderby);
        }
        if (resultCode == Activity.RESULT_OK) {
            lsv_task.scrollTo(scrolledX, scrolledY);
            pageindex = 1;
            taskList1.clear();
            taskList0.clear();
            if (requestCode == 100 || requestCode == 200) {
                getTaskList(type, status, pageindex + "", rank, orderby);
            } else if (requestCode == 300) {
                getTaskList(type, status, pageindex + "", rank, orderby);
            } else if (requestCode == 400) {
                getTaskList(type, status, pageindex + "", rank, orderby);
            } else if (requestCode == 100 && type.equals("0")) {
                getTaskList(type, status, pageindex + "", rank, orderby);
            } else if (requestCode == 1000) {
                getTaskList(type, status, pageindex + "", rank, orderby);
            }
        }else {
            lsv_task.scrollTo(scrolledX, scrolledY);
        }
    }

    /**
     * Rebuilds the three option lists from scratch with every entry unselected, so calling it
     * again never duplicates entries. The labels must match the cases in handleMessage exactly,
     * since a choice is applied by its text.
     */
    private void setData() {
        sortBeanList1.clear();
        sortBeanList2.clear();
        sortBeanList3.clear();
        sortBeanList1.add(new SortBean("创建时间", false));
        sortBeanList1.add(new SortBean("开始时间", false));
        sortBeanList1.add(new SortBean("结束时间", false));
        sortBeanList2.add(new SortBean("顺序", false));
        sortBeanList2.add(new SortBean("倒序", false));
        sortBeanList3.add(new SortBean("全部", false));
        sortBeanList3.add(new SortBean("已完成", false));
        sortBeanList3.add(new SortBean("未完成", false));
        sortBeanList3.add(new SortBean("已取消", false));
    }

    private void setListeners() {
        bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh clears only the current tab's list and requests page 1.
            @Override
            public void onRefresh() {
                if (type.equals("0")) {
                    if (taskList0 != null) taskList0.clear();
                } else {
                    if (taskList1 != null) taskList1.clear();
                }
                pageindex = 1;
                getTaskList(type, status, "1", rank, orderby);
            }
        });
        bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
            // Load-more increments pageindex before the request so the reply is appended; with
            // pageindex 3 the request asks for page 4.
            @Override
            public void onLoad() {
                //加载更多
                pageindex++;
                getTaskList(type, status, pageindex + "", rank, orderby);
            }
        });

        lsv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Records the tapped position, then opens the row's task from the current tab's list.
            // Rows with status -2 open TaskDetailActivity with type "0" and expect no result.
            // Other type "0" rows open it with from "0". Other type "1" rows open it with from "1"
            // and perform, using request 1000 so a RESULT_OK return reloads page 1.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeInput();
                TaskFragemnt.this.position = position;
                // With an empty search box, a row opens only after a reply has been parsed. With a
                // keyword, the same lists are used through searchList, since the server already
                // filtered them by that keyword.
                if (edt_search.getText().toString().equals("")) {
                    if (taskListBean != null) {
                        if (type.equals("0")) {
                            if (taskList0.get(position).getStatus() == -2) {
                                startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                                        .putExtra("taskNo", taskList0.get(position).getTaskNo())
                                        .putExtra
                                                ("type",
                                                        "0").putExtra
                                        ("from", "0"));
                                return;
                            }
                            startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                                    .putExtra("taskNo", taskList0.get(position).getTaskNo()).putExtra("from", "0"));


                        } else {
                            if (taskList1.get(position).getStatus() == -2) {
                                startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                                        .putExtra("taskNo", taskList1.get(position).getTaskNo())
                                        .putExtra
                                                ("type",
                                                        "0").putExtra
                                        ("from", "1"));
                                return;
                            }

                            startActivityForResult(new Intent(getActivity(), TaskDetailActivity.class)
                                    .putExtra("taskNo", taskList1.get(position).getTaskNo()).putExtra("from", "1").putExtra("perform",
                                            "perform"), 1000);
                            // Remembers the type "1" row opened for execution.
                            TaskFragemnt.this.pos = position;
                        }
                        getActivity().overridePendingTransition(R.anim.activity_in, android
                                .R.anim
                                .fade_out);
                    }
                } else {
                    searchList = type.equals("0") ? taskList0 : taskList1;
                    if (searchList != null) {
                        if (type.equals("0")) {
                            if (searchList.get(position).getStatus() == -2) {
                                startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                                        .putExtra("taskNo", searchList.get(position).getTaskNo
                                                ())
                                        .putExtra
                                                ("type",
                                                        "0").putExtra
                                        ("from", "0"));
                                return;
                            }
                            startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                                    .putExtra("taskNo", searchList.get(position).getTaskNo()).putExtra("from", "0"));
                            getActivity().overridePendingTransition(R.anim.activity_in, android
                                    .R
                                    .anim
                                    .fade_out);
                        } else {
                            if (searchList.get(position).getStatus() == -2) {
                                startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                                        .putExtra("taskNo", searchList.get(position).getTaskNo()).putExtra
                                                ("type",
                                                        "0").putExtra
                                        ("from", "1"));
                                return;
                            }

                            startActivityForResult(new Intent(getActivity(), TaskDetailActivity.class)
                                    .putExtra("taskNo", searchList.get(position).getTaskNo()).putExtra("from", "1").putExtra("perform",
                                            "perform"), 1000);

                            getActivity().overridePendingTransition(R.anim.activity_in, android
                                    .R.anim
                                    .fade_out);
                        }
                    }
                }

            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit, including clearing the box, empties the current tab's list and requests
            // page 1 with the new Keyword. There is no delay, so each keystroke sends its own
            // request.
            @Override
            public void afterTextChanged(Editable s) {

                if (type.equals("0")) {
                    if (taskList0 != null) taskList0.clear();
                } else {
                    if (taskList1 != null) taskList1.clear();
                }
                pageindex = 1;
                getTaskList(type, status, pageindex + "", rank, orderby);

            }
        });
    }

    /**
     * Looks up every view from the inflated layout. It registers this fragment as the click
     * handler for the tabs, pop-up triggers, add, reload, statistics and background views.
     */
    private void initViews() {
        // Pads the header's top by the status bar height so its contents sit below the status bar.
        view.findViewById(R.id.header).setPadding(0, BaseActivity.getStatusBarHeight
                (getActivity()), 0, 0);
        release = (TextView) view.findViewById(R.id.release);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        complete = (TextView) view.findViewById(R.id.complete);
        task_add = (TextView) view.findViewById(R.id.task_add);
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
        ll_create = (LinearLayout) view.findViewById(R.id.ll_create);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        tv_statistical = (TextView) view.findViewById(R.id.tv_statistical);

        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) view.findViewById(R.id.tv_reLoad);
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        lsv_task = (ListView) view.findViewById(R.id.lsv_task);
        lsv_task.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Saves the scroll offsets only once scrolling stops, so the stored values belong to a
            // list at rest.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    scrolledX = lsv_task.getScrollX();
                    scrolledY = lsv_task.getScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });


        complete.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        release.setOnClickListener(this);
        task_add.setOnClickListener(this);
        ll_create.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        tv_statistical.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to the type "1" tab swaps the two tab styles, clears both lists and resets
            // the page before requesting page 1, so rows from the other tab never mix in.
            case R.id.complete:
                position = 0;
                release.setBackgroundResource(R.drawable.fabu2);
                release.setTextColor(getResources().getColor(R.color.white));
                complete.setBackgroundResource(R.drawable.wancheng2);
                complete.setTextColor(getResources().getColor(R.color.titleblue));
                type = "1";
                pageindex = 1;
                taskList0.clear();
                taskList1.clear();
                getTaskList(type, status, "1", rank, orderby);
                break;
            // Each filter opens a Mypoplist over ll_ll with its option list and mHandler.
            // clickType is set first because the choice arrives later as a message and is applied
            // by that value.
            case R.id.ll_all:
                clickType = "all";
                new Mypoplist(sortBeanList3, getActivity(), ll_ll, 2).showWindow(mHandler);
                break;
            case R.id.ll_create:
                clickType = "create";
                new Mypoplist(sortBeanList1, getActivity(), ll_ll, 2).showWindow(mHandler);
                break;
            case R.id.ll_order:
                clickType = "order";
                new Mypoplist(sortBeanList2, getActivity(), ll_ll, 2).showWindow(mHandler);
                break;
            // Tapping the background only hides the keyboard.
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.release:
                release.setBackgroundResource(R.drawable.fabu);
                release.setTextColor(getResources().getColor(R.color.titleblue));
                complete.setBackgroundResource(R.drawable.wancheng);
                complete.setTextColor(getResources().getColor(R.color.white));
                position = 0;
                type = "0";
                pageindex = 1;
                taskList0.clear();
                taskList1.clear();
                getTaskList(type, status, "1", rank, orderby);
                break;
            // Without MainActivity.VerifyPermissions, a payment dialog appears whose confirm opens
            // PayActivity, and no task screen opens. Otherwise AddTaskActivity starts with request
            // 100, which reloads on RESULT_OK.
            case R.id.task_add:
                if (!MainActivity.VerifyPermissions) {
                    PayDailog.show(getActivity(), MainActivity.price, new PayDailog
                            .OnConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            startActivity(new Intent(getActivity(), PayActivity.class));
                        }
                    });
                    return;
                }
                startActivityForResult(new Intent(getActivity(), AddTaskActivity.class), 100);
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim
                        .fade_out);
                break;
            // Reload clears both lists and requests page 1 with the filters unchanged.
            case R.id.tv_reLoad:
                pageindex = 1;
                taskList0.clear();
                taskList1.clear();
                getTaskList(type, status, "1", rank, orderby);
                break;
            // MyApp's type is set to 3 before the statistics screen opens, and from "task3" is
            // passed with it.
            case R.id.tv_statistical:
                MyApp.getInstance().setType(3);
                startActivity(new Intent(getActivity(), StatisticWebViewActivity.class).putExtra
                        ("from", "task3"));
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim
                        .fade_out);
                break;

        }
    }

    /**
     * Builds the request from the first entry of the user's data (company, user and token), the
     * filters passed in, and the current text of edt_search as Keyword, then posts it.
     * handleMessage handles the reply under arg1 Contants.GWT_TASK_LSIT, or as FAIL. Callers pass
     * type as isRelease and clear the target list first when pageIndex is 1. It reads edt_search,
     * so it cannot run before initViews.
     */
    private void getTaskList(String isRelease, String status, String pageIndex, String rank,
                             String orderBy) {
        Map<String, String> map = new HashMap<>();
        // get(0) requires the user info to hold at least one entry.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());

        map.put("IsRelease", isRelease);
        map.put("Keyword", edt_search.getText().toString());
        map.put("Status", status);
        map.put("pageindex", pageIndex);
        map.put("Rank", rank);
        map.put("Orderby", orderBy);
        // the token stays out of the log
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        postString("http://api.office.example/Task/GetTaskList", map, mHandler, Contants.GWT_TASK_LSIT);

    }


}
