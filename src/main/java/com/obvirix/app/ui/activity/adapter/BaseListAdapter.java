/*
 * Base for list adapters that keep their rows in a public items list and leave binding to the
 * subclass getView. Rows are appended with addItems. Once a ListView has been registered with
 * setListView, addItems sets this adapter on it again, so the list rebuilds from the new data. It
 * also offers inflater and view-lookup helpers backed by the host Activity, and reports each row's
 * position as its id.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvirix.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ListView的baseAdapter类
 * 
 * 
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> items = new ArrayList<T>();
    public Activity activity;
    public ListView listView;

    public BaseListAdapter(Activity context) {
        activity = context;
    }


    @Override
    public abstract View getView(int i, View view, ViewGroup viewGroup);

    /**
     * Null or empty input throws NullPointerException instead of being ignored. Without a
     * registered ListView nothing is refreshed, so the caller must call notifyDataSetChanged
     * itself.
     */
    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            ListView listView = getListView();
            if (listView != null) {
                listView.setAdapter(this);
            }
        } else
            throw new NullPointerException("List data is null !");
    }

    /**
     * Copies the array into a list and delegates, so an empty array also throws.
     */
    public void addItems(T[] items) {
        final List<T> list = new ArrayList<T>(items.length);
        for (T item : items)
            list.add(item);
        this.addItems(list);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Does not notify the list; the caller has to refresh it.
     */
    public void clearItems() {
        if (!ListUtils.isEmpty(items))
            items.clear();
    }

    /**
     * A null view throws, so a ListView set here is never replaced by null.
     */
    public void setListView(ListView view) {
        if (view != null)
            listView = view;
        else
            throw new NullPointerException("ListView view is null!");
    }

    public ListView getListView() {
        return listView;
    }

    public View inflateLayout(int layoutId) {
        return getInflater().inflate(layoutId, null);
    }

    public LayoutInflater getInflater() {
        return activity.getLayoutInflater();
    }

    public TextView findTextView(int viewId, View parentView) {
        return (TextView) parentView.findViewById(viewId);
    }

    public Button findButton(int viewId, View parentView) {
        return (Button) parentView.findViewById(viewId);
    }

    @Override
    public int getCount() {
        // Guards against items being null, since the field is public and can be reassigned.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
