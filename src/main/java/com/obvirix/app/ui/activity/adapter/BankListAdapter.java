/*
 * Renders the user's saved withdrawal accounts, each row with an icon, the bank name, account text
 * and a check box. Alipay entries, found by exact name match, show the full account and the Alipay
 * icon. Cards show a label plus the account's last three characters and an icon chosen from the
 * bank name. The checked state comes from a position-keyed map shared with the caller, so the
 * caller changes the selection by updating that map and refreshing the list.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.BankListByUserIdObj;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.widget.GeniusCheckBox;

public class BankListAdapter extends BaseListAdapter<BankListByUserIdObj> {

    /**
     * The initial HashMap is replaced by the constructor argument, so the adapter reads the
     * caller's map itself and both see the same entries.
     */
    public Map<Integer, Boolean> checkedMap = new HashMap<>();

    public BankListAdapter(Activity mActivity, Map<Integer, Boolean> checkedMap) {
        super(mActivity);
        this.checkedMap = checkedMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankListViewHolder holder;
        if (convertView == null) {
            holder = new BankListViewHolder();
            convertView = getInflater().inflate(R.layout.item_withdrawals_bank_list, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.item_withdrawals_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_withdrawals_name);
            holder.accountView = (TextView) convertView.findViewById(R.id.item_withdrawals_num);
            holder.checkBox = (GeniusCheckBox) convertView.findViewById(R.id.item_withdrawals_check);

            convertView.setTag(holder);
        } else {
            holder = (BankListViewHolder) convertView.getTag();
        }

        BankListByUserIdObj obj = items.get(position);
        holder.nameView.setText(obj.getBrank());
        if (obj.getBrank().equals(activity.getResources().getString(R.string.pay_center_alipay))) {
            holder.accountView.setText(obj.getAccount());
            holder.iconView.setImageResource(R.drawable.zhifubao);
        } else {
            // Example: a 10-character account 6222021234 gives substring(7), which is 234.
            holder.accountView.setText("尾号" + obj.getAccount().substring(obj.getAccount().length() - 3));
            holder.iconView.setImageResource(bankIconResId(obj.getBrank()));
        }

        // checkedMap needs an entry for every shown position, because its Boolean is unboxed here.
        holder.checkBox.setChecked(checkedMap.get(position));
        // With clicks and focus off, a tap reaches the list row and the box only mirrors
        // checkedMap.
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);

        return convertView;
    }

    /**
     * Tests the bank names in a fixed order and returns the icon for the first one contained in
     * the text. Text matching none keeps the default drawable set at the start.
     */
    private int bankIconResId(String bank) {
        int resId = R.drawable.my_cars_update_license;
        if (bank.contains(activity.getResources().getString(R.string.bank_nongye))) {
            resId = R.drawable.nonghang;
        } else if (bank.contains(activity.getResources().getString(R.string.bank_ningbo))) {
            resId = R.drawable.ningbo;
        } else if (bank.contains(activity.getResources().getString(R.string.bank_gongshang))) {
            resId = R.drawable.gongshang;
        } else if (bank.contains(activity.getResources().getString(R.string.bank_jiaotong))) {
            resId = R.drawable.jiaotong;
        } else if (bank.contains(activity.getResources().getString(R.string.bank_jianshe))) {
            resId = R.drawable.jianshe;
        } else if (bank.contains(activity.getResources().getString(R.string.bank_guangfa))) {
            resId = R.drawable.guangfa;
        } else if (bank.contains(activity.getResources().getString(R.string.bank_zhongguo))) {
            resId = R.drawable.zhongguo;
        }
        return resId;
    }

    class BankListViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView accountView;
        GeniusCheckBox checkBox;
    }



}
