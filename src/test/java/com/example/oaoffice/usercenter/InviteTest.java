/*
 * Robolectric tests of bringing people into the company: by phone number, by sharing a link and
 * from the device contacts, plus the server's rules on who may invite whom. Screen tests read the
 * outcome from the stored message records. Rule tests call the stub server's AddEmployees endpoint
 * directly, once with another member's own token so that the request comes from that member. The
 * employees helper opens the employee list and waits for its rows before a test goes on.
 */
package com.example.oaoffice.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.activity.AddEmployeeFromPhoneActivity;
import com.example.oaoffice.userCenter.activity.EmployeeManagerActivity;
import com.example.oaoffice.userCenter.activity.PhoneNumberAddActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends UserCenterTest {

    private EmployeeManagerActivity employees(int rows) {
        // Waiting for the row count first keeps clicks from landing on a list that has not loaded.
        EmployeeManagerActivity employees = start(EmployeeManagerActivity.class);
        waitForRows((ListView) employees.findViewById(R.id.listView), rows);
        return employees;
    }

    /** J15: the phone number must be a mobile number and the name is required; the request reaches the creator. */
    @Test
    public void inviteByPhone() throws Exception {
        EmployeeManagerActivity employees = employees(2);
        click(employees, R.id.ll_phone);
        PhoneNumberAddActivity add = (PhoneNumberAddActivity) next(employees);
        // A seven-digit number fails the mobile check before the name is looked at.
        type(add, R.id.edt_phone, "1390000");
        click(add, R.id.tv_sure);
        waitForToast("您的手机号码有误，请输入正确的手机号码");
        type(add, R.id.edt_phone, "13900000005");
        click(add, R.id.tv_sure);
        // An eleven-digit number passes, so the missing name is the next refusal.
        waitForToast("请输入姓名");
        type(add, R.id.edt_name, "王芳");
        click(add, R.id.tv_sure);
        waitForToast("加入申请已发送，请耐心等待");
        assertTrue(add.isFinishing());
        Db.Rec request = lastMessage();
        // The stored message is a join request of type 8 from the inviting user, carrying the
        // number and name as entered.
        assertEquals(8, request.num("MsgType"));
        assertEquals(me.getUserID(), request.str("UserID"));
        assertEquals("13900000005", request.str("Phone"));
        assertEquals("王芳", request.str("JoinName"));
    }

    /** A member is not invited twice, nor while a request is open; with inviting off only the creator invites. */
    @Test
    public void inviteRules() throws Exception {
        String lilei = colleague("13900000002", "李雷");
        // An existing member's number is refused outright.
        assertEquals("该用户已是公司成员", call("Company/AddEmployees", "Phone", "13900000002", "JoinName", "李雷",
                "InvitationType", "1").getString("msg"));
        call("Company/AddEmployees", "Phone", "13900000005", "JoinName", "王芳", "InvitationType", "1");
        // The first invitation of a new number opens a request. A second one for the same number
        // is refused, even with invitation type 4 instead of 1.
        assertEquals("已有待审核的加入申请，请耐心等待", call("Company/AddEmployees", "Phone", "13900000005", "JoinName", "王芳",
                "InvitationType", "4").getString("msg"));
        call("Company/CompanyUpdColumn", "ColName", "AllowInvite", "ColValue", "false");
        // The request is posted with the colleague's token, user id and company id, so it comes
        // from an ordinary member.
        JSONObject reply = new JSONObject(post("Company/AddEmployees", "token", server.account.users.get(lilei).str("token"),
                "UserID", lilei, "CompanyID", me.getCompanyID(), "Phone", "13900000006", "JoinName", "张伟", "InvitationType", "1"));
        assertEquals("该公司暂不允许邀请员工", reply.getString("msg"));
        // The same invitation sent through call by the signed-in creator still returns code 1
        // while inviting is off.
        assertEquals("1", call("Company/AddEmployees", "Phone", "13900000006", "JoinName", "张伟", "InvitationType", "1")
                .getString("returnCode"));
    }

    /** J16: the WeChat invitation shares the link of the company's invitation page through the share stand-in. */
    @Test
    public void shareInvitation() throws Exception {
        EmployeeManagerActivity employees = employees(2);
        click(employees, R.id.ll_weixin);
        // Polls until the click has started an activity.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(employees).peekNextStartedActivity() != null;
            }
        });
        Intent chooser = shadowOf(employees).getNextStartedActivity();
        // The share text sits in the chooser's wrapped intent under EXTRA_TEXT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("来自示例OA的邀请\n" + server.base() + "Company/InvitePage?"));
        // The part of the link after the server base is posted back to the server. This checks
        // that the link leads to a page naming the inviter's phone and the company.
        String page = post(text.substring(text.indexOf(server.base()) + server.base().length()));
        assertTrue(page.contains("13900000001 邀请您加入 远航科技"));
    }

    /** J17: contacts are read on the first tap; they are listed with their state, found by name, and invited on confirmation. */
    @Test
    public void inviteFromContacts() throws Exception {
        // The numbers are spaced, plain and dashed. The first contact becomes a member and the
        // second gets an open request before the screen opens.
        phoneContacts("李雷", "139 0000 0002", "韩梅梅", "13900000003", "王芳", "139-0000-0004");
        colleague("13900000002", "李雷");
        call("Company/AddEmployees", "Phone", "13900000003", "JoinName", "韩梅梅", "InvitationType", "1");
        EmployeeManagerActivity employees = employees(4);
        click(employees, R.id.rl_add);
        View popup = popup();
        popup.findViewById(R.id.ll_friend).performClick();
        // The first tap only brings the permission toast. Contacts are read on the second tap,
        // after the popup is opened again.
        waitForToast("您没有打开获取手机通讯录的权限");
        click(employees, R.id.rl_add);
        popup.findViewById(R.id.ll_friend).performClick();
        AddEmployeeFromPhoneActivity contacts = (AddEmployeeFromPhoneActivity) next(employees);
        ListView list = (ListView) contacts.findViewById(R.id.listView);
        // Three contacts give six rows, so the list holds rows besides contacts. Text index 2 of a
        // row gives that contact's state.
        waitForRows(list, 6);
        assertEquals("添加", texts(row(list, 1)).get(2));
        assertEquals("已添加", texts(row(list, 3)).get(2));
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.tv_invite).getVisibility());
        // One typed character leaves a single row, and clearing the search restores all six.
        type(contacts, R.id.edt_search, "韩");
        assertEquals(1, list.getAdapter().getCount());
        type(contacts, R.id.edt_search, "");
        row(list, 5).findViewById(R.id.tv_invite).performClick();
        answer(contacts, Activity.RESULT_OK, null);
        waitForToast("加入申请已发送，请耐心等待");
        // The dashed contact number reaches the server as 13900000004, so separators are removed
        // before the invitation is sent.
        assertEquals("13900000004", lastMessage().str("Phone"));
        // Polls until the list has reloaded to six rows and row 5 reads 添加.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter().getCount() == 6 && texts(row(list, 5)).contains("添加");
            }
        });
    }
}
