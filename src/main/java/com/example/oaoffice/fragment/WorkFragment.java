/*
 * Builds the work tab: a fixed grid of feature tiles, each opening its own screen, above an image
 * carousel filled from a server call. setView fills `list` and attaches both the adapter and the
 * click listener. The listener reads the tapped tile's label back from that same list to pick its
 * target, so each label doubles as a routing key. Every onResume posts a media request through
 * postString; the reply arrives on `handler`, which parses it with Gson, rebuilds the carousel
 * URLs and starts the carousel. A permission flag on MainActivity gates every tile, showing a pay
 * dialog instead when it is off.
 */
package com.example.oaoffice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.NewApprovalActivity;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.task.activity.StatisticWebViewActivity;
import com.example.oaoffice.userCenter.activity.EmployeeManagerActivity;
import com.example.oaoffice.utils.CarouselFigure.CarouselFigure;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.example.oaoffice.work.Document.Acitivity.DocumentActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailActivity;
import com.example.oaoffice.work.FileManage.File_ManageActivity;
import com.example.oaoffice.work.OutSign.Activity.OutSignActivity;
import com.example.oaoffice.work.activity.Meeting.MeetingActivity;
import com.example.oaoffice.work.activity.PayActivity;
import com.example.oaoffice.work.activity.PayDailog;
import com.example.oaoffice.work.activity.RegularApproval.RegularApprovalActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleActivity;
import com.example.oaoffice.work.activity.WebActivity;
import com.example.oaoffice.work.activity.WorkLog.WorkLogActivity;
import com.example.oaoffice.work.activity.announcement.AnnouncementActivity;
import com.example.oaoffice.work.activity.approval.ApprovalActivity;
import com.example.oaoffice.work.activity.carManager.carManager2.CarManageActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerManagerActivity;
import com.example.oaoffice.work.activity.customerManager.ProjectManagement.ProjectManagementActivity;
import com.example.oaoffice.work.activity.newsManager.NewsManagementActivity;
import com.example.oaoffice.work.activity.signIn.SignInActivity;
import com.example.oaoffice.work.activity.todo.TodoActivity;
import com.example.oaoffice.work.adapter.WorkAdapter;
import com.example.oaoffice.work.bean.MedioBean;
import com.example.oaoffice.work.bean.WorkEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the work tab; postString, cancleProgressBar and the SUCCESS and FAIL codes are used
 * unqualified and come from BaseFragment's side.
 */
public class WorkFragment extends BaseFragment {

    /**
     * Last parsed media reply, kept as a field because the carousel click callback looks up the
     * tapped item's link in it after the handler has returned.
     */
    private MedioBean medioBean;
    //轮播图
    private List<String> carouselfigures = new ArrayList<String>();

    /**
     * Looked up in setView and used directly by the handler, so the view must exist before the
     * first media reply is handled.
     */
    private CarouselFigure carouselfigure;
    /**
     * Tile entries in grid order; the position the grid reports indexes straight into this list,
     * so the adapter and the listener must share this instance.
     */
    private List<WorkEntity> list = new ArrayList<WorkEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_work, null);
        setView(view);
        return view;
    }

    private void setView(View view) {
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.work_gv);
        // Clearing first stops tiles from doubling if the view is recreated on the same fragment
        // instance; afterwards the list holds exactly nineteen entries.
        list.clear();
        list.add(new WorkEntity(R.drawable.qiandao, "签到"));
        list.add(new WorkEntity(R.drawable.shenpi, "常规审批"));
        list.add(new WorkEntity(R.drawable.shenpi3, "审批流程"));
        list.add(new WorkEntity(R.drawable.shenpi2, "费用审批"));
        list.add(new WorkEntity(R.drawable.gonggao, "公告"));
        list.add(new WorkEntity(R.drawable.work, "客户管理"));
        list.add(new WorkEntity(R.drawable.yuangong, "员工管理"));
        list.add(new WorkEntity(R.drawable.rili, "待办事项"));
        list.add(new WorkEntity(R.drawable.incoming, "工资"));
        list.add(new WorkEntity(R.mipmap.project, "项目管理"));
        list.add(new WorkEntity(R.mipmap.filemanagement, "文件管理"));
        list.add(new WorkEntity(R.mipmap.maincar, "用车管理"));
        list.add(new WorkEntity(R.mipmap.mainsignout, "外勤"));
        list.add(new WorkEntity(R.mipmap.mainmeeting, "会议管理"));
        list.add(new WorkEntity(R.mipmap.mainschedule, "日程管理"));
        list.add(new WorkEntity(R.mipmap.mainwork, "工作日志"));
        list.add(new WorkEntity(R.mipmap.newlogo, "新闻"));
        list.add(new WorkEntity(R.mipmap.emaillogo, "内部邮件"));
        list.add(new WorkEntity(R.mipmap.gongwen, "公文流转"));
        // Tile order above sets grid order, and each label must match a case in CustomGvListener
        // character for character, or tapping it does nothing.
        gridView.setOnItemClickListener(new CustomGvListener());
        gridView.setAdapter(new WorkAdapter(list, getActivity()));
        carouselfigure = (CarouselFigure) view.findViewById(R.id.carouselfigure);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the carousel each time the tab comes back into
        // view, not just on first creation.
        MedioInfo();
    }

    /**
     * 获取多媒体信息
     */
    private void MedioInfo() {
        // Form fields are company, user and token from the first entry of the logged-in user's
        // data, plus Location fixed at "0".
        Map<String, String> map = new HashMap<>();
        map.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        map.put("UserID", MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        map.put("Location", "0");
        map.put("token", MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        // The reply comes back asynchronously on handler, tagged with Contants.MedioInfo in arg1
        // so it can be told apart from other requests.
        postString("http://api.oa.example/JZDUser/MedioInfo", map, handler, Contants.MedioInfo);
    }

    /**
     * 数据请求结果返回
     */
    Handler handler = new Handler() {
        // Dispatches first on what (success or failure), then on arg1 (which request the reply
        // belongs to).
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    String str = (String) msg.obj;
                    switch (msg.arg1) {
                        case Contants.MedioInfo://多媒体信息
                            medioBean = new Gson().fromJson(str, MedioBean.class);
                            // Only return code "1" counts as success; any other code shows the
                            // server's message in a short toast and leaves the carousel as it was.
                            if (medioBean.getReturnCode().equals("1")) {
                                // Each reply replaces the URL list rather than appending; for
                                // example two items with paths a.jpg and b.jpg yield two absolute
                                // URLs, each formed by prefixing the server base to the path.
                                carouselfigures.clear();
                                for (int i = 0; i < medioBean.getData().size(); i++)
                                    carouselfigures.add("http://api.oa.example/" + medioBean.getData().get(i).getFilePath());
                                // An empty data list skips setImage, so images from an earlier
                                // reply stay on screen.
                                if (carouselfigures.size() > 0) {
                                    carouselfigure.setImage(carouselfigures);
                                    carouselfigure.startMove(3000);
                                    carouselfigure.setOnImageClick(new CarouselFigure.OnImageClick() {
                                        @Override
                                        public void onClick(int position) {
                                            // Position indexes medioBean's data, which lines up
                                            // with carouselfigures because both come from the same
                                            // loop; the item's URL opens in WebActivity under a
                                            // fixed title.
                                            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("ImgUrl", medioBean.getData().get(position).getURL()).putExtra("Title", "详情"));
                                        }
                                    });
                                }
                            } else
                                ToastUtils.disPlayShort(getActivity(), medioBean.getMsg());
                            break;
                    }
                    break;
                case FAIL:
                    // On failure only the progress indicator is dismissed; the carousel keeps its
                    // current images and no message is shown.
                    cancleProgressBar();
                    break;
            }
        }
    };

    /**
     * Maps a tapped tile to the activity it opens, using the tile's label rather than its
     * position.
     */
    class CustomGvListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The permission check runs before any routing, so with the flag off no tile opens;
            // confirming the dialog goes to PayActivity at the price held on MainActivity.
            if (!MainActivity.VerifyPermissions) {
                //未开通权限时弹出付费提示
                PayDailog.show(getActivity(), MainActivity.price, new PayDailog.OnConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        startActivity(new Intent(getActivity(), PayActivity.class));
                    }
                });
                return;
            }
            // A String switch compares with equals, so only exact labels match; for example
            // position 0 holds the sign-in label set first in setView, so it opens SignInActivity.
            switch (list.get(position).getText()) {
                case "常规审批":
                    startActivity(new Intent(getActivity(), ApprovalActivity.class));
                    // The transition override must follow startActivity: the new screen enters
                    // with activity_in while the current one fades out.
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "费用审批":
                    startActivity(new Intent(getActivity(), NewApprovalActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "签到":
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "公告":
                    startActivity(new Intent(getActivity(), AnnouncementActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "待办事项":
                    startActivity(new Intent(getActivity(), TodoActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "客户管理":
                    Intent intent = new Intent(getActivity(), CustomerManagerActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "员工管理":
                    startActivity(new Intent(getActivity(), EmployeeManagerActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "工资":
                    // This tile alone sets the app-wide type to 0 and passes from=task2 before
                    // opening the statistics web view.
                    MyApp.getInstance().setType(0);
                    startActivity(new Intent(getActivity(), StatisticWebViewActivity.class).putExtra("from","task2"));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "用车管理":
                    startActivity(new Intent(getActivity(), CarManageActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "外勤":
                    startActivity(new Intent(getActivity(), OutSignActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "会议管理":
                    startActivity(new Intent(getActivity(), MeetingActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "日程管理":
                    startActivity(new Intent(getActivity(), ScheduleActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "工作日志":
                    startActivity(new Intent(getActivity(), WorkLogActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "审批流程":
                    startActivity(new Intent(getActivity(), RegularApprovalActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "文件管理":
                    startActivity(new Intent(getActivity(), File_ManageActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "新闻":
                    startActivity(new Intent(getActivity(), NewsManagementActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "内部邮件":
                    startActivity(new Intent(getActivity(), EmailActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "项目管理":
                    startActivity(new Intent(getActivity(), ProjectManagementActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                case "公文流转":
                    startActivity(new Intent(getActivity(), DocumentActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, android.R.anim.fade_out);
                    break;
                // Any label without a case lands here, and the tap has no effect.
                default:
                    break;
            }
        }

    }
}
