package com.example.oaoffice;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.example.oaoffice.login.Activity.GuidePageActivity;
import com.example.oaoffice.login.Activity.LoginActivity;
import com.example.oaoffice.login.Activity.PreActivity;
import com.example.oaoffice.testing.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTest {

    /** On a first run the launcher shows the guide, whose last page leads to the log-in screen. */
    @Test
    public void launcherReachesLogIn() throws Exception {
        PreActivity launcher = Robolectric.buildActivity(PreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity guide = next(launcher);
        assertEquals(GuidePageActivity.class, guide.getClass());
        ((ViewPager) guide.findViewById(R.id.viewPager_guide)).setCurrentItem(3);
        final Activity lastPage = guide;
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(lastPage).peekNextStartedActivity() != null;
            }
        });
        Activity login = next(guide);
        assertEquals(LoginActivity.class, login.getClass());
        assertNotNull((EditText) login.findViewById(R.id.login_edName));
        assertNotNull((EditText) login.findViewById(R.id.login_edPWD));
    }
}
