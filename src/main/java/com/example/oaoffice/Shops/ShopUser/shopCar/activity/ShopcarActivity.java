/*
 * Shows the signed-in user's shopping cart as groups of items, each group carrying a supplier id,
 * and lets the user select, edit, delete and check out items. Every server call posts a form with
 * the user's id and token and a numeric tag, and mHandler routes each reply by that tag in
 * msg.arg1. The cart reply rebuilds the shared list and sets each item's effective price. The
 * selection and edit callbacks change that same list, redraw the adapter and recompute the totals.
 * Deleting or saving reloads the whole cart from the server, as does every onResume.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.shopCar.adapter.ShopCarAdapter;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarBean;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.Shops.ShopUser.sort.activity.ShopPopWin;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsPropertyBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the edit toggle, back, select-all and pay views set
 * up in initViews.
 */
public class ShopcarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Select-all box; its tag, "Select" or "UnSelect", holds the state that onClick toggles, not
     * its checked flag.
     */
    private CheckBox btn_all;
    /**
     * The edit view's tag ("Canedit"/"Cannotedit") holds the cart-wide edit mode, and its text is
     * compared in the cart reply to restore that mode after a reload.
     */
    private TextView edit,shopcar_num,tv_money;
    private ListView lsv_content;
    /**
     * Cart groups shown by the adapter; the handler, the adapter callbacks and getPrice all read
     * or change this one list, so every change is followed by notifyDataSetChanged.
     */
    private List<ShopCarItem> list = new ArrayList<>();
    private ShopCarAdapter adapter;
    /**
     * Property picker created in initViews; it is filled only when the property reply (tag 8212)
     * arrives.
     */
    private ShopPopWin win;
    /**
     * Runs on the main thread; each case of the inner switch matches the tag number that one of
     * the request methods passes to postString.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            // The progress bar is dismissed for every reply, success or failure, before the tag is
            // examined.
            cancleProgressBar();
            switch (what) {
                case SUCCESS:
                    final String str = (String)msg.obj;
                    final int arg1 = msg.arg1;
                    switch (arg1){
                        case 8216:
                            // A code other than "200" shows the server's msg text and leaves the
                            // current list untouched.
                            ShopCarBean shopCarBean = new Gson().fromJson(str,ShopCarBean.class);
                            if(shopCarBean.getReturnCode().equals("200")){
                                list.clear();
                                // Only the first entry of returnData is read; the whole list is
                                // replaced by its data.
                                list.addAll(shopCarBean.getReturnData().get(0).getData());
                                for(int i = 0 ; i < list.size() ; i++){
                                    // Each group takes its supplier id from its first item, so
                                    // every group must hold at least one item or get(0) throws.
                                    list.get(i).setSupid(""+list.get(i).getDatas().get(0).getSupID());
                                    for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                                        // Items of type "1" use their present price as the price
                                        // that getPrice and the order use.
                                        if(list.get(i).getDatas().get(j).getType().equals("1")){
                                            list.get(i).getDatas().get(j).setProPrice(list.get(i).getDatas().get(j).getPresentPrice());
                                        }
                                    }
                                }
                                // Runs after the type pass, so an item whose LstDate falls in
                                // parseDate's window ends up with LstPrice even when it is of type
                                // "1".
                                for(int i = 0 ; i < list.size() ; i++){
                                    for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                                        String lstDate = list.get(i).getDatas().get(j).getLstDate();
                                       if(parseDate(lstDate)){
                                           list.get(i).getDatas().get(j).setProPrice(list.get(i).getDatas().get(j).getLstPrice());
                                       }
                                    }
                                }
                                // A reload while the edit toggle shows its save label would
                                // otherwise drop every item out of edit mode, so the flag is
                                // reapplied to all items.
                                if(edit.getText().toString().equals("保存")){
                                    for(int i = 0 ; i < list.size() ; i++){
                                        for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                                            list.get(i).getDatas().get(j).setEdit(true);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                ToastUtils.disPlayShort(ShopcarActivity.this,shopCarBean.getMsg());
                            }
                            break;
                        case 8212:
                            GoodsPropertyBean goodsPropertyBCan = new Gson().fromJson(str,GoodsPropertyBean.class);
                            if(goodsPropertyBCan.getReturnCode().equals("200")){
                                // The picker is shown only here, after the reply, not when the
                                // edit-property callback runs.
                                win.show(goodsPropertyBCan.getReturnData().get(0).getData());
                            }else{
                                ToastUtils.disPlayShortCenter(ShopcarActivity.this,goodsPropertyBCan.getMsg());
                            }
                            break;
                        case 8217:
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String status = jsonObject.getString("returnCode");
                                // On a successful delete, the selection, total and count are reset
                                // before the cart is fetched again, because the reloaded items
                                // arrive unselected.
                                if(status.equals("200")){
                                    ToastUtils.disPlayShort(ShopcarActivity.this,jsonObject.getString("msg"));
                                    list.clear();
                                    btn_all.setChecked(false);
                                    btn_all.setTag("UnSelect");
                                    tv_money.setText("￥0");
                                    shopcar_num.setText("0");
                                    adapter.notifyDataSetChanged();
                                    GetShoppingCart();
                                }else{
                                    ToastUtils.disPlayShort(ShopcarActivity.this,jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or lacks returnCode or msg, is
                                // only logged; the list is left as it was.
                                e.printStackTrace();
                            }
                            break;
                        case 8224:
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String status = jsonObject.getString("returnCode");
                                // After a successful save the list is cleared and reloaded; unlike
                                // the delete case, the total and count views are not reset here.
                                if(status.equals("200")){
                                    ToastUtils.disPlayShort(ShopcarActivity.this,jsonObject.getString("msg"));
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    GetShoppingCart();
                                }else{
                                    ToastUtils.disPlayShort(ShopcarActivity.this,jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

                case FAIL:
                    cancleProgressBar();
                    break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status-bar tinting runs only on KitKat and later and is done before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);//通知栏所需颜色
        }

        setContentView(R.layout.activity_shopcar);

        // Must follow setContentView, since initViews looks up views in that layout.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        btn_all.setChecked(false);
        btn_all.setTag("UnSelect");
        tv_money.setText("￥0");
        shopcar_num.setText("0");
        // Guards the redraw with a null check on the adapter before the list is reloaded.
        if(adapter !=null){
            adapter.notifyDataSetChanged();
        }
        GetShoppingCart();
    }

    /**
     * Binds the views, sets the starting tags and attaches the adapter callbacks, which all index
     * list by group and item position.
     */
    private void initViews() {

        btn_all = (CheckBox) findViewById(R.id.btn_all);
        btn_all.setOnClickListener(this);

        shopcar_num = (TextView) findViewById(R.id.shopcar_num);
        tv_money = (TextView) findViewById(R.id.tv_money);
        edit = (TextView) findViewById(R.id.edit);
        edit.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        btn_all.setTag("UnSelect");
        edit.setTag("Cannotedit");
        adapter = new ShopCarAdapter(this,list);
        lsv_content.setAdapter(adapter);
        win = new ShopPopWin(this,findViewById(R.id.ll_parent));
        adapter.setClick(new ShopCarAdapter.SelectClick() {
            @Override
            public void OnGoShopClick(int position) {
                // Opens the company screen for the group's supplier id, which the cart reply
                // filled in from the group's first item.
                startActivity(new Intent(ShopcarActivity.this,CompanyActivity.class).putExtra("supID", list.get(position).getSupid()));
            }

            @Override
            public void OnSelectClick(int position) {
                // Every item takes the opposite of the group's current flag before the group flag
                // itself is flipped; reversing these two steps would leave the items matching the
                // old state.
                for(int i = 0 ; i < list.get(position).getDatas().size() ; i++){
                    list.get(position).getDatas().get(i).setSelect(!list.get(position).isSelect());
                }
                list.get(position).setSelect(!list.get(position).isSelect());
                adapter.notifyDataSetChanged();
                getPrice();
            }

            @Override
            public void OnItemSelectClick(int Parent, int position) {
                // Flips one item, then works the group flag out again from all of its items, e.g.
                // items {on, off} leave the group off and {on, on} turn it on.
                list.get(Parent).getDatas().get(position).setSelect(!list.get(Parent).getDatas().get(position).isSelect());
                boolean isall = true;
                boolean issome = false;
                for(int i = 0 ; i < list.get(Parent).getDatas().size() ; i++){
                    if(!list.get(Parent).getDatas().get(i).isSelect()){
                        isall = false;
                    }
                    if(list.get(Parent).getDatas().get(i).isSelect()){
                        issome = true;
                    }
                }
                if(isall){
                    list.get(Parent).setSelect(true);
                }else{
                    list.get(Parent).setSelect(false);
                }
                // An empty group keeps isall true but issome false, so it ends up unselected.
                if(!issome){
                    list.get(Parent).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                getPrice();
            }

            @Override
            public void OnItemDeleteClick(final int Parent, final int position) {
                TiShiDialog.show(ShopcarActivity.this, "确定删除该商品？", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only the one confirmed item's ID is sent as cartids; the list is rebuilt
                        // from the delete reply.
                        DelShoppingCartInfo(""+list.get(Parent).getDatas().get(position).getID());
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
            }

            @Override
            public void OnItemEditClick(int Parent, int position) {
                // Leaving edit mode on one item saves the whole cart, since UpdateShoppingCartInfo
                // sends every item, not just this one.
                if(list.get(Parent).getDatas().get(position).isEdit()){
                    UpdateShoppingCartInfo();
                }
                list.get(Parent).getDatas().get(position).setEdit(!list.get(Parent).getDatas().get(position).isEdit());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnItemEditPropertyClick(final int Parent, final int position) {
                // The property request and the picker setup run together; the picker opens later,
                // when the 8212 reply arrives.
                GetShoppingGoodsProperty(""+list.get(Parent).getDatas().get(position).getGoodsID());
                win.setNumber(list.get(Parent).getDatas().get(position).getCount(),list.get(Parent).getDatas().get(position).getProperty());
                // Each call sets a new submit callback, so the picker always writes back to the
                // item it was last opened for.
                win.setSubmitClick(new ShopPopWin.SubmitClick() {
                    @Override
                    public void OnSubmitClick(GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean info, String num) {
                        // A leading "-" is stripped from the chosen property, and num must be an
                        // integer string, or parseInt throws.
                        list.get(Parent).getDatas().get(position).setProperty(info.getProperty().startsWith("-")?info.getProperty().substring(1):info.getProperty());
                        list.get(Parent).getDatas().get(position).setCount(Integer.parseInt(num));
                        UpdateShoppingCartInfo();
                    }
                });
            }

            @Override
            public void OnItemNumberChangeType(int parent, int position, String type) {
                switch (type){
                    case "NumberChange_ADD":
                        // Adding has no upper limit in this code.
                        list.get(parent).getDatas().get(position).setCount(list.get(parent).getDatas().get(position).getCount()+1);
                        break;
                    case "NumberChange_REDUCE":
                        // Reducing works only from 2 upward, so a count of 1 stays 1 and the count
                        // never drops below 1 here.
                        if(list.get(parent).getDatas().get(position).getCount() >= 2){
                            list.get(parent).getDatas().get(position).setCount(list.get(parent).getDatas().get(position).getCount()-1);
                        }
                        break;
                }
                adapter.notifyDataSetChanged();
                getPrice();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit:
                boolean canEdit = true;
                // Leaving edit mode saves the cart to the server; entering it only changes the
                // label and tag.
                if(edit.getTag().toString().equals("Canedit")){
                    edit.setTag("Cannotedit");
                    edit.setText("编辑");
                    canEdit = false;
                    UpdateShoppingCartInfo();
                }else{
                    edit.setTag("Canedit");
                    edit.setText("保存");
                    canEdit = true;
                }
                // The new mode is applied to every item so the whole list switches together.
                for(int i = 0 ; i < list.size() ; i++){
                    for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                        list.get(i).getDatas().get(j).setEdit(canEdit);
                    }
                }
                adapter.notifyDataSetChanged();

                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_all:
                boolean isselect = true;
                // The state comes from the tag, so a tap always flips between selecting and
                // clearing every group and item.
                if(btn_all.getTag().toString().equals("Select")){
                    btn_all.setTag("UnSelect");
                    isselect = false;
                }else{
                    btn_all.setTag("Select");
                    isselect = true;
                }
                for(int i = 0 ; i < list.size() ; i++){
                    list.get(i).setSelect(isselect);
                    for (int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                        list.get(i).getDatas().get(j).setSelect(isselect);
                    }
                }
                adapter.notifyDataSetChanged();
                getPrice();
                break;
            case R.id.pay:
                // Each selected item becomes one JSON object for the order screen, and unselected
                // items are skipped.
                JSONArray jsonArray = new JSONArray();
                for(int i = 0 ; i < list.size() ; i++){
                    for(int j =0 ; j < list.get(i).getDatas().size() ; j++){
                        if(list.get(i).getDatas().get(j).isSelect()){
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("TransactionNo","");
                                jsonObject.put("OrderNo","");
                                jsonObject.put("GoodsID",list.get(i).getDatas().get(j).getGoodsID());
                                jsonObject.put("Type",list.get(i).getDatas().get(j).getType());
                                jsonObject.put("SupID",list.get(i).getDatas().get(j).getSupID());
                                jsonObject.put("SupName",list.get(i).getSupname());
                                jsonObject.put("FreeShipping",list.get(i).getDatas().get(j).getFreeShipping());
                                jsonObject.put("CompanyID",list.get(i).getDatas().get(j).getCompanyID());
                                jsonObject.put("GoodName",list.get(i).getDatas().get(j).getGoodsName());
                                jsonObject.put("GoodsNo",list.get(i).getDatas().get(j).getGoodsNo());
                                jsonObject.put("ImagePath",list.get(i).getDatas().get(j).getImagePath());
                                jsonObject.put("Count",list.get(i).getDatas().get(j).getCount());
                                jsonObject.put("Weight",list.get(i).getDatas().get(j).getWeight());
                                jsonObject.put("GoodsContent",list.get(i).getDatas().get(j).getGoodsContent());
                                jsonObject.put("Property",list.get(i).getDatas().get(j).getProperty());
                                jsonObject.put("Expense",list.get(i).getDatas().get(j).getExpense());
                                jsonObject.put("Price",list.get(i).getDatas().get(j).getProPrice());
                                // Inside parseDate's window the stored LstDate, LstPrice and
                                // LstProperty are sent; otherwise LstDate is now from getTime and
                                // LstPrice is 0.
                                if(parseDate(list.get(i).getDatas().get(j).getLstDate())){
                                    jsonObject.put("LstDate",list.get(i).getDatas().get(j).getLstDate());
                                    jsonObject.put("LstPrice",list.get(i).getDatas().get(j).getLstPrice());
                                    jsonObject.put("LstProperty",list.get(i).getDatas().get(j).getLstProperty());
                                }else{
                                    jsonObject.put("LstDate",getTime());
                                    jsonObject.put("LstPrice",0);
                                    jsonObject.put("LstProperty",list.get(i).getDatas().get(j).getLstProperty());
                                }

                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
                // With nothing selected the user gets a prompt and no screen opens.
                if(jsonArray.length() == 0){
                    ToastUtils.disPlayShort(this,"请选择待付款商品");
                    return;
                }
                startActivityForResult(new Intent(this,ConfirmOrderActivity.class).putExtra("JSONArray",jsonArray.toString()),100);
                break;
        }
    }

    /**
     * Totals the selected items only, as count times the effective price, and sums their counts.
     * For example, two at 12.5 plus one at 3.333 gives about 28.333, shown as ￥28.33 with a count
     * of 3.
     */
    public void getPrice(){
        Double price = 0.0;
        for(int i = 0 ; i < list.size() ; i++){
            for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                if(list.get(i).getDatas().get(j).isSelect()){
                    // The price is turned into a string and parsed, so a non-numeric price throws
                    // NumberFormatException.
                    String mon = ""+list.get(i).getDatas().get(j).getProPrice();
                    price = price + list.get(i).getDatas().get(j).getCount()*Double.parseDouble(mon);
                }
            }
        }
        int num = 0;
        for(int i = 0 ; i < list.size() ; i++){
            for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                if(list.get(i).getDatas().get(j).isSelect()){
                    num = num + list.get(i).getDatas().get(j).getCount();
                }
            }
        }
        // The sum goes through its string form into BigDecimal and is rounded half-up to two
        // decimals before formatting.
        BigDecimal bg_mon = new BigDecimal(""+price);
        Double mon = bg_mon.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_money.setText("￥"+ NumberUtils.getSysScale(mon,2));
        shopcar_num.setText(""+num);
    }

    /**
     * Unlike the other requests, this one shows no progress bar; the user id and token come from
     * the first entry of the stored user data.
     */
    private void GetShoppingCart() {
        Map<String ,String> maps = new HashMap<>();
        maps.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.mall.example/Mall/GetShoppingCart",maps,mHandler,8216);
    }

    /**
     * Type "0" and an empty Property are sent along with the goods id; the reply is handled under
     * tag 8212.
     */
    private void GetShoppingGoodsProperty(String goodsid){
        showProgressBar("");
        Map<String ,String> maps = new HashMap<>();
        maps.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        maps.put("type","0");
        maps.put("Property","");
        maps.put("goodsid",goodsid);
        postString("http://api.mall.example/Product/GetShoppingGoodsProperty",maps,mHandler,8212);
    }

    /**
     * Takes the cart ids as one string; the single-item delete passes one ID.
     */
    private void DelShoppingCartInfo(String cartids){
        showProgressBar("");
        Map<String ,String> maps = new HashMap<>();
        maps.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        maps.put("cartids",cartids);
        postString("http://api.mall.example/Mall/DelShoppingCartInfo",maps,mHandler,8217);
    }

    /**
     * Sends every item of every group, not only changed ones, with its derived price as Price, so
     * server values are replaced by the local list.
     */
    private void UpdateShoppingCartInfo(){
        showProgressBar("");
        JSONArray jsonArray = new JSONArray();
        for(int i = 0 ; i < list.size() ; i++){
            for(int j = 0 ; j < list.get(i).getDatas().size() ; j++){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ID",list.get(i).getDatas().get(j).getID());
                    jsonObject.put("ImagePath",list.get(i).getDatas().get(j).getImagePath());
                    jsonObject.put("GoodsContent",list.get(i).getDatas().get(j).getGoodsContent());
                    jsonObject.put("Property",list.get(i).getDatas().get(j).getProperty());
                    jsonObject.put("Price",list.get(i).getDatas().get(j).getProPrice());
                    jsonObject.put("Count",list.get(i).getDatas().get(j).getCount());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String ,String> maps = new HashMap<>();
        maps.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        maps.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        maps.put("json",jsonArray.toString());
        postString("http://api.mall.example/Mall/UpdateShoppingCartInfo",maps,mHandler,8224);
    }


    // true when the given time lies within the next two hours
    public  boolean   parseDate(final String time) {
        // z is the signed gap in whole seconds between the given time and now; it stays 0 if
        // parsing fails, so a bad or null input returns false.
        long z = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The input is expected as "yyyy-MM-dd HH:mm", the getTime format, so seconds are
            // appended before parsing.
            Date date = format.parse(time+":00");
            long ts = date.getTime();
            long k = System.currentTimeMillis();
            long h = ts - k;
            long f = h;
            z = f / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both ends are exclusive: a time in the past, exactly now or exactly two hours ahead
        // returns false, while 90 minutes ahead, z 5400, returns true.
        if(z>0&&z<7200){
            return  true;
        }
        return  false;
    }

    @Override
    public String getTime(){
        Date d =new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }
}
