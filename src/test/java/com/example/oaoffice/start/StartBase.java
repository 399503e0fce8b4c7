package com.example.oaoffice.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** A post with the signed-in user's token, UserID and CompanyID; answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me.getToken(), "UserID", me.getUserID(), "CompanyID", me.getCompanyID()));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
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

    protected static void waitForText(final View view, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(view).contains(text);
            }
        });
    }

    /** Waits until the row of the list, as its adapter makes it now, shows the text. */
    protected static void waitForRowText(final AdapterView<?> list, final int position, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() > position
                        && texts(list.getAdapter().getView(position, null, list)).contains(text);
            }
        });
    }

    protected static void waitForRows(final ListView list, final int count) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** The fragment of the type that the screen shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
