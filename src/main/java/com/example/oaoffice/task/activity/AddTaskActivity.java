/*
 * Builds the screen for creating a new task or, when the launching intent carries "taskNo", for
 * loading, editing and cancelling an existing one. The form collects a title, content, start and
 * end times, a grid of uploaded images and a grid of chosen executors. Each rebuild of either
 * grid's list puts a blank entry last, which serves as that grid's add tile. Photo picks, detail
 * loads and submits all go out through postString with mHandler, and handleMessage dispatches each
 * reply on msg.arg1. personList drives the executor grid, while SelectPersons, keyed by user id,
 * is what the contact picker receives and returns, so both are updated together.
 */
package com.example.oaoffice.task.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oaoffice.Organization.AddContactsActivity;
import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.base.Contants;
import com.example.oaoffice.task.adapter.ExecutorAdapter;
import com.example.oaoffice.task.adapter.PictureAdapter;
import com.example.oaoffice.task.bean.InviteusersBean;
import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.task.bean.TaskDetailBean;
import com.example.oaoffice.userCenter.bean.UpImageBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;
import com.example.oaoffice.utils.TakePhoto.uitl.FileUtils;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.picker.DatePicker;
import com.example.oaoffice.utils.picker.TimePicker;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.NoScrollGridView;
import com.google.gson.Gson;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加任务
 */

public class AddTaskActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener {

    /**
     * The activity itself, kept as a field so the anonymous listeners and the handler can pass it
     * to toasts and adapters.
     */
    private Context context = this;
    private ImageView taskReturn;
    private NoScrollGridView gv,gv1;
    /**
     * Image names returned by the upload endpoint, followed by a "" entry that the picture grid
     * shows as its add cell; empty entries are skipped when the list is joined for a request.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Recreated whenever imgUrlList is refilled, so its delete-button listener has to be attached
     * again each time.
     */
    private PictureAdapter pictureAdapter;
    private TextView start,end;
    private EditText edTitle,edContent;
    private Button submit;
    private Button re_submit;
    private Button cancle;
    private LinearLayout ll_parent;
    private TextView tv_title;
    /**
     * Filled from the GET_TASK_DETAIL reply and read only by setDatas.
     */
    private TaskDetailBean taskDetailBean;

    /**
     * Executors shown in gv1. initView, setDatas and onActivityResult each append a blank Person
     * last, and gv1's item click treats that last position as the add-executor tile.
     */
    private List<Person> personList;
    private ExecutorAdapter executorAdapter;
    /**
     * Stays empty for a new task; set from the intent extra and sent as TaskNo with the detail,
     * edit and cancel requests.
     */
    private String taskNo = "";

    private String timeType = "";
    /**
     * Holds the date from the first step of the start or end picker until the time step finishes,
     * and is shared by both pickers.
     */
    private String date_;
    private String time_;

    /**
     * Formats the default start and end text, for example "yyyy-MM-dd HH:mm" gives a date, a
     * space, then hour and minute.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * After initView it holds the default end time, one day after the moment the screen opened.
     */
    private Date date;

    // 选中的执行人
    private Map<String, Person> SelectPersons = new HashMap<>();

    /**
     * Delete button on an executor cell: reads the user id at this position before removing the
     * list entry, because removing first would shift the positions. Removing the id from
     * SelectPersons means the contact picker no longer receives that person as already selected.
     */
    OnItemBtnClickListener onitembtnclicklistener = new OnItemBtnClickListener() {
        @Override
        public void onItemBtnClick(View item, int position, String userId) {
            SelectPersons.remove(personList.get(position).getUserId());
            personList.remove(position);
            executorAdapter.notifyDataSetChanged();
        }
    };



    /**
     * Receives every network reply. FAIL only hides the progress bar; SUCCESS carries the response
     * text in obj, and arg1 identifies which request it answers.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String result;
            // Hides the progress bar before any branch runs, so every reply, including an
            // unmatched arg1, clears the spinner.
            cancleProgressBar();
            switch (msg.what) {
                case FAIL:
                    cancleProgressBar();
                    break;
                case SUCCESS:
                    result = (String) msg.obj;
                    switch (msg.arg1) {
                        // Here the result is a local image file path rather than a server reply;
                        // upImage decodes it and starts the upload.
                        case -2:
                            upImage(result);
                            break;
                        case Contants.UP_IMAGE: //上传文件
                            LogUtil.logWrite("zyr~~image", result);
                            try {
                                UpImageBean upImageBean = new Gson().fromJson(result, UpImageBean.class);
                                if (upImageBean.getReturnCode().equals("1")) {
                                    // Puts the newly uploaded name in front of the existing
                                    // entries, so the "" add cell stays last. For example, ["a",
                                    // ""] plus upload "b" becomes ["b", "a", ""].
                                    List<String> arrList = new ArrayList<>();
                                    arrList.addAll(imgUrlList);
                                    imgUrlList.clear();
                                    imgUrlList.add(upImageBean.getData().get(0).getFname());
                                    imgUrlList.addAll(arrList);
                                    // A fresh adapter replaces the old one, so the delete listener
                                    // below is bound again to remove by position from the same
                                    // imgUrlList.
                                    pictureAdapter = new PictureAdapter(context, imgUrlList);
                                    gv.setAdapter(pictureAdapter);

                                    pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                                        @Override
                                        public void onItemBtnClick(View item, int position, String url) {
                                            imgUrlList.remove(position);
                                            pictureAdapter.notifyDataSetChanged();
                                        }
                                    });

                                } else {
                                    // The upload reply's returnCode is not "1", so the server's
                                    // own msg is shown.
                                    ToastUtils.disPlayShortCenter(context, upImageBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached if the reply is not valid JSON or has no data entry, for
                                // example an empty data list makes get(0) throw.
                                ToastUtils.disPlayShortCenter(context, "图片上传失败");
                            }
                            break;
                        // Shows the text carried in obj as a short toast.
                        case -3:
                            ToastUtils.disPlayShort(AddTaskActivity.this, msg.obj.toString());
                            break;

                        case Contants.GET_TASK_DETAIL: //获取任务内容详情
                            LogUtil.logWrite("zyr~~", result);
                            try {
                                Gson gson = new Gson();
                                taskDetailBean = gson.fromJson(result, TaskDetailBean.class);
                                LogUtil.logWrite("zyr~~", taskDetailBean.toString());
                                // A returnCode of "1" marks success here and in the submit, edit
                                // and cancel branches.
                                if (taskDetailBean.getReturnCode().equals("1")) {
                                    LogUtil.logWrite("zyr~~","11111");
                                    setDatas();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, taskDetailBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case Contants.SUBMIT_TASK: //提交新任务
                            LogUtil.logWrite("zyr~~submit", result);
                            try {
                                // getString throws if "returnCode" or "msg" is absent, which lands
                                // in the catch and shows a submit-failed toast.
                                JSONObject jsonObject = new JSONObject(result);
                                String returnCode = jsonObject.getString("returnCode");
                                String message = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, "任务添加成功");
                                    // RESULT_OK tells the launching screen that a task was added
                                    // before this screen closes.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "提交失败");
                            }
                            break;

                        case Contants.EDIT_TASK:
                            LogUtil.logWrite("zyr~~edit", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String returnCode = jsonObject.getString("returnCode");
                                String message = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, "提交成功");
                                    // The edit reply is handled like the add reply, only the
                                    // success toast differs.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.disPlayShortCenter(context, "提交失败");
                            }
                            break;
                        case Contants.CANCLE_TASK:
                            LogUtil.logWrite("zyr~~cancle", result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String returnCode = jsonObject.getString("returnCode");
                                String message = jsonObject.getString("msg");
                                if (returnCode.equals("1")) {
                                    ToastUtils.disPlayShortCenter(context, "任务取消成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.disPlayShortCenter(context, message);
                                }
                            } catch (Exception e) {
                                // Parse errors on the cancel reply are printed only; no toast is
                                // shown in this branch.
                                e.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar with a blue tint, applied only from KitKat on, and before
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
        }
        setContentView(R.layout.activity_add_task);
        initView();
    }

    private void initView() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        taskReturn = (ImageView) findViewById(R.id.task_return);
        gv = (NoScrollGridView) findViewById(R.id.addtask_gv);
        gv1 = (NoScrollGridView) findViewById(R.id.addtask_gv1);
        gv1.setOnScrollListener(this);
        submit = (Button) findViewById(R.id.submit);
        re_submit = (Button) findViewById(R.id.re_submit);
        cancle = (Button) findViewById(R.id.cancle);
        edTitle = (EditText) findViewById(R.id.addTask_title);
        edContent = (EditText) findViewById(R.id.addTask_content);
        start = (TextView) findViewById(R.id.addtaskStart);
        end = (TextView) findViewById(R.id.addtaskEnd);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The "edit" extra only changes the header text; which buttons appear depends on "taskNo"
        // below.
        if (getIntent().hasExtra("edit")) {
            tv_title.setText("任务编辑");
        }
        // Defaults: start shows the current time and end shows the same time one day later. For
        // example, a form opened at 09:30 shows an end of 09:30 on the next calendar day.
        date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        start.setText(simpleDateFormat.format(new Date()));
        cal.add(Calendar.DATE,1);
        date = cal.getTime();
        end.setText(simpleDateFormat.format(date));

        // An existing task gets re-submit and cancel buttons, and a new task gets the single
        // submit button.
        if (getIntent().hasExtra("taskNo")) {
            submit.setVisibility(View.GONE);
            re_submit.setVisibility(View.VISIBLE);
            cancle.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.VISIBLE);
            re_submit.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        }

        // re_submit and cancle go to the activity's onClick, while submit and the back arrow go to
        // CustomOnClickListener.
        re_submit.setOnClickListener(this);
        cancle.setOnClickListener(this);

        taskReturn.setOnClickListener(new CustomOnClickListener());
        submit.setOnClickListener(new CustomOnClickListener());

        // Starts with a single "" entry so the picture grid shows only its add cell.
        imgUrlList = new ArrayList<>();
        imgUrlList.add("");
        pictureAdapter = new PictureAdapter(this, imgUrlList);
        gv.setAdapter(pictureAdapter);
        gv.setOnScrollListener(this);
        // Any cell, not only the add cell, opens the photo chooser. The picked path returns
        // through mHandler with arg1 -2.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setTakePhotoSettings(ll_parent, mHandler);
            }
        });

        // Blank placeholder Person; the empty user id keeps it out of the joined inviteids string.
        Person person = new Person("", "", "", "", "", false);
        personList = new ArrayList<>();
        personList.add(person);
        executorAdapter = new ExecutorAdapter(this, personList );
        gv1.setAdapter(executorAdapter);

        // Runs after both adapters exist, because setDatas merges into imgUrlList and replaces
        // both adapters when the reply arrives.
        if (getIntent().hasExtra("taskNo")) {
            taskNo = getIntent().getStringExtra("taskNo");
            getTaskDetail(taskNo);
        }

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = "start";
                DatePicker picker = new DatePicker(AddTaskActivity.this);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Offers years from ten before to ten after the current year.
                picker.setRange(year-10, year+10);//年份范围
                // Calendar.MONTH is zero-based, so 1 is added to preselect today's month in the
                // picker's one-based form.
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Joins the picker's year, month and day strings with "-" exactly as the
                        // picker supplies them.
                        date_ = year+ "-" + month+"-" +day;
                        final TimePicker picker = new TimePicker(AddTaskActivity.this);
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                // The start text becomes "date hour:minute", the same shape as the
                                // default produced by simpleDateFormat.
                                start.setText(date_ + " " + hour + ":" + minute);
                            }
                        });
                        picker.show();
                    }
                });
                picker.show();
            }
        });

        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType = "end";
                DatePicker picker = new DatePicker(AddTaskActivity.this);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                picker.setRange(year-10, year+10);//年份范围
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        date_ = year+ "-" + month+"-" +day;
                        final TimePicker picker = new TimePicker(AddTaskActivity.this);
                        picker.setTopLineVisible(false);
                        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                            @Override
                            public void onTimePicked(String hour, String minute) {
                                // The end text gets ":00" seconds appended after the chosen hour
                                // and minute.
                                end.setText(date_ + " " + hour + ":" + minute + ":00");
                            }
                        });
                        picker.show();
                    }
                });
                picker.show();
            }
        });

        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一个为添加执行人
                if (position == personList.size() -1) {
                    // Only the last cell, the placeholder, opens the contact picker. It passes the
                    // current SelectPersons map so those people appear as chosen; the result
                    // returns under request code 4.
                    Intent intent = new Intent(context, AddContactsActivity.class);
                    intent.putExtra("SelectPersons", (Serializable) SelectPersons);
                    startActivityForResult(intent, 4);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_submit:
                // Re-submit checks the title, content, start and end for empty text. Unlike the
                // new-task path, it does not require a selected executor.
                if (edTitle.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "任务标题不能为空");
                    return;
                }

                if (edContent.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "任务内容不能为空");
                    return;
                }

                if (start.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "任务开始时间不能为空");
                    return;
                }
                if (end.getText().toString().equals("")) {
                    ToastUtils.disPlayShortCenter(this, "任务截止时间不能为空");
                    return;
                }

                // Joins the non-empty image names, each followed by a comma.
                StringBuilder stringBuilder = new StringBuilder("");//定义一个字符串缓冲，若要对字符串进行修改的话可用这个类来定义
                if (imgUrlList != null) {
                    for (int i = 0; i < imgUrlList.size(); i++) {
                        if (!imgUrlList.get(i).equals("")) {
                            stringBuilder.append(imgUrlList.get(i) + ",");
                        }
                    }
                }

                // Joins the user ids of real executors; the placeholder's empty id is skipped.
                StringBuilder stringBuilder1 = new StringBuilder("");
                for (int i = 0; i < personList.size(); i++) {
                    if (!personList.get(i).getUserId().equals("")) {
                        stringBuilder1.append(personList.get(i).getUserId()+ ",");
                    }
                }

                // The last comma is cut off each joined string, and an empty join is sent as "".
                // For example, ids "u1" and "u2" build "u1,u2," and are sent as "u1,u2".
                editTask(edTitle.getText().toString(), edContent.getText().toString(), start.getText().toString(),
                        end.getText().toString(), stringBuilder.toString().trim().equals("") ? "" : stringBuilder.toString().trim().substring(0, stringBuilder.length() -1), stringBuilder1.toString().trim().equals("") ? "" : stringBuilder1.toString().trim().substring(0, stringBuilder1.length() -1),taskNo);

                break;
            case R.id.cancle:
                // Cancel sends only the task number and needs no form validation.
                cancleTask(taskNo);
                break;
        }
    }

    /**
     * Handles the new-task submit button and the back arrow in the header.
     */
    class CustomOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit: //提交任务
                    if (edTitle.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "标题不能为空");
                        return;
                    }
                    if (edContent.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "任务内容不能为空");
                        return;
                    }

                    if (start.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "请选择开始时间");
                        return;
                    }
                    if (end.getText().toString().equals("")) {
                        ToastUtils.disPlayShortCenter(context, "请选择截止时间");
                        return;
                    }

                    // A new task must have at least one entry in SelectPersons before it is sent.
                    if (SelectPersons.size() == 0) {
                        ToastUtils.disPlayShortCenter(context, "请选择执行人");
                        return;
                    }

                    StringBuilder stringBuilder = new StringBuilder("");//定义一个字符串缓冲，若要对字符串进行修改的话可用这个类来定义
                    if (imgUrlList != null) {
                        for (int i = 0; i < imgUrlList.size(); i++) {
                            if (!imgUrlList.get(i).equals("")) {
                                stringBuilder.append(imgUrlList.get(i) + ",");
                            }
                        }
                    }

                    StringBuilder stringBuilder1 = new StringBuilder("");
                    for (int i = 0; i < personList.size(); i++) {
                        if (!personList.get(i).getUserId().equals("")) {
                            stringBuilder1.append(personList.get(i).getUserId()+ ",");
                        }
                    }

                    // Uses the same join and trailing-comma trim as re-submit, then calls the add
                    // endpoint instead of the edit one.
                    submitTask(edTitle.getText().toString(), edContent.getText().toString(), start.getText().toString(),
                            end.getText().toString(), stringBuilder.toString().trim().equals("") ? "" : stringBuilder.toString().trim().substring(0, stringBuilder.length() -1), stringBuilder1.toString().trim().equals("") ? "" : stringBuilder1.toString().trim().substring(0, stringBuilder1.length() -1));
                    break;
                case R.id.task_return:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Shared by both grids: requests tagged "ExecutorAdapter" and "JavaPictureAdapter" are
        // paused during a scroll and resumed otherwise.
        Picasso picasso = Picasso.with(context);
        // Only the fling state pauses loading; idle and finger-drag scrolling both resume it.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.pauseTag("ExecutorAdapter");
            picasso.pauseTag("JavaPictureAdapter");
        } else {
            picasso.resumeTag("ExecutorAdapter");
            picasso.resumeTag("JavaPictureAdapter");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending image loads under both tags, so they do not run on for the closed
        // screen.
        Picasso picasso = Picasso.with(this);
        picasso.cancelTag("JavaPictureAdapter");
        picasso.cancelTag("ExecutorAdapter");
    }

    //获取任务内容并填入
    private void setDatas() {
        // Fills the form from taskDetailBean. Any exception, such as missing data or images, is
        // printed, and the form keeps whatever was set before the failure.
        try {
            edTitle.setText(taskDetailBean.getData().getTitle());

            edContent.setText(taskDetailBean.getData().getContent());

            start.setText(taskDetailBean.getData().getPlanBeginDate());

            end.setText(taskDetailBean.getData().getPlanEndDate());

            // Server images go before the existing entries, which include the "" add cell. For
            // example, server ["x", "y"] and existing [""] give ["x", "y", ""].
            List<String> list = new ArrayList<>();
            list.addAll(imgUrlList);
            imgUrlList.clear();
            for (int i = 0; i < taskDetailBean.getData().getImgs().length; i++) {
                imgUrlList.add(taskDetailBean.getData().getImgs()[i]);
            }
            imgUrlList.addAll(list);
            pictureAdapter = new PictureAdapter(context, imgUrlList);
            gv.setAdapter(pictureAdapter);
            pictureAdapter.setOnItemBtnClickListern(new OnItemBtnClickListener() {
                @Override
                public void onItemBtnClick(View item, int position, String url) {
                    imgUrlList.remove(position);
                    pictureAdapter.notifyDataSetChanged();
                }
            });

            // Replaces the executor list with the task's invitees, marked selected, then adds them
            // to SelectPersons so the contact picker starts with them.
            personList = new ArrayList<>();
            for (int i = 0; i < taskDetailBean.getData().getInviteusers().size(); i++) {
                InviteusersBean inviteusersBean = taskDetailBean.getData().getInviteusers().get(i);
                Person person = new Person(inviteusersBean.getUserName(), "", inviteusersBean.getHeadImgPath(), inviteusersBean.getUserID(), "", true);
                personList.add(person);
                SelectPersons.put(person.getUserId(), person);
                SelectPersons.put(inviteusersBean.getUserID(), person);
            }

            // The placeholder is appended after the invitees, so the add tile ends up last.
            Person person = new Person("", "", "", "", "", false);
            personList.add(person);
            executorAdapter = new ExecutorAdapter(this, personList);
            gv1.setAdapter(executorAdapter);

            // Binds the delete button on the new adapter, so removals update both personList and
            // SelectPersons.
            executorAdapter.setOnItemBtnClickListern(onitembtnclicklistener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 日志中不写入 token
    private String paramsForLog(Map<String, String> paramsMap) {
        // Logs a copy without the "token" key; the caller's map, which still holds the token, is
        // what gets posted.
        Map<String, String> logMap = new HashMap<>(paramsMap);
        logMap.remove("token");
        return logMap.toString();
    }

    //获取任务详情
    private void getTaskDetail(String taskNo) {
        // Posts the company, user, token and task number. The reply arrives in mHandler under
        // GET_TASK_DETAIL, which fills the form through setDatas.
        showProgressBar("");
        Map<String, String> paramsMap = new HashMap<>();
        // Credentials come from the first entry in the logged-in user's data list, and every
        // request here except the image upload reads them the same way.
        paramsMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        paramsMap.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsMap.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsMap.put("TaskNo", taskNo);
        LogUtil.logWrite("zyr~~", paramsForLog(paramsMap));
        postString("https://api.taskdesk.example/Task/GetTaskDetails", paramsMap, mHandler, Contants.GET_TASK_DETAIL);
    }

    //取消任务
    private void cancleTask(String taskNo) {
        // Posts the task number with the user's credentials; a success reply closes the screen
        // with RESULT_OK.
        showProgressBar("");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        paramsMap.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsMap.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsMap.put("TaskNo", taskNo);
        LogUtil.logWrite("zyr~~", paramsForLog(paramsMap));
        postString("https://api.taskdesk.example/Task/CancelTask", paramsMap, mHandler, Contants.CANCLE_TASK);
    }

    //编辑任务
    private void editTask (String taskTitle, String taskContent, String start, String end,
                           String imgs, String uesrIds, String taskNo) {
        // Sends the edited fields with the task number; imgs and uesrIds are the comma-joined
        // strings built in onClick. The reply is handled under EDIT_TASK.
        showProgressBar("");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        paramsMap.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsMap.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        paramsMap.put("title", taskTitle);
        paramsMap.put("content", taskContent);
        paramsMap.put("PlanBeginDate", start);
        paramsMap.put("PlanEndDate", end);
        paramsMap.put("imgs", imgs);
        paramsMap.put("inviteids", uesrIds);
        paramsMap.put("TaskNo", taskNo);
        LogUtil.logWrite("zyr~~", paramsForLog(paramsMap));
        postString("https://api.taskdesk.example/Task/EditTask", paramsMap, mHandler, Contants.EDIT_TASK);
    }

    private void upImage(String result) {
        // Decodes the picked file into a bitmap, turns it into a Base64 string and posts that as
        // the only parameter. The reply returns under UP_IMAGE and prepends the new name to
        // imgUrlList.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;

        Bitmap bmap = BitmapFactory.decodeFile(result, options);
        String imgStr = FileUtils.Bitmap2StrByBase64(bmap);
        // The progress bar is shown after decoding and encoding, just before the request starts.
        showProgressBar("图片上传中...");
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("base64str", imgStr);
        postString("https://api.taskdesk.example/Public/UploadImage/UploadImage", paramsMap, mHandler, Contants.UP_IMAGE);
    }


    //提交任务
    private void submitTask(String taskTitle, String taskContent, String start, String end,
                            String imgs, String uesrIds) {
        // Builds the new-task request from the validated form; the reply is handled under
        // SUBMIT_TASK, which finishes with RESULT_OK on success.
        showProgressBar("");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Title", taskTitle);
        paramsMap.put("content", taskContent);
        paramsMap.put("PlanBeginDate", start);
        paramsMap.put("PlanEndDate", end);
        paramsMap.put("imgs", imgs);
        paramsMap.put("inviteids", uesrIds);
        paramsMap.put("CompanyID", MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        paramsMap.put("UserID",MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID());
        paramsMap.put("token",MyApp.getInstance().getUserInfoBean().getData().get(0).getToken());
        LogUtil.logWrite("zyr~", paramsForLog(paramsMap));
        postString("https://api.taskdesk.example/Task/AddTask", paramsMap, mHandler, Contants.SUBMIT_TASK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a fade-out and returns false; any other key does nothing
        // here and also returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4: // 选择执行人
                // Accepted only for result code 100 with a "SelectPersons" extra. Other results
                // leave both the list and the map as they were.
                if (resultCode == 100 && data.hasExtra("SelectPersons")) {
                    Map<String, Person> SelectPersonMaps = (Map<String, Person>) data.getSerializableExtra("SelectPersons");
                    // Merges the picker's map into SelectPersons, where a returned key replaces
                    // the same key, then rebuilds personList from the map. The grid order
                    // therefore follows HashMap iteration, not the order in which people were
                    // picked.
                    personList.clear();
                    SelectPersons.putAll(SelectPersonMaps);
                    for (Map.Entry<String, Person> persons : SelectPersons.entrySet()) {
                        personList.add(persons.getValue());
                    }
                    Person person = new Person("", "", "", "", "", false);
                    personList.add(person);
                    // A new adapter is created, so the delete listener is bound again, and the
                    // placeholder stays last as the add tile.
                    executorAdapter = new ExecutorAdapter(this, personList);
                    gv1.setAdapter(executorAdapter);

                    executorAdapter.setOnItemBtnClickListern(onitembtnclicklistener);


                }

                break;
        }
    }
}
