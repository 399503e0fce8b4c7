/*
 * A form screen with a one-way flow. Clicks fill tv_type, the two date fields and the edit texts.
 * Tapping the add cell starts the photo step through BaseActivity's helpers, and mHandler then
 * receives both the photo result and the upload reply on the main thread. imgUrlList keeps its
 * empty placeholder last, and new paths are inserted before it, so every index below the last
 * holds an uploaded path. save checks the fields in a fixed order, stops at the first problem with
 * a toast, and only when all pass returns RESULT_OK and finishes.
 */
package com.example.oaoffice.approval.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加消费明细: one consumption line of an expense claim (type, amount, dates, remark, pictures),
 * handed back to AddExpenseAccountActivity as string extras. Pictures are uploaded when added;
 * ImgPath lists their server paths, each followed by a comma.
 */
public class AddConsumptionDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The dialog's which index reads straight from this array, so the item shown and the text
     * stored always match.
     */
    private static final String[] COST_TYPES = {"餐饮", "长途", "住宿", "通讯", "补助", "采购", "交通", "医疗", "招待", "其他"};
    /**
     * The field initializer runs during construction, so context is this activity itself.
     */
    private Context context = this;
    private LinearLayout ll_parent;
    private TextView tv_back, tv_save, tv_type, tv_beginDate, tv_endDate;
    private EditText edt_money, edt_note;
    private GridView grv_pic;
    private PictureAdapter pictureAdapter;
    //已上传的图片，最后一项为添加按钮
    private List<String> imgUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted status bar is applied only from KitKat on, the first level offering
        // translucent status bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_add_consumption_detail);
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_beginDate = (TextView) findViewById(R.id.tv_beginDate);
        tv_endDate = (TextView) findViewById(R.id.tv_endDate);
        edt_money = (EditText) findViewById(R.id.edt_money);
        edt_note = (EditText) findViewById(R.id.edt_note);
        grv_pic = (GridView) findViewById(R.id.grv_pic);

        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_beginDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);

        // The placeholder is seeded before the adapter is built, so the grid opens with just the
        // add cell. The adapter shares this list, which is why later changes only need
        // notifyDataSetChanged.
        imgUrlList.add("");
        pictureAdapter = new PictureAdapter(this, imgUrlList);
        pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int position, String str) {
                // Removes by grid position, which equals the list index because the adapter
                // displays imgUrlList itself.
                imgUrlList.remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });
        grv_pic.setAdapter(pictureAdapter);
        grv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the placeholder, starts the photo step; taps on uploaded
                // pictures do nothing. With no uploads, size minus 1 is 0, so position 0 opens it.
                // The result comes back through mHandler.
                if (position == imgUrlList.size() - 1) {
                    setTakePhotoSettings(ll_parent, mHandler);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                // Tapping the background closes the soft keyboard.
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                // No enter animation for the screen below, and this one fades out; save finishes
                // with the same pair.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_type:
                new AlertDialog.Builder(this).setTitle("消费类型").setItems(COST_TYPES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_type.setText(COST_TYPES[which]);
                    }
                }).show();
                break;
            case R.id.tv_beginDate:
                setTime2(tv_beginDate, "开始日期");
                break;
            case R.id.tv_endDate:
                setTime2(tv_endDate, "结束日期");
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void save() {
        String money = edt_money.getText().toString();
        // Fields are checked in this order: type, amount present, amount format, begin date, end
        // date. Only the first failure is reported.
        if (tv_type.getText().toString().equals("")) {
            ToastUtils.disPlayShortCenter(context, "请选择消费类型");
        } else if (money.equals("")) {
            ToastUtils.disPlayShortCenter(context, "请输入金额");
        } else if (!money.matches("\\d+(\\.\\d+)?")) {
            ToastUtils.disPlayShortCenter(context, "请输入正确的金额");
        } else if (tv_beginDate.getText().toString().equals("")) {
            ToastUtils.disPlayShortCenter(context, "请选择开始日期");
        } else if (tv_endDate.getText().toString().equals("")) {
            ToastUtils.disPlayShortCenter(context, "请选择结束日期");
        } else {
            StringBuilder imgPath = new StringBuilder();
            // The loop stops before the last index to leave out the placeholder. With uploads a
            // and b the list is [a, b, ""] and ImgPath becomes "a,b,"; with no uploads it is the
            // empty string.
            for (int i = 0; i < imgUrlList.size() - 1; i++) {
                imgPath.append(imgUrlList.get(i)).append(",");
            }
            // Every value goes back as a string exactly as shown or typed; DetailMoney stays text
            // that has only passed the pattern above.
            setResult(RESULT_OK, new Intent()
                    .putExtra("CostType", tv_type.getText().toString())
                    .putExtra("DetailMoney", money)
                    .putExtra("ImgPath", imgPath.toString())
                    .putExtra("BeginDate", tv_beginDate.getText().toString())
                    .putExtra("EndDate", tv_endDate.getText().toString())
                    .putExtra("Remark", edt_note.getText().toString()));
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    //上传照片
    private void upImage(String path) {
        // The file is decoded at full size and sent Base64-encoded as base64str. The progress bar
        // shown here is closed by mHandler, which cancels it on every message.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        showProgressBar("图片上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("base64str", FileUtils.Bitmap2StrByBase64(bitmap));
        postString("http://api.oa-office.example/Public/UploadImage/UploadImage", map, mHandler, Contants.UP_IMAGE);
    }

    /**
     * An anonymous Handler created with the activity on the main thread, so UI work inside it is
     * allowed. arg1 tells the message kinds apart: Contants.UP_IMAGE for the upload reply,
     * SUCCESS_TakePhoto and Fail_TakePhoto for the photo step.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            // Only messages whose what is SUCCESS go further, photo results included; any other
            // message only closes the progress bar.
            if (msg.what != SUCCESS) {
                return;
            }
            switch (msg.arg1) {
                case Contants.UP_IMAGE:
                    try {
                        UpImageBean upImageBean = new Gson().fromJson((String) msg.obj, UpImageBean.class);
                        // Here a returnCode of "1" is taken as success; for any other code the
                        // server's msg is shown instead.
                        if (upImageBean.getReturnCode().equals("1")) {
                            // Inserted at size minus 1, in front of the placeholder: [a, ""]
                            // becomes [a, b, ""]. Only the first returned file name is used.
                            imgUrlList.add(imgUrlList.size() - 1, upImageBean.getData().get(0).getFname());
                            pictureAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShortCenter(context, upImageBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SUCCESS_TakePhoto:
                    // msg.obj is the local photo path; uploading it shows the progress bar again
                    // until the reply arrives.
                    upImage((String) msg.obj);
                    break;
                case Fail_TakePhoto:
                    ToastUtils.disPlayShort(context, msg.obj.toString());
                    break;
            }
        }
    };
}
