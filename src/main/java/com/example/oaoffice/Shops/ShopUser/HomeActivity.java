package com.example.oaoffice.Shops.ShopUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.AllDemandActivity;
import com.example.oaoffice.Shops.ShopUser.fragment.HomeFragment;
import com.example.oaoffice.Shops.ShopUser.fragment.NewFinancingFragment;
import com.example.oaoffice.Shops.ShopUser.fragment.ShopcarFragment;
import com.example.oaoffice.Shops.ShopUser.fragment.SortFragment;
import com.example.oaoffice.Shops.ShopUser.fragment.UserFragment;
import com.example.oaoffice.Shops.ShopUser.homePager.TimeLimit;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.HomeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.HomePageInformationBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.MessageCountBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.ShopPopWin;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.BottomView.BottomItem;
import com.example.oaoffice.utils.BottomView.MyBottomNavigation;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.google.gson.Gson;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener{

    private FragmentContainer fragmentcontainer;
    private MyBottomNavigation bottomnavigation;
    private HomeFragment homeFragment;
    private SortFragment sortFragment;
    private NewFinancingFragment fragment;
    private ShopcarFragment shopcarFragment;
    private UserFragment userFragment;
    private ZLoadingDialog dialog;
    private ShoPoutLogin reLoginBroadCast;
    private View demand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_home);
        intView();
        setBottom();
        IntFragmentContainer();
        showProgress();
        TimeLimit.setTitleTimeList();
        HomePageGetHomePageInformation();

        reLoginBroadCast = new ShoPoutLogin();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ShoPoutLogin");
        registerReceiver(reLoginBroadCast, filter);
    }

    private void showProgress() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.parseColor("#57afff"))//颜色
                .setHintText("加载中...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.parseColor("#57afff"))  // 设置字体颜色
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .show();
    }

    @Override
    public void NetworkError() {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
        GetNoReadMessageCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        if (reLoginBroadCast != null) {
            unregisterReceiver(reLoginBroadCast);
        }
    }

    private void intView() {
        demand=findViewById(R.id.demand);
        demand.setOnClickListener(this);
    }

    private void IntFragmentContainer() {
        fragmentcontainer = (FragmentContainer) findViewById(R.id.fragmentcontainer);
        fragmentcontainer.setOffscreenPageLimit(4);
        List<Fragment> list_fragment = new ArrayList<>();
        homeFragment = new HomeFragment();
        sortFragment = new SortFragment();
        fragment = new NewFinancingFragment();
        shopcarFragment = new ShopcarFragment();
        userFragment = new UserFragment();
        list_fragment.add(homeFragment);
        list_fragment.add(sortFragment);
        list_fragment.add(fragment);
        list_fragment.add(shopcarFragment);
        list_fragment.add(userFragment);
        fragmentcontainer.setLayoutView(list_fragment);
        fragmentcontainer.setCurrentItem(0);
    }

    private void setBottom() {
        bottomnavigation = (MyBottomNavigation) findViewById(R.id.bottomnavigation);
        bottomnavigation.setItemTextColor(R.color.homeColor, R.color.white);
        List<BottomItem> pageritems = new ArrayList<>();
        pageritems.add(new BottomItem(R.mipmap.home01, R.mipmap.home1, getResources().getString(R.string.page1)));
        pageritems.add(new BottomItem(R.mipmap.home02, R.mipmap.home2, getResources().getString(R.string.page2)));
        pageritems.add(new BottomItem(R.mipmap.home03, R.mipmap.home3, getResources().getString(R.string.page3)));
        pageritems.add(new BottomItem(R.mipmap.home04, R.mipmap.home4, getResources().getString(R.string.page4)));
        pageritems.add(new BottomItem(R.mipmap.home05, R.mipmap.home5, getResources().getString(R.string.page5)));
        bottomnavigation.setBackgroundColor(getResources().getColor(R.color.mainColor));
        bottomnavigation.setItemTextSize(12);
        bottomnavigation.setItems(pageritems);
        bottomnavigation.setCurrentItem(0);
        bottomnavigation.OnBottomClick(new MyBottomNavigation.OnBottomClick() {
            @Override
            public void OnBottomClick(int position) {
                fragmentcontainer.setCurrentItem(position);
                if(position==0){
                    demand.setVisibility(View.VISIBLE);
                }else {
                    demand.setVisibility(View.GONE);
                }
            }
        });
    }

    public class ShoPoutLogin extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.hasExtra("position"))
            {
                fragmentcontainer.setCurrentItem(0);
                bottomnavigation.setCurrentItem(0);
            }else {
                fragmentcontainer.setCurrentItem(3);
                bottomnavigation.setCurrentItem(3);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.demand){
            startActivity(new Intent(this, AllDemandActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ShopPopWin menuWindow=shopcarFragment.getWindow();
        if (keyCode == KeyEvent.KEYCODE_BACK&&menuWindow.isShowing()){
            menuWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void HomePageGetHomePageInformation() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.oa-service.example/HomePage/GetHomePageInformation", params, mHandler, 8194);
    }

    public void GetNoReadMessageCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        postString("http://api.oa-service.example/Mall/GetNoReadMessageCount", params, mHandler, 8260);
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", MyApp.getInstance().getPhone());
        params.put("pwd", MyApp.getInstance().getPwd());
        postString("http://api.oa-service.example//JZDUser/Login", params, mHandler, Contants.Login);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    String result = (String) msg.obj;
                    // arg1 carries the request code passed to postString
                    switch (msg.arg1) {
                        case Contants.Login:
                            UserInfoBean bean = new Gson().fromJson(result, UserInfoBean.class);
                            if (bean.getReturnCode().equals("1")) {
                                MyApp.getInstance().setUserInfoBean(bean);
                                fragment.setUserBean();
                                userFragment.setUserBean();
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getUserInfo();
                                    }
                                }, 1000);
                            }

                            break;
                        case 8194:
                            dialog.dismiss();
                            HomePageInformationBean bean_ = new Gson().fromJson(result, HomePageInformationBean.class);
                            if (bean_.getReturnCode().equals("200")) {
                                HomeBean bean1 = bean_.getReturnData().get(0).getData().get(0);
                                homeFragment.setHomeBean(bean1);
                                sortFragment.setHomeBean(bean1);
                            } else {
                                ToastUtils.disPlayShort(HomeActivity.this, bean_.getMsg());
                            }
                            break;
                        case 8260:
                            MessageCountBean messageCountBean = new Gson().fromJson(result, MessageCountBean.class);
                            if (messageCountBean.getReturnCode().equals("200")) {
                                int MessageCount = messageCountBean.getReturnData().get(0).getData().get(0).getDealCount() + messageCountBean.getReturnData().get(0).getData().get(0).getSystemCount();
                                homeFragment.setNoReadMessageCount(MessageCount);
                                sortFragment.setNoReadMessageCount(MessageCount);
                                fragment.setNoReadMessageCount(MessageCount);
                                shopcarFragment.setNoReadMessageCount(MessageCount);

                            } else {
                                ToastUtils.disPlayShort(HomeActivity.this, messageCountBean.getMsg());
                            }
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
                default:
                    break;
            }
        }
    };
}
