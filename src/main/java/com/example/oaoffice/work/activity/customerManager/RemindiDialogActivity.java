/*
 * Shows a reminder dialog whose content text is the first 16 characters of the "time" extra;
 * tapping the confirm text or pressing back closes it with a fade-out.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;

public class RemindiDialogActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_title, tv_content, tv_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_remind);
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		// Without the extra the content keeps the layout's text; with it, substring(0,16) needs at
		// least 16 characters, so a 19-character value keeps its first 16 and a shorter one
		// throws.
		if (getIntent().hasExtra("time")) {
			tv_content
					.setText(getIntent().getStringExtra("time").substring(0,16));
		}

		tv_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}

}
