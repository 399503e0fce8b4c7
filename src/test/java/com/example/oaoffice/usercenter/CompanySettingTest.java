/*
 * Robolectric tests drive the company settings screens against the stub server in `server` and
 * check both the views and the stored company record read through `myCompany()`. Each UI test
 * opens `CompanySettingActivity` through `setting()` and then moves between screens with `next`
 * and `back`. `companyRules` skips the UI and posts raw requests to check rules the server
 * enforces. `companyQrCode` ties two screens together: the code shown on one screen is saved as a
 * picture and read back by the scanner.
 */
package com.example.oaoffice.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.userCenter.activity.CompanyInfoActivity;
import com.example.oaoffice.userCenter.activity.CompanySettingActivity;
import com.example.oaoffice.userCenter.activity.InputDialogActivity;
import com.example.oaoffice.userCenter.activity.ShowCodeActivity;
import com.example.oaoffice.utils.zxing.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanySettingTest extends UserCenterTest {

    /**
     * Waits for the loaded company name so that the counts and fields checked afterwards come from
     * the first load and not from the empty layout.
     */
    private CompanySettingActivity setting() {
        CompanySettingActivity setting = start(CompanySettingActivity.class);
        waitForText(setting, R.id.tv_company_name, "远航科技");
        return setting;
    }

    /** J4: the overview counts employees, departments and positions; a switch sends the inverted value. */
    @Test
    public void overviewAndSwitches() throws Exception {
        // After the colleague joins, the company has me plus this colleague, so the employee count
        // is 2. The one added position gives 1, and no departments give 0.
        colleague("13900000002", "李雷");
        call("Company/PositionAdd", "PosName", "经理");
        CompanySettingActivity setting = setting();
        assertEquals("2", text(setting, R.id.tv_employees_size));
        assertEquals("0", text(setting, R.id.tv_department_size));
        assertEquals("1", text(setting, R.id.tv_position_size));
        assertEquals(me.getCompanyID(), text(setting, R.id.tv_register_num));
        // Only the first switch is clicked, so only AllowJoin flips from true to false while
        // AllowInvite stays true.
        click(setting, R.id.iv_allow1);
        waitForToast("修改成功");
        assertFalse(myCompany().is("AllowJoin"));
        assertTrue(myCompany().is("AllowInvite"));
    }

    /** The switches and the creator's rights hold on the server: no applications when joining is off, no changes by members. */
    @Test
    public void companyRules() throws Exception {
        // Joining is switched off before the stranger applies. It is switched back on further down
        // so that the later steps run with joining allowed again.
        call("Company/CompanyUpdColumn", "ColName", "AllowJoin", "ColValue", "false");
        JSONObject stranger = stranger("13900000003", "韩梅梅");
        // The stranger posts with its own token and ID, so the refusal comes from the company
        // setting and not from a missing login.
        JSONObject reply = new JSONObject(post("Company/AddEmployees", "token", stranger.getString("token"), "UserID",
                stranger.getString("UserID"), "CompanyID", me.getCompanyID(), "Phone", "13900000003", "JoinName", "韩梅梅",
                "InvitationType", "5"));
        assertEquals("该公司暂不允许申请加入", reply.getString("msg"));
        call("Company/CompanyUpdColumn", "ColName", "AllowJoin", "ColValue", "true");
        String member = colleague("13900000002", "李雷");
        // The member's token is read straight from the stub server's user record, so the update is
        // sent as that member rather than as the creator.
        String token = server.account.users.get(member).str("token");
        reply = new JSONObject(post("Company/CompanyUpdColumn", "token", token, "UserID", member, "CompanyID", me.getCompanyID(),
                "ColName", "CompanyName", "ColValue", "别的名字"));
        // A returnCode of "0" marks the refused change, and the stored name is checked to be
        // unchanged.
        assertEquals("0", reply.getString("returnCode"));
        assertEquals("远航科技", myCompany().str("CompanyName"));
    }

    /** J5: a new logo is uploaded and saved, leaving the other fields as they are; name (not empty) and type are saved; the overview reloads on return. */
    @Test
    public void editProfile() throws Exception {
        // The type is set on the server first, so the check after the logo upload shows that the
        // upload left the type alone.
        call("Company/CompanyUpdColumn", "ColName", "CompanyType", "ColValue", "合伙企业");
        CompanySettingActivity setting = setting();
        click(setting, R.id.ll_companyInfo);
        CompanyInfoActivity info = (CompanyInfoActivity) next(setting);
        click(info, R.id.ll_headImg);
        pickPhoto(info);
        waitForToast("修改成功");
        // The Logo field must point to a file the server stored with at least one byte.
        assertTrue(server.file(myCompany().str("Logo")).length > 0);
        assertEquals("合伙企业", text(info, R.id.tv_companyType));
        click(info, R.id.ll_company_name);
        InputDialogActivity input = (InputDialogActivity) next(info);
        assertEquals("修改企业名称", text(input, R.id.tv_title));
        // Confirming with the field still empty shows the toast and leaves the dialog open for the
        // next input.
        click(input, R.id.tv_sure);
        waitForToast("内容不能为空");
        type(input, R.id.edt_content, "远航集团");
        click(input, R.id.tv_sure);
        back(info, input);
        waitForText(info, R.id.tv_company_name, "远航集团");
        click(info, R.id.ll_companyType);
        Activity picker = opened(info);
        // The first row of the type list is expected to be "有限责任公司".
        tap((ListView) picker.findViewById(R.id.lsv_content), 0);
        back(info, picker);
        waitForText(info, R.id.tv_companyType, "有限责任公司");
        click(info, R.id.ll_back);
        back(setting, info);
        waitForText(setting, R.id.tv_company_name, "远航集团");
    }

    /** J6: the company's QR code shows on screen; the app's scanner reads from a picture of it the link of the company's invitation page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void companyQrCode() throws Exception {
        CompanySettingActivity setting = setting();
        click(setting, R.id.ll_code);
        ShowCodeActivity code = (ShowCodeActivity) next(setting);
        assertEquals("公司二维码", text(code, R.id.tv_title));
        final ImageView shown = (ImageView) code.findViewById(R.id.iv_code);
        // Each check idles the main looper for one second. It passes once the image view holds a
        // drawable whose class is not exactly BitmapDrawable. The cast on the next lines relies on
        // that drawable still being a BitmapDrawable subclass.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shown.getDrawable().getClass() != BitmapDrawable.class;
            }
        });
        // The bitmap is written as a PNG into the screen's cache directory so the scanner can open
        // it as a file URI.
        File picture = new File(code.getCacheDir(), "code.png");
        ((BitmapDrawable) shown.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // The scanner is started on its own, so the only path from the code screen to the scanner
        // is the saved picture.
        CaptureActivity scanner = start(CaptureActivity.class);
        click(scanner, R.id.btn_album);
        // Simulates the album returning the saved picture as the picked image.
        answer(scanner, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String link = shadowOf(scanner).getResultIntent().getStringExtra("codedContent");
        // The decoded link starts with the stub server's base address. Cutting that prefix off
        // leaves the path, and posting to it must return the invitation page of the company.
        assertTrue(post(link.substring(server.base().length())).contains("邀请您加入 远航科技"));
    }
}
