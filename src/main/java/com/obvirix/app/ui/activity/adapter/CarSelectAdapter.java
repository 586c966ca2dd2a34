/*
 * Shows one row per vehicle with a composed name line, a price and a check mark. A row passed in
 * for reuse gives back its holder from the view tag; otherwise the row is inflated and its child
 * views are cached in a new holder. Which rows look checked comes only from the SparseBooleanArray
 * given to the constructor, keyed by list position.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.CareBaseInfoObj;
import com.obvirix.app.ui.widget.MDCheckBox;

public class CarSelectAdapter extends BaseListAdapter<CareBaseInfoObj> {

	public SparseBooleanArray checkedStates =  new SparseBooleanArray();
	
	public CarSelectAdapter(Activity activity,SparseBooleanArray checkedStates) {
		super(activity);
		this.checkedStates = checkedStates;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarSelectHolder holder = null;
		if (null == convertView) {
			holder = new CarSelectHolder();
			convertView = getInflater().inflate(R.layout.item_info_window_list2, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_info_list_car_name);
			holder.checkBox = (MDCheckBox) convertView.findViewById(R.id.item_info_list_car_checkbox);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_info_list_car_price);
			convertView.setTag(holder);
		} else {
			holder = (CarSelectHolder) convertView.getTag();
		}
		CareBaseInfoObj obj = items.get(position);
		// Joins the name, the model description and the seat count with spaces, and puts a fixed
		// suffix after the seat count.
		holder.nameView.setText(obj.getC_VEHICLE_NAME() + " " + obj.getC_MODEL_DESC() + " "
				+ obj.getN_LIMIT_LOAD_PERSON()+"座");
		holder.priceView.setText(obj.getN_VEHICLE_PRICE());
		// Positions missing from the array read as false. The box is then made unclickable and
		// disabled, so a tap cannot toggle it, and what it shows changes only when the shared
		// array changes.
		holder.checkBox.setChecked(checkedStates.get(position));
		holder.checkBox.setClickable(false);
		holder.checkBox.setEnabled(false);
		return convertView;
	}
	
	/**
	 * class CarSelectHolder
	 */	
	class CarSelectHolder {
		TextView nameView, priceView;
		MDCheckBox checkBox;
	}

}
