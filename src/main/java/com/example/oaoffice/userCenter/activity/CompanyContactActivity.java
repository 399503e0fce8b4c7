/*
 * Shows the company address book as a letter-indexed, searchable list and lets the user invite
 * employees through share links, add them from the phone's contacts, scan a code, or call a
 * colleague. onCreate posts the address-book request, and mHandler turns the JSON reply into
 * Person entries. sortName then sorts them into newPersons with one header row per initial letter.
 * It also builds selector, which the side bar's touch listener uses to jump to a letter. The
 * search watcher swaps the adapter between newPersons and a filtered searchPersons. Invite clicks
 * set isQQShare and post a request whose reply opens the share board. Call and scan results come
 * back through onActivityResult.
 */
package com.example.oaoffice.userCenter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.oaoffice.Home.Listpopwin;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.userCenter.adapter.ListViewAdapter1;
import com.example.oaoffice.userCenter.bean.ContactBean;
import com.example.oaoffice.userCenter.bean.IsQQShareBean;
import com.example.oaoffice.userCenter.bean.Person;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.firstLetterUtil.StringHelper;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.readContactsFromPhone.ReadContactsFromPhone;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.SimpleSideBar;
import com.example.oaoffice.utils.zxing.android.CaptureActivity;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CompanyContactActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Extra keys that CaptureActivity's result Intent is read with in onActivityResult.
     */
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Request code for the scanner; onActivityResult tells it apart from 300, the
     * call-confirmation dialog.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    private SimpleSideBar layoutIndex;
    /**
     * Side-bar alphabet, 27 entries. The touch listener maps a touch height to an index in this
     * array, so its order and length decide which letter a given height picks. sortName also uses
     * these strings as the keys of selector.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private ListView listView;
    private ListViewAdapter1 adapter;
    private HashMap<String, Integer> selector;//存放含有索引字母的位置
    private EditText edt_search;//联系人姓名
    private TextView tv;
    private List<Person> persons = null;// 全部联系人数据
    private List<Person> newPersons = new ArrayList<Person>();// 排序后的联系人及索引

    private LinearLayout ll_back, ll_parent, ll_weixin, ll_qq, ll_phone, ll_search_logo;
    private RelativeLayout rl_add;
    private ImageView iv_add;
    private TextView tv_search;
    private ContactBean contactBean;
    /**
     * Number of the contact whose call dialog was opened last; read in onActivityResult when the
     * dialog returns with code 300.
     */
    private String telPhone = "";
    private ShareBoardConfig config;
    private ShareAction mShareAction;
    private UMImage image;
    private IsQQShareBean isQQShareBean;
    /**
     * Invitation link taken from the AddEmployees reply and passed to initShare.
     */
    private String Path = "";
    /**
     * Receives the replies to the posts made by getCompanyAddressBook and addEmployees. what
     * selects success or failure, and arg1 carries the request constant that was passed to
     * postString. The progress bar is cancelled in both branches.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    switch (msg.arg1) {
                        // An arg1 of 5 shows the message object directly as a toast.
                        case 5:
                            ToastUtils.disPlayShortCenter(CompanyContactActivity.this, (String) msg.obj);
                            break;
                        case Contants.GET_COMPANY_ADDRESS_BOOK://获取联系人
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                contactBean = gson.fromJson(result, ContactBean.class);
                                // A return code of "1" rebuilds persons from scratch, so each
                                // successful load replaces the previous contact list. An empty
                                // user name or position becomes two spaces.
                                if (contactBean.getReturnCode().equals("1")) {
                                    persons = new ArrayList<>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        Person person = new Person(contactBean.getData().get(i).getUserName().equals("") ? "  " : contactBean.getData().get(i).getUserName(),
                                                contactBean.getData().get(i).getPosName().equals("") ? "  " : contactBean.getData().get(i).getPosName(), contactBean.getData().get(i).getHeadImgPath(),
                                                contactBean.getData().get(i).getUserID(), contactBean.getData().get(i).getPhone());
                                        persons.add(person);
                                    }
                                    // sortName needs persons to be filled first. It regroups the
                                    // contacts into newPersons and replaces the list adapter.
                                    sortName();
                                } else if (contactBean.getReturnCode().equals("-7")) {//重新登录
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                } else {
                                    ToastUtils.disPlayShortCenter(CompanyContactActivity.this, contactBean.getMsg());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(CompanyContactActivity.this, "获取联系人失败");
                            }
                            break;
                        case Contants.ADD_EMPLOYEES:  //获取邀请链接
                            LogUtil.logWrite("zyr~~apply", result);
                            try {
                                // A reply is acted on only right after a WeChat or QQ invite
                                // click, which sets isQQShare. Clearing the flag at once means a
                                // second reply does not reopen the share board.
                                if (isQQShare) {
                                    isQQShare = false;
                                    isOnActivitForResult = true;
                                    isQQShareBean = gson.fromJson(result, IsQQShareBean.class);
                                    if (isQQShareBean.getReturnCode().equals("1")) {
                                        // Only the first data item's path is used. initShare must
                                        // run before open, because it creates mShareAction, and
                                        // config was set by the click that started the request.
                                        Path = isQQShareBean.getData().get(0).getPath();
                                        initShare(Path);
                                        mShareAction.open(config);//分享
                                    } else {
                                        ToastUtils.disPlayShortCenter(CompanyContactActivity.this, isQQShareBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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

    private boolean isQQShare = false, isOnActivitForResult = false;
    private Listpopwin listpopwin;
    /**
     * Handles the two rows of the add popup: 0 adds people from the phone's contacts, 1 opens the
     * code scanner.
     */
    Listpopwin.DialogListent dialoglistent = new Listpopwin.DialogListent() {
        @Override
        public void ListClick(int i) {
            switch (i) {
                case 0://通讯录
                    // requestPermissions only asks; it does not wait. The code below runs right
                    // away, whatever the user later answers.
                    if (ContextCompat.checkSelfPermission(CompanyContactActivity.this,
                            Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CompanyContactActivity.this,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                1);//1请自定义
                    }
                    //重新获取手机联系人通讯录
                    if (!(MyApp.getInstance().getmContactsNumber() == null)) {
                        startActivity(new Intent(
                                CompanyContactActivity.this,
                                AddEmployeeFromPhoneActivity.class));
                        overridePendingTransition(
                                R.anim.activity_in,
                                android.R.anim.fade_out);
                    } else {
                        ReadContactsFromPhone.getPhoneContacts(CompanyContactActivity.this);
                        ToastUtils.disPlayShortCenter(CompanyContactActivity.this, "您没有打开获取手机通讯录的权限");
                    }
                    break;
                case 1://扫一扫
                    // The scan result comes back to onActivityResult under REQUEST_CODE_SCAN.
                    Intent intent = new Intent(CompanyContactActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);//扫一扫
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar blue on API 19 and above; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏,沉浸式
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);// 状态栏颜色
        }
        setContentView(R.layout.activity_company_contact);
        // Gets the share SDK instance for this activity; onActivityResult and onDestroy use it
        // again later.
        UMShareAPI.get(this);
        initViews();
        // Loads every company contact with an empty keyword and department "0". The list fills in
        // later, when mHandler gets the reply.
        getCompanyAddressBook("", "0");
    }

    /**
     * Finds the views and wires their clicks, the side bar, the list scroll listener and the add
     * popup. The popup is anchored on rl_add.
     */
    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        rl_add.setOnClickListener(this);
        ll_parent.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        edt_search.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
        layoutIndex.setAlphabet(indexStr);
        layoutIndex.setOnTouchListener(new MyOnClickListener());
        // Sets an alpha of 00, so the side bar has no visible background of its own.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnScrollListener(this);
        tv = (TextView) findViewById(R.id.tv);
        // The large letter overlay stays hidden until the side bar is touched.
        tv.setVisibility(View.GONE);
        // Adds the search watcher now. It replaces the adapter on each edit, so it does not matter
        // that no adapter exists yet.
        search();
        listpopwin = new Listpopwin(this, rl_add);
        listpopwin.setListent(dialoglistent);
    }


    /**
     * Sorts persons into newPersons through sortIndex, then fills selector and sets a fresh
     * adapter with item and call handlers. Positions handed to the handlers are indexes into
     * newPersons.
     */
    private void sortName() {
        String[] index = sortIndex(persons);
        selector = new HashMap<String, Integer>();
        for (int j = 0; j < newPersons.size(); j++) {
            if (newPersons.get(j).getName().length() == 1
                    && newPersons.get(j).isPinYin()
                    && !newPersons.get(j).getName()
                    .matches("[\\u4E00-\\u9FA5]+")
                    && !newPersons.get(j).getName()
                    .matches("[0-9]+")) {
            }
        }
        // For each side-bar letter, selector stores the position of the header row whose name is
        // that letter. The isPinYin check keeps a real contact whose name is a single letter from
        // being taken for the header. Letters with no contacts get no key, and the touch listener
        // then does nothing for them.
        for (int j = 0; j < indexStr.length; j++) {
            for (int i = 0; i < newPersons.size(); i++) {
                if (newPersons.get(i).getName().equals(indexStr[j])
                        && newPersons.get(i).isPinYin()) {
                    selector.put(indexStr[j], i);
                }
            }
        }
        adapter = new ListViewAdapter1(this,
                newPersons, mHandler);
        listView.setAdapter(adapter);
        adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int position, String type) {
                switch (type) {
                    case "item":
                        // Opens the contact's detail screen with "from" set to "company" and the
                        // contact's user id.
                        startActivity(new Intent(CompanyContactActivity.this,
                                ContactInfoActivity.class).putExtra("from", "company").putExtra("id", newPersons.get(position).getUserId()));
                        overridePendingTransition(
                                R.anim.activity_in,
                                android.R.anim.fade_out);
                        break;
                    case "tell":
                        // Opens the confirmation dialog under request code 300. telPhone is saved
                        // here so onActivityResult knows which number to call when the dialog
                        // returns.
                        startActivityForResult(new Intent(CompanyContactActivity.this, TishiDialogActivity.class).putExtra("tel", newPersons.get(position).getTelephone()).putExtra("type", "tel"), 300);
                        telPhone = newPersons.get(position).getTelephone();
                        overridePendingTransition(
                                R.anim.activity_in,
                                android.R.anim.fade_out);
                        break;
                }
            }
        });
    }


    /**
     * Rebuilds newPersons as header rows mixed with contacts in sorted order and returns the
     * combined sort keys. A TreeSet collects each contact's head letter, and each distinct letter
     * becomes a three-argument header Person whose name and pinyin name are the letter. Each
     * contact gets a copy that carries its pinyin. All these keys are sorted without regard to
     * case, and Persons are then pulled out in key order.
     */
    public String[] sortIndex(List<Person> persons) {

        // 使用TreeSet保证有序并且去除重复
        TreeSet<String> indexSet = new TreeSet<String>();
        for (Person person : persons) {
            // 取得每个联系人名字的首字母,作为侧边栏的联系人索引表,set去除重复
            indexSet.add(StringHelper.getPinYinHeadChar(person.getName())
                    .substring(0, 1));
        }

        // Array size is contacts plus distinct letters: the letters fill the front, and the
        // contacts' pinyin strings are copied in after them.
        String[] index = new String[persons.size() + indexSet.size()];
        int j = 0;
        // 将排好序的set集合拷贝到数组中
        for (String str : indexSet) {
            index[j] = str;

            newPersons.add(new Person(str, str, true));
            j++;
        }

        String[] strArr = new String[persons.size()];
        // 取得每个联系人姓名的拼音
        for (int i = 0; i < persons.size(); i++) {
            // Stores the pinyin on the original Person too, and the copy below reads it back
            // through getPinYinName.
            persons.get(i).setPinYinName(
                    StringHelper.getPingYin(persons.get(i).getName()
                            .toString()));
            strArr[i] = StringHelper.getPingYin(persons.get(i).getName()
                    .toString());

            Person person = new Person(persons.get(i).getName(),
                    persons.get(i).getPinYinName(),
                    persons.get(i).getPosName(), persons.get(i).getHeadImage(), persons.get(i).getUserId(), persons.get(i).getTelephone());

            newPersons.add(person);
        }

        System.arraycopy(strArr, 0, index, indexSet.size(), strArr.length);
        // Case-insensitive sorting puts a one-letter header just before the names that start with
        // it. For example, with pinyin names zhangsan and lisi and head letters L and Z, the order
        // becomes L, lisi, Z, zhangsan.
        Arrays.sort(index, String.CASE_INSENSITIVE_ORDER);

        ArrayList<Person> list2 = new ArrayList<Person>();

        // Walks the sorted keys and collects every Person whose pinyin name equals each key. The
        // contains check skips entries already collected, so a pinyin shared by several contacts,
        // which appears once per contact in the keys, does not add them again. The loop is
        // quadratic in the list size.
        for (int i = 0; i < index.length; i++) {
            for (int j2 = 0; j2 < newPersons.size(); j2++) {
                if (index[i].equals(newPersons.get(j2).getPinYinName())
                        && !list2.contains(newPersons.get(j2))) {
                    list2.add(newPersons.get(j2));
                }
            }
        }
        // newPersons is cleared and refilled in place, not reassigned, so code holding a reference
        // to this list sees the sorted order.
        newPersons.clear();
        newPersons.addAll(list2);
        return index;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
            case R.id.iv_add:
                listpopwin.show2();
                break;

            // A tap on the background closes the soft keyboard.
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.ll_back:
                finish();
                overridePendingTransition(0,
                        android.R.anim.fade_out);
                break;
            case R.id.tv_search:
                // An empty search only shows a hint. Non-empty text needs no action here, because
                // the watcher already filters on each edit.
                if (edt_search.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(CompanyContactActivity.this, "请输入您要查找的好友");
                }
                break;
            case R.id.ll_weixin:
                // config must exist before the reply arrives, because mHandler opens the share
                // board with it. "2" is the invitation type sent for WeChat. The current user's
                // phone and name come from the first item of the stored user info.
                config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                isQQShare = true;
                addEmployees(MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone(), MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName(), "2");
                break;
            case R.id.ll_qq:
                config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                isQQShare = true;
                // Same flow as WeChat but with invitation type "3". Either way, the share board
                // lists both WeChat and QQ.
                addEmployees(MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone(), MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName(), "3");
                break;
            case R.id.ll_phone:
                startActivity(new Intent(CompanyContactActivity.this, PhoneNumberAddActivity.class));
                overridePendingTransition(
                        R.anim.activity_in,
                        android.R.anim.fade_out);
                break;
        }

    }

    /**
     * Next insert position in searchPersons while one edit is being filtered; afterTextChanged
     * resets it to 0.
     */
    private int num = 0;
    private List<Person> searchPersons = null;// 搜索数据


    /**
     * Filters the list as the user types. onTextChanged collects matches and afterTextChanged
     * shows them, so the two must run in that order for each edit.
     */
    private void search() {// 输入框输入事件
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh list on each edit means earlier matches never carry over into the new
                // result.
                searchPersons = new ArrayList<Person>();
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    // The side bar is hidden while filtering because selector holds positions in
                    // newPersons, which would be wrong for the filtered list.
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    // A plain substring match on the displayed name. Header rows also match when
                    // their letter contains the typed text, for example typing "A" keeps header
                    // "A".
                    if (newPersons.get(i).getName().contains(s)) {
                        // num equals the list size here, so each match is appended. Without the
                        // reset after each edit, the next edit's empty list would throw on
                        // add(num).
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
                    // Empty text restores the full sorted list, and any other text shows the
                    // matches. A new adapter and click listener are set for each edit.
                    adapter = new ListViewAdapter1(CompanyContactActivity.this, newPersons, mHandler);
                } else {
                    adapter = new ListViewAdapter1(CompanyContactActivity.this, searchPersons, mHandler);
                }
                listView.setAdapter(adapter);
                adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                    @Override
                    public void onItemBtnClick(View view, int position, String type) {
                        // Chooses the list by checking the text again at click time. This matches
                        // the adapter as long as the text has not changed since the adapter was
                        // built.
                        if (edt_search.getText().toString().equals("")) {//无搜索时
                            switch (type) {
                                case "item":
                                    startActivity(new Intent(CompanyContactActivity.this,
                                            ContactInfoActivity.class).putExtra("from", "company").putExtra("id", newPersons.get(position).getUserId()));
                                    overridePendingTransition(
                                            R.anim.activity_in,
                                            android.R.anim.fade_out);
                                    break;
                                case "tell":
                                    startActivityForResult(new Intent(CompanyContactActivity.this, TishiDialogActivity.class).putExtra("tel", newPersons.get(position).getTelephone()).putExtra("type", "tel"), 300);
                                    overridePendingTransition(
                                            R.anim.activity_in,
                                            android.R.anim.fade_out);
                                    telPhone = newPersons.get(position).getTelephone();
                                    break;
                            }
                        } else {
                            switch (type) {
                                case "item":
                                    startActivity(new Intent(CompanyContactActivity.this,
                                            ContactInfoActivity.class).putExtra("from", "company").putExtra("id", searchPersons.get(position).getUserId()));
                                    overridePendingTransition(
                                            R.anim.activity_in,
                                            android.R.anim.fade_out);
                                    break;
                                case "tell":
                                    startActivityForResult(new Intent(CompanyContactActivity.this, TishiDialogActivity.class).putExtra("tel", searchPersons.get(position).getTelephone()).putExtra("type", "tel"), 300);
                                    overridePendingTransition(
                                            R.anim.activity_in,
                                            android.R.anim.fade_out);
                                    telPhone = searchPersons.get(position).getTelephone();
                                    break;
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
        // Only successful results act locally, but the share SDK below gets every result, so its
        // callbacks still fire.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN://扫一扫
                    if (data == null) break;
                    // The decoded text is passed to QRWebViewActivity as "content".
                    String string = data.getStringExtra(DECODED_CONTENT_KEY);
                    Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                    LogUtil.logWrite("zyr~~", "解码结果：" + " \n" + string);
                    startActivity(new Intent(CompanyContactActivity.this, QRWebViewActivity.class).putExtra("content", string));
                    overridePendingTransition(
                            R.anim.activity_in,
                            android.R.anim.fade_out);
                    break;
                case 300://呼叫
                    Intent callIntent = new Intent();
                    // ACTION_CALL places the call directly, and only when CALL_PHONE is granted.
                    // Otherwise ACTION_DIAL opens the dialer with the number filled in and leaves
                    // the call to the user.
                    callIntent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + telPhone));
                    startActivity(callIntent);
                    overridePendingTransition(
                            R.anim.activity_in,
                            android.R.anim.fade_out);

                    break;
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share board when the configuration changes.
        if (mShareAction != null)
            mShareAction.close();
    }

    //获取联系人
    private void getCompanyAddressBook(String KeyWord, String deptId) {
        // Posts the address-book query with the stored token, user and company ids. The reply
        // reaches mHandler under GET_COMPANY_ADDRESS_BOOK.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("KeyWord", KeyWord);
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("DeptID", deptId);
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~", logMap.toString());
        postString("http://api.office-app.example/JZDUser/CompanyAddressBook", map, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    //邀请员工加入公司
    private void addEmployees(String Phone, String JoinName, String InvitationType) {
        // Posts an invitation request; its reply reaches mHandler under ADD_EMPLOYEES, where the
        // share board opens only if isQQShare was set.
        showProgressBar("");
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("Phone", Phone);
        map.put("JoinName", JoinName);
        map.put("InvitationType", InvitationType);
        // 日志中不输出token
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("token");
        LogUtil.logWrite("zyr~~", logMap.toString());
        postString("http://api.office-app.example/Company/AddEmployees", map, mHandler, Contants.ADD_EMPLOYEES);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes with the same fade used by ll_back. The method returns false for every key
        // and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(
                    0,
                    android.R.anim.fade_out);
        }

        return false;
    }


    /**
     * Builds mShareAction as a web link to Path with a fixed title and the app icon as thumbnail,
     * offering WeChat and QQ. The callback only shows toasts.
     */
    private void initShare(String Path) {
        image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.appicon));
        UMWeb web = new UMWeb(Path);
        web.setTitle("来自云帆OA的邀请");//标题
        web.setThumb(image);  //缩略图
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // The MORE platform gets no toast; WeChat favourites get a "saved" toast
                        // and every other platform gets a "shared" toast.
                        if (platform == SHARE_MEDIA.MORE) {
                            return;
                        }
                        switch (platform) {
                            case WEIXIN_FAVORITE:
                                Toast.makeText(CompanyContactActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(CompanyContactActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(CompanyContactActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(CompanyContactActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }

                });

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loads tagged "ListViewAdapter" pause during a fling and resume when the list is
        // idle or dragged by touch, so scrolling fast does not start image downloads.
        Picasso picasso = Picasso.with(this);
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

    /**
     * Turns touches on the side bar into a letter: the touch height as a fraction of the bar's
     * height, times the 27 letters. For example, y = 100 on a bar 540 pixels tall gives
     * (100/540)·27 = 5, which is "E".
     */
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            int item = (int) ((event.getY() / v.getHeight()) * indexStr.length);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 触摸
                    float itemY = v.getY();
                    // On touch down the large overlay shows the letter under the finger.
                    tv.setText(indexStr[item]);
                    tv.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:// 离开
                    tv.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_MOVE:// 滑动
                    // During a move the finger can leave the bar, so the index is clamped to 0..26
                    // before it is used.
                    if (item < 0) {
                        item = 0;
                    }
                    if (item > indexStr.length - 1) {
                        item = indexStr.length - 1;
                    }
                    tv.setText(indexStr[item]);

                    // 联系人未加载时selector为空
                    if (selector != null && selector.get(indexStr[item]) != null) {
                        listView.setSelection(selector.get(indexStr[item]));
                    }
                    break;
            }

            // Returning true claims the gesture, so this listener keeps getting MOVE and UP
            // events.
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and cancels any image loads still pending under the scroll-pause
        // tag.
        UMShareAPI.get(this).release();
        Picasso.with(this).cancelTag("ListViewAdapter");
    }
}
