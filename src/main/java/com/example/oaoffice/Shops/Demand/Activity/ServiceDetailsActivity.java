/*
 * Shows one shop product's details and lets the user share it. onCreate reads a "goodsid" extra
 * and sends two server requests. The first goes through Volley with an inline listener that fills
 * the title, prices, flags, carousel and description image list. The second goes through the base
 * class's postString, and its reply reaches mHandler, which adds up to three reviews. The details
 * reply also passes the first description image to getUMImage, which builds the share thumbnail on
 * a background thread; sharing works only after that reply has set product, and onDestroy stops
 * the carousel and releases the share API.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.activity.BuyEvaluationActivity;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.EvaluationAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.ImageDescribeAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsDetailsInfoBean;
import com.example.oaoffice.Shops.ShopUser.sort.bean.ProductCommentBean;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.CarouselFigure.CarouselFigure;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are bound once in initViews, while product, image and the two adapter lists are filled
 * later by network replies and read by the share and list code, so until then they are null or
 * empty.
 */
public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CarouselFigure carouselfigure;
    private TextView sale, freeshipping, returngoods, expense, GoodsDescription, evaluatenum;
    private TextView oldprice, price, tv_productName;
    private NoScrollListview listview;
    /**
     * The same list instance is handed to EvaluationAdapter, and the handler appends to it and
     * then notifies the adapter, so it must not be replaced by a new list.
     */
    private List<ProductCommentBean.ReturnDataBean.DataBean> evaluations = new ArrayList<>();
    private EvaluationAdapter adapter;
    private ImageDescribeAdapter imageDescriAdapter;
    /**
     * Shared with ImageDescribeAdapter in the same way; the details reply clears and refills it in
     * place.
     */
    private List<String> describes = new ArrayList<>();
    private ShareAction mShareAction;
    /**
     * Share thumbnail; null until getUMImage assigns it, and when a description image exists it is
     * assigned from a background thread.
     */
    private UMImage image;
    /**
     * Stays null until a details reply with return code "200" arrives; the share button checks it
     * before building a share.
     */
    private GoodsDetailsInfoBean.ReturnDataBean.DataBean product;
    /**
     * Also forwarded to BuyEvaluationActivity; stays null when the intent has no "goodsid" extra.
     */
    private String goodsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted with mainColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
             setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);//通知栏所需颜色
        }
        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_service);
        initViews();
        // Gets the share API for this activity; it is released again in onDestroy.
        UMShareAPI.get(this);

        // Without a "goodsid" extra no request is sent, the page keeps its layout defaults and
        // sharing does nothing because product stays null.
        if (getIntent().hasExtra("goodsid")){
            goodsid=getIntent().getStringExtra("goodsid");
            GetProductDetails(goodsid);
            GetProductComments(goodsid);
        }
        registShopOutLogin();
    }

    private void initViews() {
        findViewById(R.id.allevaluate).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.sharegood).setOnClickListener(this);
        evaluatenum = (TextView) findViewById(R.id.evaluatenum);
        GoodsDescription = (TextView) findViewById(R.id.GoodsDescription);
        freeshipping = (TextView) findViewById(R.id.freeshipping);
        returngoods = (TextView) findViewById(R.id.returngoods);
        expense = (TextView) findViewById(R.id.expense);
        sale = (TextView) findViewById(R.id.sale);
        price = (TextView) findViewById(R.id.price);
        oldprice = (TextView) findViewById(R.id.oldprice);
        // ORs in the strike-through flag so the paint's existing flags are kept and the original
        // price appears crossed out.
        oldprice.getPaint().setFlags(oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_productName = (TextView) findViewById(R.id.tv_productName);

        NoScrollListview listview_describe = (NoScrollListview) findViewById(R.id.describe_product);
        imageDescriAdapter = new ImageDescribeAdapter(this, describes);
        listview_describe.setAdapter(imageDescriAdapter);

        carouselfigure = (CarouselFigure) findViewById(R.id.carouselfigure);
        // Makes the carousel a square as wide as the screen, e.g. a 1080 px wide screen gives a
        // 1080 x 1080 carousel.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        carouselfigure.setLayoutParams(params);
        carouselfigure.setDotsGone(false);//显示小点

        listview = (NoScrollListview) findViewById(R.id.listview);
        adapter = new EvaluationAdapter(this, evaluations);
        listview.setAdapter(adapter);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the automatic movement that the details reply may have started with startMove.
        carouselfigure.StopMove();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allevaluate:
                // Opens the full review list for the same goodsid that this page loaded.
                startActivity(new Intent(this, BuyEvaluationActivity.class)
                        .putExtra("goodsid", goodsid));
                break;
            case R.id.tv_back:
                finish();
                // An enter animation of 0 means none; the page leaves with a fade-out.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.sharegood:
                if (product == null)
                    return;

                // The share action is rebuilt on each tap, so it uses the current product name and
                // whatever value image holds at that moment.
                initShare("http://www.baidu.com");
                ShareBoardConfig config = new ShareBoardConfig();
                // BG_SHAPE_NONE draws the share board items without a background shape.
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share API so share flows that return through
        // another app can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK with request code 100 makes this page report RESULT_OK to its own caller and
        // close.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void GetProductDetails(final String goodsid) {
        // The progress bar is closed by the response listener, by the error branches below and by
        // mHandler when the comments reply arrives.
        showProgressBar("");

        final Map<String, String> paramsDeatla = new HashMap<>();
        // Reads userid and token from the first entry of the logged-in user's data, so user info
        // with at least one entry must already be loaded.
        paramsDeatla.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsDeatla.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsDeatla.put("type", "1");
        paramsDeatla.put("goodsid", goodsid);
        paramsDeatla.put("status", "0");
        paramsDeatla.put("version", MyApp.getInstance().getVersionCode());

        LogUtil.logWrite("GetProductDetails", paramsDeatla.toString());

        // POST request; the getParams override below returns paramsDeatla, so Volley sends those
        // entries as the form body.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "http://api.shop.example/Product/GetProductDetails", new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                cancleProgressBar();
                // The reply is parsed with Gson, and only return code "200" fills the page; any
                // other code shows the server's msg in a short toast.
                GoodsDetailsInfoBean base = new Gson().fromJson(response, GoodsDetailsInfoBean.class);
                if (base.getReturnCode().equals("200")) {
                    // Takes the first data entry of the first returnData; every field shown below
                    // comes from that product's first goodsDetail entry.
                    product = base.getReturnData().get(0).getData().get(0);

                    //商品标题
                    tv_productName.setText(product.getGoodsDetail().get(0).getGoodsName());
                    //原价
                    oldprice.setText("原价  " + product.getGoodsDetail().get(0).getOriginalPrice());
                    //售价
                    price.setText("¥" + product.getGoodsDetail().get(0).getPresentPrice());
                    //商品简述
                    GoodsDescription.setText(product.getGoodsDetail().get(0).getGoodsDescription());
                    //销量
                    sale.setText("已售" + product.getGoodsDetail().get(0).getSaleCount() + "件");
                    //快递
                    expense.setText("运费¥ " + product.getGoodsDetail().get(0).getExpense() + "元");
                    //是否免运费
                    if (product.getGoodsDetail().get(0).getFreeShipping() == 1)
                        freeshipping.setVisibility(View.GONE);
                    else
                        freeshipping.setVisibility(View.VISIBLE);
                    //退货
                    if (product.getGoodsDetail().get(0).getReturnGoods() == 1)
                        returngoods.setVisibility(View.GONE);
                    else
                        returngoods.setVisibility(View.VISIBLE);
                    //轮播图
                    List<String> stringList = new ArrayList<>();
                    // Each ImagePath can hold several paths joined by ';'. Empty pieces are
                    // skipped and the rest are prefixed with ShopConfig.P_URI, e.g. "a.jpg;b.jpg;"
                    // gives two URLs and drops the empty trailing piece.
                    for (int i = 0; i < product.getGoodsImage().size(); i++) {
                        String s = product.getGoodsImage().get(i).getImagePath();
                        String[] images = s.split(";");
                        for (String str : images) {
                            if (!str.equals(""))
                                stringList.add(ShopConfig.P_URI + str);
                        }
                    }
                    // The nested checks start automatic movement every 2000 ms only when the
                    // carousel holds more than one image; a single image or none stays still.
                    carouselfigure.setImage(stringList);
                    if (carouselfigure.getCount() > 0)
                        if (carouselfigure.getCount() > 1)
                            carouselfigure.startMove(2000);


                    //商品描述图
                    String[] images = product.getGoodsDetail().get(0).getGoodsWeb().split(";");
                    // Clearing first keeps a repeated reply from duplicating entries; GoodsWeb
                    // uses the same split-skip-prefix rule as the carousel paths.
                    describes.clear();
                    for (String str : images) {
                        if (!str.equals(""))
                            describes.add(ShopConfig.P_URI + str);
                    }

                    // The first description image is the source of the share thumbnail; an empty
                    // string, used when there are none, makes getUMImage use the app icon.
                    String str = describes.size() == 0 ? "" : describes.get(0);
                    getUMImage(str);
                    // Notified after the list is refilled so the description list redraws with the
                    // new URLs.
                    imageDescriAdapter.notifyDataSetChanged();
                } else
                    ToastUtils.disPlayShortCenter(ServiceDetailsActivity.this, base.getMsg());
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeout, server problems and network problems all show the same server_error
                // text in a long toast, and each branch closes the progress bar.
                if (error instanceof TimeoutError) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(ServiceDetailsActivity.this, getResources().getString(R.string.server_error));
                } else if (BaseActivity.isServerProblem(error)) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(ServiceDetailsActivity.this, getResources().getString(R.string.server_error));

                } else if (BaseActivity.isNetworkProblem(error)) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(ServiceDetailsActivity.this, getResources().getString(R.string.server_error));
                }
            }
        }) {
            //调用网络请求接口时传递的参数
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built above; it is final so this anonymous subclass can capture
                // it.
                return paramsDeatla;
            }
        };
        //请求超时和重试
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy
                .DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Hands the request to RequestManager together with this activity; the retry policy set
        // just above gives a 50000 ms timeout with Volley's default retry count and backoff
        // multiplier.
        RequestManager.addRequest(mStringRequest, this);

    }

    //获取评论
    private void GetProductComments(String goodsid) {

        // Sends the same userid, token, type and goodsid as the details request, but no status or
        // version.
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("type", "1");
        map.put("goodsid", goodsid);

        // The handler below matches 8211 against msg.arg1 to recognise this reply and reads the
        // response body from msg.obj.
        postString("http://api.shop.example/Product/GetProductComments", map, mHandler, 8211);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; here that is the
     * thread building the activity, since this is a field initializer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int success = msg.what;
            // The progress bar is closed for every message, whatever its outcome.
            cancleProgressBar();
            String res = (String) msg.obj;
            switch (success) {
                case SUCCESS://成功
                    switch (msg.arg1) {
                        case 8211:
                            ProductCommentBean base = new Gson().fromJson(res, ProductCommentBean.class);
                            if (base.getReturnCode().equals("200")) {
                                // The header shows the server's total count, e.g. "商品评价(12)",
                                // while the list below shows at most three reviews.
                                evaluatenum.setText("商品评价(" + base.getReturnData().get(0).getCount() + ")");

                                // Reverses the server's list in place before trimming, so the
                                // three shown are the last three in server order, e.g. [c1..c5]
                                // becomes [c5, c4, c3].
                                Collections.reverse(base.getReturnData().get(0).getData());

                                // Appends at most three reviews to the existing list without
                                // clearing it; a reply with two reviews adds both.
                                if (base.getReturnData().get(0).getData().size() <= 3)
                                    evaluations.addAll(base.getReturnData().get(0).getData());
                                else
                                    evaluations.addAll(base.getReturnData().get(0).getData().subList(0, 3));

                                adapter.notifyDataSetChanged();
                            } else
                                ToastUtils.disPlayShortCenter(ServiceDetailsActivity.this, base.getMsg());
                            break;


                    }
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board on a configuration change such as rotation.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    private void getUMImage(final String path) {
        // An empty path decodes the bundled app icon right away on the calling thread.
        if (path.equals("")) {
            Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.appicon);
            image = new UMImage(this, mBitmap);
        } else {
            // Otherwise the image is downloaded on a new thread, and image is assigned from that
            // thread once the download finishes.
            new Thread() {
                public void run() {
                    HttpURLConnection httpURLConnection = null;
                    InputStream input = null;
                    try {
                        URL url = new URL(path);
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.connect();
                        input = httpURLConnection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(input);

                        // Scales to exactly 200 x 200 whatever the aspect ratio, e.g. an 800 x 400
                        // image gets scale factors 0.25 and 0.5.
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int newWidth = 200;
                        int newHeight = 200;
                        float scaleWidth = ((float) newWidth) / width;
                        float scaleHeight = ((float) newHeight) / height;
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                                height, matrix, true);
                        image = new UMImage(ServiceDetailsActivity.this, newBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while downloading, decoding or scaling falls back to the app
                        // icon as the thumbnail.
                        image = new UMImage(ServiceDetailsActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
                    } finally {
                        // The stream is closed and the connection dropped whether or not the
                        // download succeeded.
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (httpURLConnection != null)
                            httpURLConnection.disconnect();
                    }

                }
            }.start();
        }
    }

    /**
     * The url argument becomes the shared link; the title is the first goodsDetail's name and the
     * thumbnail is the current image.
     */
    private void initShare(String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(product.getGoodsDetail().get(0).getGoodsName());
        web.setThumb(image);
        // The board lists only the WEIXIN and QQ targets, and the callback below reports each
        // outcome with a short toast.
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Any platform other than WEIXIN_FAVORITE and MORE gets the success toast;
                        // WEIXIN_FAVORITE gets the collected message and MORE gets no toast.
                        switch (share_media) {
                            default:
                                Toast.makeText(ServiceDetailsActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                break;
                            case WEIXIN_FAVORITE:
                                Toast.makeText(ServiceDetailsActivity.this, share_media + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                                break;
                            case MORE:
                                break;
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The toast names the platform whose share failed.
                        Toast.makeText(ServiceDetailsActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        // The toast names the platform whose share was cancelled.
                        Toast.makeText(ServiceDetailsActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
