/*
 * Shows the text passed in the "data" extra with cancel and confirm buttons; confirm finishes with
 * result code 10, and cancel finishes without setting a result.
 */
package com.example.oaoffice.Shops.ShopUser.userCenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;

public class DialogActivity extends BaseActivity implements View.OnClickListener{
   private TextView tv_infor,tv_cancle,tv_sure;
   private String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog1);
        initViews();
        if (getIntent().hasExtra("data")){
          data =  getIntent().getStringExtra("data");
            tv_infor.setText(data);
        }
    }

    private void initViews() {
        tv_infor = (TextView) findViewById(R.id.tv_infor);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancle.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_sure:
                // Result 10 is the confirmation signal; leaving through cancel returns
                // RESULT_CANCELED.
                setResult(10);
                finish();
                break;
        }

    }
}
