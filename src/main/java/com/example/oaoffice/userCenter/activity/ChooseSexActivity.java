/*
 * Small choice screen for sex. btn1 returns "男" (male) and btn2 returns "女" (female) to the caller
 * in the "content" extra with RESULT_OK. Cancel and the back key close it without setting a
 * result, and every path leaves with the same fade.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {

	private TextView btn1, btn2, btn_cancel;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.popwindow_sex);
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		btn1 = (TextView) findViewById(R.id.btn1);
		btn2 = (TextView) findViewById(R.id.btn2);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.btn1:
			// The shown label itself is the result value, so callers receive the Chinese text
			// rather than a code.
			setResult(RESULT_OK, new Intent().putExtra("content", "男"));
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.btn2:
			setResult(RESULT_OK, new Intent().putExtra("content", "女"));
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like btn_cancel: no result is set, and returning false reports the key as
		// unhandled.
		if(keyCode==KeyEvent.KEYCODE_BACK ){
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}
}
