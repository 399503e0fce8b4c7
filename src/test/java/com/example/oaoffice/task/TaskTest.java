package com.example.oaoffice.task;

import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.testing.ServerTest;

import org.junit.Before;

/**
 * Base of the task and approval tests: the creator of "远航科技" (BOSS) and a colleague (STAFF) who joined it, each
 * registered through the server's routes; the app is signed in as one of them at a time.
 */
public abstract class TaskTest extends ServerTest {
    protected static final String BOSS = "13900000001";
    protected static final String STAFF = "13900000002";
    protected String bossId;
    protected String staffId;
    protected String companyId;

    @Before
    public void signInUsers() throws Exception {
        companyId = signIn(BOSS, "远航科技").getData().get(0).getCompanyID();
        bossId = me().getUserID();
        staffId = member(STAFF, companyId);
        as(BOSS);
    }

    /** A task the signed-in user publishes for the executors; answers its TaskNo. */
    protected String publish(String title, String... executorIds) throws Exception {
        call("Task/AddTask", "Title", title, "content", title + "内容", "PlanBeginDate", "2030-01-01 09:00",
                "PlanEndDate", "2030-01-05 18:00", "imgs", "", "inviteids", String.join(",", executorIds));
        return last("tasks", "ID").str("TaskNo");
    }

    /** Signs the app in, marks the company paid and opens the 任务 tab of the main screen. */
    protected MainActivity openTasks(String phone) throws Exception {
        as(phone);
        markPaid();
        return openMain(3);
    }
}
