/*
 * Collects a product review for the order passed in the "Order" extra: a 1–5 star rating, text and
 * optional photos. Each photo's path comes back through the handler, is uploaded as base64, and
 * its returned file name goes into the picture grid. On submit, the review is posted (8240); if
 * that succeeds, the order status is updated (8232), and only after that does the screen finish
 * with result 10. One handler sorts every reply by msg.arg1.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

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
import android.widget.ImageView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.OrderBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.JavaPictureAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null unless the "Order" extra is present; EvaluationGoods and the 8240 reply read type,
     * supplier, goods and order numbers from it.
     */
    private OrderBean.ReturnDataBean.DataBean Order;

    private NoScrollGridView pictures;
    private ImageView ImageView1, ImageView2, ImageView3, ImageView4, ImageView5;
    /**
     * Star count sent with the review, kept as the string "1" to "5"; it changes only when a star
     * image is tapped.
     */
    private String commentStars = "1";
    private EditText content;
    private JavaPictureAdapter imgAdapter;
    /**
     * The grid's data: uploaded file names followed by one empty string that acts as the "add
     * picture" cell, so the list always ends with "".
     */
    private List<String> imagList = new ArrayList<>();
    private String images = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);// 状态栏
            tintManager.setStatusBarTintResource(R.color.mainColor);// 设置默认的颜色
        }
        setContentView(R.layout.activity_evaluation);
        setView();
        getIntentDate();
    }

    /**
     * 获取Intent数据
     */
    private void getIntentDate() {
        if (getIntent().hasExtra("Order")) {
            Order  = (OrderBean.ReturnDataBean.DataBean) getIntent().getSerializableExtra("Order");

        }
    }

    /**
     * 设置界面
     */
    private void setView() {
        content = (EditText) findViewById(R.id.content);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        ImageView1 = (ImageView) findViewById(R.id.ImageView1);
        ImageView2 = (ImageView) findViewById(R.id.ImageView2);
        ImageView3 = (ImageView) findViewById(R.id.ImageView3);
        ImageView4 = (ImageView) findViewById(R.id.ImageView4);
        ImageView5 = (ImageView) findViewById(R.id.ImageView5);
        ImageView1.setOnClickListener(this);
        ImageView2.setOnClickListener(this);
        ImageView3.setOnClickListener(this);
        ImageView4.setOnClickListener(this);
        ImageView5.setOnClickListener(this);
        pictures = (NoScrollGridView) findViewById(R.id.pictures);
        // Seeds the empty add-button placeholder so the grid shows one cell before any photo is
        // taken.
        imagList.add("");
        imgAdapter = new JavaPictureAdapter(EvaluationActivity.this, imagList);
        pictures.setAdapter(imgAdapter);
        // Removes by value, so the first entry equal to the tapped name is taken out.
        imgAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View v, int position, String picurl) {
                imagList.remove(imagList.get(position));
                imgAdapter.notifyDataSetChanged();
            }
        });
        pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no photos the list is [""], so size 1 and position 0 open the
                // camera/picker; with two photos only position 2 does.
                if(position ==  (imagList.size() - 1) ){//最后一项是添加图片的按钮
                    setTakePhotoSettings(findViewById(R.id.view) ,handler);
                }else{
                    //预览照片
                    startActivity(new Intent(EvaluationActivity.this, ImageActivity.class).putExtra("picURL",imagList.get(position)));
                }
            }
        });

        // Removes the entry at the tapped index and redraws the grid.
        imgAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View v, int position, String picurl) {
                imagList.remove(position);
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.submit:

                // Submitting is refused while the review text is empty; the rating and photos have
                // no such check.
                if (content.getText().toString().equals("")){
                    ToastUtils.disPlayShort(EvaluationActivity.this,"请输入评价内容");
                    return;
                }
                EvaluationGoods();
                break;

            // Tapping star n sets commentStars to n and shows stars 1..n as selected (eval2) and
            // the rest as unselected (eval1).
            case R.id.ImageView1:
                commentStars = "1";
                ImageView1.setImageResource(R.mipmap.eval2);
                ImageView2.setImageResource(R.mipmap.eval1);
                ImageView3.setImageResource(R.mipmap.eval1);
                ImageView4.setImageResource(R.mipmap.eval1);
                ImageView5.setImageResource(R.mipmap.eval1);
                break;
            case R.id.ImageView2:
                commentStars = "2";
                ImageView1.setImageResource(R.mipmap.eval2);
                ImageView2.setImageResource(R.mipmap.eval2);
                ImageView3.setImageResource(R.mipmap.eval1);
                ImageView4.setImageResource(R.mipmap.eval1);
                ImageView5.setImageResource(R.mipmap.eval1);
                break;
            case R.id.ImageView3:
                commentStars = "3";
                ImageView1.setImageResource(R.mipmap.eval2);
                ImageView2.setImageResource(R.mipmap.eval2);
                ImageView3.setImageResource(R.mipmap.eval2);
                ImageView4.setImageResource(R.mipmap.eval1);
                ImageView5.setImageResource(R.mipmap.eval1);
                break;
            case R.id.ImageView4:
                commentStars = "4";
                ImageView1.setImageResource(R.mipmap.eval2);
                ImageView2.setImageResource(R.mipmap.eval2);
                ImageView3.setImageResource(R.mipmap.eval2);
                ImageView4.setImageResource(R.mipmap.eval2);
                ImageView5.setImageResource(R.mipmap.eval1);
                break;
            case R.id.ImageView5:
                commentStars = "5";
                ImageView1.setImageResource(R.mipmap.eval2);
                ImageView2.setImageResource(R.mipmap.eval2);
                ImageView3.setImageResource(R.mipmap.eval2);
                ImageView4.setImageResource(R.mipmap.eval2);
                ImageView5.setImageResource(R.mipmap.eval2);
                break;
            default:
                break;
        }
    }

    /**
     * 商品评价
     */
    public void EvaluationGoods() {
        // images is rebuilt on each submit, so a second submit does not repeat names.
        images = "";
        // The placeholder is taken out so it is not joined; for ["a.jpg","b.jpg",""] the loop
        // gives "a.jpg;b.jpg", and with no photos images stays "".
        imagList.remove("");
        for (int i = 0; i < imagList.size(); i++) {
            if (images.equals("")) {
                images = imagList.get(i);
            } else {
                images = images + ";" + imagList.get(i);
            }
        }
        // Puts the placeholder back so the grid keeps its add cell after submitting.
        imagList.add("");
        showProgressBar("");
        Map< String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("type", Order.getType() + "");
        // goodsid and property come from the first goods entry of the order only.
        map.put("goodsid", Order.getData1().get(0).getGoodsID() + "");
        map.put("companyid", Order.getSupID() + "");
        map.put("commentstars", commentStars);
        map.put("commentcontent", content.getText().toString());
        map.put("images", images);
        map.put("property", Order.getData1().get(0).getProperty());
        // Request code 8240; its success reply leads on to the status update.
        postString("http://api.shop-office.example/Mall/EvaluationGoods", map, handler, 8240);
    }

    /**
     * 更改订单状态
     */

    public void UpdateOrderStatus(String status, String transactionno, String type, String goodsno) {
        // Shown again because the handler hid the bar from the review request before this call was
        // made.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("status", status);
        map.put("transactionno", transactionno);
        map.put("type", type);
        map.put("goodsno", goodsno);
        postString("http://api.shop-office.example/Mall/UpdateOrderStatus", map, handler, 8232);
    }
    /**
     * 处理handler信息
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancleProgressBar();
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    String json = (String) msg.obj;
                    switch (msg.arg1){
                        case SUCCESS_TakePhoto:
                            // For a taken photo, json holds the local file path rather than JSON.
                            upImage(json);
                            break;
                        case Fail_TakePhoto:
                            ToastUtils.disPlayShort(EvaluationActivity.this, msg.obj.toString());
                            // 提示后继续按上传结果解析
                        case Contants.UP_IMAGE:
                            try {
                                UpImageBean upImageBean = new Gson().fromJson(json, UpImageBean.class);
                                // Upload success here is returnCode "1", unlike the "200" checked
                                // for the other requests.
                                if (upImageBean.getReturnCode().equals("1")) {
                                    // The new name goes in just before the placeholder, so ""
                                    // stays last: ["a.jpg",""] becomes ["a.jpg","b.jpg",""].
                                    imagList.remove("");
                                    imagList.add(upImageBean.getData().get(0).getFname());
                                    imagList.add("");
                                    imgAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.disPlayShortCenter(EvaluationActivity.this, upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8240:{
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                // A saved review triggers the status update with "4" and "1" and
                                // the order's numbers; the screen stays open until that update
                                // answers.
                                if (jsonObject.getString("returnCode").equals("200")){
                                    //更改订单状态
                                    UpdateOrderStatus("4",Order.getOrderNo(),"1",Order.getGoodsNo());
                                }else {
                                    ToastUtils.disPlayLong(EvaluationActivity.this,jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case 8232:{
                            try {
                                JSONObject jsonObject=new JSONObject(json);
                                if (jsonObject.getString("returnCode").equals("200")){
                                    // Result 10 reaches the caller only after both the review and
                                    // the status update have succeeded.
                                    setResult(10);
                                    finish();

                                }else {
                                    ToastUtils.disPlayShort(EvaluationActivity.this,jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                   break;


            }
        }
    };
    private void upImage(String Path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;//不缩放，按原图解码
        // The image is decoded from the file path given by the take-photo reply before it is
        // encoded for upload.
        Bitmap bitmap = BitmapFactory.decodeFile(Path, options);

        //将Bitmap转成base64的字节流
        String base64Str = FileUtils.Bitmap2StrByBase64(bitmap);

        showProgressBar("图片上传中...");
        Map<String, String> map = new HashMap<>();
        map.put("base64str", base64Str);
        // The reply comes back under Contants.UP_IMAGE, where its file name is added to the grid.
        postString("http://api.shop-office.example/Public/UploadImage/UploadImage", map, handler, Contants.UP_IMAGE);
    }
}
