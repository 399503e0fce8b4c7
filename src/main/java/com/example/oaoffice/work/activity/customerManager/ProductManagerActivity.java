/*
 * Loads the company's product list from the server and shows it, with an empty-state panel and a
 * reload button. onCreate builds the views and calls getProductlist, which posts the current
 * user's credentials with postString; the reply comes back as a Message to mHandler. mHandler
 * parses the JSON with Gson into productListBean, then installs a fresh adapter and an item click
 * handler. Adding a product (request 100) or returning from product details (request 101) with
 * RESULT_OK reloads the list. Picasso requests under the "ProductManagerAdapter" tag are paused
 * while the list flings and are cancelled in onDestroy.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.ProductListAdapter;
import com.example.oaoffice.work.bean.ProductListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ProductManagerActivity extends BaseActivity implements
		OnScrollListener, OnClickListener {
	private Context context = this;
	private ListView lsv_product_manager;
	private ProductListAdapter productManagerAdapter;
	private ImageView iv_add;
	private TextView tv_back;

	private ProductListBean productListBean;
	private LinearLayout ll_nodata;
	private TextView tv_reLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is tinted only on KitKat or later; older versions keep the default bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_product_manager_work);
		initViews();
		// Every load in this class, including reloads, sends the same CategoryID of "-1".
		getProductlist("-1");

		MyApp.getInstance().addActivity(this);
	}

	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		lsv_product_manager = (ListView) findViewById(R.id.lsv_product_manager);
		lsv_product_manager.setOnScrollListener(this);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

		tv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_reLoad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			// Request code 100 is matched in onActivityResult so that a successful add reloads the
			// list.
			startActivityForResult(new Intent(context,
					AddProductActivity.class), 100);
			overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);

			break;
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);

			break;
		case R.id.tv_reLoad:
			getProductlist("-1");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; a cancelled add or details screen leaves the current list as it
		// is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				getProductlist("-1");
				break;
			case 101:
				getProductlist("-1");
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 获取产品列表
	 */
	private void getProductlist(String categoryID) {
		// The progress indicator shown here is dismissed in mHandler on both SUCCESS and FAIL.
		showProgressBar("");
		Map<String, String> map = new HashMap<String, String>();
		// All four values come from the first entry of the user info data, so that list must hold
		// at least one entry; an empty list throws here, before any request is sent.
		map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData()
				.get(0).getCompanyID());
		map.put("UserID", MyApp.getInstance().getUserInfoBean().getData()
				.get(0).getUserID());
		map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
				.getToken());
		// Appending "" turns the role ID into a String whatever type getRoleID returns.
		map.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0)
				.getRoleID()
				+ "");
		map.put("CategoryID", categoryID);
		// the token is kept out of the log
		Map<String, String> logMap = new HashMap<String, String>(map);
		logMap.remove("token");
		LogUtil.logWrite("zyr~~", logMap.toString());
		// mHandler matches msg.arg1 against the Contants.GET_PRODUCT_LIST code passed here.
		postString("http://api.oa-server.example/Customer/GetProductList", map, mHandler, Contants.GET_PRODUCT_LIST);

	}

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case SUCCESS:
				cancleProgressBar();
				switch (msg.arg1) {
				case Contants.GET_PRODUCT_LIST:
					json = (String) msg.obj;
					LogUtil.logWrite("zyr~~", json);
					try {
						Gson gson = new Gson();
						productListBean = gson.fromJson(json,
								ProductListBean.class);
						// Return code "1" shows the list, "-3" shows the empty-state panel, and
						// any other code toasts the server's message; a null code throws and ends
						// in the catch below.
						if (productListBean.getReturnCode().equals("1")) {
							ll_nodata.setVisibility(View.GONE);
							// Each successful load builds a new adapter that replaces the previous
							// one.
							productManagerAdapter = new ProductListAdapter(
									context, productListBean.getData());
							lsv_product_manager
									.setAdapter(productManagerAdapter);
							lsv_product_manager
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// The listener reads productListBean when the row is
											// tapped, so it always uses the most recently loaded
											// data; the ID is appended to "" to send it as a
											// String under "id".
											startActivityForResult(
													new Intent(
															context,
															ProductDetailsActivity.class)
															.putExtra(
																	"id",
																	productListBean
																			.getData()
																			.get(position)
																			.getID()
																			+ ""),
													101);
											overridePendingTransition(
													R.anim.activity_in,
													android.R.anim.fade_out);
										}
									});

						} else if (productListBean.getReturnCode().equals("-3")) {
							ll_nodata.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.disPlayShortCenter(context,
									productListBean.getMsg());
						}

					} catch (Exception e) {
						// A parse failure is only printed; the progress is already dismissed and
						// the list keeps its previous contents.
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
				break;
			case FAIL:
				// A failed request only dismisses the progress; the empty-state panel is not
				// shown.
				cancleProgressBar();
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Picasso picasso=Picasso.with(ProductManagerActivity.this);
		  // Images load while idle or during a touch scroll and pause only during a fling.
		  if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
	                || scrollState== OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			  picasso.resumeTag("ProductManagerAdapter");
	            } else {
	            	picasso.pauseTag("ProductManagerAdapter");
	            }

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the tag stops pending image loads from delivering into views of a destroyed
		// activity.
		Picasso.with(ProductManagerActivity.this).cancelTag("ProductManagerAdapter");
	}

}
