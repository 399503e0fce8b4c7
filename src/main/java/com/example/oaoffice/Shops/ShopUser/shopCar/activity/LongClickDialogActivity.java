/*
 * Shows two tappable items from the activity_longclick_dialog layout and closes on either tap. The
 * first item returns RESULT_OK with a "data" extra of "del" to the caller, and the second closes
 * without setting a result.
 */
package com.example.oaoffice.Shops.ShopUser.shopCar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;

public class LongClickDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_item0, tv_item1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longclick_dialog);
        initViews();
    }

    /**
     * Both items send their clicks to this activity's onClick, which tells them apart by view id.
     */
    private void initViews() {
        tv_item0 = (TextView) findViewById(R.id.tv_item0);
        tv_item1 = (TextView) findViewById(R.id.tv_item1);
        tv_item0.setOnClickListener(this);
        tv_item1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_item0:
                this.setResult(RESULT_OK,new Intent().putExtra("data","del"));
                finish();
                break;
            // Finishing without setResult leaves the default result, which a caller of
            // startActivityForResult receives as RESULT_CANCELED.
            case R.id.tv_item1:
                finish();
                break;
        }
    }
}
