/*
 * Searches companies by the name typed in the search field. The search and reload buttons post the
 * name with the token and user ID, and mHandler decodes each reply with Gson into
 * SearchCompanyBean, building a fresh adapter every time. On returnCode "1" it shows the results
 * and wires each row to open CompanyIntroduceActivity for that company. On "-6" or a parse failure
 * it shows the no-data view over an empty list, on "-7" it broadcasts reLogin and closes, and any
 * other code toasts msg. Coming back from the detail screen repeats the search, and the scroll
 * state pauses or resumes Picasso loads tagged "SearchCompanyAdapter".
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.adapter.SearchCompanyAdapter;
import com.example.oaoffice.userCenter.bean.SearchCompanyBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索公司
 */
public class SearchCompanyActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

	private LinearLayout ll_parent,ll_back,ll_search_logo,ll_nodata;
	private EditText edt_search;
	private TextView tv_search,tv_reLoad;
	private ListView lsv_company;
	private SearchCompanyAdapter searchCompanyAdapter;
	/**
	 * This holds the latest parsed reply. The row click listener reads it at click time, and the
	 * adapter is built from the same reply, so row positions match its data list.
	 */
	private SearchCompanyBean searchCompanyBean;
	/**
	 * Nothing is ever added to this list. It is the empty data set used to clear the list view
	 * when there are no results.
	 */
	private List<SearchCompanyBean.Data> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintResource(R.color.blue);
		}

		setContentView(R.layout.activity_search_company);
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_search_logo = (LinearLayout) findViewById(R.id.ll_search_logo);
		edt_search = (EditText) findViewById(R.id.edt_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

		ll_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		tv_reLoad.setOnClickListener(this);

		lsv_company = (ListView) findViewById(R.id.lsv_company);
		// The scroll state drives the Picasso pause and resume in onScrollStateChanged.
		lsv_company.setOnScrollListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ll_back:
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.ll_parent:
				closeInput();
				break;
			case R.id.tv_search:
				// Only an exactly empty field is refused; the text is sent otherwise, spaces
				// included.
				if(edt_search.getText().toString().equals("")){
					ToastUtils.disPlayShortCenter(this,"请输入您所要搜索的公司名称");
					return;
				}
				queryCompany(edt_search.getText().toString());
				break;
			// Reload repeats the same search with the text currently in the field.
			case R.id.tv_reLoad:
				if(edt_search.getText().toString().equals("")){
					ToastUtils.disPlayShortCenter(this,"请输入您所要搜索的公司名称");
					return;
				}
				queryCompany(edt_search.getText().toString());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This reruns the query for any request code and result, including a cancelled detail
		// screen. The empty-field check lives only in onClick, so an empty field here sends an
		// empty CompanyName.
		queryCompany(edt_search.getText().toString());
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case FAIL:
					cancleProgressBar();
					break;
				case SUCCESS:
					cancleProgressBar();
					String resultValue = (String) msg.obj;
					Gson gson = new Gson();
					switch (msg.arg1) {
						case Contants.QUERY_COMPANY:
							LogUtil.logWrite("dev~~",resultValue);
							try {
								// If the reply has no returnCode, getReturnCode() is null and
								// equals throws. The catch below then shows the no-data view, the
								// same as a malformed reply.
								searchCompanyBean = gson.fromJson(resultValue, SearchCompanyBean.class);
								if(searchCompanyBean.getReturnCode().equals("1")){
									ll_nodata.setVisibility(View.GONE);
									// Each successful reply replaces the adapter instead of
									// updating the old one.
									searchCompanyAdapter = new SearchCompanyAdapter(SearchCompanyActivity.this, searchCompanyBean.getData());
									lsv_company.setAdapter(searchCompanyAdapter);
									lsv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

											// Request code 500 is not checked; onActivityResult
											// searches again for any result.
											startActivityForResult(new Intent(SearchCompanyActivity.this, CompanyIntroduceActivity.class)
													.putExtra("searchCompany", (Serializable) searchCompanyBean.getData().get(position)), 500);
											overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);

										}
									});
								}else if(searchCompanyBean.getReturnCode().equals("-6")){
									// "-6" clears the list by attaching an adapter over the
									// always-empty list and reveals ll_nodata.
									ll_nodata.setVisibility(View.VISIBLE);
									searchCompanyAdapter = new SearchCompanyAdapter(SearchCompanyActivity.this, list);
									lsv_company.setAdapter(searchCompanyAdapter);
								}else if(searchCompanyBean.getReturnCode().equals("-7")){
									sendBroadcast(new Intent().setAction("reLogin"));
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								}else{
									ToastUtils.disPlayShortCenter(SearchCompanyActivity.this,searchCompanyBean.getMsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A parse failure is shown exactly like the "-6" no-results case.
								ll_nodata.setVisibility(View.VISIBLE);
								searchCompanyAdapter = new SearchCompanyAdapter(SearchCompanyActivity.this, list);
								lsv_company.setAdapter(searchCompanyAdapter);
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	//查询公司信息的接口
	private void queryCompany(String companyName) {
		// The bar stays up until mHandler receives FAIL or SUCCESS.
		showProgressBar("");
		Map<String,String> params = new HashMap<>();
		// Both IDs are read from the first user info entry, which must exist.
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("CompanyName", companyName);
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		// QUERY_COMPANY returns to mHandler as msg.arg1.
		postString("http://api.company.example/Company/QueryCompany/QueryCompany", params, mHandler, Contants.QUERY_COMPANY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;

			default:
				break;
		}
		// super.onKeyDown is never called. Every key reports unhandled, and only Back acts,
		// closing the screen.
		return false;
	}

	@Override //ListView快速滑动时暂停加载图片，其余状态恢复加载
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// These calls touch only Picasso requests tagged "SearchCompanyAdapter". Idle and touch
		// scrolling resume them, while fling and any other state pause them.
		Picasso picasso = Picasso.with(SearchCompanyActivity.this);
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				picasso.resumeTag("SearchCompanyAdapter");
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				picasso.resumeTag("SearchCompanyAdapter");
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			default:
				picasso.pauseTag("SearchCompanyAdapter");
				break;
		}
	}

	//ListView及其子控件滑动的时候
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loads still queued under the adapter's tag are cancelled once the screen is gone.
		Picasso.with(this).cancelTag("SearchCompanyAdapter");

	}
}
