/*
 * Creates and shows an AlertDialog, then swaps its content for prompt_dialog holding the message
 * and sizes it to two thirds of the screen width. Each button closes the dialog, then calls its
 * own listener method.
 */
package com.example.oaoffice.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

/**
 * A prompt with a message and confirm / cancel.
 */
public class TiShiDialog {
    public static void show(Context context, String message, final OnConfirmListener onconfirmlistener) {
        View view = View.inflate(context, R.layout.prompt_dialog, null);
        ((TextView) view.findViewById(R.id.text)).setText(message);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The back key and outside touches don't close it, so the buttons are the ways out.
        dialog.setCancelable(false);
        dialog.show();
        // AlertDialog builds its own content when it is first shown, so the custom view is set
        // only after show().
        dialog.setContentView(view);
        // On a screen 1080 pixels wide the dialog is 720 wide.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onconfirmlistener.onConfirmClick();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onconfirmlistener.onCancleClick();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirmClick();

        void onCancleClick();
    }
}
