/*
 * Shows a receivables summary for a date range: one pie chart of paid versus unpaid share, and
 * three line charts of total, received and arrears amounts per month. onCreate sets a default
 * range covering the current month and the six before it, then posts it to the chart endpoint. The
 * Handler parses the reply, fills the three entry lists and builds all four charts. The query
 * screen can change the range or the MyDirector filter through onActivityResult, and the reload
 * button resends the current range. Both paths clear the shared entry lists before asking for new
 * data.
 */
package com.example.oaoffice.work.activity.customerManager.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.base.view.MyMarkerView;
import com.example.oaoffice.utils.MyAxisValueFormatter;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.numberUtil.NumberUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.activity.customerManager.followStatistics.SeFollowerActivity;
import com.example.oaoffice.work.bean.ChartListBean;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header buttons, the date-range label and the chart titles; all are bound once in initViews.
     */
    private TextView tv_back, tv_query, tv_date, tv_reLoad, tv_pieChartName, tv_lineChartName1, tv_lineChartName2, tv_lineChartName3;
    private Context context = ChartActivity.this;
    private LinearLayout ll_chart, ll_nodata;
    /**
     * Receives the network reply on the main thread. It dispatches on what (FAIL or SUCCESS) and
     * then on arg1, which is compared with the request constant passed to postString. Both
     * branches hide the progress bar that getChartCenter showed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            JSONObject jsonObject;
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    cancleProgressBar();
                    // On SUCCESS, obj is expected to hold the raw response body as a String.
                    data = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.GET_CHART_CENTER:
                            LogUtil.logWrite("zyr~~chart", data);
                            try {
                                jsonObject = new JSONObject(data);
                                String returnCode = jsonObject.getString("returnCode");
                                String message = jsonObject.getString("msg");
                                // Code -7 broadcasts reLogin and closes the screen. Code -10 only
                                // toasts the server message. Any other code goes on to full
                                // parsing.
                                if (returnCode.equals("-7")) {
                                    sendBroadcast(new Intent().setAction("reLogin"));
                                    finish();
                                    overridePendingTransition(0, android.R.anim.fade_out);
                                } else if (returnCode.equals("-10")) {
                                    ToastUtils.disPlayShortCenter(context, message);
                                } else {

                                    Gson gson = new Gson();
                                    // The parsed bean is kept in a field because pieChart and the
                                    // pie setData read it later, not through a parameter.
                                    chartListBean = gson.fromJson(data, ChartListBean.class);
                                    if (chartListBean.getReturnCode().equals("1")) {
                                        // A zero total swaps in the no-data panel. setChartContent
                                        // still runs, so the hidden charts are built either way.
                                        if (chartListBean.getData().getTotalAmount() == 0) {
                                            ll_nodata.setVisibility(View.VISIBLE);
                                            ll_chart.setVisibility(View.GONE);
                                        } else {
                                            ll_nodata.setVisibility(View.GONE);
                                            ll_chart.setVisibility(View.VISIBLE);
                                        }
                                        setChartContent(chartListBean);
                                    } else {
                                        ToastUtils.disPlayShortCenter(context, chartListBean.getMsg());
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                    break;
            }
        }
    };

    /**
     * Query state sent with every request. BeginDate and EndDate use the yyyy-MM form, and
     * MyDirector starts empty until the query screen returns a name.
     */
    private String BeginDate = "", EndDate = "", MyDirector = "";
    private Date date;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");//设置日期转化格式
    private LineChart lineChart1, lineChart2, lineChart3;
    private PieChart mPieChart;
    /**
     * mMonths holds the x-axis labels, one per returned month, and is replaced on each response.
     * mParties gives the two pie slice labels in entry order.
     */
    protected String[] mMonths, mParties = new String[]{"已付款", "未付款"};
    private ChartListBean chartListBean;
    /**
     * entries1 to entries3 collect total, received and arrears points across a response.
     * setLineChartDatas only appends to them, so they must be cleared before every new request or
     * the old points would stay on the charts. entries is scratch space rebuilt by the line
     * setData.
     */
    private ArrayList<Entry> entries, entries1 = new ArrayList<>(), entries2 = new ArrayList<>(), entries3 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_chart);
        // setDate must run before initViews, because initViews writes BeginDate and EndDate into
        // tv_date.
        setDate();
        initViews();
        MyApp.getInstance().addActivity(this);
        // The first request uses the default range and an empty MyDirector.
        getChartCenter(BeginDate, EndDate, MyDirector);
    }

    /**
     * 设置日期
     */
    private void setDate() {

        date = new Date();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // Both bounds use the month-only yyyy-MM pattern, so the day of month is dropped. The
        // begin bound moves back six calendar months and rolls into the previous year when needed.
        EndDate = simpleDateFormat.format(new Date());//结束日期为当前月份
        calendar.add(Calendar.MONTH, -6);//往前推六个月
        date = calendar.getTime();
        BeginDate = simpleDateFormat.format(date);//开始日期为六个月前

    }

    private void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_query = (TextView) findViewById(R.id.tv_query);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_reLoad = (TextView) findViewById(R.id.tv_reLoad);

        ll_chart = (LinearLayout) findViewById(R.id.ll_chart);//图表内容
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);//暂无数据

        tv_pieChartName = (TextView) findViewById(R.id.tv_pieChartName);//饼状图名称
        tv_lineChartName1 = (TextView) findViewById(R.id.tv_lineChartName1);//折线图名称
        tv_lineChartName2 = (TextView) findViewById(R.id.tv_lineChartName2);//折线图名称
        tv_lineChartName3 = (TextView) findViewById(R.id.tv_lineChartName3);//折线图名称

        tv_back.setOnClickListener(this);
        tv_reLoad.setOnClickListener(this);
        tv_query.setOnClickListener(this);
        // Shows the range as begin, the 至 separator, then end, in the same form that
        // onActivityResult writes after a query.
        tv_date.setText(BeginDate + "至" + EndDate);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
            case R.id.tv_query:
                // Request code 100 is the one onActivityResult handles. The query screen's result
                // drives the next request.
                startActivityForResult(new Intent(ChartActivity.this, SeFollowerActivity.class), 100);
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_reLoad:
                entries1.clear();
                entries2.clear();
                entries3.clear();
                getChartCenter(BeginDate, EndDate, MyDirector);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 100 triggers a new load. Any other result leaves the
        // current charts and query untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    entries1.clear();
                    entries2.clear();
                    entries3.clear();
                    chartListBean = null;
                    // The name is applied as returned, even if empty. An empty begin or end string
                    // keeps the previous bound. A non-empty one is cut to its first seven
                    // characters to match the yyyy-MM form, so a full date of the form yyyy-MM-dd
                    // keeps only yyyy-MM.
                    MyDirector = data.getStringExtra("name");
                    if (!data.getStringExtra("begin").equals(""))
                        BeginDate = data.getStringExtra("begin").substring(0, 7);
                    if (!data.getStringExtra("end").equals(""))
                        EndDate = data.getStringExtra("end").substring(0, 7);
                    tv_date.setText(BeginDate + "至" + EndDate);
                    getChartCenter(BeginDate, EndDate, MyDirector);
                    break;
            }
        }
    }


    private void getChartCenter(String beginDate, String endDate, String myDirector) {
        showProgressBar("");
        Map<String, String> params = new HashMap<>();
        // Credentials come from the first entry of the logged-in user's data. RoleID is turned
        // into a string by concatenating it with an empty string.
        params.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        params.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        params.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        params.put("RoleID", MyApp.getInstance().getUserInfoBean().getData().get(0).getRoleID() + "");
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        params.put("MyDirector", myDirector);
        // 日志中不输出token
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LogUtil.logWrite("zyr~~chart", logParams.toString());
        postString("https://api.office-service.example/Customer/GetChartCenter", params, mHandler, Contants.GET_CHART_CENTER);
    }

    private void setChartContent(final ChartListBean chartListBean) {
        setLineChartDatas(chartListBean);
    }

    private void setLineChartDatas(final ChartListBean chartListBean) {
        // Month i of the response becomes x value i on all three line charts, and mMonths[i] is
        // its label. So the x axis is a plain index, not a date.
        mMonths = new String[chartListBean.getData().getList().size()];
        for (int i = 0; i < chartListBean.getData().getList().size(); i++) {
            mMonths[i] = chartListBean.getData().getList().get(i).getYearMonth();
            // Amounts are narrowed to float because MPAndroidChart entries hold float values.
            entries1.add(new Entry(i, (float) chartListBean.getData().getList().get(i).getTotalAmount()));
            entries2.add(new Entry(i, (float) chartListBean.getData().getList().get(i).getReceivedMoney()));
            entries3.add(new Entry(i, (float) chartListBean.getData().getList().get(i).getArrearsMoney()));

        }
        setChartContent();
    }

    private void setChartContent() {
        // findViewById returns the same chart views on every reload. Each reload only replaces
        // their data and restyles them.
        mPieChart = (PieChart) findViewById(R.id.pieChart);
        pieChart(mPieChart);

        lineChart1 = (LineChart) findViewById(R.id.lineChart1);
        lineChart(lineChart1, 1);

        lineChart2 = (LineChart) findViewById(R.id.lineChart2);
        lineChart(lineChart2, 2);

        lineChart3 = (LineChart) findViewById(R.id.lineChart3);
        lineChart(lineChart3, 3);
    }

    /**
     * index selects both the description text and the series: 1 for total, 2 for paid, 3 for
     * unpaid. setData uses the same numbering to pick entries1, entries2 or entries3.
     */
    private void lineChart(LineChart lineChart, int index) {

        lineChart.setDrawGridBackground(false);

        Description description = new Description();

        switch (index) {
            case 1:
                description.setText("总款项折线图");
                break;
            case 2:
                description.setText("已付款折线图");
                break;

            case 3:
                description.setText("未付款折线图");
                break;
        }
        lineChart.setDescription(description);

        lineChart.getDescription().setEnabled(true);

        // enable touch gestures
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);


        // The marker view pops up over a tapped point. It is linked to this chart before being set
        // as the chart's marker.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view);

        // Set the marker to the chart
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);

        // The axis starts at 0 because the first month's entry has x value 0.
        xAxis.setAxisMinimum(0f);

        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns an x position back into its month label. With seven months, value 3.0
                // gives index 3. The modulo keeps any value at or beyond the length inside the
                // array, so 8.0 maps to index 1. The formatter reads the field when drawing, so it
                // always uses the latest mMonths.
                return mMonths[(int) value % mMonths.length];
            }
        });
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis is pinned at 0 with MyAxisValueFormatter for its labels. The right axis is
        // hidden, so only one value scale shows.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new MyAxisValueFormatter());
        leftAxis.setTextSize(9);
        lineChart.getAxisRight().setEnabled(false);

        // Data is attached before the legend, animation and invalidate calls so that they act on
        // the new data set.
        setData(index, lineChart);

        // get the legend
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        lineChart.animateX(1000);
        xAxis.setGridColor(context.getResources().getColor(R.color.transparent3));
        lineChart.invalidate();
    }

    private void setData(int index, LineChart lineChart) {

        // A fresh list is made on each call, so each LineDataSet owns its own copy. Later clearing
        // of entries1 to entries3 does not empty a chart that is already built.
        entries = new ArrayList<Entry>();

        switch (index) {
            case 1:
                entries.addAll(entries1);
                break;

            case 2:
                entries.addAll(entries2);
                break;

            case 3:
                entries.addAll(entries3);
                break;
        }

        // MyAndroidChart's line charts expect entries sorted by x. These are already added in
        // index order, so the sort keeps their order.
        Collections.sort(entries, new EntryXComparator());


        LineDataSet set = null;
        switch (index) {
            case 1:
                set = new LineDataSet(entries, "总款项");
                break;

            case 2:
                set = new LineDataSet(entries, "已付款");
                break;

            case 3:
                set = new LineDataSet(entries, "未付款");
                break;
        }


        // lines and points
        set.setLineWidth(1.5f);
        set.setCircleRadius(4f);

        set.setValueTextSize(9f);
        set.setColor(Color.parseColor("#57afff"));
        set.setCircleColor(Color.parseColor("#57afff"));


        LineData data = new LineData(set);
        lineChart.setData(data);

    }

    // 饼图设置
    private void pieChart(PieChart mChart) {
        // The pie entries below are already percentages, and percent mode recomputes each slice as
        // its share of the sum. The PercentFormatter then adds the percent sign to the labels.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        //设置图表中部文字
        SpannableString strCenterText = new SpannableString(NumberUtils.getScale(chartListBean.getData().getReceivedMoney() * 1.0 / chartListBean.getData().getTotalAmount() * 100, 1) + "%\n" +
                "已付款占总款项比重");

        mChart.setCenterText(strCenterText);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);

        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Fills the two slices from the stored chartListBean, so this must run only after a
        // successful response has set that field.
        setData(mChart);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        l.setFormSize(12f);

        l.setXEntrySpace(5f);
        l.setYEntrySpace(2f);
        l.setWordWrapEnabled(true);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setForm(Legend.LegendForm.SQUARE);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);

    }

    private void setData(PieChart mChart) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Slice values are the received and arrears amounts as percentages of the total. With
        // received 300, arrears 900 and a total of 1200, the slices are 25 and 75.
        entries.add(new PieEntry((float) (chartListBean.getData().getReceivedMoney() * 1.0 / chartListBean.getData().getTotalAmount() * 100), mParties[0]));
        entries.add(new PieEntry((float) (chartListBean.getData().getArrearsMoney() * 1.0 / chartListBean.getData().getTotalAmount() * 100), mParties[1]));


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Several built-in palettes are joined in order. The data set colours its entries from
        // this list in order, so with two slices only the first two colours appear.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());


        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back closes the screen with the same fade used by the header back button. The method
            // returns false for every key, including back, and does not call the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
                break;
        }

        return false;
    }
}
