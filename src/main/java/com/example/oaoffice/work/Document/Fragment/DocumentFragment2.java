/*
 * Shows a paged, filterable list of documents from the myList endpoint, built the same way as
 * DocumentFragment1 but with MyListBean records, DocumentAdapter2 and type "2" for the detail
 * screen. onCreateView wires up the tab bar, pull-down refresh and pull-up load, then requests
 * page 1 without first showing a progress bar. Each request carries the search word from the host
 * DocumentActivity, signStatus, the user token and ye. handler appends the returned records, or
 * rolls ye back when a page fails or comes back empty.
 */
package com.example.oaoffice.work.Document.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.MyTab.MyTab;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.work.Document.Acitivity.DocumentActivity;
import com.example.oaoffice.work.Document.Acitivity.DocumentDetailActivity;
import com.example.oaoffice.work.Document.Adapter.DocumentAdapter2;
import com.example.oaoffice.work.Document.Bean.MyListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 我的提交
* */
public class DocumentFragment2 extends BaseFragment {

    /**
     * Filter sent as SignStatus; the tab bar sets it to "-1", "1" or "0" for positions 0, 1 and 2.
     */
    private String signStatus = "-1";
    private MyTab mytab;
    private List<MyListBean.DataBean.ListBean> item = new ArrayList<>();
    private DocumentAdapter2 adapter;
    /**
     * Page value sent as ye; it starts at 1, goes up on pull-up and comes back down when that page
     * yields no records.
     */
    private int ye = 1;
    private final LatestReplies replies = new LatestReplies();
    private BaseSwipeRefreshLayout bs_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same documentfragment1 layout as the first fragment, so it relies on the
        // same bs_refresh, lsv, no_data and mytab ids.
        View view = inflater.inflate(R.layout.documentfragment1, null);
        intView(view);
        myList();
        return view;
    }

    private void intView(View view) {
        bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        bs_refresh.setOnLoadListener(loadlistener);
        ListView lsv = (ListView) view.findViewById(R.id.lsv);
        lsv.setEmptyView(view.findViewById(R.id.no_data));
        mytab = (MyTab) view.findViewById(R.id.mytab);
        List<MyTab.Item> l = new ArrayList<>();
        l.add(new MyTab.Item("全部", true));
        l.add(new MyTab.Item("已签收", false));
        l.add(new MyTab.Item("未签收", false));
        mytab.setSelectcolor(R.color.blue, R.color.hint_color);
        mytab.AddItem(l);
        mytab.setItemselect(new MyTab.ItemSelectListen() {
            @Override
            public void OnItemSelectListen(int position) {
                // A position outside 0 to 2 keeps the previous filter but still refreshes.
                switch (position) {
                    case 0:
                        signStatus = "-1";
                        break;
                    case 1:
                        signStatus = "1";
                        break;
                    case 2:
                        signStatus = "0";
                        break;
                }
                showProgressBar(getActivity(), "");
                Refresh();
            }
        });
        adapter = new DocumentAdapter2(getActivity(), item);
        lsv.setAdapter(adapter);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes type "2", where DocumentFragment1 passes "1", along with the tapped row's
                // id as a string.
                startActivity(new Intent(getActivity(), DocumentDetailActivity.class).putExtra("type", "2").putExtra("id", item.get(position).getId() + ""));
            }
        });
    }

    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Unlike the tab handler and pull-up, this path does not call showProgressBar before
            // refreshing.
            Refresh();
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressBar(getActivity(), "");
            // Incrementing before myList makes the request ask for the next page; handler
            // decrements ye again on a failed or empty reply.
            ye++;
            myList();
        }
    };

    public void Refresh() {
        // Ignored until intView has created the adapter, for example if called before
        // onCreateView.
        if (adapter == null) {
            return;
        }
        ye = 1;
        // replies.next() runs before the new request, and myList sends its reply through
        // replies.to(handler), so the two calls belong together.
        replies.next();
        // The list is emptied and redrawn before the request so that results for the old filter or
        // search do not stay on screen.
        item.clear();
        adapter.notifyDataSetChanged();
        myList();
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loading indicators are stopped for every message before checking whether it
            // succeeded.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.myList:
                            String result = (String) msg.obj;
                            MyListBean entity = new Gson().fromJson(result, MyListBean.class);

                            // Code 200 appends the records, and an empty list past page 1 also
                            // steps ye back. For example, ye 2 becomes 1 so the next pull-up asks
                            // for page 2 again, while an empty list on page 1 leaves ye at 1.
                            if (entity.getCode() == 200) {
                                if (entity.getData().getList().size() == 0) {
                                    if (ye != 1) {
                                        ye--;
                                    }
                                }
                                item.addAll(entity.getData().getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // Other codes add nothing, roll ye back if it is above 1 and show
                                // the server's message.
                                if (ye != 1) {
                                    ye--;
                                }
                                ToastUtils.disPlayShort(getActivity(), entity.getMessage());
                            }
                            break;
                    }
                    break;
                default:
                    // Non-success messages only roll back the page counter.
                    if (ye != 1) {
                        ye--;
                    }
                    break;
            }
        }
    };

    private void myList() {
        Map<String, String> param = new HashMap<>();
        // Requires the host to be DocumentActivity; with any other host this cast throws.
        param.put("fileName", ((DocumentActivity) getActivity()).getSearchWord());
        param.put("SignStatus", signStatus);
        // Takes the token from the first entry of the logged-in user's data, so that list must not
        // be empty when a request is made.
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("ye", ye + "");
        // Contants.myList matches the msg.arg1 case in handler that decodes the reply as a
        // MyListBean.
        postString("http://oa.example:8080/api/official/myList", param, replies.to(handler), Contants.myList);
    }
}
