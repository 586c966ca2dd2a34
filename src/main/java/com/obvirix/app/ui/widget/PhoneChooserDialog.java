/*
 * Shows phone numbers in a full-screen, focusable popup and reports the index of the tapped row to
 * an ItemClickListener. The constructor inflates tel_pop_window, wraps it in the PopupWindow and
 * wires its views through initViews, so all is ready before show centers it over the owner's
 * window. Tapping the background or the cancel text dismisses the popup; tapping a number only
 * calls the listener, which is read at tap time and so may be set after construction. All three
 * setters store the same listener.
 */
package com.obvirix.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.ui.activity.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * generic phone number chooser dialog
 *
 */
public class PhoneChooserDialog {
	private Activity activity;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private List<String> items = new ArrayList<String>();
	private ItemClickListener listener;
	
	public PhoneChooserDialog(Activity activity, List<String> items) {
		this.activity = activity;
		this.items = items;

		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.tel_pop_window, null);
		popupWindow = new PopupWindow(view, 
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A non-null background lets the PopupWindow react to outside touches and the back key,
		// together with the focusable and outside-touchable flags set in show.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		initViews(view);
	}
	
	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		setListener(listener);
	}

	public void setItemClickListener(ItemClickListener listener) {
		setListener(listener);
	}

	// Adapter for the phone number list
	private PopupAdapter adapter = null;
	// //////////////////////////
	// Initialize popup window
	// //////////////////////////
	private void initViews(View popupView) {
		// Popup window background
		View popupBack = popupView.findViewById(R.id.tel_pop_back);
		popupBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		TextView cancelView = (TextView) popupView
				.findViewById(R.id.tel_pop_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		ListView view = (ListView) popupView.findViewById(R.id.tel_pop_list);
		adapter = new PopupAdapter(activity);
		adapter.addItems(this.items);
		view.setAdapter(adapter);

		// The index passed on is the list position, which is also the position read from the items
		// list when the row is drawn.
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
				if (listener != null) {
					listener.onItemClick(index);
				}
			}
		});
	}

	public void show(View owner) {
		// Style, focus and touch flags are applied and update is called before showAtLocation, so
		// they hold for this showing.
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		popupWindow.showAtLocation(owner, Gravity.CENTER, 0, 0);
	}
	
	public interface ItemClickListener {
		public void onItemClick(int index);
	}

	private class PopupAdapter extends BaseListAdapter<String> {

		public PopupAdapter(Activity activity) {
			super(activity);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			PopupViewHolder viewHolder = null;
			// New rows store their holder as the view tag, so recycled rows skip the findViewById
			// lookup.
			if (null == view) {
				viewHolder = new PopupViewHolder();
				view = getInflater().inflate(R.layout.item_info_window_list,
						null);

				viewHolder.label = (TextView) view
						.findViewById(R.id.item_info_list_item);
				view.setTag(viewHolder);
			} else {
				viewHolder = (PopupViewHolder) view.getTag();
			}

			// Gravity and color are set on every bind, not only on creation, so recycled rows
			// always carry them.
			viewHolder.label.setGravity(Gravity.CENTER);
			viewHolder.label.setTextColor(activity.getResources().getColor(
					R.color.tab_background_color));

			// Text comes from the dialog's own items list by position, not from the adapter's
			// data.
			String phone = items.get(position);
			viewHolder.label.setText(phone);

			return view;
		}

		class PopupViewHolder {
			TextView label;
		}
	}
}
