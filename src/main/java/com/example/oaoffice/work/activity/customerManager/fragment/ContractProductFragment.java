/*
 * Lists the products attached to one contract, with add and delete. Each call is sent through
 * postString with mHandler, whose handler parses the JSON and branches on msg.arg1 for list versus
 * delete replies. The ProjectBean is stored in the arguments Bundle and read back in onCreateView,
 * which builds the view and loads the list by contract ID alone. Delete takes two steps: the row
 * button stores the row's ID in id and opens a confirmation activity with request code 200, and
 * onActivityResult sends the delete only when the result code is -1. The fragment also listens to
 * list scrolling to pause and resume Picasso requests under the "ContractProductAdapter" tag.
 */
package com.example.oaoffice.work.activity.customerManager.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.example.oaoffice.work.activity.customerManager.AddContractProductActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.adapter.ContractProductAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ContractProductListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 合同产品
 */
@SuppressLint("ValidFragment")
public class ContractProductFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private View view;
    private ProjectBean project;
    private ListView lsv_content;
    private ImageView iv_add;
    private LinearLayout ll_nodata;
    private TextView tv_reLoad;
    private BaseEntity baseEntity;
    private ContractProductListBean contractProductListBean;
    private ContractProductAdapter contractProductAdapter;
    /**
     * msg.obj carries the reply text and msg.arg1 the request constant, so list and delete replies
     * share this one handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed request only closes the spinner; the list keeps its previous contents.
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_CONTRACT_PRODUCT_LIST:
                            LogUtil.logWrite("dev~~contractProductList", result);
                            cancleProgressBar();
                            // A malformed reply or a null return code (equals on null throws) ends
                            // in the catch with a parse-failure toast.
                            try {
                                contractProductListBean = gson.fromJson(result, ContractProductListBean.class);
                                // On "1" a fresh adapter replaces the old one, and the
                                // delete-button listener is attached to each new adapter.
                                if (contractProductListBean.getReturnCode().equals("1")) {//获取合同产品列表成功
                                    ll_nodata.setVisibility(View.GONE);
                                    contractProductAdapter = new ContractProductAdapter(getActivity(), contractProductListBean.getData());
                                    lsv_content.setAdapter(contractProductAdapter);
                                    contractProductAdapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View v, int position, String text) {
                                            // Writes the outer fragment's id field, declared
                                            // further down; the position indexes the same data
                                            // list given to the adapter, so row 0 stores
                                            // getData().get(0)'s ID.
                                            id = contractProductListBean.getData().get(position).getID() + "";

                                            Intent intent = new Intent(getActivity(), TishiDialogActivity.class);
                                            // Request code 200 sends the confirmation result to
                                            // the delete branch of onActivityResult.
                                            startActivityForResult(intent, 200);
                                            getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                        }
                                    });
                                } else if (contractProductListBean.getReturnCode().equals("-3")) {//未获取到相关数据
                                    // The "-3" case still swaps in an adapter over the returned
                                    // data, so old rows do not stay beside the no-data panel.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    contractProductAdapter = new ContractProductAdapter(getActivity(), contractProductListBean.getData());
                                    lsv_content.setAdapter(contractProductAdapter);
                                } else {
                                    // Other return codes show the server's message and leave the
                                    // list as it was.
                                    ToastUtils.disPlayShortCenter(getActivity(), contractProductListBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(getActivity(), "数据解析失败");
                            }
                            break;
                        case Contants.CONTRACT_PRODUCT_DEL:
                            cancleProgressBar();
                            LogUtil.logWrite("dev~~", result);
                            try {
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                // After a successful delete the product list is reloaded by
                                // contract ID.
                                if (baseEntity.getReturnCode().equals("1")) {//删除成功
                                    //刷新产品列表
                                    getContractProductList(project.getContractId());
                                } else {
                                    ToastUtils.disPlayShortCenter(getActivity(), baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                // A parse failure here neither reloads nor shows a toast, so the
                                // list keeps its rows until the next load.
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;

            }
        }
    };
    /**
     * Holds the ID of the row whose delete button was tapped, for use after the confirmation
     * returns.
     */
    private String id;//记录要删除的合同产品的id

    public ContractProductFragment() {
    }

    /**
     * The bean also goes into the arguments Bundle, the only part a recreated fragment keeps.
     */
    public ContractProductFragment(ProjectBean bean) {
        project = bean;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Project", bean);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the project from the arguments so a recreated fragment still finds it.
        project = (ProjectBean) getArguments().getSerializable("Project");
        view = inflater.inflate(R.layout.fragment_follow_customer, null);
        //初始化
        initView();
        //获取合同产品
        getContractProductList(project.getContractId());
        return view;

    }

    private void initView() {

        lsv_content = (ListView) view.findViewById(R.id.lsv_content);
        // Lets onScrollStateChanged throttle image loading while the list moves.
        lsv_content.setOnScrollListener(this);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //合同产品添加
                Intent intent = new Intent(getActivity(), AddContractProductActivity.class);
                //用putExtra传递一个contractId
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
                // The retry link repeats the initial list request.
                getContractProductList(project.getContractId());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ProjectDetailActivity activity = (ProjectDetailActivity) getActivity();
        switch (resultCode) {
            // -1 is the value of Activity.RESULT_OK; a cancelled confirmation or add does nothing.
            case -1:
                switch (requestCode) {
                    case 100:
                        //添加后刷新产品列表
                        getContractProductList(project.getContractId());
                        break;
                    case 200:
                        // Deletes the row saved in id before the confirmation activity opened.
                        contractProductDel(id);
                }
        }
    }


    /**
     * 获取合同产品列表
     */
    private void getContractProductList(String contractID) {
        // The handler closes this spinner on both SUCCESS and FAIL.
        showProgressBar(getActivity(), "");
        Map<String, String> params = new HashMap<>();
        // Session values come from the first entry of the user's data list; an empty list throws
        // before anything is sent.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // The list is scoped by ContractID only; no customer ID is sent.
        params.put("ContractID", contractID);

        LogUtil.logWrite("dev~~", params.toString());

        // The tag routes the reply to the GET_CONTRACT_PRODUCT_LIST branch.
        postString("http://api.oa-office.example/Customer/GetContractProductList", params, mHandler, Contants.GET_CONTRACT_PRODUCT_LIST);
    }

    /**
     * 删除合同产品信息
     */
    private void contractProductDel(String id) {
        showProgressBar(getActivity(), "");
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // The string form of the ID captured by the row button callback.
        params.put("ID", id);

        LogUtil.logWrite("dev~~", params.toString());

        // Tagged CONTRACT_PRODUCT_DEL so a successful reply triggers a list reload.
        postString("http://api.oa-office.example/Customer/ContractProductDel", params, mHandler, Contants.CONTRACT_PRODUCT_DEL);
    }


    /**
     * Required by OnScrollListener; positions during the scroll are not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Picasso.with returns the library's shared instance, so the pause and resume act on every
        // request under this tag in the app.
        Picasso picasso = Picasso.with(getActivity());
        // 快速滑动时暂停加载图片
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ContractProductAdapter");
        } else {
            picasso.pauseTag("ContractProductAdapter");
        }
    }
}
