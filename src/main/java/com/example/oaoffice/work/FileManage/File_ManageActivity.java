/*
 * Lists a user's remote files and folders under one parent id, with filters for file type, name
 * and date range, and pages the results with pull-to-refresh and load-more. Two tabs pick which of
 * two list endpoints is queried; every request posts a form map carrying the user's token, and
 * each reply comes back to one Handler that branches on msg.arg1. Downloads run as a chain:
 * selected rows wait in willdone, each gets its URL from the server one reply at a time and moves
 * into path, and when willdone empties download() hands them all to the system DownloadManager.
 * Uploads chain the same way through Filelist, one file per request, and then reload from page
 * one. Tapping a folder row opens a new instance of this activity with that folder's id as pid.
 */
package com.example.oaoffice.work.FileManage;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.TakePhoto.compress.CompressConfig;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.timeUtils.TimeUtil;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.Document.Bean.OnlinePreviewBean;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.example.oaoffice.work.adapter.FileTypeAdapter;
import com.example.oaoffice.work.bean.DownloadBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles every toolbar, filter and empty-view
 * tap, switching on the view id.
 */
public class File_ManageActivity extends BaseActivity implements View.OnClickListener {

    private UploadFileWin uploadFileWin;
    private TextView selectType;
    private ImageView selectlogo;
    /**
     * Entries for the type grid, filled once by setSelectType; the label of each entry is what the
     * grid's click handler switches on.
     */
    private List<FileType> fileTypes = new ArrayList<>();
    private RadioGroup radiogroup;
    private TextView start_value, end_value;
    private EditText edt_search;
    private ListView files;

    private FileAdapter adapter;
    /**
     * Rows currently shown. Each page reply is appended, and every reset to page one clears the
     * list first, so the adapter always shows pages 1..ye in order.
     */
    public List<FileListBean.DataBean.ListBean> list = new ArrayList<>();
    private View delete_down;
    private BaseSwipeRefreshLayout refresh;
    private View ll_nodata;
    private View L_fileType;
    private TextView name;
    private DownloadManager downloadManager;
    /**
     * Items still waiting for a download URL. The item at index 0 is the one whose request is in
     * flight, and the reply handler removes it before requesting the next.
     */
    public List<FileListBean.DataBean.ListBean> willdone = new ArrayList<>();
    /**
     * Items whose download URL is already resolved, held until willdone is empty and download()
     * enqueues them together.
     */
    public List<FileListBean.DataBean.ListBean> path = new ArrayList<>();

    private RadioButton manage;
    private RadioButton comment;
    /**
     * Parent folder id sent with every list, delete and upload request; "0" is used for the
     * top-level screen.
     */
    private String pid = "0";
    /**
     * Server type code taken from the type grid; the empty string goes with the "全部" (all) entry.
     */
    private String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_file_manage);
        intView();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A "pid" extra marks a child folder screen: the folder name is shown as the title and the
        // tab group is hidden, so a child screen keeps whichever tab was passed in
        // "IsCommentList".
        if (getIntent().hasExtra("pid")) {
            pid = getIntent().getStringExtra("pid");
            name.setVisibility(View.VISIBLE);
            radiogroup.setVisibility(View.GONE);
            name.setText(getIntent().getStringExtra("name"));
        } else {
            pid = "0";
            name.setVisibility(View.GONE);
            radiogroup.setVisibility(View.VISIBLE);
        }
        showProgressBar("");
      // The tab is checked before the change listener is attached on the next lines, so this
      // programmatic check does not trigger a second reset and reload; getMyList below performs
      // the only initial load.
      if (getIntent().getBooleanExtra("IsCommentList",false)){
          radiogroup.check(R.id.comment);
      }else {
          radiogroup.check(R.id.manage);
      }
        radiogroup.setOnCheckedChangeListener(checkedchange);
        getMyList();
    }


    /**
     * 列表信息
     */
    int ye = 1;
    /**
     * Page numbers held in ye start at 1. Builds the query from the current filter views: the date
     * fields carry whatever getTime wrote, or an empty string when no date was picked. The reply
     * comes back tagged fileManager_myList.
     */
    private void fileManager_myList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("pid", pid);
        map.put("type", type);
        map.put("fileName", edt_search.getText().toString());
        map.put("startTime", start_value.getText().toString());
        map.put("stopTime", end_value.getText().toString());
        map.put("ye", ye + "");
        LogUtil.logWrite("fileManager_myList", map.toString());
        postString("http://files.example:8080/api/fileManager/myList", map, handler, Contants.fileManager_myList);
    }

    /**
     * 文件列表
     */
    private void fileManager_fileList() {
        // Sends exactly the same parameters as fileManager_myList and differs only in endpoint and
        // reply tag; the handler treats both tags in one shared branch.
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("pid", pid);
        map.put("type", type);
        map.put("fileName", edt_search.getText().toString());
        map.put("startTime", start_value.getText().toString());
        map.put("stopTime", end_value.getText().toString());
        map.put("ye", ye + "");
        LogUtil.logWrite("fileManager_myList", map.toString());
        postString("http://files.example:8080/api/fileManager/fileList", map, handler, Contants.fileManager_fileList);
    }
    /**
     * Callers either reset ye to 1 and clear list first (fresh load) or increment ye first (next
     * page), because the reply is always appended to list.
     */
    private void getMyList() {
        if (manage.isChecked()) {
            fileManager_myList();
        } else {
            fileManager_fileList();
        }
    }

    /**
     * 删除
     */
    private void fileManager_delete(String ID, String IDS) {
        // Exactly one id field is filled: folderIds for a single folder from a long press, or
        // fileIds as a comma-separated list from multi-select, with the other sent empty.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("folderIds", ID);
        map.put("fileIds", IDS);
        map.put("pid", pid);
        LogUtil.logWrite("fileManager_delete", map.toString());
        postString("http://files.example:8080/api/fileManager/delete", map, handler, Contants.fileManager_delete);
    }

    /**
     * 下载/在线预览
     */
    private String OpenWay = "";

    /**
     * Asks the server for the download URL of one file. How the reply is used depends on OpenWay:
     * "ReadOnLine" opens the image viewer, and any other value advances the willdone download
     * chain.
     */
    private void fileManager_appDownload(String ID) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", ID);
        LogUtil.logWrite("fileManager_appDownload", map.toString());
        postString("http://files.example:8080/api/fileManager/appDownload", map, handler, Contants.fileManager_appDownload);
    }

    /**
     * 文件上传
     */

    private void upload(String path) {
        // Posts one file as multipart field "files" together with the current pid. The reply,
        // tagged upload, removes uploadPath from Filelist and starts the next file.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("pid",pid);
        postFileVolley("http://files.example:8080/api/fileManager/upload", handler, "files", new File(path), map,Contants.upload);
    }

    /**
     * 在线预览
     */
    private void onlinePreview(String ID) {
        // Used for non-image files; a 200 reply opens ReadOnLineActivity with the URL after it has
        // been encoded.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", ID);
        postString("http://files.example:8080/api/fileManager/onlinePreview", map, handler, Contants.onlinePreview);
    }


    /**
     * Shared reply handler for every request. It stops the refresh spinner and progress bar on
     * every message before branching. The check accepts a message either when what is SUCCESS or
     * when arg1 is 0, and arg1 0 lands in the upload branch below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            refresh.setRefreshing(false);
            cancleProgressBar();
            if (msg.what == SUCCESS || msg.arg1 == 0) {
                switch (msg.arg1) {
                    case Contants.onlinePreview:

                        // The code is compared as an int here, while the list, delete and download
                        // branches compare it as a string.
                        OnlinePreviewBean previewBean = new Gson().fromJson(msg.obj.toString(), OnlinePreviewBean.class);
                        if (previewBean.getCode() == 200) {
                            String Url;
                            try {
                                // URLEncoder turns spaces into '+' and escapes ':' and '/', so
                                // both are undone. For example "/dir/a b.doc" becomes
                                // "%2Fdir%2Fa+b.doc" and then "/dir/a%20b.doc"; any other reserved
                                // characters stay percent-encoded.
                                Url = URLEncoder.encode(previewBean.getData().getUrl(), "utf-8");
                                //下面是对空格和: /的转换
                                Url = Url.replaceAll("\\+", "%20");
                                Url = Url.replaceAll("%3A", ":").replaceAll("%2F", "/");
                                startActivity(new Intent(File_ManageActivity.this, ReadOnLineActivity.class)
                                        .putExtra("Url", Url));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.disPlayShort(File_ManageActivity.this, previewBean.getMessage());
                        }

                        break;
                    // Falls through on purpose, so both list endpoints share the parsing below.
                    case Contants.fileManager_myList:  //文件信息处理

                    case Contants.fileManager_fileList:  //文件信息处理
                        FileListBean fileListBean = new Gson().fromJson((String) msg.obj, FileListBean.class);
                        if (fileListBean.getCode().equals("200")) {
                            // An empty page after the first rolls ye back, so the next load-more
                            // asks for the same page again instead of skipping ahead. For example,
                            // if ye is 3 and page 3 is empty, ye becomes 2, and the next onLoad
                            // requests 3 again.
                            if(fileListBean.getData().getList().size()==0&&ye!=1){
                                ye--;
                            }
                            // Pages are appended; only the callers that reset ye to 1 clear the
                            // list beforehand.
                            list.addAll(fileListBean.getData().getList());
                            // The adapter is created once around this same list object, so later
                            // pages only need notifyDataSetChanged. setSelection scrolls to the
                            // first new row: with 20 rows after adding 10, that is position 10.
                            if(adapter == null){
                                adapter = new FileAdapter(File_ManageActivity.this, list);
                                files.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                                files.setSelection(list.size() - fileListBean.getData().getList().size());
                            }
                            adapter.setFileOperation(fileoperation);
                        } else {
                            ToastUtils.disPlayShort(File_ManageActivity.this, fileListBean.getMessage());
                        }
                        // Whether the request succeeded or failed, the empty-state view replaces
                        // the list whenever no rows are loaded.
                        if (list.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        } else {
                            refresh.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }

                        break;
                    case Contants.fileManager_delete: //删除
                        LogUtil.logWrite("fileManager_delete", msg.obj.toString());
                        try {
                            String json = (String) msg.obj;
                            JSONObject jsonObject = new JSONObject(json);
                            // On success the list reloads from page one, and the selection bar is
                            // hidden because the selected rows are gone. The server message is
                            // shown as a toast in every case.
                            if (jsonObject.getString("code").equals("200")) {
                                showProgressBar("");
                                //获取列表
                                ye = 1;
                                list.clear();
                                delete_down.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                getMyList();
                            }
                            ToastUtils.disPlayShort(File_ManageActivity.this, jsonObject.getString("message"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;


                    case Contants.fileManager_appDownload:  //下载文件
                        LogUtil.logWrite("fileManager_appDownload", msg.obj.toString());
                        DownloadBean downloadBean = new Gson().fromJson((String) msg.obj, DownloadBean.class);
                        // The URL is encoded before the code is checked. When data is null it
                        // stays empty, and in that case only the failure path below is expected to
                        // run.
                        String Url = downloadBean.getData() == null ? "" : downloadBean.getData().getDownloadUrl();
                        try {
                            Url = URLEncoder.encode(Url, "utf-8");
                            //下面是对空格和: /的转换
                            Url = Url.replaceAll("\\+", "%20");
                            Url = Url.replaceAll("%3A", ":").replaceAll("%2F", "/");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (downloadBean.getCode().equals("200")) {
                            if (OpenWay.equals("ReadOnLine")) {
                                // In read-online mode only image extensions open ImageActivity,
                                // with the raw URL rather than the encoded one. Item clicks send
                                // only image names here, and any other reply does nothing.
                                if (downloadBean.getData().getDownloadUrl().toLowerCase().endsWith(".bmp")
                                        || downloadBean.getData().getDownloadUrl().toLowerCase().endsWith(".jpg")
                                        || downloadBean.getData().getDownloadUrl().toLowerCase().endsWith(".jpeg")
                                        || downloadBean.getData().getDownloadUrl().toLowerCase().endsWith(".png")
                                        || downloadBean.getData().getDownloadUrl().toLowerCase().endsWith(".gif")) {
                                    startActivity(new Intent(File_ManageActivity.this, ImageActivity.class)
                                            .putExtra("picURL", downloadBean.getData().getDownloadUrl()));
                                }
                            } else {
                                // The head of willdone gets its encoded URL, moves into path, and
                                // the next request is sent only after this reply, so at most one
                                // URL request from this chain is pending. When willdone drains,
                                // download() enqueues everything collected. Any exception, such as
                                // an empty willdone, becomes a "task failed, add again" toast.
                                try {
                                    willdone.get(0).setPath(Url);
                                    path.add(willdone.get(0));
                                    willdone.remove(0);
                                    if (willdone.size() > 0) {
                                        fileManager_appDownload(willdone.get(0).getId() + "");
                                    } else {
                                        download();
                                    }
                                } catch (Exception ex) {
                                    ToastUtils.disPlayShort(File_ManageActivity.this, "添加任务失败 请重新添加");
                                }
                            }
                        } else {
                            // In download mode a failed item is dropped with a per-file toast, and
                            // the chain carries on, so one failure does not stop the remaining
                            // files or the final download().
                            if (OpenWay.equals("ReadOnLine")) {
                                ToastUtils.disPlayShort(File_ManageActivity.this, downloadBean.getMessage());
                            } else {
                                if (willdone.size() > 0) {
                                    ToastUtils.disPlayShort(File_ManageActivity.this, willdone.get(0).getName() + "下载失败");
                                    willdone.remove(0);
                                    if (willdone.size() > 0) {
                                        fileManager_appDownload(willdone.get(0).getId() + "");
                                    } else {
                                        download();
                                    }
                                } else {
                                    download();
                                }
                            }
                        }

                        break;


                    // Upload errors reach this branch with arg1 0, so failures advance the upload
                    // queue exactly like successes. The queue moves before the body is parsed, so
                    // a reply that is not JSON still lets the next file go, then shows the "上传失败"
                    // (upload failed) toast.
                    case 0:   //上传出错: postFileVolley 的错误不带 arg1
                    case Contants.upload: //文件上传
                        try {
                            String json = msg.obj.toString();

                            // Removes the finished path by value, not by index. Once nothing is
                            // left, list resets to page one and reloads so the new files appear.
                            Filelist.remove(uploadPath);
                            if (Filelist.size() > 0) {
                                uploadPath = Filelist.get(0);
                                upload(uploadPath);
                            } else {
                                ye = 1;
                                list.clear();
                                showProgressBar("");
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                getMyList();
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            if (!jsonObject.getString("code").equals("200")) {
                                ToastUtils.disPlayShort(File_ManageActivity.this, jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.disPlayShort(File_ManageActivity.this, "上传失败");
                        }

                        break;
                }
            }
        }
    };

    /**
     * Pull-to-refresh resets to page one and reloads. The adapter can still be null if no list
     * reply has arrived yet.
     */
    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            ye = 1;
            list.clear();;
            if (adapter!=null)
            adapter.notifyDataSetChanged();
            getMyList();
        }
    };


    /**
     * Load-more asks for the next page, and the handler appends it to list.
     */
    BaseSwipeRefreshLayout.OnLoadListener loadlistener = new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressBar("");
            ye++;
            getMyList();

        }
    };


    /**
     * Rows with fileType "-1" are treated as folders and open a child screen for that folder,
     * keeping the current tab. Other rows set OpenWay so that the reply is routed to a viewer:
     * image extensions go through appDownload to ImageActivity, and everything else goes to
     * onlinePreview.
     */
    AdapterView.OnItemClickListener Itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (list.get(position).getFileType().equals("-1")) {
                startActivity(new Intent(File_ManageActivity.this, File_ManageActivity.class)
                        .putExtra("pid", list.get(position).getId() + "")
                        .putExtra("IsCommentList",comment.isChecked())
                        .putExtra("name", list.get(position).getName()));
            } else {
                OpenWay = "ReadOnLine";
                if (list.get(position).getName().toLowerCase().endsWith(".bmp")
                        || list.get(position).getName().toLowerCase().endsWith(".jpg")
                        || list.get(position).getName().toLowerCase().endsWith(".jpeg")
                        || list.get(position).getName().toLowerCase().endsWith(".png")
                        || list.get(position).getName().toLowerCase().endsWith(".gif")) {
                    fileManager_appDownload(list.get(position).getId() + "");
                } else {
                    onlinePreview(list.get(position).getId() + "");
                }
            }
        }
    };


    /**
     * Long press acts only on folder rows and offers to delete that one folder. It returns true in
     * every case, so the long press is consumed and no normal click follows.
     */
    AdapterView.OnItemLongClickListener itemlongclick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (list.get(position).getFileType().equals("-1")) {
                DeleteItem("是否删除该数据", position, "");
            }
            return true;

        }
    };

    /**
     * Toggles one row's selection, then scans every row to decide whether the delete/download bar
     * is shown; the bar stays visible while at least one row is selected.
     */
    FileAdapter.FileOperation fileoperation = new FileAdapter.FileOperation() {
        @Override
        public void Onset(int postition) {
            if (list.get(postition).isSelected()) {
                list.get(postition).setSelected(false);
            } else {
                list.get(postition).setSelected(true);
            }
            boolean isDelete = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    isDelete = true;
                }
            }

            if (isDelete) {
                delete_down.setVisibility(View.VISIBLE);
            } else {
                delete_down.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

        // Download from a single row's button: the row joins willdone and its URL is requested
        // right away.
        @Override
        public void OnDownLoad(int postition) {
            OpenWay = "DownLoad";
            willdone.add(list.get(postition));
            fileManager_appDownload(list.get(postition).getId() + "");
        }
    };
    /**
     * Switching tabs clears all selections and the bar. The manage tab shows the add and delete
     * buttons and the comment tab hides them; both tabs swap the text colour and background
     * styles. The list then reloads from page one against the other endpoint.
     */
    RadioGroup.OnCheckedChangeListener checkedchange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for(int i = 0;i<list.size();i++){
                if(list.get(i).isSelected())
                    list.get(i).setSelected(false);
            }
            delete_down.setVisibility(View.GONE);
            switch (checkedId) {
                case R.id.manage:
                    findViewById(R.id.add).setVisibility(View.VISIBLE);
                    findViewById(R.id.delete).setVisibility(View.VISIBLE);
                    comment.setTextColor(getResources().getColor(R.color.white));
                    comment.setBackground(getResources().getDrawable(R.drawable.wancheng));
                    manage.setTextColor(getResources().getColor(R.color.titleblue));
                    manage.setBackground(getResources().getDrawable(R.drawable.fabu));
                    break;
                case R.id.comment:
                    findViewById(R.id.add).setVisibility(View.GONE);
                    findViewById(R.id.delete).setVisibility(View.GONE);
                    manage.setTextColor(getResources().getColor(R.color.white));
                    manage.setBackground(getResources().getDrawable(R.drawable.fabu2));
                    comment.setTextColor(getResources().getColor(R.color.titleblue));
                    comment.setBackground(getResources().getDrawable(R.drawable.wancheng2));
                    break;
            }
            ye = 1;
            list.clear();
            if (adapter!=null)
            adapter.notifyDataSetChanged();
            getMyList();
        }
    };


    /**
     * Must run right after setContentView, because every handler reads these fields.
     * check(R.id.manage) here runs before the tab listener exists, so it does not trigger a
     * reload.
     */
    private void intView() {
        findViewById(R.id.downmanage).setOnClickListener(this);
        delete_down = findViewById(R.id.delete_down);
        selectType = (TextView) findViewById(R.id.selectType);
        selectType.setOnClickListener(this);
        ll_nodata = findViewById(R.id.ll_nodata);
        ll_nodata.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.start_time).setOnClickListener(this);
        findViewById(R.id.end_time).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.downfile).setOnClickListener(this);
        L_fileType = findViewById(R.id.L_fileType);
        L_fileType.setOnClickListener(this);
        selectlogo = (ImageView) findViewById(R.id.selectlogo);
        start_value = (TextView) findViewById(R.id.start_value);
        end_value = (TextView) findViewById(R.id.end_value);
        edt_search = (EditText) findViewById(R.id.edt_search);
        name = (TextView) findViewById(R.id.name);
        files = (ListView) findViewById(R.id.files);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        refresh = (BaseSwipeRefreshLayout) findViewById(R.id.refresh);
        manage = (RadioButton) findViewById(R.id.manage);
        comment = (RadioButton) findViewById(R.id.comment);
        radiogroup.check(R.id.manage);
        refresh.setOnRefreshListener(refreshlistener);
        refresh.setOnLoadListener(loadlistener);
        setSelectType();
        files.setOnItemClickListener(Itemclick);
        files.setOnItemLongClickListener(itemlongclick);
        uploadFileWin = new UploadFileWin(this);
    }

    /**
     * Builds the seven-entry type grid. Picking an entry maps its label to the server type code,
     * for example "Word" to "1" and "其他" (other) to "0". It then closes the panel and reloads from
     * page one with the new type.
     */
    private void setSelectType() {
        NoScrollGridView filetype = (NoScrollGridView) findViewById(R.id.filetype);
        fileTypes.add(new FileType(R.mipmap.fileall, "全部"));
        fileTypes.add(new FileType(R.mipmap.word, "Word"));
        fileTypes.add(new FileType(R.mipmap.excel, "Excel"));
        fileTypes.add(new FileType(R.mipmap.ppt, "PPT"));
        fileTypes.add(new FileType(R.mipmap.filepic, "图片"));
        fileTypes.add(new FileType(R.mipmap.rar, "压缩文件"));
        fileTypes.add(new FileType(R.mipmap.fileother, "其他"));
        filetype.setAdapter(new FileTypeAdapter(this, fileTypes));
        filetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                L_fileType.setVisibility(View.GONE);
                selectType.setTextColor(getResources().getColor(R.color.hint_color));
                switch (fileTypes.get(position).getName()) {
                    case "全部":
                        type = "";
                        break;
                    case "Word":
                        type = "1";
                        break;
                    case "Excel":
                        type = "2";
                        break;
                    case "PPT":
                        type = "3";
                        break;
                    case "图片":
                        type = "4";
                        break;
                    case "压缩文件":
                        type = "5";
                        break;
                    case "其他":
                        type = "0";
                        break;
                    case "文件夹":
                        type = "-1";
                        break;
                }
                ye = 1;
                list.clear();
                showProgressBar("");
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                getMyList();
            }
        });
    }

    /**
     * Walks backwards so that remove(i) never shifts an index still to be visited; items are
     * therefore enqueued in reverse order, so with path [A, B], B is enqueued before A.
     */
    private void download() {
        for (int i = path.size() - 1; i >= 0; i--) {
            createDownload(path.get(i).getPath(), path.get(i).getName(), path.get(i).getFileType());
            path.remove(i);

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.L_fileType:
                L_fileType.setVisibility(View.GONE);
                selectType.setTextColor(getResources().getColor(R.color.hint_color));
                break;

            case R.id.downfile:
                OpenWay = "DownLoad";
                getWillDoneList();
                break;
            case R.id.add:
                // Storage permission is requested, but the upload popup opens without waiting for
                // the answer.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
                if (uploadFileWin == null) {
                    uploadFileWin = new UploadFileWin(this);
                }
                uploadFileWin.show(findViewById(R.id.v_parent), new UploadFileWin.ClickListen() {
                    @Override
                    public void OnClickListener(String choice) {
                        switch (choice) {
                            case "0":
                                // Choice "0" captures a photo into a timestamped jpg under temp on
                                // external storage, creating the folder if needed. Choice "1"
                                // opens the file picker with request code 103, whose result
                                // onActivityResult handles.
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);
                                // 8 * 128 * 1024 = 1,048,576 is the size limit passed to the
                                // compression config, along with a pixel limit of 8000.
                                CompressConfig config = new CompressConfig.Builder().setMaxSize(8 * 128 * 1024).setMaxPixel(8000).create();
                                getTakePhoto().onEnableCompress(config, true).onPickFromCapture(imageUri);
                                break;
                            case "1":
                                startActivityForResult(new Intent(File_ManageActivity.this, SelectFileActity.class), 103);
                                break;
                        }
                    }
                });
                break;
            // Tapping the empty view retries the current page without resetting ye.
            case R.id.ll_nodata:
                showProgressBar("");
                getMyList();
                break;
            case R.id.selectType:
                if (L_fileType.getVisibility() == View.GONE) {
                    L_fileType.setVisibility(View.VISIBLE);
                    selectType.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    L_fileType.setVisibility(View.GONE);
                    selectType.setTextColor(getResources().getColor(R.color.hint_color));
                }
                break;
            case R.id.start_time:
                getTime(start_value);
                break;
            case R.id.end_time:
                getTime(end_value);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.delete:
                // Position -1 tells DeleteItem to delete every selected row instead of one folder.
                DeleteItem("是否全部删除", -1, "");
                break;
            case R.id.downmanage:
                startActivity(new Intent(this, Down_LoadActivity.class));
                break;


        }
    }

    /**
     * Photo-capture callback for a cancelled capture; only a toast is shown.
     */
    @Override
    public void takeCancel() {
        Toast.makeText(this, "您已取消图片获取", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeFail(String msg) {
        ToastUtils.disPlayShort(this, msg);
    }


    private String uploadPath = "";
    private List<String> Filelist = new ArrayList<>();

    @Override
    public void takeSuccess(String path) {
        // A captured photo is uploaded directly without joining Filelist, so when no picker upload
        // is pending its reply finds Filelist empty and reloads the list.
        upload(path);
    }

    /**
     * Collects selected rows in list order and starts the chain with the first one; the handler
     * requests each following item as replies arrive.
     */
    private void getWillDoneList() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                willdone.add(list.get(i));
            }
        }
        fileManager_appDownload(willdone.get(0).getId() + "");
    }


    /**
     * 获取时间
     *
     * @param TV
     */
    private void getTime(final TextView TV) {
        // The picker offers ten years either side of the current year and starts on today.
        // Calendar.MONTH counts from zero, hence the + 1.
        DatePicker picker = new DatePicker(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        picker.setRange(year - 10, year + 10);//年份范围
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The text written here is sent unchanged as startTime or stopTime in the next
                // list request.
                TV.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnCancel(new DatePicker.Cancel() {
            @Override
            public void onCancel() {
                // Cancelling clears the field, so that date bound is sent empty.
                TV.setText("");
            }
        });

        picker.show();
    }

    /**
     * 是否删除该条目
     */
    private void DeleteItem(String msg, final int postition, final String OpenWAY) {
        // A position of 0 or more deletes that one row as folderIds. Otherwise the selected ids
        // are joined with commas and the leading comma is stripped: ids 4 and 7 give ",4,7" and
        // then "4,7". With nothing selected, no request is sent.
        TiShiDialog.show(this, msg, new TiShiDialog.OnConfirmListener() {
            @Override
            public void onConfirmClick() {
                if (postition >= 0) {
                    String ID = list.get(postition).getId() + "";
                    fileManager_delete(ID, "");
                } else {
                    String IDS = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isSelected()) {
                            IDS += "," + list.get(i).getId();
                        }
                    }
                    if (IDS.length() >= 1) {
                        IDS = IDS.substring(1);
                        fileManager_delete("", IDS);
                    }
                }
            }

            @Override
            public void onCancleClick() {

            }
        });
    }

    /**
     * Saves into folder "d" under the external storage root, creating it if missing, under a name
     * getPath picks so that existing files are not overwritten. The description packs a marker,
     * the file type, the enqueue time and the destination path, separated by semicolons.
     */
    private void createDownload(String path, String fileName, String fileType) {
        LogUtil.logWrite("path", "PATH:" + path);
        Uri uri = Uri.parse(RequestManager.rewriteUrl(path));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = file.getAbsolutePath().concat("/").concat(getPath(file, fileName));
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.allowScanningByMediaScanner();// 设置用于下载时的媒体类型，以允许 MediaScanner 处理下载的这个文件。
        // getPath runs a second time for the title. Nothing has created the file yet, and indexNum
        // was reset to 0, so it returns the same name as the first call.
        request.setTitle(getPath(file, fileName));// 设置通知栏的标题，如果不设置，默认使用文件名
        request.setDescription("OADownLoad;" + fileType + ";" + TimeUtil.getDateTimeFromMillisecond(System.currentTimeMillis()) + ";" + filePath);// 设置通知栏的描述
        downloadManager.enqueue(request);
        ToastUtils.disPlayShort(this, fileName + "  已添加下载列表");
    }

    /**
     * Recursion counter for getPath; it is reset to 0 whenever a free name is found, so each
     * lookup starts from the plain name.
     */
    int indexNum = 0;

    /**
     * Splits the name at its last dot and tries base+ext, then base(1)+ext, base(2)+ext and so on.
     * For example, with report.doc and report(1).doc present it returns "report(2).doc". A name
     * without a dot gets an empty extension. Only the bare name is returned.
     */
    private String getPath(File file, String fileName) {
        String filePath = "";
        String name = "";

        int dot = fileName.lastIndexOf(".");
        String base = dot >= 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot >= 0 ? fileName.substring(dot) : "";
        if (indexNum > 0) {
            filePath = file.getAbsolutePath().concat("/").concat(base + "(" + indexNum + ")" + ext);
            name = base + "(" + indexNum + ")" + ext;

        } else {
            filePath = file.getAbsolutePath().concat("/").concat(base + ext);
            name = base + ext;

        }
        File f = new File(filePath);
        if (f.exists()) {
            indexNum++;
            return getPath(file, fileName);
        } else {
            indexNum = 0;
            return name;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the file picker's reply (request 103 with result 100) is handled here. The chosen
        // paths are appended to Filelist, and the first one starts the upload chain that the
        // handler continues.
        if (requestCode == 103 && 100 == resultCode) {
            if (data.hasExtra("Filelist")) {
                List<String> FileList = (List<String>) data.getSerializableExtra("Filelist");
                LogUtil.logWrite("Filelist", FileList.toString());
                Filelist.addAll(FileList);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (Filelist.size() > 0) {
                uploadPath = Filelist.get(0);
                upload(uploadPath);
            }
        }
    }
}
