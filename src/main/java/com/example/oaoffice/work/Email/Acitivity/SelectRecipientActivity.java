/*
 * Loads contacts from the server, filtered by the search box text, groups them into sections "#"
 * and A–Z by the first pinyin letter of each name, and returns the recipients the user ticks.
 * `onCreate` sends the first request, `mHandler` parses the reply, and `sortName` rebuilds `lists`
 * and the letter-to-section map `position`. Each edit to the search box clears the list and sends
 * a new request. `selectlist` survives these reloads and is matched by user id, so earlier picks
 * are re-marked. Dragging on the side bar maps the touch height to a letter and scrolls to that
 * section, and submit returns `selectlist` under "selectlist" with code 100.
 */
package com.example.oaoffice.work.Email.Acitivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.SimpleSideBar;
import com.example.oaoffice.work.Email.Adapter.SelectRecipientAdapter;
import com.example.oaoffice.work.Email.Bean.Recipient;
import com.example.oaoffice.work.Email.Bean.RecipientBean;
import com.example.oaoffice.work.Email.Bean.RecipientListBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRecipientActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sets both the letters on the side bar and the order of sections in the list; it has 27
     * entries.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private SimpleSideBar layoutIndex;
    private TextView tv_show;
    private ListView listView;
    private TextView contacts_size;
    private EditText edt_search;
    private LinearLayout ll_nodata;
    /**
     * One entry per letter section, shared with the adapter.
     */
    List<RecipientListBean> lists = new ArrayList<>();
    /**
     * Selected recipients across all searches; identity is by user id, since each reload creates
     * new beans.
     */
    List<RecipientBean> selectlist = new ArrayList<>();
    private SelectRecipientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager brTintManager = new SystemBarTintManager(this);
            brTintManager.setStatusBarTintEnabled(true);
            brTintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        setContentView(R.layout.selectrecipient);
        initViews();
        // The progress bar stays until the handler receives SUCCESS or FAIL.
        showProgressBar("");
        user1allEmail1();
    }

    private void initViews() {
        contacts_size = (TextView) findViewById(R.id.contacts_size);
        edt_search = (EditText) findViewById(R.id.edt_search);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        listView = (ListView) findViewById(R.id.listView);
        // The no-data view shows whenever `lists` is empty, including the moment a new search
        // clears it.
        listView.setEmptyView(ll_nodata);
        listView.setOnTouchListener(touchlistener);

        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        MyOnClickListener listener = new MyOnClickListener();
        layoutIndex.setOnTouchListener(listener);
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);

        findViewById(R.id.ll_parent).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        edt_search.addTextChangedListener(textWatcher);

        adapter = new SelectRecipientAdapter(this, lists);
        listView.setAdapter(adapter);
        adapter.setListener(new SelectRecipientAdapter.ItemClickListener() {
            @Override
            public void OnItemClickListener(int position, int childposition) {
                // Flips the flag on the tapped bean, then brings `selectlist` in line with it.
                lists.get(position).getBean().get(childposition).setSelect(!lists.get(position).getBean().get(childposition).isSelect());
                adapter.notifyDataSetChanged();
                if (lists.get(position).getBean().get(childposition).isSelect()) {
                    selectlist.add(lists.get(position).getBean().get(childposition));
                } else {
                    // Walking backwards lets removal by index skip nothing, and matching by user
                    // id also drops a copy taken from an earlier search.
                    for (int i = selectlist.size() - 1; i >= 0; i--) {
                        if (selectlist.get(i).getUserId().equals(lists.get(position).getBean().get(childposition).getUserId())) {
                            selectlist.remove(i);
                        }
                    }
                }
                contacts_size.setText(selectlist.size() + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_back:
                this.finish();
                // No enter animation; the closing screen fades out.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.submit:
                Intent intent = new Intent();
                intent.putExtra("selectlist", (Serializable) selectlist);
                setResult(100,intent);
                finish();
                break;
        }
    }

    /**
     * Any touch on the list hides the keyboard; returning false lets scrolling and item taps go
     * on.
     */
    View.OnTouchListener touchlistener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            closeInput();
            return false;
        }
    };

    /**
     * 查询联系人
     */
    private void user1allEmail1() {
        Map<String, String> map = new HashMap<>();
        // The token comes from the first entry of the stored user data.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The current search text is the name filter; an empty box sends an empty name.
        map.put("name", edt_search.getText().toString());
        // The handler picks this reply out by comparing `msg.arg1` with the same constant.
        postString("http://oa-server.example:8080/api/user/allEmail", map, mHandler, Contants.user1allEmail1);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.user1allEmail1:
                            bean = gson.fromJson(json, Recipient.class);
                            // Only code 200 is treated as success; any other code shows the
                            // server's message.
                            if (bean.getCode() == 200) {
                                sortName(bean.getData().getList());
                            } else {
                                ToastUtils.disPlayShortCenter(SelectRecipientActivity.this, bean.getMessage());
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };
    private Recipient bean;
    /**
     * Maps a letter to its section's index in `lists`, which the side bar uses as the row to
     * scroll to.
     */
    private HashMap<String, Integer> position = new HashMap<>();

    /**
     * Buckets each recipient under the first character of its pinyin head string, then copies the
     * buckets into `lists` in `indexStr` order.
     */
    private void sortName(List<RecipientBean> list) {
        //用来自动排序的Map集合 key是headerView， value是存放该headerView下的所有item内容
        Map<String, List<RecipientBean>> map = new HashMap<>();
        map.put("#", new ArrayList<RecipientBean>());
        for (RecipientBean item : list) {
            //获取每个item的拼音的第一个字母，即英文分组
            String headerId = StringHelper.getPinYinHeadChar(item.getUserName()).substring(0, 1);
            // Marks items in the fresh reply that were chosen before, matched by user id.
            for (int i = 0; i < selectlist.size(); i++) {
                if (selectlist.get(i).getUserId().equals(item.getUserId())) {
                    item.setSelect(true);
                }
            }
            // Only an uppercase A–Z character gets its own bucket; anything else, including a
            // lowercase letter, goes under "#".
            if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(headerId)) {
                if (map.get(headerId) == null) {
                    List<RecipientBean> beans = new ArrayList<>();
                    beans.add(item);
                    map.put(headerId, beans);
                } else {
                    map.get(headerId).add(item);
                }
            } else {
                map.get("#").add(item);
            }
        }
        // Drops "#" when empty so no header appears without items.
        if (map.get("#").size() == 0) {
            map.remove("#");
        }
        int index = 0;
        position.clear();
        lists.clear();
        // Walking `indexStr` fixes the order regardless of `HashMap` order; with only "#", "B" and
        // "D" present, `position` maps them to 0, 1 and 2.
        for (int i = 0; i < indexStr.length; i++) {
            if (map.get(indexStr[i]) != null) {
                lists.add(new RecipientListBean(map.get(indexStr[i]), indexStr[i]));
                position.put(indexStr[i], index++);
                adapter.notifyDataSetChanged();
            }
        }
    }

    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            // The bar is split into 27 equal bands, e.g. a touch halfway down gives 13, the letter
            // "M".
            int index = (int) (y / v.getHeight() * indexStr.length);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tv_show.setText(indexStr[index]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Clamping keeps the index in range when the finger drags above or below the
                    // bar.
                    if (index < 0) {
                        index = 0;
                    }
                    if (index > indexStr.length - 1) {
                        index = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[index]);
                    // A letter with no section shows in the bubble but leaves the scroll position
                    // unchanged.
                    if (position.get(indexStr[index]) != null) {
                        listView.setSelection(position.get(indexStr[index]));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
            }
            // Consuming every event keeps MOVE and UP coming to the bar after DOWN.
            return true;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing at once removes stale results while the new query runs; each text change
            // sends its own request.
            lists.clear();
            adapter.notifyDataSetChanged();
            user1allEmail1();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade as the back button; the method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }
}
