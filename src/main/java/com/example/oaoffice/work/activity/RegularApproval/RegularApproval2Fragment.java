/*
 * Shows a paged, filterable list of approval records for the logged-in user inside a
 * swipe-to-refresh list. Every fetch goes through approvallist. It posts the current page number,
 * the status filter from the tabs, the search text and the shared query criteria in
 * RegularApprovalActivity.Request. The reply comes back to the handler, which parses it and
 * appends the rows to the list shared with the adapter. Pull-to-refresh, a tab change, any edit of
 * the search box and a return from the form page all clear the list and reset to page one, while
 * load-more only advances the page.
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
import com.example.oaoffice.work.adapter.RegularApproval2Adapter;
import com.example.oaoffice.work.bean.RegularApproval2Bean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegularApproval2Fragment extends BaseFragment
{
    private MyTab mytab;
    /**
     * Current page number sent as "ye". It starts at 1, is reset to 1 on every refresh and goes up
     * by one on each load-more.
     */
    private int ye=1;
    private final LatestReplies replies=new LatestReplies();
    /**
     * Status filter sent as "result"; "0" matches the first tab, which starts selected.
     */
    private String Result="0";
    private EditText edt_search;
    private BaseSwipeRefreshLayout bs_refresh;
    private RegularApproval2Adapter adapter;
    /**
     * The same list object is handed to the adapter, so rows are changed here in place and each
     * change is followed by notifyDataSetChanged rather than a new list.
     */
    private List<RegularApproval2Bean.DataBean.ListBean> item=new ArrayList<>();
    SwipeRefreshLayout.OnRefreshListener refreshlistener=new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            Refresh();
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener=new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad()
        {
            // Load-more asks for the next page; if that page comes back empty, the handler steps
            // ye back down.
            showProgressBar(getActivity(),"");
            ye +=1;
            approvallist();
        }
    };
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Both indicators are cleared on every message, whatever its outcome, so a non-200
            // reply does not leave them spinning.
            cancleProgressBar();
            bs_refresh.setRefreshing(false);
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.approvallist:
                            // Assumes data holds at least one element; the rows are in the list of
                            // its first element.
                            RegularApproval2Bean bean= new Gson().fromJson((String)msg.obj,RegularApproval2Bean.class);
                            if (bean.getReturnCode()==200)
                            {
                                // An empty page after the first means there is nothing more to
                                // load. Undoing the increment keeps ye on the last page that had
                                // rows: an empty page 3 drops ye to 2, so the next load-more asks
                                // for page 3 again. An empty page one leaves the list empty and
                                // the no_data view is shown.
                                if (bean.getData().get(0).getList().size()==0&&ye!=1)
                                {
                                    ye -= 1;
                                }
                                // Rows are appended, not replaced, so any caller wanting a fresh
                                // list must clear item first, as Refresh does.
                                item.addAll(bean.getData().get(0).getList());
                                adapter.notifyDataSetChanged();
                            }else
                            {
                                ToastUtils.disPlayShort(getActivity(),bean.getMsg());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.regularapprovalfragment,null);
        // Views, listeners and the adapter must exist before the first request, because
        // approvallist reads the search box and the handler updates the adapter.
        intView(root);
        approvallist();
        return root;
    }
    private void intView(View view)
    {
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        bs_refresh=(BaseSwipeRefreshLayout)view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        bs_refresh.setOnLoadListener(loadlistener);
        ListView lsv=(ListView)view.findViewById(R.id.lsv);
        lsv.setEmptyView(view.findViewById(R.id.no_data));
        mytab=(MyTab)view.findViewById(R.id.mytab);
        List<MyTab.Item> list=new ArrayList<>();
        // Tab positions 0, 1 and 2 map to filter values "0", "1" and "2" in the listener below.
        list.add(new MyTab.Item("全部",true));
        list.add(new MyTab.Item("待审批",false));
        list.add(new MyTab.Item("已审批",false));
        mytab.setSelectcolor(R.color.blue,R.color.hint_color);
        mytab.AddItem(list);
        mytab.setItemselect(new MyTab.ItemSelectListen()
        {
            @Override
            public void OnItemSelectListen(int i)
            {
                switch (i) {
                    case 0:
                        Result="0";
                        break;
                    case 1:
                        Result="1";
                        break;
                    case 2:
                        Result="2";
                        break;

                }
                // A tab change follows the same reset steps as Refresh but shows no progress bar.
                replies.next();
                ye=1;
                item.clear();
                adapter.notifyDataSetChanged();
                approvallist();
            }
        });
        adapter=new RegularApproval2Adapter(getActivity(),item);
        lsv.setAdapter(adapter);
        adapter.setButtonclick(new RegularApproval2Adapter.ButtonClick()
        {
            @Override
            public void OnButtonClick(String type, int item1)
            {
                switch (type) {
                    case "1":
                        startActivity(new Intent(getActivity(),ReWebActivity.class).putExtra("Url","http://oa.example:8080//approveProcess/apply/process-status2.html"+"?id="+item.get(item1).getApplyId()+"&flowId="+item.get(item1).getFlowId()+"&userId="+MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()+"&companyId="+MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()).putExtra("title","流程"));
                        break;
                    case "2":
                        // Request code 99 makes onActivityResult reload the list when the form
                        // page returns, so the row's new state shows.
                        startActivityForResult(new Intent(getActivity(),ReWebActivity.class).putExtra("Url","http://oa.example:8080//approveProcess/approval/approval-detail-form3.html"+"?id="+item.get(item1).getApplyId()+"&companyId="+MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()+"&userId="+MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()+"&approvalId="+item.get(item1).getApprovalId()).putExtra("title","表单"),99);
                        break;
                }
            }
        });
        edt_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Every change to the search text, including each typed character, starts a new
                // page-one request.
                Refresh();
            }

        });

    }
    /**
     * Resets paging and the list, then fetches page one. The activity also calls this when its
     * radio selection or query criteria change.
     */
    public void Refresh()
    {
        showProgressBar(getActivity(),"");
        replies.next();
        ye=1;
        item.clear();
        adapter.notifyDataSetChanged();
        approvallist();
    }
    private void approvallist()
    {
        Map<String, String> map=new HashMap<>();
        map.put("ye",""+ye);
        map.put("result",Result);
        // Dates and applicant come from the static RegularApprovalActivity.Request fields, so they
        // hold whatever the activity's query screen last set. Company, user and token come from
        // the first entry of the app's stored user info.
        map.put("startDate", RegularApprovalActivity.Request.startTime);
        map.put("stopDate", RegularApprovalActivity.Request.stopTime);
        map.put("applyUserId", RegularApprovalActivity.Request.applyUserId);
        map.put("companyId", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("userId", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("processName",edt_search.getText().toString());
        // The handler is passed through replies.to, and replies.next is called on every reset
        // before a new page-one request.
        postString("http://oa.example:8080/api/flow/approval/list1",map,replies.to(handler),Contants.approvallist);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 99 triggers a refresh whatever resultCode the form page returns.
        if (requestCode==99)
        {
            Refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
