/*
 * Drops a list popup under an anchor view and gives the tapped entry to a TextCallback. Each call
 * to show builds a new PopupWindow and adapter, and only the list from the latest call is kept in
 * the listView field.
 */
package com.obvirix.app.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obvirix.app.R;
import com.obvirix.app.ui.callback.TextCallback;

/*****************************************************************
 * @ClassName: ProvincePicker
 * @Description:选择省份下划列表
 *****************************************************************/
public class ProvincePicker {
    Activity activity;

    public ProvincePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaced on every show call.
     */
    ListView listView;

    //省份下划列表视图
    public void show(View view, final TextCallback callback) {
        // Lists the strings from R.array.carNumbers under the anchor, as wide as the anchor. A
        // pick hands the chosen string to callback and closes the popup.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.popwindow_car_number_province, null);
        //下拉列表所要展示的内容
        final String[] provinces = activity.getResources().getStringArray(R.array.carNumbers);
        listView = (ListView) popupView.findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_expandable_list_item_1, provinces);
        listView.setAdapter(adapter);
        //设置popWindow的焦点
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is created focusable, so taps on the list reach it and Back can close it.
        popupWindow.setTouchable(true);
        // Matches the anchor's width; an anchor that has not been laid out yet has width 0.
        popupWindow.setWidth(view.getWidth());
        //设置popWindow的触摸拦截，不拦截任何事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false intercepts nothing, so every touch goes through the popup's
                // normal handling.
                return false;
            }
        });
        //为listView设置选择监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before the popup closes.
                callback.onSelected(provinces[position]);
                popupWindow.dismiss();
            }
        });
        // A colour resource serves as the background drawable; it is set before showing, so the
        // popup reacts to outside touches and can be dismissed by them.
        popupWindow.setBackgroundDrawable(activity.getResources()
                .getDrawable(R.color.common_background_color));
        // Opens just below the anchor, lined up with its left edge.
        popupWindow.showAsDropDown(view);
    }
}
