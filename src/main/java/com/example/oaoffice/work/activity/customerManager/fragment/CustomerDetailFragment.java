/*
 * Shows one customer's profile, which is fetched from the server by the customer id passed in the
 * fragment arguments. A fetch starts when the view is created while the fragment is visible, when
 * it becomes visible later, and after any child activity returns. getCustomerInfo posts the
 * request, and mHandler parses the JSON reply on the main thread and fills the text views and both
 * logo images. The parsed record is kept in custome so that the map and edit taps can pass it on;
 * until the first successful load those taps do nothing.
 */
package com.example.oaoffice.work.activity.customerManager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerMapActivity;
import com.example.oaoffice.work.activity.customerManager.EditCustomerActivity;
import com.example.oaoffice.work.bean.CustomerDetailBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class CustomerDetailFragment extends BaseFragment {
	private View view;
	private CircleImageView iv_img;
	private TextView tv_edt, tv_companyName, tv_name, tv_position, tv_tellPhone, tv_email, tv_address, tv_fax, tv_website,
			tv_status, tv_level, tv_type, tv_size, tv_remark, tv_QQ, tv_wechat,tv_map;
	/**
	 * The last customer record that loaded successfully, or null before then; the click listeners
	 * check it before they open another screen.
	 */
	private CustomerDetailBean.Data custome;
	private String customerId;
	/**
	 * Receives the postString reply: what is SUCCESS or FAIL, and arg1 is matched against the
	 * request constant that was passed to postString. The progress bar is dismissed in every case.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			cancleProgressBar();
			switch (msg.what){
				case FAIL:
					cancleProgressBar();
					break;
				case SUCCESS:
					cancleProgressBar();

					String result=(String)msg.obj;

					Gson gson=new Gson();
					switch (msg.arg1) {
						case Contants.GET_CUSTOMER_INFO:
							try {
								final CustomerDetailBean customerDetailBean=gson.fromJson(result, CustomerDetailBean.class);
								// Success here is the return code "1"; any other code shows the
								// server's message instead.
								if(customerDetailBean.getReturnCode().equals("1")) {

									custome=customerDetailBean.getData();

									// The same blurred logo is loaded twice, into this fragment's
									// circle image and into the hosting activity's static header
									// view. The app icon is shown while loading and on error, and
									// onlyScaleDown keeps small logos from being enlarged past
									// their size.
									Picasso.with(getActivity()).load("http://api.office-server.example/"+customerDetailBean.getData().getLogo())
									   .resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).onlyScaleDown().transform(new BlurTransformation(getActivity())).into(iv_img);

									Picasso.with(getActivity()).load("http://api.office-server.example/"+customerDetailBean.getData().getLogo())
											.resize(500, 500).centerCrop().placeholder(R.mipmap.appicon).error(R.mipmap.appicon).onlyScaleDown().transform(new BlurTransformation(getActivity())).into( CustomerDetailsActivity.iv_customerHeader);

									// TextUtils.isEmpty treats null and "" alike, so each missing
									// field shows the fixed placeholder text rather than "null" or
									// a blank.
									tv_companyName.setText((TextUtils.isEmpty(customerDetailBean.getData().getCustomerName()))? "未设置":customerDetailBean.getData().getCustomerName());
									tv_name.setText((TextUtils.isEmpty(customerDetailBean.getData().getCustomerDirector()))? "未设置":customerDetailBean.getData().getCustomerDirector());
									tv_position.setText((TextUtils.isEmpty(customerDetailBean.getData().getPositionName()))? "未设置":customerDetailBean.getData().getPositionName());
									tv_tellPhone.setText((TextUtils.isEmpty(customerDetailBean.getData().getPhone()))? "未设置":customerDetailBean.getData().getPhone());
									tv_email.setText((TextUtils.isEmpty(customerDetailBean.getData().getEmail()))? "未设置":customerDetailBean.getData().getEmail());
									tv_address.setText((TextUtils.isEmpty(customerDetailBean.getData().getAddress()))? "未设置":customerDetailBean.getData().getAddress());

									// The map link is shown only when an address exists, because
									// its click passes custome's address to the map screen.
									if (!TextUtils.isEmpty(customerDetailBean.getData().getAddress()))
									{
										tv_map.setVisibility(View.VISIBLE);
									}else
									{
										tv_map.setVisibility(View.GONE);
									}


									tv_fax.setText((TextUtils.isEmpty(customerDetailBean.getData().getFax()))? "未设置":customerDetailBean.getData().getFax());

									tv_website.setText((TextUtils.isEmpty(customerDetailBean.getData().getUrl()))? "未设置":customerDetailBean.getData().getUrl());

									// Status is shown as-is through string concatenation, with no
									// placeholder fallback.
									tv_status.setText(""+customerDetailBean.getData().getStatus());

									tv_level.setText((TextUtils.isEmpty(customerDetailBean.getData().getLevel()))? "未设置":customerDetailBean.getData().getLevel());
									tv_type.setText((TextUtils.isEmpty(customerDetailBean.getData().getCompanyType()))? "未设置":customerDetailBean.getData().getCompanyType());
									tv_size.setText((TextUtils.isEmpty(customerDetailBean.getData().getSize()))? "未设置":customerDetailBean.getData().getSize());
									// Remark uses a different placeholder from the other fields.
									tv_remark.setText((TextUtils.isEmpty(customerDetailBean.getData().getRemark()))? "无":customerDetailBean.getData().getRemark());
									// When QQ or WeChat is null or empty, the view is not touched,
									// so it keeps its layout text or the value from an earlier
									// load.
									if (customerDetailBean.getData().getQQ()!=null&&!customerDetailBean.getData().getQQ().equals(""))
									{
										tv_QQ.setText(customerDetailBean.getData().getQQ());
									}
									if (customerDetailBean.getData().getWeChat()!=null&&!customerDetailBean.getData().getWeChat().equals(""))
									{
										tv_wechat.setText(customerDetailBean.getData().getWeChat());
									}

								}else{
									ToastUtils.disPlayShortCenter(getActivity(), customerDetailBean.getMsg());
								}
							}catch(Exception e){
								e.printStackTrace();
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_detail_customer, null);
		// The fragment needs a "customerId" argument; every fetch sends this id.
		customerId=getArguments().getString("customerId");
		initViews();
		// Fetches here only if already visible. When it is not, setUserVisibleHint starts the
		// fetch once the fragment is shown, and by then the view exists.
		if (!ActivityBroadCastReceive.outLogin && getUserVisibleHint()) {
			getCustomerInfo(customerId);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (! ActivityBroadCastReceive.outLogin) {
			// The view != null check skips hint changes that come before onCreateView, when the
			// text views are not yet bound.
			if (isVisibleToUser && view != null)
			{
				getCustomerInfo(customerId);
			}
		}
	}


	private void initViews() {
		iv_img=(CircleImageView) view.findViewById(R.id.iv_img);
		tv_edt=(TextView) view.findViewById(R.id.tv_edt);
		tv_companyName=(TextView) view.findViewById(R.id.tv_companyName);
		tv_name=(TextView) view.findViewById(R.id.tv_name);
		tv_position=(TextView) view.findViewById(R.id.tv_position);
		tv_tellPhone=(TextView) view.findViewById(R.id.tv_tellPhone);
		tv_email=(TextView) view.findViewById(R.id.tv_email);
		tv_address=(TextView) view.findViewById(R.id.tv_address);
		tv_fax=(TextView) view.findViewById(R.id.tv_fax);
		tv_website=(TextView) view.findViewById(R.id.tv_website);
		tv_status=(TextView) view.findViewById(R.id.tv_status);
		tv_level=(TextView) view.findViewById(R.id.tv_level);
		tv_type=(TextView) view.findViewById(R.id.tv_type);
		tv_size=(TextView) view.findViewById(R.id.tv_size);
		tv_remark=(TextView) view.findViewById(R.id.tv_remark);
		tv_QQ=(TextView) view.findViewById(R.id.tv_QQ);
		tv_wechat=(TextView) view.findViewById(R.id.tv_wechat);
		tv_map=(TextView)view.findViewById(R.id.tv_map);
		setListeners();
	}

	private void setListeners() {
		tv_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (custome!=null) {
					startActivity(new Intent(getActivity(),CustomerMapActivity.class).putExtra("Address",custome.getAddress()));
				}
			}
		});
		tv_edt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (custome!=null) {
					// Opens the editor with the loaded record under request code 100;
					// onActivityResult reloads the profile afterwards.
					startActivityForResult(new Intent(getActivity(),EditCustomerActivity.class).putExtra("customerDetail", custome),100);
				}
				// The transition call runs whether or not the editor was started.
				getActivity().overridePendingTransition(R.anim.activity_in,android.R.anim.fade_out);
			}
		});

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every return, whatever the request or result code, so cancelling the editor
		// also refetches.
		getCustomerInfo(customerId);
	}

	//获取客户信息
	private void getCustomerInfo(String customerId) {
		// Identity fields come from the first entry of the logged-in user's info, so a user record
		// must be loaded before this runs.
		Map<String, String> map=new HashMap<>();
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
		map.put("CustomerID", customerId);
		// the token is left out of the log
		Map<String, String> logMap=new HashMap<>(map);
		logMap.remove("token");
		LogUtil.logWrite("zyr~~", logMap.toString());
		postString("http://api.office-server.example/Customer/GetCustomerInfo", map, mHandler, Contants.GET_CUSTOMER_INFO);

	}


}
