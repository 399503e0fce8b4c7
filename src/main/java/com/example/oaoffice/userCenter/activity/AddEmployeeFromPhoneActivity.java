/*
 * Lets a user invite people into their company, either by picking from the phone contacts cached
 * in MyApp or by sharing an invitation link over WeChat or QQ. onCreate wires the views, then
 * setContactsFromPhone posts the cached names and numbers to the server. mHandler parses the reply
 * into Person objects, and sortName/sortIndex rebuild newPersons as a letter-grouped list with
 * header rows, plus the side-bar jump map. An invite tap stores name, telPhone and pos and opens a
 * confirmation screen; onActivityResult then posts AddEmployees. The WeChat and QQ buttons set
 * isQQShare, so the handler opens the share board with the returned path instead.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.userCenter.adapter.LsvContactsFromPhoneAdapter;
import com.example.oaoffice.userCenter.bean.AddEmployeeFromPhoneBean;
import com.example.oaoffice.userCenter.bean.IsQQShareBean;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.SimpleSideBar;
import com.example.oaoffice.work.bean.BaseEntity;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * @Description: 通过手机通讯录加人 Activity
 */

public class AddEmployeeFromPhoneActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_weixin;
    private LinearLayout ll_qq;
    private LinearLayout ll_phone;
    private ListView listView;
    private TextView tv_show;
    private TextView tv_back;
    private EditText edt_search;
    private LsvContactsFromPhoneAdapter adapter;
    private LinearLayout ll_parent;
    private SimpleSideBar layoutIndex;
    private UMImage image;
    private UMShareAPI mShareAPI;
    /**
     * Letters shown on the side bar; the touch listener maps a finger position to an index in this
     * 27-entry array, and selector is keyed by these same strings.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};

    /**
     * persons holds the raw server rows, newPersons the displayed list including letter header
     * rows, and searchPersons the rows matching the current search text.
     */
    private List<Person> persons = null;
    private List<Person> newPersons = new ArrayList<Person>();
    private List<Person> searchPersons = null;

    /**
     * Maps a side-bar letter to the position of its header row in newPersons, so dragging on the
     * bar can jump the list there.
     */
    private HashMap<String, Integer> selector;
    private AddEmployeeFromPhoneBean addEmployeeFromPhoneBean;
    private IsQQShareBean isQQShareBean;
    private BaseEntity baseEntity;
    private int height;

    private boolean flag = false;
    private String telPhone="";//被邀请人的手机号
    private String name="";//被邀请人的名字
    private String Path = "";//发起邀请时返回的url
    private TextView tv_reLoad;
    private ShareBoardConfig config;
    private LinearLayout ll_nodata;
    private FrameLayout fl_contact;
    /**
     * Position of the last row whose invite button was tapped; sortName scrolls back to it after
     * the list is rebuilt.
     */
    private int pos;

    //TODO handler异步回调数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Clearing isQQShare here means a failed share-link request does not make the next
                // direct invite reply be read as a share reply.
                case FAIL://错误
                    cancleProgressBar();
                    isQQShare = false;
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    String reSult = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        case 5:
                            ToastUtils.disPlayShortCenter(AddEmployeeFromPhoneActivity.this, (String) msg.obj);
                            break;
                        case Contants.GET_COMPANY_ADDRESS_BOOK1://获得通讯录列表数据
                            LogUtil.logWrite("zyr~~", reSult);
                            try {
                                //处理数据
                                addEmployeeFromPhoneBean = gson.fromJson(reSult, AddEmployeeFromPhoneBean.class);
                                // Only return code "1" rebuilds the list; any other code shows the
                                // server's message and keeps the old rows.
                                if (addEmployeeFromPhoneBean.getReturnCode().equals("1")) {
                                    persons = new ArrayList<Person>();
                                    for (int i = 0; i < addEmployeeFromPhoneBean.getData().size(); i++) {
                                        // Each server entry becomes a Person carrying its name,
                                        // state and phone, with empty strings for the two middle
                                        // fields.
                                        Person f = new Person(addEmployeeFromPhoneBean.getData().get(i).getName(), "", "", addEmployeeFromPhoneBean.getData().get(i).getState(), addEmployeeFromPhoneBean.getData().get(i).getPhone());
                                        persons.add(f);
                                    }
                                    sortName();
                                }else{
                                    ToastUtils.disPlayShortCenter(AddEmployeeFromPhoneActivity.this,addEmployeeFromPhoneBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Contants.ADD_EMPLOYEES://发起邀请
                            LogUtil.logWrite("zyr~~apply", reSult);
                            try {
                                // isQQShare is set only by the WeChat and QQ buttons, so it tells
                                // this reply apart from a confirmed contact invite. It is cleared
                                // first so that later replies go to the direct-invite branch.
                                if (isQQShare){//发起QQ或微信分享
                                    isQQShare = false;
                                    isOnActivitForResult = true;
                                    isQQShareBean = gson.fromJson(reSult,IsQQShareBean.class);
                                    if (isQQShareBean.getReturnCode().equals("1")){
                                        // The first data entry's path is the link that initShare
                                        // wraps into the shared web page before the board opens.
                                        Path = isQQShareBean.getData().get(0).getPath();
                                        initShare(Path);
                                        mShareAction.open(config);
                                    }else if (isQQShareBean.getReturnCode().equals("-7")) {
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    }else{
                                        ToastUtils.disPlayShortCenter(AddEmployeeFromPhoneActivity.this,isQQShareBean.getMsg());
                                    }
                                }else{
                                    //TODO 处理数据
                                    baseEntity = gson.fromJson(reSult, BaseEntity.class);
                                    if (baseEntity.getReturnCode().equals("1")) {
                                        ToastUtils.disPlayShortCenter(AddEmployeeFromPhoneActivity.this,"加入申请已发送，请耐心等待");
                                        // The list is emptied before the reload because sortIndex
                                        // appends to newPersons rather than replacing it.
                                        newPersons.clear();
                                        setContactsFromPhone();//获取通讯录数据
                                    }else{
                                        ToastUtils.disPlayShortCenter(AddEmployeeFromPhoneActivity.this,baseEntity.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }

    };
    private ShareAction mShareAction;
    private boolean isQQShare = false;//用来标记是否通过QQ或微信邀请
    private boolean isOnActivitForResult = false;
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue); // 通知栏所需颜色
        }
        setContentView(R.layout.activity_add_employee_from_phone);
        mShareAPI = UMShareAPI.get(this);

        initViews();
        setContactsFromPhone();//获取通讯录数据
    }

    /**
     * Shows the list or the no-data view, then joins the cached contacts into two ';'-separated
     * strings for one request. For example, numbers [138, 139] and names [A, B] give "138;139" and
     * "A;B". The names list is read at the same index as the numbers list, so it must be at least
     * as long. A null numbers list sends nothing, while an empty one still posts two empty
     * strings.
     */
    private void setContactsFromPhone() {
        if(MyApp.getInstance().getmContactsNumber() == null || MyApp.getInstance().getmContactsNumber().size() == 0){
            fl_contact.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
        }else {
            fl_contact.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
        }

        if(MyApp.getInstance().getmContactsNumber()!=null) {
            StringBuilder sb_number = new StringBuilder("");
            StringBuilder sb_name = new StringBuilder("");
            for (int i = 0; i < MyApp.getInstance().getmContactsNumber().size(); i++) {
                if(i == MyApp.getInstance().getmContactsNumber().size()-1){
                    sb_number.append(MyApp.getInstance().getmContactsNumber().get(i));
                    sb_name.append(MyApp.getInstance().getmContactsName().get(i));
                }else {
                    sb_number.append(MyApp.getInstance().getmContactsNumber().get(i)).append(";");
                    sb_name.append(MyApp.getInstance().getmContactsName().get(i)).append(";");
                }
            }
            String name = sb_name.toString();
            String number = sb_number.toString();
            getCompanyAddressBook1(name, number);//获取通讯录列表
        }
    }

    /**
     * Binds views and click handlers; it must run before setContactsFromPhone, which toggles
     * fl_contact and ll_nodata.
     */
    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_back = (TextView) findViewById(R.id.tv_back);
        edt_search = (EditText) findViewById(R.id.edt_search);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        fl_contact = (FrameLayout) findViewById(R.id.fl_contact);

        ll_parent.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        edt_search.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);

        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        // A zero alpha makes the side bar's background fully transparent over the list.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        layoutIndex.setAlphabet(indexStr);
        layoutIndex.setOnTouchListener(new MyOnClickListener());

        listView = (ListView) findViewById(R.id.listView);
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);

        // Attaches the search text watcher once; it reads newPersons live, so later reloads are
        // searched without re-attaching.
        search();

    }

    //TODO 排序
    private void sortName() {
        // 排序
        sortIndex(persons);
        selector = new HashMap<String, Integer>();
        for (int i = 0; i < indexStr.length; i++) {
            for (int j = 0; j < newPersons.size(); j++) {
                if (newPersons.get(j).getName().equals(indexStr[i])) {
                    if(newPersons.get(j).isPinYin()){
                        selector.put(indexStr[i], j);
                    }
                }
            }
        }
        adapter = new LsvContactsFromPhoneAdapter(this, newPersons, mHandler);
        listView.setAdapter(adapter);
        listView.setSelection(pos);
        adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int pos, String type) {
                // Clearing the search box fires the text watcher, which swaps in a full-list
                // adapter. The stored name and phone come from newPersons because this listener
                // only serves the unfiltered list.
                edt_search.setText("");
                switch (type) {
                    case "invite":
                        startActivityForResult(new Intent(AddEmployeeFromPhoneActivity.this, TishiDialogActivity.class).putExtra("type", "是否要添加改用户到公司？"), 100);
                        name=newPersons.get(pos).getName();
                        telPhone=newPersons.get(pos).getTelephone();
                        AddEmployeeFromPhoneActivity.this.pos = pos;
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                }
            }
        });
    }

    //TODO 姓氏排序
    public String[] sortIndex(List<Person> list) {
        // A TreeSet keeps the head letters unique and in ascending order, so each letter gets
        // exactly one header row.
        TreeSet<String> indexSet = new TreeSet<String>();// 创建TreeSet<String>对象.
        for (Person ent : list) {
            indexSet.add(StringHelper.getPinYinHeadChar(ent.getName()).substring(0, 1));// 将字段的中文姓名的拼音的首字母加入集合
        }
        String[] indexStr = new String[list.size() + indexSet.size()];// 创建字符串indexStr集合,集合大小为参数list的大小加上参数indexSet的大小.
        int i = 0;
        Iterator<String> it = indexSet.iterator();// 获取迭代器
        while (it.hasNext()) {
            String input = it.next();
            indexStr[i] = input;
            // Header rows use the letter as both name and pinyin name, which is how the key
            // matching below places them.
            Person newPerson = new Person(input, input, true);
            newPersons.add(newPerson);
            i = i + 1;
        }
        String str[] = new String[list.size()];

        for (int j = 0; j < list.size(); j++) {
            // The pinyin is written back onto the source Person and copied into the display row,
            // and the matching loop compares against that copy.
            list.get(j).setPinYinName(StringHelper.getPingYin(list.get(j).getName().toString()));
            str[j] = StringHelper.getPingYin(list.get(j).getName().toString());
            Person newPerson = new Person(list.get(j).getName(), list.get(j).getPinYinName(), list.get(j).getPosName(),list.get(j).getHeadImage(),list.get(j).getState(),list.get(j).getTelephone());
            newPersons.add(newPerson);
        }

        // Header keys fill the first indexSet.size() slots, and the contacts' pinyin keys fill the
        // rest.
        System.arraycopy(str, 0, indexStr, indexSet.size(), str.length);// 从str这个数组的第0个位置开始拷贝到indexStr数组中，拷贝的位置是从indexSet的size开始，拷贝str的长度
        Arrays.sort(indexStr, String.CASE_INSENSITIVE_ORDER);// 给数组排序,字母顺序排序

        List<Person> combineList = new ArrayList<Person>();

        for (int k = 0; k < indexStr.length; k++) {
            for (int l = 0; l < newPersons.size(); l++) {

                if (indexStr[k].equals(newPersons.get(l).getPinYinName())) {
                    // When two contacts share a pinyin key, the first occurrence of that key adds
                    // both rows. The contains check stops the repeated key from adding them again.
                    if (!combineList.contains(newPersons.get(l))) {
                        combineList.add((newPersons.get(l)));
                    }
                }
            }
        }
        newPersons.clear();
        newPersons.addAll(combineList);
        return indexStr;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_parent:
                // Tapping the background hides the soft keyboard.
                closeInput();
                break;
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                setContactsFromPhone();
                break;
            case R.id.ll_weixin:
                // Both share buttons request an invitation link under the current user's own phone
                // and name. Type "2" is used for WeChat and "3" for QQ, and the reply opens the
                // share board configured here.
                config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                isQQShare = true;
                addEmployees(MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone(), MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName(), "2");
                break;
            case R.id.ll_qq:
                config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                isQQShare = true;
                addEmployees(MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone(), MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName(), "3");

                break;
            case R.id.ll_phone:
                // Opens the screen for entering a phone number by hand.
                intent = new Intent(AddEmployeeFromPhoneActivity.this, PhoneNumberAddActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;

        }
    }

    /**
     * Maps a touch on the side bar to a letter by proportion: pos = y / barHeight * 27. For
     * example, a bar 540 pixels tall touched at y = 100 gives 5, which is "E". It returns true so
     * that the move and up events keep arriving.
     */
    class MyOnClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            int pos = (int) (y / v.getHeight() * indexStr.length);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float y_temp = v.getY();
                    // The down case indexes without clamping, relying on a touch that starts
                    // inside the bar.
                    tv_show.setText(indexStr[pos]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // During a drag the finger can leave the bar, so pos is clamped to 0..26
                    // before indexing.
                    if (pos < 0) {
                        pos = 0;
                    }
                    if (pos > indexStr.length - 1) {
                        pos = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[pos]);
                    // Letters with no contacts have no selector entry; the bubble still shows the
                    // letter, but the list does not move.
                    if (selector != null && selector.get(indexStr[pos]) != null) {
                        listView.setSelection(selector.get(indexStr[pos]));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Filters newPersons on every text change by phone or name substring and hides the side bar
     * while text is present. afterTextChanged then shows either the full or the filtered list.
     */
    private void search() {
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list is made on each change, so an older filtered list someone still
                // holds is not altered.
                searchPersons = new ArrayList<>();
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                        // Rows without a telephone, such as the letter headers, are left out of
                        // search results.
                        if (newPersons.get(i).getTelephone()!= null) {
                            if (newPersons.get(i).getTelephone().contains(s) || newPersons.get(i).getName().contains(s)) {
                                    // num is the next insertion slot. It is reset to zero at the
                                    // end of afterTextChanged, so each filtering pass starts from
                                    // an empty count.
                                    searchPersons.add(num, newPersons.get(i));
                                    num++;
                            }
                        }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_search.getText().toString().equals("")) {
                    adapter = new LsvContactsFromPhoneAdapter(AddEmployeeFromPhoneActivity.this, newPersons, mHandler);
                } else {
                    adapter = new LsvContactsFromPhoneAdapter(AddEmployeeFromPhoneActivity.this, searchPersons, mHandler);
                }
                listView.setAdapter(adapter);
                adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                    @Override
                    public void onItemBtnClick(View view, int pos, String type) {
                        // 清空搜索框前记下当前显示的列表和关键字
                        List<Person> shownPersons = searchPersons;
                        String keyword = edt_search.getText().toString();
                        edt_search.setText("");
                        // With an empty keyword the adapter showed newPersons, so pos indexes that
                        // list; otherwise it indexes the captured filtered list.
                        if (keyword.equals("")) {
                            switch (type) {
                                case "invite":
                                    startActivityForResult(new Intent(AddEmployeeFromPhoneActivity.this, TishiDialogActivity.class).putExtra("type", "是否要添加改用户到公司？"), 100);
                                    name=newPersons.get(pos).getName();
                                    telPhone=newPersons.get(pos).getTelephone();
                                    AddEmployeeFromPhoneActivity.this.pos = pos;
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            }
                        } else {
                            switch (type) {
                                case "invite":
                                    startActivityForResult(new Intent(AddEmployeeFromPhoneActivity.this, TishiDialogActivity.class).putExtra("type", "是否要添加改用户到公司？"), 100);
                                    name=shownPersons.get(pos).getName();
                                    telPhone=shownPersons.get(pos).getTelephone();
                                    AddEmployeeFromPhoneActivity.this.pos = pos;
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                            }
                        }
                    }
                });
                num = 0;

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the confirmation screen; only a RESULT_OK answer sends the invite, as
        // type "4", using the name and phone saved at tap time.
        if (resultCode == RESULT_OK && requestCode == 100) {
            addEmployees(telPhone, name, "4");

        }
        // Every result is also passed to the share SDK so it can finish its own login or share
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share board when the configuration changes; it is only non-null after a
        // link has been shared once.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }


    /**
     * Posts the joined contact names and numbers with the user's token, UserID and CompanyID, all
     * taken from the first user-info entry. The reply arrives in mHandler under
     * GET_COMPANY_ADDRESS_BOOK1. Only the parameter keys are logged.
     */
    private void getCompanyAddressBook1(String name,String number) {
        showProgressBar("");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        parameters.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        parameters.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        parameters.put("name", name);
        parameters.put("phone", number);
        LogUtil.logWrite("zyr~", parameters.keySet().toString());
        postString("https://api.oaoffice.example/JZDUser/CompanyAddressBook1", parameters, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK1);

    }

    /**
     * Sends one invitation; InvitationType is "2" or "3" from the share buttons and "4" from a
     * confirmed contact. The progress bar shown here is dismissed by mHandler on either FAIL or
     * SUCCESS.
     */
    private void addEmployees(String telePhone,String joinName,String invitationType) {
        showProgressBar("");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        parameters.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        parameters.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        parameters.put("Phone", telePhone);
        parameters.put("JoinName", joinName);
        parameters.put("InvitationType", invitationType);
        LogUtil.logWrite("zyr~~", parameters.toString());
        postString("https://api.oaoffice.example/Company/AddEmployees", parameters, mHandler, Contants.ADD_EMPLOYEES);

    }

    @Override
    public void NetworkError() {
        // Resets the share flag so a network failure during a share request does not misroute the
        // next invite reply.
        isQQShare = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the fade animation; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return false;
    }

    /**
     * Wraps the returned invitation path in a web share with a title and the app icon as
     * thumbnail, limited to WeChat and QQ. The callback reports results through toasts. The action
     * is built fresh before each open(config).
     */
    private void initShare(String path) {
        image = new UMImage(AddEmployeeFromPhoneActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        UMWeb web = new UMWeb(path);
        web.setTitle("来自示例OA的邀请");
        web.setThumb(image);
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        switch (platform) {
                            // A result from the MORE entry shows no toast, and a WeChat favourite
                            // gets its own message instead of the shared-success text.
                            case MORE:
                                break;
                            case WEIXIN_FAVORITE:
                                Toast.makeText(AddEmployeeFromPhoneActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(AddEmployeeFromPhoneActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                        Toast.makeText(AddEmployeeFromPhoneActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(AddEmployeeFromPhoneActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
