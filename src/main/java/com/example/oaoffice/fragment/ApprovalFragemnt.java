/*
 * Approval menu screen with a chart carousel on top. On creation it computes a six-month window
 * ending today and posts it, with the user's company, token, user and role, to the chart-center
 * endpoint. The response comes back on mHandler, which parses it and hands the bean to
 * ViewPagerHelper. Each menu click is gated by MainActivity.VerifyPermissions: without it a pay
 * dialog appears, otherwise the matching activity opens. Returning from an activity started for a
 * result refetches the carousel.
 */
package com.example.oaoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.ApprovalTemplateActivity;
import com.example.oaoffice.approval.activity.SubmitExpenseAccountActivity;
import com.example.oaoffice.approval.activity.WaitForMeApprovalActivity;
import com.example.oaoffice.approval.activity.bill.BillListActivity;
import com.example.oaoffice.approval.activity.costStatistics.CostStatisticsActivity;
import com.example.oaoffice.approval.activity.subjects.SubjectsListActivity;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.StatisticWebViewActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.viewpagerHelper.ViewPagerHelper;
import com.example.oaoffice.work.activity.PayActivity;
import com.example.oaoffice.work.activity.PayDailog;
import com.example.oaoffice.work.bean.ShufflingChartListBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 审批页面
 */
public class ApprovalFragemnt extends BaseFragment implements View.OnClickListener {

	private ScrollView scr_scrollView;
	private LinearLayout ll_item1, ll_item2, ll_item6, ll_item7, ll_item8, ll_item9, ll_item10;
	private View view;
	private RelativeLayout rl_viewPager;
	private ViewPagerHelper helper;
	// 轮播图数据
	private ShufflingChartListBean chartListBean;
	/**
	 * Receives postString results: what is SUCCESS or FAIL, arg1 names the request and obj holds
	 * the response body. The progress bar is dismissed in both cases.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				cancleProgressBar();
				String result = (String) msg.obj;
				switch (msg.arg1) {
				// 获取统计中心结果
				case Contants.GET_CHART_CENTER_SHUFFLING:
					LogUtil.logWrite("dev~~chart", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws when a key is missing; the catch below only logs, so
						// the carousel stays unchanged.
						String returnCode = jsonObject.getString("returnCode");
						String msgText = jsonObject.getString("msg");
						// "-10" only shows the server's message and skips Gson parsing.
						if (returnCode.equals("-10")) {
							ToastUtils.disPlayShortCenter(getActivity(), msgText);
						} else {
							Gson gson = new Gson();
							chartListBean = gson.fromJson(result, ShufflingChartListBean.class);
							// Only "1" fills the carousel; any other code shows the bean's msg.
							if (chartListBean.getReturnCode().equals("1")) {
								initData(chartListBean);
							} else {
								ToastUtils.disPlayShortCenter(getActivity(), chartListBean.getMsg());
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				break;
			case FAIL:
				cancleProgressBar();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 初始化界面控件
		view = inflater.inflate(R.layout.fragment_mark, null);
		// Must exist before initViews, which adds helper.rmooView to the layout.
		helper = new ViewPagerHelper(getActivity());
		initViews();
		setDate();
		// setDate has just filled BeginDate, so the request is sent on every view creation.
		if (!BeginDate.equals("")) {
			getChartCenterShuffling(BeginDate, EndDate);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only forwards to the superclass; visibility changes trigger no reload.
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initViews() {
		view.findViewById(R.id.tv_back).setOnClickListener(this);
		scr_scrollView = (ScrollView) view.findViewById(R.id.scr_scrollView);
		ll_item1 = (LinearLayout) view.findViewById(R.id.ll_item1);
		ll_item2 = (LinearLayout) view.findViewById(R.id.ll_item2);
		ll_item6 = (LinearLayout) view.findViewById(R.id.ll_item6);
		ll_item7 = (LinearLayout) view.findViewById(R.id.ll_item7);
		ll_item8 = (LinearLayout) view.findViewById(R.id.ll_item8);
		ll_item9 = (LinearLayout) view.findViewById(R.id.ll_item9);
		ll_item10 = (LinearLayout) view.findViewById(R.id.ll_item10);
		rl_viewPager = (RelativeLayout) view.findViewById(R.id.rl_viewPager);
		rl_viewPager.addView(helper.rmooView);
		ll_item1.setOnClickListener(this);
		ll_item2.setOnClickListener(this);
		ll_item6.setOnClickListener(this);
		ll_item7.setOnClickListener(this);
		ll_item8.setOnClickListener(this);
		ll_item9.setOnClickListener(this);
		ll_item10.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// 如果未购买套餐
		if (!MainActivity.VerifyPermissions) {
			// Without a purchased plan, any click, the back button included, shows the pay dialog,
			// and confirming it opens PayActivity.
			PayDailog.show(getActivity(), MainActivity.price, new PayDailog.OnConfirmListener() {
				@Override
				public void onConfirmClick() {
					startActivity(new Intent(getActivity(), PayActivity.class));
				}
			});
		} else {
			switch (view.getId()) {
			case R.id.tv_back:
				getActivity().finish();
				break;
			// 费用报销
			case R.id.ll_item1:
				// Request code 1000; onActivityResult refreshes the carousel whatever the code or
				// result.
				startActivityForResult(new Intent(getActivity(), SubmitExpenseAccountActivity.class), 1000);
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			// 待我审批
			case R.id.ll_item2:
				startActivityForResult(new Intent(getActivity(), WaitForMeApprovalActivity.class), 1000);
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			// 账单
			case R.id.ll_item6:
				startActivity(new Intent(getActivity(), BillListActivity.class));
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			// 费用统计
			case R.id.ll_item7:
				// The app-wide type 1 is set before the web view opens with from = "task1".
				MyApp.getInstance().setType(1);
				startActivity(new Intent(getActivity(), StatisticWebViewActivity.class).putExtra("from", "task1"));
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			// 科目管理
			case R.id.ll_item8:
				startActivity(new Intent(getActivity(), SubjectsListActivity.class));
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			// 成本统计
			case R.id.ll_item9:
				startActivity(new Intent(getActivity(), CostStatisticsActivity.class));
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			// 模板管理
			case R.id.ll_item10:
				startActivity(new Intent(getActivity(), ApprovalTemplateActivity.class));
				getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
				break;
			default:
			}
		}

	}

	/**
	 * Empty until setDate runs; the refresh paths check for that.
	 */
	private String BeginDate = "", EndDate = "";
	private Date date;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 统计开始和结束时间(6个月)
	 */
	private void setDate() {
		// Calendar clamps the day when moving back 6 months: day 31 landing in a 30-day month
		// becomes day 30.
		date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Formatted from a fresh Date taken at almost the same moment as date.
		EndDate = simpleDateFormat.format(new Date());
		calendar.add(Calendar.MONTH, -6);// 把日期往前推6个月
		date = calendar.getTime(); // 六个月前的日期
		BeginDate = simpleDateFormat.format(date);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches after any returned activity, keeping the carousel current after approvals or
		// expenses change.
		if (!BeginDate.equals("")) {
			getChartCenterShuffling(BeginDate, EndDate);
		}
	}

	private void initData(ShufflingChartListBean chartListBean) {
		// The label "布局" is passed as is.
		helper.setDataView(chartListBean, "布局", getActivity());
	}

	/**
	 * 获取统计中心轮播图数据
	 * 
	 * @param beginDate
	 * @param endDate
	 */
	private void getChartCenterShuffling(String beginDate, String endDate) {
		Map<String, String> params = new HashMap<String, String>();
		// Uses the first user record, so user info must hold at least one entry or this throws.
		params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		// Concatenating with "" turns RoleID into a string.
		params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
		params.put("BeginDate", beginDate);
		params.put("EndDate", endDate);
		// 日志中不输出token
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("token");
		LogUtil.logWrite("dev~", logParams.toString());
		// The response reaches mHandler tagged with GET_CHART_CENTER_SHUFFLING in arg1.
		postString("http://api.oa-demo.example/Cost/GetCostChartCenter", params, mHandler, Contants.GET_CHART_CENTER_SHUFFLING);
	}

}
