/*
 * Shows a fixed list of choices selected by the "data" extra and hands the tapped entry back to
 * the caller. onCreate builds the ListView and its adapter over the shared list first, then fills
 * that list from one of four string arrays. A tap puts the chosen string under "data" with result
 * code 10 and closes the activity.
 */
package com.example.oaoffice.work.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.work.activity.manager.Adapter.ChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialogActivity extends BaseActivity{
    private String data;
    private String result;
    private String[] type = {"虹吸","同层","雨水","海绵包"};
    private String[] Report = {"成功","不成功"};
    private String[] Status = {"设计","跟踪","谈判","成功","失败","搁置","放弃"};
    private String[] AfterSales = {"需要","不需要"};
    /**
     * Points at whichever of the four arrays the "data" extra named; it stays null when that extra
     * is absent.
     */
    private String[] dates;
    private ListView choicelist;
    /**
     * Shared by the adapter and the click handler, so a clicked position indexes the same strings
     * that were shown.
     */
    private List<String> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choicedialog);
        initViews();
        if (getIntent().hasExtra("data")) {
            data = getIntent().getStringExtra("data");
            // The keys are case-sensitive: "Report" picks the two-entry array, while "report"
            // matches no case.
            switch (data){
                case "type":
                    dates = type;
                    break;
                case "Report":
                    dates = Report;
                    break;
                case "Status":
                    dates = Status;
                    break;
                case "AfterSales":
                    dates = AfterSales;
                    break;
            }
            // Copies the chosen array into the list one entry at a time, keeping the original
            // order; for "Status" that is seven rows.
            for (int i=0;i<dates.length;i++){
                list.add(dates[i]);
            }
        }
        MyApp.getInstance().addActivity(this);
    }
    private void initViews() {
        choicelist = (ListView) findViewById(R.id.choicelist);
        ChoiceAdapter adapter = new ChoiceAdapter(this, list);
        choicelist.setAdapter(adapter);

        choicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("data",list.get(position));
                // The result code is 10 rather than RESULT_OK, so the caller has to check for 10.
                setResult(10,intent);
                finish();
            }
        });
    }

}
