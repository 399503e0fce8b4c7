/*
 * Shows the company address book as an alphabetical, letter-grouped contact list so the user can
 * pick one person. onCreate requests the list, and mHandler parses the reply into persons.
 * sortName then calls sortIndex to build newPersons, which holds letter header rows followed by
 * their contacts, and records each header's row in selector. The side bar uses selector to jump to
 * a letter, the search box filters newPersons into searchPersons, and tapping a row toggles that
 * person in the application-wide person list and closes the screen with RESULT_OK.
 */
package com.example.oaoffice.work.activity.carManager.carManager2;

import android.content.Context;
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

public class CarStatisticQueryUserActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	private Context context=this;
	private TextView tv_back;
	private EditText edt_search;
	private SimpleSideBar layoutIndex;
	private TextView tv_show;
	private ListView listView;
	private ListViewAdapter adapter;
	/**
	 * Letters shown on the side bar: "#" plus A to Z, 27 entries; a touch position is scaled onto
	 * this array.
	 */
	private String[] indexStr={"#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Maps a side-bar letter to the row of its header in newPersons; stays null until the first
	 * successful load, and the side bar checks for that.
	 */
	private HashMap<String, Integer> selector;// 存放含有索引字母的位置
	private LinearLayout ll_parent;
	private List<Person> persons = null; // 存放存在标签的联系人
	/**
	 * The list the adapter shows, with header rows mixed in; sortIndex fills it.
	 */
	private List<Person> newPersons = new ArrayList<Person>();//用于对联系人排序
	/**
	 * Stays null until the first non-empty search; itemclick falls back to newPersons while it is
	 * null.
	 */
	private List<Person> searchPersons = null;//用于放置查询到的数据队列
	private int height;
	private LinearLayout ll_nodata;
	private FrameLayout fl_contact;
	private ContactBean contactBean;
	private boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true); 
	        tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
		}
		setContentView(R.layout.activity_query);
		initViews();
		// The first load uses an empty keyword and department "0".
		getCompanyAddressBook("", "0");
	}

	private void initViews() {
		findViewById(R.id.queryall).setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		edt_search = (EditText) findViewById(R.id.edt_search);
		listView=(ListView)findViewById(R.id.listView);
		listView.setOnScrollListener(this);
		// Returns false so the list still scrolls and gets item clicks after the keyboard is
		// closed.
		listView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput();
				return false;
			}});
		ll_parent=(LinearLayout)findViewById(R.id.ll_parent);
		ll_nodata=(LinearLayout)findViewById(R.id.ll_nodata);
		fl_contact=(FrameLayout)findViewById(R.id.fl_contact);
		layoutIndex=(SimpleSideBar)findViewById(R.id.layout);
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		layoutIndex.setAlphabet(indexStr);
		layoutIndex.setOnTouchListener(new MyOnClickListener());
		tv_show=(TextView)findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
		tv_back.setOnClickListener(this);
		ll_parent.setOnClickListener(this);
		// Only attaches the text watcher; filtering runs later, on each edit.
		search();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.queryall:
			// Result code 100, with no person picked, tells the caller to query all users.
			setResult(100);
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
			break;
		case R.id.ll_parent:
			closeInput();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				// arg1 carries the request code given to postString, so the handler knows which
				// request this reply answers.
				if (msg.what == SUCCESS) {
					cancleProgressBar();
					String response = (String) msg.obj;
					Gson gson = new Gson();
					// 16: address book request
					if(msg.arg1==Contants.GET_COMPANY_ADDRESS_BOOK){
						try {
							contactBean = gson.fromJson(response,ContactBean.class);
							// "1" means data, "-3" shows the empty-state view, and any other code
							// shows the server message as a toast.
							if(contactBean.getReturnCode().equals("1")){
								ll_nodata.setVisibility(View.GONE);
								fl_contact.setVisibility(View.VISIBLE);
								persons = new ArrayList<Person>();
								for (int i = 0; i < contactBean.getData().size(); i++) {//拿取返回到的数据
									// An empty name or position becomes two spaces, so each row
									// has some text to show.
									Person person = new Person(
											contactBean.getData().get(i).getUserName().equals("")?"  ":contactBean.getData().get(i).getUserName(), 
											contactBean.getData().get(i).getPosName().equals("")?"  ":contactBean.getData().get(i).getPosName(),
											contactBean.getData().get(i).getHeadImgPath(),
											contactBean.getData().get(i).getUserID(),
											contactBean.getData().get(i).getPhone(),false);
									persons.add(person);
								}
								sortName();
							} else if(contactBean.getReturnCode().equals("-3")){
								ll_nodata.setVisibility(View.VISIBLE);
								fl_contact.setVisibility(View.GONE);
							} else {
								ToastUtils.disPlayShortCenter(context, contactBean.getMsg());
							}
						} catch (Exception e) {
							// A parse failure or a missing field is only logged, and the list
							// stays as it was.
							e.printStackTrace();
						}
					}
				}
		}
	};
	
	/**
	 * 通过获取到接口传进来的部门ID进行数据联网操作
	 * @param DeptID
	 */
	private void getCompanyAddressBook(String NameorPosition,String DeptID) {
		showProgressBar("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("KeyWord",NameorPosition);
		// Token, user and company all come from the first entry of the logged-in user's data.
		params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
		params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
		params.put("CompanyID",MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
		params.put("DeptID",DeptID);
		// The log gets a copy of the parameters with the token removed; the request itself still
		// sends it.
		Map<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("token");
		LogUtil.logWrite("oa~", logParams.toString());
		postString("http://api.oaoffice.example/User/CompanyAddressBook", params, mHandler, Contants.GET_COMPANY_ADDRESS_BOOK);
	}
	
	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// Picks the same list the adapter was built from: the filtered list only while the
				// search box has text.
				List<Person> shown = (edt_search.getText().toString().equals("") || searchPersons == null) ? newPersons : searchPersons;
				if(shown.get(position).isSelect()){
					shown.get(position).setIsSelect(false);
					// Selecting and deselecting keep the shared person list in step with the row's
					// flag.
					MyApp.getInstance().getPersonList().remove(shown.get(position));
				}else{
					shown.get(position).setIsSelect(true);
					MyApp.getInstance().getPersonList().add(shown.get(position));
				}
			adapter.notifyDataSetChanged();
			// The screen closes after a single tap, so each visit picks or unpicks just one
			// person.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
	};
	
	/**
	 * 对联系人进行分组排序显示和整理
	 */
	private void sortName() {
		sortIndex(persons);
		selector = new HashMap<String, Integer>();
		// A header row has the letter as its name and isPinYin true, so only header rows are
		// stored here.
		for (int i = 0; i < indexStr.length; i++) {
			for (int j = 0; j < newPersons.size(); j++) {
				if (newPersons.get(j).getName().equals(indexStr[i])
						&& newPersons.get(j).isPinYin()) {
					selector.put(indexStr[i], j);
				}
			}
		}

	for (int i = 0; i < newPersons.size(); i++) {
		// The selection is restored only when the shared list is non-empty and its first entry has
		// a user id.
		if (MyApp.getInstance().getPersonList().size() > 0
				&& !MyApp.getInstance().getPersonList().get(0).getUserId().equals("")) {
			// The flag is cleared for each id that doesn't match, and the loop stops at the first
			// match with the flag set.
			for (int j = 0; j < MyApp.getInstance().getPersonList().size(); j++) {
				if (MyApp.getInstance().getPersonList().get(j).getUserId().equals(newPersons.get(i).getUserId())) {
					newPersons.get(i).setIsSelect(true);
					break;
				} else {
					newPersons.get(i).setIsSelect(false);
				}
			}
		} 
	}
		// A new adapter is built over the freshly sorted list, and the click listener is attached
		// again.
		adapter = new ListViewAdapter(CarStatisticQueryUserActivity.this, newPersons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemclick);
	}

	/**
	 * 对联系人进行排序和挂标签处理
	 * @param data
	 * @return
	 */
	public String[] sortIndex(List<Person> data) {
		// The TreeSet drops repeated initials and keeps the remaining ones sorted.
		TreeSet<String> set = new TreeSet<String>();
		for (Person item : data) {
			String hz=StringHelper.getPinYinHeadChar(item.getName());
			set.add(hz.substring(0, 1));

		}
		// Room for one entry per distinct initial plus one pin-yin name per contact.
		String[] indexList = new String[data.size() + set.size()];
		int i = 0;
		for (String item : set) {
			indexList[i++] = item;
			// Adds one header row per initial; sorting below puts each header in front of its
			// group.
			newPersons.add(new Person(item,item, true));// 标记是否为字母
		}
		String indexName[]=new String[data.size()];
		for (int j = 0; j < data.size(); j++) {
			// The contact's pin-yin name is stored on it and also copied into a new Person that
			// goes into newPersons.
			data.get(j).setPinYinName(StringHelper.getPingYin(data.get(j).getName().toString()));
			indexName[j]=StringHelper.getPingYin(data.get(j).getName().toString());
			Person person = new Person(data.get(j).getName(),
					data.get(j).getPinYinName(),data.get(j).getPosName(),
					data.get(j).getHeadImage(),
					data.get(j).getUserId(),
					data.get(j).getTelephone(), false);
			newPersons.add(person);

		}
		// 装换成拼音的名字
		System.arraycopy(indexName, 0, indexList, set.size(), indexName.length);
		// Case-insensitive order puts a header before its names: "L" sorts ahead of "lisi" because
		// it is a shorter match, and both sort ahead of "Z" and "zhangsan".
		Arrays.sort(indexList, String.CASE_INSENSITIVE_ORDER);//联系人进行排序
		List<Person> templist=new ArrayList<Person>();
		// Each sorted key pulls every row whose pin-yin name equals it, so contacts with the same
		// pin-yin name land together at the first occurrence, and the contains check skips them
		// when the key repeats.
		for(int j=0;j<indexList.length;j++){
			for(int k=0;k<newPersons.size();k++){
				if(indexList[j].equals(newPersons.get(k).getPinYinName())&&!templist.contains(newPersons.get(k))){
					templist.add(newPersons.get(k));
				}
			}
		}
		// newPersons is refilled in place, so the list reference the adapter holds stays valid.
		newPersons.clear();
		newPersons.addAll(templist);
		return indexList;
	}
	
	class MyOnClickListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			float y=event.getY();
			// Scales the touch height onto the 27 letters: a touch at y=100 on a 540-pixel bar
			// gives 100/540*27 = 5, which is "E".
			int index = (int) (y / v.getHeight() * indexStr.length);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float downY = v.getY();
				tv_show.setText(indexStr[index]);
				tv_show.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_MOVE:
				// While dragging, the finger can leave the bar, so the index is clamped to 0..26.
				if(index<0){
					index = 0;
				}
				if(index>indexStr.length-1){
					index = indexStr.length-1;
				}
				tv_show.setText(indexStr[index]);
				// Letters that have no contacts have no entry, so the list only jumps for letters
				// that are present.
				if (selector != null && selector.get(indexStr[index]) != null) {
					listView.setSelection(selector.get(indexStr[index]));
				}
				break;
			case MotionEvent.ACTION_UP:
				tv_show.setVisibility(View.GONE);
				break;
			}
			// Returning true consumes the gesture, so the bar keeps receiving MOVE and UP events.
			return true;
		}
	}
	
	private void search() {
		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (edt_search.getText().toString().equals("")) {
					adapter = new ListViewAdapter(context,newPersons);
				} else {
					searchPersons = new ArrayList<Person>();
					for (int i = 0; i < newPersons.size(); i++) {
						// The match is a case-sensitive substring test on the display name, so
						// header rows whose letter appears in the text also show up.
						if (newPersons.get(i).getName().contains(edt_search.getText().toString())) {
							searchPersons.add(newPersons.get(i));
						}
					}
					adapter = new ListViewAdapter(context, searchPersons);
				}
				listView.setAdapter(adapter);
				// The listener is reattached each time the adapter is replaced.
				listView.setOnItemClickListener(itemclick);

			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, android.R.anim.fade_out);
		}
		return false;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Picasso picasso=Picasso.with(this);
		// Image loads tagged "ListViewAdapter" pause during a fling and resume when scrolling
		// slows or stops.
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			picasso.resumeTag("ListViewAdapter");
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			picasso.resumeTag("ListViewAdapter");
			break;
		case SCROLL_STATE_FLING:
			picasso.pauseTag("ListViewAdapter");
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending image requests for this tag are cancelled when the screen is destroyed.
		Picasso.with(this).cancelTag("ListViewAdapter");
	}
}
