/*
 * Shows a non-cancelable dialog with confirm and cancel buttons at two thirds of the screen width.
 * Each button dismisses the dialog first and then calls its own method of OnConfirmListener. Every
 * call builds a new dialog and stores it in the static field, so the field holds the most recent
 * one.
 */
package com.example.oaoffice.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

public class Exit2Dialog {
    /**
     * Holds the dialog from the latest show call and is shared by all callers of this class.
     */
    static AlertDialog dialog;
    public static void show(Context context, final OnConfirmListener onconfirmlistener) {
        final View view = View.inflate(context, R.layout.activity_relogin,
                null);
        final TextView tv_confirm = view.findViewById(R.id.tv_sure);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancle);

        // Kept in a final local so the click handlers dismiss this dialog even after a later call
        // replaces the static field.
        final AlertDialog current = new AlertDialog.Builder(context).create();
        dialog = current;
        dialog.setCancelable(false);
        if (!dialog.isShowing())
            dialog.show();// 显示AlertDialog界面
        dialog.setContentView(view);// 必须放置在show方法后，否则不能显示view布局
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);// 设置view布局的大小

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
                onconfirmlistener.onConfirmClick();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
                onconfirmlistener.onCancleClick();
            }
        });
    }
    public interface OnConfirmListener {
        void onConfirmClick();

        void onCancleClick();
    }
}
