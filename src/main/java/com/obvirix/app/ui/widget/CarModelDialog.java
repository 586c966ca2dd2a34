/*
 * Shows a full-screen popup that lists vehicle entries with one row checked at a time, and passes
 * the vid of the checked entry to OnModelSelectListener when the confirm button is tapped. The
 * constructor inflates the layout and sets the list container to half the screen height, then
 * initList wires the back, row, cancel and confirm handlers. checkedStates is handed to
 * CarSelectAdapter and changed by the row click handler, and selectedIndex marks the one index set
 * true. Cancel and confirm close through dismissPopup, which also drops popupWindow, so
 * showAtCenter can be used only until one of them has been tapped.
 */
package com.obvirix.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.CareBaseInfoObj;
import com.obvirix.app.ui.activity.adapter.CarSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************
 * @ClassName: CarModelDialog
 * @Description: 车辆型号信息展示列表
 *****************************************************************/
public class CarModelDialog {
    private Activity activity;
    private PopupWindow popupWindow;
    private ListView listView = null;
    private RelativeLayout layout = null;
    /**
     * Replaced by the constructor argument, so the list passed in is the one that is shown and
     * read from.
     */
    private List<CareBaseInfoObj> careInfos = new ArrayList<CareBaseInfoObj>();
    private CarSelectAdapter adapter = null;
    private LayoutInflater inflater;
    private String selectedVid = null;

    private OnModelSelectListener listener;
    /**
     * One entry per index of careInfos, with only selectedIndex true; CarSelectAdapter reads it to
     * draw each row's check state.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Starts at 0 to match the first row being checked in initList.
     */
    private int selectedIndex = 0;

    public void setListener(OnModelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for setListener.
     */
    public void setOnModelSelectListener(OnModelSelectListener listener) { setListener(listener); }

    public CarModelDialog(Activity activity, List<CareBaseInfoObj> careInfos) {
        this.activity = activity;
        this.careInfos = careInfos;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.item_info_window2, null);

        //构造PopupWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置背景，使点击窗口外部可以关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Half the display height in pixels, for example 1920 gives 960; only the inner list
        // container gets this height, while the popup itself fills the screen.
        int listHeight = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
        layout = (RelativeLayout) contentView.findViewById(R.id.item_info_list_2_layout);
        //设置layout的高度
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = listHeight;
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.drawable.rect_cyan);

        // Runs after careInfos is assigned, because initList sizes checkedStates from it.
        initList(contentView);
    }

    private void initList(final View view) {
        View backView = view.findViewById(R.id.item_info_list_2_back);
        backView.setOnClickListener(new View.OnClickListener() {
            // Closes the popup without dropping popupWindow, unlike cancel and confirm.
            @Override public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView = (ListView) view.findViewById(R.id.item_info_list_2);
        // Key 0 is set true even when careInfos is empty, so the first row starts checked and
        // matches selectedIndex 0.
        checkedStates.put(0, true);
        for (int i = 1; i < careInfos.size(); i++) {
            checkedStates.put(i, false);
        }
        adapter = new CarSelectAdapter(activity, checkedStates);
        adapter.addItems(careInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedVid = careInfos.get(position).getVid();
                // Tapping the row that is already checked changes nothing but the refresh;
                // otherwise the flags swap. For example, with selectedIndex 0, tapping row 2 sets
                // 2 true, sets 0 false, and makes selectedIndex 2.
                if (selectedIndex != position) {
                    adapter.checkedStates.put(position, true);
                    adapter.checkedStates.put(selectedIndex, false);
                    selectedIndex = position;
                }
                // Redraws the rows so the new check marks show.
                adapter.notifyDataSetChanged();
            }
        });
        // 取消和确定按钮
        TextView noButton = (TextView) view.findViewById(R.id.item_info_list_2_no);
        TextView yesButton = (TextView) view.findViewById(R.id.item_info_list_2_yep);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback. The vid comes from selectedIndex, so with
                // no row tapped it is the first entry's, and with an empty careInfos get(0)
                // throws.
                dismissPopup();
                if (listener != null) {
                    listener.onModelSelected(careInfos.get(selectedIndex).getVid());
                }
            }
        });
    }

    /**
     * Does nothing unless the popup is showing; afterwards popupWindow is null.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void showAtCenter(View anchor) {
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Focus and outside touch are set, then update applies them, before the popup is centred
        // in the anchor's window.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Alias for showAtCenter.
     */
    public void show(View anchor) { showAtCenter(anchor); }

    /**
     * 车型选择事件监听器
     */
    public interface OnModelSelectListener {
        /**
         * Receives the vid of the entry checked when confirm was tapped.
         */
        void onModelSelected(String vid);
    }
}
