/*
 * Downloads a file from the given URL, shows its progress, and on success opens the file as an
 * Android package through ACTION_VIEW. Construction only stores the context and URL and prepares a
 * transparent, untitled window. showView inflates the layout, shows the dialog and starts the
 * download. Download callbacks are moved to the UI thread through the context, which must
 * therefore be an Activity. On failure a toast is shown, OnLoadListener is notified and the dialog
 * closes.
 */
package com.example.oaoffice.utils.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.utils.DownloadUtil;

import java.io.File;

public class LoadDialog extends Dialog {
    private HorizontalProgressBarWithNumber withNumber;
    /**
     * Source address for the download, replaced by the constructor argument.
     */
    private String url = "";
    Context  context;
    public LoadDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置背景为透明
        // Requested here because showView calls setContentView later, and window features cannot
        // be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    public   void showView(){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(
                R.layout.dialog_load, null);
        withNumber = (HorizontalProgressBarWithNumber) view.findViewById(R.id.Progress);
        setContentView(view);
        show();
        DownloadUtil.get().download(url, "download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden first; the toast, the install intent and the
                        // dismiss follow.
                        withNumber.setVisibility(View.GONE);
                        ToastUtils.disPlayLong(context, "下载完成");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The package-archive MIME type makes the system hand the file to the
                        // package installer.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        dismiss();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress){
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar becomes visible on the first progress callback rather
                        // than when showView runs.
                        withNumber.setVisibility(View.VISIBLE);
                        withNumber.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed(String msg) {
                ((Activity)context).
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.disPlayLong(context, "下载失败");
                                  // Called with no null check, so SetLoadListener should be called
                                  // before showView.
                                  OnLoadListener.onDownloadFailed();
                                dismiss();
                            }
                        });
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both branches return false, so no key is consumed and Back falls through to the
                // dialog's default handling.
                if (KeyEvent.KEYCODE_BACK==keyCode){
                    return false;
                }
                return false;
            }
        });

    }
    OnLoadListener OnLoadListener;
    public void SetLoadListener(OnLoadListener listener){
        OnLoadListener = listener;
    }
    public interface OnLoadListener{
        void  onDownloadFailed();
    }
}
