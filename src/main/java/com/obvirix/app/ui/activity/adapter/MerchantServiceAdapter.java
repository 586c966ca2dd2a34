/*
 * Backs an ExpandableListView in which each MerchantServiceObj is one group row with exactly one
 * child row holding its getFwxmnr and getZysxnr texts. Group rows show getFwxm, a struck-through
 * getScj price and getHyj. Tapping checkLayout flips that group's check, reports the new state to
 * OnCheckChangeListener and records it in checkedGroups, which is read back each time a row is
 * bound. Tapping expandLayout expands or collapses the group directly through the
 * ExpandableListView passed to the constructor.
 */
package com.obvirix.app.ui.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.MerchantServiceObj;

import java.io.Serializable;
import java.util.ArrayList;

import net.qiujuer.genius.widget.GeniusCheckBox;

public class MerchantServiceAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so clear empties the same list object the caller
     * holds.
     */
    private ArrayList<MerchantServiceObj> merchants = null;
    private LayoutInflater inflater = null;
    private OnCheckChangeListener listener = null;
    private ExpandableListView expandList = null;
    /**
     * Checked state per group position; a position never set reads as false. Entries are keyed by
     * position, not by item.
     */
    private SparseBooleanArray checkedGroups = new SparseBooleanArray();

    public MerchantServiceAdapter(Context context, ExpandableListView expandList, ArrayList<MerchantServiceObj> merchants, OnCheckChangeListener listener) {
        this.expandList = expandList;
        this.context = context;
        this.merchants = merchants;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only empties the list; refreshing the view is left to the caller.
     */
    public void clear() {
        merchants.clear();
    }

    class ServiceGroupHolder implements Serializable {
        private GeniusCheckBox checkBox;
        private TextView nameText;
        private TextView priceText;
        private TextView repriceText;
        private LinearLayout expandLayout;
        private LinearLayout checkLayout;
    }

    class ServiceChildHolder implements Serializable {
        private TextView tipsText;
        private TextView serviceText;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isChecked, int position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child rows read their data straight from the group item in getChildView, so no child
        // object is returned here.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ServiceChildHolder holder;
        // The instanceof test ensures a view tagged with a group holder is never bound as a child;
        // any other view gets a fresh inflate.
        if (convertView != null && convertView.getTag() instanceof ServiceChildHolder) {
            holder = (ServiceChildHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_merchant_detail_expand, parent, false);
            holder = new ServiceChildHolder();
            holder.serviceText = (TextView) convertView.findViewById(R.id.merchant_detail_expand_service);
            holder.tipsText = (TextView) convertView.findViewById(R.id.merchant_detail_expand_tips);
            convertView.setTag(holder);
        }
        // Both texts come from the group's own item, since each group has a single child.
        holder.serviceText.setText(merchants.get(groupPosition).getFwxmnr());
        holder.tipsText.setText(merchants.get(groupPosition).getZysxnr());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return merchants.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return merchants != null ? merchants.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final ServiceGroupHolder holder;
        if (convertView != null && convertView.getTag() instanceof ServiceGroupHolder) {
            holder = (ServiceGroupHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_merchant_detail, parent, false);
            holder = new ServiceGroupHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.merchant_detail_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.merchant_detail_price);
            holder.repriceText = (TextView) convertView.findViewById(R.id.merchant_detail_reprice);
            holder.checkBox = (GeniusCheckBox) convertView.findViewById(R.id.merchant_detail_check);
            holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.merchant_detail_expand_layout);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.merchant_detail_expand_check_layout);
            convertView.setTag(holder);
        }
        holder.nameText.setText(merchants.get(groupPosition).getFwxm());
        holder.priceText.setText(merchants.get(groupPosition).getScj() + "");
        // setFlags replaces all of the paint's flags with the strike-through flag, and this runs
        // on every bind.
        holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.repriceText.setText(merchants.get(groupPosition).getHyj() + "");
        // The box is display only and takes neither focus nor clicks. Taps go to checkLayout
        // instead. It shows this group's own state, also in a recycled row.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(checkedGroups.get(groupPosition));
        // A new listener is attached on each bind, capturing this call's holder and groupPosition,
        // so a recycled row always acts on the group it currently shows. The listener is told
        // first, then the box is flipped and the new state stored. With no listener, the tap
        // changes nothing.
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (holder.checkBox.isChecked()) {
                        listener.onCheckChanged(false, groupPosition);
                        holder.checkBox.setChecked(false);
                    } else {
                        listener.onCheckChanged(true, groupPosition);
                        holder.checkBox.setChecked(true);
                    }
                    checkedGroups.put(groupPosition, holder.checkBox.isChecked());
                }
            }
        });
        // isExpanded is the value captured when the row was bound, so the tap toggles relative to
        // the state the row was drawn with.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded) {
                    expandList.collapseGroup(groupPosition);
                } else {
                    expandList.expandGroup(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows take no selection; only the tap areas in the group row act.
        return false;
    }
}
