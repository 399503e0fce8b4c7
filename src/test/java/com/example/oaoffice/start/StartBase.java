package com.example.oaoffice.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.testing.ServerTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the start/main/messages tests: posts as a signed-in user, and ways to reach the views a screen shows.
 */
public abstract class StartBase extends ServerTest {
    protected UserInfoBean.Data me;

    /** A signed-in user with a company of their own. */
    protected UserInfoBean.Data user(String phone, String company) throws Exception {
        me = signIn(phone, company).getData().get(0);
        return me;
    }

    /** The main screen once its purchase check has answered. */
    protected static MainActivity main(Intent intent) {
        MainActivity main = start(MainActivity.class, intent);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return MainActivity.VerifyPermissions || !MainActivity.price.isEmpty();
            }
        });
        return main;
    }

    protected static MainActivity main() {
        return main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The content of the dialog shown last, once one shows. */
    protected static View dialog() {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The screen the activity started last (for a result or not), as a component name. */
    protected static void assertOpened(Activity from, Class<?> type) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** Waits until the row of the list, as its adapter makes it now, shows the text. */
    protected static void waitForRowText(final AdapterView<?> list, final int position, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() > position
                        && texts(row(list, position)).contains(text);
            }
        });
    }
}
