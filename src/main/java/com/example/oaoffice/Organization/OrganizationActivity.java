/*
 * Shows one level of an organization tree as a list and lets the user pick people from it, either
 * one person or several. Tapping a node that has children opens another instance of this activity
 * for that level with request code 100. The title, the mode and the current selection map are
 * passed down with it. Tapping a leaf in single-select mode returns that person at once; in
 * multi-select mode it adds or removes the person in SelectPersons, keyed by user id. Results
 * travel back up the stack of pages. Code 100 (back) hands the edited map to the parent, which
 * re-marks its rows. Codes 101 (Submit) and 102 (single pick) are forwarded by every parent, so
 * the whole stack closes.
 */
package com.example.oaoffice.Organization;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可多选或单选的组织机构页面
 */

public class OrganizationActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * then refreshed with notifyDataSetChanged.
     */
    private List<NodesBean> list = new ArrayList<>();
    private OrganizationAdapter adapter;

    private View bottom;
    private TextView tv_title, contacts_size;
    /**
     * Selected people keyed by user id, shared across all levels by passing it down in intents and
     * back up in results; its size is the count shown in contacts_size.
     */
    private Map<String, Person> SelectPersons = new HashMap<>();

    /**
     * "OnlyOne" selects a single person; any other value, including this empty default, takes the
     * multi-select branch in onItemClick.
     */
    private String Type = "";//单选，多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_organization);
        // Must run before getIntentData, which uses bottom, tv_title, contacts_size and adapter.
        intView();
        getIntentData();

    }

    private void getIntentData() {
        if (getIntent().hasExtra("Type")) {
            Type = getIntent().getStringExtra("Type");
            // A leaf tap ends the page in single-select mode, so the bottom area is hidden; with
            // no Type extra the layout's own visibility stays.
            if (Type.equals("OnlyOne")) {
                bottom.setVisibility(View.GONE);
            } else {
                bottom.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().hasExtra("Title")) {
            tv_title.setText(getIntent().getStringExtra("Title"));
        }
        if (getIntent().hasExtra("SelectPersons")) {
            // Replaces the empty default so edits made on other levels stay visible here.
            SelectPersons = (Map<String, Person>) getIntent().getSerializableExtra("SelectPersons");
        }
        if (getIntent().hasExtra("NodesBean")) {
            List<NodesBean> l = (List<NodesBean>) getIntent().getSerializableExtra("NodesBean");
            list.clear();
            for (int i = 0; i < l.size(); i++) {
                // Marks rows whose user id is already in the map; rows with a null user id are
                // always unselected. Example: the map holds key "7", so the row with userId "7"
                // starts selected.
                if (l.get(i).getUserId() != null && SelectPersons.get(l.get(i).getUserId()) != null) {
                    l.get(i).setSelect(true);
                } else {
                    l.get(i).setSelect(false);
                }
                list.add(l.get(i));
            }
            // Shows the total number of selected people across all levels, not only on this page.
            contacts_size.setText(SelectPersons.size() + "");
            adapter.notifyDataSetChanged();
        }
    }

    private void intView() {
        bottom = findViewById(R.id.bottom);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.Submit).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        contacts_size = (TextView) findViewById(R.id.contacts_size);
        listView = (ListView) findViewById(R.id.listView);
        View ll_nodata = findViewById(R.id.ll_nodata);
        listView.setEmptyView(ll_nodata);

        adapter = new OrganizationAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(OnItemClickListener);
    }

    AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only a null children list counts as a person; a non-null but empty list still opens
            // a child page.
            if (list.get(position).getNodes() == null) {//没有下一层节点，选人
                if (Type.equals("OnlyOne")) {//单选
                    Intent i = new Intent();
                    NodesBean b = list.get(position);
                    // The person's second field is the current page title, which is the name of
                    // the parent node passed down as "Title".
                    i.putExtra("persons", new Person(b.getText(), tv_title.getText().toString(), b.getImg(), b.getUserId(), "", true));
                    // 102 means "single person chosen"; every ancestor page forwards it in
                    // onActivityResult.
                    setResult(102, i);
                    OrganizationActivity.this.finish();
                } else {
					/*
                     * 如果是选中状态，点击时取消选中.
					 * 否则设置为选中状态.
					 */
                    if (list.get(position).isSelect()) {
                        // The map entry is removed or added first and then the row flag is
                        // flipped, so the flag and the map stay in step.
                        SelectPersons.remove(list.get(position).getUserId());
                    } else {
                        NodesBean b = list.get(position);
                        Person p = new Person(b.getText(), tv_title.getText().toString(), b.getImg(), b.getUserId(), "", true);
                        SelectPersons.put(list.get(position).getUserId(), p);
                    }
                    list.get(position).setSelect(!list.get(position).isSelect());//反选
                    adapter.notifyDataSetChanged();
                    //设置多选后显示多选人数
                    contacts_size.setText(SelectPersons.size() + "");
                }

            } else {//有下一层节点，跳到下一层
                // The child gets the node name as its title, the same mode, the whole current map
                // and the node's children; request code 100 is the only one onActivityResult
                // handles.
                Intent intent = new Intent(OrganizationActivity.this, OrganizationActivity.class)
                        .putExtra("Title", list.get(position).getText())
                        .putExtra("Type", Type)
                        .putExtra("SelectPersons", (Serializable) SelectPersons)
                        .putExtra("NodesBean", (Serializable) list.get(position).getNodes());
                startActivityForResult(intent, 100);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // 100 means the child was left with back; take its possibly edited map and re-mark
            // every row here against it, because the map may have changed.
            if (resultCode == 100) {
                if (data.hasExtra("SelectPersons")) {
                    SelectPersons = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() != null && SelectPersons.get(list.get(i).getUserId()) != null) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }

                contacts_size.setText(SelectPersons.size() + "");
                adapter.notifyDataSetChanged();
            } else if (resultCode == 101) {
                if (data.hasExtra("SelectPersons")) {
                    SelectPersons = (Map<String, Person>) data.getSerializableExtra("SelectPersons");

                    Intent i = new Intent();
                    i.putExtra("SelectPersons", (Serializable) SelectPersons);
                    setResult(101, i);
                    OrganizationActivity.this.finish();
                }
            } else if (resultCode == 102) {
                // Forwards a single pick from a deeper page unchanged, closing this level as well.
                if (data.hasExtra("persons")) {
                    Person p = (Person) data.getSerializableExtra("persons");

                    Intent i = new Intent();
                    i.putExtra("persons", p);
                    setResult(102, i);
                    OrganizationActivity.this.finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button and the hardware back key both return 100 with the map so
            // the parent keeps the edits; Submit returns 101 instead.
            case R.id.iv_back:
                Intent i = new Intent();
                i.putExtra("SelectPersons", (Serializable) SelectPersons);
                setResult(100, i);
                OrganizationActivity.this.finish();
                break;
            case R.id.Submit:
                Intent i1 = new Intent();
                i1.putExtra("SelectPersons", (Serializable) SelectPersons);
                setResult(101, i1);
                OrganizationActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here rather than by the default path so the result 100 with the
        // map is set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("SelectPersons", (Serializable) SelectPersons);
            setResult(100, i);
            OrganizationActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
