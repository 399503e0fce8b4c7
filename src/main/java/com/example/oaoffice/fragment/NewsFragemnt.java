/*
 * Shows the signed-in user's message centre: a grid of per-category counts sits in the list
 * header, and a paged list of individual messages sits below it. Every network call posts through
 * postString and is answered on mHandler, which routes each reply by the request code carried in
 * msg.arg1. Pull-to-refresh, a "GetReceiver" broadcast, becoming visible, returning from request
 * 600, a delete and mark-all-read all follow the same reset: set ye to 1, clear message, reload
 * page one and the counts. Load-more raises ye first, and a failed or empty reply sets it back.
 */
package com.example.oaoffice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.oaoffice.Home.Listpopwin;
import com.example.oaoffice.Home.OtherDetailActivity;
import com.example.oaoffice.Home.SysNoticeAdapter;
import com.example.oaoffice.Home.TopMsgBean;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SystemMessageDetailActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.TradingMessageActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.WaitForApprovalDetailsActivity;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.message.activity.InviteDetailActivity;
import com.example.oaoffice.message.activity.MessageDetailsActivity;
import com.example.oaoffice.message.activity.NewsDetailActivity;
import com.example.oaoffice.message.adapter.NewsTypeAdapter;
import com.example.oaoffice.message.bean.CountBean;
import com.example.oaoffice.message.bean.NoReadBean;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.activity.TotalDetailActivity;
import com.example.oaoffice.userCenter.activity.AddEmployeeFromPhoneActivity;
import com.example.oaoffice.userCenter.activity.QRWebViewActivity;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.readContactsFromPhone.ReadContactsFromPhone;
import com.example.oaoffice.utils.view.DeleteDialog;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.zxing.android.CaptureActivity;
import com.example.oaoffice.work.Document.Acitivity.DocumentDetailActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailDetailActivity;
import com.example.oaoffice.work.activity.Meeting.MeetDetailActivity;
import com.example.oaoffice.work.activity.PayActivity;
import com.example.oaoffice.work.activity.PayDailog;
import com.example.oaoffice.work.activity.RegularApproval.ReWebActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleDetailActivity;
import com.example.oaoffice.work.activity.WorkLog.LogDetailActivity;
import com.example.oaoffice.work.activity.announcement.AnnouncementDetailsActivity;
import com.example.oaoffice.work.activity.approval.ApprovalDetailsActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarDetailActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.VehicalApprovalDetailActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.newsManager.NewsDetailsActivity;
import com.example.oaoffice.work.activity.todo.TodoDetailsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to an Activity while its listeners run, because nearly every step calls
 * getActivity(). The Activity also supplies MainActivity's static drawer, permission flag and
 * price.
 */
public class NewsFragemnt extends BaseFragment implements View.OnClickListener {
	private View                view;
	private ListView            listview;
	private SysNoticeAdapter    adapter;
	private ImageView           iv_draglayout;
	/**
	 * Backs the list adapter. Pages are appended here in arrival order, and a reset clears it.
	 */
	private List<TopMsgBean.DataBean.ListBean> message = new ArrayList<>();
	/**
	 * Page number sent to the list API. It starts at 1 and is only raised by load-more.
	 */
	private int ye = 1;
	/**
	 * Set only while a load-more request is in flight, so a failed reply knows to undo that page's
	 * increment.
	 */
	private boolean loadingMore;
	private static final int    REQUEST_CODE_SCAN    = 0;
	private static final String DECODED_CONTENT_KEY  = "codedContent";
	private static final String DECODED_BITMAP_KEY   = "codedBitmap";
	/**
	 * Last unread-count reply. The grid click handler indexes its count list, which setData copied
	 * into noreader.
	 */
	private              NoReadBean             noReadBean;
	/**
	 * Backs the grid adapter in the list header and is refilled from noReadBean.
	 */
	private              List<CountBean>        noreader   = new ArrayList<>();
	private              NoScrollGridView       ns_Gview;
	private              NewsTypeAdapter        newsTypeAdapter;
	private              BaseSwipeRefreshLayout bs_refresh;
	private RelativeLayout  rl_add;
	private Listpopwin      listpopwin;
	/**
	 * Handles the three entries of the add-button popup by index: 0 adds employees from the
	 * phone's contacts, 1 opens the QR scanner and 2 marks every message as read.
	 */
	Listpopwin.DialogListent dialoglistent = new Listpopwin.DialogListent() {
		@Override
		public void ListClick(int num) {
			switch (num) {
				case 0:
					
					// Asks for READ_CONTACTS with request code 1 when it is missing. The request
					// is asynchronous, so the check below still runs on the current state.
					if (ContextCompat.checkSelfPermission(getActivity(),
							Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS},
								1);
					}
					// When MyApp's getmContactsNumber() is null, a contacts read is started and
					// the toast is shown instead of opening the add-employee screen.
					if (MyApp.getInstance().getmContactsNumber() == null) {
						ReadContactsFromPhone.getPhoneContacts(getActivity());
						ToastUtils.disPlayShortCenter(getActivity(), "您没有打开获取手机通讯录的权限");
					} else {
						startActivity(new Intent(getActivity(), AddEmployeeFromPhoneActivity.class));
						getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
					}
					break;
				case 1:
					Intent intent1 = new Intent(getActivity(), CaptureActivity.class);
					// The scanner's reply comes back through onActivityResult under
					// REQUEST_CODE_SCAN.
					startActivityForResult(intent1, REQUEST_CODE_SCAN);
					getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
					break;
				case 2:
					allRead();
					break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout params are not resolved
		// against the container.
		view = inflater.inflate(R.layout.fragment_news, null);
		initViews();
		// Removes a receiver left from an earlier view creation before registering a new one, so
		// one fragment never holds two live registrations.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new GetReceiverBroadCasetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetReceiver");
		// Any "GetReceiver" broadcast from now until onDestroy triggers a full reload of counts
		// and page one.
		getActivity().registerReceiver(receiver, filter);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!ActivityBroadCastReceive.outLogin && isVisibleToUser) {
			getMessageNoRead();
			ye = 1;
			message.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getNewMessage();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!ActivityBroadCastReceive.outLogin) {
			getMessageNoRead();
		}
	}
	
	private void initViews() {
		//添加状态栏
		View childAt = view.findViewById(R.id.header);
		// Pads the header by the status bar height so its content sits below the status bar.
		childAt.setPadding(0, BaseActivity.getStatusBarHeight(getActivity()), 0, 0);
		iv_draglayout = (ImageView) view.findViewById(R.id.iv_draglayout);
		rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		// The popup is anchored to rl_add, and its clicks go to dialoglistent.
		listpopwin = new Listpopwin(getActivity(), rl_add);
		listpopwin.setListent(dialoglistent);
		
		iv_draglayout.setOnClickListener(this);
		
		listview = (ListView) view.findViewById(R.id.listview);
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.listheader, null);
		// The header holding the count grid is added before setAdapter, so the list wraps the
		// adapter and the header takes list position 0.
		listview.addHeaderView(header);
		ns_Gview = (NoScrollGridView) header.findViewById(R.id.ns_Gview);
		ns_Gview.setOnItemClickListener(onitemclicklistener);
		adapter = new SysNoticeAdapter(getActivity(), message);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onitemclick);
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				if (id < 0) {
					return false;
				}
				final int position = (int) id;
				DeleteDialog.show(getActivity(), new DeleteDialog.DeleteClick() {
					@Override
					public void onDeleteClick(int flag) {
						// With flag 1 the map carries the pressed message's id. With any other
						// flag it is sent with only the company and user ids that userMsgdelete
						// adds.
						Map<String, String> map = new HashMap<>();
						if (flag == 1) {
							map.put("id", message.get(position).getId());
						}
						userMsgdelete(map);
					}
				});
				return true;
			}
		});
		newsTypeAdapter = new NewsTypeAdapter(getActivity(), noreader);
		ns_Gview.setAdapter(newsTypeAdapter);
		
		bs_refresh = (BaseSwipeRefreshLayout) view.findViewById(R.id.bs_refresh);
		bs_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ye = 1;
				message.clear();
				adapter.notifyDataSetChanged();
				getNewMessage();
			}
		});
		
		bs_refresh.setOnLoadListener(new BaseSwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				
				ye++;
				loadingMore = true;
				showProgressBar(getActivity(), "");
				getNewMessage();
			}
		});
	}
	
	/**
	 * Adds the company and user ids from the first user-info entry to the caller's map and posts
	 * it. The reply arrives as Contants.userMsgdelete.
	 */
	private void userMsgdelete(Map<String, String> map) {
		map.put("companyId", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		map.put("userId", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		
		postString("http://oa.example:8080/api/userMsg/delete", map, mHandler, Contants.userMsgdelete);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_draglayout:
				// MainActivity.mDrawerLayout is static, so this needs MainActivity to have set it
				// up.
				MainActivity.mDrawerLayout.openDrawer(Gravity.LEFT);
				break;
			case R.id.rl_add:
				listpopwin.show();
				break;
		}
	}
	
	/**
	 * Opens the detail screen for a count category in the header grid. Position indexes
	 * noReadBean's count list, which setData copied into noreader in the same order.
	 */
	AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// While MainActivity.VerifyPermissions is false, a pay dialog with MainActivity.price
			// is shown instead. Confirming it opens PayActivity.
			if (!MainActivity.VerifyPermissions) {
				PayDailog.show(getActivity(), MainActivity.price, new PayDailog.OnConfirmListener() {
					@Override
					public void onConfirmClick() {
						startActivity(new Intent(getActivity(), PayActivity.class));
					}
				});
			} else {
				// Chooses the screen by the entry's remark. Six remarks open NewsDetailActivity
				// with a different "from" value, and two open their own activities. All pass the
				// count entry as "img" and use request 600, so returning reloads everything. A
				// remark matching no case starts nothing, but the transition below still runs.
				switch (noReadBean.getData().getCount().get(position).getRemark()) {
					case "任务":
						startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
								.putExtra("from", "task")
								.putExtra("img", noReadBean.getData().getCount().get(position)), 600);
						break;
					case "待办":
						startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
								.putExtra("from", "more")
								.putExtra("img", noReadBean.getData().getCount().get(position)), 600);
						break;
					case "客户":
						startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
								.putExtra("from", "customer")
								.putExtra("img", noReadBean.getData().getCount().get(position)), 600);
						break;
					case "常审":
						startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
								.putExtra("from", "oftenReview")
								.putExtra("img", noReadBean.getData().getCount().get(position)), 600);
						break;
					case "公告":
						startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
								.putExtra("from", "announce")
								.putExtra("img", noReadBean.getData().getCount().get(position)), 600);
						break;
					case "费用":
						startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
								.putExtra("from", "approve")
								.putExtra("img", noReadBean.getData().getCount().get(position)), 600);
						break;
					case "邀请":
						startActivityForResult(new Intent(getActivity(), InviteDetailActivity.class)
										.putExtra("img", noReadBean.getData().getCount().get(position)),
								600);
						break;
					case "其他":
						startActivityForResult(new Intent(getActivity(), OtherDetailActivity.class)
										.putExtra("img", noReadBean.getData().getCount().get(position)),
								600);
						break;
				}
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
			}
		}
	};
	/**
	 * Receives every reply posted by this fragment. Each reply first stops the swipe spinner and
	 * the progress bar, so both clear even on failure.
	 */
	private Handler       mHandler       = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bs_refresh.setRefreshing(false);
			cancleProgressBar();
			
			switch (msg.what) {
				case FAIL:
					cancleProgressBar();
					// A failed list request undoes the load-more page increment, but only when
					// load-more started it and the page is above 1. Example: ye 3 becomes 2, so
					// the next load-more asks for 3 again.
					if (msg.arg1 == Contants.userMsg_list) {
						if (loadingMore && ye > 1) {
							ye--;
						}
						loadingMore = false;
					}
					break;
				case SUCCESS:
					String result = (String) msg.obj;
					switch (msg.arg1) {
						// A SUCCESS with code 5 carries a plain string that is shown as a toast.
						case 5:
							ToastUtils.disPlayShortCenter(getActivity(), (String) msg.obj);
							break;
						case Contants.userMsgdelete:
							try {
								JSONObject jsonObject1 = new JSONObject(result);
								// The delete API reports success as "code" equal to "200". Success
								// triggers the full reset, because removing a row shifts what
								// later pages return.
								if (jsonObject1.getString("code").equals("200")) {
									ye = 1;
									message.clear();
									adapter.notifyDataSetChanged();
									getNewMessage();
									getMessageNoRead();
								} else {
									ToastUtils.disPlayShort(getActivity(), jsonObject1.getString("message"));
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							
							break;
						case Contants.userMsg_list:
							// Cleared before parsing, so the flag never outlives the reply,
							// whatever it contains.
							loadingMore = false;
							TopMsgBean topMsgBean = new Gson().fromJson(result, TopMsgBean.class);
							if (topMsgBean.getReturnCode().equals("200")) {
								// An empty page means the end was reached. The page number steps
								// back so the next load-more asks for the same page again, and on
								// page 1 it stays 1.
								if (topMsgBean.getData().get(0).getList().size() == 0) {
									ToastUtils.disPlayShort(getActivity(), "没有更多数据");
									if (ye != 1) {
										ye -= 1;
									}
								} else {
									message.addAll(topMsgBean.getData().get(0).getList());
								}
								// Positions the list near the start of the newly added page.
								// Example: 20 rows held, 10 arrive, so size 30 minus 10 selects
								// list position 20, with position 0 being the header.
								listview.setSelection(message.size() - topMsgBean.getData().get(0).getList().size());
								adapter.notifyDataSetChanged();
							} else {
								ToastUtils.disPlayShort(getActivity(), topMsgBean.getMsg());
							}
							
							break;
						case Contants.GET_MESSAGE_NO_READ:
							try {
								JSONObject jsonObject = new JSONObject(result);
								// The count API signals success as "returnCode" equal to "1",
								// unlike the list API's "200". Only then is the body parsed and
								// copied into the grid.
								if (jsonObject.getString("returnCode").equals("1")) {
									noReadBean = new Gson().fromJson(result, NoReadBean.class);
									setData();
								} else {
									ToastUtils.disPlayShort(getActivity(), jsonObject.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case Contants.allRead:
							try {
								JSONObject jsonObject = new JSONObject(result);
								// The mark-all-read reply uses "code" equal to "200". Both
								// outcomes show the server's "message", and success also reloads
								// the list and counts.
								if (jsonObject.getString("code").equals("200")) {
									ye = 1;
									message.clear();
									adapter.notifyDataSetChanged();
									getNewMessage();
									getMessageNoRead();
									ToastUtils.disPlayShort(getActivity(), jsonObject.getString("message"));
								} else {
									ToastUtils.disPlayShort(getActivity(), jsonObject.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
					}
					break;
			}
		}
	};
	
	/**
	 * Replaces the grid's entries with the latest count list. The adapter is notified after the
	 * clear and again after the refill.
	 */
	private void setData() {
		noreader.clear();
		newsTypeAdapter.notifyDataSetChanged();
		noreader.addAll(noReadBean.getData().getCount());
		newsTypeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens the detail screen for a tapped message, chosen by its msgType and then usually its
	 * msgState. The same pay gate as the grid applies.
	 */
	AdapterView.OnItemClickListener onitemclick = new AdapterView.OnItemClickListener() {
		public boolean isCancle;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			if (!MainActivity.VerifyPermissions) {
				PayDailog.show(getActivity(), MainActivity.price, new PayDailog.OnConfirmListener() {
					@Override
					public void onConfirmClick() {
						startActivity(new Intent(getActivity(), PayActivity.class));
					}
				});
			} else {
				// The header row reports a negative id and is skipped. Otherwise the id is used as
				// the index into message.
				if (id < 0) {
					return;
				}
				int position = (int) id;
				Intent intent = new Intent();
				// These flags apply to every branch. Types 4 and 14 set them again before
				// starting.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				String taskNo = message.get(position).getTaskNo();
				// A msgState of "-1" marks a deleted record, so only a toast is shown.
				if (message.get(position).getMsgState().equals("-1")) {
					ToastUtils.disPlayShort(getActivity(), "该数据已删除");
					return;
				}
				String msgType = message.get(position).getMsgType();
				switch (msgType) {
					// Type 2: states 0 and 1 open TaskDetailActivity, with extra "type" or "from",
					// and states 2 and 3 open TotalDetailActivity with "type" 0 or 1. Each passes
					// taskNo.
					case "2":
						String msgState1 = message.get(position).getMsgState();
						switch (msgState1) {
							case "0":
								intent.setClass(getActivity(), TaskDetailActivity.class).putExtra("type", "0");
								break;
							case "1":
								intent.setClass(getActivity(), TaskDetailActivity.class).putExtra("from", "1");
								break;
							case "2":
								intent.setClass(getActivity(), TotalDetailActivity.class).putExtra("type", "0");
								break;
							case "3":
								intent.setClass(getActivity(), TotalDetailActivity.class).putExtra("type", "1");
								break;
							
						}
						intent.putExtra("taskNo", taskNo);
						getActivity().startActivity(intent);
						break;
					// Type 3: state 1 opens the waiting-approval details and state 2 the message
					// details, both with taskNo as "costID". State 0 only sets isCancle and starts
					// nothing.
					case "3":
						String msgState = message.get(position).getMsgState();
						switch (msgState) {
							case "0":
								isCancle = true;
								break;
							case "1":
								intent.setClass(getActivity(), WaitForApprovalDetailsActivity.class)
										.putExtra("costID", taskNo);
								getActivity().startActivity(intent);
								break;
							case "2":
								intent.setClass(getActivity(), MessageDetailsActivity.class).putExtra("costID", taskNo);
								getActivity().startActivity(intent);
								break;
						}
						break;
					case "4":
						intent.setClass(getActivity(), CustomerDetailsActivity.class);
						// For customer messages, taskNo holds comma-separated values, and the part
						// before the first comma is the customer id. Example: "42,x" gives "42".
						intent.putExtra("customerId", taskNo.split(",")[0]);
						intent.putExtra("image", "");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
					case "5":
						intent.setClass(getActivity(), TodoDetailsActivity.class).putExtra("NumberID", taskNo);
						getActivity().startActivity(intent);
						break;
					case "6":
						String msgState2 = message.get(position).getMsgState();
						// Type 6 opens the approval details. State 1 sends "from" as "1", and
						// state 2 sends it as "0".
						switch (msgState2) {
							case "1":
								intent.setClass(getActivity(), ApprovalDetailsActivity.class).putExtra("NumberID",
										taskNo).putExtra("from", "1");
								getActivity().startActivity(intent);
								break;
							case "2":
								intent.setClass(getActivity(), ApprovalDetailsActivity.class).putExtra("NumberID",
										taskNo).putExtra("from", "0");
								getActivity().startActivity(intent);
								break;
						}
						break;
					case "7":
						String msgState4 = message.get(position).getMsgState();
						switch (msgState4) {
							case "1":
								intent.setClass(getActivity(), AnnouncementDetailsActivity.class).putExtra("NumberID",
										taskNo).putExtra("from", "0");
								getActivity().startActivity(intent);
								
								break;
							
						}
						break;
					case "8":
						intent.setClass(getActivity(), InviteDetailActivity.class);
						getActivity().startActivity(intent);
						break;
					case "9":
						// Type 9 opens the document details with "type" "2" for state 1 and "1"
						// for state 2.
						String msgState3 = message.get(position).getMsgState();
						switch (msgState3) {
							case "1":
								intent.setClass(getActivity(), DocumentDetailActivity.class)
										.putExtra("id", message.get(position).getTaskNo()).putExtra("type",
										"2");
								
								getActivity().startActivity(intent);
								break;
							case "2":
								intent.setClass(getActivity(), DocumentDetailActivity.class)
										.putExtra("id", message.get(position).getTaskNo()).putExtra("type",
										"1");
								getActivity().startActivity(intent);
								break;
						}
						break;
					case "10":
						String msgState5 = message.get(position).getMsgState();
						// Type 10: state 1 opens the vehicle approval details and state 2 the car
						// request details, both with taskNo as "ID".
						switch (msgState5) {
							case "1":
								intent.setClass(getActivity(), VehicalApprovalDetailActivity.class)
										.putExtra("ID", message.get(position).getTaskNo());
								getActivity().startActivity(intent);
								break;
							case "2":
								intent.setClass(getActivity(), NeedCarDetailActivity.class).putExtra
										("ID",
												message.get(position).getTaskNo());
								getActivity().startActivity(intent);
								break;
						}
						break;
					case "11":
						// The work-log type comes from the title prefix. The five prefixes checked
						// in order give 0 to 4, and any other title keeps 0.
						int logType = 0;
						intent.setClass(getActivity(), LogDetailActivity.class).putExtra("id",
								message.get(position).getTaskNo());
						if (message.get(position).getTitle().startsWith("日报")) {
							logType = 0;
						} else if (message.get(position).getTitle().startsWith("周报")) {
							logType = 1;
						} else if (message.get(position).getTitle().startsWith("月报")) {
							logType = 2;
						} else if (message.get(position).getTitle().startsWith("季报")) {
							logType = 3;
						} else if (message.get(position).getTitle().startsWith("年报")) {
							logType = 4;
						}
						intent.putExtra("Type", logType + "");
						getActivity().startActivity(intent);
						break;
					case "12":
						intent.setClass(getActivity(), ScheduleDetailActivity.class).putExtra("ID",
								message.get(position).getTaskNo());
						getActivity().startActivity(intent);
						break;
					case "13":
						intent.setClass(getActivity(), MeetDetailActivity.class)
								.putExtra("ID", message.get(position).getTaskNo()).putExtra("type", "1");
						getActivity().startActivity(intent);
						break;
					case "14":
						String msgState6 = message.get(position).getMsgState();
						// Type 14: state 1 opens the system message details with "TaskNo", and
						// state 2 opens the trading messages.
						switch (msgState6) {
							case "1":
								intent.putExtra("TaskNo", taskNo);
								intent.setClass(getActivity(), SystemMessageDetailActivity.class);
								break;
							case "2":
								intent.setClass(getActivity(), TradingMessageActivity.class);
								break;
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The component is set only for states 1 and 2, so other states start
						// nothing.
						if (intent.getComponent() != null) startActivity(intent);
						break;
					case "15":
						intent.setClass(getActivity(), NewsDetailsActivity.class).putExtra("id",
								""+message.get(position).getTaskNo());
						startActivity(intent);
						break;
					case "16":
						intent.setClass(getActivity(), EmailDetailActivity.class).putExtra("type",
								"1")
								.putExtra("id",taskNo);
						startActivity(intent);
						break;
					case "17":
						String msgState7 = message.get(position).getMsgState();
						switch (msgState7) {
							case "1":
								// Builds a web form address from taskNo and the first user-info
								// entry's company id, and opens it in ReWebActivity. State 2 uses
								// the approval form and also appends the user id.
								startActivity(new Intent(getActivity(), ReWebActivity.class)
										.putExtra("Url", "http://oa.example:8080//approveProcess/apply/apply" +
												"-detail" +
												"-form3" +
												".html?" + message.get(position).getTaskNo
												() + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData
												().get(0).getCompanyID()).putExtra("title",
												"表单"));
								
								break;
							case "2":
								startActivity(new Intent(getActivity(), ReWebActivity.class).putExtra("Url",
										"http://oa.example:8080//approveProcess/approval/approval-detail" +
												"-form3" +
												".html?" + message.get(position).getTaskNo
												() + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData
												().get(0).getCompanyID() + "&userId=" + MyApp.getInstance()
												.getUserInfoBean
														().getData().get(0).getUserID()).putExtra("title", "表单"));
								break;
						}
						break;
				}
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen opened with request 600 returns here, and the counts and page one are
		// reloaded because the user may have read or changed messages there.
		if (requestCode == 600) {
			getMessageNoRead();
			ye = 1;
			message.clear();
			adapter.notifyDataSetChanged();
			getNewMessage();
		}
		//处理扫描结果
		if (null != data && requestCode == REQUEST_CODE_SCAN) {
			if (Activity.RESULT_OK == resultCode) {
				String content = data.getStringExtra(DECODED_CONTENT_KEY);
				Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
				LogUtil.logWrite("zyr~~", "解码结果： \n" + content);
				getActivity().startActivity(new Intent(getActivity(), QRWebViewActivity.class).putExtra("content",
						content));
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
			}
		}
	}
	
	/**
	 * Runs the full reload whenever a "GetReceiver" broadcast arrives while registered.
	 */
	public class GetReceiverBroadCasetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getMessageNoRead();
			ye = 1;
			message.clear();
			adapter.notifyDataSetChanged();
			getNewMessage();
		}
	}
	/**
	 * Holds the registration made in onCreateView so it can be replaced there or removed in
	 * onDestroy.
	 */
	private GetReceiverBroadCasetReceiver receiver;
	
	/**
	 * Requests the per-category counts with the company id, user id and token from the first
	 * user-info entry. mHandler applies the reply through setData.
	 */
	public void getMessageNoRead() {
		Map<String, String> params = new HashMap<>();
		params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		postString("http://api.oa.example/Msg/RefreshMsg", params, mHandler, Contants.GET_MESSAGE_NO_READ);
	}
	
	/**
	 * Requests page ye of the message list with the user's token. mHandler appends the reply to
	 * message.
	 */
	public void getNewMessage() {
		Map<String, String> params = new HashMap<>();
		params.put("ye", ye + "");
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		postString("http://oa.example:8080/api/userMsg/list", params, mHandler, Contants.userMsg_list);
	}
	
	public void allRead() {
		// The progress bar shown here is closed by mHandler when any reply arrives.
		showProgressBar(getActivity(), "");
		Map<String, String> params = new HashMap<>();
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		postString("http://oa.example:8080/api/userMsg/allRead", params, mHandler, Contants.allRead);
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the broadcast receiver so it does not outlive the fragment.
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
