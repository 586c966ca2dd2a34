/*
 * Displays the user's collected stores, binding each StoreCollectObj's shop name, address, counts,
 * level and picture into activity_store_collect_item rows. It builds its own LayoutInflater from
 * the activity and reads items through getItems. The picture is requested through RequestManager's
 * loadImage with the activity as context.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.result.obj.StoreCollectObj;

public class StoreCollectAdapter extends BaseListAdapter<StoreCollectObj>{

    /**
     * Created once in the constructor and used for every row inflate.
     */
    LayoutInflater inflater;

    public StoreCollectAdapter(Activity activity) {
        super(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StoreCollectViewHolder holder;
        if (view == null) {
            holder = new StoreCollectViewHolder();
            view = inflater.inflate(R.layout.activity_store_collect_item, null);
            holder.titleText = (TextView) view.findViewById(R.id.store_collect_title_tv);
            holder.addressText = (TextView) view.findViewById(R.id.store_collect_address_tv);
            holder.commentText = (TextView) view.findViewById(R.id.store_collect_comment_tv);
            holder.buyText = (TextView) view.findViewById(R.id.store_collect_buy_tv);
            holder.levelText = (TextView) view.findViewById(R.id.store_collect_level_tv);
            holder.icon = (ImageView) view.findViewById(R.id.store_collect_icon);
            view.setTag(holder);
        } else {
            holder = (StoreCollectViewHolder) view.getTag();
        }

        // A null entry is skipped, and the row is returned without being bound.
        StoreCollectObj obj = getItems().get(i);

        if (obj != null) {

            holder.titleText.setText(obj.getShopName());
            holder.addressText.setText(obj.getShdz());
            holder.commentText.setText(obj.getPjcs());
            holder.buyText.setText(obj.getGmcs());
            holder.levelText.setText(obj.getXj());
            RequestManager.getInstance().loadImage(activity, obj.getShopPic(), holder.icon);

        }
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class StoreCollectViewHolder {
        public ImageView icon;
        private TextView titleText;
        private TextView addressText;
        private TextView commentText;
        private TextView buyText;
        private TextView levelText;
    }
}
