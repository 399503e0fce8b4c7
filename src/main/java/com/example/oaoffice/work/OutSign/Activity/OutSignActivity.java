/*
 * Shows a paged list of field-work sign-in records for the logged-in user. onCreate wires the
 * views and requests page 1, and the handler parses each reply and appends its rows to signs,
 * which the adapter displays. Pull-to-refresh, a returned search and a returned sign-in reset the
 * page to 1 and clear the list before requesting again, while load-more raises the page and
 * appends. startTime, stopTime and workUserId persist between requests, so paging and refreshing
 * keep the last search filters.
 */
package com.example.oaoffice.work.OutSign.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.OutSign.Adapter.OutSignAdapter;
import com.example.oaoffice.work.bean.OutWorkListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OutSignActivity
 * 外勤管理-》外勤签到
 */
public class OutSignActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//状态栏相关操作
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
		}
		setContentView(R.layout.activity_out_sign);
		MyApp.getInstance().addActivity(this);
		//控件初始
		intView();
		//获取数据
		showProgressBar("");
		outWorklist();
	}

	/**
	 * 外勤列表
	 */
	private void outWorklist() {
		Map<String, String> map = new HashMap<>();
		// The token comes from the first entry of the cached user info, so a logged-in user must
		// already be stored in MyApp.
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("startTime", startTime);
		map.put("stopTime", stopTime);
		map.put("workUserId", workUserId);   //选择下属
		// The page number is sent as a string and starts at 1.
		map.put("ye", ye+"");   //页数
		// The reply arrives later through handler, which only acts on messages whose arg1 equals
		// Contants.outWorklist.
		postString("http://oa-server.example:8080/api/outWork/app/list", map, handler, Contants.outWorklist);
	}

	//控件初始
	private void intView() {
		listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.tv_reLoad).setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);

		refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
		//设置加载更多回调
		refresh.setOnLoadListener(onloadlistener);
		//设置手势下拉刷新回调
		refresh.setOnRefreshListener(onrefreshlistener);
		// The adapter is built on the same signs list, so later clear or addAll calls only need
		// notifyDataSetChanged.
		adapter = new OutSignAdapter(this, signs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemclick);
		adapter.setOnSingClick(singclick);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back:
				finish();
				break;
			// Reload requests the current page ye again without clearing signs, and the handler
			// appends whatever comes back.
			case R.id.tv_reLoad:
				showProgressBar("");
				outWorklist();
				break;
			case R.id.tv_search:
				// Search and add both use request code 100, and the result code tells
				// onActivityResult what happened.
				startActivityForResult(new Intent(this, SearchUseActivity.class), 100);
				overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			case R.id.tv_add:
				startActivityForResult(new Intent(this, AddOutSignActivity.class), 100);
				break;

		}
	}

	//搜索调用
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 100 reloads from page 1 with the current filters. Result 101 also takes new
		// filters from the returned extras. Any other result code leaves the list untouched.
		if (requestCode == 100) {
			switch (resultCode) {
				//签到成功后回调刷新
				case 100:
					showProgressBar("");
					ye = 1;
					signs.clear();
					adapter.notifyDataSetChanged();
					outWorklist();
					break;
				//搜索数据回调
				case 101:
					showProgressBar("");
					ye = 1;
					signs.clear();
					adapter.notifyDataSetChanged();
					workUserId = data.getStringExtra("workUserId");
					stopTime = data.getStringExtra("stopTime");
					startTime = data.getStringExtra("startTime");
					outWorklist();
					break;

			}
		}
	}

	/**
	 * These filters start empty and are sent unchanged on every request until a search result
	 * replaces them.
	 */
	String startTime = "";
	String stopTime = "";
	String workUserId = "";
	//列表数据，加载更多时追加
	private List<OutWorkListBean.DataBean.ListBean> signs = new ArrayList<>();
	//自定义下拉刷新控件
	private BaseSwipeRefreshLayout refresh;
	private ListView listView;
	private OutSignAdapter adapter;
	//加载更多页数
	int ye = 1;

	OutSignAdapter.SingClick singclick = new OutSignAdapter.SingClick() {
		@Override
		public void SingClick(int position) {
			// The "Sign" extra makes the detail screen show its sign button, and request code 100
			// lets a successful sign-in reload this list.
			startActivityForResult(new Intent(OutSignActivity.this, OutSignDetailActivity.class)
					.putExtra("Id", signs.get(position).getId())
					.putExtra("Sign", "Sign"), 100);
		}
	};
	/**
	 * item点击事件
	 */
	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startActivity(new Intent(OutSignActivity.this, OutSignDetailActivity.class)
					.putExtra("Id", signs.get(position).getId()));
		}
	};
	/**
	 * 加载更多回调
	 */
	private BaseSwipeRefreshLayout.OnLoadListener onloadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
		@Override
		public void onLoad() {
			// The page is advanced before the request, and the handler steps it back if that page
			// is empty. For example, at page 3 with no further rows, ye becomes 4 and then returns
			// to 3.
			ye++;
			showProgressBar("");
			outWorklist();
		}
	};
	/**
	 * 手势下拉刷新回调
	 */
	private SwipeRefreshLayout.OnRefreshListener onrefreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// No progress bar is shown here because the swipe layout shows its own spinner, and
			// the handler stops it.
			ye = 1;
			signs.clear();
			adapter.notifyDataSetChanged();
			outWorklist();
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both spinners are stopped for every message, including failures and replies to other
			// requests.
			refresh.setRefreshing(false);
			cancleProgressBar();
			String values = msg.obj.toString();
			if (msg.what == SUCCESS && msg.arg1 == Contants.outWorklist) {
				OutWorkListBean bean = new Gson().fromJson(values, OutWorkListBean.class);
				if (bean.getReturnCode().equals("200")) {
					// An empty page means nothing more to load, and page 1 is never decremented
					// below 1.
					if (bean.getData().get(0).getList().size() == 0) {
						//没有更多数据时页数回退
						if (ye != 1) {
							ye--;
						}
					} else {
						signs.addAll(bean.getData().get(0).getList());
					}
					//ListView 加载无数据处理
					if (signs.size() == 0) {
						findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
						refresh.setVisibility(View.GONE);
					} else {
						refresh.setVisibility(View.VISIBLE);
						findViewById(R.id.ll_nodata).setVisibility(View.GONE);
					}
					adapter.notifyDataSetChanged();
				} else {
					// On a non-200 code the server message is shown and the list is left as it
					// was.
					ToastUtils.disPlayShort(OutSignActivity.this, bean.getMsg());
				}
			}
		}
	};
}
