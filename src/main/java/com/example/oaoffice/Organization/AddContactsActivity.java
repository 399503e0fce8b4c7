/*
 * Lets the user pick one or many colleagues from the company address book and returns them to the
 * caller as activity results. onCreate reads any earlier picks and the mode, then posts the
 * address-book request; the handler parses the reply and hands the people to sortName, which
 * builds the letter-grouped list, the side-bar index and the adapter. Taps, the search box and the
 * organization screen all edit the shared SelectPersons map, keyed by user id, and the list's
 * isSelect flags are re-synced from that map after each change. Submit, single-pick taps or a
 * result from OrganizationActivity finish with result code 100.
 */
package com.example.oaoffice.Organization;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Also listens to list scrolling so that image loading can be paused while the list flings.
 */
public class AddContactsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private Context context = AddContactsActivity.this;
    public TextView Submit;
    private TextView tv_back, tv_reLoad;
    private LinearLayout ll_parent, ll_organization;
    private EditText edt_search;
    public TextView contacts_size;
    private ListView listView;
    private TextView tv_show;
    private SimpleSideBar layoutIndex;
    private ContactBean contactBean;

    /**
     * Letters of the side-bar index, 27 entries. The touch handler maps a touch position to a slot
     * here, and sortName uses the same entries as keys of selector.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    /**
     * The list on screen when no search is active, sorted by pinyin, with one header row per
     * initial letter placed before that letter's people.
     */
    private List<Person> newPersons = new ArrayList<>();
    /**
     * The current picks, keyed by user id so a person is held once. It is passed to and returned
     * from OrganizationActivity and is the source of truth for every isSelect flag.
     */
    private Map<String, Person> SelectPersons = new HashMap<>();
    /**
     * Holds the rows matching the search text. It is rebuilt on each text change and shown by
     * afterTextChanged.
     */
    private List<Person> searchPersons = null;
    /**
     * "OnlyOne" switches to single-pick mode: the bottom bar is hidden and a tap returns that
     * person at once.
     */
    private String Type = "";
    private View bottom;
    /**
     * 获取数据
     */
    private Handler mHandler = new Handler() {
        // msg.what says whether the request succeeded and msg.arg1 carries the request id given to
        // postString, so one handler serves both the address book and the department calls.
        public void handleMessage(Message msg) {
            int status = msg.what;
            cancleProgressBar();
            switch (status) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    // Each branch parses the body with Gson; a parse error or a null field lands
                    // in the catch and shows a parse-failure toast instead of crashing.
                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK:
                            try {
                                contactBean = gson.fromJson(result, ContactBean.class);
                                if (contactBean.getReturnCode().equals("1")) {
                                    List<Person> persons = new ArrayList<Person>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        Person person;
                                        // An empty user name or position is replaced by two spaces
                                        // before the Person is built, so sorting and display never
                                        // see an empty string.
                                        person = new Person(contactBean.getData().get(i).getUserName().equals("") == true ? "  " : contactBean.getData().get(i).getUserName(),
                                                contactBean.getData().get(i).getPosName().equals("") == true ? "  " : contactBean.getData().get(i).getPosName(),
                                                contactBean.getData().get(i).getHeadImgPath(),
                                                contactBean.getData().get(i).getUserID(),
                                                contactBean.getData().get(i).getPhone(),
                                                false);
                                        persons.add(person);
                                    }
                                    // Rebuilds newPersons, the index and the adapter from this
                                    // fresh list, replacing whatever was shown before.
                                    sortName(persons);
                                } else {
                                    ToastUtils.disPlayShortCenter(context, contactBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                        case Contants.department:
                            try {
                                PositionUserListBean positionUserListBean = new Gson().fromJson(result, PositionUserListBean.class);
                                if (positionUserListBean.getCode() == 200) {
                                    // Opens the organization tree with the current picks, the mode
                                    // and the returned position users, using request code 100. Its
                                    // answer comes back through onActivityResult.
                                    startActivityForResult(new Intent(AddContactsActivity.this, OrganizationActivity.class).
                                            putExtra("SelectPersons", (Serializable) SelectPersons)
                                            .putExtra("Type", Type).putExtra("NodesBean", (Serializable) positionUserListBean.getData().getPositionUsers()), 100);
                                } else {
                                    ToastUtils.disPlayLong(AddContactsActivity.this, positionUserListBean.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar with a blue tint is set up only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_addtask_contact);
        // Earlier picks from the caller must be loaded before the list is built, so that sortName
        // can mark them as selected.
        if (getIntent().hasExtra("SelectPersons")) {
            SelectPersons = (Map<String, Person>) getIntent().getSerializableExtra("SelectPersons");
        }
        initViews();
        search();
        // An empty keyword with department id "0" asks for the whole company book; the reload
        // button sends the same request.
        getCompanyAddressBook("", "0");
        if (getIntent().hasExtra("Type")) {
            Type = getIntent().getStringExtra("Type");
            if (Type.equals("OnlyOne")) {
                bottom.setVisibility(View.GONE);
            } else {
                bottom.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initViews() {
        bottom = findViewById(R.id.bottom);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        edt_search = (EditText) findViewById(R.id.edt_search);
        ll_organization = (LinearLayout) findViewById(R.id.ll_organization);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        // The no-data view shows whenever the adapter is empty or not yet set, for example after a
        // failed request.
        listView.setEmptyView(findViewById(R.id.ll_nodata));
        // Returning false hides the keyboard without consuming the touch, so scrolling and item
        // clicks still work.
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
        // The side bar background is made fully transparent (alpha 00).
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_organization.setOnClickListener(this);
        Submit.setOnClickListener(this);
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
            case R.id.ll_organization:
                // Flags set in the list are copied into SelectPersons first, so the organization
                // screen receives every current pick before the department request is sent.
                for (int i = 0; i < newPersons.size(); i++) {
                    if (newPersons.get(i).isSelect()) {
                        SelectPersons.put(newPersons.get(i).getUserId(), newPersons.get(i));
                    }
                }
                department();
                break;
            case R.id.Submit:
                // Submitting with no picks only shows a toast; otherwise the map is returned with
                // result code 100, the same code the single-pick paths use.
                if (SelectPersons.size() == 0) {
                    ToastUtils.disPlayShortCenter(this, "请选择执行人");
                } else {
                    Intent returnData = new Intent();
                    returnData.putExtra("SelectPersons", (Serializable) SelectPersons);
                    setResult(100, returnData);
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }

                break;
        }
    }

    /**
     * str is the search keyword and deptId the department filter. The token, user id and company
     * id come from the first entry of the logged-in user's data, so a user must be logged in
     * before this runs.
     */
    private void getCompanyAddressBook(String str, String deptId) {
        showProgressBar("");
        Map<String, String> param = new HashMap<>();
        param.put("KeyWord", str);
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        param.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        param.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        param.put("DeptID", deptId);
        // keep the session token out of the log
        Map<String, String> logParam = new HashMap<>(param);
        logParam.remove("token");
        LogUtil.logWrite("zyr~", logParam.toString());
        postString("http://api.office.example/OfficeUser/CompanyAddressBook", param, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    /**
     * Only the token is sent. The reply is handled under Contants.department, which opens the
     * organization screen.
     */
    private void department() {
        showProgressBar("");
        Map<String, String> param = new HashMap<>();
        param.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://office.example:8080/api/user/department", param, mHandler, Contants.department);
    }


    /**
     * Maps an index letter to the position of its header row in newPersons. A letter with no
     * people has no entry, so the side bar ignores it.
     */
    private HashMap<String, Integer> selector;

    /**
     * Must run after sortIndex, because both the index positions and the selection flags are read
     * from the rebuilt newPersons.
     */
    private void sortName(List<Person> persons) {
        sortIndex(persons);
        selector = new HashMap<String, Integer>();
        // Only rows whose name equals the letter and whose isPinYin flag is set count, which picks
        // out the header rows added by sortIndex and skips any person who happens to be named with
        // a single letter.
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (newPersons.get(j).getName().equals(indexStr[i])) {
                    if (newPersons.get(j).isPinYin()) {
                        selector.put(indexStr[i], j);
                    }
                }
            }

        }
        // Restores selection flags from the map, because sortIndex creates fresh Person objects
        // with isSelect false.
        for (int i = 0; i < newPersons.size(); i++) {
            if (SelectPersons.get(newPersons.get(i).getUserId()) != null) {
                newPersons.get(i).setIsSelect(true);
            } else {
                newPersons.get(i).setIsSelect(false);
            }
        }
        adapter = new ListViewAdapter(AddContactsActivity.this, newPersons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyitemcLick(newPersons));
        contacts_size.setText(SelectPersons.size() + "");

        // The side-bar listener is attached only once data has arrived; until then touching the
        // bar does nothing.
        layoutIndex.setOnTouchListener(new MyOnClickListener());


    }

    private ListViewAdapter adapter;

    /**
     * Builds one array holding the distinct initial letters plus every person's pinyin and sorts
     * it case-insensitively. For example, letters {L, Z} with people "lisi" and "zhangsan" sort to
     * L, lisi, Z, zhangsan, so each header lands just before its names. Rows are then placed by
     * matching the array against each row's pinyin name.
     */
    public String[] sortIndex(List<Person> personList) {
        newPersons.clear();
        TreeSet<String> ts = new TreeSet<String>();
        for (Person person : personList) {
            // TreeSet drops duplicate initials and keeps them ordered, so each letter gets exactly
            // one header.
            ts.add(StringHelper.getPinYinHeadChar(person.getName()).substring(0, 1));
        }
        // Sized for all headers plus all people. Headers fill the front and the people's pinyin is
        // copied in after them.
        String[] words = new String[personList.size() + ts.size()];
        int index = 0;
        for (String a : ts) {
            words[index] = a;
            // A header row built from the letter alone, flagged true; sortName later finds it by
            // that name and flag.
            newPersons.add(new Person(a, a, true));
            index++;
        }
        String[] str = new String[personList.size()];
        for (int i = 0; i < personList.size(); i++) {
            // The pinyin is stored on the source person and copied into the new row, because
            // ordering is matched on the pinyin name.
            personList.get(i).setPinYinName(StringHelper.getPingYin(personList.get(i).getName().toString()));
            str[i] = StringHelper.getPingYin(personList.get(i).getName().toString());
            Person person = new Person(personList.get(i).getName(), personList.get(i).getPinYinName(), personList.get(i).getPosName(), personList.get(i).getHeadImage(), personList.get(i).getUserId(), personList.get(i).getTelephone(), false);
            newPersons.add(person);
        }

        System.arraycopy(str, 0, words, ts.size(), str.length);

        // Case-insensitive order keeps a capital header letter next to its lowercase pinyin words,
        // and a shorter prefix sorts first, so "L" comes before "lisi".
        Arrays.sort(words, String.CASE_INSENSITIVE_ORDER);
        List<Person> nameRanks = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (words[i].equals(newPersons.get(j).getPinYinName())) {
                    // Two people with the same pinyin both match each time that word comes up; the
                    // contains check keeps either of them from being added twice.
                    if (nameRanks.contains(newPersons.get(j)) == false) {
                        nameRanks.add(newPersons.get(j));
                    }

                }
            }

        }
        // newPersons is refilled in place rather than replaced, so listeners and adapters already
        // holding this list see the new order.
        newPersons.clear();

        newPersons.addAll(nameRanks);

        return words;
    }


    /**
     * Turns a vertical touch on the side bar into an index letter, shows the letter in a bubble
     * while the finger is down, and jumps the list to that letter's header.
     */
    class MyOnClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float startY = event.getY();

            // The touch height is scaled to the 27 slots: on a 540 px bar, y = 100 gives 100 / 540
            // * 27 = 5, which is "E".
            int p = (int) (startY / v.getHeight() * indexStr.length);
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:

                    // A drag can leave the bar above or below, so p is clamped to 0 through 26
                    // before it is used to index the letters.
                    if (p < 0) {
                        p = 0;
                    }
                    if (p > indexStr.length - 1) {
                        p = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[p]);

                    // Letters with no people are skipped, leaving the list where it is.
                    if (selector != null && selector.get(indexStr[p]) != null) {
                        listView.setSelection(selector.get(indexStr[p]));
                    }
                    break;
                // Down only shows the bubble and Up hides it; the list jumps only during Move.
                case MotionEvent.ACTION_DOWN:
                    tv_show.setText(indexStr[p]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    }

    /**
     * Wires the search box. onTextChanged collects matches and afterTextChanged swaps the adapter
     * between the full list and the matches.
     */
    private void search() {

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Search rows are the same Person objects as in newPersons, so a pick made while
                // searching shows in the full list when the search is cleared.
                searchPersons = new ArrayList<>();
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    // A plain case-sensitive substring match on the display name; header rows
                    // match too when their letter appears in the typed text.
                    if (newPersons.get(i).getName().contains(arg0)) {
                        searchPersons.add(newPersons.get(i));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Empty text restores the full list and the side bar; any other text shows only
                // the matches with the side bar hidden.
                if (edt_search.getText().toString().equals("")) {
                    adapter = new ListViewAdapter(context, newPersons);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new MyitemcLick(newPersons));
                } else {
                    adapter = new ListViewAdapter(context, searchPersons);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new MyitemcLick(searchPersons));
                }


            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes with no result, so the caller's picks stay unchanged. Returning false
        // leaves the key to the system's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;

    }

    /**
     * Handles taps on whichever list is shown. It keeps its own list reference because the
     * positions refer to that list, not always to newPersons.
     */
    public class MyitemcLick implements AdapterView.OnItemClickListener {
        private List<Person> persons;

        public MyitemcLick(List<Person> person) {
            persons = person;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // In single-pick mode the tapped Person is returned under "persons" with result code
            // 100, and no map is built.
            if (Type.equals("OnlyOne")) {
                Intent returnData = new Intent();
                returnData.putExtra("persons", persons.get(position));
                setResult(100, returnData);
                finish();
            } else {
                if (persons.get(position).isSelect()) {
                    persons.get(position).setIsSelect(false);
                    SelectPersons.remove(persons.get(position).getUserId());
                } else {
                    persons.get(position).setIsSelect(true);
                    SelectPersons.put(persons.get(position).getUserId(), persons.get(position));
                }
                // After a toggle, every row in the full list is re-flagged from the map, so it
                // matches the picks even when the tap came from the search list.
                for (int i = 0; i < newPersons.size(); i++) {
                    if (SelectPersons.get(newPersons.get(i).getUserId()) != null) {
                        newPersons.get(i).setIsSelect(true);
                    } else {
                        newPersons.get(i).setIsSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                contacts_size.setText(SelectPersons.size() + "");
            }

        }
    }

    /**
     * Image requests under the "ListViewAdapter" tag are paused during a fling and resumed when
     * the list is idle or dragged by touch, which limits loading while rows fly past.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(AddContactsActivity.this);
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("ListViewAdapter");
                break;
            case SCROLL_STATE_FLING:
            default:
                picasso.pauseTag("ListViewAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Cancels the pending image requests under that tag so none finish after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso picasso = Picasso.with(this);
        picasso.cancelTag("ListViewAdapter");
    }

    /**
     * Handles the organization screen's answer to request code 100. Result 100 means keep picking
     * here, 101 means finish with the returned map, and 102 means finish with a single person.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // The returned map replaces the local one, and every flag is cleared and set again
            // from it, so people unpicked on the other screen are unpicked here too.
            if (resultCode == 100) {//返回人员列表
                if (data.hasExtra("SelectPersons")) {
                    SelectPersons = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    newPersons.get(i).setIsSelect(false);

                    if (SelectPersons.get(newPersons.get(i).getUserId()) != null) {
                        newPersons.get(i).setIsSelect(true);
                    }
                }
                contacts_size.setText(SelectPersons.size() + "");
                adapter = new ListViewAdapter(this, newPersons);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new MyitemcLick(newPersons));

            } else if (resultCode == 101) {
                // The organization screen finished the multi-pick, so its map is passed straight
                // on to this screen's caller with code 100.
                if (data.hasExtra("SelectPersons")) {
                    SelectPersons = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                    Intent returnData = new Intent();
                    returnData.putExtra("SelectPersons", (Serializable) SelectPersons);
                    setResult(100, returnData);
                    finish();
                }
            } else if (resultCode == 102) {
                // Single-pick from the organization screen: the chosen person is forwarded under
                // "persons", matching the direct single-pick path.
                if (data.hasExtra("persons")) {
                    Person person = (Person) data.getSerializableExtra("persons");
                    Intent returnData = new Intent();
                    returnData.putExtra("persons", person);
                    setResult(100, returnData);
                    finish();
                }
            }
        }
    }
}
