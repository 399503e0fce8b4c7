/*
 * Lists company users for salary parameter editing and shows the company-wide wage parameters,
 * both fetched from the server when the screen opens. Responses come back through mHandler, which
 * picks the request by msg.arg1. The user list becomes Person objects, which sortIndex orders by
 * pinyin into newPersons with one-letter header rows between them. sortName then fills selector
 * with each header's row so the touch index strip can jump the list. Typing in the search box
 * swaps in a filtered list, and after the edit screen returns RESULT_OK the wage parameters are
 * fetched again.
 */
package com.example.oaoffice.work.activity.salary;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.adapter.ListViewAdapter;
import com.example.oaoffice.work.bean.WageParamter;
import com.example.oaoffice.work.bean.WageUserListBean;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Serves as its own click listener for the toolbar and search views and as the list's scroll
 * listener, so it can pause image loading during flings.
 */
public class SalaryParamActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private RelativeLayout rl_add;
    private LinearLayout ll_parent, ll_back;
    private EditText edt_search;
    private LinearLayout layoutIndex;
    /**
     * The 27 letters drawn in the side index; the strip's measured height is split evenly across
     * this count, so changing it changes which letter a touch lands on.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private TextView tv_show, tv_edit, tv_search,
            tv_text1, tv_text2, tv_text3, tv_text4, tv_text5, tv_text6;

    /**
     * Pixel height of one index letter, set once in onWindowFocusChanged and used to turn a touch
     * y into an index into indexStr.
     */
    private int height;
    private ListView listView;
    private WageUserListBean wageUserListBean;
    private WageParamter wageParamter;
    /**
     * Raw users from the last successful list response; null until then.
     */
    private List<Person> persons = null;
    /**
     * Display list: one-letter header rows followed by the users whose pinyin sorts after them, as
     * built by sortIndex.
     */
    private List<Person> newPersons = new ArrayList<>();
    /**
     * Entries of newPersons whose name contains the current search text, rebuilt on each text
     * change.
     */
    private List<Person> searchPersons = null;
    private ListViewAdapter adapter;
    /**
     * Maps an index letter to the row of its header in newPersons; letters with no users have no
     * key, so touching them does not scroll.
     */
    private HashMap<String, Integer> selector;
    /**
     * Set after the index strip is built so repeated focus changes do not add the letters again.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintmanager = new SystemBarTintManager(this);
            tintmanager.setStatusBarTintEnabled(true);
            tintmanager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_salary_param);

        // Views must be bound before search() attaches its watcher to edt_search and before
        // responses reach the list.
        initViews();
        search();
        // Two requests go out together; their responses may arrive in either order, because each
        // is handled separately by arg1.
        getCompanyAddressBook();
        getWageParameters();
    }

    /**
     * 初始化
     */
    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_search = (TextView) findViewById(R.id.tv_search);

        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        tv_text4 = (TextView) findViewById(R.id.tv_text4);
        tv_text5 = (TextView) findViewById(R.id.tv_text5);
        tv_text6 = (TextView) findViewById(R.id.tv_text6);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        rl_add.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        edt_search.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        layoutIndex = (LinearLayout) findViewById(R.id.layout);
        // Fully transparent until a touch starts on the strip.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        tv_show = (TextView) findViewById(R.id.tv);
        // The large letter overlay stays hidden until the index strip is touched.
        tv_show.setVisibility(View.GONE);
    }

    /**
     * Shows the parameters only when the return code is "1": five amounts get a ¥ prefix at two
     * decimals and work days get one decimal; any other code shows the server message as a toast.
     */
    private void setSalaryParamData(WageParamter paramter) {
        if (paramter.getReturnCode().equals("1")) {
            tv_text1.setText("￥" + NumberUtils.getScale(paramter.getData().getChargeStandard(), 2));
            tv_text2.setText("￥" + NumberUtils.getScale(paramter.getData().getDeduction(), 2));
            tv_text3.setText("￥" + NumberUtils.getScale(paramter.getData().getAccumulationFund(), 2));
            tv_text4.setText("￥" + NumberUtils.getScale(paramter.getData().getInsurance(), 2));
            tv_text5.setText("￥" + NumberUtils.getScale(paramter.getData().getOther(), 2));
            tv_text6.setText(NumberUtils.getScale(paramter.getData().getWorkDays(), 1));
        } else {
            ToastUtils.disPlayShortCenter(SalaryParamActivity.this, paramter.getMsg());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Images are loaded under the "ListViewAdapter" tag; loading continues while idle or
        // during a finger drag and is paused for any other state, which is a fling.
        Picasso picasso = Picasso.with(this);
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                picasso.resumeTag("ListViewAdapter");
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                picasso.resumeTag("ListViewAdapter");
                break;
            default:
                picasso.pauseTag("ListViewAdapter");
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 给list排序并且整合在newlist里
     */
    private void sortName() {
        // Rebuilds newPersons as sorted headers plus users, then records where each header ended
        // up.
        sortIndex(persons);
        selector = new HashMap<String, Integer>();
        // For each letter, the position of the header row whose name equals it; ordinary users are
        // skipped because only headers report isPinYin true.
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (newPersons.get(j).getName().equals(indexStr[i]) && newPersons.get(j).isPinYin()) {
                    selector.put(indexStr[i], j);
                }
            }
        }
        // A new adapter is set each time the user list arrives, so the list always reflects the
        // latest newPersons.
        adapter = new ListViewAdapter(this, newPersons, mHandler);
        listView.setAdapter(adapter);
        adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View btnView, int position, String flag) {
                // Only the "item" action opens the per-user salary screen, passing the tapped
                // row's name and user id; taps with other flags do nothing.
                switch (flag) {
                    case "item":
                        startActivity(new Intent(SalaryParamActivity.this, BaseSalaryParamActivity.class)
                                .putExtra("data", newPersons.get(position).getName())
                                .putExtra("id", newPersons.get(position).getUserId()));
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                        break;
                }
            }
        });
    }

    /**
     * 给集合排序
     */
    public String[] sortIndex(List<Person> persons) {
        //创建treeset集合使新进入的数值可以排序
        TreeSet<String> ts = new TreeSet<String>();
        // Each user contributes the first character of their name's pinyin initials; the TreeSet
        // drops duplicates and keeps the letters sorted.
        for (Person p : persons) {
            //获得集合的第一个字母，添加到ts集合中
            ts.add(StringHelper.getPinYinHeadChar(p.getName()).substring(0, 1));
        }
        //加上索引的字符
        String[] index = new String[persons.size() + ts.size()];
        int t = 0;
        for (String str : ts) {
            index[t] = str;
            // Header rows are added first; they are found again later only because their pinyin
            // name equals the letter itself.
            Person p = new Person(str, str, true);
            newPersons.add(p);

            t++;
        }
        //获得汉字的每个拼音字符串
        String[] nameIndex = new String[persons.size()];
        for (int i = 0; i < persons.size(); i++) {
            // The pinyin is stored on the source Person as well, because the copy made next reads
            // it back through getPinYinName.
            persons.get(i).setPinYinName(StringHelper.getPingYin(persons.get(i).getName().toString()));
            nameIndex[i] = StringHelper.getPingYin(persons.get(i).getName().toString());
            Person p = new Person(persons.get(i).getName(), persons.get(i).getPinYinName(), persons.get(i).getPosName(),
                    persons.get(i).getHeadImage(), persons.get(i).getUserId(), persons.get(i).getTelephone());
            newPersons.add(p);
        }

        // Letters occupy the first ts.size() slots, and the users' pinyin strings fill the rest.
        System.arraycopy(nameIndex, 0, index, ts.size(), nameIndex.length);
        // Case-insensitive order puts each letter just before the names that start with it, e.g.
        // [L, Z, zhangsan, lisi] sorts to [L, lisi, Z, zhangsan].
        Arrays.sort(index, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < index.length; i++) {
        }
        List<Person> sortedPerson = new ArrayList<>();
        // Walks the sorted strings and moves every row with a matching pinyin name into the new
        // order. When two users share a pinyin, the string appears twice; the contains check,
        // which relies on Person.equals, keeps each row from being added twice.
        for (int i = 0; i < index.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (index[i].equals(newPersons.get(j).getPinYinName()) && !sortedPerson.contains(newPersons.get(j)))
                    sortedPerson.add(newPersons.get(j));
            }
        }
        // newPersons is replaced in place rather than reassigned, so any adapter still holding
        // this list sees the sorted content.
        newPersons.clear();
        newPersons.addAll(sortedPerson);
        return index;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                // Tapping the background hides the soft keyboard.
                closeInput();
                break;

            case R.id.tv_search:
                // The search button only warns when the box is empty; filtering itself happens as
                // the text changes.
                if (edt_search.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(SalaryParamActivity.this, "请输入您要查找的好友");
                }
                break;
            case R.id.tv_edit:
                // The edit screen is opened only after the wage parameters have loaded, because it
                // receives them as the "data" extra; request code 1000 is what onActivityResult
                // checks.
                if (wageParamter != null) {
                    startActivityForResult(new Intent(this, UserSalaryParamActivity.class)
                            .putExtra("data", wageParamter), 1000);

                }

                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reports RESULT_OK for request 1000, so the displayed
        // values match what was saved.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            getWageParameters();
        }

    }

    /**
     * Insertion position in searchPersons during one text change; afterTextChanged resets it so
     * the next change starts inserting at 0.
     */
    private int num = 0;

    private void search() {
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPersons = new ArrayList<>();
                // The letter index only applies to the full list, so it is hidden while any search
                // text is present.
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    // A case-sensitive substring match on the display name; header rows are tested
                    // too, so a one-letter query can match a header.
                    if (newPersons.get(i).getName().contains(s)) {
                        searchPersons.add(num, newPersons.get(i));
                        num++;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_search.getText().toString().equals("")) {
                    // The adapter is rebuilt after every edit, showing the full list for empty
                    // text and the filtered list otherwise.
                    adapter = new ListViewAdapter(SalaryParamActivity.this, newPersons, mHandler);
                } else {
                    adapter = new ListViewAdapter(SalaryParamActivity.this, searchPersons, mHandler);
                }
                listView.setAdapter(adapter);
                adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                    @Override
                    public void onItemBtnClick(View btnView, int position, String flag) {
                        // The row position belongs to whichever list is showing, so the current
                        // text decides which list to read the name and id from.
                        if (edt_search.getText().toString().equals("")) {
                            switch (flag) {
                                case "item":
                                    startActivity(new Intent(SalaryParamActivity.this, BaseSalaryParamActivity.class)
                                            .putExtra("data", newPersons.get(position).getName())
                                            .putExtra("id", newPersons.get(position).getUserId()));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    break;
                            }
                        } else {
                            switch (flag) {
                                case "item":
                                    startActivity(new Intent(SalaryParamActivity.this, BaseSalaryParamActivity.class)
                                            .putExtra("data", searchPersons.get(position).getName())
                                            .putExtra("id", searchPersons.get(position).getUserId()));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    break;
                            }
                        }
                    }
                });

                num = 0;
            }
        });
    }

    /**
     * 获取公司通讯录
     */
    private void getCompanyAddressBook() {
        // Only this request shows the progress bar; it is dismissed on any SUCCESS or FAIL
        // message.
        showProgressBar("");
        String url = "https://api.office-app.example/Company/GetUserWageParametersList";
        Map<String, String> para = new HashMap<>();
        // All four parameters come from the first entry of the signed-in user's data.
        para.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        para.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        para.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        para.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // 日志中不输出token
        Map<String, String> logPara = new HashMap<>(para);
        logPara.remove("token");
        LogUtil.logWrite("spa~", logPara.toString());
        // The response reaches mHandler with GET_USER_WAGE_PARAMETERS_LIST in arg1, which routes
        // it to the user list branch.
        postString(url, para, mHandler, Contants.GET_USER_WAGE_PARAMETERS_LIST);
    }


    /**
     * 获取薪资参数
     */
    private void getWageParameters() {
        String url = "https://api.office-app.example/Company/GetWageParameters";
        Map<String, String> para = new HashMap<>();
        para.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        para.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        para.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        para.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        // 日志中不输出token
        Map<String, String> logPara = new HashMap<>(para);
        logPara.remove("token");
        LogUtil.logWrite("spa~~", logPara.toString());
        // Tagged with GET_WAGE_PARAMETERS so the handler parses the reply as WageParamter.
        postString(url, para, mHandler, Contants.GET_WAGE_PARAMETERS);
    }

    /**
     * Runs on the main thread, so parsing results can update views directly; SUCCESS carries the
     * response body as a String in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String s = (String) msg.obj;
                    Gson gs = new Gson();
                    int arg1 = msg.arg1;
                    // 320：用户列表，288：薪资参数
                    switch (arg1) {
                        case Contants.GET_USER_WAGE_PARAMETERS_LIST:
                            LogUtil.logWrite("spa~~userList", s);
                            try {
                                wageUserListBean = gs.fromJson(s, WageUserListBean.class);
                                // Return code "1" builds the person list and sorts it, "-7"
                                // broadcasts "reLogin" and closes this screen, and any other code
                                // shows the server message.
                                if (wageUserListBean.getReturnCode().equals("1")) {
                                    persons = new ArrayList<Person>();
                                    for (int i = 0; i < wageUserListBean.getData().size(); i++) {
                                        // Telephone is passed as an empty string because the list
                                        // response supplies none.
                                        Person p = new Person(wageUserListBean.getData().get(i).getUserName(),
                                                wageUserListBean.getData().get(i).getDeptName(), wageUserListBean.
                                                getData().get(i).getHeadImgPath(), wageUserListBean.getData().get(i).getUserID(),
                                                "");
                                        persons.add(p);
                                    }
                                    sortName();
                                } else if (wageUserListBean.getReturnCode().equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(SalaryParamActivity.this, wageUserListBean.getMsg());
                                }
                            } catch (Exception e) {
                                // A parse failure is only printed, so the list stays as it was.
                                e.printStackTrace();
                            }
                            break;
                        case Contants.GET_WAGE_PARAMETERS:
                            LogUtil.logWrite("spa~~wage", s);
                            // The first object is replaced at once by the parsed one, which then
                            // fills the six text views or shows a toast.
                            wageParamter = new WageParamter();
                            Gson gs1 = new Gson();
                            wageParamter = gs1.fromJson(s, WageParamter.class);
                            setSalaryParamData(wageParamter);
                            break;


                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    //有关listview标题相关
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs once, on the first focus change after layout, when the strip has a measured height;
        // e.g. 540 px over 27 letters gives 20 px per letter.
        if (indexStr != null && indexStr.length > 0 && !flag) {
            height = layoutIndex.getMeasuredHeight() / indexStr.length;
            getIndexView();
            flag = true;
        }
    }


    private void sortList(String[] allNames) {
        for (int i = 0; i < allNames.length; i++) {
            LogUtil.logWrite("spa~~allNames", allNames[i]);
        }
        for (int i = 0; i < allNames.length; i++) {
            if (allNames[i].length() != 1) {
                for (int j = 0; j < persons.size(); j++) {
                    if (allNames[i].equals(persons.get(j).getPinYinName())) {
                        Person p = new Person(persons.get(j).getName(), persons.get(j).getPinYinName(), persons.get(j).getPosName(),
                                persons.get(j).getHeadImage(), persons.get(j).getUserId(), persons.get(j).getTelephone());
                        newPersons.add(p);
                    }
                }
            } else {
                Person p = new Person(allNames[i].substring(0, 1), true);
                newPersons.add(p);
            }
        }
    }

    public void getIndexView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < indexStr.length; i++) {
            final TextView tv = new TextView(this);
            tv.setLayoutParams(params);
            tv.setText(indexStr[i]);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(10, 0, 10, 0);
            tv.setTextSize(10);
            layoutIndex.addView(tv);
            // Touches on the whole strip are handled here rather than on each letter, so one y
            // coordinate decides the letter.
            layoutIndex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        float y = event.getY();
                        // Integer division picks the letter under the finger, e.g. y = 65 with
                        // height 20 gives index 3, which is "C"; out-of-range results from touches
                        // above or below the strip are ignored.
                        int index = (int) (y / height);
                        if (index > -1 && index < indexStr.length) {
                            String key = indexStr[index];
                            if (selector != null && selector.containsKey(key)) {
                                int pos = selector.get(key);
                                // Header views sit above the adapter rows, so their count is added
                                // to reach the right row.
                                if (listView.getHeaderViewsCount() > 0) {
                                    listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
                                } else {
                                    listView.setSelectionFromTop(pos, 0);
                                }
                                tv_show.setVisibility(View.VISIBLE);
                                tv_show.setText(indexStr[index]);
                            }

                        }
                        // The strip is shaded while pressed, and on release it returns to
                        // transparent and the overlay letter is hidden.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                layoutIndex.setBackgroundColor(Color.parseColor("#efefef"));
                                break;

                            case MotionEvent.ACTION_UP:

                                layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
                                tv_show.setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Consuming the event keeps move events coming to this listener, so dragging
                    // along the strip keeps scrolling.
                    return true;
                }

            });

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same fade used by the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any image requests still pending under the adapter's tag so none complete after
        // the screen is gone.
        Picasso.with(this).cancelTag("ListViewAdapter");
    }
}
