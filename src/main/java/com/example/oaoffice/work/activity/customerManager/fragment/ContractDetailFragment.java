/*
 * Shows one contract's details for a project inside a hosting activity. onCreateView reads the
 * project from the arguments, binds the views, wires the attachment grid and then posts a
 * contract-info request. The reply comes back through mHandler, which fills the text fields and
 * builds the attachment list. Tapping an attachment opens an image viewer for picture paths, or
 * requests an online-preview URL whose reply also goes through mHandler. After a successful edit,
 * onActivityResult reloads this contract and asks the hosting ProjectDetailActivity to reload it
 * too.
 */
package com.example.oaoffice.work.activity.customerManager.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.timeUtils.TimeUtil;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.Document.Bean.OnlinePreviewBean;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.activity.customerManager.EditContractActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectDetailActivity;
import com.example.oaoffice.work.adapter.File2Adapter;
import com.example.oaoffice.work.bean.ContractDetailBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：合同详情
 */
@SuppressLint("ValidFragment")
public class ContractDetailFragment extends BaseFragment {
    /**
     * Root of the inflated layout; initViews looks up every child from it, so it must be assigned
     * before initViews runs.
     */
    private View view;
    /**
     * Set by the one-argument constructor, but onCreateView re-reads it from the arguments bundle,
     * so a fragment rebuilt through the no-argument constructor still gets it back.
     */
    private ProjectBean project;
    private TextView tv_title, tv_edit;
    private View v_file;
    private TextView tv_contractNo, tv_ImplementDate1, tv_ImplementDate2, totalamount, customersign, mysign,
            signdate, instructions, tv_remark;
    /**
     * Last parsed contract reply; null until the first response arrives, which is why the edit
     * click returns early while it is null or has no data.
     */
    private ContractDetailBean contractDetailBean;
    private NoScrollGridView lv_files;
    /**
     * Display names from the reply split on ";"; entry i belongs with entry i of AttachmentPath.
     */
    private String[] Attachment;
    /**
     * Server-relative file paths; the grid click indexes this array by item position, so its order
     * must match the adapter's items.
     */
    private String[] AttachmentPath;
    /**
     * Assigned at the end of onCreateView; createDownload enqueues requests through it.
     */
    private DownloadManager downloadManager;

    public ContractDetailFragment() {
    }

    /**
     * Also stores the project in the arguments under "Project", the key onCreateView reads back.
     */
    public ContractDetailFragment(ProjectBean project) {
        this.project = project;
        Bundle bundle = new Bundle();
        bundle.putSerializable("Project", project);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on arguments set by the one-argument constructor.
        project = (ProjectBean) getArguments().getSerializable("Project");
        view = inflater.inflate(R.layout.fragment_contract_detail, null);
        initViews();
        // Only attaches the grid click listener; the data itself arrives later through
        // getContractinfo.
        SetDatas();
        // The request is asynchronous; the views stay empty until mHandler handles the reply.
        getContractinfo(project.getContractId());
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        return view;
    }

    private void SetDatas() {
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 4 means a picture: it opens in ImageActivity using the server base address
                // plus the path, e.g. "up/a.png" gives type 4 and the image viewer, while
                // "up/a.docx" gives type 1 and goes to the server preview.
                if (getFileType(AttachmentPath[position]) == 4) {
                    startActivity(new Intent(getActivity(), ImageActivity.class).putExtra("picURL", "http://api.workhub.example/" + AttachmentPath[position]));
                } else {
                    onlinePreview(AttachmentPath[position]);
                }
            }
        });
    }

    //在线预览
    private void onlinePreview(String filePath) {
        // Dismissed in mHandler once a SUCCESS message arrives.
        showProgressBar(getActivity(), "");
        Map<String, String> params = new HashMap<>();
        UserInfoBean userInfoBean = MyApp.getInstance().getUserInfoBean();
        params.put("token", userInfoBean.getData().get(0).getToken());
        params.put("fileName", filePath);
        // The reply reaches mHandler with Contants.onlinePreview in arg1.
        postString("http://workhub.example:8080/api/official/onlinePreview", params, mHandler, Contants.onlinePreview);
    }

    /**
     * Suffix counter for getPath, kept across calls and only ever increased, each time a candidate
     * name already exists.
     */
    int k = 0;

    /**
     * Enqueues a system download into folder "d" under external storage, with a name that getPath
     * keeps from clashing with existing files.
     */
    private void createDownload(String url, String title, String flag) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The folder must exist before DownloadManager writes the destination file.
        final File parent = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // getPath is called here and again for the title; k only grows when a file exists, so both
        // calls give the same name unless a file appears in between.
        String path = parent.getAbsolutePath().concat("/").concat(getPath(parent, title));
        request.setDestinationUri(Uri.fromFile(new File(path)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        request.setTitle(getPath(parent, title));
        // Packs a marker, the flag, the current time and the destination path into one
        // ";"-separated string.
        request.setDescription("OADownLoad;" + flag + ";" + TimeUtil.getDateTimeFromMillisecond(System.currentTimeMillis()) + ";" + path);
        //将下载请求加入下载队列
        downloadManager.enqueue(request);
        ToastUtils.disPlayShort(getActivity(), title + "  已添加下载列表");
    }

    // 生成目录下不重名的文件名，重名时追加 (k)
    private String getPath(File parent, String title) {
        // Uses the text before the first dot and the text between the first and second dot, so the
        // title must contain a dot or index 1 is out of range. Example: "report.pdf" with that
        // file present and k=0 sets k to 1 and returns "report(1).pdf".
        String path = "";
        String str = "";
        if (k > 0) {
            path = parent.getAbsolutePath().concat("/").concat(title.split("\\.")[0] + "(" + k + ")" + "." + title.split("\\.")[1]);
            str = title.split("\\.")[0] + "(" + k + ")" + "." + title.split("\\.")[1];
        } else {
            path = parent.getAbsolutePath().concat("/").concat(title.split("\\.")[0] + "." + title.split("\\.")[1]);
            str = title.split("\\.")[0] + "." + title.split("\\.")[1];
        }
        // Keeps recursing with a larger k until the candidate name is free.
        if (new File(path).exists()) {
            k++;
            return getPath(parent, title);
        }
        return str;
    }

    /**
     * Classifies a name by lowercase substring match, checked in this order: Word 1, Excel 2,
     * PowerPoint 3, picture 4, archive 5; the first hit wins. Because it matches substrings,
     * "b.xlsx" hits ".xls" and gives 2, and ".xml" counts as Word.
     */
    public int getFileType(String fileName) {
        //判断文件类型
        //判断Word文件
        String docEnds[] = new String[]{".doc", ".docx", ".dot", ".dotx", ".docm", ".dotm", ".xml"};
        for (int i = 0; i < docEnds.length; i++) {
            if (fileName.toLowerCase().contains(docEnds[i].toLowerCase())) {
                return 1;
            }
        }
        //判断Excel文件
        String excelEnds[] = new String[]{".xls", ".xlsx", ".xlsm", ".xltx", ".xltm",
                ".xlsb", ".xlam"};
        for (int i = 0; i < excelEnds.length; i++) {
            if (fileName.toLowerCase().contains(excelEnds[i].toLowerCase())) {
                return 2;
            }
        }
        //判断ppt文件
        String pptEnds[] = new String[]{".pptx", ".pptm", ".ppsx", ".potx", ".potm",
                ".ppam", ".ppsm", ".potm"};
        for (int i = 0; i < pptEnds.length; i++) {
            if (fileName.toLowerCase().contains(pptEnds[i].toLowerCase())) {
                return 3;
            }
        }
        //判断图片文件
        String picEnds[] = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
        // Only this category makes the grid click open the image viewer instead of the online
        // preview.
        for (int i = 0; i < picEnds.length; i++)
            if (fileName.toLowerCase().contains(picEnds[i].toLowerCase())) {
                return 4;
            }
        //判断压缩包文件
        String zipEnds[] = new String[]{".rar", ".zip", ".cab", ".arj", ".lzh",
                ".ace", ".7-Zip", ".tar", ".GZip", ".UUE", ".BZ2", "Z"};
        for (int i = 0; i < zipEnds.length; i++) {
            if (fileName.toLowerCase().contains(zipEnds[i].toLowerCase())) {
                return 5;
            }
        }
        // None of the lists matched.
        return 0;
    }

    private void initViews() {
        v_file = view.findViewById(R.id.v_file);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);

        tv_contractNo = (TextView) view.findViewById(R.id.tv_contractNo);
        tv_ImplementDate1 = (TextView) view.findViewById(R.id.tv_ImplementDate1);
        tv_ImplementDate2 = (TextView) view.findViewById(R.id.tv_ImplementDate2);
        totalamount = (TextView) view.findViewById(R.id.totalamount);
        customersign = (TextView) view.findViewById(R.id.customersign);
        mysign = (TextView) view.findViewById(R.id.mysign);
        signdate = (TextView) view.findViewById(R.id.signdate);
        instructions = (TextView) view.findViewById(R.id.instructions);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        lv_files = (NoScrollGridView) view.findViewById(R.id.lv_file);
        // Must run after tv_edit has been looked up.
        setListeners();
    }

    private void setListeners() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始编辑
                if (contractDetailBean == null || contractDetailBean.getData() == null || contractDetailBean.getData().isEmpty()) {
                    return;
                }
                // Sends the first data record to the editor; request code 100 is the value
                // onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), EditContractActivity.class).
                        putExtra("DetailBean", (Serializable) contractDetailBean.getData().get(0)), 100);
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Handles only SUCCESS messages; arg1 tells which request the reply belongs to, and other
     * message types are ignored without dismissing the progress bar.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SUCCESS) {
                cancleProgressBar();
                String result = (String) msg.obj;
                Gson gson = new Gson();
                switch (msg.arg1) {
                    case Contants.CUSTOMER_CONTRACT_INFO:
                        cancleProgressBar();
                        try {
                            // Any parse error or missing field ends in the catch block's toast
                            // rather than a crash.
                            contractDetailBean = gson.fromJson(result, ContractDetailBean.class);
                            // The return code is compared as the string "200", unlike the preview
                            // reply, which compares an int.
                            if (contractDetailBean.getReturnCode().equals("200")) {
                                tv_title.setText(contractDetailBean.getData().get(0).getTitle());
                                tv_contractNo.setText(contractDetailBean.getData().get(0).getContractID());
                                tv_ImplementDate1.setText(contractDetailBean.getData()
                                        .get(0).getBeginDate());
                                tv_ImplementDate2.setText(contractDetailBean.getData()
                                        .get(0).getEndDate());
                                totalamount.setText("¥" + contractDetailBean.getData()
                                        .get(0).getTotalAmount());
                                customersign.setText(contractDetailBean.getData()
                                        .get(0).getCustomerSign());
                                mysign.setText(contractDetailBean.getData()
                                        .get(0).getMySign());
                                // An empty sign date or remark shows "未设置", and empty instructions
                                // show "无".
                                signdate.setText(contractDetailBean.getData()
                                                .get(0).getSignDate().equals("") ? "未设置" : contractDetailBean.getData()
                                                .get(0).getSignDate()
                                );
                                instructions.setText(contractDetailBean.getData()
                                                .get(0).getInstructions().equals("") ? "无" : contractDetailBean.getData()
                                                .get(0).getInstructions()
                                );
                                tv_remark.setText(contractDetailBean.getData()
                                                .get(0).getRemark().equals("") ? "未设置" : contractDetailBean.getData()
                                                .get(0).getRemark()
                                );
                                // With no attachments the file section is hidden. Otherwise both
                                // strings are split on ";" and joined pairwise, e.g. names
                                // "a.doc;b.png" and paths "p/a.doc;p/b.png" give items
                                // "a.doc;p/a.doc" and "b.png;p/b.png". The loop indexes paths by
                                // name index, so both strings need the same count.
                                if (!contractDetailBean.getData().get(0).getAttachment().equals("")) {
                                    Attachment = contractDetailBean.getData().get(0).getAttachment().split(";");
                                    AttachmentPath = contractDetailBean.getData().get(0).getAttachmentPath().split(";");
                                    List<String> attachments = new ArrayList<>();
                                    for (int i = 0; i < Attachment.length; i++) {
                                        attachments.add(Attachment[i] + ";" + AttachmentPath[i]);
                                    }
                                    File2Adapter adapter = new File2Adapter(getActivity(), attachments);
                                    lv_files.setAdapter(adapter);
                                } else {
                                    v_file.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.disPlayShortCenter(getActivity(), contractDetailBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShortCenter(getActivity(), "数据解析失败");
                        }
                        break;
                    case Contants.onlinePreview:
                        cancleProgressBar();
                        try {
                            OnlinePreviewBean bean = new Gson().fromJson(result, OnlinePreviewBean.class);
                            // Only code 200 opens the preview; any other code shows the server's
                            // message.
                            if (bean.getCode() == 200) {
                                // Passes the preview address to ReadOnLineActivity as the "Url"
                                // extra.
                                startActivity(new Intent(getActivity(), ReadOnLineActivity.class).
                                        putExtra("Url", bean.getData().getStrUrl()));
                            } else {
                                ToastUtils.disPlayShort(getActivity(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShort(getActivity(), "预览失败");
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes the host is ProjectDetailActivity; any other host makes this cast throw.
        ProjectDetailActivity activity = (ProjectDetailActivity) getActivity();
        // 100 is the request code used when the editor is started from the edit button.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            //刷新本页和项目详情页
            getContractinfo(project.getContractId());
            // Marks the host's result so whatever started it also knows the contract changed.
            getActivity().setResult(100);
            ((ProjectDetailActivity) getActivity()).getContractinfo(project.getContractId());
        }
    }

    /**
     * Posts the logged-in user's company, user, token and role from the first user record along
     * with the contract id; RoleID becomes a string by appending "". The reply reaches mHandler
     * tagged CUSTOMER_CONTRACT_INFO.
     */
    private void getContractinfo(String contractID) {
        showProgressBar(getActivity(), "");
        Map<String, String> params = new HashMap<>();
        UserInfoBean userInfoBean = MyApp.getInstance().getUserInfoBean();
        params.put("CompanyID", userInfoBean.getData().get(0).getCompanyID());
        params.put("UserID", userInfoBean.getData().get(0).getUserID());
        params.put("token", userInfoBean.getData().get(0).getToken());
        params.put("RoleID", userInfoBean.getData().get(0).getRoleID() + "");
        params.put("ContractID", contractID);
        postString("http://api.workhub.example/Customer/GetContractInfo", params, mHandler, Contants.CUSTOMER_CONTRACT_INFO);
    }
}
