/*
 * Loads the company address book, shows it as an alphabetical list with letter header rows, and
 * lets the user pick one person. Picking a person toggles them in the app-wide selected-person
 * list and finishes with RESULT_OK. onCreate sends the request, and mHandler parses the reply into
 * persons and calls sortName. sortName has sortIndex rebuild newPersons, builds the letter-to-row
 * map that the side bar uses, marks people already in the shared list, and attaches the adapter.
 * The search watcher filters newPersons into searchPersons and swaps adapters, and both click
 * listeners write to the same shared list.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.task.adapter.ListViewAdapter;
import com.example.oaoffice.task.bean.Contact;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 选择成员
 */

public class SelectContactsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private SimpleSideBar layoutIndex;
	private TextView tv_back, tv_reLoad, tv_show;
	private LinearLayout ll_parent, ll_nodata;
	private FrameLayout fl_contact;
	private EditText edt_search;
	private ListView listView;// 展示listView
	private ListViewAdapter adapter;
	private Context context;

	/**
	 * Maps an index letter to the position of its header row in newPersons. It is filled by
	 * sortName and stays null until data arrives, which is why the side bar checks it before use.
	 */
	private HashMap<String, Integer> selector;
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };// 首字母数组

	private List<Person> persons;// 数据（非分隔栏）
	private List<Person> newPersons;// 数据（带分隔栏）
	private List<Person> searchPersons;
	private ContactBean contactBean;
	/**
	 * Next insertion index into searchPersons. onTextChanged increments it for each match and
	 * afterTextChanged resets it to 0, so each search appends matches in list order.
	 */
	private int num = 0;// 搜索结果的插入位置

    /**
     * 返回数据
     */
    private Handler mHandler = new Handler() {
        // Receives postString results. msg.what tells success from failure, and arg1 carries the
        // request code passed to postString.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    String response = (String) msg.obj;
                    Gson gson = new Gson();

                    switch (msg.arg1) {
                        case Contants.GET_COMPANY_ADDRESS_BOOK:    //获取在职员工信息
                            LogUtil.logWrite("dbg~~", response);
                            try {
                                contactBean = gson.fromJson(response, ContactBean.class);
                                if (contactBean.getReturnCode().equals("1")) {
                                    ll_nodata.setVisibility(View.GONE);
                                    fl_contact.setVisibility(View.VISIBLE);

                                    persons = new ArrayList<Person>();

                                    for (int i = 0; i < contactBean.getData().size(); i++) {
                                        Person person;
                                        // An empty user name or position name is replaced by two
                                        // spaces, so later name-based steps never get an empty
                                        // string.
                                        person = new Person(contactBean.getData().get(i).getUserName().equals("") ? "  " : contactBean.getData().get(i).getUserName(),
                                                contactBean.getData().get(i).getPosName().equals("") ? "  " : contactBean.getData().get(i).getPosName(),
                                                contactBean.getData().get(i).getHeadImgPath(), contactBean.getData().get(i).getUserID(), contactBean.getData().get(i).getPhone(), false);
                                        persons.add(person);
                                    }
                                    // sortName also installs the adapter and click listener, so
                                    // the list only becomes usable after a "1" reply.
                                    sortName();
                                } else if (contactBean.getReturnCode().equals("-3")) {
                                    // A "-3" reply swaps the list area for the empty-data layout.
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    fl_contact.setVisibility(View.GONE);
                                }else if(contactBean.getReturnCode().equals("-7")){
                                    // A "-7" reply only broadcasts the reLogin action and leaves
                                    // the screen as it is.
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                }else {
                                    ToastUtils.disPlayShortCenter(context, contactBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_nodata.setVisibility(View.VISIBLE);
                                fl_contact.setVisibility(View.GONE);
                                ToastUtils.disPlayShortCenter(context, "数据加载失败");
                            }
                            break;
                    }

                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }

        ;
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
		}
		setContentView(R.layout.activity_addtask_contact2);
		// newPersons must exist before initViews registers the search watcher, because the watcher
		// reads it on every keystroke even before data arrives.
		newPersons = new ArrayList<Person>();
		context = this;
		initViews();
		// The request is sent with an empty keyword and department "0", and name filtering is then
		// done locally in search().
		getCompanyAddressBook("", "0");
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);
		edt_search = (EditText) findViewById(R.id.edt_search);// 搜索框
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(this);
		// Returning false closes the keyboard without consuming the touch, so the list still
		// scrolls and takes clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				closeInput();// 关闭软件盘
				return false;
			}
		});
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		fl_contact = (FrameLayout) findViewById(R.id.fl_contact);
		layoutIndex = (SimpleSideBar) findViewById(R.id.layout);
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		layoutIndex.setAlphabet(indexStr);
		layoutIndex.setOnTouchListener(new MyOnClickListener());
		tv_show = (TextView) findViewById(R.id.tv);
		// The large letter overlay appears only while the side bar is touched.
		tv_show.setVisibility(View.GONE); // 不显示选中的索引

		tv_back.setOnClickListener(this);
		tv_reLoad.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		search();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.ll_parent:
			closeInput();// 关闭软件盘
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// When request 100 comes back with RESULT_OK, that result is passed up and this screen
		// closes too.
		case 100:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
			}
			break;
		}

	}

	/**
	 * 获取公司通信录
	 * 
	 */
	private void getCompanyAddressBook(String keyWord, String deptID) {
		showProgressBar("");
		Map<String, String> params = new HashMap<>();
		params.put("KeyWord", keyWord);
		// Token, user ID and company ID all come from the first entry of the logged-in user info.
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("DeptID", deptID);
		// 日志中不输出token
		Map<String, String> logParams = new HashMap<>(params);
		logParams.remove("token");
		LogUtil.logWrite("dbg~", logParams.toString());
		postString("http://api.oa-server.example/JZDUser/CompanyAddressBook", params, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
	}

	/**
	 * 排序
	 */
	private void sortName() {
		// sortIndex appends header and person rows to newPersons and then rewrites it in sorted
		// order.
		sortIndex(persons);
		// 设置索引表表序列表参数
		selector = new HashMap<String, Integer>();
		// For each letter, this scans for the header row, which is the one with isPinYin set and
		// its name equal to the letter. For example, with newPersons [A, a1, a2, C, c1] the map is
		// {A:0, C:3}. Letters with no people get no entry.
		for (int i = 0; i < indexStr.length; i++) {
			for (int j = 0; j < newPersons.size(); j++) {
				if (newPersons.get(j).getName().equals(indexStr[i]) && newPersons.get(j).isPinYin()) {
					selector.put(indexStr[i], j);
				}
			}
		}

		for (int i = 0; i < newPersons.size(); i++) {
			// Rows are matched to the shared list by userId. Matching is skipped when that list is
			// empty or its first entry has an empty userId.
			if (MyApp.getInstance().getPersonList().size() > 0 && !MyApp.getInstance().getPersonList().get(0).getUserId().equals("")) {
				for (int j = 0; j < MyApp.getInstance().getPersonList().size(); j++) {
					if (MyApp.getInstance().getPersonList().get(j).getUserId().equals(newPersons.get(i).getUserId())) {
						newPersons.get(i).setIsSelect(true);
					}
				}
			}
		}
		adapter = new ListViewAdapter(SelectContactsActivity.this, newPersons,4);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap toggles the row's flag, adds the person to or removes them from the shared
				// list, and closes at once with RESULT_OK.
				if(newPersons.get(position).isSelect()){
					newPersons.get(position).setIsSelect(false);
					MyApp.getInstance().getPersonList().remove(newPersons.get(position));
				}else{
					newPersons.get(position).setIsSelect(true);
					MyApp.getInstance().getPersonList().add(newPersons.get(position));
				}
				adapter.notifyDataSetChanged();
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, android.R.anim.fade_out);
				
			}
		});
		
	}

	/**
	 * 排序首字母
	 * 
	 * @param strDate
	 */
	public String[] sortIndex(List<Person> strDate) {
		// The TreeSet removes duplicate first letters and keeps them sorted, so each letter gets
		// exactly one header row.
		@SuppressWarnings("rawtypes")
		TreeSet str = new TreeSet();
		for (Person a : strDate) {

			str.add(StringHelper.getPinYinHeadChar(a.getName()).substring(0, 1));
		}
		int num = 0;
		// The array holds one slot per distinct letter followed by one slot per person's pinyin
		// name.
		String[] returnStr = new String[strDate.size() + str.size()];
		for (Object s : str) {
			returnStr[num] = (String) s;
			// A header row uses the letter as both its name and its pinyin name, and the true flag
			// marks it as a header.
			newPersons.add(new Person((String) s, (String) s, true));
			num++;
		}

		String[] date = new String[strDate.size()];
		for (int i = 0; i < strDate.size(); i++) {
			strDate.get(i).setPinYinName(StringHelper.getPingYin(strDate.get(i).getName().toString()));
			date[i] = StringHelper.getPingYin(strDate.get(i).getName().toString());

			// People are added as copies that carry the computed pinyin name, because the sort
			// below matches rows by that field.
			Person person = new Person(strDate.get(i).getName(), strDate.get(i).getPinYinName(), strDate.get(i).getPosName(), strDate.get(i).getHeadImage(), strDate.get(i).getUserId(),
					strDate.get(i).getTelephone(), false);
			newPersons.add(person);

		}
		System.arraycopy(date, 0, returnStr, str.size(), date.length);
		// A case-insensitive sort puts each letter just before the names that start with it. For
		// example, with heads L and Z, [L, Z, lisi, zhangsan] sorts to [L, lisi, Z, zhangsan].
		Arrays.sort(returnStr, String.CASE_INSENSITIVE_ORDER);// 按字母顺序排列
		List<Person> newPersonsTem = new ArrayList<Person>();
		for (int i = 0; i < returnStr.length; i++) {
			for (int j = 0; j < newPersons.size(); j++) {
				if (returnStr[i].equals(newPersons.get(j).getPinYinName())) {
					// Two people with the same pinyin name match each of the two equal strings,
					// and this check stops either row from being added twice.
					if (!newPersonsTem.contains(newPersons.get(j))) {
						newPersonsTem.add(newPersons.get(j));
					}
				}
			}
		}
		// newPersons is refilled in place rather than replaced, so other holders of this list see
		// the sorted rows.
		newPersons.clear();
		newPersons.addAll(newPersonsTem);
		return returnStr;
	}

	/**
	 * 查询时的监听
	 */
	private void search() {
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A fresh result list is built on each text change.
				searchPersons = new ArrayList<Person>();
				if (edt_search.getText().toString().equals("")) {
					layoutIndex.setVisibility(View.VISIBLE);
				} else {
					layoutIndex.setVisibility(View.GONE);
				}
				for (int i = 0; i < newPersons.size(); i++) {
					// The match is a case-sensitive substring test on the displayed name. Header
					// rows can match as well, when the query is their letter.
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
				// Empty text restores the full list, and any other text shows the matches built in
				// onTextChanged.
				if (edt_search.getText().toString().equals("")) {
					adapter = new ListViewAdapter(context, newPersons);
				} else {
					adapter = new ListViewAdapter(context, searchPersons);
				}
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The list is picked the same way as the adapter above, so the clicked
						// position indexes the list that is actually shown.
						List<Person> shown = edt_search.getText().toString().equals("") ? newPersons : searchPersons;
						if (shown.get(position).isSelect()) {
							shown.get(position).setIsSelect(false);
							MyApp.getInstance().getPersonList().remove(shown.get(position));
						} else {
							shown.get(position).setIsSelect(true);
							MyApp.getInstance().getPersonList().add(shown.get(position));
						}
						adapter.notifyDataSetChanged();	
						setResult(RESULT_OK);
						finish();
						overridePendingTransition(0, android.R.anim.fade_out);
					}
				});
				// Resetting here makes the next onTextChanged start inserting at position 0.
				num = 0;
			}
		});
	}

	/**
	 * 按名称排序
	 * 
	 * @param items
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Contact> getContacts(List items) {
		// The list is sorted in place in natural String order of getRname and returned as the same
		// list. A non-Contact element throws ClassCastException, and a null rname throws
		// NullPointerException.
		Collections.sort(items, new Comparator<Contact>() {

			@Override
			public int compare(Contact entity1, Contact entity2) {
				return entity1.getRname().compareTo(entity2.getRname());
			}
		});
		return items;
	};

	/**
	 * 键盘事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with a fade. Because super is not called, other keys get no
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}

	/**
	 * 索引表操作
	 * 
	 */
	class MyOnClickListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final float y = event.getY();
			// The touch height is scaled onto the 27 letters. For example, y=100 on a 540-pixel
			// bar gives 100/540*27 = 5, which is "E".
			final int index = (int) (y / v.getHeight() * indexStr.length);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				final float yChanged = v.getY();
				tv_show.setText(indexStr[index]);
				tv_show.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
				tv_show.setVisibility(View.GONE);
				break;
			case MotionEvent.ACTION_MOVE:
				int babyMovePosition = index;
				// During a move, the index is clamped to 0..26 so that dragging past either end
				// stays on "#" or "Z".
				if (babyMovePosition < 0) {
					babyMovePosition = 0;
				}
				if (babyMovePosition > indexStr.length - 1) {
					babyMovePosition = indexStr.length - 1;
				}
				tv_show.setText(indexStr[babyMovePosition]);
				// The list jumps only when the letter has a header row, and letters without people
				// just update the overlay.
				if (selector != null && selector.get(indexStr[babyMovePosition]) != null) {
					int position = selector.get(indexStr[babyMovePosition]);
					listView.setSelection(position);
				}
				break;
			}
			// Consuming every event keeps the side bar receiving MOVE and UP for the whole
			// gesture.
			return true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Picasso picasso = Picasso.with(this);
		// Image loads tagged "ListViewAdapter" pause during a fling and resume when the list is
		// idle or dragged by the finger.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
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
		// Pending image requests with this tag are cancelled when the screen is destroyed.
		Picasso.with(this).cancelTag("ListViewAdapter");
	}

}
