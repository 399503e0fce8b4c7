package com.example.oaoffice.testing;

import org.junit.Before;

/**
 * Base of the task, approval, car, meeting, schedule and work-log tests: the creator of "远航科技" (BOSS) and a
 * colleague (STAFF) who joined it, each registered through the server's routes; the app is signed in as one of
 * them at a time.
 */
public abstract class ColleaguesTest extends ServerTest {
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
}
