/*
 * Hosts three fragment pages in a FragmentContainer and switches between them from a three-button
 * radio group, with a back control that closes the screen. onCreate builds the container before
 * wiring the radio group, because the change listener calls setCurrentItem on the container field.
 * Button item1 maps to page 0, item2 to page 1 and item3 to page 2. The checked button's text
 * turns white and the other two revert to the home colour.
 */
package com.example.oaoffice.Shops.Demand.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Fragment.DemandFragment;
import com.example.oaoffice.Shops.Demand.Fragment.MyServicesFragment;
import com.example.oaoffice.Shops.Demand.Fragment.TheTenderFragment;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;

import java.util.ArrayList;
import java.util.List;

public class MyDemandActivity extends BaseActivity implements View.OnClickListener{

    private FragmentContainer fragmentcontainer;
    private RadioButton item1, item2, item3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopColor(R.color.mainColor);
        setContentView(R.layout.activity_demand);
        // Must run before intView so that fragmentcontainer is non-null when the radio listener
        // first fires.
        IntFragmentContainer();
        intView();
        registShopOutLogin();
    }

    private void intView(){
        findViewById(R.id.ll_back).setOnClickListener(this);
        RadioGroup group = (RadioGroup) findViewById(R.id.radio);
        item1 = (RadioButton) findViewById(R.id.item1);
        item2 = (RadioButton) findViewById(R.id.item2);
        item3 = (RadioButton) findViewById(R.id.item3);
        // The group is checked before the listener is attached, so this first selection does not
        // run the listener. Page 0 is already shown by IntFragmentContainer, and the starting text
        // colours come from the layout.
        group.check(R.id.item1);
        group.setOnCheckedChangeListener(listener);
    }

    private void IntFragmentContainer() {
        fragmentcontainer = (FragmentContainer) findViewById(R.id.fragmentcontainer);
        fragmentcontainer.setOffscreenPageLimit(3);
        // The order of this list fixes the page indexes used by the radio listener: DemandFragment
        // is 0, MyServicesFragment is 1 and TheTenderFragment is 2.
        List<Fragment> list = new ArrayList<Fragment>();
        DemandFragment demandFragment = new DemandFragment();
        MyServicesFragment myServicesFragment = new MyServicesFragment();
        TheTenderFragment theTenderFragment = new TheTenderFragment();
        list.add(demandFragment);
        list.add(myServicesFragment);
        list.add(theTenderFragment);
        fragmentcontainer.setLayoutView(list);
        fragmentcontainer.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Every button is reset first so only the newly checked one ends up white. For
            // example, checking item3 greys item1 and item2 and shows page 2.
            item1.setTextColor(getResources().getColor(R.color.homeColor));
            item2.setTextColor(getResources().getColor(R.color.homeColor));
            item3.setTextColor(getResources().getColor(R.color.homeColor));
            switch (id) {
                case R.id.item1:
                    fragmentcontainer.setCurrentItem(0);
                    item1.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.item2:
                    fragmentcontainer.setCurrentItem(1);
                    item2.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.item3:
                    fragmentcontainer.setCurrentItem(2);
                    item3.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
