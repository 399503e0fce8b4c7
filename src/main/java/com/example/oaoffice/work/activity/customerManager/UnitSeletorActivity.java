/*
 * Lets the user pick a unit from a parameter list fetched from the server with PID "6", and
 * returns the tapped entry as the Serializable "params" extra with RESULT_OK. onCreate reads the
 * current unit from the "unit" extra and calls getParams, which posts the user's credentials;
 * mHandler parses the reply into paramsBean, marks the entry whose name matches the current unit,
 * and installs the adapter and click handler. A "-3" code, a parse error or a failed request shows
 * the empty-state panel, whose reload text calls getParams again. A "-7" code broadcasts "reLogin"
 * and closes the screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.ParamsBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.UnitSelectorAdapter;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnitSeletorActivity extends BaseActivity implements
		OnClickListener {
	private Context context = this;
	private ListView lsv_uint;
	private UnitSelectorAdapter unitSelectorAdapter;
	private ParamsBean paramsBean;
	private TextView tv_back;
	private LinearLayout ll_nodata;
	private TextView tv_reLoad;
	private String unit="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_unit_sel);
		// If the caller omits the "unit" extra this is null, and the comparison in mHandler then
		// throws inside its try block, which ends in the empty-state panel.
		unit=getIntent().getStringExtra("unit");
		initViews();
		getParams("6");
		MyApp.getInstance().addActivity(this);

	}

	private void initViews() {
		lsv_uint = (ListView) findViewById(R.id.lsv_uint);
		tv_back = (TextView) findViewById(R.id.tv_back);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

		tv_back.setOnClickListener(this);
		tv_reLoad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reLoad:
			// Reload repeats the same request with PID "6".
			getParams("6");
			break;
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	private void getParams(String PID) {
		showProgressBar("");
		// All user values come from the first user info entry, so that list must not be empty.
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
						if (paramsBean.getReturnCode().equals("1")) {
							ll_nodata.setVisibility(View.GONE);
							unitSelectorAdapter = new UnitSelectorAdapter(
									context, paramsBean.getData());

							// Every match calls setPos, so with duplicate names the last one wins:
							// matches at indexes 1 and 4 leave position 4 marked.
							if (!unit.equals("")) {
								for (int i = 0; i <paramsBean.getData().size(); i++) {
									if (unit.equals(paramsBean.getData().get(i)
											.getParaName())) {
										unitSelectorAdapter.setPos(i);
									}
								}
							} 

							lsv_uint.setAdapter(unitSelectorAdapter);
							lsv_uint.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The cast runs at tap time, outside the try block, so the
									// data element type must implement Serializable.
									setResult(
											RESULT_OK,
											new Intent().putExtra("params",
													(Serializable) paramsBean.getData()
															.get(position)));

									finish();
									overridePendingTransition(0,
											android.R.anim.fade_out);
								}
							});

						} else if (paramsBean.getReturnCode().equals("-3")) {
							ll_nodata.setVisibility(View.VISIBLE);
						}else if (paramsBean.getReturnCode().equals("-7")) {
							// The return leaves handleMessage at once, after the "reLogin"
							// broadcast and finish.
							sendBroadcast(new Intent().setAction("reLogin"));
							finish();
							overridePendingTransition(0,
									android.R.anim.fade_out);
							return;
						}  else {
							ToastUtils.disPlayShortCenter(context,
									paramsBean.getMsg());
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure shows the empty-state panel so the user can reload.
						ll_nodata.setVisibility(View.VISIBLE);
					}

					break;

				default:
					break;
				}
				break;
			case FAIL:
				cancleProgressBar();
				// A failed request also shows the empty-state panel, so reload is always offered.
				ll_nodata.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result, so the caller receives RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}
}
