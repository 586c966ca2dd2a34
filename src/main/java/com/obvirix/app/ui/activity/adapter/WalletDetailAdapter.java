/*
 * Shows wallet transactions, one WalletDetailObj per row, with the payment way, a signed amount,
 * the balance and a formatted time. Rows are inflated once through the adapter's own
 * LayoutInflater and reused through the holder in the tag. A null item leaves the row unbound.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.WalletDetailObj;
import com.obvirix.app.utils.DateFormatter;

public class WalletDetailAdapter extends BaseListAdapter<WalletDetailObj> {

    LayoutInflater inflater;

    public WalletDetailAdapter(Activity activity) {
        super(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WalletDetailViewHolder holder;
        if(view == null){
            holder = new WalletDetailViewHolder();
            view = inflater.inflate(R.layout.activity_wallet_detail_item, null);
            holder.payType = (TextView) view.findViewById(R.id.wallet_detail_pay_type);
            holder.price = (TextView) view.findViewById(R.id.wallet_detail_pay_price);
            holder.balance = (TextView) view.findViewById(R.id.wallet_detail_amout);
            holder.time = (TextView) view.findViewById(R.id.wallet_detail_time);
            view.setTag(holder);
        }else {
            holder = (WalletDetailViewHolder) view.getTag();
        }

        WalletDetailObj obj = getItems().get(i);

        if (obj != null) {
            //格式化接口返回的时间
            holder.time.setText(DateFormatter.format(obj.getTime(),DateFormatter.DEFAULT_FORMAT));
            //余额
            holder.balance.setText(obj.getBalance());
            // Type "1" gets a minus sign and common_red_gray; any other type gets a plus sign and
            // tab_background_color. For example, type "1" with money "50" shows "-50". getType
            // must not be null, since equals is called on it.
            holder.price.setText((obj.getType().equals("1") ? "-" : "+") + obj.getMoney());
            holder.price.setTextColor(obj.getType().equals("1") ? activity.getResources().getColor(R.color.common_red_gray) : activity.getResources().getColor(R.color.tab_background_color));
            // The payment-way label is taken directly from the item.
            holder.payType.setText(obj.getWayString());
        }
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it caches the four text views of one
     * row.
     */
    static class WalletDetailViewHolder {
        private TextView payType;
        private TextView balance;
        private TextView price;
        private TextView time;
    }
}
