/*
 * Shows a supplier's profile: description, address, contact, main business scope, service count
 * and an averaged good rate. onCreateView binds the text views, reads "supID" from the arguments
 * and sends one request. mHandler fills the views from the first returned record. It also hands
 * that record to the host through setSupInfor when the host is a CompanyActivity or a
 * MyDemandDetailActivity.
 */
package com.example.oaoffice.Shops.Demand.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.Demand.Activity.MyDemandDetailActivity;
import com.example.oaoffice.Shops.Demand.Bean.SupplierMessageBean;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务档案
 */

public class ServiceFileFragment extends BaseFragment {
    private TextView description;
    private TextView address;
    private TextView contact;
    private TextView mainbusinessscope;
    private TextView servicecount;
    private TextView goodrate;
    /**
     * Supplier id taken from the "supID" argument; it must be set before GetSupplierMessage runs.
     */
    private String supID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_file, null);
        intView(view);
        supID = getArguments().getString("supID");
        showProgressBar(getActivity(), "");
        // Loaded once per view creation; this screen has no refresh or paging.
        GetSupplierMessage();
        return view;
    }

    private void intView(View view) {
        description = (TextView) view.findViewById(R.id.description);
        address = (TextView) view.findViewById(R.id.address);
        contact = (TextView) view.findViewById(R.id.contact);
        mainbusinessscope = (TextView) view.findViewById(R.id.mainbusinessscope);

        servicecount = (TextView) view.findViewById(R.id.servicecount);
        goodrate = (TextView) view.findViewById(R.id.goodrate);
    }

    /**
     * 获取供应商信息
     */
    private void GetSupplierMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("supid", supID);
        map.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // 8241 tags this reply; only SUCCESS messages with that arg1 are parsed.
        postString("https://api.demand-shop.example/Product/GetSupplierMessage", map, mHandler, 8241);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // The dialog is closed first so it goes away on every outcome.
            cancleProgressBar();
            switch (code) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8241:
                            SupplierMessageBean bean = new Gson().fromJson(result, SupplierMessageBean.class);
                            if (bean.getReturnCode().equals("200")) {
                                // If there is no supplier record, it returns early, leaving the
                                // text views as inflated and the host without the record.
                                if (bean.getReturnData().get(0).getData().size() == 0) {
                                    return;
                                }
                                description.setText(bean.getReturnData().get(0).getData().get(0).getDescription());
                                address.setText(bean.getReturnData().get(0).getData().get(0).getAddress());
                                contact.setText(bean.getReturnData().get(0).getData().get(0).getContact());
                                mainbusinessscope.setText(bean.getReturnData().get(0).getData().get(0).getMainBusinessScope());
                                // Appending "" turns the numeric count into text for setText.
                                servicecount.setText(bean.getReturnData().get(0).getData().get(0).getServiceCount()+"");
                                // The displayed good rate is the mean of the service good rate and
                                // the good rate. For example, 90 and 80 sum to 170, and 170/2
                                // displays as "85.0%".
                                double rate = bean.getReturnData().get(0).getData().get(0).getServiceGoodRate()+bean.getReturnData().get(0).getData().get(0).getGoodRate();
                                goodrate.setText(rate/2+"%");
                                // Only these two host types receive the record through
                                // setSupInfor; with any other host the data stays in this
                                // fragment's views.
                                if (getActivity() instanceof CompanyActivity){
                                    ((CompanyActivity) getActivity()).setSupInfor(bean.getReturnData().get(0).getData().get(0));
                                }else if (getActivity() instanceof MyDemandDetailActivity){
                                    ((MyDemandDetailActivity) getActivity()).setSupInfor(bean.getReturnData().get(0).getData().get(0));
                                }



                            } else {

                                // A non-200 code shows the server message and leaves the views
                                // untouched.
                                ToastUtils.disPlayShort(getActivity(), bean.getMsg());
                            }
                            break;
                    }
                    break;
            }

        }
    };
}
