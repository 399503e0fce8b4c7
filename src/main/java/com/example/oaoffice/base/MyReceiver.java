/*
 * Handles JPush broadcasts. For each incoming broadcast, the extras are parsed into shared static
 * fields and logged, and a "GetReceiver" broadcast tells the rest of the app about it. When the
 * broadcast reports that the user opened a notification, msgType and msgState pick which detail
 * screen to start, and taskNo or the alert text supplies the record to show. printBundle must run
 * before the routing in onReceive, because the routing reads only the fields it fills. If no user
 * info is held, the values go to the login screen instead of being routed.
 */
package com.example.oaoffice.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.example.oaoffice.Shops.ShopUser.homePager.activity.SystemMessageDetailActivity;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.TradingMessageActivity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.approval.activity.WaitForApprovalDetailsActivity;
import com.example.oaoffice.message.activity.InviteDetailActivity;
import com.example.oaoffice.message.activity.MessageDetailsActivity;
import com.example.oaoffice.task.activity.TaskDetailActivity;
import com.example.oaoffice.task.activity.TotalDetailActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.work.Document.Acitivity.DocumentDetailActivity;
import com.example.oaoffice.work.Email.Acitivity.EmailDetailActivity;
import com.example.oaoffice.work.activity.Meeting.MeetDetailActivity;
import com.example.oaoffice.work.activity.RegularApproval.ReWebActivity;
import com.example.oaoffice.work.activity.Schedule.ScheduleDetailActivity;
import com.example.oaoffice.work.activity.WorkLog.LogDetailActivity;
import com.example.oaoffice.work.activity.announcement.AnnouncementDetailsActivity;
import com.example.oaoffice.work.activity.approval.ApprovalDetailsActivity;
import com.example.oaoffice.work.activity.carManager.NeedCar.NeedCarDetailActivity;
import com.example.oaoffice.work.activity.carManager.VehicalApproval.VehicalApprovalDetailActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.newsManager.NewsDetailsActivity;
import com.example.oaoffice.work.activity.todo.TodoDetailsActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver whose onReceive runs once per push broadcast; the routing state lives in static fields,
 * so every instance shares it.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "Jpush";
    /**
     * Record id from the "taskNo" JSON key; it is null when the push carried none, and most routes
     * pass it on unchanged.
     */
    private static String taskNo;
    /**
     * Push category from the "msgType" JSON key; it is null when absent, which stops routing
     * before the string switch.
     */
    private static String msgType;
    /**
     * Sub-state from "msgState"; it starts as "" rather than null, so equals and the nested string
     * switches never see null.
     */
    private static String msgState = "";
    /**
     * Alert text of the push; it is "" when absent, so the startsWith checks for the log type
     * never see null.
     */
    private static String Content = "";
    /**
     * Set only by the msgState "0" branch of type "3" and cleared right after it is read, so it is
     * false again for any later call on the same instance.
     */
    private boolean isCancle = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing all four fields first keeps an earlier push's values from leaking into this one
        // when a key is missing.
        taskNo = null;
        msgType = null;
        msgState = "";
        Content = "";
        // Fills the static fields as a side effect; the returned text is used only for the log
        // line below.
        String printBundle = printBundle(intent.getExtras());
        LogUtil.logWrite("GetReceiver", printBundle);
        // This notice goes out for every push action, whether or not it was a notification tap.
        Intent sendintent = new Intent();
        // 设置intent的action
        sendintent.setAction("GetReceiver");
        // 发送广播
        context.sendBroadcast(sendintent);

        // Only a tap on a notification navigates; other JPush actions stop after logging and the
        // notice broadcast.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//打开
            // With no user info held, the tap is sent to the login screen along with the parsed
            // values instead of being routed.
            if (MyApp.getInstance().getUserInfoBean() == null) {     //当前没有登录也就是在登录页面
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                // The received intent itself is retargeted at the login activity and carries the
                // four parsed values as extras; NEW_TASK is needed because a receiver context has
                // no activity task.
                intent.setComponent(new ComponentName("com.example.oaoffice", "com.example.oaoffice.login.Activity.LoginActivity"));
                intent.putExtra("MsgType", msgType).putExtra("TaskNo", taskNo).putExtra("Content", Content).putExtra("MsgState", msgState);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // "-1" marks a deleted record: the user sees a short toast and nothing opens.
                if (msgState.equals("-1")) {
                    ToastUtils.disPlayShort(context, "该数据已删除");
                    return;
                }
                // A Java string switch throws on null, so a push without msgType has to return
                // here.
                if (msgType == null) {
                    return;
                }
                Intent it = new Intent();
                // Type "1" and any unlisted value start nothing. Most branches set a target class
                // and extras, then start it with NEW_TASK plus CLEAR_TOP. For example, msgType
                // "2", msgState "3" and taskNo "T1" open TotalDetailActivity with type "1" and
                // taskNo "T1".
                switch (msgType) {
                    case "1":
                        break;
                    case "2"://任务
                        // States "0" and "1" open the task detail with different extras ("type"
                        // versus "from"), and states "2" and "3" open the summary detail with type
                        // "0" or "1". Any other state returns without navigating.
                        switch (msgState) {
                            case "0":
                                it.setClass(context, TaskDetailActivity.class);
                                it.putExtra("type", "0");
                                break;
                            case "1":
                                it.setClass(context, TaskDetailActivity.class);
                                it.putExtra("from", "1");
                                break;
                            case "2":
                                it.setClass(context, TotalDetailActivity.class);
                                it.putExtra("type", "0");
                                break;
                            case "3":
                                it.setClass(context, TotalDetailActivity.class);
                                it.putExtra("type", "1");
                                break;
                            default:
                                return;
                        }
                        it.putExtra("taskNo", taskNo);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "4": //客户
                        it.setClass(context, CustomerDetailsActivity.class);
                        // Only the part before the first comma is used as the customer id, so
                        // taskNo "42,abc" gives customerId "42"; image is passed empty.
                        it.putExtra("customerId", taskNo.split(",")[0]);
                        it.putExtra("image", "");
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "5"://代办事项
                        it.setClass(context, TodoDetailsActivity.class).putExtra("NumberID", taskNo);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "6"://审批流程
                        // State "1" opens the approval with from "1" and state "2" with from "0";
                        // other states do nothing.
                        switch (msgState) {
                            case "1"://我的审批
                                it.setClass(context, ApprovalDetailsActivity.class);
                                it.putExtra("NumberID", taskNo).putExtra("from", "1");
                                break;
                            case "2"://我的申请
                                it.setClass(context, ApprovalDetailsActivity.class);
                                it.putExtra("NumberID", taskNo).putExtra("from", "0");
                                break;
                            default:
                                return;
                        }
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "7"://公告
                        // Only state "1" is routed, and the announcement always opens with from
                        // "0".
                        switch (msgState) {
                            case "1":
                                it.setClass(context, AnnouncementDetailsActivity.class);
                                it.putExtra("NumberID", taskNo).putExtra("from", "0");
                                break;
                            default:
                                return;
                        }
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "8"://会议
                        // No record id is passed; the invite detail screen gets only the flags.
                        it.setClass(context, InviteDetailActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "9"://文档
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // State "1" opens the document with type "2" and state "2" with type "1".
                        // Each case starts its own activity and there is no default, so any other
                        // state opens nothing.
                        switch (msgState) {
                            case "1"://文件
                                it.setClass(context, DocumentDetailActivity.class);
                                it.putExtra("id", taskNo);
                                it.putExtra("type", "2");
                                context.startActivity(it);
                                break;
                            case "2"://文件夹
                                it.setClass(context, DocumentDetailActivity.class);
                                it.putExtra("id", taskNo);
                                it.putExtra("type", "1");
                                context.startActivity(it);
                                break;
                        }
                        break;
                    case "10"://用车
                        // State "1" and state "2" open two different car screens with the same
                        // "ID" extra; other states return.
                        switch (msgState) {
                            case "1"://我的审批
                                it.setClass(context, VehicalApprovalDetailActivity.class);
                                it.putExtra("ID", taskNo);
                                break;
                            case "2"://我的申请
                                it.setClass(context, NeedCarDetailActivity.class);
                                it.putExtra("ID", taskNo);
                                break;
                            default:
                                return;
                        }
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "11"://日志
                        it.setClass(context, LogDetailActivity.class);
                        it.putExtra("id", taskNo);
                        // The log type defaults to "0" and is chosen by the prefix of the alert
                        // text: the daily, weekly, monthly, quarterly and yearly report prefixes
                        // map to "0" through "4". So an alert starting with the weekly prefix
                        // gives Type "1".
                        String logType = "0";
                        if (Content.startsWith("日报")) {
                            logType = "0";
                        } else if (Content.startsWith("周报")) {
                            logType = "1";
                        } else if (Content.startsWith("月报")) {
                            logType = "2";
                        } else if (Content.startsWith("季报")) {
                            logType = "3";
                        } else if (Content.startsWith("年报")) {
                            logType = "4";
                        }
                        it.putExtra("Type", logType);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "12"://日程
                        it.setClass(context, ScheduleDetailActivity.class);
                        it.putExtra("ID", taskNo);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "13"://会议
                        it.setClass(context, MeetDetailActivity.class);
                        it.putExtra("ID", taskNo);
                        it.putExtra("type", "1");
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "14"://应用中心
                        // State "1" opens a system message with TaskNo; state "2" opens the
                        // trading screen with no id; other states return.
                        switch (msgState) {
                            case "1":  //系统消息
                                it.putExtra("TaskNo",taskNo);
                                it.setClass(context, SystemMessageDetailActivity.class);
                                break;
                            case "2":  // 交易
                                it.setClass(context, TradingMessageActivity.class);
                                break;
                            default:
                                return;
                        }
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                    case "15"://新闻
                        it.setClass(context, NewsDetailsActivity.class);
                        it.putExtra("id", taskNo);
                        // Unlike most branches, this one and the email branch add only NEW_TASK,
                        // without CLEAR_TOP.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        break;
                    case "16"://邮件
                        it.setClass(context, EmailDetailActivity.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.putExtra("type", "1");
                        it.putExtra("id", taskNo);
                        context.startActivity(it);
                        break;
                    case "17"://表单
                        // Both states open a web page whose query string is taskNo as sent,
                        // followed by the company id of the first entry in the user data; state
                        // "2" also appends that entry's user id. Other states open nothing.
                        switch (msgState) {
                            case "1":
                                context.startActivity(new Intent(context, ReWebActivity.class).putExtra("Url", "http://approval.example:8080//approveProcess/apply/apply-detail-form3.html?" + taskNo + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID()).putExtra("title", "表单").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                break;
                            case "2":
                                context.startActivity(new Intent(context, ReWebActivity.class).putExtra("Url", "http://approval.example:8080//approveProcess/approval/approval-detail-form3.html?" + taskNo + "&companyId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID() + "&userId=" + MyApp.getInstance().getUserInfoBean().getData().get(0).getUserID()).putExtra("title", "表单").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                break;
                        }
                        break;
                    case "3":  // 审批

                        // States "1" and "2" open the pending or the finished approval with
                        // costID; state "0" marks a withdrawn message.
                        switch (msgState) {
                            case "1":  //审批中的审批流程
                                it.setClass(context, WaitForApprovalDetailsActivity.class);
                                it.putExtra("costID", taskNo);
                                break;
                            case "2":  // 已审批的审批流程
                                it.setClass(context, MessageDetailsActivity.class);
                                it.putExtra("costID", taskNo);
                                break;
                            case "0":// 消息取消
                                isCancle = true;
                                break;
                            default:
                                return;
                        }
                        // The cancel state set no target class, so this returns instead of
                        // starting an empty intent, clearing the flag first.
                        if (isCancle) {
                            isCancle = false;
                            return;
                        }
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(it);
                        break;
                }
            }
        }
    }

    // 打印推送的 extra 数据，并记录其中的任务字段
    private static String printBundle(Bundle bundle) {
        // Only the custom-extra JSON and the alert text are read from the bundle; other keys are
        // neither logged nor stored.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                try {
                    // The extra value is a JSON object string. A malformed one throws
                    // JSONException in this constructor, which is printed and leaves the fields at
                    // their reset values.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        // Known keys overwrite the static fields, and every key, known or not, is
                        // appended to the log text as "[key - value]".
                        String myKey = it.next().toString();
                        if (myKey.equals("taskNo")) {
                            taskNo = json.optString(myKey);
                        } else if (myKey.equals("msgType")) {
                            msgType = json.optString(myKey);
                        } else if (myKey.equals("msgState")) {
                            msgState = json.optString(myKey);
                        }
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (key.equals(JPushInterface.EXTRA_ALERT)) {
                sb.append("\nkey:Content, value:" + bundle.getString(key));
                // The alert text becomes Content, which the log-type branch of onReceive reads.
                Content = bundle.getString(key);
            }
        }
        // The text is empty when the bundle had no alert and the JSON, if any, had no keys.
        return sb.toString();
    }
}
