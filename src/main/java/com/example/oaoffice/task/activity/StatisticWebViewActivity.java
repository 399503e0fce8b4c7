/*
 * Shows a statistics chart page in a WebView, chosen by the "from" intent extra. onCreate reads
 * "from", then setSendParams picks the page address and the title, and initWebViews loads that
 * address with network images held back until the page finishes. The title text set there is
 * reused by onClick as the key that decides which screen the statistics button opens, and "from"
 * decides which graph address the graph button passes on. Back, by button or key, walks the
 * WebView's history before closing the page, and a RESULT_OK from a page started with request code
 * 100 closes this page too.
 */
package com.example.oaoffice.task.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.timeUtils.TimeUtil;
import com.example.oaoffice.work.activity.carManager.NeedCar.Search2Activity;
import com.example.oaoffice.work.activity.salary.SalaryParamActivity;

/**
 * 功能描述：统计WebView页
 */
public class StatisticWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initViews; initWebViews and both back handlers use it.
     */
    private WebView webview;
    private TextView tv_title;
    private TextView tv_back;
    private TextView tv_statistical;
    /**
     * Page address chosen in setSendParams and loaded in initWebViews; stays null when "from"
     * matches none of its cases.
     */
    private String url;
    private TextView tv_graph;
    /**
     * Value of the "from" extra; read again in onClick to choose the graph address, so it keeps
     * the value set in onCreate.
     */
    private String from;
    /**
     * Built or copied only when the graph button is pressed; for a "from" other than "task3" or
     * "taskInner" it keeps its previous value, null at first.
     */
    private String graphUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4以上版本可使半透明状态栏生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//状态栏颜色
        }
        setContentView(R.layout.activity_statistic_webview);
        // initViews must run before setSendParams, which writes titles into the views, and
        // setSendParams must run before initWebViews, which loads the url it sets.
        from = getIntent().getStringExtra("from");
        //初始化Views
        initViews();
        //导出from的webUrl和params
        setSendParams();
        //加载Url网页并设置样式
        initWebViews();
        MyApp.getInstance().addActivity(this);
    }

    /**
     * 由from来导出webUrl 和 Params
     */
    private void setSendParams() {
        // The three chart cases build the query from the app type, the first user entry's UserID
        // and CompanyID, and a range ending at TimeUtil.getCurrentMonth(); "task1" and "task2"
        // begin at getPreMonth(), while "task3" passes 6 to getPreMonth. A string switch needs
        // from to be non-null, and any other value leaves url unset and the title unchanged.
        switch (from) {
            case "task1":
                url = "http://appweb.office.example/chart/Subjects01.html?Type=" + MyApp.getInstance().getType()
                        + "&Status=0&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                        + "&EndDate=" + TimeUtil.getCurrentMonth()
                        + "&BeginDate=" + TimeUtil.getPreMonth();
                LogUtil.logWrite("oa~", url);
                tv_title.setText("科目统计");
                break;
            case "task2":
                url = "http://appweb.office.example/chart/mydd-wei.html?Type=" + MyApp.getInstance().getType()
                        + "&Status=0&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                        + "&EndDate=" + TimeUtil.getCurrentMonth()
                        + "&BeginDate=" + TimeUtil.getPreMonth();
                LogUtil.logWrite("oa~", url);
                tv_title.setText("工资");
                // The title "工资" is a key in onClick's statistics switch, which opens
                // SalaryParamActivity for it.
                tv_statistical.setText("工资参数");
                break;
            case "task3":
                url = "http://appweb.office.example/chart/PieChart01.html?Type=" + MyApp.getInstance().getType()
                        + "&Status=0&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                        + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                        + "&EndDate=" + TimeUtil.getCurrentMonth()
                        + "&BeginDate=" + TimeUtil.getPreMonth(6);
                tv_title.setText("任务统计");
                // The graph button is shown only here and for taskInner with type 3, the two cases
                // for which onClick can produce a graph address.
                tv_graph.setVisibility(View.VISIBLE);
                break;
            case "taskInner":
                // The caller supplies the full address; the title then follows the app type, and a
                // type outside 1 to 4 keeps the layout's default title.
                url = getIntent().getStringExtra("url");
                switch (MyApp.getInstance().getType()) {
                    case 1:
                        tv_title.setText("科目统计");
                        break;
                    case 2:
                        tv_title.setText("工资统计");
                        break;
                    case 3:
                        tv_title.setText("任务统计");
                        tv_graph.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        tv_title.setText("排行");
                        break;
                }

                break;
        }
    }

    private void initViews() {
        webview = (WebView) findViewById(R.id.webView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_graph = (TextView) findViewById(R.id.tv_graph);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_statistical = (TextView) findViewById(R.id.tv_statistical);
        tv_back.setOnClickListener(this);
        tv_graph.setOnClickListener(this);
        tv_statistical.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_back:
                //后退
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
                break;
            case R.id.tv_graph:
                //任务图形统计
                switch (from) {
                    case "task3":
                        graphUrl = "http://appweb.office.example/chart/LineDiagram01.html?Type=" + MyApp.getInstance().getType()
                                + "&Status=0&UserID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()
                                + "&CompanyID=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()
                                + "&EndDate=" + TimeUtil.getCurrentMonth()
                                + "&BeginDate=" + TimeUtil.getPreMonth();
                        break;
                    case "taskInner":
                        graphUrl = getIntent().getStringExtra("graphUrl");
                        break;
                }
                // graphUrl is passed as it stands, so it may be null when "from" is not one of the
                // two cases above.
                startActivity(new Intent(StatisticWebViewActivity.this, GraphWebViewActivity.class).putExtra("graphUrl", graphUrl));
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
            case R.id.tv_statistical:
                //统计内页
                String title = tv_title.getText().toString();
                switch (title) {
                    case "科目统计":
                        startActivityForResult(new Intent(StatisticWebViewActivity.this, SelStatisticActivity.class), 100);
                        break;
                    case "任务统计":
                        startActivityForResult(new Intent(StatisticWebViewActivity.this, SelStatisticActivity.class), 100);
                        break;
                    case "工资":
                        //获取工资参数
                        startActivity(new Intent(StatisticWebViewActivity.this, SalaryParamActivity.class));
                        break;
                    case "工资统计":
                        //获取工资参数
                        startActivity(new Intent(StatisticWebViewActivity.this, SalaryParamActivity.class));
                        break;
                    case "排行":
                        startActivityForResult(new Intent(StatisticWebViewActivity.this, Search2Activity.class), 100);
                        break;
                }
                overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A page started with request code 100 that returns RESULT_OK closes this one as well;
        // SalaryParamActivity is started without a request code, so its result never arrives here.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    private void initWebViews() {
        WebSettings ws = webview.getSettings();
        //设置能够解析Javascript
        ws.setJavaScriptEnabled(true);
        //设置缓存
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置不允许文件访问
        ws.setAllowFileAccess(false);
        //支持缩放
        ws.setBuiltInZoomControls(true);
        //设置是否加载图片
        webview.getSettings().setBlockNetworkImage(true);
        //加载Url网页
        webview.loadUrl(RequestManager.rewriteUrl(url));
        webview.reload();
        //设置图片自适应
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setWebViewClient(new WebViewClient() {
            //在加载新的URL时使用同一个WebView
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // and builds the history the back handlers walk.
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cancels first so that a new page start, such as a redirect, begins from a
                // cleared progress bar.
                cancleProgressBar();
                showProgressBar("");
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //默认false，是要加载图片的，如果是true，是不加载的
                cancleProgressBar();
                webview.getSettings().setBlockNetworkImage(false);
            }
        });
    }

    // 设置回退键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, going back consumes the key; without it, the page finishes and the key
        // still goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview.canGoBack()) {
                webview.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            } else {
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
