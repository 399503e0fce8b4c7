/*
 * Shows one stored email in an editable form and lets the user forward, send, save as draft,
 * restore or delete it. The launching intent picks a mode in type, and the mode decides the button
 * label, which detail endpoint loads the email and which endpoint deletes it. Every server call
 * goes through postString or postFileVolley with mHandler and a Contants tag, and handleMessage
 * branches on that tag in msg.arg1 on the main thread. Attachments flow through the shared fields
 * Filelist, PathsMap, FileName and pathStr: they are uploaded one at a time, and pathStr is
 * rebuilt only after the last upload succeeds.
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
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.Document.Bean.OnlinePreviewBean;
import com.example.oaoffice.work.Email.Adapter.AddEmaiFileAdapter;
import com.example.oaoffice.work.Email.Bean.EmailDetailBean;
import com.example.oaoffice.work.Email.Bean.EmailsBean;
import com.example.oaoffice.work.Email.Bean.RecipientBean;
import com.example.oaoffice.work.Email.Bean.loadFileBean;
import com.example.oaoffice.work.activity.ReadOnLineActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Recipients picked for the main address field (request 100); rebuilt on each successful pick,
     * never read when sending.
     */
    private List<RecipientBean> selectlist1 = new ArrayList<>();
    /**
     * Recipients picked for the copy field (request 101); replaced on each successful pick.
     */
    private List<RecipientBean> selectlist2 = new ArrayList<>();
    /**
     * Local file paths still waiting to be uploaded; the head is always the file in flight, and it
     * is removed only after its upload succeeds.
     */
    private List<String> Filelist = new ArrayList<>();
    /**
     * Names shown in the attachment grid; the adapter holds this same list, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<String> FileName = new ArrayList<>();
    /**
     * Maps each attachment key (a local path, or a server name for attachments loaded with the
     * email) to the server file name; its values become pathStr.
     */
    private Map<String, String> PathsMap = new HashMap<>();
    private TextView selectpeople1, restore, selectpeople2, mymail, submit;
    /**
     * path is the file currently uploading; pathStr is the comma-joined server file names sent as
     * the adjunct parameter.
     */
    private String path = "", pathStr = "";
    private EditText title, content;
    private AddEmaiFileAdapter adapter;
    /**
     * Mode from the intent, "1" to "4"; it defaults to "1" when no type extra is given.
     */
    private String type = "1";
    private EmailDetailBean bean;
    private String inboxId = "";
    /**
     * Only set when the email extra is present; the trash detail request, recover and trash delete
     * read its getResult.
     */
    private EmailsBean.DataBean.ListBean email;
    /**
     * Receives every network reply; what is the success or failure flag, arg1 is the Contants tag
     * of the request, and obj is the raw JSON string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            // Hiding the progress bar first means every reply, successful or not, clears the
            // spinner shown by the request.
            cancleProgressBar();
            switch (flag) {
                case FAIL:
                    cancleProgressBar();
                    // Only send, draft/recover and delete failures are reported; a failed detail
                    // load, upload or preview just hides the spinner.
                    if (msg.arg1 == Contants.sendmail || msg.arg1 == Contants.saveDraft || msg.arg1 == Contants.removeInbox) {
                        ToastUtils.disPlayShort(EmailDetailActivity.this, "操作失败");
                    }
                    break;
                case SUCCESS:
                    String msg1 = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.saveDraft:
                        case Contants.removeInbox:
                        case Contants.sendmail:
                        // This tag goes through the same code check as the others, so a 200 reply
                        // closes the screen.
                        case 69990:
                            JSONObject object = null;
                            try {
                                object = new JSONObject(msg1);
                                String code = object.getString("code");
                                // The code is compared as a string, so a reply whose code field
                                // reads "200" counts as success, and the screen closes without a
                                // toast.
                                if (code.equals("200")) {
                                    finish();
                                } else {
                                    ToastUtils.disPlayShort(EmailDetailActivity.this, object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShort(EmailDetailActivity.this, "操作失败");
                            }
                            break;
                        // Upload chain step: record the server name for the finished path, drop it
                        // from the queue, then either upload the next path or publish the results.
                        case Contants.uploadFile:
                            loadFileBean bean1 = new Gson().fromJson(msg1, loadFileBean.class);
                            if (bean1.getCode() == 200) {
                                // Keyed by local path, so selecting the same file again overwrites
                                // its entry instead of adding a second attachment.
                                PathsMap.put(path, bean1.getData().getFileName());
                                // remove(Object) drops the first matching path; a duplicate later
                                // in the queue is uploaded again and overwrites the same key.
                                Filelist.remove(path);
                                // On a failed upload this point is never reached; the remaining
                                // paths stay in Filelist and are sent again with the next file
                                // selection.
                                if (Filelist.size() > 0) {
                                    path = Filelist.get(0);
                                    upImage(path);
                                } else {
                                    // HashMap iteration order is not selection order, but FileName
                                    // and pathStr are built in the same pass, so their positions
                                    // match each other.
                                    Iterator iter = PathsMap.entrySet().iterator();
                                    pathStr = "";
                                    FileName.clear();
                                    while (iter.hasNext()) {
                                        Map.Entry entry = (Map.Entry) iter.next();
                                        FileName.add(String.valueOf(entry.getKey()));
                                        adapter.notifyDataSetChanged();
                                        // Joins values with commas and no trailing separator; for
                                        // example, values x.doc then y.png give "x.doc,y.png".
                                        if (pathStr.equals("")) {
                                            pathStr = (String) entry.getValue();
                                        } else {
                                            pathStr = pathStr + "," + entry.getValue();
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.disPlayShort(EmailDetailActivity.this, bean1.getMessage());
                            }
                            break;
                        case Contants.inboxDetails:
                            // Stored in the field, but only this branch reads it.
                            bean = new Gson().fromJson(msg1, EmailDetailBean.class);
                            if (bean.getCode() == 200) {
                                String recipients = bean.getData().getEmail().getRecipients();
                                String copyTo = bean.getData().getEmail().getCopyTo();
                                // The text always holds one address per line (";\n") and the hint
                                // holds the ";" form; both stored shapes are normalised, e.g.
                                // "a@x;b@x" shows as "a@x;" then "b@x" on the next line.
                                if (recipients.contains(";\n")) {
                                    selectpeople1.setText(recipients);
                                    // The hint doubles as the validation toast message in onClick
                                    // when the field is empty.
                                    String replace = recipients.replaceAll(";\n", ";");
                                    selectpeople1.setHint(replace);
                                } else {
                                    selectpeople1.setHint(recipients);
                                    String replace = recipients.replaceAll(";", ";\n");
                                    selectpeople1.setText(replace);
                                }
                                if (copyTo.contains(";\n")) {
                                    selectpeople2.setText(copyTo);
                                    String replace = copyTo.replaceAll(";\n", ";");
                                    selectpeople2.setHint(replace);
                                } else {
                                    selectpeople2.setHint(copyTo);
                                    String replace = copyTo.replaceAll(";", ";\n");
                                    selectpeople2.setText(replace);
                                }
                                title.setText(bean.getData().getEmail().getTitle());
                                content.setText(bean.getData().getEmail().getContent());
                                // Loaded attachments keep their server names, which is why each
                                // one is stored as both key and value below.
                                pathStr = bean.getData().getEmail().getAdjunct();
                                if (pathStr == null || pathStr.equals("")) {
                                    // no attachments
                                } else {
                                    // Each comma-separated server name becomes a grid entry;
                                    // FileName is not cleared first, so it appends to what is
                                    // already shown.
                                    String[] split = pathStr.split(",");
                                    for (int i = 0; i < split.length; i++) {
                                        PathsMap.put(split[i], split[i]);
                                        FileName.add(split[i]);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.disPlayShort(EmailDetailActivity.this, bean.getMessage());
                            }
                            break;
                        // A successful preview reply opens the returned URL in the in-app reader;
                        // otherwise the server message is shown.
                        case Contants.onlinePreview:
                            OnlinePreviewBean onlinePreviewBean = new Gson().fromJson(msg1, OnlinePreviewBean.class);
                            if (onlinePreviewBean.getCode() == 200) {
                                startActivity(new Intent(EmailDetailActivity.this, ReadOnLineActivity.class).putExtra("Url", onlinePreviewBean.getData().getStrUrl()));
                            } else {
                                ToastUtils.disPlayShort(EmailDetailActivity.this, onlinePreviewBean.getMessage());
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tinted status bar is applied only from KitKat on, where translucent status bars
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_detail_email);
        intView();
        // Mode "1" hides the attachment picker; modes "1" and "4" get one button label, "2" and
        // "3" another, and only "3" shows the restore button.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            switch (type) {
                case "1":
                    submit.setText("转发");
                    // In mode "1" attachments can still be viewed from the grid, only adding new
                    // ones is blocked.
                    findViewById(R.id.selectFile).setVisibility(View.GONE);
                    break;
                case "2":
                    submit.setText("发送");
                    break;
                case "3":
                    submit.setText("发送");
                    restore.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    submit.setText("转发");
                    break;
            }
        }
        // The id extra is checked after this one, so when both are present inboxId ends up as the
        // id extra and the details are requested twice.
        if (getIntent().hasExtra("email")) {
            email = (EmailsBean.DataBean.ListBean) getIntent().getSerializableExtra("email");
            inboxId = "" + email.getId();
            inboxDetails(inboxId);
        }
        // The detail request must follow intView and the mode switch, because inboxDetails reads
        // this.type and the reply fills the views.
        if (getIntent().hasExtra("id")) {
            inboxId = getIntent().getStringExtra("id");
            inboxDetails(inboxId);
        }
    }

    /**
     * Binds views, fills the sender field from the first user-info record, and wires the
     * attachment grid to FileName.
     */
    private void intView() {
        NoScrollGridView grid = (NoScrollGridView) findViewById(R.id.filegrid);
        restore = (TextView) findViewById(R.id.restore);
        selectpeople1 = (TextView) findViewById(R.id.selectpeople1);
        selectpeople2 = (TextView) findViewById(R.id.selectpeople2);
        mymail = (TextView) findViewById(R.id.mymail);
        // The sender address comes from element 0 of the user-info data, the same record that
        // supplies the token for every request.
        mymail.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getEmail());
        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        selectpeople1.setOnClickListener(this);
        selectpeople2.setOnClickListener(this);
        restore.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.selectFile).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.Draftbox).setOnClickListener(this);
        // The adapter shares the FileName list, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new AddEmaiFileAdapter(this, FileName, true);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extension check is case-insensitive; bmp, jpg, jpeg, png and gif open in the
                // image viewer, and any other name is sent to the server for an online preview.
                if (FileName.get(position).toLowerCase().endsWith(".bmp") || FileName.get(position).toLowerCase().endsWith(".jpg") || FileName.get(position).toLowerCase().endsWith(".jpeg") || FileName.get(position).toLowerCase().endsWith(".png") || FileName.get(position).toLowerCase().endsWith(".gif")) {
                    startActivity(new Intent(EmailDetailActivity.this, ImageActivity.class).putExtra("picURL", FileName.get(position)));
                } else {
                    onlinePreview(FileName.get(position));
                }
            }
        });
    }

    //在线预览
    private void onlinePreview(String fileName) {
        // The spinner is cleared by the handler when the preview reply arrives.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        map.put("fileName", fileName);
        postString("http://office.example:8080/api/official/onlinePreview",
                map, mHandler, Contants.onlinePreview);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 fills the main recipients, 101 the copy recipients, and 103 queues
        // attachments; data is read only when resultCode is 100.
        switch (requestCode) {
            case 100:
                // Without a selectlist extra the old selection is kept, but the field is still
                // redrawn from it below.
                if (100 == resultCode) {
                    if (data.hasExtra("selectlist")) {
                        selectlist1.clear();
                        List<RecipientBean> list = (List<RecipientBean>) data.getSerializableExtra("selectlist");
                        selectlist1.addAll(list);
                    }
                }
                // Any other result code leaves the field untouched.
                if (100 != resultCode) {
                    break;
                }
                String hint = "";
                // Joins addresses with ";", e.g. a@x and b@x give the hint "a@x;b@x" and the text
                // "a@x;" plus "b@x" on a new line.
                for (int i = 0; i < selectlist1.size(); i++) {
                    if (i == 0) {
                        hint = selectlist1.get(i).getEmail();
                    } else {
                        hint = hint + ";" + selectlist1.get(i).getEmail();
                    }
                }
                selectpeople1.setHint(hint);
                // The text, not the hint, is what sendmail and saveDraft post as recipients, so
                // the server receives the newline-separated form.
                String replace = hint.replaceAll(";", ";\n");
                selectpeople1.setText(replace);
                break;
            case 101:
                // Unlike request 100, the selectlist extra is read without a presence check.
                if (100 == resultCode) {
                    selectlist2.clear();
                    List<RecipientBean> list = (List<RecipientBean>) data.getSerializableExtra("selectlist");
                    selectlist2.addAll(list);
                }
                if (100 != resultCode) {
                    break;
                }
                String hint2 = "";
                for (int i = 0; i < selectlist2.size(); i++) {
                    if (i == 0) {
                        hint2 = selectlist2.get(i).getEmail();
                    } else {
                        hint2 = hint2 + ";" + selectlist2.get(i).getEmail();
                    }
                }
                selectpeople2.setHint(hint2);
                String replace2 = hint2.replaceAll(";", ";\n");
                selectpeople2.setText(replace2);
                break;
            // New paths are appended to any still pending, and the upload chain restarts from the
            // head of the queue.
            case 103:
                if (100 == resultCode) {
                    if (data.hasExtra("Filelist")) {
                        selectlist1.clear();
                        LogUtil.logWrite("Filelist", data.getSerializableExtra("Filelist").toString());
                        List<String> list = (List<String>) data.getSerializableExtra("Filelist");
                        // The grid does not change here; FileName is rebuilt only after the whole
                        // queue uploads successfully.
                        Filelist.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    // Only one upload starts; later ones are started one by one from the handler
                    // as each succeeds.
                    if (Filelist.size() > 0) {
                        path = Filelist.get(0);
                        upImage(path);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Draft and send check the same two fields: an empty recipient or title shows that field's
        // hint as a toast and returns before any request.
        switch (v.getId()) {
            case R.id.Draftbox:
                // The check reads the text, which stays empty until recipients are picked or
                // loaded, and then the hint is the layout default.
                if (selectpeople1.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, selectpeople1.getHint().toString());
                    return;
                }
                if (title.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, title.getHint().toString());
                    return;
                }
                saveDraft();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.selectFile:
                // Checks read, then write, then read again; each missing permission is requested
                // with code 1, and the picker opens only on a tap when both are granted.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest
                            .permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest
                                .permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest
                                    .permission.READ_EXTERNAL_STORAGE}, 1);
                        } else {
                            // The picker returns its paths under the Filelist extra, handled as
                            // request 103.
                            startActivityForResult(new Intent(EmailDetailActivity.this, EmailFileActity.class), 103);
                        }
                    }
                }
                break;
            case R.id.selectpeople1:
                startActivityForResult(new Intent(EmailDetailActivity.this, SelectRecipientActivity.class), 100);
                break;

            case R.id.selectpeople2:
                startActivityForResult(new Intent(EmailDetailActivity.this, SelectRecipientActivity.class), 101);
                break;
            // Sending uses the same validation as saving a draft.
            case R.id.submit:
                if (selectpeople1.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, selectpeople1.getHint().toString());
                    return;
                }
                if (title.getText().toString().equals("")) {
                    ToastUtils.disPlayShort(this, title.getHint().toString());
                    return;
                }
                sendmail();
                break;
            case R.id.restore:
                // The handler clears the spinner when the reply arrives, whatever the outcome.
                showProgressBar("");
                recover();
                break;
            // removebox shows no spinner of its own, so it is shown here.
            case R.id.delete:
                showProgressBar("");
                removebox();
                break;
        }
    }

    /**
     * The local type shadows the field; this.type is the intent mode and type is the endpoint
     * selector derived from it.
     */
    private void inboxDetails(String number) {
        showProgressBar("");
        int type = 0;
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        // Mode "1" maps to 0, "2" to 1, "4" to 2 and "3" to 3; any other mode gives -1, and no
        // request is sent while the spinner stays shown.
        switch (this.type) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 3;
                break;
            case "4":
                type = 2;
                break;
            default:
                type = -1;
                break;
        }
        // Selector 0 posts inboxId to the inbox endpoint, 1 and 2 post id to the shared details
        // endpoint, and 3 posts id plus type to the trash endpoint.
        switch (type) {
            case 0:
                map.put("inboxId", number);
                postString("http://office.example:8080/api/email/inboxDetails",
                        map, mHandler, Contants.inboxDetails);
                break;
            case 1:
            case 2:
                map.put("id", number);
                postString("http://office.example:8080/api/email/details",
                        map, mHandler, Contants.inboxDetails);
                break;
            case 3:
                map.put("id", number);
                // A null result is sent as the literal text "null"; otherwise its string form is
                // sent.
                map.put("type", email.getResult() == null ? "null" : "" + email.getResult());
                postString("http://office.example:8080/api/email/trashboxDetails",
                        map, mHandler, Contants.inboxDetails);
                break;
        }
    }

    //点击发送
    private void sendmail() {
        // The adjunct value is pathStr, so attachments added since the last finished upload chain
        // are not included until their uploads succeed.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        map.put("recipients", selectpeople1.getText().toString());
        map.put("copyTo", selectpeople2.getText().toString());
        map.put("title", title.getText().toString());
        map.put("content", content.getText().toString());
        // Holds either the loaded attachment string or the joined names from the last completed
        // upload chain.
        map.put("adjunct", pathStr);
        map.put("addresser", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getEmail());
        postString("http://office.example:8080/api/email/sendmail",
                map, mHandler, Contants.sendmail);
    }

    //存草稿
    private void saveDraft() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        map.put("recipients", selectpeople1.getText().toString());
        map.put("copyTo", selectpeople2.getText().toString());
        map.put("title", title.getText().toString());
        map.put("content", content.getText().toString());
        map.put("adjunct", pathStr);
        map.put("addresser", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getEmail());
        postString("http://office.example:8080/api/email/saveDraft",
                map, mHandler, Contants.saveDraft);

    }

    /**
     * Uploads one local file as the multipart part "file" with type "11"; the reply is handled
     * under the uploadFile tag, which drives the rest of the queue.
     */
    private void upImage(String path) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        // The same fixed type value is sent for every email attachment.
        map.put("type", "11");
        postFileVolley("http://office.example:8080/api/file/uploadFile",
                mHandler, "file", new File(path), map, Contants.uploadFile);
    }

    /**
     * The reply is tagged saveDraft, so a successful restore closes the screen through the same
     * code check as a draft or send.
     */
    private void recover() {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        map.put("id", inboxId);
        // String concatenation turns a null result into "null" here as well.
        map.put("type", email.getResult() + "");
        postString("http://office.example:8080/api/email/recover",
                map, mHandler, Contants.saveDraft);
    }

    /**
     * Deletes the current email; the endpoint depends on the mode, and all replies go through the
     * removeInbox tag, so success closes the screen.
     */
    private void removebox() {
        int type = 0;
        Map<String, String> map = new HashMap<>();
        map.put("ids", inboxId);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0)
                .getToken());
        // This mapping differs from inboxDetails: mode "3" maps to 2 (trash delete) and mode "4"
        // to 3, and modes "2" and "4" both post to the same remove endpoint.
        switch (this.type) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                postString("http://office.example:8080/api/email/removeInbox",
                        map, mHandler, Contants.removeInbox);
                break;
            case 1:
                postString("http://office.example:8080/api/email/remove",
                        map, mHandler, Contants.removeInbox);
                break;
            case 2:
                // A non-null result sends the email id as an inbox id, otherwise as a sent id; the
                // unused parameter is the literal "null", alongside the ids value from inboxId.
                if (email.getResult() != null) {
                    map.put("sendIds", "null");
                    map.put("inboxIds", "" + email.getId());
                } else {
                    map.put("sendIds", "" + email.getId());
                    map.put("inboxIds", "null");
                }
                postString("http://office.example:8080/api/email/delete",
                        map, mHandler, Contants.removeInbox);
                break;
            case 3:
                postString("http://office.example:8080/api/email/remove",
                        map, mHandler, Contants.removeInbox);
                break;
        }

    }

}
