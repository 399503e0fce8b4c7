/*
 * Shows one implementation record of a project as a read-only screen. onCreate takes a serialized
 * record and its project from the launching intent, and initView copies their fields into the
 * layout. The header shows the project's name, its customer and a blurred logo loaded by Picasso.
 * That image request is tagged so onDestroy can cancel it. Callers must supply both the
 * "Implement" and "Project" extras, because initView reads both fields without checking them.
 */
package com.example.oaoffice.work.activity.customerManager.ProjectManagement;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.message.bean.ProjectBean;
import com.example.oaoffice.utils.BlurTransformation;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.CircleImageView;
import com.example.oaoffice.utils.view.NoActionSeekBar;
import com.example.oaoffice.work.bean.ProdjectImplementListBean;

import it.sephiroth.android.library.picasso.Picasso;

public class ProExcProgressActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_back;
    private ProjectBean project;
    private ProdjectImplementListBean.DataBean Implement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_pro_exc_progress);
        MyApp.getInstance().addActivity(this);

        // Only the "Implement" extra is tested, and "Project" is read under the same check. The
        // pair is expected to arrive together.
        if (getIntent().hasExtra("Implement")) {
            Implement = (ProdjectImplementListBean.DataBean) getIntent().getSerializableExtra("Implement");
            project = (ProjectBean) getIntent().getSerializableExtra("Project");
        }
        initView();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        CircleImageView iv_customerHeader = (CircleImageView) findViewById(R.id.iv_customerHeader);
        TextView tv_companyName = (TextView) findViewById(R.id.tv_companyName);//公司名称
        TextView tv_customerName = (TextView) findViewById(R.id.tv_customerName);//客户名称
        TextView tv_ProProgress = (TextView) findViewById(R.id.tv_ProProgress);//实施项目
        TextView tv_time = (TextView) findViewById(R.id.tv_time);//时间
        TextView tv_excPeople = (TextView) findViewById(R.id.tv_excPeople);//执行人
        TextView tv_ImplementContent = (TextView) findViewById(R.id.tv_ImplementContent);//执行内容
        TextView tv_progress = (TextView) findViewById(R.id.tv_progress);//进度百分比
        NoActionSeekBar seekBar = (NoActionSeekBar) findViewById(R.id.seekBar);//进度百分比
        TextView edt_CustomerEvaluation = (TextView) findViewById(R.id.edt_CustomerEvaluation);//客户评价
        TextView edt_ImplementSummary = (TextView) findViewById(R.id.edt_ImplementSummary);//实施总结
        TextView edt_ImplementIssue = (TextView) findViewById(R.id.edt_ImplementIssue);//反应问题
        TextView tv_ProblemSolveDate = (TextView) findViewById(R.id.tv_ProblemSolveDate);//问题解决时间
        TextView edt_ProblemSolve = (TextView) findViewById(R.id.edt_ProblemSolve);//问题解决

        tv_companyName.setText(project.getName());
        tv_customerName.setText(project.getCustomerName());
        String url = "http://api.oa-office.example/" + project.getLogo();
        // The logo path from the project is appended to the service base address. The image is
        // cropped to 500x500 but never enlarged, because of onlyScaleDown. The app icon is shown
        // while loading and if the load fails. The tag must match the one cancelled in onDestroy.
        Picasso.with(mContext).load(url).resize(500, 500).centerCrop()
                .placeholder(R.mipmap.appicon)
                .error(R.mipmap.appicon)
                .onlyScaleDown()
                .tag("ProExcProgressActivity")
                .transform(new BlurTransformation(mContext))
                .into(iv_customerHeader);

        tv_ProProgress.setText(Implement.getProdjectPhase());
        tv_time.setText(Implement.getImplementDate());
        tv_excPeople.setText(Implement.getImplementPeople());
        tv_ImplementContent.setText(Implement.getImplementContent());
        try {
            // If either progress call throws, the seek bar and the percentage text keep their
            // layout defaults, and the fields below are still filled.
            seekBar.setProgress(Implement.getImplementProgress());
            // A progress of 40 shows as "40%" next to a seek bar at 40.
            tv_progress.setText(Implement.getImplementProgress() + "%");
        } catch (Exception e) {
        }
        edt_CustomerEvaluation.setText(Implement.getCustomerEvaluation());
        edt_ImplementSummary.setText(Implement.getImplementSummary());
        edt_ImplementIssue.setText(Implement.getImplementIssue());
        tv_ProblemSolveDate.setText(Implement.getProblemSolveDate());
        edt_ProblemSolve.setText(Implement.getProblemSolve());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                // Runs after finish so that this screen fades out with no enter animation for the
                // screen below.
                overridePendingTransition(0, android.R.anim.fade_out);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any logo load still pending under this screen's tag, so Picasso stops targeting
        // this activity's image view.
        Picasso.with(this).cancelTag("ProExcProgressActivity");
    }
}
