/*
 * Shows the company's staff as an alphabetical list with letter header rows and a touchable letter
 * index bar, and returns the person the user picks to the calling screen. onCreate builds the
 * views and posts an address-book request. The reply arrives in mHandler, which fills persons and
 * calls sortName. sortName has sortIndex rebuild newPersons as headers and people in pinyin order,
 * then maps each index letter to its header row in selector. The side-bar touch listener reads
 * selector to jump the list, and both an item callback and the whole-company button end the screen
 * with a "manager" result extra.
 */
package com.example.oaoffice.work.activity.customerManager.followStatistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.adapter.ListViewAdapter;
import com.example.oaoffice.userCenter.bean.ContactBean;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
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
 * 跟进人员统计--跟进人员选择
 */
public class SelectFollowerActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TextView tv_back;
    private ExpandableListView explsv;
    private TextView tv_nal;
    private TextView tv_reLoad;
    private LinearLayout ll_nodata;
    private FrameLayout fl_contact;
    private TextView tv_all;
    private LinearLayout ll_parent;

    private SimpleSideBar layoutIndex;

    /**
     * Holds 27 letters shared by the side bar's drawing and the touch math, so changing its length
     * changes how a touch height maps to a letter.
     */
    private String[] indexStr = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private TextView tv_show;
    /**
     * Maps an index letter to the row of its header in newPersons; it stays null until the first
     * successful load, which is why the touch handler checks it.
     */
    private HashMap<String, Integer> selector;

    private ListViewAdapter adapter;
    private ContactBean contactBean;
    private List<Person> persons = null;
    /**
     * Holds the rows the adapter shows, headers included, and the item callback indexes it by the
     * adapter position.
     */
    private List<Person> newPersons = new ArrayList<Person>();
    private String telPhone ="";

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The request's result arrives here with the response text in obj and the request
                // constant in arg1, which selects the parser below.
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK:
                            LogUtil.logWrite("dev~~", result);
                            try {
                                contactBean = gson.fromJson(result, ContactBean.class);
                                // Return code "1" is success, "-3" shows the no-data panel, "-7"
                                // asks the app to log in again via a "reLogin" broadcast and
                                // closes this screen, and any other code only shows the server's
                                // message.
                                if (contactBean.getReturnCode().equals("1")) {
                                    fl_contact.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                    persons = new ArrayList<Person>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        Person p = new Person
                                                (contactBean.getData().get(i).getUserName().equals("") ? "  " :
                                                        contactBean.getData().get(i).getUserName(),
                                                        contactBean.getData().get(i).getPosName().equals("") ? "  " :
                                                                contactBean.getData().get(i).getPosName(),
                                                        contactBean.getData().get(i).getHeadImgPath(),
                                                        contactBean.getData().get(i).getUserID(),
                                                        contactBean.getData().get(i).getPhone());
                                        persons.add(p);

                                    }
                                    sortName();
                                } else {
                                    if (contactBean.getReturnCode().equals("-3")) {
                                        fl_contact.setVisibility(View.GONE);
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    if (contactBean.getReturnCode().equals("-7")) {
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        finish();
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                        return;
                                    }
                                    ToastUtils.disPlayShortCenter(SelectFollowerActivity.this, contactBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                fl_contact.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // NetworkError posts this message, so a failed request hides the list and shows
                // the panel that holds the reload button.
                case FAIL:
                    cancleProgressBar();
                    fl_contact.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_fl_sel);
        initViews();
        // An empty keyword and department "0" are the only arguments used, both here and on
        // reload.
        getCompanyAddressBook("", "0");
        // 添加Activity到堆栈
        MyApp.getInstance().addActivity(this);
    }

    @Override
    public void NetworkError() {
        mHandler.sendEmptyMessage(FAIL);
    }

    private void initViews() {
        ll_parent = (LinearLayout) this.findViewById(R.id.ll_parent);
        tv_back = (TextView) this.findViewById(R.id.tv_back);
        tv_nal = (TextView) this.findViewById(R.id.tv_nal);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) this.findViewById(R.id.tv_reLoad);
        tv_all = (TextView) this.findViewById(R.id.tv_all);
        fl_contact = (FrameLayout) this.findViewById(R.id.fl_contact);
        // Any extra named "from" switches the title to the prompt asking the user to choose a
        // follower; its value is never read.
        if (getIntent().hasExtra("from")) {
            tv_nal.setText("请选择跟进人");
        }
        tv_back.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_all.setOnClickListener(this);

        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);

        // The colour's alpha is 00, so the bar is fully transparent and only its letters show.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        layoutIndex.setOnTouchListener(new MyOnClickListener());

        listView = (ListView) this.findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        tv_show = (TextView) this.findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);
    }

    /**
     * Must run after persons is filled, because sortIndex reads it and the adapter is rebuilt from
     * the newPersons it produces.
     */
    private void sortName() {
        sortIndex(persons);
        selector = new HashMap<String, Integer>();
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                // The inner loop keeps the last matching row, and a letter gets an entry only if a
                // header row for it exists, so letters with no people are absent and the touch
                // handler skips them.
                if (newPersons.get(j).getName().equals(indexStr[i]) && newPersons.get(j).isPinYin()) {
                    selector.put(indexStr[i], j);
                }
            }
        }
        adapter = new ListViewAdapter(this, newPersons);
        listView.setAdapter(adapter);
        adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int position, String tel) {
                // The position from the adapter indexes newPersons, the same list the adapter was
                // built with, so the returned person matches the tapped row.
                setResult(RESULT_OK, new Intent().putExtra("manager", newPersons.get(position)));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
    }
    private ListView listView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.tv_all:
                // The whole-company choice goes back under the same "manager" key as a real
                // person, so the caller reads both the same way.
                Person p = new Person("全公司", "ddd", "", "", "");
                setResult(RESULT_OK, new Intent().putExtra("manager", p));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Shows a toast with telPhone, which stays an empty string because nothing in this
            // class assigns it.
            ToastUtils.disPlayShortCenter(this, telPhone);
        }
    }

    /**
     * @Description 获取公司通讯录信息(找出公司的所有员工信息)
     */
    private void getCompanyAddressBook(String keyWord, String deptID) {
        showProgressBar("");
        Map<String, String> map = new HashMap<String, String>();
        map.put("KeyWord", keyWord);
        // Token, user and company IDs come from the first entry of the logged-in user's data, so
        // that entry must exist before this screen opens.
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("DeptID", deptID);
        // The reply comes back through mHandler tagged with GET_COMPANY_ADDRESS_BOOK, which the
        // handler's inner switch matches.
        postString("http://api.oaoffice.example/OAUser/CompanyAddressBook", map, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }


    /***
     * 获取索引 并进行排序
     */
    public String[] sortIndex(List<Person> persons2) {
        // 使用treeSet进行排序
        TreeSet<String> set = new TreeSet<String>();
        // The TreeSet keeps one sorted first letter per distinct pinyin head, so ten people under
        // L give a single L header.
        for (Person p : persons2) {
            set.add(StringHelper.getPinYinHeadChar(p.getName()).substring(0, 1));
        }

        // 这里将treeSet中的内容取出
        String[] newData = new String[persons2.size() + set.size()];
        int i = 0;


        for (String s : set) {
            newData[i] = s;
            // Header rows are appended to newPersons before the people, and the match further down
            // relies on a header's getPinYinName equalling its letter.
            newPersons.add(new Person(s, s, true));
            i++;
        }
        String[] str = new String[persons2.size()];
        for (int j = 0; j < persons2.size(); j++) {
            persons2.get(j).setPinYinName(StringHelper.getPingYin(persons2.get(j).getName().toString()));
            str[j] = StringHelper.getPingYin(persons2.get(j).getName().toString());
            Person p = new Person(persons2.get(j).getName(), persons2.get(j).getPinYinName(), persons2.get(j).getPosName(), persons2.get(j).getHeadImage(), persons2.get(j).getUserId(), persons2.get(j).getTelephone());
            newPersons.add(p);
        }
        // Puts the pinyin names after the letters so the sort can mix both.
        System.arraycopy(str, 0, newData, set.size(), str.length);
        // 排序

        Arrays.sort(newData, String.CASE_INSENSITIVE_ORDER);
        List<Person> ps = new ArrayList<Person>();
        // 将排好序的数组在转换成list<Person>
        for (int index = 0; index < newData.length; index++) {
            for (int index2 = 0; index2 < newPersons.size(); index2++) {
                if (newData[index].equals(newPersons.get(index2).getPinYinName())) {
                    // Two people with the same pinyin both match each of the two equal strings in
                    // newData, so without this check each would be added twice.
                    if (!ps.contains(newPersons.get(index2))) {
                        ps.add(newPersons.get(index2));
                    }
                }
            }
        }
        // The cleared list is refilled with the sorted rows, so the adapter, selector and click
        // positions all use this order.
        newPersons.clear();
        newPersons.addAll(ps);
        return newData;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // Returns false for every key, so default key handling still runs after the back key has
        // finished the activity.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso with = Picasso.with(this);
        // Image loads tagged "ListViewAdapter" pause only during a fling and resume when the list
        // is idle or dragged by the finger, so a fast scroll doesn't start loads for rows that
        // only pass by.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                ) {
            with.resumeTag("ListViewAdapter");
        } else {
            with.pauseTag("ListViewAdapter");

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending loads with this tag so none of them finish into the views of a destroyed
        // activity.
        Picasso.with(this).cancelTag("ListViewAdapter");

    }

    private int num = 0;

    /**
     * @Description 右侧索引监听
     */
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float y = event.getY();
            // 计算点击的坐标在那个索引上
            int position = (int) (y / v.getHeight() * indexStr.length);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 获取当前index
                    tv_show.setText(indexStr[position]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The finger can leave the bar while moving, which gives a negative y or one
                    // past its height, so the index is clamped to 0..26 before use.
                    if (position < 0) {
                        position = 0;
                    }
                    if (position > indexStr.length - 1) {
                        position = indexStr.length - 1;
                    }
                    // 获取当前index
                    tv_show.setText(indexStr[position]);

                    if (selector != null && selector.get(indexStr[position]) != null) {
                        // Jumps only when the letter has a header row; letters with nobody under
                        // them update the bubble but leave the list where it is.
                        listView.setSelection(selector.get(indexStr[position]));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
            }
            // Returning true consumes the whole gesture, so the bar keeps getting move and up
            // events after the first touch.
            return true;
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
