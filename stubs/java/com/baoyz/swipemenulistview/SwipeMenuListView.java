package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for SwipeMenuListView: a ListView without the swipe animation; a long press on a row
 * builds that row's menu with the menu creator and performs its first item.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A long press takes the place of the library's swipe-to-reveal menu: it builds the row's
        // menu and performs item 0, with header rows subtracted from the position.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return performMenuItem(position - getHeaderViewsCount(), 0);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * 执行某一行菜单中的第 index 项
     * @return false when the row has no such item or nobody listens
     */
    private boolean performMenuItem(int position, int index) {
        if (menuCreator == null || menuItemClickListener == null || position < 0) {
            return false;
        }
        SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        if (index >= menu.getMenuItems().size()) {
            return false;
        }
        menuItemClickListener.onMenuItemClick(position, menu, index);
        return true;
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
