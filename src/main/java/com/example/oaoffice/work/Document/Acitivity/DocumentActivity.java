/*
 * Shows two document lists as pages of a FragmentContainer, switched by a two-button RadioGroup,
 * with one search box shared by both pages. Each edit in the search box calls Refresh on the
 * fragment whose button is checked, and getSearchWord exposes the current text. The header buttons
 * close the screen, open SetReadTypeActivity, or open AddDocumentActivity. Returning from the add
 * screen refreshes the second fragment. intView must run after setContentView, because every view
 * it looks up comes from the inflated activity_document layout.
 */
package com.example.oaoffice.work.Document.Acitivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.Document.Fragment.DocumentFragment1;
import com.example.oaoffice.work.Document.Fragment.DocumentFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件
 */
public class DocumentActivity extends BaseActivity implements View.OnClickListener{

    private RadioGroup radiogroup;
    private EditText edt_search;
    private FragmentContainer fragmentcontainer;
    private DocumentFragment1 fragment1;
    private DocumentFragment2 fragment2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar with a blue tint is applied only on KitKat and later; older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_document);
        intView();
    }

    /**
     * radiobutton1 is checked before the listener is attached, so the initial check does not fire
     * changelistener; page 0 is selected explicitly instead. The text watcher is attached last,
     * after fragment1 and fragment2 exist, because afterTextChanged calls into them.
     */
    private void intView(){
        edt_search = (EditText)findViewById(R.id.edt_search);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_set).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);

        radiogroup = (RadioGroup)findViewById(R.id.radiogroup);
        radiogroup.check(R.id.radiobutton1);
        radiogroup.setOnCheckedChangeListener(changelistener);

        fragmentcontainer = (FragmentContainer)findViewById(R.id.fragmentcontainer);
        fragmentcontainer.setOffscreenPageLimit(1);

        // List order sets the page indexes that changelistener and setCurrentItem rely on:
        // fragment1 is page 0 and fragment2 is page 1.
        List<Fragment> list = new ArrayList<>();
        fragment1 = new DocumentFragment1();
        fragment2 = new DocumentFragment2();
        list.add(fragment1);
        list.add(fragment2);
        fragmentcontainer.setLayoutView(list);
        fragmentcontainer.setCurrentItem(0);
        edt_search.addTextChangedListener(textwatcher);
    }

    /**
     * Maps the checked button to a page: radiobutton1 goes to index 0 and radiobutton2 to index 1.
     * Any other id leaves the page unchanged.
     */
    RadioGroup.OnCheckedChangeListener changelistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (group.getCheckedRadioButtonId()){
                case R.id.radiobutton1:
                    fragmentcontainer.setCurrentItem(0);
                    break;
                case R.id.radiobutton2:
                    fragmentcontainer.setCurrentItem(1);
                    break;
            }
        }
    };

    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every single edit, so typing "abc" calls Refresh three times on the fragment
        // for the checked button.
        @Override
        public void afterTextChanged(Editable s) {
            switch (radiogroup.getCheckedRadioButtonId()){
                case R.id.radiobutton1:
                    fragment1.Refresh();
                    break;
                case R.id.radiobutton2:
                    fragment2.Refresh();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_set:
                startActivity(new Intent(this,SetReadTypeActivity.class));
                break;
            case R.id.tv_add:
                // Request code 100 is the value onActivityResult matches to refresh the second
                // list.
                startActivityForResult(new Intent(this,AddDocumentActivity.class),100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is tested, so fragment2 refreshes whatever result code the add
        // screen returns, including a cancel.
        if(requestCode == 100){
            fragment2.Refresh();
        }
    }

    /**
     * Returns the live search text, or an empty string when the box is blank.
     */
    public String getSearchWord(){
        return edt_search.getText().toString();
    }
}
