/*
 * Lists the follow-up records of one customer and lets the user add, delete, map or view pictures
 * of them. getCustomerFollowUpList posts a request, and mHandler rebuilds the list adapter from
 * each successful reply. Adding and deleting go through child activities: a delete tap stores the
 * record id and opens a confirmation screen, and only when that returns RESULT_OK under code 200
 * is the delete request sent. A successful add or delete then reloads the whole list.
 */
package com.example.oaoffice.work.activity.customerManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.activity.customerManager.AddCustomerTrackRecordActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerMapActivity;
import com.example.oaoffice.work.adapter.TrackRecordAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.CustomerFollowUpListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CustomerFollowFragment extends BaseFragment {
	private View view;
	private ListView lsv_content;
	private TextView tv_reLoad;
	private TrackRecordAdapter trackRecordAdapter;
	private String customerId;
	private CustomerFollowUpListBean customerFollowUpListBean;
	private ImageView iv_add;
	/**
	 * The id of the record whose delete was last tapped, held until the confirmation screen
	 * returns.
	 */
	private String id;
	private BaseEntity baseEntity;
	private LinearLayout ll_nodata;
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// arg1 tells the list reply apart from the delete reply; FAIL only hides the progress
			// bar.
			switch (msg.what){
				case FAIL:
					cancleProgressBar();
					break;
				case SUCCESS:
					cancleProgressBar();

					String result=(String)msg.obj;

					Gson gson=new Gson();
					switch (msg.arg1) {
						case Contants.GET_CUSTOMER_FOLLOW_UP_LIST:
							LogUtil.logWrite("CustomerFollowUpList",result);
							cancleProgressBar();
							try {
								customerFollowUpListBean=gson.fromJson(result, CustomerFollowUpListBean.class);
								// The list call counts as a success on return code "200", while
								// the delete call below uses "1".
								if(customerFollowUpListBean.getReturnCode().equals("200"))
								{
									// An empty list shows the no-data panel over the list, and a
									// non-empty one hides it.
									if (customerFollowUpListBean.getData().size()>0)
									{
										ll_nodata.setVisibility(View.GONE);
									}else{
										ll_nodata.setVisibility(View.VISIBLE);
									}
									// A new adapter is built on each load, so SetListen must run
									// again afterwards to attach the click callbacks to it.
									trackRecordAdapter=new TrackRecordAdapter(getActivity(), customerFollowUpListBean.getData());
									lsv_content.setAdapter(trackRecordAdapter);
									SetListen();
								}else{
									ToastUtils.disPlayShortCenter(getActivity(), customerFollowUpListBean.getMsg());
								}
							}catch(Exception e){
								e.printStackTrace();
							}

							break;
						case Contants.GET_CUSTOMER_FOLLOW_UP_DELETE:
							LogUtil.logWrite("zyr~~", result);
							try {
								baseEntity=gson.fromJson(result, BaseEntity.class);

								if(baseEntity.getReturnCode().equals("1"))
								{
									// After a successful delete the list is fetched again rather
									// than edited locally.
									getCustomerFollowUpList(customerId);
								}else{
									ToastUtils.disPlayShortCenter(getActivity(), baseEntity.getMsg());
								}
							}catch (Exception e){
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

	/**
	 * The callbacks index customerFollowUpListBean by row position. This works because the bean
	 * and the adapter are always replaced together. For example, tapping delete on row 2 stores
	 * get(2).getID().
	 */
	private void SetListen() {
		trackRecordAdapter.setClickListen(new TrackRecordAdapter.ClickListen() {
			@Override
			public void setOnMapClickListen(int position) {

				startActivity(new Intent(getActivity(),CustomerMapActivity.class).putExtra("Address",customerFollowUpListBean.getData().get(position).getLocation()));

			}

			@Override
			public void setOnDeteleClickListen(int position) {
				id=customerFollowUpListBean.getData().get(position).getID();

				// Request code 200 sends the confirmation result to the delete branch of
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(), TishiDialogActivity.class),200);
			}

			@Override
			public void setOnPictureListen(String picURL) {
				startActivity(new Intent(getActivity(), ImageActivity.class).putExtra("picURL",picURL));
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_follow_customer, null);
		customerId=getArguments().getString("customerId");
		initView();
		// This fragment always loads on view creation, whether visible or not, and shows the
		// progress bar first.
		showProgressBar(getActivity(),"");
		getCustomerFollowUpList(customerId);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (! ActivityBroadCastReceive.outLogin) {
			// The view != null check skips hint changes that come before onCreateView, when the
			// list views are not yet bound.
			if (isVisibleToUser && view != null)
			{
				getCustomerFollowUpList(customerId);
			}
		}
	}


	private void initView() {
		lsv_content=(ListView) view.findViewById(R.id.lsv_content);
		ll_nodata=(LinearLayout)view.findViewById(R.id.ll_nodata);
		tv_reLoad=(TextView)view.findViewById(R.id.tv_reLoad);
		iv_add=(ImageView) view.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Code 100 makes a confirmed add reload the list.
				startActivityForResult(new Intent(getActivity(),AddCustomerTrackRecordActivity.class).putExtra("customerId", customerId),100);
			}
		});
		tv_reLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reload link repeats the list request.
				getCustomerFollowUpList(customerId);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CustomerDetailsActivity activity=(CustomerDetailsActivity)getActivity();
		// Results other than RESULT_OK, such as a cancelled confirmation, leave the list and the
		// stored id untouched.
		if(resultCode==Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 100:
					getCustomerFollowUpList(customerId);
					break;
				case 200://删除

					// Deletes the record stored by the last delete tap, for the current customer.
					getCustomerFollowUpDel(customerId, id);

					break;
				default:
					break;
			}
		}
	}

	//获取客户跟进记录
	private void getCustomerFollowUpList(String customerId) {
		Map<String, String> map=new HashMap<>();
		// Identity fields come from the first entry of the logged-in user's info, which must
		// already be loaded.
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
		map.put("CustomerID", customerId);
		// the token is left out of the log
		Map<String, String> logMap=new HashMap<>(map);
		logMap.remove("token");
		LogUtil.logWrite("CustomerFollowUpList", logMap.toString());

		// No progress bar is shown for this request itself, apart from the initial load; the
		// handler hides the bar anyway.
		postString("http://api.office-server.example/Customer/GetCustomerFollowUpList", map, mHandler, Contants.GET_CUSTOMER_FOLLOW_UP_LIST);

	}

	//删除客户跟进记录
	private void getCustomerFollowUpDel(String customerId, String followUpId) {
		// The delete request shows the progress bar, and the handler hides it when the reply
		// arrives.
		showProgressBar(getActivity(),"");
		Map<String, String> map=new HashMap<>();
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
		map.put("CustomerID", customerId);
		// followUpId is sent as "ID" next to the customer id.
		map.put("ID", followUpId);
		// the token is left out of the log
		Map<String, String> logMap=new HashMap<>(map);
		logMap.remove("token");
		LogUtil.logWrite("zyr~~", logMap.toString());

		postString("http://api.office-server.example/Customer/CustomerFollowUpDelete", map, mHandler, Contants.GET_CUSTOMER_FOLLOW_UP_DELETE);
	}

}
