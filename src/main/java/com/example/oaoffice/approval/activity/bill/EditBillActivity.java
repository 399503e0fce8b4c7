/*
 * Edits an existing bill: its voucher number, date, amount, subject, income or expense type and
 * note. The fields are filled from a BillDetailBean passed in the launching intent. Subject and
 * type are picked on selector screens opened for a result, and the date comes from a picker. On
 * save, the inputs are checked and posted to the server with the user's credentials. The Handler
 * then reads the JSON reply: on success it returns RESULT_OK and closes, on a re-login code it
 * broadcasts "reLogin" and closes, and in any other case it shows a toast.
 */
package com.example.oaoffice.approval.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.subjects.SeletorActivity;
import com.example.oaoffice.approval.activity.subjects.SubjectsSeletorActivity;
import com.example.oaoffice.approval.bean.BillDetailBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class EditBillActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The activity itself, kept so the anonymous Handler can show toasts.
	 */
	private Context context = this;
	private TextView tv_back,tv_date,tv_subjects,tv_subjectsType,tv_save,tv_title;
	private EditText edt_billNo,edt_billMoney,edt_note;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Date date;
	private String subjects = "";
	private String subjectsId = "";
	private String type;
	private BillDetailBean billDetailBean;
	/**
	 * Holds the most recent parsed server reply.
	 */
	private BaseEntity baseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);
		}
		setContentView(R.layout.activity_add_bill);
		// Null when the extra is missing; initViews then leaves the form at its defaults with
		// today's date.
		billDetailBean = (BillDetailBean) getIntent().getSerializableExtra("billDetailBean");
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_billNo = (EditText) findViewById(R.id.edt_billNo);
		edt_billMoney = (EditText) findViewById(R.id.edt_billMoney);
		edt_note = (EditText) findViewById(R.id.edt_note);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_subjects = (TextView) findViewById(R.id.tv_subjects);
		tv_subjectsType = (TextView) findViewById(R.id.tv_subjectsType);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_back.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_subjects.setOnClickListener(this);
		tv_subjectsType.setOnClickListener(this);
		tv_save.setOnClickListener(this);

		date = new Date();
		Calendar ca = new GregorianCalendar();
		ca.setTime(date);
		tv_date.setText(simpleDateFormat.format(new Date()));
		tv_title.setText("账单编辑");
		if (billDetailBean!=null){
			edt_billNo.setText(billDetailBean.getData().getNumberID());
			// Keeps the first ten characters, the yyyy-MM-dd part, of the stored date string; a
			// value shorter than ten characters makes substring throw.
			tv_date.setText(billDetailBean.getData().getCreateDate().substring(0,10));
			edt_billMoney.setText(NumberUtils.getScale( billDetailBean.getData().getMoneys(),2));
			tv_subjects.setText(billDetailBean.getData().getSubjectsName());
			edt_note.setText(billDetailBean.getData().getRemark());
			// Status 0 shows income and 1 shows expense; any other value leaves the label as the
			// layout sets it.
			switch (billDetailBean.getData().getStatus()){
				case 0:
					tv_subjectsType.setText("收入");
					break;
				case 1:
					tv_subjectsType.setText("支出");
					break;
			}
			// These are seeded from the bill so that saving without picking again sends the bill's
			// current subject.
			subjectsId = billDetailBean.getData().getSubjectsID();
			subjects = billDetailBean.getData().getSubjectsName();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.tv_date:
				onYearMonthDayPicker();
				break;
			case R.id.tv_subjects:
				// The type label, not the subject name, is what gets passed under the "subjects"
				// key.
				startActivityForResult(new Intent(this,SubjectsSeletorActivity.class).putExtra("subjects",tv_subjectsType.getText
						().toString()), 101);

				overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			case R.id.tv_subjectsType:
				// Request code 100 comes back as a "type" extra, which sets the type label.
				startActivityForResult(new Intent(this,SeletorActivity.class).putExtra("type",tv_subjectsType.getText
						().toString()), 100);
				overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			case R.id.tv_save:
				// The check is for an exact empty string, so a value made only of spaces passes.
				if (edt_billNo.getText().toString().equals("")){
					ToastUtils.disPlayShortCenter(this,"请填写凭证号");
				}else if (edt_billMoney.getText().toString().equals("")){
					ToastUtils.disPlayShortCenter(this,"请填写金额");
				}else {
					String s = "0";
					// Only the exact income label maps to "0"; any other text, including an empty
					// label, maps to "1".
					if (tv_subjectsType.getText().toString().equals("收入")){
						s = "0";
					}else {
						s="1";
					}
					updateBill(subjectsId,subjects,s,edt_billMoney.getText().toString(),edt_note.getText().toString(),edt_billNo.getText()
							.toString(),tv_date.getText().toString());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 100:
					type = data.getStringExtra("type");
					tv_subjectsType.setText(type);
					break;
				case 101:
					subjects = data.getStringExtra("subjects");
					subjectsId = data.getStringExtra("subjectsId");
					tv_subjects.setText(subjects);
					break;
			}
		}

	}
	public void onYearMonthDayPicker() {
		Calendar ca = Calendar.getInstance();
		int mYear = ca.get(Calendar.YEAR);
		DatePicker picker = new DatePicker(this);

		picker.setRange(mYear - 10, mYear + 10);// 年份范围
		picker.setSelectedItem(ca.get(Calendar.YEAR),
				(ca.get(Calendar.MONTH) + 1), (ca.get(Calendar.DATE)));
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

			@Override
			public void onDatePicked(String year, String month, String day) {
				tv_date.setText(year + "-" + month + "-" + day);
			}

		});
		picker.show();

	}
	/**
	 * 账单修改
	 */
	private void updateBill(String subjectsId,String subjectsName,String status,String money,String remark,String billNo,String
			createDate){
		showProgressBar("");
		Map<String,String> map = new HashMap<>();
		// Every credential is read from the first entry of the logged-in user's data, so that list
		// must not be empty here.
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() +"");
		map.put("SubjectsID",subjectsId);
		map.put("SubjectsName",subjectsName);
		map.put("Status",status);
		map.put("Moneys",money);
		map.put("Remark",remark);
		map.put("NumberID",billNo);
		map.put("CreateDate",createDate);

		// 日志中不输出token
		Map<String,String> logMap = new HashMap<>(map);
		logMap.remove("token");
		LogUtil.logWrite("zyr~", logMap.toString());
		// The reply comes back through mHandler, and UPDATE_LAUNDRY is put in msg.arg1 so the
		// handler can tell which request it answers.
		postString("http://api.oa.example/Company/LaundryUpdate", map, mHandler, Contants.UPDATE_LAUNDRY);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			default:
				break;
		}
		return false;
	}
	/**
	 * Runs on the thread that created the activity, so it can touch views and finish the screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The progress bar is dismissed before parsing, so it also goes away if parsing
				// fails.
				case SUCCESS:
					cancleProgressBar();
					// 获取返回字符串
					String result = (String) msg.obj;

					// json字符串解析
					Gson gson = new Gson();
					switch (msg.arg1) {
						case Contants.UPDATE_LAUNDRY:
							LogUtil.logWrite("zyr~~", result);
							try {
								baseEntity = gson.fromJson(result, BaseEntity.class);
								// "1" means the update succeeded and the caller gets RESULT_OK;
								// "-7" asks the app to log in again through a broadcast.
								if (baseEntity.getReturnCode().equals("1")) {
									ToastUtils.disPlayShortCenter(context, "修改成功");
									setResult(RESULT_OK);
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								}else if (baseEntity.getReturnCode().equals("-7")){
									sendBroadcast(new Intent().setAction("reLogin"));
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								} else {
									ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.disPlayShortCenter(context, "修改失败");
							}
							break;
					}
					break;
				// A failed request only hides the progress bar and leaves the form open with
				// nothing shown.
				case FAIL:
					cancleProgressBar();
					break;
			}
		}
	};
}
