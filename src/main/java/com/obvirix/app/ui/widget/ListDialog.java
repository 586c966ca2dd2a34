/*
 * Wraps an AlertDialog single-choice list with a title, a preselected row and a callback. One
 * constructor stores a String[] that show hands straight to the builder; the other stores an
 * ArrayList that showList renders through the inner ChoiceAdapter. A tap in either dialog looks up
 * the tapped text in that same source, passes position and text to the listener if one is set,
 * then cancels the dialog. setCheckedIndex must be called before show or showList, because the
 * index is read only when the dialog is built.
 */
package com.obvirix.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvirix.app.R;

import java.util.ArrayList;

/**
 * Shows a single-choice dialog. Use show only after the String[] constructor and showList only
 * after the ArrayList constructor, because each reads only the source that constructor sets.
 */
public class ListDialog {
	private static final String TAG = ListDialog.class.getSimpleName();
	
	private Context context = null;
	private String[] items = null;
	private ArrayList<String> itemList = new ArrayList<String>();
	private String title = null;
	private OnItemClickListener listener = null;
	/**
	 * Row shown as checked when the dialog opens; left at 0, the first row is marked.
	 */
	private int checkedIndex = 0;
	
	public ListDialog(Context context, ArrayList<String> list, String title, OnItemClickListener listener) {
		this.context = context;
		this.itemList = list;
		this.title = title;
		this.listener = listener;
	}
	
	public ListDialog(Context context, String[] items, String title, OnItemClickListener listener) {
		this.context = context;
		this.items = items;
		this.title = title;
		this.listener = listener;
	}
	
	/**
	 * Linear search over the array, first match winning: for {"A","B","C"}, "B" gives 1, while a
	 * value that is not present also gives 0, the same result as a match on the first entry.
	 */
	public int indexOf(String value) {
		int index = 0;
		
		for (int i = 0; i < this.items.length; i++) {
			if (value.equals(this.items[i])) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	public void setCheckedIndex(int index) {
		this.checkedIndex = index;
	}
	
	public void show() {
		new AlertDialog.Builder(this.context)
		.setTitle(this.title)
		.setSingleChoiceItems(this.items, this.checkedIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selectedItem = items[which];
				if (listener != null) {
					listener.onItemClick(which, selectedItem);
				}
				
				// Runs after the callback, so a single tap both reports the choice and closes the
				// dialog.
				dialog.cancel();
			}
		})
		.show();
	}
	
	public void showList() {
		new AlertDialog.Builder(this.context)
		.setTitle(this.title)
		.setSingleChoiceItems(new ChoiceAdapter(this.context, this.itemList), this.checkedIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selectedItem = itemList.get(which);
				if (listener != null) {
					listener.onItemClick(which, selectedItem);
				}
				
				dialog.cancel();
			}
		})
		.show();
	}
	
	/**
	 * Binds each string of the list to one row of item_info_window_list; only showList creates it.
	 */
	public class ChoiceAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> items;
		private LayoutInflater inflater;
		private ItemViewHolder holder;
		class ItemViewHolder {
			TextView label;
		}
		
		public ChoiceAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			
			inflater = (LayoutInflater) this.context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list yields zero rows, so the dialog opens empty instead of failing.
			return this.items == null ? 0 : this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items == null ? "" : this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a recycled view is reused
			// and its label is looked up again below.
			if (view == null) {
				view = inflater.inflate(R.layout.item_info_window_list, parent, false);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			
			holder = new ItemViewHolder();
			holder.label = (TextView) view.findViewById(R.id.item_info_list_item);

			if (this.items != null && this.items.size() > 0) {
				holder.label.setText(this.items.get(position));
			}

			return view;
		}
	}
	
	public interface OnItemClickListener {
		public void onItemClick(int which, String selectedItem);
	}
}
