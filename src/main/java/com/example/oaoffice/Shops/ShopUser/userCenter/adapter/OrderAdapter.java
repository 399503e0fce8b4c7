/*
 * Renders the user's orders as cards, one DataBean per row. Each card totals goods and freight,
 * counts the pieces, and maps the order state to a status label and an action button. It also
 * nests a GoodRec2Adapter listing that order's goods. Every tap is forwarded with the row position
 * to the single ClickListen set through setClickListen, which decides what paying, confirming
 * receipt, reviewing, deleting or opening a product does. Handlers read the listener when the tap
 * happens, not at bind time, so it may be set after the list is shown.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.bean.OrderBean;
import com.example.oaoffice.base.MyBaseRecycleAdapter;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.view.NoScrollListview;

import java.util.List;

public class OrderAdapter extends MyBaseRecycleAdapter {
    /**
     * Stays null until setClickListen is called; every handler checks it, so taps do nothing
     * without one.
     */
    private ClickListen clicklisten;

    public OrderAdapter(Context context, List mLise) {
        super(context, mLise);
    }

    @Override
    public int itemLayoutResId(int viewType) {
        // View types 0 and 1 both use order_recorditem2; any other type leaves the result at 0.
        int layout = 0;
        switch (viewType) {
            case 0:
            case 1:
                layout = R.layout.order_recorditem2;
                break;
            case 2:
                break;
        }
        return layout;
    }

    @Override
    public int getItemViewType(int position) {
        OrderBean.ReturnDataBean.DataBean dataBean = (OrderBean.ReturnDataBean.DataBean) mLise.get(position);
        return 0;
    }

    @Override
    public void BindViewHolder(View view, final int position) {
        TextView shopName = view.findViewById(R.id.shopName);
        TextView Ordertime = view.findViewById(R.id.ordertime);
        TextView Orderno = view.findViewById(R.id.orderno);
        TextView ExpressPrice = view.findViewById(R.id.ExpressPrice);
        TextView Money = view.findViewById(R.id.money);
        TextView Integral = view.findViewById(R.id.Integral);
        View bottomview = view.findViewById(R.id.bottomview);
        TextView status = view.findViewById(R.id.status);
        TextView delete = view.findViewById(R.id.delete);
        OrderBean.ReturnDataBean.DataBean dataBean = (OrderBean.ReturnDataBean.DataBean) mLise.get(position);
        // A freight of 0 hides the freight line instead of showing ￥0.
        if (dataBean.getExpressPrice() == 0) {
            ExpressPrice.setVisibility(View.GONE);
        } else {
            ExpressPrice.setVisibility(View.VISIBLE);
            ExpressPrice.setText("运费：￥" + dataBean.getExpressPrice());
        }
        // The amount paid is the sum of count times price plus freight, rounded to 2 decimals.
        // For example, 2 x 12.5 + 1 x 3.0 = 28.0, and with freight 6 this shows 34 rounded to
        // 2 decimals after "实付款：￥".
        double money = 0;
        // Freight is added once to this goods sum when the total is shown, not once per item.
        for (OrderBean.ReturnDataBean.DataBean.Data1Bean data1Bean : dataBean.getData1()) {
            money += (data1Bean.getCount() * data1Bean.getPrice());
        }
        Money.setText("实付款：￥" + NumberUtils.getSysScale(money + dataBean.getExpressPrice(), 2));
        Orderno.setText("订单编号：" + dataBean.getOrderNo());
        Ordertime.setText("下单时间：" + dataBean.getCreateDate());
        TextView pay = view.findViewById(R.id.tv_pay);
        TextView count = view.findViewById(R.id.count);
        // Counts pieces, not distinct goods: counts of 2 and 3 show "共5件商品".
        int num = 0;
        for (OrderBean.ReturnDataBean.DataBean.Data1Bean data1Bean : dataBean.getData1()) {
            num += data1Bean.getCount();
        }
        count.setText("共" + num + "件商品");
        // States: -1 cancelled, 0 awaiting payment, 1 awaiting shipment, 2 awaiting receipt, and 3
        // and 4 split by review state into awaiting review or reviewed. A state outside these
        // values sets no status text or button visibility here.
        switch (dataBean.getOrderState()) {
            case -1:
                // For a cancelled order the bottom bar and pay button are hidden, and this branch
                // leaves the delete button's visibility as it was.
                bottomview.setVisibility(View.GONE);
                status.setText("已取消");
                pay.setVisibility(View.GONE);
                break;
            case 0:
                status.setText("待付款");
                bottomview.setVisibility(View.VISIBLE);
                pay.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                pay.setText("去付款");
                // In the awaiting-payment state the button reads 去付款 and calls OnPayClick.
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clicklisten != null) {
                            clicklisten.OnPayClick(position);
                        }
                    }
                });
                break;
            case 1:
                bottomview.setVisibility(View.VISIBLE);
                status.setText("待发货");
                delete.setVisibility(View.VISIBLE);
                pay.setVisibility(View.GONE);
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clicklisten != null) {
                            clicklisten.OnPayClick(position);
                        }
                    }
                });
                break;
            case 2:
                bottomview.setVisibility(View.VISIBLE);
                status.setText("待收货");
                delete.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
                pay.setText("确认收货");
                // The same button is relabelled to confirm receipt and calls OnSubmitClick. Each
                // branch that shows the button also sets its handler in the same bind.
                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clicklisten != null) {
                            clicklisten.OnSubmitClick(position);
                        }
                    }
                });
                break;
            case 3:
            case 4:
                // For states 3 and 4 the review state comes from the first good only, so that one
                // item decides whether the whole order shows as awaiting review (0) or reviewed.
                int orderstatus=dataBean.getData1().get(0).getOrderState();
                if (orderstatus==0){
                    delete.setVisibility(View.GONE);
                    bottomview.setVisibility(View.VISIBLE);
                    status.setText("待评价");
                    pay.setVisibility(View.VISIBLE);
                    pay.setText("去评价");
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clicklisten != null) {
                                clicklisten.OnEvaluationClick(position);
                            }
                        }
                    });
                }else{
                    delete.setVisibility(View.GONE);
                    bottomview.setVisibility(View.VISIBLE);
                    status.setText("已评价");
                    pay.setVisibility(View.GONE);
                }

                break;
        }
        // A new GoodRec2Adapter is built on each bind for this order's goods. A tap on a good
        // reports both the order position and the good's index within the order to GoToShop.
        NoScrollListview goods = view.findViewById(R.id.goods);
        GoodRec2Adapter goodRecadapter = new GoodRec2Adapter(context, dataBean.getData1());
        goods.setAdapter(goodRecadapter);
        goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (clicklisten != null) {
                    clicklisten.GoToShop(position, i);
                }
            }
        });
        // The shop name comes from the first good's supplier. If reading it throws, for example on
        // an empty goods list, the exception is swallowed and the name is not set.
        try {
            shopName.setText(dataBean.getData1().get(0).getSupName());
        } catch (Exception e) {

        }

        // Delete calls OnDeteleClick; whether the button is visible was set by the state branch
        // above.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicklisten != null) {
                    clicklisten.OnDeteleClick(position);
                }
            }
        });
    }

    public void setClickListen(ClickListen clicklisten) {
        this.clicklisten = clicklisten;
    }

    /**
     * Every callback carries the adapter position of the order card; GoToShop also carries the
     * good's index within the order.
     */
    public interface ClickListen {
        void OnSubmitClick(int position);

        void OnDeteleClick(int position);

        void OnPayClick(int position);

        void OnEvaluationClick(int position);

        void GoToShop(int position, int childposition);
    }
}
