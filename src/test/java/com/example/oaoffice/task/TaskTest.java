package com.example.oaoffice.task;

import com.example.oaoffice.login.Activity.MainActivity;
import com.example.oaoffice.testing.ColleaguesTest;

/**
 * Base of the task and approval tests: the two colleagues of ColleaguesTest, and tasks published through the server.
 */
public abstract class TaskTest extends ColleaguesTest {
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
