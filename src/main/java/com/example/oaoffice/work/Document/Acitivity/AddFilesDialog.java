/*
 * Shows a modal input dialog with a name field and a description field, returning both through a
 * callback when the user confirms. The constructor sets up the window: a transparent background,
 * no title bar, content inflated from a layout, and a width of three quarters of the screen.
 * showMyInputDialog then shows the dialog and attaches the button listeners, and setContent can
 * prefill the fields.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.utils.mytoast.ToastUtils;

public class AddFilesDialog extends Dialog {
    private Context context;
    private EditText Name, describe;
    private TextView confirm, cancel, tv_title;


    public AddFilesDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The no-title feature is requested before intView calls setContentView, since Android
        // accepts window features only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog, so only the two buttons do.
        setCancelable(false);
        intView(context);
        getWindow().setLayout(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void intView(Context context) {
        View view = View.inflate(context, R.layout.addfiledialog, null);
        tv_title = (TextView) view.findViewById(R.id.title);
        Name = (EditText) view.findViewById(R.id.Name);
        describe = (EditText) view.findViewById(R.id.describe);
        confirm = (TextView) view.findViewById(R.id.confirm);
        cancel = (TextView) view.findViewById(R.id.cancel);
        setContentView(view);

    }

    private final InputMethodManager inputMethodManager;

    public void showMyInputDialog(String title, final CLockListener confirmListener) {
        // An empty title leaves the layout's own title unchanged.
        if (!"".equals(title)) {
            tv_title.setText(title);
        }
        show();
        // Both listeners are attached again on each call, so the latest callback is the one used.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the dialog open; the description may be
                // empty.
                if (Name.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(context, "请输入文件夹名称");
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(Name.getWindowToken(), 2);
                dismiss();
                // The callback runs after dismiss, with the text read from the fields at that
                // moment.
                confirmListener.OnCLockListener(Name.getText().toString(), describe.getText().toString());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(Name.getWindowToken(), 2);
                dismiss();
            }
        });
    }

    public void setContent(String name, String describe) {
        // Null values are shown as empty fields.
        Name.setText(name == null ? "" : name);
        this.describe.setText(describe == null ? "" : describe);
    }

    /**
     * 回调接口,点击确定,输入内容
     */
    public interface CLockListener {
        void OnCLockListener(String name, String describe);
    }


}
