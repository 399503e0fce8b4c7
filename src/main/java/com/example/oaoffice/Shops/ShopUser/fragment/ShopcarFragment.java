/*
 * Shows the signed-in user's shopping cart as supplier groups of goods, lets the user select,
 * edit, delete and change item quantities, and passes the selected items to order confirmation.
 * Every server call goes through postString with a numeric request code, and the single mHandler
 * switches on msg.arg1 to parse the reply, so each request and reply code must match. All
 * callbacks and the handler change the one shared list that the adapter also displays, then call
 * notifyDataSetChanged. Selection changes also call getPrice to refresh the total and the count.
 * Delete and update replies clear the list and reload it with GetShoppingCart, so the server copy
 * replaces local edits.
 */
package com.example.oaoffice.Shops.ShopUser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.MessageActivity;
import com.example.oaoffice.Shops.ShopUser.shopCar.activity.ConfirmOrderActivity;
import com.example.oaoffice.Shops.ShopUser.shopCar.adapter.ShopCarAdapter;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarBean;
import com.example.oaoffice.Shops.ShopUser.shopCar.bean.ShopCarItem;
import com.example.oaoffice.Shops.ShopUser.sort.activity.ShopPopWin;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsPropertyBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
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
 * Clicks on the message icon, select-all box, edit toggle and pay button all arrive in onClick,
 * told apart by view id.
 */
public class ShopcarFragment extends BaseFragment implements View.OnClickListener {

    private View view,messages,messagedot;
    private CheckBox btn_all;
    private TextView shopcar_num,tv_money,edit;
    private ListView lsv_content;
    /**
     * Passed by reference to the adapter, so in-place changes show after notifyDataSetChanged;
     * each element is a supplier group whose getDatas() holds its goods.
     */
    private List<ShopCarItem> list = new ArrayList<>();
    private ShopCarAdapter adapter;
    /**
     * Popup for picking goods properties and quantity, built once in initViews and filled when the
     * property reply (8212) arrives.
     */
    private ShopPopWin win;

    /**
     * initViews runs here, and it must run before any reset code touches btn_all, tv_money or the
     * adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopcar, null);
        initViews();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, totals and selection are reset and the list is
        // emptied before the reload, so stale selections do not carry into the fresh cart; unlike
        // onResume, this path also shows a progress bar.
        if (isVisibleToUser){
            list.clear();
            btn_all.setChecked(false);
            btn_all.setTag("UnSelect");
            tv_money.setText("￥0");
            shopcar_num.setText("0");

            if (adapter!=null)adapter.notifyDataSetChanged();
            showProgressBar(getActivity(),"");
            GetShoppingCart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same reset and reload as setUserVisibleHint but without a progress bar, so the cart is
        // fetched again when returning from another screen such as order confirmation.
        list.clear();
        btn_all.setChecked(false);
        btn_all.setTag("UnSelect");
        tv_money.setText("￥0");
        shopcar_num.setText("0");
        if (adapter!=null)adapter.notifyDataSetChanged();
        GetShoppingCart();
    }

    private void initViews() {
        messages = view.findViewById(R.id.messages);
        messages.setOnClickListener(this);
        messagedot = view.findViewById(R.id.messagedot);
        btn_all = (CheckBox) view.findViewById(R.id.btn_all);
        btn_all.setOnClickListener(this);
        shopcar_num = (TextView) view.findViewById(R.id.shopcar_num);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        edit = (TextView) view.findViewById(R.id.edit);
        edit.setOnClickListener(this);
        view.findViewById(R.id.pay).setOnClickListener(this);
        lsv_content = (ListView) view.findViewById(R.id.lsv_content);

        // Select-all state is tracked in the tag, not in isChecked; onClick flips it between
        // "Select" and "UnSelect".
        btn_all.setTag("UnSelect");

        // "Cannotedit" means edit mode is off; onClick switches the tag to "Canedit" and back.
        edit.setTag("Cannotedit");

        adapter = new ShopCarAdapter(getActivity(),list);
        lsv_content.setAdapter(adapter);

        win = new ShopPopWin(getActivity(), view);

        adapter.setClick(new ShopCarAdapter.SelectClick() {
            // Supplier checkbox: every item in the group is set to the opposite of the group's
            // current state before the group itself is flipped, so the read inside the loop must
            // come first; an unselected group with two items ends with both items and the group
            // selected.
            @Override
            public void OnSelectClick(int position) {
                //供应商选择
                for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                    list.get(position).getDatas().get(dex).setSelect(!list.get(position).isSelect());
                }
                list.get(position).setSelect(!list.get(position).isSelect());
                adapter.notifyDataSetChanged();
                getPrice();
            }

            // Opens the supplier's shop with the supid that the 8216 handler copied from the
            // group's first item.
            @Override
            public void OnGoShopClick(int position) {
                //去供应商店铺
                startActivity(new Intent(getActivity(), CompanyActivity.class).putExtra("supID",list.get(position).getSupid()));
            }

            @Override
            public void OnItemSelectClick(int position, int dex) {
                //商品选择
                list.get(position).getDatas().get(dex).setSelect(!list.get(position).getDatas().get(dex).isSelect());
                // is1 stays true only if every item in the group is selected, and the group flag
                // follows it: unchecking one item unchecks the group, and checking the last
                // unchecked item checks it. An empty group leaves is1 true.
                Boolean is1 = true,is2 = false;
                for (int i=0;i<list.get(position).getDatas().size();i++){
                    if (list.get(position).getDatas().get(i).isSelect()){
                        is2 = true;
                    }else {
                        is1 = false;
                    }
                }
                if (is1){
                    list.get(position).setSelect(true);
                }
                if (!is1){
                    list.get(position).setSelect(false);
                }
                adapter.notifyDataSetChanged();
                getPrice();
            }

            @Override
            public void OnItemDeleteClick(final int position, final int dex) {
                //商品删除
                TiShiDialog.show(getActivity(), "确定删除该商品？", new TiShiDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only this one item's ID goes to the server; the 8217 reply then clears
                        // and reloads the whole cart.
                        DelShoppingCartInfo(list.get(position).getDatas().get(dex).getID()+"");
                    }
                    @Override
                    public void onCancleClick() {

                    }
                });
            }

            // Acts as a toggle: if the item was in edit mode, the whole cart, not just this item,
            // is sent with UpdateShoppingCartInfo before the flag is flipped off.
            @Override
            public void OnItemEditClick(int position, int dex) {
                //编辑商品
                if (list.get(position).getDatas().get(dex).isEdit()){
                    UpdateShoppingCartInfo();
                }
                list.get(position).getDatas().get(dex).setEdit(!list.get(position).getDatas().get(dex).isEdit());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnItemEditPropertyClick(final int position, final int dex) {
                //编辑商品属性
                GetShoppingGoodsProperty(list.get(position).getDatas().get(dex).getGoodsID()+"");
                // The popup is preloaded with the current count and property while the property
                // request (8212) is in flight; the handler calls win.show once the reply parses.
                win.setNumber(list.get(position).getDatas().get(dex).getCount(),
                        list.get(position).getDatas().get(dex).getProperty());
                win.setSubmitClick(new ShopPopWin.SubmitClick() {
                    @Override
                    public void OnSubmitClick(GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean goodsPropertyNumBean, String number) {
                        // A leading "-" in the chosen property string is dropped before storing,
                        // so "-Red" becomes "Red". The number text goes through Integer.parseInt,
                        // and then the whole cart is saved.
                        list.get(position).getDatas().get(dex).setProperty(goodsPropertyNumBean.getProperty().startsWith("-")?
                                goodsPropertyNumBean.getProperty().substring(1):goodsPropertyNumBean.getProperty());
                        list.get(position).getDatas().get(dex).setCount(Integer.parseInt(number));
                        UpdateShoppingCartInfo();
                    }
                });
            }

            @Override
            public void OnItemNumberChangeType(int position, int dex, String str) {
                //商品数量修改
                switch (str){
                    case "NumberChange_ADD":
                        // Quantity changes only touch the local list and the totals; they reach
                        // the server when the cart is saved through an edit toggle.
                        list.get(position).getDatas().get(dex).setCount(list.get(position).getDatas().get(dex).getCount()+1);
                        break;
                    case "NumberChange_REDUCE":
                        // Reducing stops at 1: a count of 2 becomes 1, and a count of 1 is left as
                        // it is.
                        if (list.get(position).getDatas().get(dex).getCount()>=2){
                            list.get(position).getDatas().get(dex).setCount(list.get(position).getDatas().get(dex).getCount()-1);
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
        // Holds the new value written to every row below for select-all and edit; it stays false
        // when the button is turning off.
        Boolean is = false;
        switch (v.getId()){
            case R.id.messages:
                //消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.btn_all:
                //全选
                if (btn_all.getTag().toString().equals("Select")){
                    btn_all.setTag("UnSelect");
                }else {
                    btn_all.setTag("Select");
                    is = true;
                }
                for (int position=0;position<list.size();position++){
                    list.get(position).setSelect(is);
                    for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                        list.get(position).getDatas().get(dex).setSelect(is);
                    }
                }
                adapter.notifyDataSetChanged();
                getPrice();
                break;
            case R.id.edit:
                //编辑
                if (edit.getTag().toString().equals("Canedit")){
                    edit.setTag("Cannotedit");
                    edit.setText("编辑");
                    UpdateShoppingCartInfo();
                }else {
                    edit.setTag("Canedit");
                    edit.setText("保存");
                    is = true;
                }
                for (int position=0;position<list.size();position++){
                    for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                        list.get(position).getDatas().get(dex).setEdit(is);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.pay:
                //去结算
                JSONArray jsonArray = new JSONArray();
                // Builds one JSON object per selected item with empty TransactionNo and OrderNo;
                // SupName is taken from the group.
                for (int position=0;position<list.size();position++){
                    for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                        if (list.get(position).getDatas().get(dex).isSelect()){
                            JSONObject object = new JSONObject();
                            try {
                                object.put("TransactionNo","");
                                object.put("OrderNo","");
                                object.put("GoodsID",list.get(position).getDatas().get(dex).getGoodsID());
                                object.put("Price",list.get(position).getDatas().get(dex).getProPrice());
                                object.put("Type",list.get(position).getDatas().get(dex).getType());
                                object.put("SupID",list.get(position).getDatas().get(dex).getSupID());
                                object.put("SupName",list.get(position).getSupname());
                                object.put("CompanyID",list.get(position).getDatas().get(dex).getCompanyID());
                                object.put("GoodName",list.get(position).getDatas().get(dex).getGoodsName());
                                object.put("GoodsNo",list.get(position).getDatas().get(dex).getGoodsNo());
                                object.put("FreeShipping",list.get(position).getDatas().get(dex).getFreeShipping());
                                object.put("ImagePath",list.get(position).getDatas().get(dex).getImagePath());
                                object.put("Count",list.get(position).getDatas().get(dex).getCount());
                                object.put("Weight",list.get(position).getDatas().get(dex).getWeight());
                                object.put("GoodsContent",list.get(position).getDatas().get(dex).getGoodsContent());
                                object.put("Property",list.get(position).getDatas().get(dex).getProperty());
                                object.put("Expense",list.get(position).getDatas().get(dex).getExpense());
                                // While the item's LstDate lies within the next two hours, its own
                                // LstDate and LstPrice are passed on. Otherwise LstDate becomes
                                // the current minute and LstPrice 0. LstProperty is sent in both
                                // cases.
                                if (parseDate(list.get(position).getDatas().get(dex).getLstDate())){
                                    object.put("LstDate",list.get(position).getDatas().get(dex).getLstDate());
                                    object.put("LstPrice",list.get(position).getDatas().get(dex).getLstPrice());
                                    object.put("LstProperty",list.get(position).getDatas().get(dex).getLstProperty());
                                }else {
                                    object.put("LstDate",getTime());
                                    object.put("LstPrice",0);
                                    object.put("LstProperty",list.get(position).getDatas().get(dex).getLstProperty());
                                }
                                jsonArray.put(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // With nothing selected, a toast is shown and the order screen is not opened.
                if (jsonArray.length()==0){
                    ToastUtils.disPlayShort(getActivity(),"请选择待付款商品");
                    return;
                }
                // Starts confirmation with request code 100; onResume reloads the cart when the
                // user comes back.
                startActivityForResult(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("JSONArray",jsonArray.toString()),
                        100);
                break;
        }
    }

    /**
     * Total and count are computed in two passes over the selected items. The total multiplies
     * each count by ProPrice parsed as a double, while the count sums quantities rather than
     * lines, so two selected items with counts 3 and 1 show 4.
     */
    public void getPrice(){
        Double allPrice = 0.0;
        int num = 0;
        for (int position=0;position<list.size();position++){
            for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                if (list.get(position).getDatas().get(dex).isSelect()){
                    allPrice += (list.get(position).getDatas().get(dex).getCount() *
                            Double.parseDouble(list.get(position).getDatas().get(dex).getProPrice()+""));
                }
            }
        }
        for (int position=0;position<list.size();position++){
            for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                if (list.get(position).getDatas().get(dex).isSelect()){
                    num += list.get(position).getDatas().get(dex).getCount();
                }
            }
        }
        // The sum goes through its String form into BigDecimal and is rounded half-up to two
        // places, so a double sum such as 59.970000000000006 displays as 59.97.
        BigDecimal bigDecimal = new BigDecimal(allPrice+"");
        Double price = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_money.setText("￥"+ NumberUtils.getSysScale(price,2));
        shopcar_num.setText(num+"");
    }

    /**
     * Loads the cart using the user ID and token from the first entry of the stored user info; the
     * reply arrives in mHandler as code 8216.
     */
    private void GetShoppingCart(){
        Map<String,String> map = new HashMap<>();
        map.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.mall.example/Mall/GetShoppingCart",map, mHandler,8216);
    }

    /**
     * cartIDs is sent as one string; the delete dialog passes a single item ID.
     */
    private void DelShoppingCartInfo(String cartIDs){
        showProgressBar(getActivity(),"");
        Map<String,String> map = new HashMap<>();
        map.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("cartids",cartIDs);
        postString("http://api.mall.example/Mall/DelShoppingCartInfo",map, mHandler,8217);
    }

    /**
     * type is fixed to "0" and Property is left empty; the reply (8212) fills and opens the
     * property popup.
     */
    private void GetShoppingGoodsProperty(String goodsID){
        showProgressBar(getActivity(),"");
        Map<String,String> map = new HashMap<>();
        map.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("type","0");
        map.put("Property","");
        map.put("goodsid",goodsID);
        postString("http://api.mall.example/Product/GetShoppingGoodsProperty",map, mHandler,8212);
    }

    /**
     * Sends every item of every group, selected or not, with ID, image, content, property, price
     * and count as one JSON array string; a JSONException on one item only skips that item.
     */
    private void UpdateShoppingCartInfo(){
        showProgressBar(getActivity(),"");
        JSONArray json = new JSONArray();
        for (int position=0;position<list.size();position++){
            for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                try {
                    JSONObject object = new JSONObject();
                    object.put("ID",list.get(position).getDatas().get(dex).getID());
                    object.put("ImagePath",list.get(position).getDatas().get(dex).getImagePath());
                    object.put("GoodsContent",list.get(position).getDatas().get(dex).getGoodsContent());
                    object.put("Property",list.get(position).getDatas().get(dex).getProperty());
                    object.put("Price",list.get(position).getDatas().get(dex).getProPrice());
                    object.put("Count",list.get(position).getDatas().get(dex).getCount());
                    json.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String,String> map = new HashMap<>();
        map.put("userid",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("json",json.toString());
        postString("http://api.mall.example/Mall/UpdateShoppingCartInfo",map, mHandler,8224);
    }

    /**
     * The progress bar is cancelled for every reply before dispatch, so any request that showed
     * one has it hidden here.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            int code = msg.what;
            cancleProgressBar();
            switch (code){
                case SUCCESS:
                    String json = (String)msg.obj;
                    switch (msg.arg1){
                        case 8216:
                            ShopCarBean shopCarBean = new Gson().fromJson(json, ShopCarBean.class);
                            // On success, selection and totals are reset because the list is
                            // replaced by new objects.
                            if (shopCarBean.getReturnCode().equals("200")){
                                btn_all.setChecked(false);
                                btn_all.setTag("UnSelect");
                                tv_money.setText("￥0");
                                shopcar_num.setText("0");
                                list.clear();
                                list.addAll(shopCarBean.getReturnData().get(0).getData());
                                for (int position=0;position<list.size();position++){
                                    // Each group copies its supplier and company ID from its first
                                    // item, so every returned group must contain at least one
                                    // item.
                                    list.get(position).setSupid(list.get(position).getDatas().get(0).getSupID()+"");
                                    list.get(position).setCompanyID(list.get(position).getDatas().get(0).getCompanyID());
                                    for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                                        // Type "1" items show PresentPrice as ProPrice. The loop
                                        // below runs afterwards, so an active LstDate window
                                        // overrides that with LstPrice; a type "1" item whose
                                        // LstDate is one hour ahead ends with LstPrice.
                                        if (list.get(position).getDatas().get(dex).getType().equals("1")){
                                            list.get(position).getDatas().get(dex).setProPrice(list.get(position).getDatas().get(dex).getPresentPrice());
                                        }
                                    }
                                }

                                for (int position=0;position<list.size();position++){
                                    for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                                        if (parseDate(list.get(position).getDatas().get(dex).getLstDate())){
                                            list.get(position).getDatas().get(dex).setProPrice(list.get(position).getDatas().get(dex).getLstPrice());
                                        }
                                    }
                                }

                                // Edit mode is detected from the button's save label, so a reload
                                // that happens while editing shows the new items in edit mode too.
                                if (edit.getText().toString().equals("保存")){
                                    for (int position=0;position<list.size();position++){
                                        for (int dex=0;dex<list.get(position).getDatas().size();dex++){
                                            list.get(position).getDatas().get(dex).setEdit(true);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.disPlayShort(getActivity(),shopCarBean.getMsg());
                            }
                            break;
                        case 8217:
                            try {
                                JSONObject object = new JSONObject(json);
                                // After a successful delete, the list and totals are cleared at
                                // once and the cart is fetched again.
                                if (object.getString("returnCode").equals("200")){
                                    ToastUtils.disPlayShort(getActivity(),object.getString("msg"));
                                    list.clear();
                                    btn_all.setChecked(false);
                                    btn_all.setTag("UnSelect");
                                    tv_money.setText("￥0");
                                    shopcar_num.setText("0");
                                    adapter.notifyDataSetChanged();
                                    GetShoppingCart();
                                }else {
                                    ToastUtils.disPlayShort(getActivity(),object.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8212:
                            // The property data goes straight to the popup, which already holds
                            // the count and property set before the request.
                            GoodsPropertyBean goodsPropertyBean = new Gson().fromJson(json, GoodsPropertyBean.class);
                            if (goodsPropertyBean.getReturnCode().equals("200")){
                                win.show(goodsPropertyBean.getReturnData().get(0).getData());
                            }else {
                                ToastUtils.disPlayShortCenter(getActivity(), goodsPropertyBean.getMsg());
                            }
                            break;
                        case 8224:
                            try {
                                JSONObject object = new JSONObject(json);
                                // A successful save also discards the local list and reloads, so
                                // the server's prices and counts replace the edited values.
                                if (object.getString("returnCode").equals("200")){
                                    ToastUtils.disPlayShort(getActivity(),object.getString("msg"));
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    GetShoppingCart();
                                }else {
                                    ToastUtils.disPlayShort(getActivity(),object.getString("msg"));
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

    /**
     * Appends ":00" so a "yyyy-MM-dd HH:mm" string parses at seconds precision, then returns true
     * only when that moment is strictly between 0 and 7200 seconds from now. A date 30 minutes
     * ahead gives 1800 and true; a past date, a date three hours ahead, or text that fails to
     * parse (leaving time at 0) gives false.
     */
    public boolean parseDate(String date){
        long time = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            java.util.Date parsedDate = simpleDateFormat.parse(date+":00");
            time = (parsedDate.getTime()-System.currentTimeMillis())/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time>0 && time<7200;
    }

    /**
     * Current time in the same "yyyy-MM-dd HH:mm" form that parseDate expects; the pay path uses
     * it as LstDate when no two-hour window is active.
     */
    public String getTime(){
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currentTime = new Date();// 得到当前系统时间
        String time = sdfTime .format( currentTime);
        return time;
    }

    /**
     * Shows the unread dot for any positive count and hides it for zero or a negative count.
     */
    public void setNoReadMessageCount(int num) {
        if (num>0){
            messagedot.setVisibility(View.VISIBLE);
        }else {
            messagedot.setVisibility(View.GONE);
        }
    }

    /**
     * Exposes the property popup created in initViews.
     */
    public ShopPopWin getWindow() {
        return win;
    }
}
