package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
import org.junit.Before;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Db;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the customer-area tests: a signed-in user in a company of their own, and set-up of customers,
 * contracts and products through the server's own routes, as the app's screens post them.
 */
public abstract class CustomerTest extends ServerTest {
    protected UserInfoBean.Data me;

    @Before
    public void signInUser() throws Exception {
        me = signIn("13900000001", "远航科技").getData().get(0);
    }

    /** A post with the signed-in user's token, UserID and CompanyID; answers the reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me.getToken(), "UserID", me.getUserID(), "CompanyID", me.getCompanyID()));
        form.addAll(Arrays.asList(keyValues));
        return new JSONObject(post(path, form.toArray(new String[0])));
    }

    protected Db.Table table(String name) {
        return server.db.table(name, "ID");
    }

    /** A customer followed by the signed-in user; answers its CustomerID. */
    protected String customer(String name) throws Exception {
        call("Customer/CustomerADD", "CustomerName", name, "Phone", "13700000000", "Status", "意向客户", "MyDirector", me.getUserID());
        List<Db.Rec> all = table("customers").all();
        return all.get(all.size() - 1).str("ID");
    }

    protected void contract(String customerId, String number, String title, String total, String begin) throws Exception {
        call("Customer/ContractADD", "CustomerID", customerId, "ContractID", number, "Title", title, "TotalAmount", total,
                "BeginDate", begin, "EndDate", begin, "SignDate", begin, "Instructions", "说明");
    }

    protected void pay(String customerId, String number, String money) throws Exception {
        call("Customer/ContractReceivedADD", "CustomerID", customerId, "ContractID", number, "ReceivedMoney", money, "PayType", "1");
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until the view shows the text somewhere (replies arrive on the main looper). */
    protected static void waitForText(final View view, final String text) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return texts(view).contains(text);
            }
        });
    }

    /** Waits until the screen has closed itself. */
    protected static void finished(final Activity screen) {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return screen.isFinishing();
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

    /** Answers the screen's last request for a result as the started screen would; answers that request. */
    protected static Intent answer(Activity from, int resultCode, Intent data) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, resultCode, data);
        return started;
    }

    /** Hands the result the started screen set back to the screen that started it. */
    protected static void back(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Picks the named value in the parameter picker the screen has just opened. */
    protected static void pickParam(final Activity screen, String name) throws Exception {
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Activity picker = next(screen);
        ListView values = (ListView) picker.findViewById(R.id.lsv_content);
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            if (texts(row(values, i)).contains(name)) {
                values.performItemClick(null, i, 0);
            }
        }
        back(screen, picker);
    }

    /** The view of the screen's tab fragment of the type. */
    protected static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** A row of the list as its adapter makes it, with the row's listeners. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
