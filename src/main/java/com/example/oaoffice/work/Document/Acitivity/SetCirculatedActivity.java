/*
 * Lists circulation categories from the server one page at a time, filtered by the search box, and
 * lets the user open, add, edit and delete them through dialogs. Every request posts form
 * parameters with the user's token, and all replies reach one Handler that dispatches on msg.arg1.
 * A successful add, edit or delete calls Refresh, which goes back to page 1, empties the list and
 * reloads it. The state these paths share is the items list behind the adapter, the page counter
 * ye, and the manager view's hint, which serves as the flag for delete mode.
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
import com.example.oaoffice.utils.netUtils.LatestReplies;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;
import com.example.oaoffice.work.Document.Adapter.SetCirculatedAdapter;
import com.example.oaoffice.work.Document.Bean.circularizeTypeListByConditionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCirculatedActivity extends BaseActivity implements View.OnClickListener{
    private TextView manager;

    private EditText edt_search;
    private BaseSwipeRefreshLayout bs_refresh;
    private SetCirculatedAdapter adapter;
    /**
     * Backing list for the adapter: the handler appends each page to it, Refresh clears it, and
     * click callbacks index into it by row position.
     */
    private List<circularizeTypeListByConditionBean.DataBean.ListBean> items=new ArrayList<>();
   /**
    * Page number sent as "Ye"; it starts at 1, goes up on load-more, and goes back down when a
    * page comes back empty or fails.
    */
   private int ye=1;
    /**
     * Only the list request is routed through replies.to(handler), and Refresh calls
     * replies.next() before each new query.
     */
    private final LatestReplies replies = new LatestReplies();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar tinting is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_set_receive);
        intView();
        // The progress bar opened here is closed by the handler when the first page arrives.
        showProgressBar("");
        circularizeTypeListByCondition();
    }

    private void intView() {
        manager= (TextView) findViewById(R.id.manager);
        // The hint text serves as the mode flag; onClick and the handler both compare it with
        // these two strings.
        manager.setHint("管理");
        edt_search= (EditText) findViewById(R.id.edt_search);
        bs_refresh= (BaseSwipeRefreshLayout) findViewById(R.id.bs_refresh);
        bs_refresh.setOnRefreshListener(refreshlistener);
        bs_refresh.setOnLoadListener(loadlistener);
        ListView lsv= (ListView) findViewById(R.id.lsv);
        lsv.setEmptyView(findViewById(R.id.no_data));
        manager.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        // The adapter holds the same items instance, so every change to items must be followed by
        // notifyDataSetChanged.
        adapter=new SetCirculatedAdapter(this,items);
        lsv.setAdapter(adapter);
        adapter.setListen(listen);
        // The watcher is attached after the adapter exists, because its callback calls Refresh,
        // which notifies the adapter.
        edt_search.addTextChangedListener(textwatcher);
        lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with type "2" and the tapped category's id as a string.
                startActivity(new Intent(SetCirculatedActivity.this,FileDetailActivity.class)
                        .putExtra("type","2")
                        .putExtra("id",items.get(position).getId()+""));
            }
        });
    }
    /**
     * Reads the search text and page number at call time, so callers must set ye before calling.
     */
    private void circularizeTypeListByCondition() {
        Map<String,String> params=new HashMap<>();
        params.put("folderName",edt_search.getText().toString());
        params.put("Ye",ye+"");
        // The token comes from the first entry of the stored user info.
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The request code in the last argument comes back as msg.arg1 and selects the branch in
        // the handler.
        postString("http://office.example:8080/api/official/circularizeTypeListByCondition",params,replies.to(handler),Contants.circularizeTypeListByCondition);
    }

    private void addCircularizeType(String folderName, String intro) {
        showProgressBar("");
        Map<String,String> params=new HashMap<>();
        params.put("folderName",folderName);
        params.put("intro",intro);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://office.example:8080/api/official/addCircularizeType",params,handler,Contants.addCircularizeType);
    }
    private void updateCircularizeType(String folderName, String intro, String id) {
        showProgressBar("");
        Map<String,String> params=new HashMap<>();
        params.put("folderName",folderName);
        params.put("intro",intro);
        params.put("Id",id);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://office.example:8080/api/official/updateCircularizeType",params,handler,Contants.updateCircularizeType);
    }
    /**
     * Called here with a single id, turned into a string.
     */
    private void deleteCircularizeType(String ids) {
        showProgressBar("");
        Map<String,String> params=new HashMap<>();
        params.put("ids",ids);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://office.example:8080/api/official/deleteCircularizeType",params,handler,Contants.deleteCircularizeType);
    }
    /**
     * Resets the page to 1 and clears the rows before requesting, so the old list disappears at
     * once and page 1 is not appended to stale data. Callers show the progress bar themselves,
     * except the text watcher.
     */
    private void Refresh() {
        ye=1;
        replies.next();
        items.clear();
        adapter.notifyDataSetChanged();
        circularizeTypeListByCondition();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_back:
                finish();
                break;
            case R.id.manager:
                // Each press inverts every item's show flag and swaps the hint between the two
                // mode strings.
                if (manager.getHint().toString().equals("管理"))
                {
                    manager.setHint("删除");
                    for (int i=0;i<items.size();i++)items.get(i).setShow(!items.get(i).isShow());
                }
                else
                {
                    manager.setHint("管理");
                    for (int i=0;i<items.size();i++)items.get(i).setShow(!items.get(i).isShow());
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_add:
                // A new dialog is built for each press; the two entered strings go to
                // addCircularizeType as name and intro.
                AddFilesDialog dialog_add=new AddFilesDialog(this);
                dialog_add.showMyInputDialog("添加传阅分类", new AddFilesDialog.CLockListener() {
                    @Override
                    public void OnCLockListener(String s, String s1) {
                        addCircularizeType(s,s1);
                    }
                });
                dialog_add.show();
                break;
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The spinner and progress bar are cleared for every reply, including failed ones;
            // only SUCCESS messages are parsed further.
            bs_refresh.setRefreshing(false);
            cancleProgressBar();
            String result= (String) msg.obj;
            if (msg.what==SUCCESS)
            {
                switch (msg.arg1)
                {
                    case Contants.circularizeTypeListByCondition:
                        circularizeTypeListByConditionBean bean=new Gson().fromJson(result,circularizeTypeListByConditionBean.class);
                        if (bean.getCode()==200)
                        {
                            items.addAll(bean.getData().getList());
                            // An empty page undoes the load-more step: if page 3 comes back empty,
                            // ye returns to 2, so the next load asks for page 3 again.
                            if (bean.getData().getList().size()==0)ye--;
                            // In delete mode, newly appended rows are shown with their flag
                            // already set, to match the rows loaded earlier.
                            if (manager.getHint().toString().equals("删除"))for (int i=0;i<items.size();i++)items.get(i).setShow(true);
                            adapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // On an error code, the page steps back so a retry asks for the same
                            // page, but never below 1.
                            if (ye>1)ye--;
                            ToastUtils.disPlayShort(SetCirculatedActivity.this,bean.getMessage());
                        }
                        break;
                    // Add and delete share this branch: success is the "code" field equal to the
                    // string "200", and it reloads from page 1; otherwise the "message" field is
                    // shown.
                    case Contants.addCircularizeType:
                    case Contants.deleteCircularizeType:
                        try {
                            JSONObject jsonObject1=new JSONObject(result);
                            if (jsonObject1.getString("code").equals("200"))
                            {
                               showProgressBar("");
                               Refresh();
                            }
                            else ToastUtils.disPlayShort(SetCirculatedActivity.this,jsonObject1.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The update reply is checked under different keys, "returnCode" and "msg",
                    // but success still reloads from page 1.
                    case Contants.updateCircularizeType:
                        try {
                            JSONObject jsonObject1=new JSONObject(result);
                            if (jsonObject1.getString("returnCode").equals("200"))
                            {
                                showProgressBar("");
                                Refresh();
                            }
                            else ToastUtils.disPlayShort(SetCirculatedActivity.this,jsonObject1.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };
    SwipeRefreshLayout.OnRefreshListener refreshlistener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showProgressBar("");
            Refresh();
        }
    };
    BaseSwipeRefreshLayout.OnLoadListener loadlistener=new BaseSwipeRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            showProgressBar("");
            // The page is incremented before the request, because the request reads ye when it
            // builds its parameters.
            ye++;
            circularizeTypeListByCondition();
        }
    };
    TextWatcher textwatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit of the search text restarts the list from page 1 with the new filter,
            // without showing the progress bar.
            Refresh();
        }
    };
    SetCirculatedAdapter.ClickListen listen=new SetCirculatedAdapter.ClickListen() {
        @Override
        public void OnClickListen(final int positon, int action) {
            // Action 1 edits the row and action 2 deletes it after confirmation.
            switch (action)
            {
                case 1:
                    AddFilesDialog dialog=new AddFilesDialog(SetCirculatedActivity.this);
                    // The edit dialog is pre-filled with the row's current name and intro.
                    dialog.setContent(items.get(positon).getFolderName(),items.get(positon).getIntro());
                    dialog.showMyInputDialog("编辑", new AddFilesDialog.CLockListener() {
                        @Override
                        public void OnCLockListener(String s, String s1) {
                            // The final position is captured, and the item is read from items only
                            // when the user confirms.
                            updateCircularizeType(s,s1,items.get(positon).getId()+"");
                        }
                    });
                    dialog.show();
                    break;
                case 2:
                    TiShiDialog.show(SetCirculatedActivity.this, "确认删除?", new TiShiDialog.OnConfirmListener() {
                        @Override
                        public void onCancleClick() {

                        }

                        @Override
                        public void onConfirmClick() {
                            // The delete request is sent only from the confirm button; cancel does
                            // nothing.
                            deleteCircularizeType(items.get(positon).getId()+"");
                        }
                    });
                    break;
            }
        }
    };
}
