/*
 * Shows a project's implementation progress records in a list, loaded for the project's contract
 * ID, and lets the user add a record or open one. onCreateView reads the project from the fragment
 * arguments, builds the views and then requests the list. Each request passes mHandler and a
 * request code, and the handler uses msg.arg1 to pick the matching parse branch. The parsed list
 * is kept in implementlistbean, which the add button and the item clicks also read. When the add
 * screen returns OK, the list is reloaded.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.AddProExcProgressActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProExcProgressActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.adapter.ProExcProgressAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.example.oaoffice.work.bean.ProdjectImplementListBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 作用：项目实施Fragment
 */
@SuppressLint("ValidFragment")
public class ProjectActualizeFragment extends BaseFragment {

    private View view;
    private ListView lsv_content;
    private ProExcProgressAdapter adapter;
    private ImageView iv_add;
    /**
     * Set by the one-argument constructor, then overwritten in onCreateView from the "Project"
     * argument. Either way it must be non-null before any request reads its contract ID.
     */
    private ProjectBean project;
    private LinearLayout ll_nodata;
    /**
     * Last list response that parsed. It stays null until the first one arrives, and a parse
     * failure leaves the previous value in place.
     */
    private ProdjectImplementListBean implementlistbean;
    private BaseEntity baseEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The project is read from the arguments rather than relying on the constructor field.
        // When the system recreates the fragment it uses the no-argument constructor but restores
        // the arguments, so the project still arrives. Arguments must hold "Project", or this line
        // throws.
        project = (ProjectBean) getArguments().getSerializable("Project");
        view = inflater.inflate(R.layout.fragment_follow_customer, null);
        // The views must be looked up before the request starts, because the handler writes to
        // lsv_content and ll_nodata.
        initView();
        GetProdjectImplementList(project.getContractId());
        return view;
    }

    /**
     * Android needs this constructor to recreate the fragment. A caller using it directly must
     * call setArguments with "Project" itself.
     */
    public ProjectActualizeFragment() {
    }

    /**
     * The project is also put into a Bundle so it survives recreation.
     */
    public ProjectActualizeFragment(ProjectBean project) {
        this.project = project;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Project", project);
        setArguments(bundle);
    }

    private void initView() {
        lsv_content = (ListView) view.findViewById(R.id.lsv_content);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddProExcProgressActivity.class);
                intent.putExtra("Project", project);
                // 取已有实施记录中的最大进度作为新增进度的下限
                int progress = 0;
                // The add screen receives the highest existing progress. For example, records with
                // 20, 50 and 35 give 50. With no response yet, or an empty list, it gets 0.
                if (implementlistbean != null && implementlistbean.getData().size() > 0) {
                    for (int i = 0; i < implementlistbean.getData().size(); i++) {
                        if (implementlistbean.getData().get(i).getImplementProgress() > progress) {
                            progress = implementlistbean.getData().get(i).getImplementProgress();
                        }
                    }
                }
                intent.putExtra("ProgressMin", progress);
                // Request code 100 is the only code onActivityResult reacts to.
                startActivityForResult(intent, 100);
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });
        // Tapping the empty-state area retries the fetch.
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetProdjectImplementList(project.getContractId());
            }
        });
    }

    /**
     * 获取项目实施进度列表
     **/
    private void GetProdjectImplementList(String contractId) {
        // Every handler message dismisses this bar first, whether the request succeeded or not.
        showProgressBar(getActivity(), "");
        HashMap<String, String> map = new HashMap<>();
        // The credentials come from the first entry of the logged-in user's data, so a user must
        // be loaded before this runs.
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Concatenating with "" turns RoleID into a String whatever its type.
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("ContractID", contractId);
        postString("http://api.office-server.example/Customer/GetProdjectImplementList", map, mHandler, Contants.GetProdjectImplementList);
    }

    /**
     * 网络请求回调
     **/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            cancleProgressBar();
            Gson gson = new Gson();
            // A message that is not SUCCESS only dismisses the progress bar. No toast is shown and
            // the list is left as it was.
            if (msg.what == SUCCESS) {
                String str = (String) msg.obj;
                switch (msg.arg1) {
                    case Contants.GetProdjectImplementList:
                        // 获取项目实施进度列表
                        LogUtil.logWrite("GetProdjectImplementList", str);
                        try {
                            // The field is assigned before the return code is checked. A non-"200"
                            // response therefore still replaces the data the add button scans.
                            implementlistbean = gson.fromJson(str, ProdjectImplementListBean.class);
                            if (implementlistbean.getReturnCode().equals("200")) {
                                // An empty list shows the no-data view, but a new adapter is still
                                // set, so old rows are cleared.
                                if (implementlistbean.getData().size() > 0) {
                                    ll_nodata.setVisibility(View.GONE);
                                } else {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                }
                                adapter = new ProExcProgressAdapter(getContext(), implementlistbean.getData());
                                lsv_content.setAdapter(adapter);
                                adapter.setOnItemBtnClickListener(new OnItemBtnClickListener() {
                                    @Override
                                    public void onItemBtnClick(View v, int i, String position) {
                                        // i indexes implementlistbean's data list, and the detail
                                        // screen gets that record together with the project.
                                        startActivity(new Intent(getContext(), ProExcProgressActivity.class)
                                                .putExtra("Project", project)
                                                .putExtra("Implement", (Serializable) implementlistbean.getData().get(i)));
                                    }
                                });
                            } else {
                                ToastUtils.disPlayShortCenter(getActivity(), implementlistbean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.GET_CUSTOMER_FOLLOW_UP_DELETE:
                        LogUtil.logWrite("dev~~", str);
                        try {
                            baseEntity = gson.fromJson(str, BaseEntity.class);
                            // Here success is "1". On success the progress list is reloaded so it
                            // reflects the server state.
                            if (baseEntity.getReturnCode().equals("1")) {
                                GetProdjectImplementList(project.getContractId());
                            } else {
                                ToastUtils.disPlayShortCenter(getActivity(), baseEntity.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This cast requires the host to be ProjectDetailActivity. Any other host throws
        // ClassCastException here.
        ProjectDetailActivity activity = (ProjectDetailActivity) getActivity();
        if (resultCode == activity.RESULT_OK && requestCode == 100) {
            // Result code 100 is passed on to whatever started the host activity, and then the
            // list is refetched.
            getActivity().setResult(100);
            GetProdjectImplementList(project.getContractId());
        }
    }

    /**
     * 删除客户跟踪
     **/
    private void getCustomerFollowUpDel(String customerId, String id) {
        // The result arrives in mHandler under GET_CUSTOMER_FOLLOW_UP_DELETE.
        showProgressBar(getActivity(), "");
        HashMap<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("RoleID", "" + MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID());
        map.put("CustomerID", customerId);
        map.put("ID", id);
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~~", logMap.toString());
        postString("http://api.office-server.example/Customer/CustomerFollowUpDelete", map, mHandler, Contants.GET_CUSTOMER_FOLLOW_UP_DELETE);
    }
}
