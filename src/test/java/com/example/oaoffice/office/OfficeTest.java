package com.example.oaoffice.office;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.example.oaoffice.task.bean.Person;
import com.example.oaoffice.testing.ColleaguesTest;

import java.util.HashMap;
import java.util.Map;

import stubserver.Db;

/**
 * Base of the car, meeting, schedule and work-log tests: the two colleagues of ColleaguesTest, and helpers that act
 * on the screens as a user does.
 */
public abstract class OfficeTest extends ColleaguesTest {
    /** The user as the colleague pickers hand one back. */
    protected Person person(String userId) {
        Db.Rec u = server.account.users.get(userId);
        return new Person(u.str("UserName"), "", "", userId, u.str("Phone"), true);
    }

    /** The colleague pickers' multiple choice, as they hand it back (resultCode 100, "SelectPersons"). */
    protected Intent chosen(String... userIds) {
        Map<String, Person> map = new HashMap<>();
        for (String id : userIds) {
            map.put(id, person(id));
        }
        return new Intent().putExtra("SelectPersons", (java.io.Serializable) map);
    }

    /** Waits until the image view shows a picture (an uploaded photo's, or its placeholder while it loads). */
    protected static void waitForImage(final Activity a, final int id) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return ((ImageView) a.findViewById(id)).getDrawable() != null;
            }
        });
    }
}
