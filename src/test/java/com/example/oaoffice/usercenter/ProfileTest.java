/*
 * Drives the user-centre screens under Robolectric against the test server set up by
 * UserCenterTest, checking what each screen shows and then what the server record, MyApp or
 * SharedPreferences hold. editProfile goes from the main screen's 我的 tab to the profile screen and
 * changes the avatar, then the name, nickname and sex in turn, using the private edit helper for
 * the two text fields. changePassword seeds a remembered log-in, then fails on purpose twice
 * before the change succeeds. logOut confirms the exit dialog and checks which screen is started
 * next.
 */
package com.example.oaoffice.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.ActivityBroadCastReceive;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.userCenter.activity.ChangePasswordActivity;
import com.example.oaoffice.userCenter.activity.ChooseSexActivity;
import com.example.oaoffice.userCenter.activity.InputDialogActivity;
import com.example.oaoffice.userCenter.activity.SettingActivity;
import com.example.oaoffice.userCenter.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends UserCenterTest {

    /**
     * Taps a profile row, takes the next screen started from info as its input dialog, checks the
     * dialog's title, types the value and confirms; the caller then waits for info to show the new
     * text.
     */
    private void edit(UserInfoActivity info, int row, String title, String value) throws Exception {
        click(info, row);
        InputDialogActivity input = (InputDialogActivity) next(info);
        assertEquals(title, text(input, R.id.tv_title));
        type(input, R.id.edt_content, value);
        click(input, R.id.tv_sure);
        back(info, input);
    }

    /** J20: a new avatar leaves the other fields as they are; name, nickname and sex are saved; the 我的 tab shows the new name. */
    @Test
    public void editProfile() throws Exception {
        MainActivity main = ContactsTest.main(this);
        ContactsTest.myTab(main).findViewById(R.id.userImg).performClick();
        UserInfoActivity info = (UserInfoActivity) next(main);
        // The nickname starts as the phone number used at sign-in, so this waits for the profile
        // to load before anything is tapped or asserted.
        waitForText(info, R.id.tv_nick, "13900000001");
        assertEquals("未设置", text(info, R.id.tv_sex));
        click(info, R.id.ll_headImg);
        pickPhoto(info);
        waitForToast("数据更改成功");
        // Rechecked after the avatar toast, so uploading a picture must leave the nickname
        // unchanged.
        assertEquals("13900000001", text(info, R.id.tv_nick));
        // The HeadImgPath in the server's user record must name a file with at least one byte, so
        // the picture itself reached the server.
        assertTrue(server.file(server.account.users.get(me.getUserID()).str("HeadImgPath")).length > 0);
        edit(info, R.id.ll_name, "修改姓名", "王小明");
        waitForText(info, R.id.tv_name, "王小明");
        edit(info, R.id.ll_nick, "修改昵称", "小明");
        waitForText(info, R.id.tv_nick, "小明");
        click(info, R.id.ll_sex);
        ChooseSexActivity sex = (ChooseSexActivity) next(info);
        // btn2 is the choice that the wait below expects to show as 女.
        click(sex, R.id.btn2);
        back(info, sex);
        waitForText(info, R.id.tv_sex, "女");
        // Read from the server's user record, so the nickname must be saved remotely and not only
        // shown on screen.
        assertEquals("小明", server.account.users.get(me.getUserID()).str("Nickname"));
        click(info, R.id.ll_back);
        back(main, info);
        // Polled rather than asserted once, since the tab's name may change only after the return
        // to main.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return "王小明".equals(((TextView) ContactsTest.myTab(main).findViewById(R.id.username)).getText().toString());
            }
        });
    }

    /** J21: the confirmation must match and the old password must be right; the new one is stored, and a remembered log-in keeps it. */
    @Test
    public void changePassword() throws Exception {
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("saveLoginInformation", 0);
        // 123456 is the password that the old-password field accepts below, and isCheck true marks
        // the log-in as remembered.
        login.edit().putString("userName", "13900000001").putString("userPwd", "123456").putBoolean("isCheck", true).commit();
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.ll_changepwd);
        ChangePasswordActivity change = (ChangePasswordActivity) next(setting);
        // The old password is still wrong when the mismatch toast appears, so the confirmation
        // check must run before the old password is checked.
        type(change, R.id.edt_oldPwd, "000000");
        type(change, R.id.edt_newPwd, "654321");
        type(change, R.id.edt_renewPwd, "654320");
        click(change, R.id.tv_change);
        waitForToast("两次新密码不一致");
        type(change, R.id.edt_renewPwd, "654321");
        click(change, R.id.tv_change);
        waitForToast("原密码错误");
        // Only the old password is retyped here; both new-password fields already hold 654321.
        type(change, R.id.edt_oldPwd, "123456");
        click(change, R.id.tv_change);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("654321", MyApp.getInstance().getPwd());
        assertEquals("654321", server.account.users.get(me.getUserID()).str("Pwd"));
        // Read from the same preferences file that was seeded above.
        assertEquals("654321", login.getString("userPwd", ""));
    }

    /** J22: after confirming, every screen closes and the log-in screen opens. */
    @Test
    public void logOut() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        assertEquals(MyApp.getInstance().getVersionCode(), text(setting, R.id.tv_version));
        click(setting, R.id.tv_logOut);
        // The click does not hand back its dialog, so Robolectric's ShadowDialog supplies the
        // latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗?", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        waitForFinish(setting);
        assertTrue(ActivityBroadCastReceive.outLogin);
        // getNextStartedActivity gives the next intent started from the settings screen, which
        // must target LoginActivity.
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
