/*
 * Form screen that adds a job position. A single name field is checked for emptiness, then posted
 * with the user's token, company id and user id to the PositionAdd endpoint, and mHandler reads
 * the JSON reply. Success finishes with RESULT_OK for the opener. returnCode "-7" broadcasts
 * "reLogin" and closes, and any other code shows the server's message.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddPositionActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_parent;
	private TextView tv_back,tv_title,tv_save;
	/**
	 * Holds the position name; tv_save checks it and sends its text as PosName.
	 */
	private EditText edt_deptName;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_pos_add);
		initViews();
		// The activity is handed to MyApp.addActivity only after its views are set up.
		MyApp.getInstance().addActivity(this);
	}
	private void initViews() {
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_save = (TextView) findViewById(R.id.tv_save);
		edt_deptName = (EditText) findViewById(R.id.edt_deptName);
		
		ll_parent.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_parent:
				closeInput();
				break;
			case R.id.tv_back:
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.tv_save:
				// Only an entirely empty string is rejected; a name of spaces is sent as typed.
				if (edt_deptName.getText().toString().equals("")) {
					ToastUtils.disPlayShortCenter(AddPositionActivity.this, "职位名称不能为空");
				} else {
					addPositon(edt_deptName.getText().toString());
				}
				break;

			default:
				break;
			}

		}
		/** 定义Handler对象 */
		private Handler mHandler = new Handler() {
			// On SUCCESS, obj holds the response text and arg1 is matched against the tag given to
			// postString, here Contants.ADD_POSITION.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FAIL:
					cancleProgressBar();

					break;
				case SUCCESS:
					cancleProgressBar();
					String string = (String) msg.obj;
					Gson gson = new Gson();
					switch (msg.arg1) {

					case Contants.ADD_POSITION:
						LogUtil.logWrite("zyr~~", string);
						try {
							JSONObject object = new JSONObject(string);
								String returnCode = object.getString("returnCode");
								String msg2 = object.getString("msg");
								if (returnCode.equals("1")) {
									setResult(RESULT_OK);
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								} else if (returnCode.equals("-7")) {
									sendBroadcast(new Intent().setAction("reLogin"));
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								} else {
									ToastUtils.disPlayShortCenter(AddPositionActivity.this, msg2);
								}
						} catch (Exception e) {	
							// Malformed JSON or a missing returnCode or msg key ends here, leaving
							// the form open with no message shown.
							e.printStackTrace();
						}

						break;
						

					}
					break;

				}
			}

		};
		
		/**
		 * Builds the PositionAdd form body from the session values in the first user data entry.
		 * The reply returns to mHandler tagged Contants.ADD_POSITION.
		 */
		private void addPositon(String posName) {
			cancleProgressBar();
			Map<String ,String > map=new HashMap<String, String>();
			map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
			map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
			map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
			map.put("PosName", posName);
			postString("http://api.office-service.example/Company/PositionAdd", map, mHandler, Contants.ADD_POSITION);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes with the same fade as tv_back; returning false reports the key as
			// unhandled.
			if(keyCode==KeyEvent.KEYCODE_BACK ){
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			}
			return false;
		}
		
}
