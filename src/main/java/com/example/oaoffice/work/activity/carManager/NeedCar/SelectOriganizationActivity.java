/*
 * Fetches the company's position list and shows it. A tapped position returns its name and ID to
 * the caller in the result intent. onCreate sends the request through getPositionList, mHandler
 * parses the reply and installs the adapter and click listener, and the reload button sends the
 * same request again.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.adapter.OriganizationAdapter;
import com.example.oaoffice.userCenter.bean.PositonListBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部选择器，可选项汇报关系
 * 
 */
public class SelectOriganizationActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView tv_back, tv_reLoad;
	private LinearLayout ll_nodata;
	private ListView lsv_origanization;
	private OriganizationAdapter origanizationAdapter;
	private PositonListBean positonListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_origanization_sel);
		context = this;
		initViews();
		getPositionList();
		// The activity registers itself with the app object after the request has been started.
		MyApp.getInstance().addActivity(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
		lsv_origanization = (ListView) findViewById(R.id.lsv_origanization);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_back.setOnClickListener(this);
		tv_reLoad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.tv_reLoad:
			// Reload sends the same request again, and the handler replaces the adapter when the
			// reply is "1".
			getPositionList();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// When request 100 comes back with RESULT_OK, that result is passed up and this screen
		// closes.
		case 100:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			}
			break;
		}

	}

	/**
	 * 返回数据
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				cancleProgressBar();
				String response = (String) msg.obj;
				Gson gson = new Gson();
				switch (msg.arg1) {

				case Contants.POSITIN_LIST:
					LogUtil.logWrite("dbg~~", response);
					try {
						positonListBean = gson.fromJson(response, PositonListBean.class);
						// A "1" reply hides the empty view and binds the list. An empty list makes
						// the get(0) log call throw, and the catch then shows the empty view.
						if (positonListBean.getReturnCode().equals("1")) {
							ll_nodata.setVisibility(View.GONE);
							origanizationAdapter = new OriganizationAdapter(context, positonListBean.getData());
							LogUtil.logWrite("dbg!!!", positonListBean.getData().get(0).toString());
							lsv_origanization.setAdapter(origanizationAdapter);
							lsv_origanization.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The caller receives the position name under "Name" and its
									// ID, turned into a string, under "id".
									Intent data = new Intent();
									data.putExtra("Name", positonListBean.getData().get(position).getPosName());
									data.putExtra("id", positonListBean.getData().get(position).getID() + "");
									setResult(RESULT_OK, data);
									finish();

								}
							});
						} else if (positonListBean.getReturnCode().equals("-3")) {
							// On "-3", the empty view is shown over whatever adapter was bound
							// before.
							ll_nodata.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.disPlayShortCenter(context, positonListBean.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ll_nodata.setVisibility(View.VISIBLE);
					}
					break;
				}

				break;
			case FAIL:
				cancleProgressBar();
				break;
			}
		};
	};

	/**
	 * 获取职位列表
	 * 
	 */
	private void getPositionList() {
		showProgressBar("");
		Map<String, String> params = new HashMap<>();
		// The request uses the first entry of the logged-in user info.
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		postString("http://api.oa-server.example/Company/GetPositionList", params, mHandler, Contants.POSITIN_LIST);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a fade. Because super is not called, other keys get no default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}
}
