/*
 * Fills the feedback form and checks that a bare number is refused as neither phone nor e-mail. It
 * then checks that an e-mail is accepted, that the screen closes, and that the server keeps the
 * text under the signed-in buyer.
 */
package com.example.oaoffice.shop;

import android.widget.EditText;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.FeedbackActivity;

import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends ShopTest {

    /** S20: name, a phone number or e-mail (checked), and the text; the feedback is kept. */
    @Test
    public void sendFeedback() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) feedback.findViewById(R.id.ed_phone)).setText("12345");
        ((EditText) feedback.findViewById(R.id.ed_infor)).setText("希望增加更多水果");
        feedback.findViewById(R.id.submit).performClick();
        waitForToast("请输入正确的手机号或邮箱");
        ((EditText) feedback.findViewById(R.id.ed_phone)).setText("zhang@example.com");
        feedback.findViewById(R.id.submit).performClick();
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        Db.Rec row = table("shopFeedback").all().get(0);
        assertEquals("希望增加更多水果", row.str("Suggest"));
        assertEquals(buyer, row.str("UserID"));
    }
}
