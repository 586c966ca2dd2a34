/*
 * Shows an order's line items as rows of item_order_detail, each with a name from getXfxmMc and an
 * amount from getMoney. Inflated rows keep their two view lookups in a holder stored as the view's
 * tag, so recycled rows skip findViewById.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.OrderDetailObj;

public class OrderDetailAdapter extends BaseListAdapter<OrderDetailObj> {

    public OrderDetailAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderDetailViewHolder holder;
        if (view == null) {
            holder = new OrderDetailViewHolder();
            view = getInflater().inflate(R.layout.item_order_detail, null);
            holder.nameText = (TextView) view.findViewById(R.id.item_order_detail_name);
            holder.moneyText = (TextView) view.findViewById(R.id.item_order_detail_monoey);
            view.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) view.getTag();
        }
        OrderDetailObj obj = items.get(i);
        holder.nameText.setText(obj.getXfxmMc());
        // The amount is shown exactly as received, with no formatting.
        holder.moneyText.setText(obj.getMoney());
        return view;
    }

    class OrderDetailViewHolder {
        TextView nameText;
        TextView moneyText;
    }
}
