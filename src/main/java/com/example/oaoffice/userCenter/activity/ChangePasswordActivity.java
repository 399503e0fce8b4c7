/*
 * Screen that changes the logged-in user's password. It checks the three fields locally, then
 * posts the old and new passwords to UserUpdatePwd. On success it stores the new password in MyApp
 * and in the "saveLoginInformation" preferences, then posts to UpdDefaultCompany with the same
 * credentials before closing. Both requests report to the single mHandler, which branches on the
 * tag in arg1. The handler reads the new password back from edt_renewPwd, so that field must still
 * hold what was sent.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.SharedPreferences;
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
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_parent;
	private TextView tv_back, tv_change;
	private EditText edt_oldPwd, edt_newPwd, edt_renewPwd;
	/**
	 * Last reply parsed from UserUpdatePwd.
	 */
	private BaseEntity baseEntity;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);
		}
		setContentView(R.layout.activity_change_pwd);
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		edt_oldPwd = (EditText) findViewById(R.id.edt_oldPwd);
		edt_newPwd = (EditText) findViewById(R.id.edt_newPwd);
		edt_renewPwd = (EditText) findViewById(R.id.edt_renewPwd);
		tv_change = (TextView) findViewById(R.id.tv_change);

		ll_parent.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_change.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.ll_parent:
			closeInput();
			break;
		case R.id.tv_change:
			// Checks run in order and stop at the first failure: old, new and confirm must be
			// non-empty, then new and confirm must be equal. For example, "abc1" and "abc2" pass
			// the emptiness checks and stop at the mismatch toast.
			if (edt_oldPwd.getText().toString().equals("")) {
				ToastUtils.disPlayShortCenter(this, "请输入旧密码");
				return;
			} else if (edt_newPwd.getText().toString().equals("")) {
				ToastUtils.disPlayShortCenter(this, "请输入新密码");
				return;
			} else if (edt_renewPwd.getText().toString().equals("")) {
				ToastUtils.disPlayShortCenter(this, "请确认新密码");
				return;
			} else if (!edt_renewPwd.getText().toString().equals(edt_newPwd.getText().toString())) {
				ToastUtils.disPlayShortCenter(this, "两次新密码不一致");
				return;
			} else {
				// The confirm field is sent as NewPwd; the equality check above makes it match
				// edt_newPwd.
				changePwd(edt_oldPwd.getText().toString(),edt_renewPwd.getText().toString());
			}

			break;

		default:
			break;
		}
	}

	/** 定义Handler对象 */
	private Handler mHandler = new Handler() {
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

				case Contants.UPDATE_USER_PWD:
					LogUtil.logWrite("zyr~~", string);
					try {
						// Gson maps the reply onto BaseEntity. A reply Gson cannot parse, or a
						// null returnCode, ends in the catch and shows the server-data-error
						// toast.
						baseEntity = gson.fromJson(string, BaseEntity.class);
						if (baseEntity.getReturnCode().equals("1")) {
							MyApp.getInstance().setPwd(edt_renewPwd.getText().toString());
							SharedPreferences login = getSharedPreferences("saveLoginInformation", MODE_PRIVATE);
							// The saved preference password is replaced only when the "isCheck"
							// flag is true; otherwise only MyApp's copy changes.
							if (login.getBoolean("isCheck", false)) {
								login.edit().putString("userPwd", edt_renewPwd.getText().toString()).commit();
							}
							// Posted before finish with the same token, company id and user id;
							// its reply is tagged Contants.UPDATE_DEFAULT_COMPANY.
							upDateDefaultCompany();
							ToastUtils.disPlayShortCenter(ChangePasswordActivity.this, "修改成功");
							finish();
						} else {
							ToastUtils.disPlayShortCenter(ChangePasswordActivity.this, baseEntity.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.disPlayShortCenter(ChangePasswordActivity.this, "服务器返回数据异常");
					}

					break;

				}
				break;

			}
		}

	};

	/**
	 * The old and new passwords go as form fields together with company id, user id and token from
	 * the first user data entry.
	 */
	private void changePwd(String oldPwd, String newPwd) {
		showProgressBar("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("OldPwd", oldPwd);
		map.put("NewPwd", newPwd);
		postString("http://api.office-service.example/JZDUser/UserUpdatePwd", map, mHandler, Contants.UPDATE_USER_PWD);
	}
	
	private void upDateDefaultCompany() {
		showProgressBar("");
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		LogUtil.logWrite("zyr~~~2", map.toString());
		postString("http://api.office-service.example/Company/UpdDefaultCompany", map, mHandler, Contants.UPDATE_DEFAULT_COMPANY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same fade as tv_back; returning false reports the key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}

}
