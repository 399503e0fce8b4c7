/*
 * Shows the current user's approval applications as a paged list, filtered by a three-way status
 * tab, a search box and the date range held in RegularApprovalActivity.Request. Each fetch posts
 * page number ye to the list endpoint and appends the returned page to item. Tab changes,
 * swipe-refresh, search edits and a successful cancel all reset to page 1 and clear the list
 * first, while pull-up loading fetches the next page. Row buttons open the process or form page in
 * ReWebActivity, or cancel the application after confirmation. Every reply is handled by one
 * Handler.
 */
package com.example.oaoffice.work.activity.RegularApproval;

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
import android.widget.EditText;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.MyTab.MyTab;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.adapter.RegularApproval1Adapter;
import com.example.oaoffice.work.bean.RegularApproval1Bean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularApproval1Fragment extends BaseFragment {
    private BaseSwipeRefreshLayout bs_refresh;
    private MyTab mytab;
    /**
     * 1-based page number sent as ye; the handler rolls it back when a later page comes back
     * empty.
     */
    private int ye = 1;
    /**
     * List requests go through replies.to(handler), and Refresh calls replies.next() before each
     * reload; the cancel request does not go through it.
     */
    private final LatestReplies replies = new LatestReplies();
    /**
     * Empty until a tab is picked, and sent as is in that case.
     */
    private String approveStatus = "";
    private EditText edt_search;

    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private List<RegularApproval1Bean.DataBean.ListBean> item = new ArrayList<>();
    private RegularApproval1Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.regularapprovalfragment, null);
        intView(inflate);
        showProgressBar(getActivity(), "");
        flowlist();
        return inflate;
    }

    private void intView(View inflate) {
        edt_search = (EditText) inflate.findViewById(R.id.edt_search);
        bs_refresh = (BaseSwipeRefreshLayout) inflate.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        bs_refresh.setOnLoadListener(loadlistener);
        ListView lsv = (ListView) inflate.findViewById(R.id.lsv);
        lsv.setEmptyView(inflate.findViewById(R.id.no_data));
        mytab = (MyTab) inflate.findViewById(R.id.mytab);
        List<MyTab.Item> item = new ArrayList<>();
        item.add(new MyTab.Item("全部", true));
        item.add(new MyTab.Item("待审批", false));
        item.add(new MyTab.Item("已审批", false));
        mytab.setSelectcolor(R.color.blue, R.color.hint_color);
        mytab.AddItem(item);
        mytab.setItemselect(new MyTab.ItemSelectListen() {
            @Override
            public void OnItemSelectListen(int Position) {
                // Maps tab position to server status: 0 (all) sends "0", 1 (pending) sends "2",
                // and 2 (approved) sends "1".
                switch (Position) {
                    case 0:
                        approveStatus = "0";
                        break;
                    case 1:
                        approveStatus = "2";
                        break;
                    case 2:
                        approveStatus = "1";
                        break;
                }
                // Same reset as Refresh, except that no progress bar is shown and replies.next()
                // is not called.
                ye = 1;
                RegularApproval1Fragment.this.item.clear();
                adapter.notifyDataSetChanged();
                flowlist();
            }
        });
        adapter = new RegularApproval1Adapter(getActivity(), RegularApproval1Fragment.this.item);
        lsv.setAdapter(adapter);
        adapter.setButtonclick(new RegularApproval1Adapter.ButtonClick() {
            @Override
            public void OnButtonClick(String ButtonType, int Position) {
                switch (ButtonType) {
                    case "1":
                        // Both web pages are addressed by the row's id plus the company id of the
                        // first user-info entry; the status page also needs flowId.
                        startActivity(new Intent(getActivity(), ReWebActivity.class).putExtra("Url", "http://approval.example:8080/" + "/approveProcess/apply/process-status2.html?id=" + RegularApproval1Fragment.this.item.get(Position).getId() + "&flowId=" + RegularApproval1Fragment.this.item.get(Position).getFlowId() + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()).putExtra("title", "流程"));
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), ReWebActivity.class).putExtra("Url", "http://approval.example:8080/" + "/approveProcess/apply/apply-detail-form3.html?id=" + RegularApproval1Fragment.this.item.get(Position).getId() + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()).putExtra("title", "表单"));
                        break;
                    case "3":
                        // applyStatus 4 is treated as already cancelled, so no dialog or request
                        // follows.
                        if (RegularApproval1Fragment.this.item.get(Position).getApplyStatus() == 4) {
                            ToastUtils.disPlayShort(getActivity(), "该订单已取消");
                            return;
                        }
                        TiShiDialog.show(getActivity(), "是否确认取消该审批?", new TiShiDialog.OnConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                                // Reads the row by position at confirm time, from the list as it
                                // is then.
                                approvalcancel(RegularApproval1Fragment.this.item.get(Position).getId());
                            }

                            @Override
                            public void onCancleClick() {

                            }
                        });
                        break;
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

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from page 1, so each keystroke sends a fresh list request.
                Refresh();
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Refresh();
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            // Advances the page before fetching; the handler appends the result and steps ye back
            // if the page is empty.
            showProgressBar(getActivity(), "");
            ye++;
            flowlist();
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, success or not, stops the swipe spinner and the progress bar; only
            // SUCCESS replies are parsed.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.flowlist:
                        RegularApproval1Bean item = new Gson().fromJson((String) msg.obj, RegularApproval1Bean.class);
                        if (item.getReturnCode() == 200) {
                            // An empty page past the first undoes the ye++ from onLoad. For
                            // example, if page 3 is empty, ye goes back to 2, so the next load
                            // asks for page 3 again. An empty first page just leaves the list
                            // empty.
                            if (item.getData().get(0).getList().size() == 0 && ye != 1) {
                                ye--;
                            }
                            RegularApproval1Fragment.this.item.addAll(item.getData().get(0).getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShort(getActivity(), item.getMsg());
                        }
                        break;
                    case Contants.approvalcancel:
                        try {
                            JSONObject js = new JSONObject((String) msg.obj);
                            // returnCode is read as a string here, while the list reply compares
                            // it as a number.
                            if (js.getString("returnCode").equals("200")) {
                                Refresh();
                            } else {
                                ToastUtils.disPlayShort(getActivity(), js.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Full reload: page 1, replies.next(), and the list emptied with the adapter notified before
     * fetching, so the old rows vanish at once.
     */
    public void Refresh() {
        showProgressBar(getActivity(), "");
        ye = 1;
        replies.next();
        item.clear();
        adapter.notifyDataSetChanged();
        flowlist();
    }

    private void flowlist() {
        Map<String, String> request = new HashMap<>();
        // All values are sent as strings. flowId is always empty, and the dates come from the
        // static range shared with RegularApprovalActivity.
        request.put("ye", ye + "");
        request.put("approveStatus", approveStatus);
        request.put("flowId", "");
        request.put("startDate", RegularApprovalActivity.Request.startTime);
        request.put("stopDate", RegularApprovalActivity.Request.stopTime);
        request.put("processName", edt_search.getText().toString());
        request.put("companyId", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        request.put("userId", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://approval.example:8080/api/flow/apply/list1", request, replies.to(handler), Contants.flowlist);
    }

    private void approvalcancel(int Id) {
        showProgressBar(getActivity(), "");
        Map<String, String> request = new HashMap<>();
        request.put("id", Id + "");
        request.put("companyId", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // The reply goes straight to handler, which calls Refresh when returnCode is "200".
        postString("http://approval.example:8080/api/flow/apply/cancel1", request, handler, Contants.approvalcancel);
    }

}
