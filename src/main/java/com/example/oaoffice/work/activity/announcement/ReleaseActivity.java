/*
 * Collects a title, body text and optional pictures for a new announcement and posts them to the
 * server. Tapping the camera icon hands ll_parent and mHandler to setTakePhotoSettings. A picked
 * picture's path then reaches mHandler with arg1 -2; upImage Base64-encodes and uploads it, and
 * the server's file name is put at the head of imgUrlList, which backs the grid. Pressing release
 * checks both text fields and joins the non-empty names into one comma-terminated string. It posts
 * that string with the texts, and a reply of "1" closes the screen with RESULT_OK.
 */
package com.example.oaoffice.work.activity.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.adapter.PictureAdapter;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布公告
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener {
    private Context context = this;
    private TextView tv_back;//返回
    private TextView tv_release;//发布
    private EditText edt_announcementTitle;//公告标题
    private EditText edt_announcementContent;//公告内容

    private ImageView iv_camera;//发布图片
    private LinearLayout ll_parent;
    private GridView grd_img;//显示图片
    private PictureAdapter pictureAdapter;
    /**
     * Server file names of uploaded pictures, newest first. The same list object backs
     * pictureAdapter, so removing from it and notifying the adapter updates the grid.
     */
    private List<String> imgUrlList=new ArrayList<>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Runs for every message, including the -2 and -3 picker messages. An upload then
            // shows its own spinner again.
            cancleProgressBar();
            switch (what) {
                // A reply that is not JSON (-1) goes through the same parsing, whose catch tells the
                // user.
                case FAIL:
                case SUCCESS:
                    String str = (String) msg.obj;
                    Gson gson=new Gson();
                    // Besides the Contants request codes, this handler takes -2, whose obj is a
                    // picked picture's file path, and -3, whose obj text is only toasted.
                    switch (msg.arg1) {
                        case -2://选取的图片路径
                            upImage(str);
                            break;
                        case -3:
                            ToastUtils.disPlayShort(ReleaseActivity.this, msg.obj.toString());
                            break;
                        case Contants.ADD_ANNOUNCEMENT://添加公告
                            LogUtil.logWrite("zyr~~", str);
                            try {
                                baseEntity = gson.fromJson(str, BaseEntity.class);

                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else if(baseEntity.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context,baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "公告发布失败，请重试");
                            }
                            break;
                        case Contants.UP_IMAGE://上传图片
                            LogUtil.logWrite("zyr~~image", str);

                            try {
                                UpImageBean upImageBean = gson.fromJson(str, UpImageBean.class);
                                if (upImageBean.getReturnCode().equals("1")) {
                                    String fname = upImageBean.getData().get(0).getFname();
                                    ToastUtils.disPlayShortCenter(context, "图片上传成功");
                                    // The new name is put before the old ones: with [a, b] and an
                                    // upload returning c, the list becomes [c, a, b].
                                    List<String> oldImglist=new ArrayList<>();
                                    oldImglist.addAll(imgUrlList);
                                    imgUrlList.clear();
                                    //上传成功的图片，保存到返回列表中
                                    imgUrlList.add(fname);
                                    imgUrlList.addAll(oldImglist);
                                    // A new adapter is built on every upload, so the delete
                                    // listener has to be attached again each time.
                                    pictureAdapter = new PictureAdapter(context, imgUrlList);
                                    grd_img.setAdapter(pictureAdapter);
                                    pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View view, int i, String s) {
                                            // Removes by grid position. For example, with [c, a,
                                            // b], deleting position 1 leaves [c, b].
                                            imgUrlList.remove(i);
                                            pictureAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else  if(upImageBean.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else{
                                    ToastUtils.disPlayShortCenter(context, upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "图片上传失败，请重试");
                            }
                            break;
                    }
                    break;
            }
        }
    };
    private BaseEntity baseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_release);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_release = (TextView) findViewById(R.id.tv_release);
        edt_announcementTitle = (EditText) findViewById(R.id.edt_announcementTitle);
        edt_announcementContent = (EditText) findViewById(R.id.edt_announcementContent);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        grd_img = (GridView) findViewById(R.id.grd_img);
        grd_img.setOnScrollListener(this);
        grd_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tv_back.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            case R.id.tv_release:
                // Only an exactly empty text is refused, so text made only of spaces is sent.
                if (edt_announcementTitle.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(ReleaseActivity.this, "请填写公告标题");
                    return;
                }
                if (edt_announcementContent.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(ReleaseActivity.this, "请填写公告内容");
                    return;
                }
                // Each non-empty name is followed by a comma: [c, a] gives "c,a,", and an empty
                // list gives "".
                StringBuilder imgStr=new StringBuilder("");
                if(imgUrlList!=null){
                    for(int i=0;i<imgUrlList.size();i++){
                        if(!imgUrlList.get(i).equals("")){
                            imgStr.append(imgUrlList.get(i)+",");
                        }
                    }
                }
                addAnnouncement(edt_announcementTitle.getText().toString(), edt_announcementContent.getText().toString(), imgStr.toString());
                break;
            case R.id.iv_camera:
                setTakePhotoSettings(ll_parent, mHandler);
                break;

        }
    }

    /**
     * 上传图片
     *
     * @param latestStr
     */
    private void upImage(String latestStr) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats a sample size of 0 like 1, so the picture is decoded at full size.
        // decodeFile returns null for a path it cannot decode.
        options.inSampleSize = 0;
        Bitmap bitmap = BitmapFactory.decodeFile(latestStr, options);

        String base64Str = FileUtils.Bitmap2StrByBase64(bitmap);
        // The spinner is shown only after encoding, and the handler hides it when the reply
        // arrives.
        showProgressBar("图片上传中...");
        Map<String, String> params = new HashMap<>();
        // The upload sends only the Base64 text, without the user or token fields the other
        // requests carry.
        params.put("base64str", base64Str);
        postString("https://api.oaoffice.example/Public/UploadImage/UploadImage", params, mHandler, Contants.UP_IMAGE);
    }


    /**
     * 发布公告
     *
     * @param title
     * @param contents
     * @param imgpath
     */
    private void addAnnouncement(String title, String contents, String imgpath) {
        showProgressBar("");
        HashMap<String, String> param = new HashMap<>();
        // Every field comes from the first entry of the logged-in user's info, which must exist.
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        param.put("Title", title);
        param.put("Contents", contents);
        // ImgPath is "" when no picture was uploaded or all were removed.
        param.put("ImgPath", imgpath);
        //日志中不输出token
        Map<String, String> logParam = new HashMap<>(param);
        logParam.remove("token");
        LogUtil.logWrite("zyr~~", logParam.toString());
        postString("https://api.oaoffice.example/JZDUser/AnnouncementADD", param, mHandler, Contants.ADD_ANNOUNCEMENT);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setResult, so the caller gets RESULT_CANCELED and nothing is
        // posted.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }

        return false;
    }
    /**解决items加载卡的问题
     * @param absListView
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {


            Picasso picasso= Picasso.with(this);

            // Grid loads run while idle or dragging and pause while flinging. Only Picasso
            // requests tagged "JavaPictureAdapter" are affected.
            if(scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE||scrollState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                picasso.resumeTag("JavaPictureAdapter");
            }else{
                picasso.pauseTag("JavaPictureAdapter");
            }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending loads with that tag so none finishes into views of a destroyed activity.
        Picasso.with(this).cancelTag("JavaPictureAdapter");
    }
}
