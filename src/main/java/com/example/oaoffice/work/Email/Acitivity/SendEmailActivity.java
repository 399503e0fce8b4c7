/*
 * Runs the compose-email screen: the user picks recipients and copy recipients through
 * SelectRecipientActivity, picks attachment files, and then sends the mail or saves it as a draft.
 * Chosen files are queued in Filelist and uploaded one at a time. Each upload reply is handled in
 * mHandler, which records the server file name in PathsMap and then starts the next upload. When
 * the queue is empty, the attachment grid list (FileName) and the comma-joined server names
 * (pathStr) are rebuilt from PathsMap. sendmail and saveDraft read the recipient hints, the text
 * fields and pathStr, and mHandler closes the screen when either request returns code "200".
 */
package com.example.oaoffice.work.Email.Acitivity;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.openFile.openFile;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.Email.Adapter.AddEmaiFileAdapter;
import com.example.oaoffice.work.Email.Bean.RecipientBean;
import com.example.oaoffice.work.Email.Bean.loadFileBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送邮件
 */

public class SendEmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the signed-in user's address; the same address goes out as "addresser" when sending.
     */
    private TextView mymail;
    /**
     * The text shows recipients one per line for display, while the hint holds the raw
     * semicolon-joined addresses that are actually sent.
     */
    private TextView selectpeople1;
    private TextView selectpeople2;
    private EditText title;
    private EditText content;
    private AddEmaiFileAdapter adapter;

    /**
     * Recipients chosen through request code 100; replaced wholesale on each successful pick.
     */
    private List<RecipientBean> selectlist1 = new ArrayList<>();
    /**
     * Copy recipients chosen through request code 101.
     */
    private List<RecipientBean> selectlist2 = new ArrayList<>();
    /**
     * Queue of local paths still waiting to upload; the head entry is the one in flight.
     */
    private List<String> Filelist = new ArrayList<>();
    /**
     * Local paths backing the attachment grid; the adapter holds this same list, so changes need
     * notifyDataSetChanged.
     */
    private List<String> FileName = new ArrayList<>();
    /**
     * Maps each uploaded local path to the file name the server returned.
     */
    private Map<String, String> PathsMap = new HashMap<>();
    private String path = "";//单个的路径

    /**
     * Comma-joined server file names sent as "adjunct", e.g. values "a.doc" and "b.png" give
     * "a.doc,b.png".
     */
    private String pathStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Calls to setTranslucentStatus and the tint manager only run on KitKat and later,
            // where the status bar can be tinted.
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(SendEmailActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }

        setContentView(R.layout.activity_send_email);
        intView();
    }

    private void intView() {
        NoScrollGridView noScrollgridview = (NoScrollGridView) findViewById(R.id.filegrid);

        selectpeople1 = (TextView) findViewById(R.id.selectpeople1);
        selectpeople2 = (TextView) findViewById(R.id.selectpeople2);
        mymail = (TextView) findViewById(R.id.mymail);
        // Uses the first entry of the stored user data, so a user must be logged in before this
        // screen opens.
        mymail.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getEmail());
        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);


        findViewById(R.id.selectFile).setOnClickListener(this);
        selectpeople1.setOnClickListener(this);
        selectpeople2.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.Draftbox).setOnClickListener(this);

        adapter = new AddEmaiFileAdapter(SendEmailActivity.this,FileName);
        noScrollgridview.setAdapter(adapter);
        adapter.setDeletelisten(new AddEmaiFileAdapter.DeleteListen() {
            @Override
            public void OndeleteClicken(int position) {
                // FileName entries are local paths, so the same value serves as the key into
                // Filelist and PathsMap; they are removed from those first, while the position
                // still points at the right entry.
                Filelist.remove(FileName.get(position));
                PathsMap.remove(FileName.get(position));
                FileName.remove(FileName.get(position));
                // Rebuilds the attachment string from what is left in PathsMap, so a deleted file
                // is no longer sent as an attachment.
                pathStr = "";
                for (String value : PathsMap.values()) {
                    pathStr = pathStr.equals("") ? value : pathStr + "," + value;
                }
                adapter.notifyDataSetChanged();
            }
        });
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping a grid item opens the local file by its path.
                openFile.openFile(FileName.get(position),SendEmailActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Result code 100 means the picker returned a selection; on any other result the
                // previous list is kept and just redrawn.
                if (100 == resultCode) {
                    if (data.hasExtra("selectlist")) {
                        selectlist1.clear();
                        List<RecipientBean> list = (List<RecipientBean>) data.getSerializableExtra("selectlist");
                        selectlist1.addAll(list);
                    }
                }
                // Builds "a@x;b@x;" for two recipients; the hint keeps this form, and the text
                // becomes "a@x;\nb@x;\n" so each address sits on its own line.
                String PeopleStrHint="";
                for (int i = 0; i < selectlist1.size(); i++) {
                    PeopleStrHint+=selectlist1.get(i).getEmail()+";";
                }
                selectpeople1.setHint(PeopleStrHint);
                String PeopleStr = PeopleStrHint.replaceAll(";", ";\n");
                selectpeople1.setText(PeopleStr);

                break;
            case 101:
                if (100 == resultCode) {
                    selectlist2.clear();
                    List<RecipientBean> list = (List<RecipientBean>) data.getSerializableExtra("selectlist");
                    selectlist2.addAll(list);
                }
                String PeopleStrHint1="";
                for (int i = 0; i < selectlist2.size(); i++) {
                    PeopleStrHint1+=selectlist2.get(i).getEmail()+";";
                }
                selectpeople2.setHint(PeopleStrHint1);

                String PeopleStr1 = PeopleStrHint1.replaceAll(";", ";\n");
                selectpeople2.setText(PeopleStr1);
                break;
            case 103:
                if (100 == resultCode) {
                    if (data.hasExtra("Filelist")) {
                        List<String> list = (List<String>) data.getSerializableExtra("Filelist");
                        LogUtil.logWrite("Filelist",list.toString());
                        // New paths are appended to the queue; uploading starts from its head.
                        Filelist.addAll(list);
                    }

                    adapter.notifyDataSetChanged();
                    // Starts the upload chain with the first queued file. Later files are uploaded
                    // from mHandler once each previous upload succeeds.
                    if(Filelist.size()>0){
                        path = Filelist.get(0);
                        upImage(path);
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectpeople1:
                startActivityForResult(new Intent(SendEmailActivity.this, SelectRecipientActivity.class), 100);
                break;
            case R.id.selectpeople2:
                startActivityForResult(new Intent(SendEmailActivity.this, SelectRecipientActivity.class), 101);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.submit:
                // An empty recipient text blocks sending, and the field's hint is shown as the
                // toast message.
                if(selectpeople1.getText().toString().equals("")){
                    ToastUtils.disPlayShort(SendEmailActivity.this,selectpeople1.getHint().toString());
                    return;
                }
                if(title.getText().toString().equals("")){
                    ToastUtils.disPlayShort(SendEmailActivity.this,title.getHint().toString());
                    return;
                }
                // Sending needs at least a recipient display text and a non-empty title; the body
                // and attachments may be empty.
                sendmail();
                break;
            case R.id.Draftbox:
                if(selectpeople1.getText().toString().equals("")){
                    ToastUtils.disPlayShort(SendEmailActivity.this,selectpeople1.getHint().toString());
                    return;
                }
                if(title.getText().toString().equals("")){
                    ToastUtils.disPlayShort(SendEmailActivity.this,title.getHint().toString());
                    return;
                }
                saveDraft();
                break;
            case R.id.selectFile:
                // Write permission is requested first and read permission second, both with
                // request code 1. The file picker opens only on a tap made while both are already
                // granted.
                if (ContextCompat.checkSelfPermission(SendEmailActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(SendEmailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                } else if (ContextCompat.checkSelfPermission(SendEmailActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请READ_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(SendEmailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                } else {
                    startActivityForResult(new Intent(SendEmailActivity.this, EmailFileActity.class), 103);
                }
                break;

        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Hides the progress indicator for every reply, whether it succeeded or failed.
            cancleProgressBar();
            switch (what) {
                case SUCCESS:
                    String result= (String) msg.obj;
                    // arg1 carries the request tag passed when the request was made, so one
                    // handler can serve uploads, sends and drafts.
                    switch (msg.arg1){
                        case Contants.uploadFile:
                            loadFileBean mloadFileBean = new Gson().fromJson(result, loadFileBean.class);
                            if(mloadFileBean.getCode()==200)//上传成功
                            {
                                // path still names the file that was just uploaded, because the
                                // next upload does not start until this reply arrives.
                                PathsMap.put(path, mloadFileBean.getData().getFileName());
                                Filelist.remove(path);
                                // Uploads run one after another: each success removes the head of
                                // the queue and starts the next. A failure stops the chain and
                                // leaves the remaining paths queued.
                                if(Filelist.size()>0){
                                    path = Filelist.get(0);
                                    upImage(path);
                                }else {
                                    // FileName and pathStr are rebuilt together from the same map
                                    // pass, so their orders match. The order follows HashMap
                                    // iteration, not the order in which files were chosen.
                                    Iterator iter = PathsMap.entrySet().iterator();
                                    pathStr="";
                                    FileName.clear();
                                    while (iter.hasNext()) {
                                        Map.Entry entry = (Map.Entry) iter.next();
                                        FileName.add(entry.getKey()+"");

                                        adapter.notifyDataSetChanged();
                                        if(pathStr.equals("")){
                                            pathStr =entry.getValue()+"";
                                        }else {
                                            pathStr+=","+entry.getValue()+"";
                                        }

                                    }
                                }
                            }else {
                                // On a non-200 upload code, the server message is shown and no
                                // further files are sent.
                                ToastUtils.disPlayShort(SendEmailActivity.this,mloadFileBean.getMessage());
                            }
                            break;
                        case Contants.sendmail:
                        case Contants.saveDraft:
                                try {
                                    JSONObject jsonObject=new JSONObject(result);
                                    // Code "200" closes the screen for both sending and draft
                                    // saving; any other code leaves the form intact and shows the
                                    // server message.
                                    if (jsonObject.getString("code").equals("200")) {
                                        finish();
                                    }else {
                                        ToastUtils.disPlayShort(SendEmailActivity.this,jsonObject.getString("message"));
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

    /**
     * The parameter shadows the path field; callers pass the current queue head. The reply comes
     * back to mHandler tagged Contants.uploadFile.
     */
    private void upImage(String path) {
        showProgressBar("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The value is sent exactly as written; its meaning is defined by the server.
        params.put("type", "11");
        LogUtil.logWrite("params",  params.keySet().toString());
        postFileVolley("http://oa.example:8080/api/file/uploadFile", mHandler, "file", new File(path), params, Contants.uploadFile);
    }
    //  发送邮件
    private void sendmail() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // Sends the hint, which holds the raw semicolon-joined addresses rather than the
        // line-broken display text.
        params.put("recipients", selectpeople1.getHint().toString());
        String copyto = "";
        // copyTo is filled only when copy recipients are shown; otherwise an empty string is sent.
        if (!selectpeople2.getText().toString().equals("")) {
            copyto = selectpeople2.getHint().toString();
        }
        params.put("copyTo", copyto);
        params.put("title", title.getText().toString());
        params.put("content", content.getText().toString());
        // Only attachments that have finished uploading appear here; files still in the queue are
        // not included.
        params.put("adjunct", pathStr);
        params.put("addresser", MyApp.getInstance().getUserInfoBean().getData().get(0).getEmail());
        postString("http://oa.example:8080/api/email/sendmail", params, mHandler, Contants.sendmail);
    }

    /**
     * Builds the same parameters as sendmail but posts them to the draft endpoint, tagged
     * Contants.saveDraft, which mHandler handles in the same way as a send.
     */
    private void saveDraft() {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("recipients", selectpeople1.getHint().toString());
        String copyto = "";
        if (!selectpeople2.getText().toString().equals("")) {
            copyto = selectpeople2.getHint().toString();
        }
        params.put("copyTo", copyto);
        params.put("title", title.getText().toString());
        params.put("content", content.getText().toString());
        params.put("adjunct", pathStr);
        params.put("addresser", MyApp.getInstance().getUserInfoBean().getData().get(0).getEmail());
        postString("http://oa.example:8080/api/email/saveDraft", params, mHandler, Contants.saveDraft);
    }

}
