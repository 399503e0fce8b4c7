/*
 * Shows one shop product's detail screen and lets the user add it to the cart or share it. On
 * creation it reads the "type" and "goodsid" extras and sends two Volley POST requests, one for
 * the product details and one for its comments; their callbacks fill the text views, the image
 * carousel, the description image list and up to three comments. The details callback also stores
 * the product in `product`, records its category for a guess-you-like post, and starts building
 * the share thumbnail in `image`. Cart and guess-you-like calls go through postString with codes
 * 8212, 8214 and 8215, and the replies come back to mHandler. There, a property list opens
 * ShopPopWin, and its submit callback calls PutProductToCart. Click handlers that need product
 * data return early until a successful details response has set `product`.
 */
package com.example.oaoffice.Shops.ShopUser.sort.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.EvaluationAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.ImageDescribeAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsDetailsInfoBean;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsPropertyBean;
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
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every button wired in initViews, and all clicks are
 * dispatched by view id in onClick.
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Share thumbnail read by initShare; getUMImage sets it either at once from the app icon or
     * later from a background download, and it stays null until one of those succeeds.
     */
    private UMImage image;
    /**
     * Popup for picking a property combination and quantity; its submit callback is what triggers
     * PutProductToCart in the default (type "0") flow.
     */
    private ShopPopWin win;
    private CarouselFigure carouselfigure;
    private ImageView Shopimage;
    private TextView shopName, evaluatenum, GoodsDescription, allcount, count, goodrate, freeshipping, returngoods, expense, sale, price, oldprice;
    private TextView tv_productName;
    private NoScrollListview listview;
    private EvaluationAdapter adapter;
    /**
     * Backing list shared with the comment adapter; the comments callback appends at most three
     * entries to it, then notifies the adapter.
     */
    private List<ProductCommentBean.ReturnDataBean.DataBean> evaluations = new ArrayList<>();
    /**
     * Null until a details response with return code "200" arrives; onClick checks it before
     * sharing, adding to the cart or opening the shop.
     */
    private GoodsDetailsInfoBean.ReturnDataBean.DataBean product;
    /**
     * BuyType is only ever set to "ShopCar", the one value the popup submit handler acts on;
     * CategorieID stays empty until the details response fills it.
     */
    private String goodsid, BuyType = "ShopCar", CategorieID = "";
    /**
     * Taken from the "type" extra, default "0"; it is sent with the details and comments requests,
     * "1" skips the property popup when adding to the cart, and only "0" shows the stock count.
     */
    private String type = "0";
    private ShareAction mShareAction;
    private ImageDescribeAdapter imageDescriAdapter;
    /**
     * Full URLs of the description images, shared by reference with imageDescriAdapter, so it is
     * cleared and refilled in place before notifying the adapter.
     */
    private List<String> describes = new ArrayList<>();
    /**
     * Receives the replies of postString calls; arg1 carries the same code that was passed to
     * postString, and only messages with what equal to 0 are parsed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            // The progress bar is closed for every message, before the what check, so a failed
            // reply also clears the spinner that the property and cart calls opened.
            cancleProgressBar();
            String content = (String) msg.obj;
            if (id == 0) {
                switch (msg.arg1) {
                    case 8212://获取商品属性列表
                        // Only the first returnData entry's data list is handed to the popup when
                        // the return code is "200"; any other code shows the server's msg.
                        GoodsPropertyBean bean = new Gson().fromJson(content, GoodsPropertyBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            win.show(bean.getReturnData().get(0).getData());
                        } else {
                            ToastUtils.disPlayShortCenter(GoodsDetailsActivity.this, bean.getMsg());
                        }
                        break;
                    case 8214://加入购物车
                        try {
                            // Parsed as a plain JSONObject; a malformed body is only printed, so
                            // no toast appears in that case.
                            JSONObject object = new JSONObject(content);
                            if (object.getString("returnCode").equals("200")) {
                                ToastUtils.disPlayShortCenter(GoodsDetailsActivity.this, "恭喜，已添加至购物车");
                            } else {
                                ToastUtils.disPlayShortCenter(GoodsDetailsActivity.this, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8215://添加猜你喜欢

                        // The guess-you-like reply has no effect on the screen; it is only written
                        // to the log.
                        LogUtil.logWrite("AddGuessYoulike", content);
                        break;
                    default:
                        break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            // 设置一个颜色给系统栏
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_goods);
        // Views must exist before the requests below, because their callbacks write straight into
        // these fields.
        initViews();
        // Obtains the share API for this activity; onActivityResult forwards to it and onDestroy
        // releases it.
        UMShareAPI.get(this);
        // type has to be read before the requests, since both include it in their parameters.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        // Without a goodsid extra no request is sent, so `product` stays null and the guarded
        // buttons do nothing.
        if (getIntent().hasExtra("goodsid")) {
            this.goodsid = getIntent().getStringExtra("goodsid");
            GetProductDetails(goodsid);
            GetProductComments(goodsid);
        }
        registShopOutLogin();
    }

    private void initViews() {
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.ShopCar).setOnClickListener(this);
        findViewById(R.id.allevaluate).setOnClickListener(this);
        findViewById(R.id.shop).setOnClickListener(this);
        findViewById(R.id.shopinformation).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.sharegood).setOnClickListener(this);
        Shopimage = (ImageView) findViewById(R.id.Shopimage);
        shopName = (TextView) findViewById(R.id.shopName);
        evaluatenum = (TextView) findViewById(R.id.evaluatenum);
        GoodsDescription = (TextView) findViewById(R.id.GoodsDescription);
        allcount = (TextView) findViewById(R.id.allcount);
        count = (TextView) findViewById(R.id.count);
        goodrate = (TextView) findViewById(R.id.goodrate);
        freeshipping = (TextView) findViewById(R.id.freeshipping);
        returngoods = (TextView) findViewById(R.id.returngoods);
        expense = (TextView) findViewById(R.id.expense);
        sale = (TextView) findViewById(R.id.sale);
        price = (TextView) findViewById(R.id.price);
        oldprice = (TextView) findViewById(R.id.oldprice);
        // ORs the strike-through flag into the existing paint flags so the original price is
        // crossed out without dropping other flags.
        oldprice.getPaint().setFlags(oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_productName = (TextView) findViewById(R.id.tv_productName);
//          商品描述图片
        NoScrollListview mlistview = (NoScrollListview) findViewById(R.id.describe_product);
        imageDescriAdapter = new ImageDescribeAdapter(this, describes);
        mlistview.setAdapter(imageDescriAdapter);
        carouselfigure = (CarouselFigure) findViewById(R.id.carouselfigure);
        // Makes the carousel square at screen width in both directions; for example, a 1080 px
        // wide screen gives a 1080 x 1080 carousel.
        LinearLayout.LayoutParams pick_param = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        carouselfigure.setLayoutParams(pick_param);
        carouselfigure.setDotsGone(false);
        carouselfigure.setPlaceholder(R.mipmap.bj_piic3);
        listview = (NoScrollListview) findViewById(R.id.listview);
        adapter = new EvaluationAdapter(this, evaluations);
        listview.setAdapter(adapter);
        // position is the comment row and index the tapped image within it.
        adapter.setItemlistent(new EvaluationAdapter.ItemListent() {
            @Override
            public void OnItemListent(int position, int index) {
                List<String> imgs = new ArrayList<>();
                // A comment's images are one semicolon-separated string and empty pieces are
                // skipped, so index counts only non-empty paths. For example, "a.jpg;;b.jpg;"
                // gives two URLs, and index 1 opens b.jpg.
                for (String img : evaluations.get(position).getImages().split(";")) {
                    if (!img.equals("")) {
                        imgs.add("http://api.shop-service.example/" + img);
                    }
                }
                startActivity(new Intent(GoodsDetailsActivity.this, ImageActivity.class).putExtra("picURL", imgs.get(index)));
            }
        });
        // The popup is anchored to the R.id.view view of this layout.
        win = new ShopPopWin(this, findViewById(R.id.view));
        win.setSubmitClick(new ShopPopWin.SubmitClick() {
            @Override
            public void OnSubmitClick(GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean goods, String number) {
                switch (BuyType) {
                    case "ShopCar":
                        PutProductToCart(number, goods.getMoney() + "", goods.getProperty());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press while the popup is open only closes the popup; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && win.isShowing()) {
            win.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the carousel auto-scroll that the details callback may have started.
        carouselfigure.StopMove();
        UMShareAPI.get(this).release();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // No enter animation for the screen below, and a fade-out for this one.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ShopCar:
                // Sends the "ShoPoutLogin" broadcast and closes this screen.
                sendBroadcast(new Intent().setAction("ShoPoutLogin"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.sharegood:
                if (product == null) {
                    return;
                }
                // The share action is rebuilt on every tap, so it picks up whatever thumbnail
                // `image` holds at that moment.
                initShare("http://www.baidu.com");//分享商品的地址
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
                break;
            case R.id.button2:
                if (product == null) {
                    return;
                }
                // With type "1" one unit is added at the present price with an empty property;
                // otherwise the property list is fetched and the popup takes over.
                BuyType = "ShopCar";
                if (type.equals("1")) {
                    PutProductToCart("1", product.getGoodsDetail().get(0).getPresentPrice() + "", "");
                } else {
                    GetShoppingGoodsProperty();//加入购物车
                }
                break;
            case R.id.button1:
                if (product == null) {
                    return;
                }
                // Same flow as button2: direct add for type "1", property popup for any other
                // type.
                BuyType = "ShopCar";
                if (type.equals("1")) {
                    PutProductToCart("1", product.getGoodsDetail().get(0).getPresentPrice() + "", "");
                } else {
                    GetShoppingGoodsProperty();
                }
                break;
            case R.id.allevaluate:
                startActivity(new Intent(GoodsDetailsActivity.this, BuyEvaluationActivity.class).putExtra("goodsid", goodsid));
                break;
            case R.id.shop:
            case R.id.shopinformation:
                if (product == null) {
                    return;
                }
                // The shop is identified by the first supplier entry's ID, passed as the "supID"
                // extra.
                startActivity(new Intent(GoodsDetailsActivity.this, CompanyActivity.class).putExtra("supID", product.getSupplier().get(0).getID() + ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // When a child started with request code 100 returns RESULT_OK, the same result is passed
        // to this screen's caller and the screen closes.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 获取商品详情
     */
    private void GetProductDetails(final String goodsid) {
        // The spinner opened here is closed by the success callback or by one of the error
        // branches below.
        showProgressBar("");
        //创建参数
        final Map<String, String> map = new HashMap<>();
        // User id and token come from the first data entry of the logged-in user's info; the same
        // pair is sent by every request in this class.
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("type", type);
        map.put("goodsid", goodsid);
        map.put("status", "0");
        map.put("version", MyApp.getInstance().getVersionCode());
        LogUtil.logWrite("GetProductDetails", map.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.shop-service.example/Product/GetProductDetails",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        cancleProgressBar();
                        // Gson maps the body onto GoodsDetailsInfoBean; only return code "200" is
                        // treated as success, and any other code shows the server's msg.
                        GoodsDetailsInfoBean bean = new Gson().fromJson(response, GoodsDetailsInfoBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            // Takes the first data entry of the first returnData, and every field
                            // below is read from its first goodsDetail and first supplier entries.
                            product = bean.getReturnData().get(0).getData().get(0);
                            CategorieID = product.getGoodsDetail().get(0).getCategorieID() + "";
                            // Called only after CategorieID is set, because AddGuessYoulike sends
                            // that value.
                            AddGuessYoulike();
                            tv_productName.setText(product.getGoodsDetail().get(0).getGoodsName());
                            oldprice.setText("原价  " + product.getGoodsDetail().get(0).getOriginalPrice());//原价
                            price.setText("¥" + product.getGoodsDetail().get(0).getPresentPrice());//现价
                            GoodsDescription.setText(product.getGoodsDetail().get(0).getGoodsDescription());//描述
                            sale.setText("已售" + product.getGoodsDetail().get(0).getSaleCount() + "件");//已售
                            // Stock is written only for type "0"; for other types allcount keeps
                            // its layout text.
                            if (type.equals("0")) {
                                allcount.setText("库存" + product.getGoodsDetail().get(0).getCount() + "件");
                            }
                            expense.setText("运费¥ " + product.getGoodsDetail().get(0).getExpense() + "元");//运费
                            shopName.setText(product.getSupplier().get(0).getSupName());//店铺名称
                            goodrate.setText("好评率" + product.getGoodsDetail().get(0).getGoodRate() + "%");//好评率
                            count.setText("已售" + product.getGoodsDetail().get(0).getSaleCount() + "件");//已售多少
                            Picasso.with(mContext).load(ShopConfig.P_URI + product.getSupplier().get(0).getSupImage()).error(R.mipmap.bj_piic).into(Shopimage);//头像
                            // A FreeShipping value of 1 shows the freight cost and hides the
                            // free-shipping label; any other value does the reverse.
                            if (product.getGoodsDetail().get(0).getFreeShipping() == 1) {
                                freeshipping.setVisibility(View.GONE);
                                expense.setVisibility(View.VISIBLE);
                            } else {
                                freeshipping.setVisibility(View.VISIBLE);
                                expense.setVisibility(View.GONE);
                            }
                            // A ReturnGoods value of 1 hides the returns label; any other value
                            // shows it.
                            if (product.getGoodsDetail().get(0).getReturnGoods() == 1) {
                                returngoods.setVisibility(View.GONE);
                            } else {
                                returngoods.setVisibility(View.VISIBLE);
                            }
                            List<String> picURLlist = new ArrayList<>();
                            // Each GoodsImage entry may hold several semicolon-separated paths,
                            // and empty pieces are dropped. For example, entries "a.jpg;b.jpg" and
                            // "c.jpg;" yield three URLs, each prefixed with P_URI.
                            for (int i = 0; i < product.getGoodsImage().size(); i++) {
                                for (String img : product.getGoodsImage().get(i).getImagePath().split(";")) {
                                    if (!img.equals("")) {
                                        picURLlist.add(ShopConfig.P_URI + img);
                                    }
                                }
                            }
                            carouselfigure.setImage(picURLlist);
                            // Auto-scroll starts, with 2000 passed to startMove, only when there
                            // is more than one image; a single picture stays still.
                            if (carouselfigure.getCount() > 0 && carouselfigure.getCount() > 1) {
                                carouselfigure.startMove(2000);
                            }
//                      加载商品描述图片
                            String[] webDesPicList = product.getGoodsDetail().get(0).getGoodsWeb().split(";");
                            describes.clear();
                            for (String webDesPic : webDesPicList) {
                                if (!webDesPic.equals("")) {
                                    describes.add(ShopConfig.P_URI + webDesPic);
                                }
                            }
                            // The first description image becomes the share thumbnail; with no
                            // description images the empty string makes getUMImage use the app
                            // icon.
                            String str = describes.size() == 0 ? "" : describes.get(0);
                            try {
                                getUMImage(str);
                            } catch (Exception e) {
                            }
                            imageDescriAdapter.notifyDataSetChanged();

                        } else {
                            ToastUtils.disPlayShortCenter(GoodsDetailsActivity.this, bean.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof TimeoutError) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(GoodsDetailsActivity.this, getResources().getString(R.string.server_error));
                } else if (isServerProblem(volleyError)) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(GoodsDetailsActivity.this, getResources().getString(R.string.server_error));
                } else if (isNetworkProblem(volleyError)) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(GoodsDetailsActivity.this, getResources().getString(R.string.server_error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }

        };
        // Volley policy: a 50000 ms initial timeout, one retry, and a backoff multiplier of 1.0 so
        // the retry gets the same timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.addRequest(stringRequest, this);

    }

    /**
     * 获取商品评论
     */
    private void GetProductComments(final String goodsid) {
        // No spinner is opened here, but onResponse still calls cancleProgressBar, so it can close
        // the spinner opened by the details request if it returns first.
        final Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("type", type);
        map.put("goodsid", goodsid);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.shop-service.example/Product/GetProductComments",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        cancleProgressBar();
                        ProductCommentBean bean = new Gson().fromJson(response, ProductCommentBean.class);
                        if (bean.getReturnCode().equals("200")) {
                            // The count label shows the server's total count, not the number of
                            // comments listed here.
                            evaluatenum.setText("商品评价(" + bean.getReturnData().get(0).getCount() + ")");
                            // The list is reversed and then cut to three. For example, comments
                            // c1..c5 become c5, c4, c3.
                            Collections.reverse(bean.getReturnData().get(0).getData());
                            if (bean.getReturnData().get(0).getData().size() <= 3) {
                                evaluations.addAll(bean.getReturnData().get(0).getData());
                            } else {
                                evaluations.addAll(bean.getReturnData().get(0).getData().subList(0, 3));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.disPlayShortCenter(GoodsDetailsActivity.this, bean.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError instanceof TimeoutError) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(GoodsDetailsActivity.this, getResources().getString(R.string.server_error));
                } else if (isServerProblem(volleyError)) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(GoodsDetailsActivity.this, getResources().getString(R.string.server_error));

                } else if (isNetworkProblem(volleyError)) {
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(GoodsDetailsActivity.this, getResources().getString(R.string.server_error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        RequestManager.addRequest(stringRequest, this);
    }

    /**
     * 获取商品属性列表
     */
    private void GetShoppingGoodsProperty() {
        // The reply arrives in mHandler under code 8212, which shows the property popup.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("goodsid", goodsid);
        postString("http://api.shop-service.example/Product/GetShoppingGoodsProperty", map, mHandler, 8212);
    }

    /**
     * 加入商品到购物车
     */
    private void PutProductToCart(String number, String price, String property) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("goodsid", goodsid);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("number", number);
        map.put("price", price);
        // One leading dash is removed from the property, so "-Red-XL" is sent as "Red-XL"; the
        // empty property of the type "1" path is sent unchanged.
        map.put("Property", property.startsWith("-") ? property.substring(1) : property);
        postString("http://api.shop-service.example/Product/PutProductToCart", map, mHandler, 8214);
    }

    /**
     * 添加猜你喜欢
     */
    private void AddGuessYoulike() {
        // Sent without a spinner; the reply under code 8215 is only logged.
        Map<String, String> map = new HashMap<>();
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CategorieID", CategorieID);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.shop-service.example/Product/AddGuessYoulike", map, mHandler, 8215);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share board when the configuration changes.
        if (mShareAction != null) {
            mShareAction.close();
        }

    }

    /**
     * An empty path builds the thumbnail at once from the app icon. Any other path is downloaded
     * on a new thread and scaled to exactly 50 x 50 whatever its aspect ratio: an 800 x 600 image
     * gets scale factors 0.0625 and about 0.0833, so both sides end up at 50. Any failure is only
     * printed and leaves `image` unchanged, and the stream and connection are closed in the
     * finally block.
     */
    private void getUMImage(final String path) throws Exception {
        if (path.equals("")) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appicon);
            image = new UMImage(this, bitmap);
            bitmap.recycle();
        } else {
            new Thread() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    InputStream input = null;
                    try {
                        URL url = new URL(path);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        input = connection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Matrix matrix = new Matrix();
                        float scaleWidht = 50f / width;//根据需求更改
                        float scaleHeight = 50f / height;//根據需求更改
                        matrix.postScale(scaleWidht, scaleHeight);
                        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                        image = new UMImage(GoodsDetailsActivity.this, newbm);
                        // createBitmap can return the source bitmap itself, so the original is
                        // recycled only when a new bitmap was produced.
                        if (newbm != bitmap) {
                            bitmap.recycle();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }.start();

        }
    }

    /**
     * Builds a web share whose title is the first goodsDetail's name and whose thumbnail is the
     * current `image`. It reads `product` directly, so it relies on the null check in onClick. The
     * board offers only WeChat and QQ.
     */
    private void initShare(String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(product.getGoodsDetail().get(0).getGoodsName());
        web.setThumb(image);
        mShareAction = new ShareAction(GoodsDetailsActivity.this
        ).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // A WeChat favourite gets a "collected" toast, MORE gets no toast, and
                        // every other platform gets a success toast.
                        switch (share_media) {
                            case WEIXIN_FAVORITE:
                                Toast.makeText(GoodsDetailsActivity.this, share_media + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                                break;
                            case MORE:
                                break;
                            default:
                                Toast.makeText(GoodsDetailsActivity.this, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Failures and cancels each show a short toast naming the platform.
                        Toast.makeText(GoodsDetailsActivity.this, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        Toast.makeText(GoodsDetailsActivity.this, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();

                    }
                });

    }
}
