/*
 * Lists records that each carry a time, a location, a reason, a penalty and points, under a
 * heading that numbers the record. Rows are reused through a holder kept in the view tag, and
 * every bind overwrites all six text views.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.FindIllegalListObj;

public class IllegalRecordAdapter extends BaseListAdapter<FindIllegalListObj> {
	
	// constructor
	public IllegalRecordAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IllegalRecordHolder holder = null;
		if (null == convertView) {
			holder = new IllegalRecordHolder();
			convertView = getInflater().inflate(R.layout.item_check_result, null);
			holder.positionView = (TextView) convertView.findViewById(R.id.item_check_result_position);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_check_result_time);
			holder.placeView = (TextView) convertView.findViewById(R.id.item_check_result_place);
			holder.reasonView = (TextView) convertView.findViewById(R.id.item_check_result_reason);
			holder.feeView = (TextView) convertView.findViewById(R.id.item_check_result_fee);
			holder.scoreView = (TextView) convertView.findViewById(R.id.item_check_result_score);
			convertView.setTag(holder);
		} else {
			holder = (IllegalRecordHolder) convertView.getTag();
		}
		FindIllegalListObj obj = items.get(position);
		// The heading is built from HTML so that only the number is colored. Numbering starts at
		// 1, so position 0 shows record 1.
		Spanned positionSpan = Html.fromHtml("第<font size=\"18sp\" color=\"#3EB9B4\">" 
				+ (position+1) + "</font>条违章记录");
		holder.positionView.setText(positionSpan);
		holder.timeView.setText(obj.getTime());
		holder.placeView.setText(obj.getLocation());
		holder.reasonView.setText(obj.getReason());
		// Penalty and points get a leading minus sign, so a penalty of 200 shows as -200 and 3
		// points show as -3.
		holder.feeView.setText("-"+obj.getPenalty());
		holder.scoreView.setText("-"+obj.getPoints());
		return convertView;
	}
	
	/**
	 * class IllegalRecordHolder
	 */
	class IllegalRecordHolder {
		TextView positionView, timeView, placeView, reasonView;
		TextView feeView, scoreView;
	}

}
