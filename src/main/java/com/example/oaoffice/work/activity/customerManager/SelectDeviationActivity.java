/*
 * Lets the user choose a deviation from the fixed values "200", "500", "1000" or a last free-entry
 * row, and returns the choice as the "deviation" extra with RESULT_OK. A fixed choice is returned
 * and finishes the screen at once, and isSelect and deviation hold it so that back returns it too.
 * The last row opens InputDialogActivity with request 100, and a confirmed entry is returned
 * through onActivityResult. getParams and mHandler form a separate path: a credential map is
 * posted, and the reply is parsed into paramsBean.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.activity.InputDialogActivity;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.SelectDeviationAdapter;
import com.example.oaoffice.work.adapter.SignInAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDeviationActivity extends BaseActivity implements  OnClickListener{
	private Context context = this;
	private ListView lsv_content;
	private SelectDeviationAdapter selectDeviationAdapter;
	private SignInAdapter signInAdapter;
	private ParamsBean paramsBean;
	private TextView tv_back;
	private String value="";
	private String deviation="";
	/**
	 * isSelect becomes true only when a fixed value is picked; the back button and back key then
	 * send deviation as the result, otherwise the caller gets no result data.
	 */
	private boolean isSelect=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_select_deviation);
		value=getIntent().getStringExtra("value");
		initViews();
		MyApp.getInstance().addActivity(this);

	}

	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		lsv_content = (ListView) findViewById(R.id.lsv_content);
		// The list is final so the anonymous click listener can read it; its last index is the
		// free-entry row.
		final List<String> list=new ArrayList<String>();
		list.add("200");
		list.add("500");
		list.add("1000");
		list.add("其他");
		selectDeviationAdapter = new SelectDeviationAdapter(context, list);
		lsv_content.setAdapter(selectDeviationAdapter);
		lsv_content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With four rows, position 3 opens the input dialog, tagged with "from" set to
				// "deviation", and positions 0 to 2 return their value directly.
				if(position==list.size()-1){
					//选择其他
					selectDeviationAdapter.isSelect(position);
					startActivityForResult(new Intent(context, InputDialogActivity.class).putExtra("from", "deviation"), 100);
					overridePendingTransition(R.anim.activity_in,
							android.R.anim.fade_out);
				}else{
					//选择某个
					selectDeviationAdapter.isSelect(position);
					selectDeviationAdapter.notifyDataSetChanged();
					isSelect=true;
					// For example, position 1 stores "500" and returns it as the "deviation"
					// extra.
					deviation=list.get(position);
					setResult(RESULT_OK,new Intent().putExtra("deviation", list.get(position)));
					finish();
				}

			}
		});

		tv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			if(isSelect){
				setResult(RESULT_OK,new Intent().putExtra("deviation", deviation));
			}
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled input dialog leaves this screen open and sends nothing back.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				selectDeviationAdapter.notifyDataSetChanged();
				// The "content" text from the dialog is forwarded unchanged and is not checked
				// against the fixed values.
				setResult(RESULT_OK,new Intent().putExtra("deviation", data.getStringExtra("content")));
				finish();
				overridePendingTransition(0,
						android.R.anim.fade_out);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * The credentials come from the first user info entry, and PID names the parameter group;
	 * mHandler matches the reply by Contants.GET_PARAMS.
	 */
	private void getParams(String PID) {
		showProgressBar("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
				.getToken());
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData()
				.get(0).getCompanyID());
		map.put("PID", PID);
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData()
				.get(0).getUserID());
		postString("http://api.oa-server.example/Parameter/GetParameterList/GetParameterList", map, mHandler, Contants.GET_PARAMS);

	}

	private Handler mHandler = new Handler() {
		// json is a field of the Handler object, so each message overwrites the previous reply.
		String json;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				cancleProgressBar();
				switch (msg.arg1) {
				case Contants.GET_PARAMS:
					json = (String) msg.obj;
					LogUtil.logWrite("zyr~~", json);
					try {
						Gson gson = new Gson();
						paramsBean = gson.fromJson(json, ParamsBean.class);
						// Return code "1" only keeps the parsed paramsBean; any other code toasts
						// the server's message.
						if (paramsBean.getReturnCode().equals("1")) {
						} else {
							ToastUtils.disPlayShortCenter(context,
									paramsBean.getMsg());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
				break;
			case FAIL:
				cancleProgressBar();
				break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Like the back button, the back key returns a fixed choice only if one was made.
		if(keyCode ==event.KEYCODE_BACK){
			if(isSelect){
				setResult(RESULT_OK,new Intent().putExtra("deviation", deviation));
			}
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}
}
