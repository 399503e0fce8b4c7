/*
 * Logs a user in with phone and password and can remember the credentials in the
 * "saveLoginInformation" preferences. A login tap checks both fields, stores them in name and pwd,
 * and posts them through the base class's postString. On return code "1", the handler parses a
 * UserInfoBean, saves or clears the stored credentials, and puts the user, phone and password into
 * MyApp. It then records the push registration ID and opens the next screen. The isFirst flag,
 * read from the same preferences, picks SelCompanyActivity or MainActivity, and push-message
 * extras from the launching intent are copied onto that screen.
 */
package com.example.oaoffice.login.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.Constants;
import com.example.oaoffice.work.activity.WebActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	/**
	 * The login click sets these from the fields, and the handler reads them after the reply, so
	 * they hold the values that were sent.
	 */
	private String name, pwd;
	private Gson gson = new Gson();
	private EditText edName, edPWD;
	private Button login;
	private TextView forget;
	private CheckBox tv_rememberPwd;
	private TextView tv_forgetPwd;
	/**
	 * Defaults to true when the "isFirst" key is missing; this class only reads that key and never
	 * writes it.
	 */
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_color);
		}
		setContentView(R.layout.activity_login);

		// The flag is cleared on entry and again after a successful login.
		ActivityBroadCastReceive.outLogin = false;

		initView();
		// Must follow initView, since it writes into the checkbox and both edit fields.
		getLoginInformation();
		login.setOnClickListener(new CustomListener());
		// Login and login_tvForget go through CustomListener, while tv_forgetPwd uses the
		// activity's own onClick.
		forget.setOnClickListener(new CustomListener());
	}


	/**
	 * 获取控件
	 */
	void initView() {

		findViewById(R.id.takeImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens WebActivity with a fixed address in the "ImgUrl" extra.
				startActivity(new Intent(LoginActivity.this,WebActivity.class).putExtra("ImgUrl","http://office-app.example/"));

			}
		});
		tv_rememberPwd = (CheckBox) findViewById(R.id.tv_rememberPwd);
		tv_forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);

		edName = (EditText) findViewById(R.id.login_edName);
		edPWD = (EditText) findViewById(R.id.login_edPWD);

		login = (Button) findViewById(R.id.login);
		forget = (TextView) findViewById(R.id.login_tvForget);

		// This default is overwritten right after by getLoginInformation, which keeps it ticked
		// only on a first run.
		tv_rememberPwd.setChecked(true);
		tv_forgetPwd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.tv_forgetPwd:
				startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
				overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;

		}

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The progress bar is dismissed for every message before the switch, so the FAIL
			// case's second cancel repeats it.
			cancleProgressBar();
			switch (msg.what) {
				case FAIL:
					cancleProgressBar();
					break;
				case SUCCESS:
					String strResult = (String) msg.obj;
					// Only replies tagged with Contants.Login are processed; other codes are
					// ignored.
					if (msg.arg1 == Contants.Login) {

						try {
							UserInfoBean userInfoBean = gson.fromJson(strResult, UserInfoBean.class);
							if (userInfoBean.getReturnCode().equals("1")) {

								//保存密码
								SavePasswd();
								MyApp.getInstance().setUserInfoBean(userInfoBean);
								MyApp.getInstance().setPhone(name);
								MyApp.getInstance().setPwd(pwd);
								ActivityBroadCastReceive.outLogin=false;
								try {
									// 记录极光推送注册ID
									Constants.RID = JPushInterface.getRegistrationID(getApplicationContext());

									Intent intent = new Intent();
									// Extras are copied only when present. MsgType brings TaskNo
									// and Content with it, while MsgState is checked on its own.
									if (getIntent().hasExtra("MsgType")) {

										intent.putExtra("MsgType", getIntent().getStringExtra("MsgType"));
										intent.putExtra("TaskNo", getIntent().getStringExtra("TaskNo"));
										intent.putExtra("Content", getIntent().getStringExtra("Content"));
									}
									if (getIntent().hasExtra("MsgState")) {

										intent.putExtra("MsgState", getIntent().getStringExtra("MsgState"));
									}
									// On a first run the user picks a company before reaching the
									// main screen.
									if (isFirst) {

										intent.setClass(context, SelCompanyActivity.class);
									} else {

										intent.setClass(context, MainActivity.class);
									}
									startActivity(intent);
									finish();
									overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

								}catch (Exception e){

									// If navigation fails, the error is only printed and the login
									// screen stays open with the progress bar gone.
									e.printStackTrace();
								}

							} else {
								Toast.makeText(context, userInfoBean.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse failure of the reply falls back to a generic failure
							// toast.
							Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;

			}

		}

	};

	/**
	 * 获取用户信息（登陆）
	 */
	private void getUserInfo() {
		// The handler dismisses this progress bar on any reply.
		showProgressBar("");
		Map<String, String> map = new HashMap<>();
		map.put("phone", name);
		map.put("pwd", pwd);

		postString("http://api.office-app.example/AppUser/Login", map, handler, Contants.Login);

	}


	// 点击登录按钮后保存账号密码，用SharedPreferences实现
	private void SavePasswd() {
		SharedPreferences sp = getSharedPreferences("saveLoginInformation",
				MODE_PRIVATE);
		// 判断记住密码多选框的状态
		SharedPreferences.Editor editor = sp.edit();
		// With the box unticked, both stored values are overwritten with empty strings and isCheck
		// is set to false, rather than the keys being removed.
		if (tv_rememberPwd.isChecked()) {
			// 记住密码被选中
			String username = edName.getText().toString();
			String password = edPWD.getText().toString();
			editor.putString("userName", username);
			editor.putString("userPwd", password);
			editor.putBoolean("isCheck", true);
		} else {
			// 记住密码没有被选中，则删除操作
			editor.putString("userName", "");
			editor.putString("userPwd", "");
			editor.putBoolean("isCheck", false);
		}
		// commit writes synchronously and blocks this UI-thread call until the preferences are
		// stored.
		editor.commit();

	}

	// 在activity中获取并显示账号密码
	public void getLoginInformation() {
		// 获取保存帐号密码的sp；
		SharedPreferences sp = getSharedPreferences("saveLoginInformation",
				MODE_PRIVATE);
		// 取数据
		String user = sp.getString("userName", "");
		// This local shadows the pwd field, which stays unset until the login button is tapped.
		String pwd = sp.getString("userPwd", "");
		boolean checkBox = sp.getBoolean("isCheck", false);

		isFirst = sp.getBoolean("isFirst", true);

		// On a first run the checkbox is forced on, whatever isCheck holds.
		if (isFirst){
			tv_rememberPwd.setChecked(true);
		}else {

			tv_rememberPwd.setChecked(checkBox);
		}

		// 设置
		edName.setText(user);
		edPWD.setText(pwd);
	}

	//点击事件监听
	class CustomListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.login: {
					// 确认登陆按钮
					name = edName.getText().toString();
					pwd = edPWD.getText().toString();

					// No trimming happens here, so a spaces-only name or password counts as filled
					// in.
					if (name.isEmpty() || pwd.isEmpty()) {

						Toast.makeText(context, "信息不完整", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// 发送获取用户信息请求
						getUserInfo();
					}
					break;
				}
				case R.id.login_tvForget:
					// This control opens RegisterActivity; the forgot-password screen is reached
					// through tv_forgetPwd instead.
					Intent intent = new Intent(context, RegisterActivity.class);
					context.startActivity(intent);
					break;
			}
		}
	}

}
