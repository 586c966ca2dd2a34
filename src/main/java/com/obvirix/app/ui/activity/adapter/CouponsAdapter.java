/*
 * Lists coupons, each row showing a formatted amount, the rules text, a numbered expiry line and a
 * status icon. getView reuses rows through a holder in the view tag, then restyles each row from
 * the coupon's status.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.CouponsBuyersObj;
import com.obvirix.app.utils.MoneyFormatter;

public class CouponsAdapter extends BaseListAdapter<CouponsBuyersObj> {

	public CouponsAdapter(Activity activity) {
		super(activity);
	}
	
	/**
	 * Removes all items.
	 */
	public void clearCoupons(){
		// Empties the items list in place; nothing here asks the list view to redraw.
		items.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder = null;
		if (null == convertView) {
			holder = new CouponHolder();
			convertView = getInflater().inflate(R.layout.item_fragment_coupons, null);
			holder.moneyView = (TextView) convertView.findViewById(R.id.item_fragment_coupons_money);
			holder.rulesView = (TextView) convertView.findViewById(R.id.item_fragment_coupons_rules);
			holder.dateView = (TextView) convertView.findViewById(R.id.item_fragment_coupons_date);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_fragment_coupons_type);
			convertView.setTag(holder);
		} else {
	        holder = (CouponHolder)convertView.getTag();
		}
		
		CouponsBuyersObj obj = items.get(position);
		holder.moneyView.setText(MoneyFormatter.format(obj.getMoney().doubleValue()));
		// replaceAll reads "T" as a regular expression that matches every capital T. Each T in the
		// rules therefore starts a new line, so "aTb" shows as "a" and "b" on two lines.
		holder.rulesView.setText(obj.getRules().replaceAll("T", "\n"));
		// If the rules text contains the character 3 anywhere, the expiry line is numbered 4.,
		// otherwise 3. The date is the end time cut at its first T, so "aaaTbbb" shows "aaa".
		if(obj.getRules().contains("3")){
			holder.dateView.setText("4."+"有效期至" + obj.getEndTime().split("T")[0]+"。");
		}else{
			holder.dateView.setText("3."+"有效期至" + obj.getEndTime().split("T")[0]+"。");
		}
		// Status 1 and status 2 each get their own icon and amount color, with gray rules and date
		// text. Any other status gets a third icon and dimmer colors. Each branch sets all four
		// styles, so a recycled row never keeps the previous coupon's colors.
		if(obj.getStatus() == 1){
			holder.typeIcon.setImageResource(R.drawable.item_coupons_used);
			holder.moneyView.setTextColor(activity.getResources().getColor(R.color.coupons_bg_color));
			holder.rulesView.setTextColor(activity.getResources().getColor(R.color.comment_text_color));
			holder.dateView.setTextColor(activity.getResources().getColor(R.color.comment_text_color));
			
		}else if(obj.getStatus() == 2){
			holder.typeIcon.setImageResource(R.drawable.item_coupons_use);
			holder.moneyView.setTextColor(activity.getResources().getColor(R.color.tab_background_color));
			holder.rulesView.setTextColor(activity.getResources().getColor(R.color.comment_text_color));
			holder.dateView.setTextColor(activity.getResources().getColor(R.color.comment_text_color));
		}else{
			holder.typeIcon.setImageResource(R.drawable.item_coupons_fail);
			holder.moneyView.setTextColor(activity.getResources().getColor(R.color.common_bg_color_ll));
			holder.rulesView.setTextColor(activity.getResources().getColor(R.color.common_bg_color_low));
			holder.dateView.setTextColor(activity.getResources().getColor(R.color.common_bg_color_low));
		}
		return convertView;
	}
	
	/**
	 * class CouponHolder
	 */
	class CouponHolder {
		TextView moneyView;
		TextView rulesView,dateView;
		ImageView typeIcon;
	}
	
}
