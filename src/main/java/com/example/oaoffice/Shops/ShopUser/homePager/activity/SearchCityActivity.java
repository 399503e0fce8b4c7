/*
 * Lets the user pick a city and returns it to the caller as the Position extra with result code
 * 10. Choices come from three places: the current-location label, a fixed grid of hot cities, and
 * a full city list from Citys with a letter side bar. The label is prefilled from the location
 * extra, then replaced by a one-shot AMap fix. Location starts only once coarse location
 * permission is held, either at once in onCreate or after the permission reply, and the client is
 * stopped and released in onDestroy. Names from the city list, hot grid and location fix lose a
 * trailing 市.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.Citys;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.CitysAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.HotCityAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.CitysBean;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.SimpleSideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCityActivity extends BaseActivity {
    private SimpleSideBar layout;
    private ListView cityslist;
    private CitysAdapter citysadapter;
    private List<CitysBean> Cityslists=new ArrayList<>();
    /**
     * Letters for the side bar, from Citys; its length scales touch positions to letter indexes.
     */
    private String[] indexStr;
    /**
     * Maps a letter to the list row to jump to; touching a letter with no entry leaves the list
     * where it is.
     */
    private HashMap<String, Integer> selector;
    /**
     * tv_show is the large letter shown while the side bar is touched; position holds the
     * current-location city.
     */
    private TextView tv_show,position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本可以使用沉浸式状态透明栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_search_city);
        intView();
        if (getIntent().hasExtra("location")){
            String address=getIntent().getStringExtra("location");
            position.setText(address);
        }
//        用androd6.0以上版本需要动态申请权限
        if (ContextCompat.checkSelfPermission(SearchCityActivity.this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            ActivityCompat.requestPermissions(SearchCityActivity.this, new String[]{
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE",
            }, 100);
        } else {
                getCurrentLocationLatLng();//方法只去一次当前位置，不需要设置间隔时间
        }
        registShopOutLogin();
    }
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NoScrollGridView hotCity=(NoScrollGridView)findViewById(R.id.hotCity);
        cityslist=(ListView)findViewById(R.id.cityslist);
        layout=(SimpleSideBar)findViewById(R.id.layout);
        layout.setOnTouchListener(new MyOnClickListener());
        position=(TextView)findViewById(R.id.position);
        position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty label means there is no location yet, so the tap does nothing.
                if (position.getText().toString().equals("")){
                    return;
                }
                Intent intent=new Intent();
                intent.putExtra("Position",position.getText().toString());
                // Every pick returns result code 10 with the Position extra; this label is
                // returned exactly as shown.
                setResult(10,intent);
                finish();
            }
        });
        tv_show=(TextView)findViewById(R.id.tv_show);
        // Hidden until the side bar is pressed.
        tv_show.setVisibility(View.GONE);
        // Final so the grid's click listener can read it. None of these names end in 市, so the
        // grid returns them unchanged.
        final List<String> items=new ArrayList<>();
        items.add("上海");
        items.add("北京");
        items.add("深圳");
        items.add("广州");
        items.add("成都");
        items.add("杭州");
        items.add("重庆");
        items.add("武汉");
        items.add("苏州");
        items.add("天津");
        items.add("南京");
        items.add("长沙");
        items.add("西安");
        items.add("郑州");
        items.add("沈阳");
        items.add("青岛");
        items.add("宁波");
        hotCity.setAdapter(new HotCityAdapter(SearchCityActivity.this,items));
        // Cityslists, indexStr and selector all come from Citys, so the side bar letters and the
        // rows in selector refer to this same list.
        Cityslists.addAll(Citys.getCityslists());
        indexStr=Citys.getindexStr();
        selector=Citys.getSelector();
        citysadapter=new CitysAdapter(SearchCityActivity.this,Cityslists);
        cityslist.setAdapter(citysadapter);
        layout.setAlphabet(indexStr);
        cityslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // A trailing 市 is cut at its last occurrence, e.g. 成都市 becomes 成都.
                if (Cityslists.get(position).getName().endsWith("市")){
                    intent.putExtra("Position",Cityslists.get(position).getName().substring(0,Cityslists.get(position).getName().lastIndexOf("市")));
                }else{
                    intent.putExtra("Position",Cityslists.get(position).getName());
                }
                setResult(10,intent);
                finish();
            }
        });
        hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                if (items.get(position).endsWith("市")){
                    intent.putExtra("Position",items.get(position).substring(0,items.get(position).lastIndexOf("市")));
                }else{
                    intent.putExtra("Position",items.get(position));
                }
                setResult(10,intent);
                finish();
            }
        });

    }

    private void getCurrentLocationLatLng() {

        // The client is built from the application context, and setOnceLocation(true) makes it
        // deliver a single fix to mLocationListener.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Error code 0 means success. The city has its trailing 市 removed and then
                // replaces the label, overwriting any value taken from the location extra.
                if (amapLocation.getErrorCode() == 0) {

                    String address = amapLocation.getCity();
                    if (address.endsWith("市")){
                        address=address.substring(0,address.lastIndexOf("市"));
                    }
                    position.setText(address);
                } else {
                    //定位失败
                    ToastUtils.disPlayShort(SearchCityActivity.this, amapLocation.getErrorInfo());
                }
            }
        }
    };
    //声明mlocationClient对象
    private AMapLocationClient mLocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks coarse location itself instead of reading grantResults, so the fix starts only
        // if that permission is now held.
        if (requestCode == 100 && ContextCompat.checkSelfPermission(SearchCityActivity.this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            getCurrentLocationLatLng();
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only if location was started, hence the null check; it is stopped,
        // destroyed and cleared.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
    class MyOnClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float y = event.getY();
            // Scales the touch height to a letter index: with a 500px bar and 25 letters, y=130
            // gives 130/500*25=6.5, which is cast to 6.
            int p = (int) (y / v.getHeight() * indexStr.length); // 根据字母条高度的点击范围定位位置
            switch (event.getAction()) {
                // A press shows the letter and jumps the list to that letter's first row when
                // selector has one.
                case MotionEvent.ACTION_DOWN:
                    // 按中
                    tv_show.setText(indexStr[p]);
                    tv_show.setVisibility(View.VISIBLE);
                    if (selector.get(indexStr[p]) != null) {
                        cityslist.setSelection(selector.get(indexStr[p]));
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag can leave the bar, so p is clamped to 0 to length - 1.
                    if (p < 0) {
                        p = 0;
                    }
                    // E.g. on a 500px bar with 25 letters, y=520 gives 26, clamped to 24; y=-20
                    // gives -1, clamped to 0.
                    if (p > indexStr.length - 1) {
                        p = indexStr.length - 1;
                    }
                    tv_show.setText(indexStr[p]);

                    if (selector.get(indexStr[p]) != null) {

                        cityslist.setSelection(selector.get(indexStr[p]));
                    }

                    break;
                // Release hides the letter overlay; the list stays where the last jump left it.
                case MotionEvent.ACTION_UP:
                    // 松开
                    tv_show.setVisibility(View.GONE); // 隐藏索引对应的视图
                    break;

                default:
                    break;
            }
            // Returning true consumes the press, so the side bar keeps receiving the MOVE and UP
            // events of the same gesture.
            return true;
        }
    }
}
