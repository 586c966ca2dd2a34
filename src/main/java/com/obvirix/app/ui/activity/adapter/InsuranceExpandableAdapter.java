/*
 * Drives an expandable list of quotes. Each group row shows a logo, a name, a total and a note,
 * and each group has exactly one child row holding that quote's detail. The child row holds a
 * nested list filled by a fresh CompanyDetailAdapter, plus three buttons. One button opens
 * InsuredCommitActivity with the quote and the whole result; the other two go through callPhone's
 * confirmation before dialing the quote's mobile or tel number. Group and child rows keep separate
 * holder types in their tags.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.UpdateInsuranceInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;
import com.obvirix.app.ui.activity.InsuredCommitActivity;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class InsuranceExpandableAdapter extends BaseExpandableListAdapter {

	// context
	private Activity activity;
	// data source
	private UpdateInsuranceInfoResult insuranceResult = null;
	/**
	 * May be null, in which case getGroupCount reports no groups.
	 */
	private List<UpdateInsuranceInfoObj> items = null;
	// Layout Inflater
	private LayoutInflater inflater = null;

	/**
	 * The result object is not read here; it is only forwarded to InsuredCommitActivity when the
	 * commit button is tapped.
	 */
	public InsuranceExpandableAdapter(Activity activity, UpdateInsuranceInfoResult result,
			List<UpdateInsuranceInfoObj> items) {
		super();
		this.activity = activity;
		this.insuranceResult = result;
		this.items = items;
		this.inflater = (LayoutInflater) this.activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the detail panel, which getChildView builds from the
		// group's own item.
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null because the child panel has no data of its own; getChildView reads the
		// group item instead.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return (null != items) ? items.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable when the list changes.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition,boolean isExpanded, View convertView,ViewGroup parent) {
		GroupHolder holder = null;
		// A view is reused only when its tag holds a GroupHolder. Anything else, such as a child
		// row, is replaced by a fresh inflation, so the cast in the else branch cannot fail.
		if (null == convertView || !(convertView.getTag() instanceof GroupHolder)) {
			convertView = inflater.inflate(R.layout.item_car_insurance_result, parent, false);
			holder = new GroupHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.item_car_insurance_result_logo);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_car_insurance_result_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.item_car_insurance_result_price);
			holder.pointView = (ImageView) convertView.findViewById(R.id.item_car_insurance_result_point);
			holder.noteView = (TextView) convertView.findViewById(R.id.item_car_insurance_result_note);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(items.get(groupPosition).getImg(),holder.logoView);
		holder.nameView.setText(items.get(groupPosition).getName());
		holder.priceView.setText(items.get(groupPosition).getTotalMoney());
		holder.noteView.setText(items.get(groupPosition).getNote());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		// Same guard as in the group view, keyed on ChildHolder.
		if (null == convertView || !(convertView.getTag() instanceof ChildHolder)) {
			convertView = inflater.inflate(R.layout.item_car_insurance_result_ex, parent, false);
			holder = new ChildHolder();
			holder.commitView =  (TextView)convertView.findViewById(R.id.item_car_insurance_result_commit);
			holder.appointView =  (TextView)convertView.findViewById(R.id.item_car_insurance_result_appoint);
			holder.connectView =  (TextView)convertView.findViewById(R.id.item_car_insurance_result_connect);
			holder.kindList = (MultiListView)convertView.findViewById(R.id.item_car_insurance_result_lsit);
			holder.noteView = (TextView)convertView.findViewById(R.id.item_car_insurance_result_note);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// A new detail adapter is made on every bind, so the nested list never shows rows left
		// over from another group. An absent or empty kind list leaves it with no rows.
		CompanyDetailAdapter adapter = new CompanyDetailAdapter(activity);
		holder.noteView.setText(items.get(groupPosition).getDetailNote());
		if (items.get(groupPosition).getKindlist() != null && !items.get(groupPosition).getKindlist().isEmpty()) adapter.addItems(items.get(groupPosition).getKindlist());
		holder.kindList.setAdapter(adapter);
		// The listeners capture groupPosition and look up the item when tapped. Each bind replaces
		// the listeners left on a recycled row.
		holder.commitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, InsuredCommitActivity.class);
				// The extras are keyed by the fully qualified class names of the two types, and
				// the item is cast to Serializable for putExtra.
				intent.putExtra(UpdateInsuranceInfoObj.class.getName(), (Serializable) items.get(groupPosition));
				intent.putExtra(UpdateInsuranceInfoResult.class.getName(), insuranceResult);
				activity.startActivity(intent);
			}
		});
		holder.appointView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(items.get(groupPosition).getMobile());
			}
		});
		holder.connectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone(items.get(groupPosition).getTel());
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; taps are handled by their buttons.
		return false;
	}
	
	/**
	 * Asks for confirmation, then dials the given number.
	 */
	private void callPhone(final String phone){
		String message = "确认呼叫" + phone + "？";
		DialogUtils.createConfirmDialog(activity, 
				message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call at once instead of opening the dialer, and Android
				// requires the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
				activity.startActivity(intent);
			}
		}).show();
	}
	
	/**
	 * class GroupHolder
	 */
	class GroupHolder implements Serializable {
		private ImageView logoView;
		private TextView nameView, priceView, noteView;
		private ImageView pointView;
	}
	
	/**
	 * class ChildHolder
	 */
	class ChildHolder implements Serializable {
		private TextView commitView, appointView, connectView, noteView;
		private MultiListView kindList;
	}

}
