/*
 * Reusable, non-cancelable message dialog with confirm and cancel buttons. The layout is inflated
 * once in the constructor, and the same view is moved into a new AlertDialog on each show.
 * setButton sets the button texts. Each button dismisses the dialog first and then calls its own
 * method of OnConfirmListener.
 */
package com.example.oaoffice.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

public class PromptDialog {

    private Context context;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView text;
    private View view;
    private AlertDialog dialog;
    /**
     * The button handlers call this directly, so it should be set before the user can tap a
     * button.
     */
    OnConfirmListener onconfirmlistener;

    public PromptDialog(Context context) {
        this.context = context;
        intView();

    }

    private void intView() {
        view = View.inflate(context, R.layout.prompt_dialog,
                null);
        text =  view.findViewById(R.id.text);
        tv_confirm =  view.findViewById(R.id.confirm);
        tv_cancel = view.findViewById(R.id.cancel);
    }

    public void setOnConfirmListener(OnConfirmListener onconfirmlistener) {
        this.onconfirmlistener = onconfirmlistener;
    }

    public void show(String message) {
        // An empty message keeps the text from the previous show or the layout's default.
        if (!"".equals(message))
            text.setText(message);
        // A new AlertDialog is built on each call and replaces the field, while the buttons are
        // rebound below to dismiss that newest dialog.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();// 显示AlertDialog界面
        // The shared view may still be attached to an earlier dialog. Android allows only one
        // parent per view, so it is detached first.
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        dialog.setContentView(view);// 必须放置在show方法后，否则不能显示view布局
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);// 设置view布局的大小

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onconfirmlistener.onConfirmClick();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onconfirmlistener.onCancleClick();
            }
        });
    }

    /**
     * The texts change immediately on the shared views and carry over to later show calls.
     */
    public void setButton(String cancel, String confirm) {
        tv_cancel.setText(cancel);
        tv_confirm.setText(confirm);
    }

    public interface OnConfirmListener {
        void onConfirmClick();

        void onCancleClick();
    }
}
