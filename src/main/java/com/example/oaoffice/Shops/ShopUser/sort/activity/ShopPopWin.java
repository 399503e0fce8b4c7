/*
 * Shows a full-screen popup where the user picks one goods property from a grid, sets a quantity
 * with plus and minus buttons, and submits both to a SubmitClick callback. The constructor
 * inflates the layout and wires every view once. show() then reads the first data entry, fills the
 * image carousel, rebuilds the property list and opens the window at the bottom of parentView. The
 * current property is one field, written by show() and by grid taps and read by the plus and
 * submit handlers. The quantity lives in the number text view.
 */
package com.example.oaoffice.Shops.ShopUser.sort.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.sort.adapter.ShopPopWinAdapter;
import com.example.oaoffice.Shops.ShopUser.sort.bean.GoodsPropertyBean;
import com.example.oaoffice.Shops.ShopUser.sort.bean.LimitedTimeSeckilllist;
import com.example.oaoffice.Shops.base.ShopConfig;
import com.example.oaoffice.utils.CarouselFigure.CarouselFigure;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopPopWin extends PopupWindow implements View.OnClickListener {
    private CarouselFigure carouselfigure;
    private Context context;
    private View root,view;
    private TextView number;
    private TextView prive;
    private View parentView;
    private ShopPopWinAdapter adapter3;
    private SubmitClick click;
    /**
     * The property currently chosen. Null means none is chosen, and then the plus and submit
     * buttons only show a prompt.
     */
    private GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean property;
    //当前 商品数量
    private int numberValue = 1;
    //属性
    private String prope = "";
    /**
     * Backs adapter3 and the grid's click listener. show() clears and refills this same instance,
     * so both always see the current properties.
     */
    private List<GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean> items3 = new ArrayList<>();

    /**
     * Flash-sale entries of the shown goods. show() replaces them each time, and the grid listener
     * reads them to override price and stock.
     */
    private List<LimitedTimeSeckilllist> Seckilllist = new ArrayList<>();

    public ShopPopWin(Context context, View parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        setTouchable(true);
        setOutsideTouchable(true);
        root = LayoutInflater.from(context).inflate(
                R.layout.shoppopwin, null);
        // setUpViews needs root, so it runs after the inflate. show() uses the carousel, text
        // views and adapter it looks up, so setUpViews must run before any show().
        setUpViews();
        setContentView(root);
        initLayout();
        setBackgroundDrawable(new ColorDrawable(0x7dC0C0C0));
        setClippingEnabled(true);
    }

    private void initLayout() {
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only the first element of items is read, so items must not be empty. Each property name is
     * compared with the preset from setNumber(). A match is marked selected and becomes the
     * current property. With no preset, or no match, nothing is selected and property stays null.
     */
    public void show(List<GoodsPropertyBean.ReturnDataBean.DataBean> items) {
        Seckilllist.clear();
        Seckilllist.addAll(items.get(0).getLimitedTimeSeckilllist());

        List<String> images = new ArrayList<>();
        carouselfigure.removeAllViews();
        for (int i = 0; i < items.get(0).getGoodsImageslist().size(); i++) {
            // One image path may join several file names with ';'. Empty pieces are dropped, so
            // "a.jpg;;b.jpg;" adds two URLs, each prefixed with ShopConfig.P_URI.
            String[] split = items.get(0).getGoodsImageslist().get(i).getImagePath().split(";");
            for (int j = 0; j < split.length; j++) {
                if (!split[j].equals("")) {
                    images.add(ShopConfig.P_URI + split[j]);
                }
            }
        }
        carouselfigure.setImage(images);
        // The carousel is reused across shows, so with one image or none any scrolling started by
        // an earlier show is stopped.
        if (carouselfigure.getCount() > 1) {
            carouselfigure.startMove(2000);
        } else {
            carouselfigure.StopMove();
        }
        items3.clear();
        // Reset so a selection from an earlier show() does not survive when the new data has no
        // matching preset.
        property = null;
        List<GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean> goodsPropertyNum = items.get(0).getGoodsPropertyNum();
        for (int i = 0; i < goodsPropertyNum.size(); i++) {
            GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean goodsPropertyNumBean = goodsPropertyNum.get(i);
            if (!prope.equals("")) {
                if (goodsPropertyNumBean.getProperty().equals(prope)) {
                    // The quantity text is only restored on a match; otherwise it keeps what an
                    // earlier show left.
                    number.setText("" + numberValue);
                    goodsPropertyNumBean.setSelect(true);
                    prive.setText("￥" + goodsPropertyNumBean.getMoney() + "  库存: " + goodsPropertyNumBean.getNum());
                    // A matching flash-sale entry overwrites the bean's price and stock in place,
                    // and also the shown text. Stock is preCount minus saleCount, e.g. 50 - 12 =
                    // 38. If several entries match, the last one wins.
                    for (int j = 0; j < Seckilllist.size(); j++) {
                        if (Seckilllist.get(j).getGoodsPorperty().equals(goodsPropertyNumBean.getProperty())) {
                            goodsPropertyNumBean.setMoney(Seckilllist.get(j).getSeckillPrice());
                            goodsPropertyNumBean.setNum(Seckilllist.get(j).getPreCount() - Seckilllist.get(j).getSaleCount());
                            prive.setText("￥" + Seckilllist.get(j).getSeckillPrice() + "  库存: " + (Seckilllist.get(j).getPreCount() - Seckilllist.get(j).getSaleCount()));
                        }
                    }
                    items3.add(goodsPropertyNumBean);
                    property = goodsPropertyNumBean;
                    // Skips the plain add below, so the matched bean is listed only once.
                    continue;
                }
            }
            items3.add(goodsPropertyNumBean);
        }
        adapter3.notifyDataSetChanged();
        this.setAnimationStyle(R.style.popupanimation);
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setUpViews() {
        root.findViewById(R.id.submit).setOnClickListener(this);
        view = root.findViewById(R.id.view);
        root.findViewById(R.id.close).setOnClickListener(this);
        root.findViewById(R.id.reduce).setOnClickListener(this);
        root.findViewById(R.id.add).setOnClickListener(this);
        carouselfigure=(CarouselFigure)root.findViewById(R.id.images);
        number = (TextView) root.findViewById(R.id.number);
        prive = (TextView) root.findViewById(R.id.prive);
        NoScrollGridView gridview3 = (NoScrollGridView) root.findViewById(R.id.gridview3);
        adapter3 = new ShopPopWinAdapter(context, items3);
        gridview3.setAdapter(adapter3);
        gridview3.setOnItemClickListener(new OnItemClickListener(items3, adapter3));
    }

    /**
     * Stores a quantity and a property name that the next show() uses to preselect. They persist
     * across later shows until replaced, and they take effect only if set before show().
     */
    public void setNumber(int numberValue,String prope) {
        this.numberValue = numberValue;
        this.prope = prope;
    }


    //设置颜色规格点击事件
    class OnItemClickListener implements AdapterView.OnItemClickListener {
        private List<GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean> items;
        private ShopPopWinAdapter adapter;

        public OnItemClickListener(List<GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean> items, ShopPopWinAdapter adapter) {
            this.items = items;
            this.adapter = adapter;
        }

        /**
         * Makes the tapped property the only selected one and the current property, then shows its
         * price and stock. A matching flash-sale entry then overrides both on the bean and in the
         * text. A later tap therefore already finds the flash-sale values stored.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            for (int j = 0; j < items.size(); j++) {
                items.get(j).setSelect(false);
            }
            items.get(i).setSelect(true);
            adapter.notifyDataSetChanged();
            GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean goodsPropertyNumBean = items.get(i);
            property = goodsPropertyNumBean;
            prive.setText("￥" + goodsPropertyNumBean.getMoney() + "  库存: " + goodsPropertyNumBean.getNum());
            for (int j = 0; j < Seckilllist.size(); j++) {
                if (Seckilllist.get(j).getGoodsPorperty().equals(goodsPropertyNumBean.getProperty())) {
                    items.get(i).setMoney(Seckilllist.get(j).getSeckillPrice());
                    items.get(i).setNum(Seckilllist.get(j).getPreCount() - Seckilllist.get(j).getSaleCount());
                    prive.setText("￥" + Seckilllist.get(j).getSeckillPrice() + "  库存: " + (Seckilllist.get(j).getPreCount() - Seckilllist.get(j).getSaleCount()));
                }
            }
        }
    }

    /**
     * The quantity is always parsed back from the number text, which both show() and the buttons
     * write.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //加号
            case R.id.add:
                if (property == null) {
                    ToastUtils.disPlayShort(context, "请选择商品属性");
                    return;
                }
                numberValue = Integer.parseInt(number.getText().toString());
                // The quantity may reach the stock exactly. With stock 3, a tap at 2 gives 3, but
                // at 3 the check 3 < 4 blocks it.
                if (property.getNum() < (numberValue + 1)) {
                    ToastUtils.disPlayShort(context, "当前属性库存不足");
                    return;
                }
                number.setText("" + (numberValue + 1));
                break;
            //减号
            case R.id.reduce:
                numberValue = Integer.parseInt(number.getText().toString());
                if (numberValue > 1) {
                    number.setText("" + (numberValue - 1));
                }
                break;
            case R.id.submit:
                if (property == null) {
                    ToastUtils.disPlayShort(context, "请选择商品属性");
                    return;
                }

                numberValue = Integer.parseInt(number.getText().toString());
                // Checked again here because switching to a property with less stock does not
                // lower the shown quantity.
                if (numberValue > property.getNum()) {
                    ToastUtils.disPlayShort(context, "库存数量不足");
                    return;
                }
                if (click != null) {
                    click.OnSubmitClick(property, number.getText().toString());
                }
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * A null callback is allowed; submit then only validates and dismisses.
     */
    public void setSubmitClick(SubmitClick click) {
        this.click = click;
    }

    /**
     * Receives the chosen property bean and the quantity as text when a valid submit closes the
     * popup.
     */
    public interface SubmitClick {
        public void OnSubmitClick(GoodsPropertyBean.ReturnDataBean.DataBean.GoodsPropertyNumBean bean, String sumber);
    }
}
