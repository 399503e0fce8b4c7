/*
 * Shows a modal price confirmation built from R.layout.paydailog, with the price shown as
 * "￥<price>/人/月". Confirm dismisses the dialog and then calls the listener, while cancel and close
 * only dismiss it.
 */
package com.example.oaoffice.work.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

public class PayDailog {
    public interface OnConfirmListener {
        void onConfirmClick();
    }
    public static void show(final Context context, String price, final OnConfirmListener confirmListener ) {
        final View view = View.inflate(context, R.layout.paydailog, null);
        final TextView confirm = (TextView) view.findViewById(R.id.tv_sure);
        final TextView Price = (TextView) view.findViewById(R.id.price);
        View close = view.findViewById(R.id.close);
        final TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);

        Price.setText("￥"+price+"/人/月");
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Back presses and outside taps cannot dismiss it, so only the three buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        // Set after show() so the inflated view replaces the content the AlertDialog installs when
        // shown.
        dialog.setContentView(view);
        // Width is two thirds of the screen, so 1080 px gives 720 px, and the height wraps the
        // content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // confirmListener must not be null, or this click throws NullPointerException
                // after the dialog is gone.
                confirmListener.onConfirmClick();
            }
        });
       cancle.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
           }
       });
       close.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
           }
       });
    }
}
