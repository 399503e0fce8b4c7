/*
 * Lets the user draw a signature and uploads it as an image. intView sizes the canvas to the
 * visible window frame. Save copies the view's drawing into a bitmap, Base64-encodes it through
 * FileUtils, and posts it under the UP_IMAGE tag. When the server answers "1", the handler returns
 * the first uploaded file name as "Image" with result code 100; otherwise it shows the server
 * message.
 */
package com.example.oaoffice.approval.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.Dimension;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.drawableview.DrawableView;
import com.example.oaoffice.utils.view.drawableview.DrawableViewConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HandSignActivity extends BaseActivity implements View.OnClickListener {
    private DrawableView paintView;
    public static Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4修改沉浸式状态栏
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_hand_sign);
        intView();
    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.repaint).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        paintView = (DrawableView) findViewById(R.id.paintView);
        // Black strokes of width 8. Min and max zoom are both 1, so the signature cannot be
        // zoomed.
        DrawableViewConfig config = new DrawableViewConfig();
        config.setStrokeColor(getResources().getColor(android.R.color.black));
        config.setStrokeWidth(8.0f);
        config.setMinZoom(1.0f);
        config.setMaxZoom(1.0f);
        config.setShowCanvasBounds(false); // If the view is bigger than canvas, with this the user will see the bounds
        Dimension dimension = new Dimension();
        Rect rect = new Rect();
        // The canvas takes 90% of the visible frame's width and 70% of its height. For example, a
        // 1080×1920 frame gives a 972×1344 canvas.
        HandSignActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        dimension.mWidth = rect.width();
        dimension.mHeight = rect.height();
        config.setCanvasHeight((int) (dimension.mHeight * 0.7));
        config.setCanvasWidth((int) (dimension.mWidth * 0.9));
        // The view's layout size matches the canvas size, so the drawable area fills the view. The
        // margins are 40 and 20 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (dimension.mWidth * 0.9), (int) (dimension.mHeight * 0.7));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 40;
        layoutParams.bottomMargin = 20;
        paintView.setLayoutParams(layoutParams);
//        这里可以自定义画板大小
        paintView.setConfig(config);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repaint:
                // Clears the strokes so the user can sign again.
                paintView.clear();

                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.save:
                // The bitmap is captured, encoded and uploaded in one step; the upload reply
                // decides whether the screen closes.
                upImage(FileUtils.Bitmap2StrByBase64(saveViewBitmap(paintView)));
                break;
        }
    }

    /**
     * Builds the drawing cache at high quality and copies it. The cache bitmap is then recycled
     * and caching turned off, so the copy is what survives. If no cache could be built, null is
     * returned.
     */
    private Bitmap saveViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache(true);

        Bitmap temp=duplicateBitmap(drawingCache);
        if(drawingCache != null && !drawingCache.isRecycled()){
            drawingCache.recycle();
        }

        view.setDrawingCacheEnabled(false);
        return temp;
    }

    /**
     *  复制Bitmap，既能占有新的内存，又不需要重新加载图片
     * @param source 原Bitmap
     * @return 复制后的Bitmap
     */
    public static Bitmap duplicateBitmap(Bitmap source) {
        if(source == null) {
            return null;
        }
        // 获取图片的宽和高
        int width = source.getWidth();
        int height = source.getHeight();

        // 创建一个指定画体宽、高和透明度的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if(bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(source, rect, rect, null);
        }

        return bitmap;

    }

    /**
     * Sends the Base64 string as the "base64str" form field, with a progress message shown until
     * the handler runs.
     */
    private void upImage(String file) {
        showProgressBar("图片上传中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("base64str", file);
        postString("http://api.office.example/Public/UploadImage/UploadImage", map, handler, Contants.UP_IMAGE);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress bar closes for every message, success or failure.
            cancleProgressBar();
            if (msg.what == SUCCESS) {
                String result = (String) msg.obj;
                if (msg.arg1 == Contants.UP_IMAGE) {
                    Gson gson = new Gson();
                    UpImageBean upImageBean = gson.fromJson(result, UpImageBean.class);
                    // Only the first entry of the returned data list is used for the file name.
                    if (upImageBean.getReturnCode().equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("Image", upImageBean.getData().get(0).getFname());
                        // Result code 100 rather than RESULT_OK, so the opener must check for 100.
                        setResult(100, intent);
                        finish();
                    } else {
                        ToastUtils.disPlayShortCenter(HandSignActivity.this, upImageBean.getMsg());
                    }
                }
            }
        }
    };
}
