/*
 * Loads the company address book from the server, shows it as a list grouped under pinyin initial
 * letters, and lets the user pick task executors. A response posted to mHandler becomes a Person
 * list in persons; sortName turns it into newPersons, which holds letter header rows and contact
 * rows, plus a letter-to-row map in selector. Taps toggle a row's isSelect flag and add or remove
 * that Person in the app-wide list from MyApp.getInstance().getPersonList(). That list decides
 * whether Submit can return. The right-hand letter strip is built once the window first gains
 * focus and scrolls the list through selector. Typing in the search box swaps the adapter between
 * newPersons and a filtered searchPersons.
 */
package com.example.oaoffice.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.adapter.ListViewAdapter;
import com.example.oaoffice.task.bean.Contact;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.bean.ContactBean;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/*
 * 新增任务选择人员
 */
public class SelTypeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    public TextView Submit;
    private Context context = this;
    /**
     * The 27 labels of the right-hand strip, in top-to-bottom order; a touch's row in the strip is
     * an index into this array.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    /**
     * Contacts parsed from the latest successful response, in server order and without letter
     * rows; stays null until the first success.
     */
    private List<Person> persons = null;

    /**
     * The list the adapter normally shows: letter rows and contact rows in sorted order; sortIndex
     * clears and refills it, and search filters it.
     */
    private List<Person> newPersons = new ArrayList<>();
    /**
     * Rebuilt on every text change with the rows of newPersons whose name contains the typed text.
     */
    private List<Person> searchPersons = null;
    private ListViewAdapter adapter;
    private ListView listView;
    private LinearLayout layoutIndex;
    /**
     * Maps a strip letter to the index of its header row in newPersons; letters with no contacts
     * have no key, so touching them does not scroll.
     */
    private HashMap<String, Integer> selector;
    /**
     * Set after the first focus change so the strip's letter views are added only once.
     */
    private boolean flag = false;
    /**
     * Pixel height of one strip letter, used to turn a touch Y coordinate into an index into
     * indexStr.
     */
    private int height;
    private TextView tv, tv_back, tv_reLoad;
    public TextView contacts_size;
    private EditText edt_search;
    private LinearLayout ll_parent, ll_organization, ll_nodata;
    private FrameLayout fl_contact;//通讯录内容
    private ImageView iv_companyImg;
    private ContactBean contactBean;
    /**
     * Gets the address-book POST result on the main thread; both FAIL and SUCCESS first hide the
     * progress bar, and only SUCCESS responses tagged GET_COMPANY_ADDRESS_BOOK in arg1 are parsed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String s = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK:
                            LogUtil.logWrite("zyr~~", s);
                            try {
                                contactBean = gson.fromJson(s, ContactBean.class);
                                // Return code "1" fills the list, "-3" shows the empty view, "-7"
                                // broadcasts "reLogin" and closes the screen, and any other code
                                // shows the server's message.
                                if (contactBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    fl_contact.setVisibility(View.VISIBLE);
                                    persons = new ArrayList<>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        // Empty user or position names are replaced by two spaces,
                                        // and each contact starts unselected.
                                        Person person = new Person(
                                                contactBean.getData().get(i).getUserName().equals("") ? "  " : contactBean.getData().get(i).getUserName(),
                                                contactBean.getData().get(i).getPosName().equals("") ? "  " : contactBean.getData().get(i).getPosName(),
                                                contactBean.getData().get(i).getHeadImgPath(), contactBean.getData().get(i).getUserID(),
                                                contactBean.getData().get(i).getPhone(), false);
                                        persons.add(person);
                                    }
                                    // 对数据进行排序
                                    sortName();
                                } else if (contactBean.getReturnCode().equals("-3")) {
                                    // Nothing is parsed here, so any list from an earlier load
                                    // stays in newPersons behind the hidden container.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    fl_contact.setVisibility(View.GONE);
                                } else if (contactBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, contactBean.getMsg());
                                }
                            } catch (Exception e) {
                                // A JSON parse failure or a null field lands here, and the user
                                // only sees a short toast.
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Running match count shared by onTextChanged and afterTextChanged; it is also the insert
     * index into searchPersons and is reset to 0 after each edit.
     */
    private int num = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // On KitKat and newer the status bar is made translucent and tinted blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_sel_type);
        initViews();
        // 获取全公司通讯录
        getCompanyAddressBook("", "0");
    }

    /**
     * Binds the views, routes clicks to onClick, and hides the keyboard when the list is touched;
     * returning false from that touch listener still lets the list scroll.
     */
    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        edt_search = (EditText) findViewById(R.id.edt_search);
        iv_companyImg = (ImageView) findViewById(R.id.iv_companyImg);//全公司logo
        ll_organization = (LinearLayout) findViewById(R.id.ll_organization);//按组织架构添加
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {//关闭输入法
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInput();
                return false;
            }
        });
        contacts_size = (TextView) findViewById(R.id.contacts_size);//通讯录人数
        Submit = (TextView) findViewById(R.id.Submit);//确认
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        fl_contact = (FrameLayout) findViewById(R.id.fl_contact);//通讯录内容
        layoutIndex = (LinearLayout) findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        tv = (TextView) findViewById(R.id.tv);
        tv.setVisibility(View.GONE);

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_organization.setOnClickListener(this);
        Submit.setOnClickListener(this);
        // Attaches the search watcher before any data has loaded; it only reads newPersons, which
        // starts empty.
        search();
    }

    /**
     * Organization returns type "all", Submit returns type "person", back closes, tapping the
     * parent layout hides the keyboard, and reload repeats the full-company request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_organization://按组织架构添加
                setResult(Activity.RESULT_OK, new Intent().putExtra("type", "all"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.Submit://确认
                // The check reads the app-wide selection list, so people chosen during an earlier
                // visit to this screen also count.
                if (MyApp.getInstance().getPersonList().size() == 0) {
                    ToastUtils.disPlayShortCenter(SelTypeActivity.this, "请选择执行人");
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("type", "person"));
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_reLoad:
                getCompanyAddressBook("", "0");
                break;
        }
    }

    //选择人员返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 100 is passed back to the caller with no extras, and this
        // screen closes.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    /**
     * 获取全公司通讯录
     */
    private void getCompanyAddressBook(String keyWord, String departmentId) {
        // The progress bar stays up until mHandler gets FAIL or SUCCESS.
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", keyWord);
        // The token, user ID and company ID all come from the first entry of the cached user info;
        // every shown caller passes an empty keyword and department "0".
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("DeptID", departmentId);
        LogUtil.logWrite("zyr~", map.toString());
        // The response is delivered to mHandler with GET_COMPANY_ADDRESS_BOOK as the request tag.
        postString("http://api.office.example/User/CompanyAddressBook", map, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }


    /**
     * Rebuilds newPersons from persons, maps each letter to its header row, then installs a fresh
     * adapter and click listener; it must run after persons is filled.
     */
    private void sortName() {
        //取出所有拼音首字母  对list进行排序
        //并取出所有拼音首字母放在头，如A,B,C…
        sortIndex(persons);
        //记录每一首字母开始在list里面的位置（其实是角标）
        selector = new HashMap<>();
        //循环遍历首字母数组
        for (int i = 0; i < this.indexStr.length; i++) {
            // If a letter matched more than one row, the later index would overwrite the earlier
            // one; only rows whose name equals the letter and whose isPinYin() is true count.
            for (int j = 0; j < newPersons.size(); j++) {
                if (newPersons.get(j).getName().equals(this.indexStr[i]) && newPersons.get(j).isPinYin()) {
                    selector.put(this.indexStr[i], j);
                }
            }
        }
        // The new adapter shows the new copies made by sortIndex, so no row is marked selected
        // after a reload, even if the app-wide list still holds people.
        adapter = new ListViewAdapter(this, newPersons, 3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling changes both the row's flag and the shared selection list; if the list
                // did not hold the same object, remove would find nothing.
                if (newPersons.get(position).isSelect()) {
                    newPersons.get(position).setIsSelect(false);
                    MyApp.getInstance().getPersonList().remove(newPersons.get(position));
                } else {
                    newPersons.get(position).setIsSelect(true);
                    MyApp.getInstance().getPersonList().add(newPersons.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Layout is measured by the first focus gain, so the strip height is read here; for a 540 px
     * strip each of the 27 letters gets 20 px.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (indexStr != null && indexStr.length > 0 && flag == false) {
            // 根据字母列表索引的数量获取每个索引的高度
            height = layoutIndex.getMeasuredHeight() / indexStr.length;
            // flag is set only when this branch runs, so later focus changes do not add a second
            // set of letter views.
            getIndexView();
            flag = true;
        }
    }

    /**
     * 对数据进行A-Z进行排序
     */
    public String[] sortIndex(List<Person> items) {
        // Sorts by merging the distinct initial letters and the full pinyin of each name into one
        // array, sorting it case-insensitively, and then rebuilding the rows in that order.
        newPersons.clear();
        TreeSet<String> gps = new TreeSet<>();
        for (Person item : items) {
            // Only the first character of each name's pinyin initials is kept; the TreeSet removes
            // duplicates and keeps the letters in order.
            String gp = StringHelper.getPinYinHeadChar(item.getName()).substring(0, 1);
            gps.add(gp);
        }

        // The array holds one slot per letter followed by one per contact; the letters fill the
        // front and the pinyin names are copied in after them.
        String[] indexString = new String[items.size() + gps.size()];
        int i = 0;

        for (String s : gps) {
            indexString[i] = s;
            // Letter rows use the letter as their name, which is what sortName and the strip look
            // up.
            Person person = new Person(s, s, true);
            newPersons.add(person);
            i++;
        }

        String[] names = new String[items.size()];
        for (int j = 0; j < items.size(); j++) {
            // The pinyin is stored on the original Person and then copied into a new unselected
            // Person appended after the letter rows.
            items.get(j).setPinYinName(StringHelper.getPingYin(items.get(j).getName().toString()));

            names[j] = StringHelper.getPingYin(items.get(j).getName().toString());
            Person person = new Person(items.get(j).getName(), items.get(j).getPinYinName(), items.get(j).getPosName(),
                    items.get(j).getHeadImage(), items.get(j).getUserId(), items.get(j).getTelephone(), false);
            newPersons.add(person);
        }
        // Example: letters L and Z with pinyin names zhangsan and lisi give [L, Z, zhangsan,
        // lisi], which the case-insensitive sort turns into [L, lisi, Z, zhangsan], because a
        // string sorts before any longer string that starts with it.
        System.arraycopy(names, 0, indexString, gps.size(), names.length);
        Arrays.sort(indexString, String.CASE_INSENSITIVE_ORDER);//排序
        ArrayList<Person> newList = new ArrayList<>();
        for (int j = 0; j < indexString.length; j++) {
            for (int k = 0; k < newPersons.size(); k++) {
                // Each sorted string pulls every row whose pinyin name equals it; the contains
                // check stops a row from being added again when two people share a pinyin string,
                // which puts that string in the array twice.
                if (indexString[j].equals(newPersons.get(k).getPinYinName()) && !newList.contains(newPersons.get(k))) {
                    newList.add(newPersons.get(k));
                }
            }
        }
        // Rows whose pinyin name matches no sorted string are dropped here.
        newPersons.clear();
        newPersons.addAll(newList);
        return indexString;
    }

    /**
     * Appends to newPersons without clearing it, following an already sorted string array.
     */
    private void sortList(String[] strings) {
        for (int j = 0; j < strings.length; j++) {
            // Strings longer than one character are looked up in persons by pinyin name and copied
            // unselected; single characters become letter rows.
            if (strings[j].length() != 1) {
                for (int k = 0; k < persons.size(); k++) {
                    if (strings[j].equals(persons.get(k).getPinYinName())) {
                        Person person = new Person(persons.get(k).getName(), persons.get(k).getPinYinName(), persons.get(k).getPosName(),
                                persons.get(k).getHeadImage(), persons.get(k).getUserId(), persons.get(k).getTelephone(), false);
                        newPersons.add(person);
                    }
                }
            } else {
                newPersons.add(new Person(strings[j]));
            }
        }
    }


    /**
     * 动态生成右侧字母索引并且设置事件监听
     */

    public void getIndexView() {
        // Adds one small TextView per letter to the strip; touches are handled by a single
        // listener on the whole strip, not on each letter.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < indexStr.length; i++) {
            final TextView indexView = new TextView(this);
            indexView.setLayoutParams(param);
            indexView.setText(indexStr[i]);
            indexView.setGravity(Gravity.CENTER_VERTICAL);
            indexView.setPadding(10, 0, 10, 0);
            indexView.setTextSize(10);

            layoutIndex.addView(indexView);
            // The listener is set on the strip in every pass, so the one from the last pass is the
            // one that stays.
            layoutIndex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 触摸的早点Y坐标除以某个索引值的高度，就能获取所位于的索引的下标
                    int position = (int) (event.getY() / height);
                    // 如果下标的值在数组长度的范围内
                    if (position > -1 && position < indexStr.length) {
                        // 获取到s,然后查集合Map
                        String key = "" + indexStr[position];
                        // Example: with height 20, a touch at y = 105 gives index 5, "E"; if
                        // selector maps E to row 12, the list puts row 12 at the top.
                        if (selector != null && selector.containsKey(key)) {
                            int pos = selector.get(key);
                            // List header views come before data rows, so their count is added to
                            // the row index.
                            if (listView.getHeaderViewsCount() > 0) {
                                listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
                            } else {
                                listView.setSelectionFromTop(pos, 0);
                            }
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(indexStr[position]);
                        }
                    }
                    // The strip is tinted while pressed; on release the tint is cleared and the
                    // floating letter is hidden.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layoutIndex.setBackgroundColor(Color.parseColor("#efefef"));
                            break;
                        case MotionEvent.ACTION_UP:
                            layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
                            tv.setVisibility(View.GONE);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    //search change
    private void search() {
        // Filters newPersons by a plain substring match on the name, so a letter row whose name
        // contains the text also matches, and that row is counted in the number shown.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box shows the letter strip again; any text hides it, because strip
                // positions refer to newPersons, not to the filtered list.
                searchPersons = new ArrayList<>();
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    if (newPersons.get(i).getName().contains(s)) {
                        // Because num starts at 0 for each edit, inserting at num appends the
                        // matches in list order.
                        searchPersons.add(num, newPersons.get(i));
                        num++;
                    }
                }
                //人数刷新
                contacts_size.setText(num + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is rebuilt after every edit: the full list when the box is empty,
                // otherwise searchPersons.
                if (edt_search.getText().toString().equals("")) {
                    adapter = new ListViewAdapter(context, newPersons, 3);
                } else {
                    adapter = new ListViewAdapter(context, searchPersons, 3);
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is looked up in the same list the adapter was given,
                        // so it points at the right Person in either mode.
                        List<Person> shown = edt_search.getText().toString().equals("") ? newPersons : searchPersons;
                        if (shown.get(position).isSelect()) {
                            shown.get(position).setIsSelect(false);
                            MyApp.getInstance().getPersonList().remove(shown.get(position));
                        } else {
                            shown.get(position).setIsSelect(true);
                            MyApp.getInstance().getPersonList().add(shown.get(position));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                // Resets the counter so the next onTextChanged starts from an empty searchPersons
                // at index 0.
                num = 0;
            }
        });
    }


    /**
     * 按名字对联系人排序
     */
    public List<Contact> getContacts(List contacts) {
        // Sorts the given list in place by getRname() with String.compareTo, which compares
        // character codes and is case-sensitive, then returns the same list.
        Collections.sort(contacts, new Comparator<Contact>() {
            public int compare(Contact lhs, Contact rhs) {
                int flag = 0;
                flag = lhs.getRname().compareTo(rhs.getRname());
                return flag;
            }
        });
        return contacts;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade as the other exits and sets no result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, including back after finish has been called.
        return false;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int il) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Image loads tagged "ListViewAdapter" are paused only during a fling and resumed when
        // scrolling stops or follows the finger.
        Picasso picasso = Picasso.with(this);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                picasso.resumeTag("ListViewAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("ListViewAdapter");
                break;
            default:
                picasso.pauseTag("ListViewAdapter");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending image requests with that tag so they are not delivered to this closed
        // activity.
        Picasso.with(this).cancelTag("ListViewAdapter");
    }
}
