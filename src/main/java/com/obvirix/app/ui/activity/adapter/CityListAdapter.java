/*
 * Shows a list of plain strings, one per row, each in a single text view. A row passed in for
 * reuse keeps its holder in the view tag, so the text view is looked up only when the row is first
 * inflated.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;

public class CityListAdapter extends BaseListAdapter<String> {
	
	// constructor
	public CityListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder holder = null;
		if (null == convertView) {
			holder = new CityHolder();
			convertView = getInflater().inflate(R.layout.item_check_car_city, null);
			holder.cityText = (TextView) convertView.findViewById(R.id.item_check_car_city);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		// set the data source
		holder.cityText.setText(items.get(position));
		return convertView;
	}
	
	/**
	 * class CityHolder
	 */
	class CityHolder {
		TextView cityText;
	}
	
}
