/*
 * Shows each service demand as a row with its name, price, bidder count and a four-cell avatar
 * grid. getView keeps at most four bidder entries, pads the grid to exactly four, and gives them
 * to a new ServiceItemAdapter for that row. Taps on the row's view child and on any grid cell both
 * reach itemlistent with this row's position.
 */
package com.example.oaoffice.Shops.Demand.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Bean.CustomerList;
import com.example.oaoffice.Shops.Demand.Bean.MyServiceBean;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends MyBaseAdapter {
    /**
     * The field is read when a click happens, not when the row is bound, so setItemlistent may be
     * called before or after binding. While it is null, clicks are ignored.
     */
    public ItemListent itemlistent;
    public ServiceAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.serviceadapter;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
        // This local variable named View holds the R.id.view child, so View.setOnClickListener
        // below attaches the handler to that child.
        View View=viewHolder.obtainView(view,R.id.view);
        TextView name=viewHolder.obtainView(view,R.id.name);
        TextView money=viewHolder.obtainView(view,R.id.tv_money);
        TextView count=viewHolder.obtainView(view,R.id.count);
        NoScrollGridView gridView=viewHolder.obtainView(view,R.id.gridview);
        MyServiceBean.ReturnDataBean.DataBean dataBean= (MyServiceBean.ReturnDataBean.DataBean) getItem(i);
        // The count uses the full list size, so with six bidders the text says 6 while the grid
        // shows only four.
        count.setText("等"+dataBean.getList().size()+"位服务商参与投标");
        money.setText("￥"+dataBean.getPresentPrice());
        name.setText(dataBean.getGoodsName());
        gridView.setNumColumns(4);
        List<CustomerList> list=new ArrayList<>();
        for (int j=0;j<dataBean.getList().size();j++){
          if (j<4){
              list.add(dataBean.getList().get(j));
          }
        }
        // Pad the grid to four cells with placeholder entries
        int k=list.size();
        // k is captured before the loop so the bound does not change as entries are added. With 2
        // real bidders, two placeholders whose image is "-1" are added; with 6 bidders k is 4 and
        // none are added.
        for (int j=0;j<4-k;j++){
            CustomerList li=new CustomerList();
            li.setCustomerImage("-1");
            list.add(li);
        }
        ServiceItemAdapter itemAdapter=new ServiceItemAdapter(mContext,list);
        gridView.setAdapter(itemAdapter);
        View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemlistent != null) {
                    itemlistent.OnItemListent(i);
                }
            }
        });
        // The cell callback carries no position, so this closure supplies the row's i, and a
        // grid-cell tap reports the same position as a row tap.
        itemAdapter.setItemlistent(new ServiceItemAdapter.ItemListent() {
            @Override
            public void OnItemListent() {
                if (itemlistent != null) {
                    itemlistent.OnItemListent(i);
                }
            }
        });
        return view;
    }

    public void setItemlistent(ItemListent itemlistent) {
        this.itemlistent = itemlistent;
    }

    public interface ItemListent{
        void OnItemListent(int i);
    }
}
