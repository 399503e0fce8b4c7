/*
 * Lets the user pick one approver from the company address book and pass that choice back to the
 * calling screen. onCreate builds the views, wires the search box and requests the whole address
 * book. The reply reaches mHandler, which turns each contact into a Person and calls sortName.
 * sortName uses sortIndex to fill newPersons with letter header rows and contacts ordered by
 * pinyin, records where each header sits for the side bar, and sets the list adapter. Typing
 * filters newPersons into searchPersons and swaps the adapter; Submit stores the selected entries
 * in MyApp and finishes with RESULT_OK, while the template entry instead forwards a template
 * chosen in ApprovalTemplateActivity.
 */
package com.example.oaoffice.approval.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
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

public class AddApprovalPeopleActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private Context context = this;
    private EditText edt_search;

    private ListView listView;
    /**
     * Static, so code outside this activity can reach it. onDestroy clears both static views only
     * while they still belong to this instance, so a newer instance's views are left in place.
     */
    public static TextView contacts_size;// 显示被选中的人的名字
    public static TextView Submit;
    private TextView tv_back;
    private TextView tv_bottom;
    private TextView tv_show;
    private ImageView iv_companyImg;
    private LinearLayout ll_organization, ll_parent, ll_nodata;
    private FrameLayout fl_contact;
    private ListViewAdapter adapter;
    /**
     * Maps an index letter to the position of its header row in newPersons. It stays null until
     * the first successful load, which the side-bar listener checks before scrolling.
     */
    private HashMap<String, Integer> selector; // 存放含有索引字母的位置


    private SimpleSideBar layoutIndex;
    private TextView tv_reLoad;
    /**
     * The 27 entries split the side bar's height evenly for touch mapping and set the order in
     * which sortName looks for header rows.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    /**
     * Holds the raw contacts from the latest successful reply, before header rows are added and
     * before sorting.
     */
    private List<Person> persons = null;
    private List<Person> personList;//所有选中的联系人列表
    /**
     * The list shown when the search box is empty: letter header rows and contact rows in sorted
     * order. Its Person objects are shared with searchPersons, so a selection flag set through
     * either list is the same flag.
     */
    private List<Person> newPersons = new ArrayList<Person>();
    /**
     * Rebuilt on every text change and null until the user first types. Submit reads it only when
     * the box has text, and by then onTextChanged has already created it.
     */
    private List<Person> searchPersons = null;
    private ContactBean contactBean;
    //一个handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS://获取信息成功
                    cancleProgressBar();
                    String str = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {//判断请求标记，从而得出回调数据
                        case Contants.GET_COMPANY_ADDRESS_BOOK://获取公司通讯录
                            LogUtil.logWrite("dbg~~", str);
                            try {
                                contactBean = gson.fromJson(str, ContactBean.class);
                                // Only code "1" builds the list and "-3" shows the no-data layout;
                                // any other code shows the server's message. A parse error or a
                                // missing field falls into the catch and shows the parse-failure
                                // toast.
                                if (contactBean.getReturnCode().equals("1")) {//访问成功
                                    ll_nodata.setVisibility(View.GONE);
                                    fl_contact.setVisibility(View.VISIBLE);
                                    persons = new ArrayList<>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        // Empty user or position names become two spaces, so no
                                        // name is empty when sortIndex later takes its first head
                                        // letter.
                                        Person person = new Person(
                                                contactBean.getData().get(i).getUserName().equals("") ? "  " : contactBean.getData().get(i).getUserName(),
                                                contactBean.getData().get(i).getPosName().equals("") ? "  " : contactBean.getData().get(i).getPosName(),
                                                contactBean.getData().get(i).getHeadImgPath(),
                                                contactBean.getData().get(i).getUserID(),
                                                contactBean.getData().get(i).getPhone(),
                                                false);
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
                                ToastUtils.disPlayShortCenter(context, "数据解析失败");
                            }
                            break;
                    }
                    break;
                // On failure only the progress bar is hidden; the list keeps whatever it showed
                // before, and tv_reLoad can retry.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar tinting is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色

        }
        setContentView(R.layout.activity_add_approval_people);
        initViews();
        search();
        // The load is asynchronous, so until the reply arrives newPersons is empty and adapter is
        // null.
        getCompanyAddressBook("", "0");//0，公司默认所有人员
    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        edt_search = (EditText) findViewById(R.id.edt_search);
        iv_companyImg = (ImageView) findViewById(R.id.iv_companyImg);
        ll_organization = (LinearLayout) findViewById(R.id.ll_organization);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        listView.setOnScrollListener(this);
        // Returning false lets the list still scroll and receive item clicks; the touch only hides
        // the keyboard.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInput();
                return false;
            }
        });
        contacts_size = (TextView) findViewById(R.id.contacts_size);//被选中联系人的名字
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_bottom.setText("审批人：");
        contacts_size.setText("");
        Submit = (TextView) findViewById(R.id.Submit);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);//没有数据
        fl_contact = (FrameLayout) findViewById(R.id.fl_contact);
        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));//设置侧边栏的背景色透明
        layoutIndex.setAlphabet(indexStr);
        // Side-bar touches go to MyOnClickListener, which maps the touch height to a letter and
        // scrolls the list.
        layoutIndex.setOnTouchListener(new MyOnClickListener());
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_organization.setOnClickListener(this);
        Submit.setOnClickListener(this);
        // With the "next" extra the template entry is hidden, so the screen can be left only
        // through a person selection or back.
        if (getIntent().hasExtra("next")) {
            ll_organization.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Submit:
                // Selections come from searchPersons while the box has text and from newPersons
                // otherwise. The list can be empty if nothing is selected. The result intent
                // carries only a marker extra, so the caller must read the real selection from
                // MyApp.
                personList = new ArrayList<>();
                if (edt_search.getText().toString().equals("")) {
                    for (int i = 0; i < newPersons.size(); i++) {
                        if (newPersons.get(i).isSelect()) {
                            personList.add(newPersons.get(i));
                        }
                    }
                } else {
                    // A non-empty box means onTextChanged has already run, so searchPersons is
                    // set.
                    for (int i = 0; i < searchPersons.size(); i++) {
                        if (searchPersons.get(i).isSelect()) {
                            personList.add(searchPersons.get(i));
                        }
                    }
                }
                LogUtil.logWrite("dbg", personList.toString());

                MyApp.getInstance().setPersonList(personList);
                setResult(RESULT_OK, new Intent().putExtra("contract", "contrack"));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                // Sends the same request as onCreate, and the reply goes through the same handler
                // path.
                getCompanyAddressBook("", "0");//0，公司默认所有人员
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_organization:
                // Request code 100 is the one onActivityResult matches, and the caller's "from"
                // extra is passed through unchanged.
                startActivityForResult(new Intent(this, ApprovalTemplateActivity.class)
                        .putExtra("from", getIntent().getStringExtra("from")), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

            case R.id.ll_parent:
                closeInput();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen template is forwarded straight to this screen's caller and this screen closes.
        // A cancelled result leaves this screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("approvalTemplate", data.getSerializableExtra("approvalTemplate")));
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
    }

    //    获取公司通讯录
    private void getCompanyAddressBook(String content, String ID) {
        // Hidden again by both the SUCCESS and FAIL branches of mHandler.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("KeyWord", content);//关键字
        // Token, user and company IDs come from the first entry of the logged-in user's data, so
        // this needs a user who has logged in.
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("DeptID", ID);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("dbg~", logParams.toString());
        // The handler matches this tag against msg.arg1 to find the address-book branch.
        postString("http://api.office-server.example/User/CompanyAddressBook", params, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    /**
     * 得到一个排好序的list，按abcd...排序
     */
    private void sortName() {
        // sortIndex appends header and contact rows to newPersons and then reorders it in place.
        sortIndex(persons);
        /** 根据a-z进行排序 **/
        selector = new HashMap<>();
        // Header rows are the entries whose name equals a letter and whose isPinYin is true. For
        // example, [A-header, An, B-header, Bo] gives selector {A:0, B:2}. Letters with no
        // contacts get no key, so the side bar ignores them.
        for (int j = 0; j < indexStr.length; j++) {
            for (int i = 0; i < newPersons.size(); i++) {
                if (newPersons.get(i).getName().equals(indexStr[j])) {
                    if (newPersons.get(i).isPinYin()) {
                        selector.put(indexStr[j], i);
                    }
                }
            }
        }
        adapter = new ListViewAdapter(this, newPersons, 2);
        listView.setAdapter(adapter);//添加并且显示
        // Tapping toggles the row and then clears every other row, so at most one row stays
        // selected. contacts_size shows the chosen name, or becomes blank when the row is
        // deselected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (newPersons.get(arg2).isSelect()) {
                    newPersons.get(arg2).setIsSelect(false);
                    contacts_size.setText("");
                } else {
                    newPersons.get(arg2).setIsSelect(true);
                    contacts_size.setText(newPersons.get(arg2).getName());//显示被选中联系人的名字
                }
                //点击一个，其它的就不能选中
                for (int i = 0; i < newPersons.size(); i++) {
                    if (i != arg2) {
                        newPersons.get(i).setIsSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 抽取首字母,并进行排序
     *
     * @param persons
     */
    public String[] sortIndex(List<Person> persons) {

        // The TreeSet keeps each distinct first head letter once, in natural order.
        TreeSet<String> indexSet = new TreeSet<String>();

        for (Person person : persons) {
            indexSet.add(StringHelper.getPinYinHeadChar(person.getName()).substring(0, 1));
        }
        // Sized for one slot per letter plus one per contact; the letters fill the front and the
        // pinyin names are copied in after them.
        String[] indexArray = new String[persons.size() + indexSet.size()];
        int m = 0;
        for (String s : indexSet) {//循环把TreeSet排序号的字母拷贝到字符数组中
            indexArray[m] = s;
            // Each letter becomes a header row whose name and pinyin are both the letter, built
            // with the three-argument constructor that sortName later finds through isPinYin.
            newPersons.add(new Person(s, s, true));

            m++;
        }
        String[] names = new String[persons.size()];
        for (int i = 0; i < persons.size(); i++) {//循环把people中的要显示的名字拷贝到字符数组中
            persons.get(i).setPinYinName(StringHelper.getPingYin(persons.get(i).getName().toString()));//设置汉字的拼音
            names[i] = StringHelper.getPingYin(persons.get(i).getName().toString());//获得汉字的拼音
            // A fresh Person copy with selection cleared, so newPersons does not share objects
            // with persons.
            Person person = new Person(persons.get(i).getName(), persons.get(i).getPinYinName(), persons.get(i).getPosName(), persons.get(i).getHeadImage(), persons.get(i).getUserId(), persons.get(i).getTelephone(), false);
            newPersons.add(person);
        }
        System.arraycopy(names, 0, indexArray, indexSet.size(), names.length);//合并数组
        // Because case is ignored, a header such as "Z" sorts just before pinyin names such as
        // "zhang", since the shorter matching prefix comes first.
        Arrays.sort(indexArray, String.CASE_INSENSITIVE_ORDER);//排序
        List<Person> q = new ArrayList<>();
        // Rebuilds the order by matching each sorted string to entries with equal pinyin. The
        // contains check stops an entry from being added twice when two contacts share the same
        // pinyin: both are added at the first match, and the repeat string adds nothing. The
        // nested scan grows with the square of the list size.
        for (int i = 0; i < indexArray.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (indexArray[i].equals(newPersons.get(j).getPinYinName())) {
                    if (!q.contains(newPersons.get(j))) {
                        q.add(newPersons.get(j));
                    }
                }
            }
        }
        // newPersons is refilled in place rather than replaced, so anything holding this list
        // object sees the new order.
        newPersons.clear();
        newPersons.addAll(q);
        return indexArray;
    }

    /**
     * 搜索的方法
     */
    private void search() {
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPersons = new ArrayList<>();
                if (edt_search.getText().toString().equals("")) {
                    // The side bar is hidden while filtering because selector positions refer to
                    // newPersons, not to the filtered list.
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    layoutIndex.setVisibility(View.GONE);
                }

                for (int i = 0; i < newPersons.size(); i++) {//遍历需要搜索的list
                    // A case-sensitive substring match on the display name, so header rows whose
                    // name is a matching letter are included too.
                    if (newPersons.get(i).getName().contains(s)) {//newPersons.get(i).getName()是要搜索的集合，将符合条件的name添加到要显示的集合
                        // num starts at 0 on each change because afterTextChanged resets it, so it
                        // always equals the current size and each match is appended in newPersons
                        // order.
                        searchPersons.add(num, newPersons.get(i));
                        num++;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {//当输入框中的改变后
                // Each change builds a new adapter and click listener for whichever list now
                // applies.
                if (edt_search.getText().toString().equals("")) {//当没有输入的时候使用未搜索之前的数据
                    adapter = new ListViewAdapter(context, newPersons, 2);
                } else {//搜索之后的数据
                    adapter = new ListViewAdapter(context, searchPersons, 2);
                }
                listView.setAdapter(adapter);//重新设置listview的材质
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//给listview添加item的点击监听
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The branch is chosen by the box text at click time, so it always matches
                        // the adapter set in afterTextChanged.
                        if (edt_search.getText().toString().equals("")) {//当没有搜索搜索时点击事件
                            if (newPersons.get(position).isSelect()) {
                                newPersons.get(position).setIsSelect(false);
                                contacts_size.setText("");
                            } else {
                                newPersons.get(position).setIsSelect(true);
                                contacts_size.setText(newPersons.get(position).getName());//显示被选中联系人的名字
                            }
                            for (int i = 0; i < newPersons.size(); i++) {
                                if (i != position) {
                                    newPersons.get(i).setIsSelect(false);
                                }
                            }
                        } else {//搜索列表点击事件
                            // Unlike the full-list branch, this one leaves contacts_size unchanged
                            // and clears only rows in the current results.
                            if (searchPersons.get(position).isSelect()) {
                                searchPersons.get(position).setIsSelect(false);
                            } else {
                                searchPersons.get(position).setIsSelect(true);
                            }
                            for (int i = 0; i < searchPersons.size(); i++) {
                                if (i != position) {
                                    searchPersons.get(i).setIsSelect(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                // Resets the insert index for the next onTextChanged.
                num = 0;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same fade-out as tv_back; false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Image loads tagged "ListViewAdapter" are paused while flinging and resumed on touch
        // scrolling or when idle; onDestroy cancels the same tag.
        Picasso mPicasso = Picasso.with(this);
        // TIP 用于设置当用户快速滚动或者滑翔listview的时候暂停加载图片，这样能够提高listview的流畅性
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mPicasso.resumeTag("ListViewAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mPicasso.pauseTag("ListViewAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * 监听右侧边栏字母索引的手势滑动
     */
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float fy = event.getY();//当前y的坐标
            // The touch height is scaled to a letter slot. For example, height 540 and y 100 give
            // 100/540*27 = 5, which is "E".
            int index = (int) (fy / v.getHeight() * indexStr.length);//选中
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float cy = v.getY();
                    tv_show.setText(indexStr[index]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // During a move the finger can leave the bar, so y can be negative or past its
                    // height; the index is clamped to 0..26.
                    if (index < 0) {
                        index = 0;
                    }
                    if (index > indexStr.length - 1) {
                        index = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[index]);
                    // Letters without a header row have no selector entry, so the list does not
                    // move for them.
                    if (selector != null && selector.get(indexStr[index]) != null) {//通过索引来显示选中字母在列表中位置
                        listView.setSelection(selector.get(indexStr[index]));//listView显示这个位置
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
            }
            // Returning true consumes the touch, so the bar keeps receiving the MOVE and UP events
            // that scroll the list and hide the letter.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending image loads for this screen's tag, so none finish after the activity is
        // gone.
        Picasso.with(this).cancelTag("ListViewAdapter");
        if (contacts_size != null && contacts_size.getContext() == this) {
            contacts_size = null;
            Submit = null;
        }
    }
}
