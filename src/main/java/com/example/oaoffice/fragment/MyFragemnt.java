/*
 * Shows the signed-in user's profile page: a blurred avatar, the user name and an expiry text from
 * the user info cached in MyApp, plus a grid of entries that open other screens. The user info is
 * refreshed by posting the stored phone and password to the login endpoint each time the page
 * resumes or becomes visible. The reply comes back through mHandler, which parses it into
 * UserInfoBean. On success it updates the cache and the views; otherwise it sends the user to the
 * login screen. onActivityResult handles replies from the scan, company and user-info screens.
 */
package com.example.oaoffice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.activity.CompanyContactActivity;
import com.example.oaoffice.userCenter.activity.CompanySettingActivity;
import com.example.oaoffice.userCenter.activity.ConnectKeFuActivity;
import com.example.oaoffice.userCenter.activity.FeedBackActivity;
import com.example.oaoffice.userCenter.activity.JoinUs2Activity;
import com.example.oaoffice.userCenter.activity.MyCompanyActivity;
import com.example.oaoffice.userCenter.activity.NewPropleActivity;
import com.example.oaoffice.userCenter.activity.QRWebViewActivity;
import com.example.oaoffice.userCenter.activity.SettingActivity;
import com.example.oaoffice.userCenter.activity.ShowCodeActivity;
import com.example.oaoffice.userCenter.activity.UserInfoActivity;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.zxing.android.CaptureActivity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class MyFragemnt extends BaseFragment implements View.OnClickListener {

	private View root;
	private RelativeLayout my_company, my_address_book, my_friends,
			my_company_setting, my_guidance, my_share, my_kefu, my_setting,my_joinUs,my_feedback;
	private CircleImageView userImg;
	private	TextView username,tv_date;
	private LinearLayout ll_code;
	/**
	 * The last login reply parsed by mHandler; it is only written there.
	 */
	private UserInfoBean userInfoBean;

	/**
	 * Request code for the scanner; onActivityResult tells it apart from the codes 100 (company
	 * screen) and 300 (user info screen) used in onClick.
	 */
	private static final int REQUEST_CODE_SCAN = 0;
	/**
	 * Extra names read from the scanner's result Intent in onActivityResult.
	 */
	private static final String DECODED_CONTENT_KEY = "codedContent";
	private static final String DECODED_BITMAP_KEY = "codedBitmap";
	private ImageView iv_scan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout_ attributes have no parent to
		// apply to.
		root = inflater.inflate(R.layout.fragment_my, null);

		initViews();

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// While ActivityBroadCastReceive.outLogin is true, the refresh is skipped; otherwise every
		// resume sends a login request again.
		if (!ActivityBroadCastReceive.outLogin)
			getUserInfo();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Also fires when a pager shows this page, so a resume and a visibility change can each
		// send a request.
		if (isVisibleToUser) {
			getUserInfo();
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化组件
	 * @return void
	 */
	private void initViews() {

		// Top padding equal to the status bar height pushes the header content below the status
		// bar.
		root.findViewById(R.id.header).setPadding(0, BaseActivity.getStatusBarHeight(getActivity()), 0, 0);
		
		userImg=(CircleImageView) root.findViewById(R.id.userImg);

		username = (TextView) root.findViewById(R.id.username);
		tv_date= (TextView) root.findViewById(R.id.tv_date);
		ll_code=(LinearLayout) root.findViewById(R.id.ll_code);

		// Fills the header from the cached user info, if there is any; getData() must hold at
		// least one entry, or get(0) throws.
		if (MyApp.getInstance().getUserInfoBean()!=null) {
			// The relative image path is appended to the API host. The image is center-cropped to
			// 500x500, only ever shrunk, then blurred, with the app icon shown while loading and
			// on error.
			Picasso.with(getActivity()).load("http://api.office-app.example/"+ MyApp.getInstance().getUserInfoBean().getData().get(0).getHeadImgPath()).resize(500, 500)
					.centerCrop()
					.placeholder(R.mipmap.appicon)
					.error(R.mipmap.appicon)
					.onlyScaleDown()
					.transform(new BlurTransformation(getActivity()))
					.into(userImg);
			username.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName());

			tv_date.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getExpirationDescription());

		}

		iv_scan= (ImageView) root.findViewById(R.id.iv_scan);
		my_company = (RelativeLayout) root.findViewById(R.id.my_company);
		my_address_book = (RelativeLayout) root
				.findViewById(R.id.my_address_book);
		my_friends = (RelativeLayout) root.findViewById(R.id.my_friends);
		my_company_setting = (RelativeLayout) root
				.findViewById(R.id.my_company_setting);
		my_guidance = (RelativeLayout) root.findViewById(R.id.my_guidance);
		my_share = (RelativeLayout) root.findViewById(R.id.my_share);
		my_kefu = (RelativeLayout) root.findViewById(R.id.my_kefu);
		my_setting = (RelativeLayout) root.findViewById(R.id.my_setting);

		my_joinUs= (RelativeLayout) root.findViewById(R.id.my_joinUs);
		my_feedback= (RelativeLayout) root.findViewById(R.id.my_feedback);

		// All 13 clickable views share the onClick dispatcher below.
		userImg.setOnClickListener(this);
		ll_code.setOnClickListener(this);
		iv_scan.setOnClickListener(this);
		my_joinUs.setOnClickListener(this);
		my_feedback.setOnClickListener(this);
		my_company.setOnClickListener(this);
		my_address_book.setOnClickListener(this);
		my_friends.setOnClickListener(this);
		my_company_setting.setOnClickListener(this);
		my_guidance.setOnClickListener(this);
		my_share.setOnClickListener(this);
		my_kefu.setOnClickListener(this);
		my_setting.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each branch that opens a screen calls overridePendingTransition right after starting it,
		// so the new screen slides in while this one fades. Only my_company (100), userImg (300)
		// and iv_scan (0) start for a result.
		switch (v.getId()) {
		case R.id.my_company:
			startActivityForResult(new Intent(getActivity(),
							MyCompanyActivity.class), 100);
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		case R.id.my_address_book:
			startActivity(new Intent(getActivity(),CompanyContactActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		// This entry has a listener but no action.
		case R.id.my_friends:

			break;
		case R.id.my_company_setting:
			startActivity(new Intent(getActivity(),CompanySettingActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		case R.id.my_guidance:
			startActivity(new Intent(getActivity(),NewPropleActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		case R.id.my_share:
			// ShowCodeActivity serves both the share entry and the my-code entry, told apart by
			// the "from" extra ("share" or "myCode").
			startActivity(new Intent(getActivity(), ShowCodeActivity.class).putExtra("from","share"));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		case R.id.my_kefu:
			startActivity(new Intent(getActivity(),ConnectKeFuActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		case R.id.my_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;
		case R.id.userImg:
             startActivityForResult(new Intent(getActivity(),UserInfoActivity.class),300);
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;

		case R.id.ll_code:
			startActivity(new Intent(getActivity(),ShowCodeActivity.class).putExtra("from","myCode"));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;

		case R.id.iv_scan:
			Intent intent = new Intent(getActivity(), CaptureActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SCAN);
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;

		case R.id.my_feedback:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;

		case R.id.my_joinUs:
			startActivity(new Intent(getActivity(), JoinUs2Activity.class));
			getActivity().overridePendingTransition(R.anim.activity_in,
					android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 描述：获取用户信息
	 */

	private void getUserInfo() {
		// Re-runs the login call as a way to fetch fresh user info; mHandler only parses a reply
		// whose arg1 equals Contants.Login.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", MyApp.getInstance().getPhone());
		map.put("pwd", MyApp.getInstance().getPwd());
		postString("http://api.office-app.example//JZDUser/Login", map, mHandler, Contants.Login);
	}

	/**
	 * A Handler built without a Looper binds to the Looper of the thread that creates the
	 * fragment, so handleMessage runs on that thread and can touch the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// On failure only the progress bar is dismissed; the views keep whatever they
				// showed before.
				case FAIL:
					cancleProgressBar();
					break;

				case SUCCESS:
					cancleProgressBar();
					String jsonData = (String) msg.obj;
					if (msg.arg1 == Contants.Login) {
						try {
							Gson gson;
							gson = new Gson();
							userInfoBean = gson.fromJson(jsonData,
									UserInfoBean.class);

							// A returnCode of "1" means success. The bean is stored in MyApp so
							// that initViews can use it when the view is created again; here only
							// the avatar and the name are refreshed.
							if (userInfoBean.getReturnCode().equals("1")) {
								MyApp.getInstance().setUserInfoBean(userInfoBean);
								Picasso.with(getActivity()).load("http://api.office-app.example/"+ userInfoBean.getData().get(0).getHeadImgPath()).resize(500, 500)
										.centerCrop()
										.placeholder(R.mipmap.appicon)
										.error(R.mipmap.appicon)
										.onlyScaleDown()
										.transform(new BlurTransformation(getActivity()))
										.into(userImg);
								username.setText(userInfoBean.getData().get(0).getUserName());

							}else {
								// Any other return code opens the login screen, finishes the host
								// activity and shows the server's message in a toast.
								startActivity(new Intent(getActivity(), LoginActivity.class));
								getActivity().finish();
								ToastUtils.disPlayShortCenter(getActivity(), userInfoBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;

				default:

					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//处理扫描结果
		if (requestCode == REQUEST_CODE_SCAN) {
			// The result is used only when the scanner returned RESULT_OK with a non-null Intent.
			if (resultCode == Activity.RESULT_OK) {
				if (null != data) {

					String content = data.getStringExtra(DECODED_CONTENT_KEY);
					Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);

					LogUtil.logWrite("zyr~~", "解码结果： \n" + content);

					// Passes the decoded text to QRWebViewActivity under the "content" extra.
					getActivity().startActivity(new Intent(getActivity(), QRWebViewActivity.class).putExtra("content",content));
					getActivity().overridePendingTransition(R.anim.activity_in,
							android.R.anim.fade_out);

				}
			}
		}else if(requestCode==100){
			// Only result code 100 from the company screen acts here: MainActivity is restarted
			// and the current host activity is finished.
			if (resultCode==100) {
				startActivity(new Intent(getActivity(),MainActivity.class));
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.activity_in,
						android.R.anim.fade_out);
			}
		}else if(requestCode==300){
			// Returning from the user info screen always refreshes, whatever the result code, so
			// edits made there show up.
			getUserInfo();
		}
	}


}
