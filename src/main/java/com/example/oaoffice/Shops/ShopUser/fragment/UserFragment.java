/*
 * Shows the user center: avatar, name, balance and points, a five-cell order-status grid, and
 * links to the feedback, demand, account and address screens. On every onResume it logs in again
 * with the phone and password held in MyApp. When the reply's code is "1", it stores the new
 * UserInfoBean globally and refreshes the header views. Any other code sends the user to
 * LoginActivity and finishes the host activity. setUserBean fills the same views from the cached
 * bean without a network call, so both the views and the cache must already be set.
 */
package com.example.oaoffice.Shops.ShopUser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.MyDemandActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.GridTypeAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.AccuntActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.AddressActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.FeedbackActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.MyorderActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.PersonalDataActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*个人中心
* */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView userPhoto;
    private TextView userName, tv_money;
    private NoScrollGridView gridtype;
    private UserInfoBean userInfoBean;
    private TextView Integral;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, null);
        sertView(view);
        return view;
    }

    private void sertView(View view) {
        userName = (TextView) view.findViewById(R.id.userName);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        Integral = (TextView) view.findViewById(R.id.Integral);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.demand).setOnClickListener(this);
        view.findViewById(R.id.AddressManager).setOnClickListener(this);
        gridtype = (NoScrollGridView) view.findViewById(R.id.gridtype);
        // The grid position is passed as TYPE, so the order here matters: 全部 is 0 and 评价 is 4.
        // Reordering these entries changes the value MyorderActivity receives.
        List<GridTypeBean> typeBeen = new ArrayList<>();
        typeBeen.add(new GridTypeBean("全部", R.mipmap.user2));
        typeBeen.add(new GridTypeBean("待付款", R.mipmap.user3));
        typeBeen.add(new GridTypeBean("待发货", R.mipmap.user4));
        typeBeen.add(new GridTypeBean("待收货", R.mipmap.user5));
        typeBeen.add(new GridTypeBean("评价", R.mipmap.user6));
        GridTypeAdapter typeAdapter = new GridTypeAdapter(getActivity(), typeBeen);
        gridtype.setAdapter(typeAdapter);
        gridtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(getActivity(), MyorderActivity.class)
                        .putExtra("TYPE", i));
            }
        });
        view.findViewById(R.id.item1).setOnClickListener(this);
        view.findViewById(R.id.item2).setOnClickListener(this);
        userPhoto = (CircleImageView) view.findViewById(R.id.userPhoto);
        userPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.userPhoto:
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
                break;
            // Both account items reach the same screen through case fall-through.
            case R.id.item1:
            case R.id.item2:
                //账户
                startActivity(new Intent(getActivity(), AccuntActivity.class));
                break;
            case R.id.AddressManager:
                //地址
                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;
            case R.id.demand:
                //我的需求
                startActivity(new Intent(getActivity(), MyDemandActivity.class));
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; nothing in this fragment is started for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume means changes made on other screens appear once this fragment
        // is shown again, at the cost of one login request every time.
        getUserInfo();
    }

    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The login endpoint also serves as the profile fetch, and the tag Contants.Login comes
        // back as msg.arg1.
        map.put("phone", MyApp.getInstance().getPhone());
        map.put("pwd", MyApp.getInstance().getPwd());
        postString("http://api.shopserver.example//JZDUser/Login", map, mHandler, Contants.Login);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String Json;
            switch (msg.what) {
                case SUCCESS:
                    cancleProgressBar();
                    Json = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.Login:
                            // Any exception while parsing or filling the views, such as from an
                            // empty data list, is caught and printed, and the header views keep
                            // their previous values.
                            try {
                                userInfoBean = new Gson().fromJson(Json, UserInfoBean.class);
                                if (userInfoBean.getReturnCode().equals("1")) {
                                    // This global bean is what setUserBean here reads, and it
                                    // supplies the user ID and token that SortFragment sends with
                                    // its requests.
                                    MyApp.getInstance().setUserInfoBean(userInfoBean);
                                    // The avatar address is the server root joined with
                                    // HeadImgPath; if loading fails, the default tou image is
                                    // shown.
                                    Picasso.with(getActivity()).load("http://api.shopserver.example/" + userInfoBean.getData().get(0).getHeadImgPath())
                                            .error(R.mipmap.tou)
                                            .into(userPhoto);
                                    userName.setText(userInfoBean.getData().get(0).getUserName());
                                    tv_money.setText("￥" + userInfoBean.getData().get(0).getBalance() + "");
                                    Integral.setText(userInfoBean.getData().get(0).getIntegral() + "");
                                } else {
                                    // A code other than "1" counts as a failed login: the login
                                    // screen is started, the host activity is finished, and the
                                    // server's message is toasted.
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    getActivity().finish();
                                    ToastUtils.disPlayShortCenter(getActivity(), userInfoBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
                case FAIL:
                    // A network failure only hides the progress bar, so the previous values stay
                    // on screen.
                    cancleProgressBar();
                    break;
            }
        }
    };

    public void setUserBean() {
        // Unlike the refresh path, this also sets tou as a placeholder, so the default avatar
        // shows while the image loads.
        Picasso.with(getActivity()).load("http://api.shopserver.example/" + MyApp.getInstance().getUserInfoBean().getData().get(0).getHeadImgPath())
                .error(R.mipmap.tou).placeholder(R.mipmap.tou).into(userPhoto);
        // Reads index 0 of the cached data on each line, so the cache must hold at least one
        // entry.
        userName.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getUserName());
        tv_money.setText("￥" + MyApp.getInstance().getUserInfoBean().getData().get(0).getBalance() + "");
        Integral.setText(MyApp.getInstance().getUserInfoBean().getData().get(0).getIntegral() + "");
    }
}
