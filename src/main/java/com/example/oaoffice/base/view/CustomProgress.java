/*
 * Builds and shows a centered progress dialog from layout_progressbar, with an optional message
 * and a light dim behind it.
 */
package com.example.oaoffice.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.oaoffice.R;

public class CustomProgress extends Dialog {
	/**
	 * Static, so each show() call overwrites the message kept from the previous call.
	 */
	public static CharSequence msg;

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgress show(Context context, CharSequence mmsg) {
		msg = mmsg;
		CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
		View view = View.inflate(context, R.layout.layout_progressbar, null);
		TextView mTextView = (TextView) view.findViewById(R.id.message);// 提示内容
		// mmsg must be non-null; an empty message keeps the layout's own text.
		if (!msg.equals("")) {
			mTextView.setText(msg);
		}
		dialog.setContentView(view);
		// Touching outside the dialog dismisses it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 0.2 dims the screen behind the dialog only slightly.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

}
