/*
 * Shows one row per coverage item: a label cell, a name cell and a price cell. Rows are reused
 * through a holder kept in the view tag. InsuranceExpandableAdapter creates one of these for each
 * expanded group and fills it from that group's kind list.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoListObj;
import com.obvirix.app.ui.widget.ScrollTextView;

public class CompanyDetailAdapter extends BaseListAdapter<UpdateInsuranceInfoListObj>{
	
	// constructor
	public CompanyDetailAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompanyDetailHolder holder = null;
		if (null == convertView) {
			holder = new CompanyDetailHolder();
			convertView = getInflater().inflate(R.layout.item_insurance_company_detail_list, null);
			holder.companyView = (TextView) convertView.findViewById(R.id.item_insurance_company_com);
			holder.nameView =  (ScrollTextView) convertView.findViewById(R.id.item_insurance_company_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.item_insurance_company_money);
			convertView.setTag(holder);
		} else {
			holder = (CompanyDetailHolder) convertView.getTag();
		}
		UpdateInsuranceInfoListObj obj = items.get(position);
		// Icon value 0 picks the base label on one background color, and any other value picks the
		// additional label on another. Both branches set the text and the background, so a reused
		// row never keeps the previous item's look.
		if(obj.getIcon() == 0){
			holder.companyView.setText(activity.getResources().getText(R.string.insurance_result_detail_icon_base));
			holder.companyView.setBackgroundResource(R.color.tab_background_color);
		}else{
			holder.companyView.setText(activity.getResources().getText(R.string.insurance_result_detail_icon_additional));
			holder.companyView.setBackgroundResource(R.color.coupons_bg_color);
		}
		// A zero amount shows the name alone. Any other amount follows the name in parentheses, in
		// the form Name(amount).
		if(obj.getAmt() == 0.0){
			holder.nameView.setText(obj.getName());
		}else{
			holder.nameView.setText(obj.getName()+"("+obj.getAmt()+")");
		}
		holder.moneyView.setText(obj.getPrice());
		return convertView;
	}

	/**
	 * class CompanyDetailHolder
	 */	
	class CompanyDetailHolder{
		TextView companyView, moneyView;
		ScrollTextView nameView;
	}
}
