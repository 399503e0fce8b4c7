/*
 * Lets the user pick one person from the company address book and returns that person to the
 * caller as the "manager" result extra. onCreate posts the request, and mHandler parses the reply.
 * On return code "1" the handler builds Person objects and calls sortName. sortName has sortIndex
 * rebuild newPersons in pinyin order, mixing in one entry per initial, then maps each sidebar
 * letter to a list position in selector and attaches the adapter. The sidebar and the item
 * callback both depend on newPersons and selector, so they only act after a successful load. Image
 * requests tagged "ListViewAdapter" pause during flings and are cancelled on destroy.
 */
package com.example.oaoffice.userCenter.activity;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class SelectManagerActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private LinearLayout ll_parent;
    private LinearLayout ll_nodata;
    private SimpleSideBar layoutIndex;
    private ListView listView;
    private ExpandableListView explsv;
    private TextView tv_show;
    /**
     * Sidebar letters: "#" followed by A to Z, 27 entries in all. The touch handler turns the
     * finger's height into an index in this array, and selector is keyed by these same strings.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V"
            , "W", "X", "Y", "Z"};
    /**
     * Address-book entries in server order; replaced on each successful load and passed to
     * sortIndex.
     */
    private List<Person> persons = null;// person集合
    /**
     * Sorted list that backs the adapter; positions reported by the adapter's item callback index
     * into it.
     */
    private List<Person> newPersons = new ArrayList<>();// 转换后的person集合
    private ContactBean contactBean;
    private String telPhone = "";
    private ListViewAdapter adapter;
    /**
     * Null until the first successful load. Letters with no matching row have no key, which the
     * touch handler checks before scrolling.
     */
    private HashMap<String, Integer> selector;// 索引字母在ListView中的位置
    private TextView tv_back;
    private TextView tv_nal;
    private TextView tv_reLoad;
    private FrameLayout fl_contact;

    /**
     * Gets postString's result on the main thread. FAIL and SUCCESS both dismiss the progress bar,
     * and on SUCCESS arg1 tells which request the string in obj answers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:// 失败
                    cancleProgressBar();
                    break;
                case SUCCESS:// 成功
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK:
                            LogUtil.logWrite("zyr~~", response);
                            // 企业通讯录
                            try {
                                contactBean = gson.fromJson(response, ContactBean.class);
                                // Return code "1" shows the list and "-3" shows the empty view.
                                // "-7" broadcasts "reLogin" and closes this screen, and any other
                                // code shows the server's message. A parse failure or a missing
                                // field lands in the catch and shows a load-failed toast.
                                if (contactBean.getReturnCode().equals("1")) {
                                    fl_contact.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                    persons = new ArrayList<Person>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        // An empty user or position name is replaced with two
                                        // spaces before the Person is built; sortIndex derives the
                                        // pinyin from this name.
                                        Person person = new Person(contactBean.getData().get(i).getUserName().equals("") ? "  " : contactBean.getData().get(i).getUserName(),
                                                contactBean.getData().get(i).getPosName().equals("") ? "  " : contactBean.getData().get(i).getPosName(),
                                                contactBean.getData().get(i).getHeadImgPath(),

                                                contactBean.getData().get(i).getUserID(),
                                                contactBean.getData().get(i).getPhone());
                                        persons.add(person);
                                    }
                                    // persons is complete here, so sorting and the adapter are
                                    // built once per load.
                                    sortName();
                                } else if (contactBean.getReturnCode().equals("-3")) {
                                    fl_contact.setVisibility(View.GONE);
                                    ll_nodata.setVisibility(View.VISIBLE);
                                } else if (contactBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(SelectManagerActivity.this, contactBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(SelectManagerActivity.this, "通讯录数据加载失败");
                            }

                            break;
                    }
                    break;
            }
        }
    };
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted with the blue colour
        // resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_position_sel);
        initViews();
        // First load uses an empty keyword and department "0"; the reload button repeats exactly
        // this call.
        getCompanyAddressBook("", "0");
        //添加Activity到堆栈
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_nal = (TextView) findViewById(R.id.tv_nal);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        fl_contact = (FrameLayout) findViewById(R.id.fl_contact);
        // The title depends on which extra the caller set, and "from" is checked first. Without
        // either extra the layout's own text stays.
        if (getIntent().hasExtra("from")) {
            tv_nal.setText("请选择跟进人");
        } else if (getIntent().hasExtra("from1")) {
            tv_nal.setText("请选择大区负责人");
        }
        tv_back.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        // Alpha 00 makes the bar's background fully transparent, so only the letters show over the
        // list.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        layoutIndex.setOnTouchListener(new MyOnClickListener());
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        tv_show = (TextView) findViewById(R.id.tv);
        // The letter overlay stays hidden until the sidebar is touched.
        tv_show.setVisibility(View.GONE);
    }

    /**
     * Drives the letter sidebar: it shows the touched letter in tv_show and, while the finger
     * moves, jumps the list to that letter's position from selector.
     */
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            // The index is the touch height as a share of the bar's height times 27. For example,
            // y=100 on a 540-pixel bar gives 100/540*27 = 5, which is "E". Touches above the top
            // or below the bottom give values outside 0..26.
            int index = (int) ((y / (v.getHeight())) * indexStr.length);
               /*
        * 注意这里的action 动作 move 手指滑动的情况下 和up 手指抬起的情况下
		*/
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float ys = v.getY();
                    tv_show.setText(indexStr[index]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (index < 0) {//这里主要是为了不报数组下标越界异常的错误
                        index = 0;
                    }
                    // A finger dragged below the bar gives 27 or more, which is clamped to 26, the
                    // "Z" entry.
                    if (index > indexStr.length - 1) {
                        index = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[index]);
                    // 通讯录未加载时还没有索引
                    if (selector != null && selector.get(indexStr[index]) != null) {
                        // Scrolls to the position recorded by sortName for this letter, which is
                        // the row flagged isPinYin whose name equals it.
                        listView.setSelection(selector.get(indexStr[index]));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is what lets this view receive the later
            // MOVE and UP events of the same gesture.
            return true;
        }

    }// END class

    /**
     * Rebuilds newPersons, then records for each sidebar letter the position of the isPinYin row
     * whose name equals it; if several match, the last one wins. An initial that is not in
     * indexStr gets no selector entry, so the sidebar cannot jump to it.
     */
    private void sortName() {
        sortIndex(persons);
        selector = new HashMap<String, Integer>();
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (newPersons.get(j).getName().equals(indexStr[i])) {
                    if (newPersons.get(j).isPinYin()) {
                        selector.put(indexStr[i], j);
                    }
                }
            }
        }
        /**
         * listview的显示
         */
        adapter = new ListViewAdapter(SelectManagerActivity.this, newPersons);
        listView.setAdapter(adapter);
        adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int position, String name) {
                // Sends the Person at this position in newPersons back as the "manager" extra,
                // cast to Serializable, then closes the screen with a fade.
                setResult(RESULT_OK, new Intent().putExtra("manager", (Serializable) newPersons.get(position)));
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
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
            case R.id.tv_reLoad:
                getCompanyAddressBook("", "0");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                ToastUtils.disPlayShortCenter(SelectManagerActivity.this, telPhone);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Picasso requests tagged "ListViewAdapter" are paused only while the list flings. They
        // resume when it settles or is dragged by the finger, so rows that fly past do not trigger
        // image loads.
        Picasso picasso = Picasso.with(SelectManagerActivity.this);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                picasso.resumeTag("ListViewAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("ListViewAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                picasso.pauseTag("ListViewAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 获取企业通讯录
     */
    private void getCompanyAddressBook(String KeyWord, String DeptID) {
        // Shows the progress bar that mHandler dismisses on FAIL or SUCCESS. Credentials come from
        // the first entry of the cached user info. The request code GET_COMPANY_ADDRESS_BOOK comes
        // back as msg.arg1 so the handler picks the address-book branch.
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        params.put("KeyWord", KeyWord);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("DeptID", DeptID);
        postString("http://api.office.example/JZDUser/CompanyAddressBook", params, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    /**
     * Rebuilds newPersons in pinyin order and returns the sorted keys. The distinct initials and
     * each person's full pinyin go into one array that is sorted ignoring case. Each key in turn
     * then pulls in every row whose pinyin name equals it. A one-character initial sorts before
     * any longer key with the same first letter, so "W" comes before "wangwu" and "wuli".
     */
    public String[] sortIndex(List<Person> userNames) {
        // Cleared first so a reload does not keep rows from the previous load.
        newPersons.clear();
        // 按照用户名字首字母排序
        Set<String> set = new TreeSet<String>();
        for (Person userName : userNames) {
            // 将汉字转成拼音
            String pinyin = StringHelper.getPinYinHeadChar(userName.getName());
            // Only the first character is kept as the initial; the TreeSet drops duplicate
            // initials and keeps them in natural order.
            String sortString = pinyin.substring(0, 1);
            set.add(sortString);
        }
        // Room for every initial plus every person's pinyin. For example, 3 people with initials
        // {L, W} need 5 slots: initials in slots 0-1 and the pinyin names from slot 2 on, copied
        // by the arraycopy below.
        String[] sortStr = new String[userNames.size() + set.size()];
        int index = 0;
        for (String s : set) {
            sortStr[index] = s;
            newPersons.add(new Person(s, s, true));
            index++;
        }
        String[] copyStr = new String[userNames.size()];
        // 转成拼音并赋值
        for (int i = 0; i < userNames.size(); i++) {
            // The pinyin name is stored on the source Person and copied into the new row, because
            // the matching below compares pinyin names.
            userNames.get(i).setPinYinName(StringHelper.getPingYin(userNames.get(i).getName().toString()));
            copyStr[i] = StringHelper.getPingYin(userNames.get(i).getName().toString());
            Person p = new Person(userNames.get(i).getName(), userNames.get(i).getPinYinName(), userNames.get(i).getPosName(),
                    userNames.get(i).getHeadImage(), userNames.get(i).getUserId(), userNames.get(i).getTelephone());
            newPersons.add(p);
        }
        System.arraycopy(copyStr, 0, sortStr, set.size(), copyStr.length);
        // The comparison ignores case, so initials and full pinyin are compared letter by letter
        // whatever their casing.
        Arrays.sort(sortStr, String.CASE_INSENSITIVE_ORDER);
        List<Person> personslist = new ArrayList<Person>();
        for (int i = 0; i < sortStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (sortStr[i].equals(newPersons.get(j).getPinYinName())) {
                    // Two people with the same pinyin both match the first of their equal keys;
                    // this check stops the same row from being added again on the second key.
                    if (!personslist.contains(newPersons.get(j))) {
                        personslist.add(newPersons.get(j));
                    }
                }
            }
        }
        newPersons.clear();
        newPersons.addAll(personslist);
        return sortStr;
    }

    /**
     * 按返回键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same fade-out as tv_back.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding image requests tagged "ListViewAdapter" so none complete after the
        // screen is destroyed.
        Picasso picasso = Picasso.with(this);
        picasso.cancelTag("ListViewAdapter");
    }
}
