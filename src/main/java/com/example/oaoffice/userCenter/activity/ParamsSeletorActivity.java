/*
 * Lets the user pick one entry from a parameter list that the caller supplies, and returns the
 * chosen entry. The calling intent provides a "title" string and a serializable ParamsBean under
 * "paramsBean". initViews shows each entry's name through MyAdapter and turns four known titles
 * into a prompt in the header. Tapping a row returns that row's ParamsBean.Data under "data" with
 * RESULT_OK and closes with a fade-out. The back key closes the screen without setting a result.
 */
package com.example.oaoffice.userCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.userCenter.bean.ParamsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 多功能选择页面
 */

public class ParamsSeletorActivity extends BaseActivity {

    private TextView tv_title;
    private ListView lsv_content;
    private LinearLayout ll_parent;
    private MyAdapter myAdapter;
    // 显示标题
    private String title = "";
    private ParamsBean  paramsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_params_list);
        title = getIntent().getStringExtra("title");
        // paramsBean must be read before initViews, because the adapter is built from its data
        // list.
        paramsBean = (ParamsBean) getIntent().getSerializableExtra("paramsBean");
        initViews();
        MyApp.getInstance().addActivity(this);
    }

    private void initViews() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lsv_content = (ListView) findViewById(R.id.lsv_content);
        myAdapter = new MyAdapter(this, paramsBean.getData());
        lsv_content.setAdapter(myAdapter);
        lsv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i points into the same list the adapter displays, so the returned item is
                // the row that was tapped.
                setResult(RESULT_OK, new Intent().putExtra("data",(Serializable) paramsBean.getData().get(i)));
                finish();
                // Called after finish(), this gives no enter animation and fades the closing
                // screen out.
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });
        // A title other than these four leaves tv_title unchanged.
        switch (title) {
            case "企业类型":
                tv_title.setText("请选择公司类型");
                break;
            case "公司规模":
                tv_title.setText("请选择公司规模");
                break;
            case "客户等级":
                tv_title.setText("请选择客户等级");
                break;
            case "付款方式":
                tv_title.setText("请选择付款方式");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen closes without setResult, so the caller receives RESULT_CANCELED. The method
        // returns false whichever key is pressed.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
            return false;
        } else {
            return false;
        }
    }

    /**
     * Lists the entries using the item_params row layout, filling each row's tv_selContent with
     * the entry's para name.
     */
    class MyAdapter extends MyBaseAdapter {

        public MyAdapter(Context context, List dataList) {
            super(context, dataList);
        }

        @Override
        public int itemLayoutRes() {
            return R.layout.item_params;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView tv_name = (TextView) holder.obtainView(convertView,R.id.tv_selContent);
            // Each item is cast to ParamsBean.Data, so the list must hold only that type.
            tv_name.setText(((ParamsBean.Data) getItem(position)).getParaName());
            return convertView;
        }
    }
}
