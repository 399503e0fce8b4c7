/*
 * Builds a new car-approval template from a name and a list of approvers, then posts it to the
 * server. Approvers are held in selectPeople, which is kept ending with a placeholder Person whose
 * grid cell opens the contact picker. SelectPersonsMap mirrors the real picks by user id; it is
 * sent to AddContactsActivity and replaced by the map that screen returns. On save, the name and a
 * minimum of two approvers are checked, and the ids are joined with semicolons and posted. When
 * the server accepts, the handler finishes with RESULT_OK, which lets the list screen reload.
 */
package com.example.oaoffice.work.activity.carManager.VehicalApproval;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.adapter.PeopleAdapter;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增|出车审核模板
 *
 */
public class AddCarApprovalTemplateActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {


    private Context context = this;
    private TextView tv_back, tv_save;
    private EditText edt_templateName;
    private LinearLayout ll_parent;
    private NoScrollGridView grv_pic;

    /**
     * Last parsed reply for either request code. It is only read inside the handler.
     */
    private BaseEntity baseEntity;
    private PeopleAdapter peopleAdapter;

    /**
     * Approvers shown in the grid, with the placeholder as the last element. The grid's last cell
     * acts as the add button, so any change to this list must keep the placeholder at the end.
     */
    private List<Person> selectPeople = new ArrayList<>(); // 所有联系人
    /**
     * Fills the add cell. initViews sets its user id to "" so the save loop skips it.
     */
    private Person person = new Person("1005NoThisPeople", false);

    /**
     * Real approvers keyed by user id. It is passed to the contact picker so that screen opens
     * with the current picks, and it is replaced by the map the picker returns.
     */
    private Map<String, Person> SelectPersonsMap = new HashMap<>();

    /**
     * Bound to the main thread's looper because it is created during activity construction.
     * msg.arg1 tells which request a reply answers.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    result = (String) msg.obj;

                    switch (msg.arg1) {
                        // A reply tagged 113 counts as success when its returnCode is "1". Parsing
                        // errors are only printed, so the screen stays open.
                        case 113:
                            LogUtil.logWrite("zyr~~add_tempalete", result);
                            try {
                                Gson gson = new Gson();
                                baseEntity = gson.fromJson(result, BaseEntity.class);
                                if (baseEntity.getReturnCode().equals("1")) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, baseEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Add-template reply. The server's msg is shown first as a long toast, and
                        // the screen closes with RESULT_OK only when returnCode is "200". Any
                        // other code leaves the form open for another try. A body without a "msg"
                        // key throws JSONException and shows the save-failed toast instead.
                        case Contants.AddCarApprovalTemplate:
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String msgg = jsonObject.getString("msg");

                                ToastUtils.disPlayLong(AddCarApprovalTemplateActivity.this, msgg);
                                baseEntity = new Gson().fromJson(result, BaseEntity.class);
                                if (baseEntity != null && "200".equals(baseEntity.getReturnCode())) {
                                    setResult(RESULT_OK);
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "保存失败");
                            }
                            break;
                    }
                    break;
                // A failed post dismisses the progress bar and reports the save as failed; the
                // form keeps its input.
                case FAIL:
                    cancleProgressBar();
                    ToastUtils.disPlayShortCenter(context, "保存失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }

        setContentView(R.layout.activity_add_approval_template);
        initViews();
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
        edt_templateName = (EditText) findViewById(R.id.edt_templateName);
        grv_pic = (NoScrollGridView) findViewById(R.id.grv_pic);
        grv_pic.setOnScrollListener(this);


        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // The empty id marks the placeholder for the save loop. It is added before any real person
        // exists, so it starts out as the last element.
        person.setUserId("");
        selectPeople.add(person);

        peopleAdapter = new PeopleAdapter(this, selectPeople);
        grv_pic.setAdapter(peopleAdapter);
        peopleAdapter.ShowNameOrNo(true);

        // Grid taps go to itemclick, and the adapter's per-cell delete buttons go to itembtnclick.
        grv_pic.setOnItemClickListener(itemclick);

        peopleAdapter.setOnItemBtnClickListern(itembtnclick);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_parent:
                // Tapping empty layout space hides the soft keyboard.
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_save:

                // The name check compares the raw text, so a name made only of spaces passes.
                if (edt_templateName.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(context, "请输入模板名称");
                    return;
                }

                // The list size includes the placeholder, so a size below 3 means fewer than two
                // real approvers. One pick gives a size of 2 and is rejected; two picks give 3 and
                // pass.
                if (selectPeople.size() < 3) {
                    ToastUtils.disPlayShortCenter(context, "模板审批人数量至少2人");
                    return;
                }

                StringBuilder stringBuilder = new StringBuilder("");

                // The loop stops before the last element to skip the placeholder and drops any
                // empty id. Picks with ids "a" and "b" give "a;b;", keeping the trailing
                // semicolon.
                for (int i = 0; i < selectPeople.size() - 1; i++) {
                    if (!selectPeople.get(i).getUserId().equals("")) {
                        stringBuilder.append(selectPeople.get(i).getUserId() + ";");
                    }
                }

                addApprovalTemplate(edt_templateName.getText().toString(), stringBuilder.toString());
                break;
        }
    }

    /**
     * Posts the title and the semicolon-joined approver ids along with the user's token. The reply
     * returns to mHandler under Contants.AddCarApprovalTemplate.
     */
    private void addApprovalTemplate(String templateName, String stringBuilder) {
        showProgressBar("");
        final Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("title", templateName);
        map.put("approval", stringBuilder);
        postString("http://oa.example:8080/api/car/template/add", map, mHandler, Contants.AddCarApprovalTemplate);
    }

    /**
     * Picasso requests tagged "ExecutorAdapter" are paused during a fling and resumed when the
     * grid is idle or dragged.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        Picasso picasso = Picasso.with(context);
        //静止或手指拖动时加载图片，快速滑动时暂停
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ExecutorAdapter");
        } else {
            picasso.pauseTag("ExecutorAdapter");
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels pending requests under that tag when the screen is destroyed.
        Picasso.with(context).cancelTag("ExecutorAdapter");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 100 that also carries result code 100 and a SelectPersons extra
        // is used; anything else keeps the current picks.
        if (requestCode == 100 && resultCode == 100 && data.hasExtra("SelectPersons")) {

            Map<String, Person> testMap = (Map<String, Person>) data.getSerializableExtra("SelectPersons");

            // The returned map replaces the old one, and the list is rebuilt from its values in
            // the map's iteration order. The placeholder is then appended last so the add cell
            // comes back.
            selectPeople.clear();
            SelectPersonsMap = testMap;
            for (Map.Entry<String, Person> entry : SelectPersonsMap.entrySet()) {
                selectPeople.add(entry.getValue());
            }

            selectPeople.add(person);
            peopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the last cell, the placeholder, reacts to taps. It opens AddContactsActivity with the
     * current picks under request code 100, which onActivityResult expects back.
     */
    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (i == selectPeople.size() - 1) {
                Intent intent = new Intent(AddCarApprovalTemplateActivity.this, AddContactsActivity.class);
                intent.putExtra("SelectPersons", (Serializable) SelectPersonsMap);
                startActivityForResult(intent, 100);
            }
        }
    };

    /**
     * A cell's delete button removes that person from both the map, by user id, and the list,
     * keeping the two in step before redrawing. The id is read from the list before the element is
     * removed, so the two lines must stay in this order.
     */
    OnItemBtnClickListener itembtnclick = new OnItemBtnClickListener() {

        @Override
        public void onItemBtnClick(View view, int position, String str) {
            SelectPersonsMap.remove(selectPeople.get(position).getUserId());
            selectPeople.remove(selectPeople.get(position));
            peopleAdapter.notifyDataSetChanged();
        }
    };
}
