/*
 * A Robolectric test of agreeing to a custom approval with a seal and a hand-drawn signature. BOSS
 * creates a one-field template with STAFF as approver, submits a form and adds a red seal guarded
 * by a password. Signed in as STAFF, the test rejects a wrong seal password, accepts the right
 * one, draws one stroke and submits. It then reads the stored approval and checks the result, the
 * reason and the seal path, and decodes the saved signature to test pixels on and off the stroke.
 */
package com.example.oaoffice.expense;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.oaoffice.R;
import com.example.oaoffice.work.activity.approval.ApprovalDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes bitmap compression, decoding and canvas drawing produce real pixels,
 * which the signature checks read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SealSignTest extends ExpenseTest {

    /** J6: agreeing to a general approval with the company seal (after its password is checked) and a signature drawn by hand. */
    @Test
    public void agreeWithSealAndSignature() throws Exception {
        // A template with one control titled 事由 and STAFF as its only approver; its NumberID
        // identifies the template.
        String template = call("Approval/AddCustomTemplate", "Title", "用章申请", "Texts", "事由", "Controls", "1", "Approvers", staffId)
                .getJSONArray("data").getJSONObject(0).getString("NumberID");
        // BOSS submits the form with field v0 set, which creates a task for STAFF.
        post("frmCustomDetail.aspx", "numberid", template, "userid", bossId, "v0", "合同盖章");
        // The task number is read from STAFF's message of kind 6.
        String number = messagesTo(staffId, 6).get(0).str("TaskNo");
        // The seal image is an 8x8 red square; its password is 8888.
        call("Approval/AddSeal", "SealName", "合同章", "Type", "1", "Pwd", "8888", "ImgPath", upload(Color.RED));
        as(STAFF);
        Activity details = start(ApprovalDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApprovalDetailsActivity.class)
                .putExtra("NumberID", number).putExtra("from", "1"));
        waitForVisible(details.findViewById(R.id.ll_do));
        click(details, R.id.tv_agree);
        Activity agree = next(details);
        waitForVisible(agree.findViewById(R.id.handsign));
        // Pending server replies are awaited before the reason is typed and the seal is applied.
        waitForReplies();
        ((EditText) agree.findViewById(R.id.edt_reason)).setText("同意盖章");
        // The wrong password comes first and must raise the error toast; the right one then shows
        // the seal view.
        for (String pwd : new String[]{"1234", "8888"}) {
            seal(agree, pwd);
            if (pwd.equals("1234")) {
                waitForToast("印章密码错误");
            }
        }
        waitForVisible(agree.findViewById(R.id.SealView));
        click(agree, R.id.handsign);
        Activity sign = next(agree);
        View canvas = sign.findViewById(R.id.paintView);
        long t = SystemClock.uptimeMillis();
        // One stroke from (20,20) to (120,80).
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 80, 0));
        click(sign, R.id.save);
        waitForFinish(sign);
        answer(agree, sign);
        assertEquals(View.VISIBLE, agree.findViewById(R.id.HandSignView).getVisibility());
        click(agree, R.id.tv_submit);
        answer(details, agree);
        waitForToast("操作成功");
        JSONObject me = call("Approval/GetCustomApprovalInfo", "NumberID", number).getJSONObject("data").getJSONArray("ApprovalUser").getJSONObject(0);
        assertEquals("1 同意盖章", me.getString("Result") + " " + me.getString("Reason"));
        assertEquals(call("Approval/JudgeSealAndPwd", "sealname", "合同章", "pwd", "8888", "type", "1").getJSONArray("data")
                .getJSONObject(0).getString("CallbackImgPath"), me.getString("SealImg"));
        byte[] drawn = server.file(me.getString("SignImg"));
        Bitmap signature = BitmapFactory.decodeByteArray(drawn, 0, drawn.length);
        // On the stroke at x=70, y = 20 + 60 × 0.5 = 50, so this pixel is ink with little red.
        assertTrue(Color.red(signature.getPixel(70, 50)) < 100);
        // (10,80) lies far from the stroke, so this pixel is light background with high red.
        assertTrue(Color.red(signature.getPixel(10, 80)) > 200);
    }

    /** An image of one colour, uploaded as the app uploads pictures; answers its path. */
    private String upload(int colour) throws Exception {
        // An 8x8 ARGB_8888 bitmap filled with one colour and encoded as PNG, which is lossless, so
        // the quality argument has no effect.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new JSONObject(post("Public/UploadImage/UploadImage", "base64str", Base64.encodeToString(png.toByteArray(), 0)))
                .getJSONArray("data").getJSONObject(0).getString("Fname");
    }
}
