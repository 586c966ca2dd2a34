/*
 * Binds ClearCarObj items to rows of item_prefwash_list. getView looks up every child view and
 * fills a fresh holder on each call, whether or not the row was recycled, and keeps the latest
 * holder in a field rather than a local. Text fields are copied straight from the item, the
 * distance goes through MoneyFormatter, and the logo is loaded by ImageLoader from the item's
 * picture address.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.ClearCarObj;
import com.obvirix.app.utils.ImageLoader;
import com.obvirix.app.utils.MoneyFormatter;

public class CarWashAdapter extends BaseListAdapter<ClearCarObj> {

    private CarWashViewHolder holder;
    public CarWashAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflated against the parent with attachToRoot false, so the layout's own root
            // parameters apply without the row being added to the list here.
            view = getInflater().inflate(R.layout.item_prefwash_list, viewGroup, false);
        } else {
            holder = (CarWashViewHolder) view.getTag();
        }
        holder = new CarWashViewHolder();
        holder.logo = (ImageView) view.findViewById(R.id.item_prefwash_logo);
        holder.name = (TextView) view.findViewById(R.id.item_prefwash_name);
        holder.address = (TextView) view.findViewById(R.id.item_prefwash_adress);
        holder.charge = (TextView) view.findViewById(R.id.item_prefwash_charge);
        holder.orderCount = (TextView) view.findViewById(R.id.item_prefwash_order);
        holder.score = (TextView) view.findViewById(R.id.item_prefwash_score);
        holder.distance = (TextView) view.findViewById(R.id.item_prefwash_dis);
        holder.couponIcon = (ImageView) view.findViewById(R.id.item_prefwash_quan);

        ClearCarObj obj = items.get(i);

        holder.name.setText(obj.getShmc());
        holder.address.setText(obj.getShdz());
        holder.distance.setText(MoneyFormatter.format(obj.getDistance()));
        holder.charge.setText(obj.getPjcs());
        holder.orderCount.setText(obj.getShgm());
        holder.score.setText(obj.getPjzf() + "分");
        // The coupon icon shows only when getSfyj is exactly "1". Null or any other value hides it
        // with INVISIBLE, which keeps its space in the layout. Every path sets the visibility, so
        // a recycled row never keeps the previous item's icon state.
        if (null != obj.getSfyj()) {
            if (obj.getSfyj().equals("1")) {
                holder.couponIcon.setVisibility(View.VISIBLE);
            } else {
                holder.couponIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.couponIcon.setVisibility(View.INVISIBLE);
        }

        // Reads the item again by position; this is the same element as obj.
        ImageLoader.getInstance().displayImage(items.get(i).getPic(), holder.logo);
        return view;
    }

    class CarWashViewHolder {
        ImageView logo;
        TextView name;
        TextView address;
        ImageView couponIcon;
        TextView charge;
        TextView orderCount;
        TextView score;
        TextView distance;
    }
}
