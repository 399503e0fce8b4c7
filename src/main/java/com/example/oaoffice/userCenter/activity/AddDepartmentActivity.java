/*
 * Form screen that creates a department under a parent. The caller passes the parent id as the int
 * extra "PID". The user types a name and picks one manager through AddContactsActivity, and the
 * pick comes back through onActivityResult into the person field. tv_save checks both, then posts
 * them to the company PDeptAdd endpoint. mHandler reads the JSON reply and either finishes with
 * RESULT_OK so the opener can refresh, or shows the server's msg in a toast.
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

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberFormatTest.NumberFormatTest;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddDepartmentActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_parent;
	private TextView tv_back,tv_title,tv_deptManager,tv_save;
	private EditText edt_deptName;
	/**
	 * Manager picked in AddContactsActivity. It stays null until onActivityResult receives a
	 * "persons" extra, and tv_save only posts once it is set.
	 */
	private Person person;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_dept_add);
		initViews();
	}
	private void initViews() {
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		edt_deptName = (EditText) findViewById(R.id.edt_deptName);
		tv_deptManager = (TextView) findViewById(R.id.tv_deptManager);
		tv_save = (TextView) findViewById(R.id.tv_save);
		
		// A PID of 0 means a top-level department and gets the fixed first-level title. That is
		// also the default when the extra is absent. Any other PID builds the title from MyApp's
		// getNumTree value passed through NumberFormatTest.foematInteger.
		if (getIntent().getIntExtra("PID", 0) != 0) {
			tv_title.setText(NumberFormatTest.foematInteger(MyApp.getInstance().getNumTree())+"级部门添加");
		} else {
			tv_title.setText("一级部门添加");
		}
		
		ll_parent.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_deptManager.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the background hides the soft keyboard.
			case R.id.ll_parent:
				closeInput();
				
				break;
			case R.id.tv_back:
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.tv_deptManager:
				// Request code 100 with Type "OnlyOne" asks the contacts screen for a single
				// person; onActivityResult matches on this same 100.
				startActivityForResult(new Intent(AddDepartmentActivity.this, AddContactsActivity.class).putExtra("Type", "OnlyOne"), 100);
				overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			case R.id.tv_save:
				// Both checks read the visible text. The manager check passes only after
				// onActivityResult has written a name into tv_deptManager.
				if (edt_deptName.getText().toString().equals("")) {
					ToastUtils.disPlayShortCenter(AddDepartmentActivity.this, "部门名称不能为空");
				} else if (tv_deptManager.getText().toString().equals("")) {
					ToastUtils.disPlayShortCenter(AddDepartmentActivity.this, "请选择部门管理员");
				} else {
					if (person != null) {
						// PID goes out as a string: an extra of 12 becomes "12", and a missing
						// extra becomes "0".
						addDepartment(getIntent().getIntExtra("PID", 0)+"", edt_deptName.getText().toString(), person.getUserId());
					}
				}
				break;

			default:
				break;
			}

		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 100 for request 100 is accepted. RESULT_OK or a cancel leaves
			// person and the label unchanged.
			if (requestCode == 100 && resultCode == 100) {
				if (data.hasExtra("persons")) {
					person = (Person) data.getSerializableExtra("persons");
					tv_deptManager.setText(person.getName());
				}
			}
		}
		/** 定义Handler对象 */
		private Handler mHandler = new Handler() {
			// FAIL and SUCCESS both hide the progress bar first. On SUCCESS, obj holds the
			// response text and arg1 is matched against the tag given to postString, here
			// Contants.ADD_DEPARTMENT.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FAIL:
					cancleProgressBar();

					break;
				case SUCCESS:
					cancleProgressBar();
					String string = (String) msg.obj;
					switch (msg.arg1) {

					case Contants.ADD_DEPARTMENT:
						LogUtil.logWrite("zyr~~", string);
						try {
							JSONObject object = new JSONObject(string);
								String returnCode = object.getString("returnCode");
								String msg2 = object.getString("msg");
								// returnCode "1" is success, and RESULT_OK tells the opener a
								// department was added. Any other code shows msg. A reply lacking
								// either key lands in the catch, which only prints it and leaves
								// the form open.
								if (returnCode.equals("1")) {
									setResult(RESULT_OK);
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								} else {
									ToastUtils.disPlayShortCenter(AddDepartmentActivity.this, msg2);
								}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					}
					break;

				}
			}

		};

		private void addDepartment(String PID,String DeptName,String ManagerID) {
			// mHandler hides this bar again on both FAIL and SUCCESS.
			showProgressBar("");
			Map<String ,String > map=new HashMap<String, String>();
			// Token, company id and user id come from the first entry of the logged-in user's data
			// list and go with every request beside the form fields.
			map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
			map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
			map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
			map.put("PID", PID);
			map.put("DeptName", DeptName);
			map.put("ManagerID", ManagerID);
			postString("http://api.office-service.example/Company/PDeptAdd", map, mHandler, Contants.ADD_DEPARTMENT);
			
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes the screen with the same fade as tv_back. Returning false reports the
			// key as unhandled.
			if(keyCode==KeyEvent.KEYCODE_BACK ){
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			}
			return false;
		}
		
}
