package com.example.oaoffice.usercenter;

import android.Manifest;

import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the user-centre tests: a signed-in user who created the company "远航科技", set-up through the
 * server's own routes as the app posts them, and the taps and waits the screens need.
 */
public abstract class UserCenterTest extends ServerTest {
    protected UserInfoBean.Data me;

    @Before
    public void signInUser() throws Exception {
        me = signIn("13900000001", "远航科技").getData().get(0);
        // Storage is allowed, so the photo popup starts no permission screen besides the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A registered user (not signed in on the app) named name; answers their log-in data (token, UserID). */
    protected JSONObject stranger(String phone, String name) throws Exception {
        register(phone, "123456");
        JSONObject user = new JSONObject(post("JZDUser/Login", "phone", phone, "pwd", "123456")).getJSONArray("data").getJSONObject(0);
        post("JZDUser/UserUpdColumn", "token", user.getString("token"), "UserID", user.getString("UserID"), "ColName", "UserName",
                "ColValue", name);
        return user;
    }

    /** A colleague in the signed-in user's company: they apply to join and the creator agrees; answers their UserID. */
    protected String colleague(String phone, String name) throws Exception {
        JSONObject user = stranger(phone, name);
        post("Company/AddEmployees", "token", user.getString("token"), "UserID", user.getString("UserID"), "CompanyID",
                me.getCompanyID(), "Phone", phone, "JoinName", name, "InvitationType", "5");
        call("company/CheckEmployees", "ID", lastMessage().str("ID"), "Result", "1", "RoleID", "1");
        return user.getString("UserID");
    }

    protected Db.Rec myCompany() {
        return server.account.companies.get(me().getCompanyID());
    }
}
