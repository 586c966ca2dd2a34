/*
 * Lists points-payment options. Each item is a plain string shown as is, with an info line built
 * from the score_item_info format string.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.R;

public class ScorePayAdapter extends BaseListAdapter<String> {


    public ScorePayAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ScorePayViewHolder holder;
        if (view == null) {
            holder = new ScorePayViewHolder();
            view = getInflater().inflate(R.layout.item_score_pay, null);
            holder.scoreText = (TextView) view.findViewById(R.id.item_score_pay_score);
            holder.infoText = (TextView) view.findViewById(R.id.item_score_pay_info);
            view.setTag(holder);
        } else {
            holder = (ScorePayViewHolder) view.getTag();
        }

        holder.scoreText.setText(items.get(i));
        // The number passed to the format starts at 15 and grows by 5 per row: position 0 gives
        // 15, 1 gives 20, 2 gives 25. It depends only on the position, not on the item.
        String info = String.format(activity.getResources().getString(R.string.score_item_info), i * 5 + 15);
        holder.infoText.setText(info);

        return view;
    }

    class ScorePayViewHolder {
        TextView scoreText;
        TextView infoText;
    }
}
