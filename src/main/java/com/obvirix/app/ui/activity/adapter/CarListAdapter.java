/*
 * Lists stored cars, one row each showing the car's getCphm text, with a divider view shown only
 * in the first row.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;

public class CarListAdapter extends BaseListAdapter<CarInfoData> {

    /**
     * The adapter uses its own inflater from the same activity instead of the base getInflater.
     */
    LayoutInflater inflater;

    public CarListAdapter(Activity activity) {
        super(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarListViewHolder holder;
        if (convertView == null) {
            holder = new CarListViewHolder();
            convertView = inflater.inflate(R.layout.activity_my_cars_list_item, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.my_cars_list_number);
            holder.dividerView = convertView.findViewById(R.id.my_cars_list_view_1);
            convertView.setTag(holder);
        } else {
            holder = (CarListViewHolder) convertView.getTag();
        }
        CarInfoData obj = getItems().get(position);
        holder.numberView.setText(obj.getCphm());
        // Both branches set visibility, because a recycled row keeps the visibility it had at its
        // old position.
        if (position == 0) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class CarListViewHolder {
        public TextView numberView;
        public View dividerView;
    }
}
