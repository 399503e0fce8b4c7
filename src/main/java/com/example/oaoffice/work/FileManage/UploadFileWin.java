/*
 * Full-screen popup offering two upload sources and a cancel button. The caller opens it with show
 * and passes a ClickListen, which the window stores. The photo option reports "0" and the file
 * option reports "1". Each option, and any tap on the root layout, dismisses the window. The
 * constructor inflates the layout, wires the clicks, sizes the window to fill its parent and sets
 * a translucent grey background.
 */
package com.example.oaoffice.work.FileManage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oaoffice.R;

public class UploadFileWin extends PopupWindow implements View.OnClickListener {
    private TextView take_photo;
    private TextView from_file;
    private TextView btn_cancel;
    private View ll_parent;//根view
    private View root;
    private ClickListen listen;//点击事件接口

    public UploadFileWin(Context context) {
        super(context);
        setTouchable(true);
        setOutsideTouchable(true);
        root = LayoutInflater.from(context).inflate(R.layout.uploadfile_layout, null);
        setUpViews();
        setContentView(root);
        initLayout();
        // A background drawable is set along with outside touch, so taps outside the content can
        // dismiss the popup; the alpha of 0x7D makes the grey about 49% opaque.
        setBackgroundDrawable(new ColorDrawable(0x7DC0C0C0));
        setClippingEnabled(true);//能够剪辑扩大到屏幕的边界的全屏
    }

    /*
     将pop窗口填满全屏
     */
    private void initLayout() {
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
    }

    /*
    显示在自定义位置
     */
    public void show(View v, UploadFileWin.ClickListen listen) {
        // The listener is replaced on each show, so only the latest caller hears the choice; with
        // null, the options only dismiss.
        this.listen = listen;
        this.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /*
    初始化view
     */
    private void setUpViews() {
        ll_parent = root.findViewById(R.id.ll_parent);
        take_photo = (TextView) root.findViewById(R.id.tv_takePhoto);
        from_file = (TextView) root.findViewById(R.id.from_file);
        btn_cancel = (TextView) root.findViewById(R.id.tv_cancle);
        // 实现监听
        take_photo.setOnClickListener(this);
        from_file.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // The root layout listens too, so tapping the area around the options closes the window.
        ll_parent.setOnClickListener(this);
    }

    /*
  各事件点击触发的方法
   */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_takePhoto://拍照
                if (listen != null) {
                    listen.OnClickListener("0");
                }
                dismiss();
                break;
            case R.id.from_file://从文件
                if (listen != null) {
                    listen.OnClickListener("1");
                }
                dismiss();
                break;
            case R.id.tv_cancle://关闭popup
                dismiss();
                break;
            case R.id.ll_parent:
                dismiss();
                break;
        }
    }

    /*
     *选择框接口
     */
    public interface ClickListen {
        /**
         * Receives "0" for the photo option or "1" for the file option.
         */
        void OnClickListener(String type);
    }
}
