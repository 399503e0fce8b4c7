/*
 * Lets the user pick one person from the company address book and returns that person's name and
 * id to the caller. The book is grouped under pinyin initials, with an A–Z side bar and a live
 * name search. onCreate fetches the book, and mHandler turns the reply into persons. sortName then
 * calls sortIndex to fill newPersons with letter headings and pinyin-ordered people, builds the
 * letter-to-row map selector and binds the adapter. newPersons is shared state: list taps, search
 * results, the count shown in contacts_size and Submit all read or change its isSelect flags, and
 * every tap clears the others first so at most one stays set. Picking through the organization
 * screen instead forwards that screen's result unchanged.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.userCenter.bean.ContactBean;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.SimpleSideBar;
import com.example.oaoffice.work.adapter.SelectUserAdapter;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选择联系人
 */

public class AddUserPeopleActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TextView tv_reLoad, tv_back, tv_show;
    /**
     * contacts_size shows how many entries are selected, written by getNunber; Submit reads this
     * text to decide whether anything was chosen.
     */
    public TextView contacts_size, Submit;
    private EditText edt_search;
    private ImageView iv_companyImg;
    private Context context = this;
    private LinearLayout ll_parent, ll_organization;
    private ListView listView;
    /**
     * Letters shown on the side bar, "#" first. The touch handler maps a touch height onto this
     * array, and selector is keyed by these same strings.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private SimpleSideBar layoutIndex;
    /**
     * Maps a side bar letter to the row of its heading entry in newPersons; letters with no
     * heading have no key, so the side bar leaves the list still for them.
     */
    private HashMap<String, Integer> selector;
    private List<Person> persons = null;
    /**
     * Display list of headings plus people in sorted order; the adapter, the search and Submit all
     * work on this same list.
     */
    private List<Person> newPersons = new ArrayList<>();
    private List<Person> searchPersons = null;
    private SelectUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_addtask_contact);

        initViews();

        getCompanyAddressBook("", "0");
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        edt_search = (EditText) findViewById(R.id.edt_search);
        iv_companyImg = (ImageView) findViewById(R.id.iv_companyImg);
        ll_organization = (LinearLayout) findViewById(R.id.ll_organization);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.ll_nodata));
        listView.setOnScrollListener(this);
        // Hides the soft keyboard on any list touch; returning false lets the list still scroll
        // and receive item clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInput();
                return false;
            }
        });
        contacts_size = (TextView) findViewById(R.id.contacts_size);
        Submit = (TextView) findViewById(R.id.Submit);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        // Fully transparent background, so only the letters of the side bar are drawn over the
        // list.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        layoutIndex.setOnTouchListener(new MyOnClickListener());
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_organization.setOnClickListener(this);
        Submit.setOnClickListener(this);

        // Registered once here; later searches reuse newPersons, so they find nothing until the
        // address book has loaded.
        search();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                getCompanyAddressBook("", "0");
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.ll_organization://选择组织架构
                Intent intent = new Intent(AddUserPeopleActivity.this, SelectTemplateActivity.class);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.Submit:
                // "0" comes from getNunber, so this blocks submitting before any person is tapped.
                if (contacts_size.getText().toString().equals("0")) {
                    ToastUtils.disPlayShortCenter(this, "请选择执行人");
                    return;
                }
                // Returns the first selected entry as Name and id extras; because selection is
                // single, this is the only selected one, and break stops the loop after finish.
                for (int i = 0; i < newPersons.size(); i++) {
                    if (newPersons.get(i).isSelect()) {
                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("Name", newPersons.get(i).getName());
                        dataIntent.putExtra("id", newPersons.get(i).getUserId());
                        setResult(RESULT_OK, dataIntent);
                        finish();
                        overridePendingTransition(0, android.R.anim.fade_out);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the organization picker started above; when it answers with result
        // code 100 its Intent is passed up as RESULT_OK and this screen closes too.
        if (requestCode == 100 && resultCode == 100) {
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every SUCCESS or FAIL message dismisses the progress bar shown by
                // getCompanyAddressBook; arg1 tells which request the JSON belongs to.
                case SUCCESS: {
                    cancleProgressBar();
                    String jsonStr = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK: //企业通讯录
                            try {
                                ContactBean bean = gson.fromJson(jsonStr, ContactBean.class);
                                // Only return code "1" counts as data; any other code shows the
                                // server's message and leaves the current list untouched.
                                if (bean.getReturnCode().equals("1")) {
                                    persons = new ArrayList<Person>();
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        // Empty user or position names become two spaces, which
                                        // leaves every person with a non-empty name for the pinyin
                                        // steps in sortIndex.
                                        Person person = new Person(bean.getData().get(i).getUserName().equals("") ? "  " : bean.getData().get(i).getUserName(), bean.getData().get(i).
                                                getPosName().equals("") ? "  " : bean.getData().get(i).getPosName(), bean.getData().get(i).
                                                getHeadImgPath(), bean.getData().get(i).getUserID(), bean.getData().get(i).getPhone(), false);
                                        persons.add(person);
                                    }
                                    // persons is rebuilt from scratch on each load, so a reload
                                    // replaces the list instead of adding to it.
                                    sortName();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
                }
                break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * Posts the keyword, the logged-in user's token, user id and company id, and the department
     * id; the reply reaches mHandler tagged GET_COMPANY_ADDRESS_BOOK. Both callers pass an empty
     * keyword and department "0".
     */
    private void getCompanyAddressBook(String username, String deptId) {
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("KeyWord", username);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("DeptID", deptId);
        LogUtil.logWrite("zyr~", map.toString());
        postString("http://api.oa-server.example/JZDUser/CompanyAddressBook", map, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    private void sortName() {
        // Cleared first because sortIndex only appends to newPersons.
        newPersons.clear();
        sortIndex(persons);
        selector = new HashMap<>(); // 索引1,2,3，放的是下标
        // For each side bar letter, keeps the row whose entry has that exact name and is flagged
        // pinyin, which matches the heading entries that sortIndex adds rather than people.
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (newPersons.get(j).getName().equals(indexStr[i]) && newPersons.get(j).isPinYin()) {
                    selector.put(indexStr[i], j);
                }
            }
        }
        // A new adapter per load, so it is bound to the rebuilt newPersons; getNunber then resets
        // the count to 0, since every entry starts unselected.
        adapter = new SelectUserAdapter(AddUserPeopleActivity.this, newPersons);
        listView.setAdapter(adapter);
        getNunber();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: all flags are cleared before the tapped row is set, so tapping a
                // selected row keeps it selected rather than toggling it.
                for (int i = 0; i < newPersons.size(); i++) {
                    newPersons.get(i).setIsSelect(false);
                }
                newPersons.get(position).setIsSelect(true);

                getNunber();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Counts selected entries by a full scan and shows the count; it must run after any flag
     * change so that Submit sees the current count.
     */
    private void getNunber() {
        int num = 0;
        for (int i = 0; i < newPersons.size(); i++) {
            if (newPersons.get(i).isSelect()) {
                num++;
            }
        }
        contacts_size.setText(num + "");
    }

    class MyOnClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final float y = event.getY();
            // Scales the touch height to a letter slot; for example, a 540 px bar touched at y =
            // 100 gives 100 / 540 × 27 = 5, which is "E".
            int index = (int) (y / v.getHeight() * indexStr.length);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getY();
                    tv_show.setText(indexStr[index]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:

                    tv_show.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drag positions above or below the bar are clamped to "#" or "Z" before
                    // indexing the array.
                    if (index < 0)
                        index = 0;
                    if (index > indexStr.length - 1) index = indexStr.length - 1;
                    tv_show.setText(indexStr[index]);
                    // Jumps the list only when a heading exists for that letter; the event is
                    // always consumed by returning true.
                    if (selector != null && selector.get(indexStr[index]) != null) {
                        int postion = selector.get(indexStr[index]);
                        listView.setSelection(postion);
                    }
            }
            return true;
        }
    }

    /**
     * 关键字排序
     *
     * @param persons
     * @return
     */
    public String[] sortIndex(List<Person> persons) {
        // names is used only for its length, which sizes nameStr.
        String[] names = new String[persons.size()];
        // The TreeSet keeps one copy of each first pinyin letter, in sorted order; these become
        // the heading entries.
        Set<String> treeSet = new TreeSet<>(); // 去重且排好序

        for (Person person : persons) {
            treeSet.add(StringHelper.getPinYinHeadChar(person.getName()).substring(0, 1));
        }

        // Holds every heading letter followed by every person's full pinyin, so one sort puts
        // headings and names in a single order.
        String[] indexStr = new String[persons.size() + treeSet.size()];

        Iterator itor = treeSet.iterator();
        int i = 0;
        while (itor.hasNext()) {
            String s = (String) itor.next();
            indexStr[i] = s;
            // A heading entry per letter, put in newPersons ahead of the people copied below; the
            // final order comes from the sort.
            newPersons.add(new Person(s, s, true));
            i++;
        }
        String[] nameStr = new String[names.length];

        for (int j = 0; j < persons.size(); j++) {
            // Each person's pinyin name is stored on the source object and on the copy in
            // newPersons, so the copy is what the list shows and selects.
            persons.get(j).setPinYinName(StringHelper.getPingYin(persons.get(j).getName().toString()));
            nameStr[j] = StringHelper.getPingYin(persons.get(j).getName().toString());
            Person person1 = new Person(persons.get(j).getName(), persons.get(j).getPinYinName(), persons.get(j).getPosName(), persons.get(j).getHeadImage(), persons.get(j).getUserId(), persons.get(j).getTelephone(), false);
            newPersons.add(person1);
        }

        System.arraycopy(nameStr, 0, indexStr, treeSet.size(), nameStr.length);

        // Case-insensitive, so a letter sorts just before the names that start with it; for
        // example, "L", "Z", "lisi" and "zhangsan" sort to L, lisi, Z, zhangsan.
        Arrays.sort(indexStr, String.CASE_INSENSITIVE_ORDER);

        List<Person> persons1 = new ArrayList<>();
        Person person = null;
        // Rebuilds the list in sorted order: each sorted string adds every entry whose pinyin name
        // equals it and is not already in persons1, so two people with the same pinyin are added
        // on the first match and skipped on the second.
        for (int j = 0; j < indexStr.length; j++) {
            for (int m = 0; m < newPersons.size(); m++) {
                if (indexStr[j].equals(newPersons.get(m).getPinYinName()) && !persons1.contains(newPersons.get(m))) {
                    person = newPersons.get(m);
                    persons1.add(person);
                }
            }
        }
        newPersons.clear();
        newPersons.addAll(persons1);
        return indexStr;
    }

    /**
     * Insert position in searchPersons during one onTextChanged pass; afterTextChanged puts it
     * back to 0.
     */
    int num = 0;

    private void search() {
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh result list on every keystroke, taking entries from newPersons whose
                // display name contains the typed text; the side bar is hidden while the box is
                // non-empty.
                searchPersons = new ArrayList<>();
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    if (newPersons.get(i).getName().contains(s)) {
                        searchPersons.add(num, newPersons.get(i));
                        num++;
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty box shows the full list again; otherwise a new adapter wraps the search
                // results, which are the same Person objects, so selections carry over between the
                // two views.
                if (edt_search.getText().toString().equals("")) {
                    adapter = new SelectUserAdapter(context, newPersons);
                } else {
                    adapter = new SelectUserAdapter(context, searchPersons);
                }
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position refers to whichever list the adapter is showing, picked by
                        // the same empty-text test as above.
                        Person clicked = edt_search.getText().toString().equals("") ? newPersons.get(position) : searchPersons.get(position);//判断是搜索列表还是通讯录
                        // The new state is read before all flags are cleared, so tapping the
                        // already selected person clears it, and tapping another selects only that
                        // one.
                        boolean select = !clicked.isSelect();
                        for (int i = 0; i < newPersons.size(); i++) {
                            newPersons.get(i).setIsSelect(false);
                        }
                        clicked.setIsSelect(select);
                        getNunber();
                        adapter.notifyDataSetChanged();
                    }
                });
                num = 0;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the fade-out transition; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final Picasso picasso = Picasso.with(this);
        // Image requests tagged "ListViewAdapter" load while the list is idle or dragged by
        // finger, and pause during a fling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("ListViewAdapter");
        } else {
            picasso.pauseTag("ListViewAdapter");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final Picasso picasso = Picasso.with(this);
        // Cancels the pending image requests with that tag when the screen is destroyed.
        picasso.cancelTag("ListViewAdapter");
    }
}
