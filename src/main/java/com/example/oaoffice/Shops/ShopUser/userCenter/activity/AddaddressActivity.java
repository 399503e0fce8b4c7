/*
 * Lets the user enter a consignee, phone, region and detailed address, and saves it either as a
 * new address or as an edit of one passed in the "Address" extra. onCreate binds the views, then
 * copies any passed item into them and into data, whose presence later selects the request.
 * Confirming runs the field checks, then posts an edit with code 8228 or an add with code 8195. On
 * returnCode "200" the Handler sets result code 10 and closes. The region comes from a city picker
 * that also records Province and City.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.AdderssItem;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.utils.CitysSelectView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddaddressActivity extends BaseActivity implements View.OnClickListener {
    private View tv_back;
    private TextView address1;
    private EditText address2;

    private EditText ed_username;
    private View tv_comfire;
    private EditText phone;

    /**
     * Province and City are sent as separate fields next to the displayed address1 text; they come
     * from the edited item or from the picker.
     */
    private String Province;
    private String City;
    /**
     * The address being edited, or null when adding; CheckInformation branches on it.
     */
    private AdderssItem data;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the reply is parsed, so the progress bar closes for successes, failures
            // and parse errors alike.
            cancleProgressBar();
            String result = "";
            switch (msg.what) {
                case SUCCESS:
                    result = (String) msg.obj;
                    LogUtil.logWrite("tag", result);
                    switch (msg.arg1) {
                        // For code 264, success is returnCode "1" rather than "200"; both outcomes
                        // show the server msg as a toast.
                        case 264:
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("returnCode").equals("1")) {
                                    ToastUtils.disPlayLong(
                                            AddaddressActivity.this,
                                            json.getString("msg"));

                                    // Result code 10 tells a caller that started this screen for a
                                    // result that the address was saved.
                                    setResult(10);
                                    finish();

                                } else {
                                    ToastUtils.disPlayLong(
                                            AddaddressActivity.this,
                                            json.getString("msg"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        // Reply to AddCustomerAddress: on "200" the server msg is shown, result 10
                        // is set and the screen closes. A reply that is not valid JSON or lacks a
                        // key shows "保存失败" (save failed).
                        case 8195:
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("returnCode")
                                        .equals("200")) {
                                    ToastUtils.disPlayLong(
                                            AddaddressActivity.this,
                                            json.getString("msg"));

                                    setResult(10);
                                    finish();

                                } else {
                                    ToastUtils.disPlayLong(
                                            AddaddressActivity.this,
                                            json.getString("msg"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayLong(
                                        AddaddressActivity.this,
                                        "保存失败");
                            }
                            break;
                        // Reply to UpdateAddress: works like the add case, except that success
                        // closes the screen with no toast.
                        case 8228:
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("returnCode")
                                        .equals("200")) {

                                    setResult(10);
                                    finish();

                                } else {
                                    ToastUtils.disPlayLong(
                                            AddaddressActivity.this,
                                            json.getString("msg"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayLong(
                                        AddaddressActivity.this,
                                        "保存失败");
                            }
                            break;
                    }
                    break;
                // A failed request only shows "保存失败"; the screen stays open so the user can
                // confirm again.
                case FAIL:
                    result = (String) msg.obj;
                    ToastUtils.disPlayLong(
                            AddaddressActivity.this,
                            "保存失败");
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_address_add);
        setView();
        // Must run after setView, because it writes into the views that setView looks up.
        getIntentDate();
    }

    private void getIntentDate() {
        // The extra is only present when editing. The item's Province and City are copied too, so
        // saving without reopening the picker keeps them.
        if (getIntent().hasExtra("Address")) {
            data = (AdderssItem) getIntent().getSerializableExtra("Address");
            ed_username.setText(data.getConsignee());
            phone.setText(data.getContact());
            address1.setText(data.getAddress());
            address2.setText(data.getDetailedAddress());
            Province = data.getProvince();
            City = data.getCity();

        }
    }


    /**
     * Among the input fields, only address1 gets a click listener; it opens the picker instead of
     * taking typed text.
     */
    private void setView() {
        tv_back = findViewById(R.id.tv_back);
        address1 = (TextView) findViewById(R.id.address1);
        address2 = (EditText) findViewById(R.id.address2);
        ed_username = (EditText) findViewById(R.id.ed_username);
        tv_comfire = findViewById(R.id.tv_comfire);
        phone = (EditText) findViewById(R.id.phone);

        tv_back.setOnClickListener(this);
        tv_comfire.setOnClickListener(this);
        address1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_comfire:
                CheckInformation();
                break;
            case R.id.address1:
                closeInput();
                CitysSelectView.Show(this,"选择地区",new CitysSelectView.CitySelect(){

                    @Override
                    public void OnCitySelect(String province, String city, String area) {
                        Province=province;
                        City=city;
                        // City was just set to city, so this compares province with city. When
                        // they match, the name is shown once: for example, province "A", city "A"
                        // and area "B" show "AB" rather than "AAB".
                        if(province.equals(City)){
                            address1.setText(province + area);
                                return;
                        }
                        address1.setText(province + city + area);
                    }
                });
                break;
        }
    }





    private void CheckInformation() {
        // Checks run in on-screen order and stop at the first empty field with that field's own
        // prompt. Only emptiness is tested, so text made of spaces passes.
        if (ed_username.getText().toString().equals("")) {
            ToastUtils.disPlayLong(this,
                    "请填写收货人姓名");
            return;
        }
        if (phone.getText().toString().equals("")) {
            ToastUtils.disPlayLong(this,
                    "请填写手机号");
            return;
        }
        if (address1.getText().toString().equals("")) {
            ToastUtils.disPlayLong(this,
                    "请选择所在区域");
            return;
        }
        if (address2.getText().toString().equals("")) {
            ToastUtils.disPlayLong(this,
                    "请填写详细地址");
            return;
        }
        // UpdateAddress relies on this caller to show the progress bar, whereas AddCustomerAddress
        // shows its own.
        if (data != null) {
            showProgressBar("");
            UpdateAddress();
        } else {
            AddCustomerAddress();
        }


    }

    /**
     * 编辑地址信息
     */
    private void UpdateAddress() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            // Type and ID come from the edited item so the server updates that record; the other
            // fields are read from the form.
            json.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
            json.put("Type", data.getType());
            json.put("ID", data.getID());
            json.put("Consignee", ed_username.getText().toString());
            json.put("Contact", phone.getText().toString());
            json.put("Address", address1.getText().toString());
            json.put("Province", Province);
            json.put("City", City);
            json.put("DetailedAddress", address2.getText().toString());
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still posted with whatever
            // fields were added before it.
            e.printStackTrace();
        }
        // The address goes as one JSON object in modelCustomerAddress, with userid and token
        // alongside, and is tagged 8228 for the Handler.
        params.put("modelCustomerAddress", json.toString());
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.officeshop.example/CustomerAddress/EditCustomerAddress", params, handler, 8228);
    }





    /**
     * 增加客户收货地址
     */
    private void AddCustomerAddress() {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
            // New addresses always go out with Type "0".
            json.put("Type", "0");
            json.put("Consignee", ed_username.getText().toString());
            json.put("Contact", phone.getText().toString());
            json.put("Address", address1.getText().toString());
            json.put("Province", Province);
            json.put("City", City);
            json.put("DetailedAddress", address2.getText().toString());
            array.put(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the edit, the add wraps the single address in a JSON array under
        // listCustomerAddress and is tagged 8195.
        params.put("listCustomerAddress", array.toString());
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.officeshop.example/CustomerAddress/AddCustomerAddress", params, handler, 8195);
    }


}
