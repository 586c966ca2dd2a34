/*
 * Shows the user's coupons as list rows with amount, rules text, an expiry line and a check mark.
 * The checked state is read from checkedMap, keyed by row position and supplied by the caller, so
 * the caller owns the selection and must hold an entry for each position the list shows. The box
 * is made non-clickable and non-focusable, so row taps reach the list rather than the box.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.CountAndBalanceObj;
import com.obvirix.app.utils.MoneyFormatter;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.widget.GeniusCheckBox;

public class CouponAdapter extends BaseListAdapter<CountAndBalanceObj> {

    /**
     * The constructor replaces this with the caller's map, so getView reads the caller's map and
     * not this initial empty one.
     */
    public Map<Integer, Boolean> checkedMap = new HashMap<>();

    public CouponAdapter(Activity activity, Map<Integer,Boolean> checkedMap) {
        super(activity);
        this.checkedMap = checkedMap;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CouponViewHolder holder;
        if (view == null) {
            holder = new CouponViewHolder();
            view = getInflater().inflate(R.layout.item_pay_center_coupons, null);
            holder.money = (TextView) view.findViewById(R.id.item_pay_center_coupons_money);
            holder.rules = (TextView) view.findViewById(R.id.item_pay_center_coupons_rules);
            holder.date = (TextView) view.findViewById(R.id.item_pay_center_coupons_date);
            holder.typeIcon = (ImageView) view.findViewById(R.id.item_pay_center_coupons_type);
            holder.checkBox = (GeniusCheckBox) view.findViewById(R.id.item_pay_center_coupons_check);
            view.setTag(holder);
        } else {
            holder = (CouponViewHolder) view.getTag();
        }


        CountAndBalanceObj obj = items.get(i);
        holder.money.setText(MoneyFormatter.format(obj.getMoney()));
        // Each "T" in the rules string becomes a line break, so the rules show on separate lines.
        holder.rules.setText(obj.getRules().replaceAll("T", "\n"));
        // If the rules contain "3", the expiry line is numbered 4, otherwise 3. The date shown is
        // the part of getEndTime before the first "T", which drops the time portion.
        if (obj.getRules().contains("3")){
            holder.date.setText("4.有效期至" + obj.getEndTime().split("T")[0] + "。");
        }else{
            holder.date.setText("3.有效期至" + obj.getEndTime().split("T")[0] + "。");
        }
        holder.checkBox.setChecked(checkedMap.get(i));
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);
        holder.typeIcon.setImageResource(R.drawable.item_coupons_use);
        return view;
    }

    public class CouponViewHolder {
        TextView money;
        TextView rules;
        TextView date;
        ImageView typeIcon;
        GeniusCheckBox checkBox;
    }
}
