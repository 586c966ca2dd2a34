/*
 * Shows companies as grid cells, each with a logo, a name and a second icon, and both images load
 * through ImageLoader. Tapping the cell opens CommonWebActivity on the company's link with its
 * name as the title. Tapping the second icon opens the same activity on the instruction link with
 * a fixed title. Cells are reused through a holder kept in the view tag.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.InsuranceCompanyListObj;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.utils.ImageLoader;

public class InsuranceCompanyGridAdapter extends BaseListAdapter<InsuranceCompanyListObj> {

	// constructor
	public InsuranceCompanyGridAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CompanyGridHolder holder = null;
		if (null == convertView) {
			holder = new CompanyGridHolder();
			convertView = getInflater().inflate(R.layout.item_car_more_grid, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_car_more_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_car_more_name);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_car_more_layout);
			holder.introIcon = (ImageView)convertView.findViewById(R.id.item_car_more_introduce);
			convertView.setTag(holder);
		} else {
			holder = (CompanyGridHolder) convertView.getTag();
		}
		InsuranceCompanyListObj obj = items.get(position);
		ImageLoader.getInstance().displayImage(obj.getPic(),holder.iconView);
		holder.nameView.setText(obj.getName());
		// Listeners are set on every bind and replace any left on a recycled cell. They call
		// items.get(position) at tap time, so they see whatever item sits at that position then,
		// not necessarily the one bound here.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,CommonWebActivity.class);
				// The URL extra's key comes from a string resource, while the title's key is the
				// literal "title".
				intent.putExtra(activity.getString(R.string.web_url_name), items.get(position).getLink());
				intent.putExtra("title", items.get(position).getName());
				activity.startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage(obj.getInstrPic(), holder.introIcon);
		holder.introIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,CommonWebActivity.class);
				intent.putExtra(activity.getString(R.string.web_url_name), items.get(position).getInstrLink());
				intent.putExtra("title", "服务说明");
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * class CompanyGridHolder
	 */
	class CompanyGridHolder {
		LinearLayout itemLayout;
		ImageView iconView;
		TextView nameView;
		ImageView introIcon;
	}

}
