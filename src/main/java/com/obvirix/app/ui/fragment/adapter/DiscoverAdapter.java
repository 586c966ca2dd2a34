package com.obvirix.app.ui.fragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.FoundListObj;
import com.obvirix.app.ui.activity.adapter.BaseListAdapter;
import com.obvirix.app.utils.ImageLoader;

/**
 * One row per 发现文章, showing title and picture. The row layout is shared with KnowledgeAdapter;
 * the time line stays hidden.
 */
public class DiscoverAdapter extends BaseListAdapter<FoundListObj> {

	public DiscoverAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverHolder holder = null;
		if (null == convertView) {
			holder = new DiscoverHolder();
			convertView = getInflater().inflate(R.layout.item_knowlage, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_knowlage_title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_knowlage_icon);
			convertView.findViewById(R.id.item_knowlage_time).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (DiscoverHolder) convertView.getTag();
		}
		FoundListObj obj = items.get(position);
		holder.titleView.setText(obj.getTitle());
		ImageLoader.getInstance().displayImage(obj.getPicPath(), holder.iconView);
		return convertView;
	}

	class DiscoverHolder {
		TextView titleView;
		ImageView iconView;
	}

}
