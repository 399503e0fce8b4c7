/*
 * Lets the user pick one product from a list fetched from the server, set a quantity for it and
 * post it to be added to the contract whose id arrives as the "contractId" intent extra. Both
 * network calls go through postString, and their replies come back to mHandler, which switches on
 * arg1 to tell the list reply from the add reply. The list reply builds the adapter and its row
 * listeners. Typing in the search box rebuilds the adapter over a filtered list that holds the
 * same product objects. The fields productData and productNum carry the current selection between
 * the row listeners, the search watcher and the submit button.
 */
package com.example.oaoffice.work.activity.customerManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.OnItemBtnClickListener1;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.AddContractProductAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.CategoryListBean;
import com.example.oaoffice.work.bean.ProductListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加产品
 */

public class AddContractProductActivity extends BaseActivity implements View.OnClickListener,TextWatcher,AbsListView.OnScrollListener {
    /**
     * Kept as a field so the anonymous handler and listener classes below can pass the activity to
     * adapters and toasts without writing AddContractProductActivity.this.
     */
    private Context context=this;
    //view
    private TextView tv_back,tv_filter,tv_submit,tv_reLoad;
    /**
     * Its TextWatcher callbacks clear the current selection and rebuild the list, so any call to
     * setText on it has that side effect too.
     */
    private EditText edt_search;
    private ListView lsv_content;
    private LinearLayout ll_nodata,ll_parent;
    private AddContractProductAdapter addContractProductAdapter;
    /**
     * Holds the full list from the last successful or "-3" list reply. It stays null until the
     * first reply is parsed, and both text callbacks return early while it is null.
     */
    private ProductListBean productListBean;
    /**
     * Rebuilt on every text change from the items of productListBean whose names contain the typed
     * text. Row positions index into it whenever the search box is not empty.
     */
    private ProductListBean productListBean_search;
    private BaseEntity baseEntity;
    /**
     * The product object last tapped or counted, compared by reference to detect a switch to
     * another row. It is reset to null whenever the search text changes.
     */
    private ProductListBean.Data productData;
    private CategoryListBean.Data category;
    /**
     * Quantity for productData. Submit refuses to send while it is 0, and it is zeroed when the
     * user moves to a different product or edits the search text.
     */
    private int productNum=0;
    //data
    private String categoryID="-1";
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the extra is absent, so
     * the "-1" default is not what reaches the add request in that case.
     */
    private String contractId="-1";
    //handler
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString;
            switch (msg.what){
                case SUCCESS:
                    cancleProgressBar();
                    jsonString=(String) msg.obj;
                    // Within SUCCESS, arg1 carries the request code passed to postString, which
                    // picks which JSON shape to parse.
                    switch (msg.arg1) {
                        case Contants.GET_PRODUCT_LIST://获取产品列表
                            LogUtil.logWrite("zyr~~",jsonString);
                            // Any parse or null failure in this block is caught and only printed,
                            // so a bad reply leaves the screen as it was with no message.
                            try {
                                Gson gson=new Gson();
                                productListBean=gson.fromJson(jsonString,ProductListBean.class);
                                // Return code "1" shows the list and submit button. "-3" shows the
                                // empty view. "-7" broadcasts "reLogin" and closes. Any other code
                                // toasts the server message.
                                if (productListBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    tv_submit.setVisibility(View.VISIBLE);
                                    // A fresh adapter is made for each reply, so the row listeners
                                    // below must be attached again every time.
                                    addContractProductAdapter=new AddContractProductAdapter(context,productListBean.getData());
                                    lsv_content.setAdapter(addContractProductAdapter);
                                    lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Reference comparison: tapping the row already held
                                            // in productData keeps the quantity, and tapping any
                                            // other row drops productNum to 0.
                                            if (productData != productListBean.getData().get(position)) {
                                                productNum = 0;
                                            }
                                            // Keeps exactly one row selected. Every other row is
                                            // unselected and its count zeroed, while the tapped
                                            // row keeps whatever count it had.
                                            for (int i = 0; i < productListBean.getData().size(); i++) {
                                                if (i == position) {
                                                    productListBean.getData().get(i).setIsSel(true);
                                                } else {
                                                    productListBean.getData().get(i).setIsSel(false);
                                                    productListBean.getData().get(i).setNum(0);
                                                }
                                            }
                                            addContractProductAdapter.notifyDataSetChanged();
                                            productData=productListBean.getData().get(position);
                                        }
                                    });
                                    addContractProductAdapter.setOnItemBtnClickListener1(new OnItemBtnClickListener1() {
                                        @Override
                                        public void onItemBtnClick(View view, int position, String tag, int num) {
                                            switch (tag) {
                                                case "add":
                                                    num++;
                                                    break;
                                                // Decrement with a floor of zero. For example, a
                                                // count of 0 becomes -1 and is restored to 0, while
                                                // a count of 3 becomes 2.
                                                case "minus":
                                                    num--;
                                                    if (num < 0) {
                                                        num++;
                                                    }
                                                    break;
                                            }
                                            productNum=num;
                                            for (int i = 0; i < productListBean.getData().size(); i++) {
                                                if (i == position) {
                                                    productListBean.getData().get(position).setNum(num);
                                                    productListBean.getData().get(i).setIsSel(true);
                                                } else {
                                                    productListBean.getData().get(i).setNum(0);
                                                    productListBean.getData().get(i).setIsSel(false);
                                                }
                                            }
                                            addContractProductAdapter.notifyDataSetChanged();
                                            productData=productListBean.getData().get(position);
                                        }
                                    });
                                }else if(productListBean.getReturnCode().equals("-3")){
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    tv_submit.setVisibility(View.GONE);
                                    // The list is emptied in place so that the adapter, the search
                                    // filter and later taps all see no products.
                                    productListBean.getData().clear();
                                    addContractProductAdapter=new AddContractProductAdapter(context,productListBean.getData());
                                    lsv_content.setAdapter(addContractProductAdapter);
                                }else if(productListBean.getReturnCode().equals("-7")){
                                    // Other screens listening for this action are expected to
                                    // handle re-login. This screen just closes with a fade.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else{
                                    ToastUtils.disPlayShortCenter(context, productListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.CONTRACT_PRODUCT_ADD://合同添加产品
                            LogUtil.logWrite("zyr~~",jsonString);
                            try{
                                Gson gson=new Gson();
                                baseEntity=gson.fromJson(jsonString,BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    // RESULT_OK tells the caller that a product was added, so it
                                    // can refresh. No data intent is attached.
                                    AddContractProductActivity.this.setResult(Activity.RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else if(baseEntity.getReturnCode().equals("-7")){
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // A failed request only hides the progress bar, and no message is shown here.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
    private List<ProductListBean.Data> searchList1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tinting of a translucent status bar is applied only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_contract_product_add);
        contractId = getIntent().getStringExtra("contractId");
        initViews();
        // The first load uses the default category "-1". Later loads use whatever the category
        // picker returned.
        getProductlist(categoryID);
        // Registers the activity with the application's activity list.
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent=(LinearLayout)findViewById(R.id.ll_parent);
        tv_back=(TextView)findViewById(R.id.tv_back);
        tv_filter=(TextView)findViewById(R.id.tv_filter);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        edt_search=(EditText)findViewById(R.id.edt_search);
        lsv_content=(ListView)findViewById(R.id.lsv_content);
        lsv_content.setOnScrollListener(this);
        ll_nodata=(LinearLayout)findViewById(R.id.ll_nodata);
        tv_reLoad=(TextView)findViewById(R.id.tv_reLoad);
        //点击监听
        tv_back.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        tv_reLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_filter:
                // Request code 0x65 must match the case in onActivityResult, or the chosen
                // category is ignored.
                startActivityForResult(new Intent(context, CategorySeletorActivity.class).putExtra("category", "addproduct"), 0x65);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // Retries the list with the category currently in force, not the default.
                getProductlist(categoryID);
                break;
            case R.id.tv_submit:
                // Quantity is checked before product, so on a fresh screen (productNum 0,
                // productData null) the toast asks for a quantity. The last branch runs only when
                // both a product and a non-zero count are set.
                if (productNum==0) {
                    ToastUtils.disPlayShortCenter(this, "请选择产品数量");
                }else if (productData == null){
                    ToastUtils.disPlayShortCenter(this, "请选择产品");
                }else if(productData!=null){
                    // The price sent comes from the product's own price after NumberUtils.getScale
                    // with scale 2, not from any user input. The remark is always an empty string.
                    contractProductAdd(contractId
                            , productData.getProductID() + ""
                            , NumberUtils.getScale(productData.getPrice(), 2)
                            , productNum + ""
                            , "");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x65:
                    // Clearing the search first fires the text watcher, which drops the selection
                    // and rebinds the full old list until the new reply replaces it.
                    edt_search.setText("");
                    if (data == null) {
                        // A successful return without data resets the filter to the default
                        // category.
                        categoryID = "-1";
                    } else {
                        category = (CategoryListBean.Data) data.getSerializableExtra("category");
                        categoryID = category.getCategoryID() + "";
                    }
                    //获取数据
                    getProductlist(categoryID);
                    LogUtil.logWrite("zyr~categoryId=", categoryID.toString());
                    break;
            }
        }
    }
    /**
     * 获取产品列表
     */
    private void getProductlist(String CategoryID) {
        // The progress bar is hidden by mHandler on either SUCCESS or FAIL.
        showProgressBar("");
        Map<String,String> map=new HashMap<>();
        // Credentials come from the first entry of the logged-in user's data, and this block is
        // repeated in contractProductAdd.
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("CategoryID",CategoryID);
        LogUtil.logWrite("zyr~~",map.toString());
        // The request code given here must match the arg1 case in mHandler that parses the product
        // list.
        postString("https://api.office.example/Customer/GetProductList",map,mHandler,Contants.GET_PRODUCT_LIST);
    }
    /**
     * 合同添加产品
     */
    private void contractProductAdd(String ContractID,String ProductID,String Price,String Number,String Remark) {
        // All fields are sent as strings, and numeric values are turned into strings by the caller
        // or by concatenation with "".
        showProgressBar("");
        Map<String,String> map=new HashMap<>();
        map.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID()+"");
        map.put("ContractID",ContractID);
        map.put("ProductID",ProductID);
        map.put("Price",Price);
        map.put("Number",Number);
        map.put("Remark",Remark);
        LogUtil.logWrite("zyr~~",map.toString());
        // Its reply is handled by the CONTRACT_PRODUCT_ADD case, which closes the screen on
        // success.
        postString("https://api.office.example/Customer/ContractProductADD",map,mHandler,Contants.CONTRACT_PRODUCT_ADD);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loads tagged "AddContractProductAdapter" are paused only while the list is
        // flinging. Idle and finger-drag states resume them, and only requests tagged with this
        // exact string are affected.
        Picasso picasso = Picasso.with(context);

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("AddContractProductAdapter");
                break;
            default:
                picasso.pauseTag("AddContractProductAdapter");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso picasso = Picasso.with(context);
        // Cancels any pending image requests with the adapter's tag so they stop once the screen
        // is gone.
        picasso.cancelTag("AddContractProductAdapter");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Android calls this before afterTextChanged, so the filtered list is ready by the time the
     * adapter is rebuilt there.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit drops the current choice, which forces the user to pick a product and count
        // again after searching.
        productData = null;
        productNum = 0;
        if (productListBean == null) {
            return;
        }
        productListBean_search = new ProductListBean();
        searchList1.clear();
        for (int i = 0; i < productListBean.getData().size(); i++) {
            // The match uses a case-sensitive contains on the product name. An empty string
            // matches every item, so clearing the box lists everything again.
            if (productListBean.getData().get(i).getProductName().contains(s)) {
                // Matched items are the same objects as in the full list, so resetting them here
                // also resets them in productListBean.
                productListBean.getData().get(i).setIsSel(false);
                productListBean.getData().get(i).setNum(0);
                // searchList1 is reused and cleared on each edit rather than reallocated.
                searchList1.add(productListBean.getData().get(i));
            }
        }
        productListBean_search.setData(searchList1);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (productListBean == null) {
            return;
        }

        // The current text, not the Editable argument, decides which list backs the new adapter.
        // An empty box shows the full list.
        if (edt_search.getText().toString().equals("")) {
            addContractProductAdapter = new AddContractProductAdapter(context, productListBean.getData());
        } else {
            addContractProductAdapter = new AddContractProductAdapter(context, productListBean_search.getData());
        }
        lsv_content.setAdapter(addContractProductAdapter);
        // The listeners must be rebound because a new adapter was just set, and each one re-reads
        // the box to know which list the position refers to.
        lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with "pen" typed, position 0 is the first matching item in the
                // filtered list, not the first product overall.
                ProductListBean tappedBean = edt_search.getText().toString().equals("") ? productListBean : productListBean_search;
                if (productData != tappedBean.getData().get(position)) {
                    productNum = 0;
                }
                if (edt_search.getText().toString().equals("")) {
                    for (int i = 0; i < productListBean.getData().size(); i++) {
                        if (i == position) {
                            productListBean.getData().get(i).setIsSel(true);
                        } else {
                            productListBean.getData().get(i).setIsSel(false);
                            productListBean.getData().get(i).setNum(0);
                        }
                    }
                    productData = productListBean.getData().get(position);
                } else {
                    for (int i = 0; i < productListBean_search.getData().size(); i++) {
                        if (i == position) {
                            productListBean_search.getData().get(i).setIsSel(true);
                        } else {
                            productListBean_search.getData().get(i).setIsSel(false);
                            productListBean_search.getData().get(i).setNum(0);
                        }
                    }
                    productData = productListBean_search.getData().get(position);
                }
                addContractProductAdapter.notifyDataSetChanged();
            }
        });
        addContractProductAdapter.setOnItemBtnClickListener1(new OnItemBtnClickListener1() {
            @Override
            public void onItemBtnClick(View view, int position, String tag, int num) {
                // Same rule as the list reply's button handler: add adds one, minus floors at
                // zero, and the touched row becomes the only selected, counted row in whichever
                // list is showing.
                switch (tag) {
                    case "add":
                        num++;
                        break;
                    case "minus":
                        num--;
                        if (num < 0) {
                            num++;
                        }
                        break;
                }
                productNum = num;
                if (edt_search.getText().toString().equals("")) {
                    for (int i = 0; i < productListBean.getData().size(); i++) {
                        if (i == position) {
                            productListBean.getData().get(position).setNum(num);
                            productListBean.getData().get(i).setIsSel(true);
                        } else {
                            productListBean.getData().get(i).setNum(0);
                            productListBean.getData().get(i).setIsSel(false);
                        }
                    }
                    productData = productListBean.getData().get(position);
                } else {
                    for (int i = 0; i < productListBean_search.getData().size(); i++) {
                        if (i == position) {
                            productListBean_search.getData().get(position).setNum(num);
                            productListBean_search.getData().get(i).setIsSel(true);
                        } else {
                            productListBean_search.getData().get(i).setNum(0);
                            productListBean_search.getData().get(i).setIsSel(false);
                        }
                    }
                    productData = productListBean_search.getData().get(position);
                }
                addContractProductAdapter.notifyDataSetChanged();
            }
        });
    }

    //按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key closes the screen with the same fade exit as the back button.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }
}
