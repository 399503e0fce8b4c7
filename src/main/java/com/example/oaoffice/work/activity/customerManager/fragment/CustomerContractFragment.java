/*
 * Lists the contracts of one customer inside the customer-details screen and opens their
 * attachments. The list loads on creation while visible, on each switch to the page, on the reload
 * text, and on RESULT_OK from the add (100) or edit (200) screen. getCustomerContractList posts
 * the user's identity and the customer id, and mHandler builds a MyContractAdapter that also gets
 * the "logo" argument. A tapped attachment opens in an image viewer when its name looks like an
 * image. Otherwise onlinePreview requests a viewer URL, and its reply comes back through the same
 * mHandler and opens ReadOnLineActivity.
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
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.Document.Bean.OnlinePreviewBean;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.activity.customerManager.AddCustomerContractActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.EditCustomerContractActivity;
import com.example.oaoffice.work.adapter.MyContractAdapter;
import com.example.oaoffice.work.bean.ContractListBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CustomerContractFragment extends BaseFragment {

    private View view;
    private LinearLayout ll_nodata;
    private ListView lsv_content;
    private MyContractAdapter myContractAdapter;
    private ContractListBean contractListBean;
    private String customerId;
    private ImageView iv_add;
    private TextView tv_reLoad;
    /**
     * Value of the "logo" argument, handed to every MyContractAdapter; if the bundle lacks that
     * key, getString returns null and overwrites this empty default.
     */
    private String imageurl="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_follow_customer,null);
        // initView runs before customerId is read, which works because the click listeners read
        // the field only when tapped.
        initView();
        customerId=getArguments().getString("customerId");
        imageurl=getArguments().getString("logo");
        // Loads only when this page is visible at creation and ActivityBroadCastReceive.outLogin
        // is not set; off-screen pages load later through setUserVisibleHint.
        if (!ActivityBroadCastReceive.outLogin && getUserVisibleHint()) {
            getCustomerContractList(customerId);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!ActivityBroadCastReceive.outLogin) {
            // The view check skips hints that arrive before onCreateView has built the layout;
            // every later switch to this page reloads the list.
            if (isVisibleToUser && view != null) {
                getCustomerContractList(customerId);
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
                startActivityForResult(new Intent(getActivity(), AddCustomerContractActivity.class).putExtra("customerId",customerId),100);
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });

        tv_reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual retry; it sends the same request as the automatic loads.
                getCustomerContractList(customerId);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast throws ClassCastException if the host activity is not a
        // CustomerDetailsActivity.
        CustomerDetailsActivity customerDetailsActivity=(CustomerDetailsActivity)getActivity();
        // Both the add (100) and edit (200) screens cause a reload only on RESULT_OK; a cancelled
        // screen leaves the list untouched.
        if(resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    getCustomerContractList(customerId);
                    break;
                case 200:
                    getCustomerContractList(customerId);
                    break;
            }
        }
    }

    private void getCustomerContractList(String customerId)
    {
        Map<String,String> map=new HashMap<String, String>();
        // Identity values come from the first entry of the signed-in user's data, so a user has to
        // be loaded before this runs; concatenation turns RoleID into text.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID",""+ MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("CustomerID",customerId);
        // the token stays out of the log
        Map<String,String> logMap=new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~",logMap.toString());
        // mHandler matches this constant against msg.arg1 to route the reply to the contract-list
        // branch.
        postString("http://api.crm-service.example/Customer/GetContractList",map,mHandler,Contants.GET_CUSTOMER_CONTRACT_LIST);
    }
    /**
     * Serves two request kinds told apart by msg.arg1: the contract list and the online-preview
     * lookup. The cancleProgressBar at the top of SUCCESS also dismisses the bar that
     * onlinePreview shows. FAIL dismisses it for both kinds without showing anything.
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
                        case Contants.GET_CUSTOMER_CONTRACT_LIST:
                            cancleProgressBar();
                            try {
                                contractListBean=gson.fromJson(jsonString,ContractListBean.class);
                                // Return code "1" hides the empty view, installs a new adapter
                                // with the logo, and wires both the edit button and attachment
                                // taps.
                                if(contractListBean.getReturnCode().equals("1"))
                                {
                                    ll_nodata.setVisibility(View.GONE);
                                    myContractAdapter=new MyContractAdapter(getActivity(),contractListBean.getData(),imageurl);
                                    lsv_content.setAdapter(myContractAdapter);
                                    myContractAdapter.setOnItemBtnClickListener(new MyContractAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemBtnClick(TextView btnView, int position, String itemStr) {
                                            // position indexes contractListBean.getData(), the
                                            // list this adapter was built from; code 200 makes
                                            // onActivityResult reload after a successful edit.
                                            startActivityForResult(new Intent(getActivity(), EditCustomerContractActivity.class).putExtra("contract",(Serializable) contractListBean.getData().get(position)),200);
                                            getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }

                                        // Chooses the viewer from the attachment name alone, using
                                        // getFileType.
                                        @Override
                                        public void onAttachmentClick(String attchMent) {
                                            //获取文件类型

                                            if(getFileType(attchMent)==4)
                                            {
                                                // An image name such as "files/scan.jpg" is appended
                                                // to the fixed host and opened directly in
                                                // ImageActivity, with no extra request.
                                                startActivity(new Intent(getActivity(),ImageActivity.class).putExtra("picURL","http://api.crm-service.example/"+attchMent));
                                            }else {
                                                // Any other file needs a viewer URL from the server
                                                // first; the result arrives later in the
                                                // onlinePreview branch of mHandler.
                                                onlinePreview(attchMent);
                                            }

                                        }
                                    });
                                }else if(contractListBean.getReturnCode().equals("-3")){
                                    // Return code "-3" shows the empty view but still installs an
                                    // adapter over the returned data, so rows from an earlier load
                                    // are cleared.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    myContractAdapter=new MyContractAdapter(getActivity(),contractListBean.getData(),imageurl);
                                    lsv_content.setAdapter(myContractAdapter);
                                }else {
                                    // Any other code shows the server's message and leaves the
                                    // current list unchanged.
                                    ToastUtils.disPlayShortCenter(getActivity(),contractListBean.getMsg());
                                }
                            }catch (Exception e){
                                // A malformed reply or a null return code throws inside the try
                                // and is only printed, so the screen keeps its previous state.
                                e.printStackTrace();
                            }
                            break;
                        case Contants.onlinePreview:
                            // Code 200 carries the viewer URL in data.strUrl, which is opened in
                            // ReadOnLineActivity; any other code shows the server's message
                            // instead.
                            OnlinePreviewBean onlinePreviewBean=new Gson().fromJson(jsonString,OnlinePreviewBean.class);
                            if(onlinePreviewBean.getCode()==200)
                            {
                                startActivity(new Intent(getActivity(),ReadOnLineActivity.class).putExtra("Url",onlinePreviewBean.getData().getStrUrl()));
                            }else
                            {
                                ToastUtils.disPlayShort(getActivity(),onlinePreviewBean.getMessage());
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
     * 获取在线预览URL
     * 此方法每次找后台获取新数据
     *
     * @param filePath
     */
    private void onlinePreview(String filePath) {
        // The bar stays up until mHandler receives SUCCESS or FAIL for this request.
        showProgressBar(getActivity(), "");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsMap.put("fileName", filePath);
        // No list state changes here; the reply is handled under Contants.onlinePreview in
        // mHandler.
        postString("http://crm-service.example:8080/api/official/onlinePreview", paramsMap, mHandler, Contants.onlinePreview);
    }

    /**
     * Returns 4 when the lower-cased name contains any of the five image extensions and 0
     * otherwise; the attachment click compares the result with 4. Because it tests contains rather
     * than the ending, "files/Scan.JPG" gives 4 and so does "a.png.pdf", while "report.pdf" gives
     * 0. fileName must not be null.
     */
    public int getFileType(String fileName) {
        String[] FILE_TYPE = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
        for (int i = 0; i < FILE_TYPE.length; i++) {
            if (fileName.toLowerCase().contains(FILE_TYPE[i].toLowerCase())) {
                return 4;
            }
        }
        return 0;
    }
}
