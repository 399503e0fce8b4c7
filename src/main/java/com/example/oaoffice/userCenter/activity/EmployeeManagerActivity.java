/*
 * Shows the company address book as an alphabetically grouped, searchable list for managing
 * employees, and starts the flows that add or invite employees. onCreate calls
 * getCompanyAddressBook, and the POST reply comes back through mHandler. On success the handler
 * fills persons, and sortName runs sortIndex to merge letter header rows and people into
 * newPersons, records each header's row in selector and installs a ListViewAdapter1. The search
 * TextWatcher switches the adapter between newPersons and a filtered searchPersons, and the side
 * bar touch listener jumps the list through selector. A WEIXIN or QQ invite tap calls
 * addEmployees, and the ADD_EMPLOYEES reply builds and opens a share panel via initShare;
 * onActivityResult handles the call confirmation and QR scan results.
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
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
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
import com.example.oaoffice.login.Bean.UserInfoBean;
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

/**
 * Activity that is also the list's scroll listener, so it can pause image loading during flings,
 * and the click listener for every button bound in initViews.
 */
public class EmployeeManagerActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private ExpandableListView explsv;
    private TextView tv_search, tv_show, tv_reLoad, tv_title;
    /**
     * Side bar alphabet with "#" first and then A to Z, 27 entries in all. MyOnClickListener turns
     * a touch height into an index into this array, and sortName stores header rows under these
     * same strings.
     */
    private String[] indexStr = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private EditText edt_search;
    private SimpleSideBar layoutIndex;
    private ListView listView;
    private FrameLayout fl_contact;
    private LinearLayout ll_nodata, ll_back, ll_search_logo, ll_parent, ll_weixin, ll_qq, ll_phone;
    private RelativeLayout rl_add;
    private ImageView iv_add;
    private ListViewAdapter1 adapter;
    private ContactBean contactBean;
    private IsQQShareBean isQQShareBean;
    /**
     * Letter to row position of that letter's header row in newPersons, for example {"A":0,"B":3}.
     * It stays null until the first successful load, which the side bar listener checks before
     * jumping.
     */
    private HashMap<String, Integer> selector;
    /**
     * persons holds the server rows in server order. newPersons is the sorted list on screen,
     * header rows included, and is refilled in place by sortIndex. searchPersons is rebuilt on
     * every search text change.
     */
    private List<Person> persons = null, newPersons = new ArrayList<Person>(), searchPersons = null;
    private int height;
    private boolean flag = false;
    private Listpopwin listpopwin;
    /**
     * Phone number of the last row whose call button was tapped; read back in onActivityResult
     * when the confirmation screen for request 300 returns OK.
     */
    private String telPhone = "";
    /**
     * Invite link taken from the first data entry of the ADD_EMPLOYEES reply and handed to
     * initShare.
     */
    private String Path = "";

    /**
     * Receives postString results: what is SUCCESS or FAIL, arg1 is the request constant passed to
     * postString, and obj is the JSON reply text. Both outcomes hide the progress bar that the
     * request methods show.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonString;
            Gson gson;
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    jsonString = (String) msg.obj;
                    gson = new Gson();
                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK:
                            LogUtil.logWrite("zyr~~", jsonString);
                            try {
                                contactBean = gson.fromJson(jsonString, ContactBean.class);
                                // Return code "1" rebuilds persons from scratch out of every data
                                // entry and then re-sorts; any other code leaves the current list
                                // as it is.
                                if (contactBean.getReturnCode().equals("1")) {
                                    fl_contact.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                    persons = new ArrayList<Person>();
                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        // An empty user name or position is replaced by two spaces
                                        // before the Person is built, so later name handling never
                                        // gets an empty string from here.
                                        Person p = new Person(contactBean.getData().get(i).getUserName().equals("") ? "  " : contactBean.getData().get(i).getUserName(), contactBean.getData().get(i).getPosName().equals("") ? "  " : contactBean.getData().get(i).getPosName(),
                                                contactBean.getData().get(i).getHeadImgPath(), contactBean.getData().get(i).getUserID(), contactBean.getData().get(i).getPhone());
                                        persons.add(p);
                                    }
                                    // Has to run after persons is filled, because sortIndex reads
                                    // persons to build newPersons.
                                    sortName();
                                } else if (contactBean.getReturnCode().equals("-3")) {
                                    fl_contact.setVisibility(View.VISIBLE);
                                    ll_nodata.setVisibility(View.GONE);
                                } else if (contactBean.getReturnCode().equals("-7")) {
                                    // Return code "-7" broadcasts the "reLogin" action and closes
                                    // this screen.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else {
                                    ToastUtils.disPlayShortCenter(EmployeeManagerActivity.this, contactBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(EmployeeManagerActivity.this, "获取联系人失败");
                            }
                            break;
                        // A message whose arg1 is 5 carries its toast text directly in obj.
                        case 5:
                            ToastUtils.disPlayShortCenter(EmployeeManagerActivity.this, (String) msg.obj);
                            break;
                        case Contants.ADD_EMPLOYEES:
                            LogUtil.logWrite("zyr~~apply", jsonString);
                            try {
                                // The reply is acted on only when a WEIXIN or QQ tap set
                                // isQQShare. The flag is cleared first, so a second reply without
                                // a new tap does nothing.
                                if (isQQShare) {
                                    isQQShare = false;
                                    isOnActivitForResult = true;
                                    isQQShareBean = gson.fromJson(jsonString, IsQQShareBean.class);
                                    if (isQQShareBean.getReturnCode().equals("1")) {
                                        Path = isQQShareBean.getData().get(0).getPath();
                                        // initShare has to run before open, because it creates
                                        // mShareAction with the new link; config was set by the
                                        // same click in onClick.
                                        initShare(Path);
                                        mShareAction.open(config);
                                    } else if (isQQShareBean.getReturnCode().equals("-7")) {
                                        sendBroadcast(new Intent().setAction("reLogin"));
                                        overridePendingTransition(0, android.R.anim.fade_out);
                                    } else {
                                        ToastUtils.disPlayShortCenter(EmployeeManagerActivity.this, isQQShareBean.getMsg());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                // A failed request only hides the progress bar; the current list and views stay as
                // they are.
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue behind this
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_company_contact);
        // mShareAPI is set before any share can start; onActivityResult still fetches the instance
        // again for its forwarding call.
        mShareAPI = UMShareAPI.get(this);
        initViews();
        // First load with an empty keyword and department "0"; tv_reLoad repeats exactly this
        // call.
        getCompanyAddressBook("", "0");
    }

    /**
     * Binds the views, sends every tap to onClick, attaches the search watcher and builds the add
     * popup anchored at rl_add, whose item choices arrive in dialoglistent.
     */
    private void initViews() {
        fl_contact = (FrameLayout) findViewById(R.id.fl_contact);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("员工管理");
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_weixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

        ll_parent.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        edt_search.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        layoutIndex = (SimpleSideBar) findViewById(R.id.layout);//字母表
        // Fully transparent background, so only the letters of the side bar show over the list.
        layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));//设置背景色
        layoutIndex.setAlphabet(indexStr);
        // A touch listener rather than a click listener, so dragging along the bar keeps updating
        // the letter and the list position.
        layoutIndex.setOnTouchListener(new MyOnClickListener());
        listView = (ListView) findViewById(R.id.listView);//listview
        listView.setOnScrollListener(this);
        tv_show = (TextView) findViewById(R.id.tv);
        tv_show.setVisibility(View.GONE);
        // search() only attaches a watcher. Typing before the first load finishes filters an empty
        // newPersons.
        search();
        listpopwin = new Listpopwin(this, rl_add);
        listpopwin.setListent(dialoglistent);

    }

    /**
     * Rebuilds newPersons and selector from persons, then installs a fresh adapter with the click
     * handling for the unfiltered list.
     */
    private void sortName() {
        sortIndex(persons);
        selector = new HashMap<String, Integer>();
        for (int i = 0; i < newPersons.size(); i++) {
            if (newPersons.get(i).getName().length() == 1 && newPersons.get(i).isPinYin() && !newPersons.get(i).getName().matches("[\\u4E00-\\u9FA5]+")
                    && !newPersons.get(i).getName().matches("[0-9]+")
                    ) {
            }
        }
        // 记录每个索引字母在列表中的位置
        for (int j = 0; j < indexStr.length; j++) {
            for (int i = 0; i < newPersons.size(); i++) {
                // Header rows are created in sortIndex with the letter as their name and isPinYin
                // set. If a letter matches more than one row, the last match overwrites the
                // earlier ones.
                if (newPersons.get(i).getName().equals(indexStr[j]) && newPersons.get(i).isPinYin()) {
                    selector.put(indexStr[j], i);
                }
            }
        }
        adapter = new ListViewAdapter1(this, newPersons, mHandler);
        listView.setAdapter(adapter);
        // pos indexes newPersons, because this adapter is built on it. "item" opens the edit
        // screen with the user id; "tell" opens the confirmation screen with request code 300 and
        // saves the number for onActivityResult.
        adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(View view, int pos, String type) {
                switch (type) {
                    case "item":
                        startActivity(new Intent(EmployeeManagerActivity.this, EmployeeInfoEditActivity.class).putExtra("id", newPersons.get(pos).getUserId()));
                        break;
                    case "tell":
                        startActivityForResult(new Intent(EmployeeManagerActivity.this, TishiDialogActivity.class)
                                .putExtra("tel", newPersons.get(pos).getTelephone()).putExtra("type", "tel").putExtra("name", newPersons.get(pos).getName()), 300);
                        telPhone = newPersons.get(pos).getTelephone();
                        break;
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        // iv_add and rl_add both open the same add popup. tv_search only rejects empty input; the
        // filtering itself happens in the search watcher as the user types.
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.rl_add:
                listpopwin.show2();
                break;
            case R.id.tv_reLoad:
                getCompanyAddressBook("", "0");
                break;
            case R.id.ll_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.ll_parent:
                closeInput();
                break;
            case R.id.tv_search:
                if (edt_search.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(EmployeeManagerActivity.this, "请输入您要查找的好友");
                    return;
                }
                break;
            case R.id.ll_weixin:
                //微信
                config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                isQQShare = true;
                addEmployees(MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone(),
                        MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName(),
                        "2");
                break;
            case R.id.ll_qq:
                //QQ
                config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                isQQShare = true;
                addEmployees(MyApp.getInstance().getUserInfoBean().getData().get(0).getPhone(),
                        MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName(),
                        "3");
                break;
            case R.id.ll_phone:
                //加为员工
                startActivity(new Intent(this, PhoneNumberAddActivity.class));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);

                break;
        }
    }

    /**
     * Live search. onTextChanged collects matches into a new searchPersons, and afterTextChanged
     * installs an adapter on either that list or newPersons, depending on whether the box is
     * empty.
     */
    private void search() {
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPersons = new ArrayList<Person>();
                if (edt_search.getText().toString().equals("")) {
                    layoutIndex.setVisibility(View.VISIBLE);
                } else {
                    // The side bar is hidden while a filter is active, since selector positions
                    // refer to newPersons and not to searchPersons.
                    layoutIndex.setVisibility(View.GONE);
                }
                for (int i = 0; i < newPersons.size(); i++) {
                    // A plain case-sensitive substring match on the display name. Header rows are
                    // included too, so typing "A" also keeps the "A" header row.
                    if (newPersons.get(i).getName().contains(s)) {
                        // num starts at zero each time, so add(num, ...) appends in newPersons
                        // order; it is reset at the end of afterTextChanged.
                        searchPersons.add(num, newPersons.get(i));
                        num++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (edt_search.getText().toString().equals("")) {
                    adapter = new ListViewAdapter1(EmployeeManagerActivity.this, newPersons, mHandler);
                } else {
                    adapter = new ListViewAdapter1(EmployeeManagerActivity.this, searchPersons, mHandler);
                }
                listView.setAdapter(adapter);
                adapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                    @Override
                    public void onItemBtnClick(View view, int pos, String type) {
                        // The box is checked again at click time to pick the list that pos refers
                        // to. It has to agree with the list the adapter was built on in the last
                        // afterTextChanged.
                        if (!edt_search.getText().toString().equals("")) {
                            switch (type) {
                                case "item":
                                    startActivity(new Intent(EmployeeManagerActivity.this, EmployeeInfoEditActivity.class).putExtra("id", searchPersons.get(pos).getUserId()));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    break;
                                case "tell":
                                    startActivityForResult(new Intent(EmployeeManagerActivity.this, TishiDialogActivity.class)
                                            .putExtra("tel", searchPersons.get(pos).getTelephone()).putExtra("type", "tel"), 300);
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    telPhone = searchPersons.get(pos).getTelephone();
                                    break;
                            }
                        } else {
                            switch (type) {
                                case "item":
                                    startActivity(new Intent(EmployeeManagerActivity.this, EmployeeInfoEditActivity.class).putExtra("id", newPersons.get(pos).getUserId()));
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    break;
                                case "tell":
                                    startActivityForResult(new Intent(EmployeeManagerActivity.this, TishiDialogActivity.class)
                                            .putExtra("tel", newPersons.get(pos).getTelephone())
                                            .putExtra("type", "tel"), 300);
                                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                                    telPhone = newPersons.get(pos).getTelephone();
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
     * Insert position into searchPersons, shared by onTextChanged and afterTextChanged. It must be
     * zero whenever onTextChanged starts.
     */
    private int num = 0;
    // 下拉列表点击事件
    Listpopwin.DialogListent dialoglistent = new Listpopwin.DialogListent() {

        @Override
        public void ListClick(int pos) {
            switch (pos) {
                case 0:
                    // 通讯录
                    if (ContextCompat.checkSelfPermission(EmployeeManagerActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EmployeeManagerActivity.this,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                1);
                    }
                    // AddEmployeeFromPhoneActivity opens only when MyApp already holds a contacts
                    // value; otherwise this tap calls ReadContactsFromPhone and shows the
                    // missing-permission toast.
                    if (MyApp.getInstance().getmContactsNumber() == null) {
                        ReadContactsFromPhone.getPhoneContacts(EmployeeManagerActivity.this);
                        ToastUtils.disPlayShortCenter(EmployeeManagerActivity.this, "您没有打开获取手机通讯录的权限");
                    } else {
                        startActivity(new Intent(EmployeeManagerActivity.this, AddEmployeeFromPhoneActivity.class));
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    }
                    break;
                case 1:
                    Intent intent = new Intent(EmployeeManagerActivity.this, CaptureActivity.class);
                    // The scanner result comes back to onActivityResult under REQUEST_CODE_SCAN.
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
            }
        }
    };

    /**
     * Extra keys under which the scanner returns the decoded text and image.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Zero, distinct from the 300 used for the call confirmation, so onActivityResult can tell the
     * two apart.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    private boolean isChange = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled here. A cancelled confirmation or scan does nothing apart from
        // the share SDK forwarding below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    Intent intent = new Intent();
                    // With CALL_PHONE granted the number is called directly; otherwise ACTION_DIAL
                    // only opens the dialer with the number filled in.
                    intent.setAction(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + telPhone));
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case REQUEST_CODE_SCAN:
                    if (data != null) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        LogUtil.logWrite("zyr~~", "解码结果：" + " \n" + content);
                        // The decoded text is passed on to QRWebViewActivity as "content"; a null
                        // data intent skips this step.
                        startActivity(new Intent(EmployeeManagerActivity.this, QRWebViewActivity.class).putExtra("content", content));
                        overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every result, whatever its request or result code, is forwarded to the share SDK so its
        // share callbacks get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share panel when the configuration changes; mShareAction is null until
        // the first successful invite reply.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * Posts the address book query using the token, user and company ids from the first data entry
     * of the logged-in user, and shows a progress bar until mHandler's GET_COMPANY_ADDRESS_BOOK or
     * FAIL case hides it.
     */
    private void getCompanyAddressBook(String KeyWord, String DeptID) {

        showProgressBar("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("KeyWord", KeyWord);
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("DeptID", DeptID);
        postString("http://api.oa-server.example/JZDUser/CompanyAddressBook", params, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
    }

    /**
     * mShareAction is created in initShare and config in onClick, and the handler uses both when
     * an invite reply arrives.
     */
    private ShareAction mShareAction;
    private ShareBoardConfig config;
    private UMShareAPI mShareAPI;
    private UMImage image;

    /**
     * Posts the invite request; the reply reaches mHandler's ADD_EMPLOYEES case, which acts on it
     * only if isQQShare is set.
     */
    private void addEmployees(String Phone, String JoinName, String InvitationType) {

        showProgressBar("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("Phone", Phone);
        params.put("JoinName", JoinName);
        params.put("InvitationType", InvitationType);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<String, String>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~", logParams.toString());
        postString("http://api.oa-server.example/Company/AddEmployees", params, mHandler, Contants.ADD_EMPLOYEES);
    }


    /**
     * 数据重新排序
     */
    public String[] sortIndex(List<Person> data) {
        // 添加字母索引数据
        TreeSet<String> indexString = new TreeSet<String>();
        for (Person person : data) {
            String pinyin = StringHelper.getPinYinHeadChar(person.getName());
            indexString.add(pinyin.substring(0, 1));
        }
        // 将联系人以及索引按照正确顺序放在一个数组中
        String[] books = new String[data.size() + indexString.size()];
        int j = 0;
        for (String str : indexString) {

            books[j] = str;
            newPersons.add(new Person(str, str, true));
            j++;
        }
        String[] strs = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // The pinyin name is stored on the source Person as well, and the copy appended to
            // newPersons takes it from there.
            data.get(i).setPinYinName(StringHelper.getPingYin(data.get(i).getName().toString()));
            strs[i] = StringHelper.getPingYin(data.get(i).getName().toString());
            Person person = new Person(data.get(i).getName(), data.get(i).getPinYinName(),
                    data.get(i).getPosName(), data.get(i).getHeadImage(), data.get(i).getUserId(), data.get(i).getTelephone());
            newPersons.add(person);
        }
        System.arraycopy(strs, 0, books, indexString.size(),
                strs.length);
        // 对全部的数据进行排序,按a-z排序
        Arrays.sort(books, String.CASE_INSENSITIVE_ORDER);

        // 将Bean依照字母重新排序
        List<Person> newPersons1 = new ArrayList<Person>();
        for (int i = 0; i < books.length; i++) {
            for (int j1 = 0; j1 < newPersons.size(); j1++) {
                // Every row whose pinyin name equals the key is taken. The contains check keeps a
                // row from being added twice when several keys are equal, for example two people
                // with the same pinyin name.
                if (books[i].equals(newPersons.get(j1).getPinYinName())) {
                    if (!newPersons1.contains(newPersons.get(j1))) {
                        newPersons1.add(newPersons.get(j1));
                    }
                }
            }
        }

        // Refilled in place, so newPersons stays the same list object that the rest of the
        // activity reads.
        newPersons.clear();
        newPersons.addAll(newPersons1);

        return books;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a fade. False is returned for every key, back included,
        // after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }

        return false;
    }

    /**
     * Builds the share content: a web link to UrlPath with a fixed title and the app icon as its
     * thumbnail, offered on WEIXIN and QQ. Each share outcome shows a toast naming the platform.
     */
    private void initShare(String UrlPath) {


        image = new UMImage(
                this, BitmapFactory.decodeResource(getResources(), R.drawable.appicon));

        UMWeb web = new UMWeb(UrlPath);
        web.setTitle("来自示例OA的邀请");

        web.setThumb(image);

        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // WEIXIN_FAVORITE gets a saved-to-favourites toast, MORE gets none, and
                        // every other platform gets a success toast.
                        switch (platform) {
                            case WEIXIN_FAVORITE:
                                Toast.makeText(EmployeeManagerActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                                break;
                            case MORE:
                                break;
                            default:
                                Toast.makeText(EmployeeManagerActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(EmployeeManagerActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(EmployeeManagerActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }
                });

    }

    private boolean isQQShare = false;
    private boolean isOnActivitForResult = false;


    /**
     * Side bar touch handling: shows the touched letter over the list and, while dragging, scrolls
     * the list to that letter's header row.
     */
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            float y = event.getY();
            // Maps the touch height onto the 27 letters. On a 540 px bar, y=100 gives 100/540*27 =
            // 5.0, so index 5, which is "E".
            int index = (int) (y / v.getHeight() * indexStr.length);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    tv_show.setText(indexStr[index]);
                    tv_show.setVisibility(View.VISIBLE);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A drag can leave the bar, which makes y negative or larger than the height,
                    // so the index is clamped to 0 through 26 here.
                    if (index < 0) {
                        index = 0;
                    }
                    if (index > indexStr.length - 1) {
                        index = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[index]);
                    // Only letters that have a header row in selector move the list; other letters
                    // just update the overlay text.
                    if (selector != null && selector.get(indexStr[index]) != null) {
                        listView.setSelection(selector.get(indexStr[index]));
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    tv_show.setVisibility(View.GONE);
                    break;
            }
            // Consuming every event makes sure MOVE and UP keep coming to this listener after
            // DOWN.
            return true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only Picasso requests tagged "ListViewAdapter" are affected: they are paused during a
        // fling and resumed when idle or under a touch drag.
        Picasso picasso = Picasso.with(this);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲//开启
                picasso.resumeTag("ListViewAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滚动情况下//停止
                picasso.pauseTag("ListViewAdapter");
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸情况下
                picasso.resumeTag("ListViewAdapter");
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any Picasso requests still pending under the "ListViewAdapter" tag when the
        // screen is destroyed.
        Picasso.with(this).cancelTag("ListViewAdapter");
    }
}
