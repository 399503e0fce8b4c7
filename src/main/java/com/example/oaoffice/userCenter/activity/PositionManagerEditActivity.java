/*
 * Lets the user rename or delete one position passed in through the "position" intent extra. Save
 * and delete each post a form carrying the token, company ID and user ID from the first entry of
 * MyApp's user info, along with the position ID. The reply reaches mHandler, which reads
 * returnCode and msg from the JSON. On "1" it sets RESULT_OK and closes, on "-7" it broadcasts
 * reLogin and closes, and any other code toasts the server's msg. The extra must be read before
 * initViews, since the name field and both requests use it.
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
import com.example.oaoffice.userCenter.bean.PositonListBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PositionManagerEditActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_parent;
	private TextView tv_back,tv_delete,tv_save;
	private EditText edt_positonName;
	/**
	 * Filled once in onCreate from the "position" extra. If the extra is missing this is null, and
	 * initViews then throws at getPosName.
	 */
	private PositonListBean.Data position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is tinted only on KITKAT and later; older devices keep the system bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			setTranslucentStatus(true);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 激活状态栏
			tintManager.setStatusBarTintEnabled(true);

			tintManager.setStatusBarTintResource(R.color.blue);
		}

		setContentView(R.layout.activity_postion_edit);
		// This must run before initViews, which copies the position name into the edit field.
		position = (PositonListBean.Data) getIntent().getSerializableExtra("position");
		initViews();
		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_save = (TextView) findViewById(R.id.tv_save);
		edt_positonName = (EditText) findViewById(R.id.edt_positonName);
		edt_positonName.setText(position.getPosName());
		ll_parent.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_save.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// A tap on the background only hides the soft keyboard.
			case R.id.ll_parent:
				closeInput();
				break;
			case R.id.tv_back:
				finish();
				// The 0 leaves the screen underneath unanimated while this one fades out.
				overridePendingTransition(0, android.R.anim.fade_out);
				break;
			case R.id.tv_delete:
				// Concatenating with "" turns the numeric ID into text, so an ID of 12 is sent as
				// "12".
				deletePosition(position.getID()+"");
				break;
			case R.id.tv_save:
				// Only an exactly empty string is rejected, so a name made only of spaces is sent
				// as typed.
				if(edt_positonName.getText().toString().equals("")){
					ToastUtils.disPlayShortCenter(this,"请填写职位名称");
					return;
				}
				updatePosition(position.getID()+"",edt_positonName.getText().toString());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both FAIL and SUCCESS clear the progress bar that deletePosition or updatePosition showed.
	 * FAIL gives no other feedback.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case FAIL:
					cancleProgressBar();
					break;
				case SUCCESS:
					cancleProgressBar();
					String resultValue = (String) msg.obj;
					Gson gson = new Gson();
					// arg1 holds the tag that was passed as the last argument of postString, which
					// tells the update and delete replies apart.
					switch (msg.arg1) {
						case Contants.UPDATE_POSITION://修改职位
							LogUtil.logWrite("dev~~",resultValue);
							try {
								// getString throws if either key is absent. For example, a reply
								// of {"returnCode":"1"} with no "msg" lands in the catch below, so
								// the screen stays open and shows the parse-failure toast.
								JSONObject jsonObject = new JSONObject(resultValue);
								String returnCode = jsonObject.getString("returnCode");
								String msgResult = jsonObject.getString("msg");
								if(returnCode.equals("1")){
									ToastUtils.disPlayShortCenter(PositionManagerEditActivity.this,"修改成功");
									// RESULT_OK tells the caller that started this screen for a
									// result that the position changed.
									setResult(RESULT_OK);
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								}else if(returnCode.equals("-7")){
									// Other code listens for the "reLogin" action; this screen
									// only closes itself.
									sendBroadcast(new Intent().setAction("reLogin"));
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								}else{
									ToastUtils.disPlayShortCenter(PositionManagerEditActivity.this,msgResult);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.disPlayShortCenter(PositionManagerEditActivity.this,"数据解析失败，请刷新后确认修改结果");
							}
							break;
						// This parses the same way as the update branch; only the toast texts
						// differ.
						case Contants.DELETE_POSITION://删除职位
							LogUtil.logWrite("dev~~",resultValue);
							try {
								JSONObject jsonObject = new JSONObject(resultValue);
								String returnCode = jsonObject.getString("returnCode");
								String msgResult = jsonObject.getString("msg");
								if(returnCode.equals("1")){
									ToastUtils.disPlayShortCenter(PositionManagerEditActivity.this,"成功删除");
									setResult(RESULT_OK);
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								}else if(returnCode.equals("-7")){
									sendBroadcast(new Intent().setAction("reLogin"));
									finish();
									overridePendingTransition(0, android.R.anim.fade_out);
								}else{
									ToastUtils.disPlayShortCenter(PositionManagerEditActivity.this,msgResult);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.disPlayShortCenter(PositionManagerEditActivity.this,"数据解析失败，请刷新后确认删除结果");
							}
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	};

	//删除职位接口
	private void deletePosition(String posID) {
		// The bar stays up until mHandler receives either FAIL or SUCCESS.
		showProgressBar("");
		Map<String,String> params = new HashMap<>();
		// get(0) assumes the user info holds at least one entry; an empty list throws here before
		// any request is sent.
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		params.put("ID", posID);
		// DELETE_POSITION comes back to mHandler as msg.arg1.
		postString("http://api.company.example/Company/PositionDelete", params, mHandler, Contants.DELETE_POSITION);
	}

	//修改职位接口
	private void updatePosition(String posID, String posName) {
		showProgressBar("");
		Map<String,String> params = new HashMap<>();
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		params.put("ID", posID);
		// The update sends the same fields as delete plus the new name.
		params.put("PosName", posName);
		postString("http://api.company.example/Company/PositionUpdate", params, mHandler, Contants.UPDATE_POSITION);
	}

}
