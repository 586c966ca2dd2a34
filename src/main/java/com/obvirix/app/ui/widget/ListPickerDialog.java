/*
 * Builds a PopupWindow in one of three forms, chosen by constructor. The one-argument form is an
 * info popup closed by a touch or its close button. The two-argument form is a screen-wide list
 * that dims the activity. The three-argument form is a full-screen list whose scroll container is
 * capped at half the screen height. Both list forms go through initList, which fills a
 * MultiListView from items through InfoAdapter and reports the tapped string and its index to
 * ItemSelectListener. show, showAt and showAtCenter centre the popup; showTip, showHint and
 * showBelow drop it under the anchor.
 */
package com.obvirix.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvirix.app.R;

import java.util.ArrayList;
import java.util.List;

/*****************************************************************
 * @ClassName: ListPickerDialog
 * @Description: 详细汽车信息显示框
 *****************************************************************/
public class ListPickerDialog {
    private Activity activity;
    private PopupWindow popupWindow;
    private MultiListView listView = null;
    private ImageView closeButton = null;
    private ReboundScrollView scrollView = null;
    private View backView = null;
    private InfoAdapter adapter = null;
    /**
     * The one-argument constructor keeps this empty list and builds no list view.
     */
    private List<String> items = new ArrayList<String>();
    private View contentView;
    private LayoutInflater inflater;

    /**
     * Without a listener, list taps do nothing and the popup stays open.
     */
    private ItemSelectListener listener;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Alias for setListener; whichever setter is called last wins.
     */
    public void setOnItemSelectListener(ItemSelectListener listener) {
        setListener(listener);
    }

    /**
     * Alias for setListener.
     */
    public void setItemSelectListener(ItemSelectListener listener) {
        setListener(listener);
    }

    public ListPickerDialog(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_car_insurance_car_info, null);
        activity.getWindowManager().getDefaultDisplay();

        //根据布局设置窗口的宽和高为自适应
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so the popup reacts to outside touches and can be dismissed by them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //触摸内容时关闭弹窗
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content closes the popup, including the first touch down; this
                // also resets window brightness, although this form never dims it.
                dismissPopup();
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });
        closeButton = (ImageView) contentView.findViewById(R.id.car_info_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second close after the touch listener has run finds popupWindow null and does
                // nothing.
                dismissPopup();
            }
        });
    }

    public ListPickerDialog(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_info_window, null);
        //初始化显示逻辑
        WindowManager wm = activity.getWindowManager();
        // Full display width and height in pixels; the popup always takes the full width.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Fewer than 7 items wrap to their height; 7 or more cap the popup at half the display
        // height, for example 960 of 1920.
        if (items.size() < 7) {
            popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow = new PopupWindow(contentView, width, height / 2, true);
        }

        //背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity window as soon as this is constructed, before showing. However
        // the popup closes (a pick, an outside tap, Back), it is set back to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close of this popup, so brightness returns even when Back or an
                // outside tap closes it.
                restoreBrightness();
            }
        });

        //初始化列表
        initList(contentView);

    }

    public ListPickerDialog(Activity activity, ArrayList<String> items, int type) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_info_window_right, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        //构造PopupWindow
        popupWindow = new PopupWindow(contentView, width, height, true);
        //设置背景，使点击窗口外部可以关闭
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Half the display height in pixels; it is applied to the scroll container only when there
        // are 7 or more items, while shorter lists wrap.
        int listHeight = activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
        scrollView = (ReboundScrollView) contentView.findViewById(R.id.item_info_list_layout);
        if (items.size() < 7) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = listHeight;
            scrollView.setLayoutParams(params);
        }
        backView = contentView.findViewById(R.id.item_info_list_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Closes without dropping popupWindow, so this form can be shown again; it leaves
                // brightness alone, since this form never dims it.
                popupWindow.dismiss();
            }
        });
        //初始化列表
        initList(contentView);
    }

    /**
     * Shows each string of items as one row.
     */
    public class InfoAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<String> items;
        private ViewHolder holder;

        public InfoAdapter(Context context, List<String> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list returns an empty string.
            return items == null ? "" : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is reused when given, but the text view is looked up again on every
            // call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_info_window_list, parent, false);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder = new ViewHolder();
            holder.itemText = (TextView) convertView.findViewById(R.id.item_info_list_item);
            //在此处填充条目;
            if (items != null && items.size() > 0) {
                holder.itemText.setText(items.get(position));
            }

            return convertView;
        }

        class ViewHolder {
            TextView itemText;
        }

    }

    private void initList(View contentView) {
        // Used only by the two list constructors, both after items is assigned, because the
        // adapter takes that list.
        listView = (MultiListView) contentView.findViewById(R.id.item_info_list);
        adapter = new InfoAdapter(activity, items);
        listView.setAdapter(adapter);
        //条目项目的点击触发事件;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a listener, the popup closes before the callback receives the string and
                // its position in items.
                if (listener != null) {
                    dismissPopup();
                    listener.onItemSelected(items.get(position), position);
                }
            }
        });
    }

    /**
     * Restores brightness only if the popup was showing (the item-list popup also restores it on
     * any other close). It also drops the PopupWindow, so the show methods cannot be called again
     * on this instance.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            restoreBrightness();
        }
    }

    //恢复背景亮度
    private void restoreBrightness() {
        // Alpha 1 makes the activity window fully opaque again, undoing the 0.7 dim.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    public void showAtCenter(View anchor) {
        // popupWindow must be non-null, so this works only before dismissPopup has closed the
        // popup.
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void showBelow(View anchor) {
        // Shown first, 10 px to the right of the anchor's left edge and just below it; update then
        // applies the animation, focus and outside-touch settings to the open window.
        popupWindow.showAsDropDown(anchor, 10, 0);
        popupWindow.setAnimationStyle(R.style.AnimationPreview);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Shows a list picker in the middle of the screen.
     */
    public void show(View anchor) {
        showAtCenter(anchor);
    }

    /**
     * Alias for showAtCenter.
     */
    public void showAt(View anchor) {
        showAtCenter(anchor);
    }

    /**
     * Shows the info popup under the tapped help button.
     */
    public void showTip(View anchor) {
        showBelow(anchor);
    }

    /**
     * Alias for showBelow.
     */
    public void showHint(View anchor) {
        showBelow(anchor);
    }

    public interface ItemSelectListener {
        /**
         * Receives the tapped string and its index in items.
         */
        void onItemSelected(String item,int position);
    }
}
