/*
 * Builds the shop home screen. onCreateView inflates the layout, and InitView wires up the
 * category grid, the notice ticker, five carousels, three RecyclerViews and the merchant list.
 * Each of these is backed by a list field that is cleared and refilled in place before its adapter
 * is notified. setHomeBean pushes the sections of a HomeBean into those lists and views, so it
 * must run after onCreateView. A one-second runnable on handler drives the flash-sale countdown
 * and carousel paging. GetLimitedProductDetail fetches the flash-sale goods, and the reply reaches
 * mHandler under request code 8263.
 */
package com.example.oaoffice.Shops.ShopUser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.CompanyActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.TimeLimit;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.BrandzoneActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.GuessLikelActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.MessageActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.MoreHotActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SearchActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.TimeLimitActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.GridTypeAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.HomeRecycleAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.HomeRecycleAdapter2;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.HomeRecycleAdapter3;
import com.example.oaoffice.Shops.ShopUser.homePager.adapter.OptimizeAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.CainixihuanleibieBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.GridTypeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.HomeBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.Lunbodongtaixinxi;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.Lunbotu;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.RexiaoshangpinBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.Xianshimiao;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.XianshimiaoBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YijifenleiBean;
import com.example.oaoffice.Shops.ShopUser.homePager.bean.YouxuanshanghuBean;
import com.example.oaoffice.Shops.ShopUser.sort.activity.GoodsDetailsActivity;
import com.example.oaoffice.Shops.ShopUser.sort.activity.ProductListActivity;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.utils.CarouselFigure.CarouselFigure;
import com.example.oaoffice.utils.TakePhoto.ScreenUtils;
import com.example.oaoffice.utils.horseList.HorseList;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.utils.view.NoScrollListview;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout root that every view lookup in InitView goes through, so it has to be set
     * before InitView runs.
     */
    private View rootView;
    private View messages;
    /**
     * Unread marker that setNoReadMessageCount shows or hides.
     */
    private View messagedot;
    /**
     * The five banner carousels, filled in order from the five inner lists of the carousel data;
     * runnable pages only the first four.
     */
    private CarouselFigure carouselfigure1;
    private CarouselFigure carouselfigure2;
    private CarouselFigure carouselfigure3;
    private CarouselFigure carouselfigure4;
    private CarouselFigure carouselfigure5;
    private NoScrollGridView gridtype;
    /**
     * Grid cells built from at most the first ten top-level categories, in the same order as
     * yijifenlei, so one grid position indexes both lists.
     */
    private List<GridTypeBean> items = new ArrayList<>();
    private GridTypeAdapter adapter;
    /**
     * Hour, minute and second fields of the flash-sale countdown, rewritten on every tick.
     */
    private TextView time1;
    private TextView time2;
    private TextView time3;
    /**
     * Backing lists for the recycler and list adapters; the setters clear and refill them in
     * place, then notify the matching adapter.
     */
    private List<CainixihuanleibieBean> CainixihuanleibieBeans = new ArrayList<>();
    private List<YouxuanshanghuBean> YouxuanshanghuBeans = new ArrayList<>();
    private List<RexiaoshangpinBean> Rexiaoshangpin = new ArrayList<>();
    /**
     * Flash-sale goods, padded to at least three entries with placeholder items whose goods ID is
     * -100.
     */
    private List<Xianshimiao> Xianshimiaoshashangpin = new ArrayList<>();
    private HomeRecycleAdapter adapter1;
    private HomeRecycleAdapter2 adapter2;
    private HomeRecycleAdapter3 adapter3;
    private OptimizeAdapter optimizeadapter;

    /**
     * Drives runnable; onDestroyView removes its pending callbacks.
     */
    private Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        InitView();
        // Starts the countdown loop one second after the view is built; runnable then reposts
        // itself every second until onDestroyView.
        handler.postDelayed(runnable, 1000);

        return rootView;
    }

    private void InitView() {
        messages = rootView.findViewById(R.id.messages);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
        messages.setOnClickListener(this);
        messagedot = rootView.findViewById(R.id.messagedot);
        time1 = (TextView) rootView.findViewById(R.id.time1);
        time2 = (TextView) rootView.findViewById(R.id.time2);
        time3 = (TextView) rootView.findViewById(R.id.time3);
        rootView.findViewById(R.id.tv_location).setOnClickListener(this);
        rootView.findViewById(R.id.timeView).setOnClickListener(this);
        rootView.findViewById(R.id.searher).setOnClickListener(this);
        rootView.findViewById(R.id.other_Hot).setOnClickListener(this);
        rootView.findViewById(R.id.LikesMore).setOnClickListener(this);
        rootView.findViewById(R.id.optimizeMore).setOnClickListener(this);
        gridtype = (NoScrollGridView) rootView.findViewById(R.id.gridtype);
        adapter = new GridTypeAdapter(getActivity(), items);
        gridtype.setAdapter(adapter);
        gridtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is also valid in yijifenlei because items holds its first ten entries
                // in the same order; the category ID is sent as a string.
                startActivity(new Intent(getActivity(), ProductListActivity.class)
                        .putExtra("type", "0")
                        .putExtra("Name", yijifenlei.get(position).getCategorieName())
                        .putExtra("categoryid", "" + yijifenlei.get(position).getID()));
                getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
            }
        });

        // The ticker shows one line per page and waits 2000 ms between pages; Lunbodongtaixinxi
        // sets the same values again before loading new texts.
        horselist = (HorseList) rootView.findViewById(R.id.horselist);
        horselist.setDelayedDuration(2000);
        horselist.setPageSize(1);


        carouselfigure1 = (CarouselFigure) rootView.findViewById(R.id.carouselfigure1);
        carouselfigure2 = (CarouselFigure) rootView.findViewById(R.id.carouselfigure2);
        carouselfigure3 = (CarouselFigure) rootView.findViewById(R.id.carouselfigure3);
        carouselfigure4 = (CarouselFigure) rootView.findViewById(R.id.carouselfigure4);
        carouselfigure5 = (CarouselFigure) rootView.findViewById(R.id.carouselfigure5);

        // Only the second carousel shows its page dots.
        carouselfigure1.setDotsGone(true);
        carouselfigure2.setDotsGone(false);
        carouselfigure3.setDotsGone(true);
        carouselfigure4.setDotsGone(true);
        carouselfigure5.setDotsGone(true);

        RecyclerView recycler1 = (RecyclerView) rootView.findViewById(R.id.recycler);
        // Row heights are fractions of the screen height: on a 1920-pixel screen this row is 480,
        // recycler2 is 1152 and recycler3 is 672 pixels tall.
        recycler1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 1 / 4));
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler1.setLayoutManager(manager1);
        adapter1 = new HomeRecycleAdapter(Xianshimiaoshashangpin, getActivity());
        adapter1.SetOnItemClickListen(new HomeRecycleAdapter.ItemClickListen() {
            @Override
            public void OnItemClickListen(int position) {
                startActivity(new Intent(getActivity(), GoodsDetailsActivity.class)
                        .putExtra("type", "0")
                        .putExtra("goodsid", "" + Xianshimiaoshashangpin.get(position).getGoodsID()));
            }
        });
        recycler1.setAdapter(adapter1);
        RecyclerView recycler2 = (RecyclerView) rootView.findViewById(R.id.recycler2);
        recycler2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 3 / 5));
        // Six spans per row. Positions 0 to 3 take three spans each, giving two per row, and later
        // positions take two spans, giving three per row. With seven hot items the rows are 0-1,
        // 2-3 and 4-5-6.
        GridLayoutManager manager2 = new GridLayoutManager(getActivity(), 6);
        manager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position > 3) {
                    return 2;
                } else
                    return 3;
            }
        });
        recycler2.setLayoutManager(manager2);
        adapter2 = new HomeRecycleAdapter2(Rexiaoshangpin, getActivity());
        recycler2.setAdapter(adapter2);
        adapter2.SetOnItemClickListen(new HomeRecycleAdapter2.ItemClickListen() {
            @Override
            public void OnItemClickListen(int position) {
                startActivity(new Intent(getActivity(), GoodsDetailsActivity.class)
                        .putExtra("type", "0")
                        .putExtra("goodsid", "" + Rexiaoshangpin.get(position).getID()));
            }
        });

        RecyclerView recycler3 = (RecyclerView) rootView.findViewById(R.id.recycler3);
        recycler3.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 7 / 20));
        // Horizontal grid with two rows. Item 0 spans both rows as one tall first column, and each
        // later item takes a single row, so with three categories items 1 and 2 stack in the
        // second column.
        GridLayoutManager manager3 = new GridLayoutManager(getActivity(), 2);
        manager3.setOrientation(GridLayoutManager.HORIZONTAL);
        manager3.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        recycler3.setLayoutManager(manager3);
        adapter3 = new HomeRecycleAdapter3(CainixihuanleibieBeans, getActivity());
        recycler3.setAdapter(adapter3);
        adapter3.SetOnItemClickListen(new HomeRecycleAdapter3.ItemClickListen() {
            @Override
            public void OnItemClickListen(int position) {
                startActivity(new Intent(getActivity(), GuessLikelActivity.class)
                        .putExtra("CategorieID", "" + CainixihuanleibieBeans.get(position).getCategorieID()));
            }
        });

        // Preferred merchants; a tap opens that merchant's page, passing its ID as supID.
        NoScrollListview optimizelist = (NoScrollListview) rootView.findViewById(R.id.optimizelist);
        optimizeadapter = new OptimizeAdapter(getActivity(), YouxuanshanghuBeans);
        optimizelist.setAdapter(optimizeadapter);
        optimizelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), CompanyActivity.class)
                        .putExtra("supID", "" + YouxuanshanghuBeans.get(position).getID()));
            }
        });
    }

    /**
     * Seconds left in the current flash-sale period; it stays 0 until onResume loads it from
     * TimeLimit.
     */
    private long countdown = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // countdown drops by one per tick, so carousels 1 to 4 advance every other second;
            // carousel 5 is never paged here.
            if (countdown % 2 == 0) {
                carouselfigure1.changebyhandler();
                carouselfigure2.changebyhandler();
                carouselfigure3.changebyhandler();
                carouselfigure4.changebyhandler();
            }
            if (countdown >= 0) {
                // Splits the seconds into hours, minutes and seconds: 3725 gives 1 hour, then 3725
                // - 3600 = 125 and 125 / 60 = 2 minutes, then 125 - 120 = 5 seconds. The values
                // are not zero-padded.
                int hour=(int) (countdown / 3600);
                int m=(int) (countdown-hour*3600)/60;
                int s= (int) ((countdown-hour*3600-m*60));
                time1.setText(hour + "");
                time2.setText(m + "");
                time3.setText(s + "");
                // Keeps at least three flash-sale entries so the row always has three cells,
                // topping up with placeholders whose goods ID is -100.
                if (Xianshimiaoshashangpin.size() < 3) {
                    for (int a = Xianshimiaoshashangpin.size(); a < 3; a++) {
                        Xianshimiao item=new Xianshimiao();
                        item.setGoodsID(-100);
                        Xianshimiaoshashangpin.add(item);
                    }
                }
                adapter1.notifyDataSetChanged();
            } else {
                countdown = TimeLimit.getLongTimeLimitTime();
                GetLimitedProductDetail();
            }
            countdown--;
            // Reposts itself, so the loop runs until onDestroyView removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        horselist.resume();
        // Reloads the countdown on every resume and requests fresh flash-sale goods; the running
        // loop picks up the new value on its next tick.
        countdown = TimeLimit.getLongTimeLimitTime();
        GetLimitedProductDetail();
    }

    @Override
    public void onDestroyView() {
        // Stops the loop before the views it writes to are torn down; onCreateView starts a new
        // loop.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses ticker scrolling while the fragment is not visible; onResume and
        // Lunbodongtaixinxi resume it.
        horselist.pause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_Hot:
                // Passes the full category list, not only the ten grid cells; it is null until
                // setHomeBean has run.
                startActivity(new Intent(getActivity(), MoreHotActivity.class).putExtra("Yijifenlei", (Serializable) yijifenlei));
                break;
            case R.id.searher:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_back:
                // Closes the host activity rather than only this fragment.
                getActivity().finish();
                break;
            case R.id.timeView:
                startActivity(new Intent(getActivity(), TimeLimitActivity.class));
                break;
            case R.id.messages:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.LikesMore:
                startActivity(new Intent(getActivity(), GuessLikelActivity.class));
                break;
            case R.id.optimizeMore:
                startActivity(new Intent(getActivity(), BrandzoneActivity.class));
                break;
        }
    }

    /**
     * Notice ticker set up in InitView and refilled by Lunbodongtaixinxi.
     */
    private HorseList horselist;

    /**
     * Full top-level category list from the last HomeBean; grid taps and the other_Hot button both
     * read it.
     */
    private List<YijifenleiBean> yijifenlei;

    /**
     * Hands each HomeBean section to its view. InitView must have run first, since every setter
     * uses a view or adapter created there.
     */
    public void setHomeBean(HomeBean homeBean) {
        yijifenlei = homeBean.getYijifenlei();
        SetLunbotu(homeBean.getLunbotu());
        Yijifenlei(homeBean.getYijifenlei());
        Lunbodongtaixinxi(homeBean.getLunbodongtaixinxi());
        SetCainixihuanleibie(homeBean.getCainixihuanleibie());
        SetRexiaoshangpin(homeBean.getRexiaoshangpin());
        SetYouxuanshanghu(homeBean.getYouxuanshanghu());
    }

    /**
     * 如果对象为空，返回空集合
     * 如果大小大于num返回带num长度的集合
     */
    private <T> List SetListSize(List<T> list, int num) {
        // Returns a fresh empty list for empty input, a subList view of the first num items when
        // the input is longer, or else the input list itself. For example, ten hot items with num
        // 7 give items 0 to 6. Callers copy the result with addAll.
        List<T> list2 = new ArrayList<>();
        if (list.size() == 0) {
            return list2;
        }
        List<T> list3 = null;
        if (list.size() > num) {
            list3 = list.subList(0, num);
            return list3;
        } else {
            return list;
        }
    }

    /**
     * 设置猜你喜欢的分类
     */
    private void SetCainixihuanleibie(List<CainixihuanleibieBean> list) {
        CainixihuanleibieBeans.clear();
        // Keeps at most three guess-you-like categories for the two-row recycler3 layout.
        CainixihuanleibieBeans.addAll(SetListSize(list, 3));
        adapter3.notifyDataSetChanged();
    }

    /**
     * 设置热销商品
     */
    private void SetRexiaoshangpin(List<RexiaoshangpinBean> list) {
        Rexiaoshangpin.clear();
        // Keeps at most seven hot items, which the six-span lookup lays out as rows of two, two
        // and three.
        Rexiaoshangpin.addAll(SetListSize(list, 7));
        adapter2.notifyDataSetChanged();
    }

    /**
     * 设置商品分类
     */
    private void Yijifenlei(List<YijifenleiBean> list) {
        items.clear();
        for (YijifenleiBean yi : list) {
            // Only the first ten categories become grid cells; the loop still walks the rest
            // without adding them.
            if (items.size() < 10) {
                items.add(new GridTypeBean(yi.getCategorieName(), yi.getImagePath()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置优选商户数据
     */
    private void SetYouxuanshanghu(List<YouxuanshanghuBean> list) {
        YouxuanshanghuBeans.clear();
        // More than two merchants keeps the first three, so five give three and two give both; at
        // most three are ever shown.
        if (list.size() > 2) {
            YouxuanshanghuBeans.addAll(list.subList(0, 3));
        } else {
            YouxuanshanghuBeans.addAll(list);
        }
        optimizeadapter.notifyDataSetChanged();
    }

    /**
     * 设置通知
     */
    private void Lunbodongtaixinxi(List<Lunbodongtaixinxi> list) {
        // Collects each notice's message text, in list order, as one ticker page.
        List<String> rollingTexts = new ArrayList<>();
        horselist.setDelayedDuration(2000);
        horselist.setPageSize(1);
        for (Lunbodongtaixinxi dd : list) {
            rollingTexts.add(dd.getDMessageContent());
        }
        horselist.setRollingText(rollingTexts);
        // Restarts scrolling with the new texts.
        horselist.resume();
    }

    /**
     * 设置轮播图
     */
    private void SetLunbotu(List<List<Lunbotu>> list) {
        // Needs at least five inner lists. The group at index i feeds carousel i+1, and fewer
        // groups end in an IndexOutOfBoundsException.
        Lunbotu(list.get(0), carouselfigure1);
        Lunbotu(list.get(1), carouselfigure2);
        Lunbotu(list.get(2), carouselfigure3);
        Lunbotu(list.get(3), carouselfigure4);
        Lunbotu(list.get(4), carouselfigure5);
    }

    /**
     * 设置轮播图
     */
    private void Lunbotu(List<Lunbotu> lunbotus, CarouselFigure carouselfigure) {
        // Stops paging before the images are swapped. An empty group skips setImage, so that
        // carousel keeps its previous images.
        carouselfigure.StopMove();
        List<String> res1 = new ArrayList<>();
        for (Lunbotu lu : lunbotus) {
            // Image paths are relative, so each is prefixed with ShopConfig.P_URI to form the full
            // address.
            res1.add(ShopConfig.P_URI + lu.getImagePath());
        }
        if (res1.size() > 0) {
            carouselfigure.setImage(res1);
        }
    }

    public void setNoReadMessageCount(int nocount) {
        // Any positive count shows the dot; zero or a negative count hides it and frees its space.
        if (nocount > 0) {
            messagedot.setVisibility(View.VISIBLE);
        } else {
            messagedot.setVisibility(View.GONE);
        }
    }

    public void GetLimitedProductDetail() {
        Map<String, String> params = new HashMap<>();
        // Reads the user ID and token from the first entry of the stored user data, so a logged-in
        // user must be present in MyApp.
        params.put("userid", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // mHandler matches the reply on msg.arg1 against 8263, the code passed here.
        postString("http://api.oaoffice.example/Product/GetLimitedProductDetail", params, mHandler, 8263);
    }

    /**
     * Receives request results: SUCCESS carries the response body as a String in msg.obj, and FAIL
     * only dismisses the progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    String msgs = (String) msg.obj;
                    switch (msg.arg1) {
                        case 8263:
                            XianshimiaoBean xianshimiaoBean = new Gson().fromJson(msgs, XianshimiaoBean.class);
                            // Only return code 200 replaces the list; any other code keeps the
                            // previous goods, which are still padded below.
                            if (xianshimiaoBean.getReturnCode().equals("200")) {
                                Xianshimiaoshashangpin.clear();
                                // Takes the goods of the first ReturnData entry only.
                                Xianshimiaoshashangpin.addAll(xianshimiaoBean.getReturnData().get(0).getData());
                            }
                            // Same padding as in runnable, so the row shows three cells right
                            // after a reply rather than on the next tick.
                            if (Xianshimiaoshashangpin.size() < 3) {
                                for (int a = Xianshimiaoshashangpin.size(); a < 3; a++) {
                                    Xianshimiao item=new Xianshimiao();
                                    item.setGoodsID(-100);
                                    Xianshimiaoshashangpin.add(item);
                                }

                            }
                            adapter1.notifyDataSetChanged();
                            break;
                    }
                    break;
                case FAIL:
                    cancleProgressBar();
                    break;
            }
        }
    };
}
