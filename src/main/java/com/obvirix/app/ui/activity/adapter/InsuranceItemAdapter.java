/*
 * Shows quote rows in the same layout as InsuranceExpandableAdapter's group rows, but as a flat
 * list whose note shows each item's message in the common_red_gray color. Rows are reused through
 * a holder kept in the view tag.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;
import com.obvirix.app.utils.ImageLoader;

public class InsuranceItemAdapter extends BaseListAdapter<UpdateInsuranceInfoObj> {

	// constructor
	public InsuranceItemAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InsuranceItemHolder holder = null;
		if (null == convertView) {
			holder = new InsuranceItemHolder();
			convertView = getInflater().inflate(R.layout.item_car_insurance_result, null);
			holder.logoView = (ImageView) convertView.findViewById(R.id.item_car_insurance_result_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_car_insurance_result_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_car_insurance_result_price);
			holder.pointView = (ImageView)convertView.findViewById(R.id.item_car_insurance_result_point);
			holder.noteView = (TextView) convertView.findViewById(R.id.item_car_insurance_result_note);
			convertView.setTag(holder);
		} else {
	        holder = (InsuranceItemHolder)convertView.getTag();
		}
		// set the data source
		UpdateInsuranceInfoObj obj = items.get(position);
		ImageLoader.getInstance().displayImage(obj.getImg(),holder.logoView);
		holder.nameView.setText(obj.getName());
		// The point image is hidden and the price slot shows a fixed text face instead of a price.
		// Both are set on every bind, so a reused row always looks the same.
		holder.pointView.setVisibility(View.GONE);
		holder.priceView.setText("(＞﹏＜)");
		holder.noteView.setText(obj.getMessage());
		holder.noteView.setTextColor(activity.getResources().getColor(R.color.common_red_gray));
		return convertView;
	}

	/**
	 * class InsuranceItemHolder
	 */
	class InsuranceItemHolder {
		ImageView logoView;
		TextView nameView, noteView;
		TextView priceView;
		ImageView pointView;
	}
	
}
