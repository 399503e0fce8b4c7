/*
 * Shows the payments received against one contract and lets the user add or delete entries. The
 * ProjectBean travels in the arguments Bundle. onCreateView reads it back, builds the view and
 * requests the list. Each server call goes through postString with mHandler, which parses the JSON
 * reply and branches on msg.arg1 to tell the list reply from the delete reply. Adding opens
 * another activity with request code 100. Deleting stores the tapped row's ID in id and opens a
 * confirmation activity with request code 200, and the delete is sent only on RESULT_OK. After a
 * successful add or delete the list is fetched again from the server rather than edited in place.
 */
package com.example.oaoffice.work.activity.customerManager.fragment;

import android.annotation.SuppressLint;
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
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.work.activity.TishiDialogActivity;
import com.example.oaoffice.work.activity.customerManager.AddContractReceivedActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.adapter.ContractReceivedAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ContractReceivedListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 合同回款
 */
@SuppressLint("ValidFragment")
public class ContractPaymentFragment extends BaseFragment {
    private View view;
    private ProjectBean project;
    private ImageView iv_add;
    private BaseEntity baseEntity;
    private ListView lsv_content;
    private ContractReceivedListBean contractReceivedListBean;
    private ContractReceivedAdapter contractReceivedAdapter;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;
    /**
     * Written by the row button callback and read in onActivityResult for request 200, so it must
     * still hold the tapped row's ID while the confirmation activity is on screen.
     */
    private String id;//记录要删除的合同回款的id
    /**
     * Receives the replies of postString: msg.what is FAIL or SUCCESS, msg.obj is the raw reply
     * text, and msg.arg1 is the request constant, so one handler serves both the list and the
     * delete calls.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure only the spinner is closed; the list and the no-data panel keep
                // whatever they showed before.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_CONTRACT_RECEIVED_LIST:
                            LogUtil.logWrite("dev~~contractReceived", result);
                            cancleProgressBar();
                            // A malformed reply, or one whose return code is null (calling equals
                            // on null throws), lands in the catch and shows the parse-failure
                            // toast.
                            try {
                                contractReceivedListBean = gson.fromJson(result, ContractReceivedListBean.class);
                                // Return code "1" builds a new adapter for every reply instead of
                                // updating the old one, so the button listener has to be attached
                                // again each time.
                                if (contractReceivedListBean.getReturnCode().equals("1")) {//获取合同回款列表成功
                                    ll_nodata.setVisibility(View.GONE);
                                    contractReceivedAdapter = new ContractReceivedAdapter(getActivity(), contractReceivedListBean.getData());
                                    lsv_content.setAdapter(contractReceivedAdapter);
                                    contractReceivedAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View v, int position, String text) {
                                            // Indexes the list from the latest reply, which is the
                                            // same list handed to the adapter; for example,
                                            // tapping the third row stores the ID of
                                            // getData().get(2) as a string.
                                            id = contractReceivedListBean.getData().get(position).getID() + "";

                                            Intent intent = new Intent(getActivity(), TishiDialogActivity.class);
                                            // Request code 200 routes the confirmation result to
                                            // the delete branch of onActivityResult.
                                            startActivityForResult(intent, 200);
                                            getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else if (contractReceivedListBean.getReturnCode().equals("-3")) {//未获取到相关数据
                                    // The "-3" case still installs a new adapter over the returned
                                    // data, so rows from an earlier load are not left beside the
                                    // no-data panel.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    contractReceivedAdapter = new ContractReceivedAdapter(getActivity(), contractReceivedListBean.getData());
                                    lsv_content.setAdapter(contractReceivedAdapter);
                                } else {
                                    // Any other return code shows the server's message and leaves
                                    // the current list and panel unchanged.
                                    ToastUtils.disPlayShortCenter(getActivity(), contractReceivedListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(getActivity(), "数据解析失败");
                            }
                            break;
                        case Contants.CONTRACT_RECEIVED_DEL:
                            LogUtil.logWrite("dev~~", result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // A successful delete reloads the whole list using the same
                                // customer and contract IDs as the first load.
                                if (baseEntity.getReturnCode().equals("1")) {//删除成功
                                    //刷新数据
                                    getContractReceivedList(project.getCustomerId(), project.getContractId());
                                } else {
                                    ToastUtils.disPlayShortCenter(getActivity(), baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // Even a reply that cannot be parsed triggers a reload, so the
                                // list shows the server's state after the delete attempt.
                                e.printStackTrace();
                                //刷新数据
                                getContractReceivedList(project.getCustomerId(), project.getContractId());
                            }
                            break;
                    }
                    break;

            }
        }
    };

    public ContractPaymentFragment() {
    }

    /**
     * The bean goes into the arguments Bundle as well as the field, because a fragment recreated
     * by the system uses the no-argument constructor and keeps only its arguments.
     */
    public ContractPaymentFragment(ProjectBean bean) {
        project = bean;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Project", bean);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the project from the arguments, not the field, so a recreated fragment still finds
        // it; the cast expects "Project" to hold a ProjectBean.
        project = (ProjectBean) getArguments().getSerializable("Project");
        // Uses the same layout as the product fragment and inflates it with no parent.
        view = inflater.inflate(R.layout.fragment_follow_customer, null);
        //初始化
        initView();

        //获取合同回款列表
        getContractReceivedList(project.getCustomerId(), project.getContractId());
        return view;
    }

    private void initView() {
        lsv_content = (ListView) view.findViewById(R.id.lsv_content);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //合同回款添加
                Intent intent = new Intent(getActivity(), AddContractReceivedActivity.class);
                //用putExtra传递一个customerId
                intent.putExtra("customerId", project.getCustomerId());
                //传递一个contractId
                intent.putExtra("contractId", project.getContractId());
                // Request code 100 marks the add flow for onActivityResult.
                startActivityForResult(intent, 100);
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });
        //数据为空显示
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) view.findViewById(R.id.tv_reLoad);
        //重新加载
        tv_reLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry link sends the same list request as the first load.
                getContractReceivedList(project.getCustomerId(), project.getContractId());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProjectDetailActivity activity = (ProjectDetailActivity) getActivity();
        // Only RESULT_OK is handled; a cancelled confirmation sends nothing, and the next row tap
        // overwrites id.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        //添加后刷新合同信息和回款列表
                        ((ProjectDetailActivity) getActivity()).getContractinfo(project.getContractId());
                        getContractReceivedList(project.getCustomerId(), project.getContractId());
                        break;
                    case 200:
                        // id holds the row chosen before the confirmation activity opened.
                        contractReceivedDel(id);
                }
        }
    }

    /**
     * 获取合同回款列表
     */
    private void getContractReceivedList(String customerID, String contractID) {
        // The spinner opened here is closed by the handler on both SUCCESS and FAIL.
        showProgressBar(getActivity(), "");
        Map<String, String> params = new HashMap<>();
        // Session values come from the first entry of the logged-in user's data list; get(0) on an
        // empty list throws before any request is sent.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Appending "" turns the role value into text for the String-only map.
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("CustomerID", customerID);
        params.put("ContractID", contractID);

        LogUtil.logWrite("dev~~", params.toString());

        // The last argument tags the call so its reply reaches the GET_CONTRACT_RECEIVED_LIST
        // branch of the handler.
        postString("http://api.oa-office.example/Customer/GetContractReceivedList", params, mHandler, Contants.GET_CONTRACT_RECEIVED_LIST);
    }

    /**
     * 删除合同回款信息
     */
    private void contractReceivedDel(String id) {
        showProgressBar(getActivity(), "");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // The string form of the ID captured by the row button callback.
        params.put("ID", id);

        LogUtil.logWrite("dev~~", params.toString());

        // Tagged CONTRACT_RECEIVED_DEL so the handler reloads the list on success.
        postString("http://api.oa-office.example/Customer/ContractReceivedDel", params, mHandler, Contants.CONTRACT_RECEIVED_DEL);
    }
}
