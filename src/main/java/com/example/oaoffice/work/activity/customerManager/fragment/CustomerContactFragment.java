/*
 * Shows the contacts of one customer in a list inside the customer-details screen. The customer id
 * comes from the fragment arguments. The list is loaded when the page is created while visible,
 * each time it becomes visible, when the reload text is tapped, or when the add or edit screen
 * returns RESULT_OK. Each load sends the signed-in user's company, user, role, token and the
 * customer id, and mHandler binds the JSON reply to a fresh ContactAdapter. The add icon opens
 * AddCustomerContactActivity with request code 100, and an item button opens EditContactActivity
 * for that contact with code 200; both codes lead back to a reload.
 */
package com.example.oaoffice.work.activity.customerManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.work.activity.customerManager.AddCustomerContactActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.EditContactActivity;
import com.example.oaoffice.work.adapter.ContactAdapter;
import com.example.oaoffice.work.bean.ContactListBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomerContactFragment extends BaseFragment{

    /**
     * Root layout inflated in onCreateView; it stays null until then, and setUserVisibleHint uses
     * that to tell whether the views exist yet.
     */
    private View view;
    private LinearLayout ll_nodata;
    private ListView lsv_content;
    private ContactAdapter contactAdapter;
    /**
     * Last parsed reply; the edit click reads rows from it by position, so it is replaced together
     * with the adapter on every successful load.
     */
    private ContactListBean contactListBean;
    private String customerId;
    private ImageView iv_add;
    private TextView tv_reLoad;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_follow_customer,null);
        // getArguments() returns null when no bundle was set, so the fragment has to be created
        // with a bundle holding "customerId".
        customerId=getArguments().getString("customerId");
        initView();
        // Only a page that is visible at creation loads here; pages created off-screen load later
        // through setUserVisibleHint. No request is sent while ActivityBroadCastReceive.outLogin
        // is set.
        if (!ActivityBroadCastReceive.outLogin && getUserVisibleHint()) {
            getCustomerContactList(customerId);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!ActivityBroadCastReceive.outLogin) {
            // The hint can arrive before onCreateView has run, and the view check keeps that early
            // call from touching views that do not exist yet; the first load then happens in
            // onCreateView. Every later switch to this page reloads the list.
            if (isVisibleToUser && view != null) {
                getCustomerContactList(customerId);
            }
        }
    }

    private void initView()
    {
        lsv_content=(ListView)view.findViewById(R.id.lsv_content);
        ll_nodata=(LinearLayout)view.findViewById(R.id.ll_nodata);
        tv_reLoad=(TextView)view.findViewById(R.id.tv_reLoad);
        iv_add=(ImageView)view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 tells onActivityResult that the add screen returned.
                startActivityForResult(new Intent(getActivity(), AddCustomerContactActivity.class).putExtra("customerId",customerId),100);
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });

        tv_reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual retry; it sends the same request as the automatic loads.
                getCustomerContactList(customerId);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast throws ClassCastException if the host activity is not a
        // CustomerDetailsActivity.
        CustomerDetailsActivity customerDetailsActivity=(CustomerDetailsActivity)getActivity();
        // Only RESULT_OK triggers a reload, from either the add (100) or the edit (200) screen; a
        // cancelled screen leaves the list as it was.
        if(resultCode==Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case 100:
                    getCustomerContactList(customerId);
                    break;
                case 200:
                    getCustomerContactList(customerId);
                    break;
            }
        }
    }

    private void getCustomerContactList(String customerID)
    {
        Map<String,String> map=new HashMap<String, String>();
        // Every value except CustomerID comes from the first entry of the signed-in user's data,
        // so a user has to be loaded before this runs.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // String concatenation turns RoleID into text for the string map, whatever its type.
        map.put("RoleID",""+ MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("CustomerID",customerID);
        // the token stays out of the log
        Map<String,String> logMap=new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~",logMap.toString());
        // The reply reaches mHandler, which picks its branch by comparing msg.arg1 with this
        // constant.
        postString("http://api.crm-service.example/Customer/GetCustomerContactList",map,mHandler,Contants.GET_CUSTOMER_CONTACT_LIST);
    }

    /**
     * Handles both outcomes of a request. SUCCESS hides the progress bar and parses the JSON
     * string in msg.obj. FAIL only hides the bar, so the list keeps what it showed.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case SUCCESS:
                    cancleProgressBar();
                    String jsonString=(String)msg.obj;
                    Gson gson=new Gson();
                    switch (msg.arg1)
                    {
                        case Contants.GET_CUSTOMER_CONTACT_LIST:
                            LogUtil.logWrite("dev~~contactList",jsonString);
                            cancleProgressBar();
                            try {
                                contactListBean=gson.fromJson(jsonString,ContactListBean.class);
                                // Return code "1" means rows came back: the empty view is hidden,
                                // a new adapter replaces the old one, and the item button is wired
                                // to the edit screen.
                                if(contactListBean.getReturnCode().equals("1"))
                                {
                                    ll_nodata.setVisibility(View.GONE);
                                    contactAdapter=new ContactAdapter(getActivity(),contactListBean.getData());
                                    lsv_content.setAdapter(contactAdapter);

                                    contactAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View btnView, int position, String itemStr) {
                                            // position indexes contactListBean.getData(), the same
                                            // list the adapter was built from; the contact travels
                                            // as a Serializable extra, and code 200 reloads the
                                            // list on success.
                                            startActivityForResult(new Intent(getActivity(), EditContactActivity.class).putExtra("contact",(Serializable) contactListBean.getData().get(position)),200);
                                            getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                }else if(contactListBean.getReturnCode().equals("-3")){
                                    // Return code "-3" shows the empty view but still installs an
                                    // adapter over the returned data, so rows from an earlier load
                                    // are cleared.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    contactAdapter=new ContactAdapter(getActivity(),contactListBean.getData());
                                    lsv_content.setAdapter(contactAdapter);
                                }else {
                                    // Any other code shows the server's message and leaves the
                                    // current list unchanged.
                                    ToastUtils.disPlayShortCenter(getActivity(),contactListBean.getMsg());
                                }
                            }catch (Exception e){
                                // A malformed reply or a null return code throws inside the try
                                // and is only printed, so the screen keeps its previous state.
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


}
