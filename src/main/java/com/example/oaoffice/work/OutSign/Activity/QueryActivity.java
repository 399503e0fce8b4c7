/*
 * Shows the company address book as a letter-indexed, searchable list and returns the tapped
 * person to the calling screen. onCreate sends one request for the whole book, and mHandler turns
 * the reply into persons. sortName then uses sortIndex to build newPersons, which mixes one header
 * row per pinyin first letter with the people in pinyin order, and records in selector where each
 * header sits so the side bar can jump to it. The search box swaps the adapter between newPersons
 * and a filtered copy, and the item click toggles the person in the shared MyApp person list
 * before finishing with RESULT_OK.
 */
package com.example.oaoffice.work.OutSign.Activity;

import android.content.Context;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.adapter.ListViewAdapter;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.bean.ContactBean;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.SimpleSideBar;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 搜索查询界面
 *
 */
public class QueryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Set in the constructor to the activity itself; the handler and the text watcher use it for
     * toasts and adapters.
     */
    private Context context;
    private TextView tv_back;//返回
    private EditText edt_search;//搜索框
    private ListView listView;//展示全部
    private LinearLayout ll_parent, ll_nodata;//根布局、无数据布局
    private SimpleSideBar layoutIndex;//索引布局
    private TextView tv_show;//显示索引
    /**
     * 27 labels in side-bar order; the side-bar touch handler turns a touch height into a position
     * in this array, so order and length must match what setAlphabet draws.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G",//侧边栏的内容
            "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    /**
     * Maps a letter to the position of its header row in newPersons; letters with no people have
     * no key, so the side bar does not scroll for them.
     */
    private HashMap<String, Integer> selector; // 存放含有索引字母的位置
    private ContactBean contactBean;//通讯录返回数据
    /**
     * People in server order with empty names or positions replaced, before header rows are added.
     */
    private List<Person> persons = null;
    private ListViewAdapter adapter;//展示列表的适配器
    private FrameLayout fl_contact;//有数据所在布局
    /**
     * Header rows and people in pinyin order; it backs the list whenever the search box is empty,
     * and item click positions index into it then.
     */
    private List<Person> newPersons = new ArrayList<>();//加了索引的数据
    /**
     * Rebuilt on each non-empty search text, and read by item click only while the box is
     * non-empty, so its positions match the shown list.
     */
    private List<Person> searchPersons = null;//搜索出来的
    private int height;
    private boolean flag = false;
    /**
     * Stores this activity as the context before onCreate runs.
     */
    public QueryActivity() {
        context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_query);
        initViews();
        // An empty keyword with department "0" loads the whole book; this is the only request this
        // screen sends.
        getCompanyAddressBook("", "0");
    }

    private void initViews() {
        findViewById(R.id.queryall).setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_search = (EditText) findViewById(R.id.edt_search);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // take clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInput();
                return false;
            }
        });

        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        fl_contact = (FrameLayout) findViewById(R.id.fl_contact);
        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        layoutIndex.setOnTouchListener(new MyOnClickListener());
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);
        tv_back.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        // The watcher is added only after the list views exist, because its callback resets the
        // list adapter.
        search();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            // Result code 100 with no person selected tells SearchUseActivity to search the whole
            // company.
            case R.id.queryall:
                setResult(100);
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /**
     * 回掉数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen opened with request 100 that ends with RESULT_OK closes this screen too
        // and passes RESULT_OK back up.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    /**
     * 获取通讯录
     *
     * @param keyWord
     * @param deptId
     */
    private void getCompanyAddressBook(String keyWord, String deptId) {
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", keyWord);
        // Token, user and company all come from the first entry of the cached login data, so a
        // login must have filled it first.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("DeptID", deptId);
        // 日志中不输出 token
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("token");
        LogUtil.logWrite("dev~", logMap.toString());
        // The reply comes back to mHandler, tagged in arg1 with GET_COMPANY_ADDRESS_BOOK.
        postString("http://api.office.example/JZDUser/CompanyAddressBook", map, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    /**
     * Runs on the main thread and handles only SUCCESS messages for the address-book request; the
     * progress bar is closed only on that path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                cancleProgressBar();
                String retJson = (String) msg.obj;
                Gson gson = new Gson();

                if (msg.arg1 == Contants.GET_COMPANY_ADDRESS_BOOK) {
                    try {
                        contactBean = gson.fromJson(retJson, ContactBean.class);
                        // Return code "1" fills the list, "-3" shows the empty view, and any other
                        // code only shows the server message, leaving the views as they were.
                        if (contactBean.getReturnCode().equals("1")) {
                            ll_nodata.setVisibility(View.GONE);
                            fl_contact.setVisibility(View.VISIBLE);
                            persons = new ArrayList<>();
                            for (int i = 0; i < contactBean.getData().size(); i++) {
                                // An empty name or position becomes "(空)", so every row has
                                // visible text and a name to take a pinyin initial from.
                                Person person = new Person(contactBean.getData().get(i).getUserName().equals("") ? "(空)" : contactBean.getData().get(i).getUserName(), contactBean.getData().get(i).getPosName().equals("") ? "(空)" : contactBean.getData().get(i).getPosName(),
                                        contactBean.getData().get(i).getHeadImgPath(), contactBean.getData().get(i).getUserID(), contactBean.getData().get(i).getPhone(), false);
                                persons.add(person);
                            }
                            sortName();
                        } else if (contactBean.getReturnCode().equals("-3")) {
                            ll_nodata.setVisibility(View.VISIBLE);
                            fl_contact.setVisibility(View.GONE);
                        } else {
                            ToastUtils.disPlayShortCenter(context, contactBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ll_nodata.setVisibility(View.VISIBLE);
                        fl_contact.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * 中文排序
     */
    private void sortName() {
        sortIndex(persons);
        selector = new HashMap<>(); // 建立以此索引字母为键值的hashmap,存放索引字母出现的位置
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                // Only header rows have the isPinYin flag, so a person whose name happens to be a
                // single letter is not taken as a header.
                if (newPersons.get(j).getName().equals(indexStr[i]) && newPersons.get(j).isPinYin()) { // 索引字母在indexStr数组
                    selector.put(indexStr[i], j); // 找到则存入map中,找不到没必要存入
                }
            }
        }
        for (int i = 0; i < newPersons.size(); i++) {
            // Selection flags are set only when the shared list is non-empty and its first user ID
            // is non-empty; SearchUseActivity clears that list before opening this screen, so on
            // that path the block is skipped.
            if (MyApp.getInstance().getPersonList().size() > 0 && !MyApp.getInstance().getPersonList().get(0).getUserId().equals("")) {
                for (int j = 0; j < MyApp.getInstance().getPersonList().size(); j++) {
                    if (MyApp.getInstance().getPersonList().get(j).getUserId().equals(newPersons.get(i).getUserId())) {
                        newPersons.get(i).setIsSelect(true);
                    } else {
                        newPersons.get(i).setIsSelect(false);
                    }
                }
            }
        }
        adapter = new ListViewAdapter(QueryActivity.this, newPersons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemclick);
    }

    /**
     * 给ListView排序
     */
    public String[] sortIndex(List<Person> persons1) {
        // 按照拼音索引存储索引字符
        TreeSet<String> indexString = new TreeSet<String>();
        for (Person person : persons1) {
            // 获取拼音首字母
            String pinyin = StringHelper.getPinYinHeadChar(person
                    .getName());
            String index = pinyin.substring(0, 1);
            // TreeSet 自动去重并排序
            indexString.add(index);
        }
        // 真实索引表
        String[] indexs = new String[persons1.size() + indexString.size()];
        int position = 0;
        for (String index : indexString) {
            indexs[position] = index;
            // The letter is used as both the name and the pinyin name of the header row, with the
            // header flag set.
            newPersons.add(new Person(index, index, true));
            position++;
        }
        String[] name = new String[persons1.size()];
        for (int i = 0; i < persons1.size(); i++) {
            persons1.get(i).setPinYinName(
                    StringHelper.getPingYin(persons1.get(i)
                            .getName().toString()));
            name[i] = StringHelper.getPingYin(persons1.get(i).getName()
                    .toString());
            Person person = new Person(persons1.get(i).getName(),
                    persons1.get(i).getPinYinName(), persons1.get(i).getPosName(), persons1.get(i).getHeadImage(), persons1.get(i).getUserId(), persons1.get(i).getTelephone(), false);
            newPersons.add(person);
        }
        //合并字符串数组
        System.arraycopy(name, 0, indexs, indexString.size(), name.length);
        //排序
        Arrays.sort(indexs, String.CASE_INSENSITIVE_ORDER);
        List<Person> persons = new ArrayList<>();
        //遍历重新排列数据
        for (int i = 0; i < indexs.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                // For each sorted string, every row with that pinyin name is taken once; rows
                // already in the list are skipped when two names share one pinyin.
                if (indexs[i].equals(newPersons.get(j).getPinYinName()) && !persons.contains(newPersons.get(j))) {
                    persons.add(newPersons.get(j));
                }
            }
        }
        // The list's contents are replaced instead of the field being reassigned, so the same list
        // object stays in place for the watcher and the click handler.
        newPersons.clear();
        newPersons.addAll(persons);
        return indexs;
    }

    /**
     * Turns touches on the side bar into a letter bubble and scrolls the list to that letter's
     * header.
     */
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 触摸到侧面的索引来显示要展示的索引字母
            float y = event.getY();// 获取点击的位置的Y坐标
            // The height fraction is scaled to the 27 labels; for example, y = 100 on a 540 px bar
            // gives 100/540*27 = 5.0, which is "E".
            int index = (int) (y / v.getHeight() * indexStr.length);// 点击的是第几个字母
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getY();
                    // On DOWN only the bubble appears; the list scrolls on MOVE events.
                    tv_show.setText(indexStr[index]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While dragging, the finger can leave the bar, so the index is clamped to
                    // 0..26.
                    if (index < 0) {
                        index = 0;
                    }
                    if (index > indexStr.length - 1) {
                        index = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[index]);
                    // Only letters that have a header row scroll the list, which puts that header
                    // at the top.
                    if (selector != null && selector.get(indexStr[index]) != null) {
                        int position = selector.get(indexStr[index]);
                        listView.setSelection(position); // 索引在屏幕可视区第一个位置
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);// 移开后隐藏指示器
                    break;

                default:
                    break;
            }
            // Consuming every event keeps MOVE and UP events coming to this listener.
            return true;
        }
    }

    /**
     * Each tap toggles one person in the shared MyApp list and closes the screen with RESULT_OK;
     * the caller reads that list.
     */
    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same empty-text test as the watcher, so the position refers to the list
            // that is on screen.
            List<Person> shown = edt_search.getText().toString().equals("") ? newPersons : searchPersons;
            if (shown.get(position).isSelect()) {
                shown.get(position).setIsSelect(false);
                MyApp.getInstance().getPersonList().remove(shown.get(position));
            } else {
                shown.get(position).setIsSelect(true);
                MyApp.getInstance().getPersonList().add(shown.get(position));
            }
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    };

    /**
     * 搜索
     */
    private void search() {
        // Each text change rebuilds the shown list and attaches a new adapter.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_search.getText().toString().equals("")) {
                    adapter = new ListViewAdapter(context, newPersons);
                } else {
                    searchPersons = new ArrayList<>();
                    for (int j = 0; j < newPersons.size(); j++) {
                        // Case-sensitive substring match on the display name; header rows are
                        // named by their letter, so typing "A" also matches the "A" header.
                        if (newPersons.get(j).getName().contains(edt_search.getText().toString())) {
                            searchPersons.add(newPersons.get(j));
                        }
                    }
                    adapter = new ListViewAdapter(context, searchPersons);
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemclick);
            }
        });
    }

    /**
     * Back closes with the same fade as the back button; returning false leaves the key for
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * 快速滑动时暂停图片加载，其余状态恢复加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(QueryActivity.this);
        // Image loading pauses only while the list flings and resumes when it is idle or dragged
        // by a finger.
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ListViewAdapter");
        } else {
            picasso.pauseTag("ListViewAdapter");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels image requests with the adapter's tag so none finish after the screen is gone.
        Picasso.with(this).cancelTag("ListViewAdapter");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
