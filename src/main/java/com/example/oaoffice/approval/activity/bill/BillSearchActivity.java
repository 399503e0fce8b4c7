/*
 * Shows a filter form for looking up bills by voucher number, start and end date, and subject, and
 * sends the chosen values back to whichever screen launched it. The two date fields start at today
 * and tomorrow and can be changed with a year-month-day picker. The subject comes from a selector
 * screen opened for a result, and its id is kept in a field until search is pressed. Searching is
 * refused while the voucher number is blank; otherwise the activity returns RESULT_OK with the
 * filter extras and closes.
 */
package com.example.oaoffice.approval.activity.bill;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.subjects.SubjectsSeletorActivity;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BillSearchActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_back,tv_dateStart,tv_dateEnd,tv_subjects,tv_search;
	private EditText edt_billNo;
	/**
	 * Fixed pattern used only for the default start and end dates; dates chosen in the picker are
	 * formatted by onYearMonthDayPicker instead.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String subjects = "";
	/**
	 * Stays an empty string until a subject is picked, so a search without one returns "" as
	 * SubjectsID.
	 */
	private String subjectsId = "";
	private Date date;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tinted status bar is only set up from KitKat onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);
		}
		setContentView(R.layout.activity_query_bill);
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_dateStart = (TextView) findViewById(R.id.tv_dateStart);
		tv_dateEnd = (TextView) findViewById(R.id.tv_dateEnd);
		tv_subjects = (TextView) findViewById(R.id.tv_subjects);
		tv_search = (TextView) findViewById(R.id.tv_search);
		edt_billNo = (EditText) findViewById(R.id.edt_billNo);
		tv_back.setOnClickListener(this);
		tv_dateStart.setOnClickListener(this);
		tv_dateEnd.setOnClickListener(this);
		tv_subjects.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		// Start defaults to today and end to the next day; Calendar.add moves the month and year
		// forward as needed, so the last day of a month gives the first of the next month as the
		// end date.
		date = new Date();
		Calendar ca = new GregorianCalendar();
		ca.setTime(date);
		tv_dateStart.setText(simpleDateFormat.format(new Date()));

		ca.add(Calendar.DATE, 1);
		date = ca.getTime();;
		tv_dateEnd.setText(simpleDateFormat.format(date));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.tv_dateStart:
				onYearMonthDayPicker(tv_dateStart);
				break;
			case R.id.tv_dateEnd:
				onYearMonthDayPicker(tv_dateEnd);
				break;
			case R.id.tv_subjects:
				// The current subject label is passed so the selector can show it; request code
				// 101 is the one handled in onActivityResult.
				startActivityForResult(new Intent(this,SubjectsSeletorActivity.class).putExtra("Status","全部").putExtra("subjects",tv_subjects.getText
						().toString()), 101);
				overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			case R.id.tv_search:
					// Trimming rejects input made only of spaces, but the value returned below is
					// the untrimmed text.
					if (edt_billNo.getText().toString().trim().equals("")){
						ToastUtils.disPlayShortCenter(this,"请填写要查询的凭证号");
					}else {
						// The caller reads these extra keys; dates are sent exactly as the labels
						// show them.
						setResult(RESULT_OK,new Intent().putExtra("NumberID",edt_billNo.getText().toString()).putExtra("BeginDate",tv_dateStart
								.getText().toString()).putExtra("EndDate",tv_dateEnd.getText().toString()).putExtra("SubjectsID",subjectsId));
						finish();
						overridePendingTransition(0, android.R.anim.fade_out);
					}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selector returns another result code, so the previous subject and id are
		// kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 101:
					subjects = data.getStringExtra("subjects");
					subjectsId = data.getStringExtra("subjectsId");
					tv_subjects.setText(subjects);
					break;
			}
		}

	}
	public void onYearMonthDayPicker(final TextView textView) {
		Calendar ca = Calendar.getInstance();
		int mYear = ca.get(Calendar.YEAR);
		DatePicker picker = new DatePicker(this);

		// Years run from ten before to ten after the current year, 21 in all, with today
		// preselected.
		picker.setRange(mYear - 10, mYear + 10);// 年份范围
		picker.setSelectedItem(ca.get(Calendar.YEAR),
				(ca.get(Calendar.MONTH) + 1), (ca.get(Calendar.DATE)));
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

			@Override
			public void onDatePicked(String year, String month, String day) {
				// The picked parts are joined with hyphens, and this text is what the search later
				// returns for that field.
				textView.setText(year + "-" + month + "-" + day);
			}

		});
		picker.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the same fade as the on-screen back button; the case falls
		// through to default, which only breaks.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			default:
				break;
		}
		return false;
	}
}
