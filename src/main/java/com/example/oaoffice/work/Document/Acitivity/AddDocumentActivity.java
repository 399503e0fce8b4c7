/*
 * Collects a circulated document's receivers, title, body, archive folder and attachments, uploads
 * the attachments, then posts the whole form. Receivers and files are picked on other screens
 * opened with startActivityForResult, and onActivityResult merges their results into this screen's
 * fields. Attachments upload one at a time: each upload reply, handled in mHandler, records the
 * server file name and starts the next upload, so the path field names the file in flight. The
 * comma-joined server names in pathStr, together with ids stored in the hints of the receiver and
 * folder views, become the parameters of the final submit request.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.Document.Adapter.AddiFileAdapter;
import com.example.oaoffice.work.Document.Bean.CircularizeTypeListBean;
import com.example.oaoffice.work.Document.Bean.loadFileBean;
import com.example.oaoffice.work.FileManage.SelectFileActity;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDocumentActivity extends BaseActivity implements View.OnClickListener{
    private AddiFileAdapter adapter;
    /**
     * Local paths still waiting to be uploaded; each path is removed once its upload succeeds.
     */
    private List<String> Filelist = new ArrayList<>();
    /**
     * The same list instance backs the adapter, so changing it and calling notifyDataSetChanged
     * updates the grid; after uploads it holds the local paths that are keys of PathsMap.
     */
    private List<String> FileName = new ArrayList<>();
    /**
     * Folder names for the archive popup; index 0 is the fixed default entry and index i maps to
     * server folder i-1.
     */
    private List<String> FileType = new ArrayList<>();
    /**
     * Maps each uploaded local path to the file name returned by the server; it is a HashMap, so
     * its iteration order, and therefore the grid and pathStr order, need not match selection
     * order.
     */
    private Map<String, String> PathsMap = new HashMap<>();
    private String path = "";
    private ListWindow listWindow;
    private CircularizeTypeListBean circularizetypelistbean;
    private TextView selectpeople1, type;
    private EditText title, content;
    /**
     * Comma-joined server file names sent as the affix parameter, for example "a.doc,b.pdf"; it is
     * rebuilt from PathsMap whenever attachments change.
     */
    private String pathStr = "";
    private Map<String, Person> SelectPersonsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_adddocument2);
        intView();
    }
    private void intView(){
        NoScrollGridView gridView= (NoScrollGridView) findViewById(R.id.filegrid);
        selectpeople1= (TextView) findViewById(R.id.selectpeople1);
        type= (TextView) findViewById(R.id.type);
        title= (EditText) findViewById(R.id.title);
        content= (EditText) findViewById(R.id.content);
        findViewById(R.id.selectFile).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        selectpeople1.setOnClickListener(this);
        type.setOnClickListener(this);
        // The hint doubles as hidden storage for the selected folder id, and "0" goes with the
        // default entry set on the next line.
        type.setHint("0");
        type.setText("不归档查看");
        findViewById(R.id.submit).setOnClickListener(this);
        adapter = new AddiFileAdapter(this,FileName);
        gridView.setAdapter(adapter);
        adapter.setDeletelisten(new AddiFileAdapter.DeleteListen() {
            @Override
            public void OndeleteClicken(int i) {
                // FileName.get(i) is read before FileName itself is changed, so it must be removed
                // from FileName last or index i would point at another entry.
                Filelist.remove(FileName.get(i));
                PathsMap.remove(FileName.get(i));
                FileName.remove(FileName.get(i));
                // pathStr is rebuilt from what is left in PathsMap instead of being edited in
                // place, which also drops any leading or trailing comma.
                pathStr = "";
                for (String value : PathsMap.values()) {
                    pathStr = pathStr.equals("") ? value : pathStr + "," + value;
                }
                adapter.notifyDataSetChanged();
            }
        });
        listWindow = new ListWindow(this,type);
        listWindow .setListent(new ListWindow.DialogListent() {
            @Override
            public void ListClick(int i) {
                // For example i=2 shows FileType[2] and stores the id of server list item 1,
                // because FileType has the extra default entry at index 0.
                type.setText(FileType.get(i));
                if (i!=0){
                    type.setHint(circularizetypelistbean.getData().getList().get(i-1).getId()+"");
                }else {
                    type.setHint("0");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                //选择接收人结束
                if (100 == resultCode) {
                    if (data.hasExtra("SelectPersons")) {
                        // The new map replaces the old one, and it is sent back under the same
                        // extra key the next time the receiver picker opens.
                        SelectPersonsMap = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                        String  names="",ids="";
                        for (Map.Entry<String, Person> entry : SelectPersonsMap.entrySet()) {
                            names=names+entry.getValue().getName()+";";
                            ids=ids+entry.getValue().getUserId()+";";
                        }
                        // Both strings end with ";" when any person was chosen, for example "A;B;"
                        // is trimmed to "A;B"; the ids go into the hint and later become
                        // receiveUserId.
                        String name=names;
                        String id=ids;
                        if (names.endsWith(";")){
                            name=names.substring(0, names.lastIndexOf(";"));
                        }
                        if (ids.endsWith(";")){
                            id=ids.substring(0, ids.lastIndexOf(";"));
                        }
                        selectpeople1.setText(name);
                        selectpeople1.setHint(id);
                    }
                }
                break;
            case 103:
                if (100 == resultCode) {//界面结束
                    if (data.hasExtra("Filelist")) {
                        List<String> list = (List<String>) data.getSerializableExtra("Filelist");
                        LogUtil.logWrite("Filelist",list.toString());
                        // New paths are appended to any still pending, and the upload chain
                        // restarts from the first entry.
                        Filelist.addAll(list);
                    }
                    // This runs even when no file extra came back.
                    adapter.notifyDataSetChanged();
                    if (Filelist.size() > 0) {
                        path = Filelist.get(0);
                        upImage(path);
                    }
                }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectFile:
                // Write access is checked before read access; the file picker opens only on a tap
                // where both are already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    Intent intent = new Intent(AddDocumentActivity.this, SelectFileActity.class);
                    startActivityForResult(intent, 103);

                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.selectpeople1:
                Intent intent1=new Intent(AddDocumentActivity.this,AddContactsActivity.class);
                intent1.putExtra("SelectPersons",(Serializable)SelectPersonsMap);
                startActivityForResult(intent1,100);
                break;
            case R.id.type:
                // The list is rebuilt on every tap: the default entry is added now and the
                // server's folders are appended when the reply reaches mHandler, which then opens
                // the popup.
                FileType.clear();
                FileType.add("不归档查看");
                circularizeTypeList();
                break;
            case R.id.submit:
                // When a required field is empty, its hint text is shown as the toast message.
                if (selectpeople1.getText().toString().equals("")){
                    ToastUtils.disPlayShort(this,selectpeople1.getHint().toString());
                    return;
                }
                if (title.getText().toString().equals("")){
                    ToastUtils.disPlayShort(this,title.getHint().toString());
                    return;
                }
                circularize();
        }

    }
    //上传并获取路径
    private void upImage(String filepath) {
        // Only one file is sent per call; mHandler starts the next upload after this one succeeds.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("type", "15");
        LogUtil.logWrite("params", params.toString());
        // 传图片
        postFileVolley("http://oa.example:8080/api/file/uploadFile", mHandler, "file", new File(filepath), params, Contants.uploadFile);
    }
    private void circularize() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // This request uses the receiver ids and folder id kept in the two views' hints, not their
        // visible text.
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("receiveUserId",selectpeople1.getHint().toString());
        params.put("fileSite", type.getHint().toString());
        params.put("fileTitle", title.getText().toString());
        params.put("detail", content.getText().toString());
        params.put("affix", pathStr);
        postString("http://oa.example:8080/api/official/circularize", params, mHandler, Contants.circularize);
    }
    private void circularizeTypeList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("userId", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        postString("http://oa.example:8080/api/official/circularizeTypeList", params, mHandler, Contants.circularizeTypeList);
    }
    /**
     * 主线程回调操作
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int result = msg.what;
            // The progress bar is hidden for every reply, including the type-list request, which
            // never showed it.
            cancleProgressBar();
            switch (result) {
                case SUCCESS:
                    String content = (String) msg.obj;
                    int requestCode = msg.arg1;
                    switch (requestCode) {
                        case Contants.uploadFile:
                            loadFileBean loadfilebean = new Gson().fromJson(content, loadFileBean.class);
                            if (loadfilebean.getCode() == 200) {
                                // The map key is the local path, which is also what the grid
                                // displays once every upload is done.
                                PathsMap.put(path, loadfilebean.getData().getFileName());
                                Filelist.remove(path);
                                // Uploads are chained: while paths remain, the next one is sent;
                                // only when none remain are the grid list and pathStr rebuilt.
                                if (Filelist.size() > 0) {
                                    path = Filelist.get(0);
                                    upImage(path);
                                } else {
                                    Iterator iter = PathsMap.entrySet().iterator();
                                    pathStr = "";
                                    FileName.clear();
                                    while (iter.hasNext()) {
                                        Map.Entry entry = (Map.Entry) iter.next();
                                        FileName.add(String.valueOf(entry.getKey()));
                                        adapter.notifyDataSetChanged();
                                        if (pathStr.equals("")) {
                                            pathStr = (String) entry.getValue();
                                        } else {
                                            pathStr = pathStr + "," + entry.getValue();
                                        }
                                    }
                                }
                            } else {
                                // After a failed upload no further upload starts, and the
                                // remaining paths stay in Filelist.
                                ToastUtils.disPlayShort(AddDocumentActivity.this, loadfilebean.getMessage());
                            }
                            break;
                        case Contants.circularizeTypeList:
                            circularizetypelistbean = new Gson().fromJson(content, CircularizeTypeListBean.class);
                            if (circularizetypelistbean.getCode() == 200) {
                                for (int i = 0; i < circularizetypelistbean.getData().getList().size(); i++) {
                                    FileType.add(circularizetypelistbean.getData().getList().get(i).getFolderName());
                                }
                                listWindow.show(FileType);
                            } else {
                                ToastUtils.disPlayShort(AddDocumentActivity.this, circularizetypelistbean.getMessage());
                            }
                            break;
                        case Contants.circularize:
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // The code is compared as a string here, while the other two
                                // replies go through Gson beans and compare it as an integer.
                                if (jsonObject.getString("code").equals("200")) {
                                    // Result code 100 lets the screen that opened this one know a
                                    // document was sent.
                                    setResult(100);
                                    finish();
                                } else {
                                    ToastUtils.disPlayShort(AddDocumentActivity.this, jsonObject.getString("message"));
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
}
