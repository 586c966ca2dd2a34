/*
 * Renders a points history, one PointsLaundryObj per row, with name, signed change, timestamp and
 * remaining balance. The holder caches the four text views. Each bind sets both the text and the
 * color of the change, so a recycled row never keeps the previous item's color.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.PointsLaundryObj;

public class ScoreDetailAdapter extends BaseListAdapter<PointsLaundryObj> {

    public ScoreDetailAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ScoreDetailViewHolder holder;
        if (view == null) {
            holder = new ScoreDetailViewHolder();
            view = getInflater().inflate(R.layout.item_score_detail, null);
            holder.nameText = (TextView) view.findViewById(R.id.item_score_detail_name);
            holder.changeText = (TextView) view.findViewById(R.id.item_score_detail_change);
            holder.timeText = (TextView) view.findViewById(R.id.item_score_detail_time);
            holder.balanceText = (TextView) view.findViewById(R.id.item_score_detail_balance);
            view.setTag(holder);
        } else {
            holder = (ScoreDetailViewHolder) view.getTag();
        }

        PointsLaundryObj obj = items.get(i);
        holder.nameText.setText(obj.getName());
        // Type 1 is shown with a minus sign in common_red_gray, and every other type with a plus
        // sign in tab_background_color. For example, type 1 with a change of 20 shows "-20".
        if (obj.getType() == 1){
            holder.changeText.setText("-" + obj.getChange());
            holder.changeText.setTextColor(activity.getResources().getColor(R.color.common_red_gray));
        }else{
            holder.changeText.setText("+" + obj.getChange());
            holder.changeText.setTextColor(activity.getResources().getColor(R.color.tab_background_color));
        }
        // Every "T" in the time string becomes a space, so date and time show separated by a
        // blank.
        holder.timeText.setText(obj.getTime().replace("T", " "));
        // The balance follows a fixed label.
        holder.balanceText.setText("剩余积分：" + obj.getBalance());
        return view;
    }

    class ScoreDetailViewHolder {
        TextView nameText;
        TextView changeText;
        TextView timeText;
        TextView balanceText;
    }
}
