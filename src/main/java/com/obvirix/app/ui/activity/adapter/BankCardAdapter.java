/*
 * Renders a user's saved payout accounts as list rows, each with an institution name, a shortened
 * account number and an icon. getView reuses an inflated row through the holder kept in its tag,
 * then picks one of two display modes. The entry whose name equals the pay_center_alipay string
 * shows its full account and a fixed icon. Every other entry shows only the last three characters
 * of its account and an icon chosen by getBankIcon. The row's check box is hidden on every bind.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.BankListByUserIdObj;

import net.qiujuer.genius.widget.GeniusCheckBox;

public class BankCardAdapter extends BaseListAdapter<BankListByUserIdObj> {


    public BankCardAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        BankCardViewHolder holder;
        if (view == null) {
            holder = new BankCardViewHolder();
            view = getInflater().inflate(R.layout.item_withdrawals_bank_list, null);
            holder.icon = (ImageView) view.findViewById(R.id.item_withdrawals_icon);
            holder.name = (TextView) view.findViewById(R.id.item_withdrawals_name);
            holder.number = (TextView) view.findViewById(R.id.item_withdrawals_num);
            holder.checkBox = (GeniusCheckBox) view.findViewById(R.id.item_withdrawals_check);
            view.setTag(holder);
        } else {
            holder = (BankCardViewHolder) view.getTag();
        }

        BankListByUserIdObj obj = items.get(i);
        holder.name.setText(obj.getBrank());
        // This is an exact match on the whole name, unlike the contains tests in getBankIcon, so
        // only a name identical to the resource string takes this branch.
        if (obj.getBrank().equals(activity.getResources().getString(R.string.pay_center_alipay))) {
            holder.number.setText(obj.getAccount());
            holder.icon.setImageResource(R.drawable.zhifubao);
        } else {
            // substring starts at length minus 3, so an account of "6222021234567890" shows the
            // fixed prefix followed by "890".
            holder.number.setText("尾号" + obj.getAccount().substring(obj.getAccount().length() - 3));
            holder.icon.setImageResource(getBankIcon(obj.getBrank()));
        }
        holder.checkBox.setVisibility(View.GONE);
        return view;
    }

    /**
     * Returns the drawable of the first bank, in the order tested, whose resource string appears
     * anywhere in bankName. A name that matches none of them falls back to my_cars_update_license.
     * Because these are contains tests, a name holding two of the strings gets the icon of the
     * earlier test.
     */
    private int getBankIcon(String bankName) {
        int iconResId = R.drawable.my_cars_update_license;
        if (bankName.contains(activity.getResources().getString(R.string.bank_nongye))) {
            iconResId = R.drawable.nonghang;
        } else if (bankName.contains(activity.getResources().getString(R.string.bank_ningbo))) {
            iconResId = R.drawable.ningbo;
        } else if (bankName.contains(activity.getResources().getString(R.string.bank_gongshang))) {
            iconResId = R.drawable.gongshang;
        } else if (bankName.contains(activity.getResources().getString(R.string.bank_jiaotong))) {
            iconResId = R.drawable.jiaotong;
        } else if (bankName.contains(activity.getResources().getString(R.string.bank_jianshe))) {
            iconResId = R.drawable.jianshe;
        } else if (bankName.contains(activity.getResources().getString(R.string.bank_guangfa))) {
            iconResId = R.drawable.guangfa;
        } else if (bankName.contains(activity.getResources().getString(R.string.bank_zhongguo))) {
            iconResId = R.drawable.zhongguo;
        }
        return iconResId;
    }

    class BankCardViewHolder {
        ImageView icon;
        TextView name;
        TextView number;
        GeniusCheckBox checkBox;
    }
}
