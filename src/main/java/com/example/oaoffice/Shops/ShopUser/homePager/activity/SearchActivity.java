/*
 * Search screen with two tabs, goods and shops, each a fragment held in fragmentcontainer and
 * switched by the radio group. Every edit of the search box sends the full text to the fragment on
 * the current page: GetGoodsByName on page 0, GetSupplierByName on page 1. Switching tabs moves
 * the page, moves the underline between line1 and line2, and clears the search box.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.Fragment.ProductFragment;
import com.example.oaoffice.Shops.ShopUser.homePager.Fragment.ShopFragment;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private ProductFragment productfragment;
    private ShopFragment shopfragment;
    private RadioGroup radiogroup;
    private EditText edit_conten;
    private View line1,line2;
    private FragmentContainer fragmentcontainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本可以使用沉浸式状态透明栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.mainColor);
        }
        setContentView(R.layout.activity_search3);
        intView();
        registShopOutLogin();
    }
    private void intView() {
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        edit_conten=(EditText)findViewById(R.id.edit_conten);
        findViewById(R.id.tv_back).setOnClickListener(this);
        fragmentcontainer=(FragmentContainer)findViewById(R.id.fragmentcontainer);

        fragmentcontainer.setOffscreenPageLimit(2);//设置预加载的页面个数
        List<Fragment> datas=new ArrayList<>();
        // The fragments are kept in fields as well as in datas because the text watcher calls them
        // directly by tab. The order of datas puts the product fragment at page 0 and the shop
        // fragment at page 1.
        productfragment = new ProductFragment();
        shopfragment = new ShopFragment();
        datas.add(productfragment);
        datas.add(shopfragment);
        fragmentcontainer.setLayoutView(datas);
        fragmentcontainer.setCurrentItem(0);
        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        // Checked before the listener is attached, so the default tab does not run the listener
        // and clear the box on start.
        radiogroup.check(R.id.radiobutton1);
        radiogroup.setOnCheckedChangeListener(oncheckedchangelistener);
        // Attached last, after both fragments and the container exist, because afterTextChanged
        // uses them.
        edit_conten.addTextChangedListener(textwatcher);
    }
    RadioGroup.OnCheckedChangeListener oncheckedchangelistener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id rather than checkedId. Each case sets the page index
            // that afterTextChanged later tests.
            switch (group.getCheckedRadioButtonId()){
                case R.id.radiobutton1:
                    fragmentcontainer.setCurrentItem(0);
                    line1.setBackgroundColor(getResources().getColor(R.color.homeColor));
                    line2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    break;
                case R.id.radiobutton2:
                    fragmentcontainer.setCurrentItem(1);
                    line1.setBackgroundColor(getResources().getColor(R.color.transparent));
                    line2.setBackgroundColor(getResources().getColor(R.color.homeColor));
                    break;
            }
            // Cleared after setCurrentItem; setText runs the text watcher, so the empty query goes
            // to the newly shown tab.
            edit_conten.setText("");
        }
    };
    TextWatcher textwatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Page 0 is the product fragment and any other page is the shop fragment, matching the
            // order of datas. Every edit sends a new query, with no delay or minimum length.
            if (fragmentcontainer.getCurrentItem()==0){
                productfragment.GetGoodsByName(edit_conten.getText().toString());
            }else{
                shopfragment.GetSupplierByName(edit_conten.getText().toString());
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
