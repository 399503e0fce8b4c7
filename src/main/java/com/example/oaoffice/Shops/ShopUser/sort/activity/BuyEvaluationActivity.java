/*
 * Shows the buyer-side comments for one product. onCreate binds a ListView to an EvaluationAdapter
 * over the shared evaluations list. Only when the launching intent carries a goodsid extra does it
 * post a Volley request for that product's comments. The response appends the parsed comments to
 * that same list and notifies the adapter. Tapping an image inside a comment row opens
 * ImageActivity for that picture.
 */
package com.example.oaoffice.Shops.ShopUser.sort.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.EvaluationAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.bean.ProductCommentBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购商的某个商品的评价列表
 */


public class BuyEvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list shared by reference with the adapter. It is only ever appended to, so the
     * adapter must be notified after each change.
     */
    private List<ProductCommentBean.ReturnDataBean.DataBean> evaluations=new ArrayList<>();

    private ListView listview;

    private EvaluationAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_buy_evaluation);
        // The views and the adapter must exist before the request is sent, because the response
        // handler writes through adapter.
        intView();

        if(getIntent().hasExtra("goodsid")){
            GetProductComments(getIntent().getStringExtra("goodsid"));
        }
    }


    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);

        listview=(ListView)findViewById(R.id.listview);
        adapter=new EvaluationAdapter(this,evaluations);
        listview.setAdapter(adapter);
        // no_data is displayed while evaluations is empty, including when no goodsid extra arrived
        // and nothing is ever loaded.
        listview.setEmptyView(findViewById(R.id.no_data));

        adapter.setItemlistent(new EvaluationAdapter.ItemListent() {
            @Override
            public void OnItemListent(int position,int dPosition) {
                List<String> imageUrls = new ArrayList<>();
                String[] imageUrl = evaluations.get(position).getImages().split(";");
                for (String url : imageUrl) {
                    if(!url.equals("")){
                        imageUrls.add("http://api.mall-office.example/" +url);
                    }
                }

                BuyEvaluationActivity.this.startActivity(new Intent(BuyEvaluationActivity.this, ImageActivity.class).putExtra("picURL", imageUrls.get(dPosition)));
            }
        });

    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv_back:
               this.finish();
               break;
       }

    }


    /**
     * Posts the current user's id and token, type 0 and the product id. Volley form-encodes the
     * map returned by getParams as the POST body.
     */
    private void GetProductComments(final String goodsid){


        Map<String,String> parames=new HashMap<String, String>();
        parames.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        parames.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        parames.put("type","0");
        parames.put("goodsid",goodsid);

        StringRequest mRequest=new StringRequest(Request.Method.POST, "http://api.mall-office.example/Product/GetProductComments", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cancleProgressBar();
                ProductCommentBean evaluationBean=new Gson().fromJson(s,ProductCommentBean.class);
                 if(evaluationBean.getReturnCode().equals("200")){
                     // The server's list is reversed in place before being appended, so rows show
                     // in the opposite order to the response.
                     Collections.reverse(evaluationBean.getReturnData().get(0).getData());
                     evaluations.addAll(evaluationBean.getReturnData().get(0).getData());
                     adapter.notifyDataSetChanged();
                 }else{
                     // Any return code other than 200 shows the server's msg text and leaves the
                     // list unchanged.
                     ToastUtils.disPlayShortCenter(BuyEvaluationActivity.this,evaluationBean.getMsg());
                 }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeout, server and network failures all end in the same server_error message.
                if (volleyError instanceof TimeoutError) {    //请求超时处理
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(BuyEvaluationActivity.this, getResources().getString(R.string.server_error));
                } else if (isServerProblem(volleyError)) {  //服务器错误处理
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(BuyEvaluationActivity.this, getResources().getString(R.string.server_error));
                } else if (isNetworkProblem(volleyError)) {  //网络问题处理
                    cancleProgressBar();
                    ToastUtils.disPlayLongCenter(BuyEvaluationActivity.this, getResources().getString(R.string.server_error));
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return parames;
            }
        };
        //设置超时连接
        mRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // The retry policy set just above gives the first attempt a 50-second timeout and allows
        // one retry.
        RequestManager.addRequest(mRequest, this);
    }
}
