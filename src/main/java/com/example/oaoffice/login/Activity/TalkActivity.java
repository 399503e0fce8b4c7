/*
 * Shows a support chat made of a fixed greeting followed by the messages kept in the app-wide talk
 * list. The visible list is rebuilt as greeting plus shared list, then the adapter is notified,
 * both when the user sends and when a "Talk" broadcast arrives. Sending only happens while
 * ServiceAlive.inRunning is true. The text is then added to the shared talk list as type 2 and to
 * a separate shared content list. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.example.oaoffice.login.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.ServiceAlive;
import com.example.oaoffice.login.Adapter.TalkRecycleAdapter;
import com.example.oaoffice.login.Bean.TalkBean;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 与用户对话
 */

public class TalkActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    /**
     * The adapter's backing list. It is only cleared and refilled, never replaced, so the adapter
     * keeps the same reference.
     */
    private List<TalkBean> item=new ArrayList<>();
    private TalkRecycleAdapter recycleadapter;
    private EditText content;
    private TalkBroadCasetReceiver  broadcast;

    private View tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.main_color);
        }
        setContentView(R.layout.activity_talk);
        intView();
        broadcast= new TalkBroadCasetReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("Talk");
        // The filter matches action "Talk"; inside the receiver, the "Type" extra picks what to
        // do.
        registerReceiver(broadcast,intentFilter);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void intView()  {
        tv_back=findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        findViewById(R.id.send_button).setOnClickListener(this);
        recyclerview=(RecyclerView) findViewById(R.id.recyclerview);
        content= (EditText) findViewById(R.id.content);
        // A height of 0 with weight 1 makes the list take the remaining vertical space of its
        // LinearLayout parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        recyclerview.setLayoutParams(lp);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        item.clear();
        // The greeting is type 1 and always sits at index 0, ahead of all shared messages.
        item.add(new TalkBean("您好，欢迎进入示例OA办公系统。请拨打服务电话400-000-0000   微信：13800000000，联系客服。",1));
        item.addAll(MyApp.getInstance().getTalkBeans());
        recycleadapter=new TalkRecycleAdapter(item,this);
        recyclerview.setAdapter(recycleadapter);
        // Touching the list hides the keyboard, and returning false leaves the touch to the
        // RecyclerView so scrolling still works.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput();
				return false;
			}
		}) ;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_back:
                finish();
                break;
            case R.id.send_button:
                // Only an exactly empty field is ignored; whitespace-only text is still sent.
                if(content.getText().toString().equals(""))
                {
                    return;
                }
                // When the service flag is false, the text stays in the field and only a toast is
                // shown.
                if(ServiceAlive.inRunning==true)
                {
                    MyApp.getInstance().getTalkBeans().add(new TalkBean(content.getText().toString(),2));
                    item.clear();
                    item.add(new TalkBean("您好，欢迎进入示例OA办公系统。请拨打服务电话400-000-0000   微信：13800000000，联系客服。",1));
                    item.addAll(MyApp.getInstance().getTalkBeans());
                    // The raw text is also kept in a second shared list, apart from the display
                    // beans.
                    MyApp.getInstance().getTalkContent().add(content.getText().toString());
                    recycleadapter.notifyDataSetChanged();
                    // With the greeting plus N messages, the last index is N, so the view scrolls
                    // to the newest message.
                    recyclerview.scrollToPosition(item.size()-1);
                    content.setText("");
                    closeInput();
                }
                else
                {
                    ToastUtils.disPlayShort(this,"示例正在努力为你加载");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(broadcast!=null)
        {
            unregisterReceiver(broadcast);
        }
    }
    /**
     * The displayed content is rebuilt from MyApp's shared list, not from the intent, so a
     * broadcast only triggers a refresh.
     */
    class TalkBroadCasetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intenttype=intent.getStringExtra("Type");
            // Only a Type of "Talk" refreshes the list; other values do nothing.
            switch (intenttype)
            {
                case "Talk":
                    item.clear();
                    item.add(new TalkBean("您好，欢迎进入示例OA办公系统。请拨打服务电话400-000-0000   微信：13800000000，联系客服。",1));
                    item.addAll(MyApp.getInstance().getTalkBeans());
                    recycleadapter.notifyDataSetChanged();
                    recyclerview.scrollToPosition(item.size()-1);
                    break;
            }

        }
    }
}
