/*
 * Lists the user's orders, one row per MyOrdersObj, with shop name, order number, service, total,
 * order date and a status label, plus a shop image loaded by ImageLoader. On first use getView
 * inflates the row and caches its view lookups in a holder. On every call it then rebinds all
 * fields from the item at the given position.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;
import com.obvirix.app.utils.ImageLoader;

public class MyOrdersAdapter extends BaseListAdapter<MyOrdersObj> {


    public MyOrdersAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MyOrdersViewHolder holder;
        if (view == null) {

            holder = new MyOrdersViewHolder();
            view = getInflater().inflate(R.layout.activity_my_orders_itme, null);
            holder.icon = (ImageView) view.findViewById(R.id.my_orders_icon_iv);
            holder.shopName = (TextView) view.findViewById(R.id.my_orders_name_tv);
            holder.orderNo = (TextView) view.findViewById(R.id.my_orders_number_tv);
            holder.service = (TextView) view.findViewById(R.id.my_orders_servce_tv);
            holder.amount = (TextView) view.findViewById(R.id.my_orders_amout_tv);
            holder.time = (TextView) view.findViewById(R.id.my_orders_time);
            holder.status = (TextView) view.findViewById(R.id.my_orders_status);

            view.setTag(holder);
        } else {
            holder = (MyOrdersViewHolder) view.getTag();
        }

        MyOrdersObj obj = items.get(i);

        holder.shopName.setText(obj.getShopName());
        holder.orderNo.setText(obj.getOrderNo());
        holder.service.setText(obj.getXfxmMc());
        holder.amount.setText(obj.getTotalMoney());
        // Keeps only the part of getTime before the first "T", dropping the time of day.
        holder.time.setText(obj.getTime().split("T")[0]);
        // getOrderStatus is parsed with Integer.valueOf, so it must hold a decimal integer; a
        // non-numeric value throws NumberFormatException.
        holder.status.setText(statusText(Integer.valueOf(obj.getOrderStatus())));

        ImageLoader.getInstance().displayImage(obj.getPic(), holder.icon);
        return view;
    }

    /**
     * Maps the status code to a fixed label. 1 and 2 each have their own label, and every other
     * value, including 0 and negatives, falls through to the third label.
     */
    private String statusText(int status) {
        if(status == 1){
            return "支付成功";
        }

        if(status == 2){
            return "支付失败";
        }

        return "未支付";
    }


    static class MyOrdersViewHolder {

        public ImageView icon;
        public TextView shopName;
        public TextView orderNo;
        public TextView service;
        public TextView amount;
        public TextView time;
        public TextView status;
    }
}
