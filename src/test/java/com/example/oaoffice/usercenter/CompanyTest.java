/*
 * Robolectric tests cover the company list, the creation of a company, and the search for a
 * company followed by a join application. `addCompany` creates extra companies as the signed-in
 * user. The tests check what the app sent by reading the stub server's records, such as
 * `server.account.companies` and `lastMessage()`, besides the screens.
 */
package com.example.oaoffice.usercenter;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.userCenter.activity.AddCompanyActivity;
import com.example.oaoffice.userCenter.activity.CompanyIntroduceActivity;
import com.example.oaoffice.userCenter.activity.MyCompanyActivity;
import com.example.oaoffice.userCenter.activity.ParamsSeletorActivity;
import com.example.oaoffice.userCenter.activity.SearchCompanyActivity;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyTest extends UserCenterTest {

    /**
     * Type and size are sent empty. The new ID is taken from the first object of the reply's data
     * array.
     */
    private String addCompany(String name) throws Exception {
        return call("Company/CompanyAdd/CompanyAdd", "CompanyName", name, "CompanyType", "", "Size", "")
                .getJSONArray("data").getJSONObject(0).getString("CompanyID");
    }

    /** J1: the current company is checked; an expired one is refused; another becomes the current company. */
    @Test
    public void switchCompany() throws Exception {
        String expired = addCompany("旧公司");
        String other = addCompany("星河科技");
        // Setting Status to 0 on the stored record marks that company as expired.
        server.account.companies.get(expired).put("Status", 0);
        MyCompanyActivity screen = start(MyCompanyActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lsv_company);
        // Three rows are expected: the original company plus the two added. Row 0 is the current
        // company and carries the check mark.
        waitForRows(list, 3);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_sel).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.iv_sel).getVisibility());
        // Row 1 is expected to be the expired company, as it was added first. Tapping it keeps the
        // screen open with a toast.
        tap(list, 1);
        waitForToast("该公司已过期");
        tap(list, 2);
        waitForFinish(screen);
        // Choosing a valid company finishes the screen with result code 100.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(other, MyApp.getInstance().getUserInfoBean().getData().get(0).getCompanyID());
        // The switch must reach both the app's cached user info and the user record on the server.
        assertEquals(other, server.account.users.get(me.getUserID()).str("CompanyID"));
    }

    /**
     * Opens the selector from the given form row, checks its title, taps the given item, and
     * returns to the form so the choice is delivered there.
     */
    private void pick(Activity form, int row, String title, int item) throws Exception {
        click(form, row);
        ParamsSeletorActivity picker = (ParamsSeletorActivity) opened(form);
        assertEquals(title, text(picker, R.id.tv_title));
        tap((ListView) picker.findViewById(R.id.lsv_content), item);
        back(form, picker);
    }

    /** J2: name, type and size are required; the new company is listed on return. */
    @Test
    public void createCompany() throws Exception {
        MyCompanyActivity screen = start(MyCompanyActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lsv_company);
        waitForRows(list, 1);
        click(screen, R.id.tv_create_team);
        AddCompanyActivity form = (AddCompanyActivity) next(screen);
        type(form, R.id.edt_name, "蓝海网络");
        click(form, R.id.tv_save);
        // With only the name filled, saving is refused with the prompt for the size.
        waitForToast("请选择公司规模");
        pick(form, R.id.rl_seltype, "请选择公司类型", 1);
        // Item 0 of the size list is "1-20人", which is checked on the stored record below.
        pick(form, R.id.rl_selindustry, "请选择公司规模", 0);
        assertEquals("股份有限公司", text(form, R.id.tv_type));
        click(form, R.id.tv_save);
        waitForFinish(form);
        back(screen, form);
        waitForRows(list, 2);
        assertEquals("蓝海网络", texts(row(list, 1)).get(0));
        // The stored record is checked as well, not only the row the list shows.
        Db.Rec company = server.account.companies.get(2);
        assertEquals("1-20人", company.str("Size"));
        assertEquals("股份有限公司", company.str("CompanyType"));
    }

    /** J3: an unknown name shows the no-data view; the found company can be applied to once; the request waits for its creator. */
    @Test
    public void applyToJoin() throws Exception {
        JSONObject owner = stranger("13900000002", "李雷");
        post("Company/CompanyAdd/CompanyAdd", "token", owner.getString("token"), "UserID", owner.getString("UserID"),
                "CompanyName", "星河科技", "CompanyType", "合伙企业", "Size", "1-20人");
        MyCompanyActivity home = start(MyCompanyActivity.class);
        click(home, R.id.tv_join_team);
        SearchCompanyActivity search = (SearchCompanyActivity) next(home);
        type(search, R.id.edt_search, "月亮");
        click(search, R.id.tv_search);
        // "月亮" matches no company, so the no-data view must appear.
        waitForVisible(search.findViewById(R.id.ll_nodata));
        type(search, R.id.edt_search, "星河");
        click(search, R.id.tv_search);
        ListView list = (ListView) search.findViewById(R.id.lsv_company);
        waitForRows(list, 1);
        tap(list, 0);
        CompanyIntroduceActivity intro = (CompanyIntroduceActivity) next(search);
        assertEquals("合伙企业", text(intro, R.id.tv_content1));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.tv_join).getVisibility());
        click(intro, R.id.tv_join);
        waitForToast("加入申请已发送，请耐心等待");
        // The intro screen closes itself once the request is sent.
        assertTrue(intro.isFinishing());
        // The request is stored as a message addressed to the creator (UserID), with me as
        // ApplyUserID.
        Db.Rec request = lastMessage();
        assertEquals(owner.getString("UserID"), request.str("UserID"));
        assertEquals(me.getUserID(), request.str("ApplyUserID"));
        // Keeps the current adapter so that the wait below can tell when the search list has been
        // reloaded on return, because the reload installs a new adapter.
        final ListAdapter first = list.getAdapter();
        back(search, intro);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return list.getAdapter() != first;
            }
        });
        tap(list, 0);
        CompanyIntroduceActivity again = (CompanyIntroduceActivity) next(search);
        // On the second visit the pending request shows the joining marker and hides the join
        // button, so a second application cannot be sent from this screen.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_joining).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_join).getVisibility());
    }
}
