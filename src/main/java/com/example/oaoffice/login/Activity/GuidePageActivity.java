/*
 * Shows four full-screen guide images in a ViewPager with a row of dot indicators. Two seconds
 * after the last page is selected, it moves on to LoginActivity. onCreate first builds the image
 * list, then looks up views, then attaches the adapter, which reads that list for its page count
 * and page views. A Timer started on the last page launches login, and onDestroy cancels it so a
 * closed guide does not start login.
 */
package com.example.oaoffice.login.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页界面
 */
public class GuidePageActivity extends BaseActivity {

	private ViewPager viewPager_guide;
	private LinearLayout ll_dot;
	/**
	 * The layout has five dots but there are only four pages, so iv_dot5 is hidden in initViews.
	 */
	private ImageView iv_dot1, iv_dot2, iv_dot3, iv_dot4, iv_dot5;

	/**
	 * Captured at construction; the timer task uses it to build the login Intent.
	 */
	private Context context = this;
	private GuidePagerAdapter guidePagerAdapter;
	/**
	 * One ImageView per page, indexed by page position; the adapter adds and removes these same
	 * instances.
	 */
	private List<ImageView> imageViewList = new ArrayList<>();
	/**
	 * Stays null until the last page is first selected.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide_page);

		// The images must exist before initViewPager, since the adapter's getCount reads the list
		// size once it is attached.
		setGuidePageImage();
		initViews();
		initViewPager();

	}

	@Override
	protected void onDestroy() {
		// Cancelling drops any pending launch, so finishing during the two-second wait opens no
		// login screen.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	private void initViews() {

		viewPager_guide = (ViewPager) findViewById(R.id.viewPager_guide);
		ll_dot = (LinearLayout) findViewById(R.id.ll_dot);

		iv_dot1 = (ImageView) findViewById(R.id.iv_dot1);
		iv_dot2 = (ImageView) findViewById(R.id.iv_dot2);
		iv_dot3 = (ImageView) findViewById(R.id.iv_dot3);
		iv_dot4 = (ImageView) findViewById(R.id.iv_dot4);
		iv_dot5 = (ImageView) findViewById(R.id.iv_dot5);
		iv_dot5.setVisibility(View.GONE);

	}

	private void setGuidePageImage() {

		ImageView imageView1 = new ImageView(this);
		imageView1.setImageResource(R.drawable.guide1);
		imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
		imageViewList.add(imageView1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setImageResource(R.drawable.guide2);
		imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
		imageViewList.add(imageView2);

		ImageView imageView3 = new ImageView(this);
		imageView3.setImageResource(R.drawable.guide3);
		imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
		imageViewList.add(imageView3);

		ImageView imageView4 = new ImageView(this);
		imageView4.setImageResource(R.drawable.guide4);
		imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
		imageViewList.add(imageView4);

	}

	private void initViewPager() {

		guidePagerAdapter = new GuidePagerAdapter();
		viewPager_guide.setAdapter(guidePagerAdapter);

		viewPager_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Each case lights one dot (frist_point_01) and dims the other three; position 3
				// is the last of the four pages.
				switch (position) {

				case 0:
					iv_dot1.setImageResource(R.mipmap.frist_point_01);
					iv_dot2.setImageResource(R.mipmap.frist_point_02);
					iv_dot3.setImageResource(R.mipmap.frist_point_02);
					iv_dot4.setImageResource(R.mipmap.frist_point_02);
					break;
				case 1:
					iv_dot1.setImageResource(R.mipmap.frist_point_02);
					iv_dot2.setImageResource(R.mipmap.frist_point_01);
					iv_dot3.setImageResource(R.mipmap.frist_point_02);
					iv_dot4.setImageResource(R.mipmap.frist_point_02);
					break;
				case 2:
					iv_dot1.setImageResource(R.mipmap.frist_point_02);
					iv_dot2.setImageResource(R.mipmap.frist_point_02);
					iv_dot3.setImageResource(R.mipmap.frist_point_01);
					iv_dot4.setImageResource(R.mipmap.frist_point_02);
					break;
				case 3:
					iv_dot1.setImageResource(R.mipmap.frist_point_02);
					iv_dot2.setImageResource(R.mipmap.frist_point_02);
					iv_dot3.setImageResource(R.mipmap.frist_point_02);
					iv_dot4.setImageResource(R.mipmap.frist_point_01);

					//延时两秒；进入下一个页面
					if (timer != null) {
						// Reselecting the last page replaces any earlier timer, so only one launch
						// is pending and the 2000 ms delay restarts. Swiping away from page 3 does
						// not cancel it.
						timer.cancel();
					}
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {

							startActivity(new Intent(context, LoginActivity.class));
							finish();
							overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

						}
					}, 2000);

					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * The page objects are the list's ImageViews themselves, which is why isViewFromObject can
	 * compare by identity.
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViewList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			ViewPager viewPager = ((ViewPager) container);

			// 所有页面都已添加时，先移除当前页再重新添加
			if (viewPager.getChildCount() == imageViewList.size()) {
				viewPager.removeView(imageViewList.get(position));
			}

			viewPager.addView(imageViewList.get(position),0);

			return imageViewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

}
