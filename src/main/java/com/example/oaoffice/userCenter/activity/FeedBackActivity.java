/*
 * Collects a name, a contact and feedback text, and posts them to the server. The save button
 * checks the three fields in order and sends only when all are filled. The reply reaches mHandler,
 * which thanks the user and closes the screen on return code "1" and broadcasts "reLogin" and
 * closes on "-7". Any other code shows the server's message.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_back, tv_save;
	private EditText edt_name, edt_contact, edt_feedback;
	/**
	 * Holds the last parsed reply, of which only returnCode and msg are read.
	 */
	private BaseEntity baseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
		}
		setContentView(R.layout.activity_feedback);
		initViews();
		// 添加activity
		MyApp.getInstance().addActivity(this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FAIL:
				cancleProgressBar();
				break;
			// There is no break after the inner switch, so SUCCESS falls into the outer default,
			// which only breaks.
			case SUCCESS:
				cancleProgressBar();
				String data = (String) msg.obj;
				Gson gson = new Gson();
				switch (msg.arg1) {
				case Contants.FEED_BACK:
					LogUtil.logWrite("zyr~~", data);
					try {
						// A reply that Gson cannot parse, or one without returnCode, ends in the
						// catch and a generic failure toast.
						baseEntity = gson.fromJson(data,
								BaseEntity.class);
						if (baseEntity.getReturnCode().equals("1")) {
							ToastUtils.disPlayShortCenter(FeedBackActivity.this, "谢谢您的宝贵意见");
							finish();
						}else if (baseEntity.getReturnCode().equals("-7")){
							FeedBackActivity.this.sendBroadcast(new Intent().setAction("reLogin"));
							FeedBackActivity.this.finish();
							FeedBackActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
						} else {
							ToastUtils.disPlayShortCenter(FeedBackActivity.this, baseEntity.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.disPlayShortCenter(FeedBackActivity.this, "提交失败，请稍后重试");
					}
					break;
				default:
					break;
				}
			default:
				break;
			}
		}

	};

	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_contact = (EditText) findViewById(R.id.edt_contact);
		edt_feedback = (EditText) findViewById(R.id.edt_feedback);
		tv_save = (TextView) findViewById(R.id.tv_save);

		tv_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.tv_save:
			// Fields are checked in the order name, contact, feedback. The first empty one shows
			// its own toast, and break leaves the switch, so nothing is sent.
			if (TextUtils.isEmpty(edt_name.getText().toString())) {
				ToastUtils.disPlayShortCenter(FeedBackActivity.this, "请输入您的姓名，谢谢！");
				break;
			} else if (TextUtils.isEmpty(edt_contact.getText().toString())) {
				ToastUtils.disPlayShortCenter(FeedBackActivity.this, "请输入您的联系方式，谢谢！");
				break;
			} else if (edt_contact.getText().toString().equals("")) {
				ToastUtils.disPlayShortCenter(FeedBackActivity.this, "您的手机号不能为空，请重新输入，谢谢！");
				break;
			} else if (TextUtils.isEmpty(edt_feedback.getText().toString())) {
				ToastUtils.disPlayShortCenter(FeedBackActivity.this, "请留下您的宝贵意见，谢谢！");
				break;
			}
			// The values are read again from the fields as typed, without trimming, so a field
			// holding only spaces passes the checks.
			sendFeedback(edt_name.getText().toString(), edt_contact.getText()
					.toString(), edt_feedback.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the requests in the edit screen, this sends no CompanyID, UserID or token. The three
	 * values go as UserName, Phone and Suggestions, and the map is logged before posting.
	 */
	private void sendFeedback(String name, String contact, String feedback) {
		showProgressBar("");
		Map<String, String> param = new HashMap<String, String>();
		param.put("UserName", name);
		param.put("Phone", contact);
		param.put("Suggestions", feedback);
		LogUtil.logWrite("zyr~!", param.toString());
		postString("http://api.officeapp.example/OAUser/Feedback",
				param, mHandler, Contants.FEED_BACK);
	}

	/**
	 * The back key closes the screen with a fade-out. False is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}

}
