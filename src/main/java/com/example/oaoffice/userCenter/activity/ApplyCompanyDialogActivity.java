/*
 * Dialog-style screen that collects a name and a phone number. It hands them back to the caller as
 * "name" and "phone" result extras and makes no network call itself. Cancel and the back key close
 * it without setting a result.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;

public class ApplyCompanyDialogActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_cancle, tv_sure;
	private EditText edt_name, edt_phone;
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_company_dialog);

		from = getIntent().getStringExtra("from");

		initViews();
		MyApp.getInstance().addActivity(this);

	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_sure = (TextView) findViewById(R.id.tv_sure);

		tv_cancle.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.tv_sure:
			// Both fields must be non-empty. The return keeps the dialog open so the missing one
			// can be filled in, and the phone text gets no format check.
			if (edt_name.getText().toString().equals("")) {
				ToastUtils.disPlayShortCenter(this, "名称不能为空");
				return;
			} else if (edt_phone.getText().toString().equals("")) {
				ToastUtils.disPlayShortCenter(this, "手机号不能为空");
				return;
			}
			// RESULT_OK carries the typed text exactly as entered.
			setResult(RESULT_OK, new Intent().putExtra("name", edt_name.getText().toString())
					.putExtra("phone", edt_phone.getText().toString()));
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same fade as cancel and sets no result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}

}
