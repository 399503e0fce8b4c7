/*
 * Shows a full-screen translucent popup with camera, album and cancel choices, and turns a tap
 * into a Message on the caller's Handler instead of acting on it directly. The constructors
 * inflate the layout, send every option's clicks to the shared onClick, and set the window size
 * and background; show() then centers it on parentView. Every branch of onClick ends in dismiss(),
 * so one tap always closes the window.
 */
package com.example.oaoffice.utils.TakePhoto;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.app.TakePhoto;

public class NewImgCropPicker extends PopupWindow implements
		OnClickListener {
	private Context context;
	private View parentView;
	private View root;
	// bottom
	private TextView btn_take_photo, btn_pick_photo, btn_cancel;
	private View ll_parent;
	private Handler myHandler;

	private TakePhoto takePhoto;
	/**
	 * These defaults hold only when the five-argument constructor is used on its own.
	 */
	private int cameraCode = 8, albumCode = 6;

	public NewImgCropPicker(Context context, View parentView, Handler myHandler,
                            TakePhoto takePhoto, AttributeSet set) {
		super(context, set);
		this.context = context;
		this.parentView = parentView;
		this.myHandler = myHandler;
		this.takePhoto = takePhoto;
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// 导入布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with a null parent, so its root layout params are dropped and the
		// size comes from initLayout instead.
		root = inflater.inflate(R.layout.bottom_pop, null);
		
		setUpViews();

		// 设置PopupWindow的View
		this.setContentView(root);
		// 设置窗口大小
		initLayout();
		// 设置背景半透明
		ColorDrawable dw = new ColorDrawable(0x7DC0C0C0);
		// Outside-touch dismissal on older Android works only when a background drawable is set.
		this.setBackgroundDrawable(dw);
		this.setClippingEnabled(true);
		}

	public NewImgCropPicker(Context context, View parentView, Handler myHandler,
                            TakePhoto takePhoto, AttributeSet set, boolean crop) {
		this(context, parentView, myHandler, takePhoto, set);
		// This runs after the chained constructor, so it overrides the field defaults; even
		// crop=true changes the album code from its default.
		cameraCode = crop ? 8 : 10005;
		albumCode = crop ? 10007 : 10006;
	}

	/**
	 * 设置窗口大小
	 */
	private void initLayout() {
		// Filling the screen lets the translucent background dim everything behind the options.
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	public void show() {
		// parentView must already be attached to a window, because its window token is needed to
		// show the popup.
		this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	private void setUpViews() {
		ll_parent = root.findViewById(R.id.ll_parent);
		btn_take_photo = (TextView) root.findViewById(R.id.tv_takePhoto);
		btn_pick_photo = (TextView) root.findViewById(R.id.tv_fromAlbum);
		btn_cancel = (TextView) root.findViewById(R.id.tv_cancle);
		
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		// Tapping the backdrop outside the option rows also closes the popup.
		ll_parent.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_parent:
			dismiss();
			break;
		case R.id.tv_takePhoto:
			// Camera sends what = 8 and album sends what = 6 (with the crop flag: 10005 / 10006
			// without crop, 8 / 10007 with crop); the Handler must switch on these same values.
			Message msg = new Message();
			msg.what = cameraCode;
			// The message is delivered later on the Handler's looper, so dismissing right after
			// sending does not cancel it.
			myHandler.sendMessage(msg);
			dismiss();
			break;
		case R.id.tv_fromAlbum:
			Message msg2 = new Message();
			msg2.what = albumCode;
			myHandler.sendMessage(msg2);
			dismiss();
			break;
		case R.id.tv_cancle:
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}
}
