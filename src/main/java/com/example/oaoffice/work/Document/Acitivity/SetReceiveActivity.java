/*
 * Lists receive categories fetched from the server, filtered by the search box text, and lets the
 * user add, edit and delete them. Each request goes out through postString tagged with a Contants
 * code, and the shared handler dispatches the reply on msg.arg1. A successful add, edit or delete
 * triggers a fresh list fetch, which is how changes appear on screen. The items list is shared
 * with SetReceiveAdapter, so it is changed in place and then followed by notifyDataSetChanged. The
 * manager TextView's hint doubles as the mode flag: "管理" is normal mode, and "删除" is the mode
 * entered and left by flipping each item's show flag.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.BaseSwipeRefreshLayout;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.Document.Adapter.SetReceiveAdapter;
import com.example.oaoffice.work.Document.Bean.signTypeListByConditionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetReceiveActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_search;
    private BaseSwipeRefreshLayout bs_refresh;
    private SetReceiveAdapter adapter;
    private TextView manager;
    
    /**
     * Backing list handed to the adapter by reference in intView; it is cleared and refilled
     * rather than replaced, so the adapter keeps reading the same list object.
     */
    private List<signTypeListByConditionBean.DataBean.ListBean> items = new ArrayList<>();
    
    /**
     * Pull-to-refresh re-queries with whatever is currently in the search box; the handler later
     * ends both the spinner and the progress bar.
     */
    SwipeRefreshLayout.OnRefreshListener refreshlistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showProgressBar("");
            signTypeListByCondition();
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both indicators are cleared for every message, whatever its what value, so a failed
            // request does not leave a spinner running; only SUCCESS replies are parsed further.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            String data = (String) msg.obj;
            switch (msg.what) {
                case SUCCESS:
                    switch (msg.arg1) {
                        case Contants.signTypeListByCondition:
                            // A code other than 200 only shows the server message and keeps the
                            // previously shown items untouched.
                            signTypeListByConditionBean bean = new Gson().fromJson(data, signTypeListByConditionBean.class);
                            if (bean.getCode() == 200) {
                                items.clear();
                                items.addAll(bean.getData().getList());
                                // A reload rebuilds items from freshly parsed beans, so in delete
                                // mode the show flag is switched on for each new item to keep the
                                // mode visible; in normal mode the flags are left as parsed.
                                if (manager.getHint().toString().equals("删除")) {
                                    for (int i = 0; i < items.size(); i++) {
                                        items.get(i).setShow(true);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.disPlayShort(SetReceiveActivity.this, bean.getMessage());
                            }
                            break;
                        case Contants.addReceiveType:
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // The code is compared as the string "200"; on success the list is
                                // reloaded, and a JSON parse failure only prints the stack trace,
                                // with the progress bar already cancelled above.
                                if (jsonObject.getString("code").equals("200")) {
                                    signTypeListByCondition();
                                } else {
                                    ToastUtils.disPlayShort(SetReceiveActivity.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.deleteReceiveType:
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                if (jsonObject.getString("code").equals("200")) {
                                    signTypeListByCondition();
                                } else {
                                    ToastUtils.disPlayShort(SetReceiveActivity.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.updateReceiveType:
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // The update reply is read through the keys "returnCode" and
                                // "msg", whereas the add and delete replies are read through
                                // "code" and "message".
                                if (jsonObject.getString("returnCode").equals("200")) {
                                    signTypeListByCondition();
                                } else {
                                    ToastUtils.disPlayShort(SetReceiveActivity.this, jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Adapter row callbacks: type 1 edits and type 2 deletes, any other type is ignored. position
     * is captured, and items.get(position) is evaluated again only when the dialog is confirmed,
     * so it reads whatever sits at that index at that moment.
     */
    SetReceiveAdapter.ClickListen listen = new SetReceiveAdapter.ClickListen() {
        @Override
        public void OnClickListen(final int position, int type) {
            switch (type) {
                case 1:
                    //编辑
                    AddFilesDialog dialog = new AddFilesDialog(SetReceiveActivity.this);
                    // Pre-fills the dialog with the category's current name and intro so an edit
                    // starts from the existing values.
                    dialog.setContent(items.get(position).getFolderName(),items.get(position).getIntro());
                    dialog.showMyInputDialog("编辑", new AddFilesDialog.CLockListener() {
                        @Override
                        public void OnCLockListener(String name, String remark) {
                            updateReceiveType(name, remark,items.get(position).getId()+"");
                        }
                    });
                    dialog.show();
                    break;
                case 2:
                    //        删除
                    // 弹出提示框
                    TiShiDialog.show(SetReceiveActivity.this, "确认删除?", new TiShiDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            // The single id is turned into a string and sent as the "ids"
                            // parameter, so each confirmation deletes one category.
                            deleteReceiveType(items.get(position).getId()+"");
                        }
        
                        @Override
                        public void onCancleClick() {
            
                        }
                    });
                    break;
                
            }
        }
    };
    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        // Every text change empties the visible list at once and posts a new query with the full
        // current text, so each keystroke sends one request; no progress bar is shown on this
        // path.
        @Override
        public void afterTextChanged(Editable s) {
            items.clear();
            adapter.notifyDataSetChanged();
            signTypeListByCondition();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API19
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//设置状态栏颜色
        }
        setContentView(R.layout.activity_set_circulated);
        intView();
        // Initial load runs with an empty search box, so the folderName filter starts as an empty
        // string.
        showProgressBar("");
        signTypeListByCondition();
    }
    
    private void intView() {
        findViewById(R.id.tv_add).setOnClickListener(this);
        edt_search = (EditText) findViewById(R.id.edt_search);
        bs_refresh = (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        ListView lsv = (ListView) findViewById(R.id.lsv);
        lsv.setEmptyView(findViewById(R.id.no_data));
        findViewById(R.id.tv_back).setOnClickListener(this);
        manager = (TextView) findViewById(R.id.manager);
        manager.setOnClickListener(this);
        // Sets the starting mode; the handler and onClick compare the hint against these exact
        // strings, so changing the text here must be matched there.
        manager.setHint("管理");
        // The adapter receives the same items instance that the handler later clears and refills.
        adapter = new SetReceiveAdapter(this, items);
        lsv.setAdapter(adapter);
        adapter.setListen(listen);
        edt_search.addTextChangedListener(textwatcher);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a row opens FileDetailActivity with type "1" and the selected category
                // id as a string.
                startActivity(new Intent(SetReceiveActivity.this, FileDetailActivity.class).putExtra("type", "1").putExtra("id", items.get(position).getId() + ""));
            }
        });
    }
    
    /**
     * 获取所有接收分类
     */
    private void signTypeListByCondition() {
        // The filter is the search box text; the token comes from the first entry of the logged-in
        // user's data list.
        Map<String, String> map = new HashMap<>();
        map.put("folderName", edt_search.getText().toString());
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa-server.example:8080/api/official/signTypeListByCondition", map, handler, Contants.signTypeListByCondition);
    }
    
    /**
     * 添加
     */
    private void addReceiveType(String name, String remark) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("folderName", name);
        map.put("intro", remark);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa-server.example:8080/api/official/addReceiveType", map, handler, Contants.addReceiveType);
    }
    
    /**
     * 编辑
     */
    private void updateReceiveType(String name, String remark,String id) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("folderName", name);
        map.put("intro", remark);
        map.put("id", id);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa-server.example:8080/api/official/updateReceiveType", map, handler, Contants.updateReceiveType);
    }
    
    /**
     * 删除
     */
    private void deleteReceiveType(String ids) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://oa-server.example:8080/api/official/deleteReceiveType", map, handler, Contants.deleteReceiveType);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_add:
                AddFilesDialog dialog = new AddFilesDialog(this);
                dialog.showMyInputDialog("添加接收分类", new AddFilesDialog.CLockListener() {
                    @Override
                    public void OnCLockListener(String name, String remark) {
                        addReceiveType(name, remark);
                    }
                });
                dialog.show();
                
                break;
            // Toggles the hint between the two mode strings and flips each item's show flag. Both
            // branches flip identically, so from all flags false, entering delete mode turns them
            // all on and leaving turns them all off again.
            case R.id.manager:
                if (manager.getHint().toString().equals("管理")) {
                    manager.setHint("删除");
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setShow(!items.get(i).isShow());
                    }
                } else {
                    manager.setHint("管理");
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setShow(!items.get(i).isShow());
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
