package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.login.Bean.UserInfoBean;
import com.example.oaoffice.testing.ServerTest;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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

    /** A customer followed by the signed-in user; answers its CustomerID. */
    protected String customer(String name) throws Exception {
        call("Customer/CustomerADD", "CustomerName", name, "Phone", "13700000000", "Status", "意向客户", "MyDirector", me.getUserID());
        return last("customers", "ID").str("ID");
    }

    /** A customer's detail screen, as the customer list opens it. */
    protected static CustomerDetailsActivity detailOf(String id) {
        return start(CustomerDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomerDetailsActivity.class)
                .putExtra("customerId", id).putExtra("image", ""));
    }

    /** A customer's detail screen on the tab with the given title. */
    protected static CustomerDetailsActivity detailOf(String id, int tab) {
        CustomerDetailsActivity detail = detailOf(id);
        click(detail, tab);
        return detail;
    }

    protected void contract(String customerId, String number, String title, String total, String begin) throws Exception {
        call("Customer/ContractADD", "CustomerID", customerId, "ContractID", number, "Title", title, "TotalAmount", total,
                "BeginDate", begin, "EndDate", begin, "SignDate", begin, "Instructions", "说明");
    }

    protected void pay(String customerId, String number, String money) throws Exception {
        call("Customer/ContractReceivedADD", "CustomerID", customerId, "ContractID", number, "ReceivedMoney", money, "PayType", "1");
    }

    /** Picks the named value in the parameter picker the screen has just opened. */
    protected static void pickParam(Activity screen, String name) throws Exception {
        Activity picker = opened(screen);
        ListView values = (ListView) picker.findViewById(R.id.lsv_content);
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            if (texts(row(values, i)).contains(name)) {
                values.performItemClick(null, i, 0);
            }
        }
        back(screen, picker);
    }
}
