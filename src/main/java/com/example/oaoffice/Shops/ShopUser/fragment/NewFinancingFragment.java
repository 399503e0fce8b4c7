/*
 * Shows the financing and loan screen: a balance line, a grid of six preset amounts, a free-entry
 * amount field and an unread-message dot. Picking a preset, or submitting a typed amount that
 * passes validation, starts Financing2Activity for a result with request code 100 and passes the
 * amount as the "money" extra. The messages icon opens MessageActivity. The host must call
 * setUserBean and setNoReadMessageCount only after the view exists, because both write to views
 * bound in setView.
 */
package com.example.oaoffice.Shops.ShopUser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.Financing.adapter.FinancingAdapter;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.MessageActivity;
import com.example.oaoffice.Shops.ShopUser.userCenter.activity.Financing2Activity;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseFragment;
import com.example.oaoffice.utils.mytoast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
*融资贷款
* */

public class NewFinancingFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView balance;
    private EditText editText;
    private GridView gridview;
    private View messages;
    private View messagedot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.newfinancingfragment, null);
        setView();
        return view;
    }

    private void setView() {
        messages = view.findViewById(R.id.messages);
        messages.setOnClickListener(this);
        messagedot = view.findViewById(R.id.messagedot);
        balance = (TextView) view.findViewById(R.id.balance);
        editText = (EditText) view.findViewById(R.id.editText);
        gridview = (GridView) view.findViewById(R.id.gridview);
        view.findViewById(R.id.submit).setOnClickListener(this);
        // Presets are kept as display strings, and the click handler strips the 元 suffix, so
        // tapping "3000元" sends "3000"; the list is final so the anonymous listener can read it.
        final List<String> items = new ArrayList<>();
        items.add("1000元");
        items.add("2000元");
        items.add("3000元");
        items.add("4000元");
        items.add("5000元");
        items.add("6000元");
        FinancingAdapter adapter = new FinancingAdapter(getActivity(), items);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivityForResult(new Intent(getActivity(), Financing2Activity.class)
                        .putExtra("money", items.get(i).replace("元", "").trim()), 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.messages:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.submit:
                // Checks run in this order: empty, unparseable, below 0.01, then more than two
                // decimals. Each failure shows a toast and returns without launching anything.
                if (editText.getText().toString().equals("")) {
                    ToastUtils.disPlayLong(getActivity(), "请填写金额");
                    return;
                }
                String money = editText.getText().toString();
                float amount;
                try {
                    amount = Float.parseFloat(money);
                } catch (NumberFormatException e) {
                    ToastUtils.disPlayLong(getActivity(), "请填写金额");
                    return;
                }
                if (amount < 0.01f) {
                    ToastUtils.disPlayLong(getActivity(), "金额最小为0.01");
                    return;
                }
                // Counts the digits after the first dot: "12.345" gives 6-1-2=3 and is rejected,
                // while "12.34" gives 2 and passes.
                if (money.contains(".") && money.length() - 1 - money.indexOf(".") > 2) {
                    ToastUtils.disPlayLong(getActivity(), "金额保留后两位");
                    return;
                }

                // Sends the text as typed rather than the parsed float, so "5.50" arrives as
                // "5.50".
                startActivityForResult(new Intent(getActivity(), Financing2Activity.class)
                        .putExtra("money", editText.getText().toString()), 100);
                break;

        }
    }

    public void setUserBean() {
        // Reads the first entry of the globally cached user info, so that list must hold at least
        // one entry.
        balance.setText("￥" + MyApp.getInstance().getUserInfoBean().getData().get(0).getBalance() + "");
    }

    public void setNoReadMessageCount(int noReadMessageCount) {
        // A count of zero or less hides the dot with GONE, so it takes no space; it is not just
        // made invisible.
        if (noReadMessageCount > 0) {
            messagedot.setVisibility(View.VISIBLE);
        } else {
            messagedot.setVisibility(View.GONE);
        }
    }
}
