/*
 * Lists articles, each row with a title, a time and an image loaded from the item's picture path
 * through ImageLoader. A row passed in for reuse gives back its holder from the view tag, so its
 * child views are looked up only when the row is first inflated.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.KnowledgeObj;
import com.obvirix.app.utils.ImageLoader;

public class KnowledgeAdapter extends BaseListAdapter<KnowledgeObj> {

	public KnowledgeAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeHolder holder = null;
		if (null == convertView) {
			holder = new KnowledgeHolder();
			convertView = getInflater().inflate(R.layout.item_knowlage, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_knowlage_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_knowlage_time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_knowlage_icon);
			convertView.setTag(holder);
		} else {
	        holder = (KnowledgeHolder)convertView.getTag();
		}
		KnowledgeObj obj = items.get(position);
		holder.titleView.setText(obj.getTitle());
		// Every "T" in the time string becomes a space, so "xxxTyyy" shows as "xxx yyy". An
		// article without a time shows none.
		String time = obj.getTime();
		// The null check keeps replace from being called on a missing time; setText below then
		// receives null.
		if(time != null){
			time = time.replace("T", " ");
		}
		holder.timeView.setText(time);
		ImageLoader.getInstance().displayImage(obj.getPicPath(), holder.iconView);
		return convertView;
	}
	
	/**
	 * class KnowledgeHolder
	 */
	class KnowledgeHolder {
		TextView titleView;
		TextView  timeView;
		ImageView iconView;
	}
	
}
