/*
 * Hosts two approval list fragments in a FragmentContainer that a radio group switches between,
 * and keeps the query criteria they use in the static Request class. Selecting a radio button
 * moves the container to that page and refreshes its fragment. Criteria from the query screen
 * arrive with request code 100, are stored in Request, and only the fragment currently shown is
 * refreshed. Returning from the add page with request 101 refreshes the first fragment.
 */
package com.example.oaoffice.work.activity.RegularApproval;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.FragmentContainer.FragmentContainer;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class RegularApprovalActivity extends BaseActivity implements View.OnClickListener
{
    private RegularApproval1Fragment fragment1;
    private RegularApproval2Fragment fragment2;
    private RadioGroup radiogroup;
    private FragmentContainer fragmentcontainer;
    /**
     * The fields are static, so their values outlive this activity and RegularApproval2Fragment
     * reads them directly when it builds a request. All four start as empty strings.
     */
    public static class Request
    {
        static public String startTime="";
        static public String stopTime="";
        static public String Name="";
        static public String applyUserId="";
    }
    RadioGroup.OnCheckedChangeListener changelistener =new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i)
        {
            // Reads the checked id from the group rather than the parameter i; every switch
            // reloads the newly shown page's list.
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.radiobutton1:
                    fragmentcontainer.setCurrentItem(0);
                    fragment1.Refresh();
                    break;
                case R.id.radiobutton2:
                    fragmentcontainer.setCurrentItem(1);
                    fragment2.Refresh();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent and tinted blue.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //通知栏背景色
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_regular_approval);
        intView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void intView()
    {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_query).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        radiogroup=(RadioGroup)findViewById(R.id.radiogroup);
        // The initial check happens before the listener is attached, so it triggers no refresh; at
        // this point fragment1 and fragment2 do not exist yet.
        radiogroup.check(R.id.radiobutton1);
        radiogroup.setOnCheckedChangeListener(changelistener);
        fragmentcontainer=(FragmentContainer)findViewById(R.id.fragmentcontainer);
        fragmentcontainer.setOffscreenPageLimit(1);
        List<Fragment> list=new ArrayList<>();
        fragment1=new RegularApproval1Fragment();
        fragment2=new RegularApproval2Fragment();
        list.add(fragment1);
        list.add(fragment2);
        fragmentcontainer.setLayoutView(list);
        fragmentcontainer.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_query:
                // The current page index goes to the query screen as a string extra; the result is
                // handled in onActivityResult under request 100.
                startActivityForResult(new Intent(this,ApprovalQueryActivity.class).putExtra("CurrentItem",""+fragmentcontainer.getCurrentItem()),100);
                break;
            case R.id.tv_add:
                // Request 101 refreshes the first fragment when the add page returns, whatever its
                // result.
                startActivityForResult(new Intent(this,ReWebActivity.class).putExtra("Scale",300).putExtra("Url","http://oa.example:8080//approveProcess/apply/apply-add-app.html"+"?companyId="+ MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()+"&userId="+MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()).putExtra("title","新增"),101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==101)
        {
            fragment1.Refresh();
        }
        if (requestCode==100)
        {
            // Only result code 10 from the query screen applies new criteria; any other result
            // leaves Request unchanged.
            if (resultCode==10)
            {
                // startTime and stopTime are read without a presence check, so a missing extra
                // stores null, while Name and applyUserId fall back to "".
                Request.startTime= data.getStringExtra("startTime");
                Request.stopTime= data.getStringExtra("stopTime");
                Request.Name=data.hasExtra("Name")?data.getStringExtra("Name"):"";
                Request.applyUserId=data.hasExtra("applyUserId")?data.getStringExtra("applyUserId"):"";
                // Only the visible fragment is refreshed now. The other one uses the new criteria
                // on its next request, for example when its radio button is selected.
                switch (fragmentcontainer.getCurrentItem())
                {
                    case 0:
                        fragment1.Refresh();
                        break;
                    case 1:
                        fragment2.Refresh();
                        break;
                }
            }
        }
    }
}
