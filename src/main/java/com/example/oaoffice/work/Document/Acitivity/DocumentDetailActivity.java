/*
 * Shows one official document, loaded by the id and type passed in the Intent, and lets the user
 * comment on it, sign for it into an archive folder, forward it, delete it, or open its
 * attachments. Every server call goes through postString with the shared handler, and
 * handleMessage routes each reply by its Contants request code in msg.arg1. Signing runs in two
 * steps: receiveAll fetches the folders for a chooser dialog, then sign sends the chosen folder. A
 * successful sign or comment reloads the detail, which refreshes the sign label, the opinion list
 * and the attachment grid. bean is only filled once the detail reply arrives, and forward reads
 * the title, affix and detail from it.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.example.oaoffice.work.Document.Adapter.AddiFileAdapter;
import com.example.oaoffice.work.Document.Adapter.IdearAdapter;
import com.example.oaoffice.work.Document.Bean.CircularizeTypeListBean;
import com.example.oaoffice.work.Document.Bean.DocumentDetailBean;
import com.example.oaoffice.work.Document.Bean.OnlinePreviewBean;
import com.example.oaoffice.work.Document.Bean.UsersBean;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class DocumentDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * forwardpeople shows the chosen names, and its hint stores the matching user ids that
     * forward() sends.
     */
    private TextView title, forwardpeople, selectpeople1, selectpeople2, content, singin;
    private EditText myidears;
    private NoScrollListview idears;
    private NoScrollGridView filegrid;
    private IdearAdapter adapter;
    private AddiFileAdapter fileAdapter;
    private DocumentDetailBean bean;
    private List<UsersBean> forwardlist = new ArrayList<>();
    private List<DocumentDetailBean.DataBean.IdeasBean> idearsList = new ArrayList<>();
    private List<String> filesList = new ArrayList<>();
    /**
     * PutfilesList1 holds the folder beans from receiveAll, and PutfilesList2 holds the labels
     * shown in the dialog. PutfilesList2 has one extra fixed first entry, so dialog position n
     * maps to PutfilesList1 index n-1.
     */
    private List<CircularizeTypeListBean.DataBean.ListBean> PutfilesList1 = new ArrayList<>();
    private List<String> PutfilesList2 = new ArrayList<>();
    private FileListDialog mylistDialog;
    private String id, FromType;
    /**
     * Holds the current forward selection. It is sent to the contact picker and replaced by the
     * map that picker returns.
     */
    private Map<String, Person> SelectPersonsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_document_detail);
        intView();
        // Without a "type" extra nothing is requested and the screen stays empty. The detail
        // request is sent before the buttons are toggled, but its reply arrives later through
        // handler, so this order does not matter.
        if (getIntent().hasExtra("type")) {
            FromType = getIntent().getStringExtra("type");
            id = getIntent().getStringExtra("id");
            showProgressBar("");
            official_detail();
            // Type "2" hides signing, forwarding and the forward-recipient row, and shows delete.
            // Any other type shows the reverse set.
            if (FromType.equals("2")) {
                singin.setVisibility(View.GONE);
                findViewById(R.id.forward).setVisibility(View.GONE);
                findViewById(R.id.delete).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_forwardpeople).setVisibility(View.GONE);
            } else {
                findViewById(R.id.forward).setVisibility(View.VISIBLE);
                findViewById(R.id.delete).setVisibility(View.GONE);
                findViewById(R.id.ll_forwardpeople).setVisibility(View.VISIBLE);
                singin.setVisibility(View.VISIBLE);
            }
        }


    }

    private void intView() {
        title = (TextView) findViewById(R.id.title);
        singin = (TextView) findViewById(R.id.singin);
        findViewById(R.id.submit1).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.record).setOnClickListener(this);
        findViewById(R.id.forward).setOnClickListener(this);
        singin.setOnClickListener(this);
        selectpeople1 = (TextView) findViewById(R.id.selectpeople1);
        selectpeople2 = (TextView) findViewById(R.id.selectpeople2);
        forwardpeople = (TextView) findViewById(R.id.forwardpeople);
        forwardpeople.setOnClickListener(this);
        content = (TextView) findViewById(R.id.content);
        myidears = (EditText) findViewById(R.id.myidears);
        filegrid = (NoScrollGridView) findViewById(R.id.filegrid);
        idears = (NoScrollListview) findViewById(R.id.idears);
        adapter = new IdearAdapter(this, idearsList);
        fileAdapter = new AddiFileAdapter(this, filesList, true);
        idears.setAdapter(adapter);
        filegrid.setAdapter(fileAdapter);
        mylistDialog = new FileListDialog(this);
        mylistDialog.setItemListener(new FileListDialog.OnItemListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Position 0 is the fixed first dialog entry and signs with type "0". For example,
                // with folders whose ids are 7 and 9, the dialog lists three rows, and tapping the
                // third row calls sign("9").
                if (position == 0) {
                    sign("0");
                } else {
                    sign(PutfilesList1.get(position - 1).getId() + "");
                }
            }
        });

        filegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extension test is case-insensitive, so "SCAN.JPG" opens in ImageActivity.
                // Any other extension asks the server for a preview URL first.
                if (filesList.get(position).toLowerCase().endsWith(".bmp") || filesList.get(position).toLowerCase().endsWith(".jpg") || filesList.get(position).toLowerCase().endsWith(".jpeg")
                        || filesList.get(position).toLowerCase().endsWith(".png") || filesList.get(position).toLowerCase().endsWith(".gif")
                        ) {
                    startActivity(new Intent(DocumentDetailActivity.this, ImageActivity.class).putExtra("picURL", filesList.get(position)));
                } else {
                    onlinePreview(filesList.get(position));
                }
            }
        });
    }

    //获取公文详情
    private void official_detail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Every request takes the token from the first entry of the logged-in user's data list.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/official/detail", map, handler, Contants.official_detail);
    }

    //添加意见
    private void addIdea() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("idea", myidears.getText().toString());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/official/addIdea", map, handler, Contants.addIdea);
    }

    //在线预览
    private void onlinePreview (String fileName) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("fileName", fileName);
        // The "Integer" parameter is always sent with an empty value.
        map.put("Integer", "");
        postString("http://oa.example:8080/api/official/onlinePreview", map, handler, Contants.onlinePreview);
    }

    //获取归档文件夹列表
    private void receiveAll() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/official/receiveAll", map, handler, Contants.receiveAll);
    }

    //删除公文
    private void deleteCircularize(String value) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("ids", id);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa.example:8080/api/official/deleteCircularize", map, handler, Contants.deleteCircularize);
    }

    //公文签收
    private void sign(String type) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("id", id);
        map.put("type", type);
        postString("http://oa.example:8080/api/official/sign", map, handler, Contants.sign);
    }

    //转发公文
    private void forward() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("fileTitle", bean.getData().getOfficial().getFileTitle());
        // The hint, not the visible text, carries the recipient ids, for example "3;5". "fileSite"
        // is always sent as "0".
        map.put("receiveUserId", forwardpeople.getHint().toString());
        map.put("fileSite", "0");
        map.put("affix", bean.getData().getOfficial().getAffix());
        map.put("detail", bean.getData().getOfficial().getDetail());
        map.put("id", id);
        postString("http://oa.example:8080/api/official/forward", map, handler, Contants.forward);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            case R.id.submit1://提交意见
                addIdea();
                break;
            case R.id.singin://公文签收
                // Acts only while the label reads the unsigned text. Once the detail reply marks
                // the document as signed, tapping does nothing.
                if (singin.getText().toString().equals("签收")) {
                    receiveAll();
                }
                break;
            case R.id.delete://删除
                // bean is still null until the detail reply arrives, so delete and record do
                // nothing before then.
                if (bean != null) {
                    deleteCircularize(bean.getData().getOfficial().getId() + "");
                }
                break;
            case R.id.record: // 签收记录
                if (bean != null) {
                    startActivity(new Intent(this, SignRecodeActivity.class).putExtra("id", bean.getData().getOfficial().getId() + ""));
                }
                break;
            case R.id.forward: //转发
                // An empty recipient text, which happens when nothing has been picked or the
                // picker returned an empty map, shows a toast instead of sending.
                if(forwardpeople.getText().toString().equals("")){
                    ToastUtils.disPlayLong(this,"请选择转发接收人");
                }else {
                    forward();
                }
                break;
            case R.id.forwardpeople: // 选择转发人员
                Intent intent = new Intent(this, AddContactsActivity.class);
                intent.putExtra("SelectPersons", (Serializable) SelectPersonsMap);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is applied only when both the request code and the result code are 100.
        if (requestCode == 100) {
            if (resultCode == 100) {
                if (data.hasExtra("SelectPersons")) {
                    SelectPersonsMap = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                    String names = "";
                    String userIds = "";
                    // Names and ids are appended in the same pass, so their positions line up
                    // whatever order the map iterates in. For example, two people A (id 3) and B
                    // (id 5) build "A;B;" and "3;5;".
                    Iterator iter = SelectPersonsMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String name = ((Person) entry.getValue()).getName() + ";";
                        String userId = ((Person) entry.getValue()).getUserId() + ";";
                        names += name;
                        userIds += userId;
                    }
                    // Removes the single trailing separator, so "A;B;" becomes "A;B". An empty
                    // selection stays "".
                    if (names.endsWith(";")) {
                        int firstIndex = names.lastIndexOf(";");
                        names = names.substring(0, firstIndex);
                    }
                    if (userIds.endsWith(";")) {
                        int SecondIndex = userIds.lastIndexOf(";");
                        userIds = userIds.substring(0, SecondIndex);
                    }
                    forwardpeople.setText(names);
                    forwardpeople.setHint(userIds);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress bar is dismissed for every message, but only replies whose what equals
            // SUCCESS are parsed. Other messages just close the spinner.
            cancleProgressBar();
            String result = (String) msg.obj;
            if (msg.what == SUCCESS) {
                switch (msg.arg1) {
                    case Contants.official_detail: {
                        bean = new Gson().fromJson(result, DocumentDetailBean.class);
                        // A non-200 detail reply shows the server message and closes the screen.
                        // This also applies to the reloads after a sign or a new comment.
                        if(bean.getCode() == 200) {
                            title.setText(bean.getData().getOfficial().getFileTitle());
                            selectpeople1.setText(bean.getData().getOfficial().getReceiveUserId());
                            selectpeople2.setText(bean.getData().getOfficial().getSignUsers());
                            content.setText(Html.fromHtml(bean.getData().getOfficial().getDetail()));
                            // isSign equal to 1 shows the signed label. Any other value shows the
                            // unsigned label that onClick checks before starting the sign flow.
                            if (bean.getData().getIsSign() == 1) {
                                singin.setText("已签收");
                            } else {
                                singin.setText("签收");
                            }

                            idearsList.clear();
                            idearsList.addAll(bean.getData().getIdeas());
                            adapter.notifyDataSetChanged();

                            filesList.clear();
                            // affix is a comma-separated list of file names, so "a.pdf,b.jpg"
                            // gives two grid cells. An empty affix leaves the grid empty.
                            if (!bean.getData().getOfficial().getAffix().equals("")) {
                                String filesArray[] = bean.getData().getOfficial().getAffix().split(",");
                                for (String files : filesArray) {
                                    filesList.add(files);
                                }
                            }
                            fileAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.disPlayShort(DocumentDetailActivity.this,bean.getMessage());
                            finish();
                        }

                    }
                    break;
                    case Contants.addIdea:
                        try {
                            JSONObject object = new JSONObject(result);
                            // This reply is read with the keys "returnCode" and "msg", while the
                            // other JSON replies use "code" and "message". On success the detail
                            // is reloaded to show the new opinion, and the input is cleared.
                            if (object.getString("returnCode").equals("200")) {
                                official_detail();
                                myidears.setText("");
                            } else {
                                ToastUtils.disPlayShort(DocumentDetailActivity.this, object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.receiveAll: {
                        CircularizeTypeListBean mBean = new Gson().fromJson(result, CircularizeTypeListBean.class);
                        if (mBean.getCode() == 200) {
                            PutfilesList1.clear();
                            PutfilesList1.addAll(mBean.getData().getList());
                            // The dialog labels are rebuilt with the fixed entry first, followed
                            // by one folder name per bean, which keeps the position-to-index
                            // offset of one.
                            PutfilesList2.clear();
                            PutfilesList2.add("不归档查看");
                            for (CircularizeTypeListBean.DataBean.ListBean list : PutfilesList1) {
                                PutfilesList2.add(list.getFolderName());
                            }
                            mylistDialog.showListDialog("选择归档文件", PutfilesList2);
                        } else {
                            ToastUtils.disPlayShort(DocumentDetailActivity.this, mBean.getMessage());
                        }
                    }
                    break;
                    case Contants.sign:
                        try {
                            JSONObject object = new JSONObject(result);
                            // On success the detail is reloaded, so the sign label switches to the
                            // signed text.
                            if (object.getString("code").equals("200")) {
                                official_detail();
                            } else {
                                ToastUtils.disPlayShort(DocumentDetailActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Contants.deleteCircularize:
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getString("code").equals("200")) {
                                // On a successful delete the screen closes, and any list that
                                // opened it refreshes itself.
                                finish();
                            } else {
                                ToastUtils.disPlayShort(DocumentDetailActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case Contants.onlinePreview:
                        OnlinePreviewBean onLinebean = new Gson().fromJson(result, OnlinePreviewBean.class);
                        // A preview reply with code 200 opens ReadOnLineActivity with the returned
                        // URL. Otherwise the server message is shown.
                        if (onLinebean.getCode() == 200) {
                            startActivity(new Intent(DocumentDetailActivity.this, ReadOnLineActivity.class).putExtra("Url", onLinebean.getData().getStrUrl()));
                        } else {
                            ToastUtils.disPlayShort(DocumentDetailActivity.this, onLinebean.getMessage());
                        }
                        break;
                    case Contants.forward:
                        try {
                            JSONObject object = new JSONObject(result);
                            // The server message is shown as a toast whether or not the forward
                            // succeeded.
                            if (object.getString("code").equals("200")) {
                                ToastUtils.disPlayShort(DocumentDetailActivity.this, object.getString("message"));
                            } else {
                                ToastUtils.disPlayShort(DocumentDetailActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

}
