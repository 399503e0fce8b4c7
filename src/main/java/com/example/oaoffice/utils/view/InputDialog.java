/*
 * Dialog with a title, a text field and confirm and cancel buttons, which hands the typed text to
 * OnConfirmListener on confirm. The constructor builds and sizes the window once.
 * showMyInputDialog sets the title, shows the dialog and wires the buttons. The soft keyboard is
 * hidden before every dismiss.
 */
package com.example.oaoffice.utils.view;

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

public class InputDialog extends Dialog {

    private EditText content;
    private TextView confirm;
    private  TextView cancel;
    private TextView tv_title;
    /**
     * Taken from the construction context and used to close the keyboard that the text field
     * opens.
     */
    private final InputMethodManager inputMethodManager;

    public InputDialog(@NonNull Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置背景为透明
        // Must run before intView sets the content view, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);// 用户不能取消
        intView(context);

        // Three quarters of the screen width, so a width of 1080 gives 810 pixels. It is applied
        // after the content view is set.
        getWindow().setLayout(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void intView(Context context) {
        View view = View.inflate(context, R.layout.input_dialog, null);
        content =  view.findViewById(R.id.content);
        tv_title = view.findViewById(R.id.title);
        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);

        setContentView(view);

    }

    public void showMyInputDialog(String title, final OnConfirmListener confirmListener) {
        // An empty title leaves the layout's default title text in place.
        if (!"".equals(title))
        tv_title.setText(title);
        show();
        // The listeners are reassigned on each call, so only the latest confirmListener receives
        // the text.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed through the text field's window token while the window is
                // still attached, before the dismiss.
                inputMethodManager.hideSoftInputFromWindow(content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                InputDialog.this.dismiss();
                confirmListener.onConfirmClick(content.getText().toString());
            }
        });
        // Cancel only closes the dialog and hides the keyboard; the listener is not told.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                InputDialog.this.dismiss();

            }
        });
    }

    public interface OnConfirmListener {
        void onConfirmClick(String text);
    }
}
