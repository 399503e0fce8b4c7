/*
 * Shows a two-choice delete prompt at two thirds of the screen width and reports the tapped choice
 * through DeleteClick as a number. The dialog is dismissed before the callback runs. A tap outside
 * or Back closes it without any callback.
 */
package com.example.oaoffice.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;

public class DeleteDialog {
    public static void show(Context context, final DeleteClick click) {
        final View view = View.inflate(context, R.layout.newsdelete_dialog,
                null);
        final TextView delete1 = view.findViewById(R.id.deleteOne);
        final TextView deleteAll = view.findViewById(R.id.deleteAll);

        final AlertDialog dialog2 = new AlertDialog.Builder(context).create();
        dialog2.setCancelable(true);
        dialog2.show();// 显示AlertDialog界面
        dialog2.setContentView(view);// 必须放置在show方法后，否则不能显示view布局
        // For example, a screen width of 1080 gives 1080 * 2 / 3 = 720 pixels, and the height
        // follows the content.
        dialog2.getWindow().setLayout(ScreenUtils.getScreenWidth() * 2 / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);// 设置view布局的大小

        delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // The deleteOne view reports 1 and the deleteAll view below reports 2, so callers
                // branch on these two values.
                click.onDeleteClick(1);
            }
        });
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                click.onDeleteClick(2);
            }
        });
    }
    public interface DeleteClick {
        void onDeleteClick(int button);
    }
}
