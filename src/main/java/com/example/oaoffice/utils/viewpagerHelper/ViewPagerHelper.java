/*
 * Builds a self-contained carousel: a ViewPager filling a RelativeLayout, with a row of indicator
 * dots pinned to its bottom centre. The constructor builds the layout, and one of the two
 * setDataView overloads then installs an adapter whose count is Integer.MAX_VALUE and whose start
 * page sits far from zero, so every page index is reduced modulo the item count. The image
 * overload shows one URL per page. The chart overload first copies the bean's rows into three
 * entry lists and month labels that the adapter reads, and each page index modulo 3 picks which
 * list a line chart draws. In chart mode a Handler and MyRunnable advance the pager every 5000 ms
 * while it is attached to a window.
 */
package com.example.oaoffice.utils.viewpagerHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.view.MyMarkerView;
import com.example.oaoffice.utils.MyAxisValueFormatter;
import com.example.oaoffice.work.bean.ShufflingChartListBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ViewPagerHelper {
    private ViewPager mViewPager;
    private LinearLayout llContainer;
    public View rmooView;
    /**
     * Index of the dot currently drawn as selected, so onPageSelected can switch it back to the
     * normal image.
     */
    private int mLastPosition;
    private Context context;
    /**
     * Set by setDataView and read by instantiateItem to choose between chart pages and image
     * pages.
     */
    private String type;
    /**
     * Rebuilt on every setData call, so each chart page gets its own list.
     */
    private ArrayList<Entry> entries;
    /**
     * These three lists hold one point per bean row for the total amount, approval money and
     * no-approval money fields, with the row index as x.
     */
    private ArrayList<Entry> entries1 = new ArrayList<>();
    private ArrayList<Entry> entries2 = new ArrayList<>();
    private ArrayList<Entry> entries3 = new ArrayList<>();

    /**
     * Stays null until the first chart setDataView call and doubles as the guard that starts
     * auto-scrolling only once.
     */
    private MyRunnable myRunnable;

    /**
     * The view tree is built at once, so rmooView can be added to a parent before any data is set.
     */
    public ViewPagerHelper(Context context) {
        this.context = context;
        rmooView = initView();
    }

    public View initView() {
        // Root layout holding the pager and the indicator dots
        RelativeLayout relativeLayout = new RelativeLayout(MyApp.getmContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(params);

        mViewPager = new ViewPager(MyApp.getmContext());
        RelativeLayout.LayoutParams vpParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(mViewPager, vpParam);
        // Container for the indicator dots
        llContainer = new LinearLayout(MyApp.getmContext());
        llContainer.setOrientation(LinearLayout.HORIZONTAL);
        llContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10 dp of padding on every side keeps the dots off the bottom edge.
        int d = ViewPagerHelper.dip2px(MyApp.getmContext(), 10);
        llContainer.setPadding(d, d, d, d);
        ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ll.addRule(RelativeLayout.CENTER_HORIZONTAL); // bottom, centered
        relativeLayout.addView(llContainer, ll);


        return relativeLayout;
    }

    // Converts dp to pixels
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    // Re-schedules the auto-scroll after each step
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            handler.postDelayed(myRunnable, 5000);
        }
    };

    /**
     * data must be non-empty, because the page listener and the adapter both take remainders by
     * data.size().
     */
    public void setDataView(ArrayList<String> data, String type) {
        this.type = type;
        ViewPager mViewPager = this.mViewPager;
        mViewPager.setAdapter(new MyPagerAdapter(data));
        // Starting at size × 10000 lands on a remainder of 0, so the first page matches the first
        // dot and leaves room to swipe backwards; e.g. 4 images start at 40000.
        mViewPager.setCurrentItem(data.size() * 10000);
        // Indicator dots
        if (llContainer != null) {
            llContainer.removeAllViews();
        }
        // Matches the first dot, which the loop below draws as selected.
        mLastPosition = 0;
        for (int i = 0; i < data.size(); i++) {
            ImageView imageView = new ImageView(MyApp.getmContext());
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get a 4 dp left margin, so the spacing falls between dots.
            if (i == 0) {
                imageView.setImageResource(R.drawable.indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.indicator_normal);
                imgParams.leftMargin = dip2px(MyApp.getmContext(), 4);
            }
            llContainer.addView(imageView, imgParams);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Maps the virtual page to a dot index, e.g. page 40005 with 4 images selects dot
                // 1.
                position %= data.size();
                ImageView imageView = (ImageView) llContainer.getChildAt(position);
                imageView.setImageResource(R.drawable.indicator_selected);
                ImageView imageView1 = (ImageView) llContainer.getChildAt(mLastPosition);
                imageView1.setImageResource(R.drawable.indicator_normal);
                mLastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    public void setDataView(ShufflingChartListBean chartListBean, String type, Context context) {
        this.type = type;
        this.context = context;
        // The entry lists and month labels must be filled before the adapter is set, because
        // instantiateItem builds charts from them.
        setChartContent(chartListBean);
        ViewPager mViewPager = this.mViewPager;
        mViewPager.setAdapter(new MyPagerAdapter(chartListBean));
        // 30000 % 3 is 0, so the first visible chart is index 0 and matches the first dot.
        mViewPager.setCurrentItem(10000 * 3);
        // Indicator dots, one per chart
        if (llContainer != null) {
            llContainer.removeAllViews();
        }
        // Three dots, one for each chart index 0 to 2 that instantiateItem produces.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.frist_point_01);
            } else {
                imageView.setImageResource(R.mipmap.frist_point_02);
                imgParams.leftMargin = dip2px(context, 4);
            }
            llContainer.addView(imageView, imgParams);
        }
        // Start auto-scrolling once
        if (myRunnable == null) {
            myRunnable = new MyRunnable();
            handler.postDelayed(myRunnable, 5000);
            // On attach, any pending step and message 0 are cleared and a single 5000 ms step is
            // rescheduled. On detach both are removed, so the pager stops advancing while off
            // screen.
            mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.removeCallbacks(myRunnable);
                    handler.removeMessages(0);
                    handler.postDelayed(myRunnable, 5000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(myRunnable);
                    handler.removeMessages(0);
                }
            });
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Reduces the virtual page to a dot index 0 to 2, matching the chart index used in
                // instantiateItem.
                position %= 3;
                ImageView imageView = (ImageView) llContainer.getChildAt(position);
                imageView.setImageResource(R.mipmap.frist_point_01);
                ImageView imageView1 = (ImageView) llContainer.getChildAt(mLastPosition);
                imageView1.setImageResource(R.mipmap.frist_point_02);
                mLastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Configures a line chart page and fills it with the data for the given index.
     */
    private void lineChart(LineChart mChart, int type, Context context) {
        // Here type is the chart index 0 to 2, not the type string field. It picks the description
        // and, through setData, which entry list is drawn.
        mChart.setDrawGridBackground(false);

        Description description = new Description();
        switch (type) {
            case 0:
                description.setText("\u603b\u6b3e\u9879\u6298\u7ebf\u56fe");
                break;
            case 1:
                description.setText("\u5df2\u5ba1\u6279\u6298\u7ebf\u56fe");
                break;
            case 2:
                description.setText("\u672a\u5ba1\u6279\u6298\u7ebf\u56fe");
                break;
        }
        mChart.setDescription(description);
        mChart.getDescription().setEnabled(true);

        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setPinchZoom(true);

        // The marker view shows a popup for the touched point, and setChartView gives it the chart
        // it needs for positioning.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view);

        // the chart is used for the marker's position calculations
        mv.setChartView(mChart);
        mChart.setMarker(mv);


        XAxis xAxis = mChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        // x values are bean row indexes starting at 0, so the axis starts there too.
        xAxis.setAxisMinimum(0f);
        xAxis.setTextSize(8f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(context.getResources().getColor(R.color.transparent3));

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come from the month array by row index modulo its length, e.g. with 12
                // months the value 13 shows mMonths[1]. The array must be non-empty.
                return mMonths[(int) value % mMonths.length];
            }

        });


        YAxis leftAxis = mChart.getAxisLeft();
        // The y axis starts at zero so amounts are drawn against a zero baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        leftAxis.setTextSize(8f);

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis shows labels.
        rightAxis.setEnabled(false);

        // Data is set after the axes are configured and before the legend and animation are
        // applied.
        setData(type, mChart);


        Legend l = mChart.getLegend();


        // legend shape
        l.setForm(Legend.LegendForm.LINE);


        // Animates the line in over 500 ms along x, and invalidate forces the redraw.
        mChart.animateX(500);
        mChart.invalidate();
    }


    private void setData(int type, LineChart mChart) {
        // A fresh copy is sorted, so entries1 to entries3 keep their own order.
        entries = new ArrayList<Entry>();

        // type must be 0, 1 or 2; it selects the list here and the matching label in the next
        // switch.
        switch (type) {
            case 0:
                entries.addAll(entries1);
                break;
            case 1:
                entries.addAll(entries2);
                break;
            case 2:
                entries.addAll(entries3);
                break;
        }
        // MPAndroidChart expects entries in a LineDataSet to be in ascending x order.
        Collections.sort(entries, new EntryXComparator());
        LineDataSet set1 = null;
        switch (type) {
            case 0:
                set1 = new LineDataSet(entries, "\u603b\u6b3e\u9879");
                break;
            case 1:
                set1 = new LineDataSet(entries, "\u5df2\u5ba1\u6279");
                break;
            case 2:
                set1 = new LineDataSet(entries, "\u672a\u5ba1\u6279");
                break;
        }

        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        set1.setLineWidth(1.75f);
        set1.setValueTextSize(8f);
        set1.setColor(Color.parseColor("#57afff"));
        set1.setCircleColor(Color.parseColor("#57afff"));

        LineData data = new LineData(set1);
        mChart.setData(data);
    }

    /**
     * Month labels indexed by bean row, written by setLineChartDatas and read by the x-axis
     * formatter.
     */
    protected String[] mMonths;


    private void setChartContent(ShufflingChartListBean shufflingChartListBean) {
        setLineChartDatas(shufflingChartListBean);
    }


    private void setLineChartDatas(ShufflingChartListBean shufflingChartListBean) {
        // Clearing first means a new bean replaces the earlier points instead of adding to them.
        entries1.clear();
        entries2.clear();
        entries3.clear();
        mMonths = new String[shufflingChartListBean.getData().getList().size()];
        for (int i = 0; i < shufflingChartListBean.getData().getList().size(); i++) {
            mMonths[i] = shufflingChartListBean.getData().getList().get(i).getYearMonth();
            // Row i becomes the point at x = i in each list, and the bean's numbers are narrowed
            // to float.
            entries1.add(new Entry(i, (float) shufflingChartListBean.getData().getList().get(i).getTotalAmount()));
            entries2.add(new Entry(i, (float) shufflingChartListBean.getData().getList().get(i).getApprovalMoney()));
            entries3.add(new Entry(i, (float) shufflingChartListBean.getData().getList().get(i).getNoApprovalMoney()));
        }
    }


    /**
     * Endless pager adapter showing either images or line charts.
     */
    class MyPagerAdapter extends PagerAdapter {
        private ArrayList<String> data;
        /**
         * Each constructor sets only one of these two fields. Chart pages read the outer class's
         * lists, not this bean.
         */
        private ShufflingChartListBean chartListBean;


        public MyPagerAdapter(ArrayList<String> data) {
            this.data = data;
        }

        public MyPagerAdapter(ShufflingChartListBean chartListBean) {
            this.chartListBean = chartListBean;
        }

        @Override
        public int getCount() {

            // An effectively endless count lets the pager wrap. Each real item is the position
            // modulo the item count.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is also its own key, because instantiateItem returns the view it
            // adds.
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = null;
            // Compared against the outer type field: the chart type string builds chart pages, and
            // any other value builds image pages from data.
            switch (type) {
                case "\u5e03\u5c40":
                    // Pages cycle through the three charts, e.g. position 30004 gives chart 1.
                    int chartIndex = position % 3;
                    // Inflated with no parent; the view is attached to the container below.
                    view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
                    LineChart mChart = (LineChart) view.findViewById(R.id.lineChart);
                    lineChart(mChart, chartIndex, MyApp.getmContext());
                    break;
                default:
                    // image page
                    position = position % data.size();
                    String path = data.get(position);
                    ImageView im = new ImageView(MyApp.getmContext());
                    // Each image page creates its own BitmapUtils to load the path into the
                    // ImageView.
                    BitmapUtils bitmapUtils = new BitmapUtils(MyApp.getmContext());
                    bitmapUtils.display(im, path);
                    view = im;
                    im.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
            }
            // The view is added before it is returned as the key, which is what the identity check
            // in isViewFromObject relies on.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes exactly the page view that instantiateItem returned for this position.
            container.removeView((View) object);

        }

    }

    /**
     * Does one step of auto-scrolling. The message it sends lets the handler schedule the next
     * step, so the loop runs until the attach listener removes both.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            int currentItem = mViewPager.getCurrentItem();
            // Moving to the next virtual page never reaches the end, because the adapter count is
            // Integer.MAX_VALUE.
            mViewPager.setCurrentItem(currentItem + 1);
            handler.sendEmptyMessage(0);

        }
    }
}
