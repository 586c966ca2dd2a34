/*
 * Builds a reusable title bar from its arguments. onCreate reads the title, the left icon and an
 * optional right icon from the argument keys, falling back to defaults, and stores them in fields.
 * initViews then applies those fields to the inflated views and forwards clicks to
 * OnTitleBarClickListener, so it relies on onCreate having run first.
 */
package com.obvirix.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;

public class CommonTitleBarFragment extends BaseTitleFragment {
    // 左边按钮资源
    public static final String LEFT_BTN_ID_KEY = "left_btn_id";
    // 右边按钮资源
    public static final String RIGHT_BTN_ID_KEY = "right_btn_id";
    // 标题ID
    public static final String TITLE_ID_KEY = "title_id";
    // 标题文本
    public static final String TITLE_KEY = "title_str";
    private OnTitleBarClickListener titleBarListener = null;
    private LinearLayout leftView = null;
    private ImageView leftImage = null;
    private TextView titleText = null;
    private ImageView rightView = null;
    /**
     * -1 marks a value that was not supplied.
     */
    private int leftImageRes = -1;
    private int titleResId = -1;
    private String titleString = null;
    private int rightImageRes = -1;
    /**
     * True only when RIGHT_BTN_ID_KEY carried a value other than -1; without it the right view
     * gets neither an image nor a click handler.
     */
    private boolean hasRightButton = false;

    /**
     * 标题栏点击事件监听器
     */
    public interface OnTitleBarClickListener {
        public void onRightClick();// 右侧按钮点击事件

        public abstract void onLeftClick();// 左侧按钮点击事件
    }

    // 设置监听器
    public void setOnTitleBarClickListener(OnTitleBarClickListener l) {
        this.titleBarListener = l;
    }

    @Override
    protected void initViews(View rootView) {
        leftView = (LinearLayout) rootView.findViewById(R.id.common_title_bar_left_view);
        leftImage = (ImageView) rootView.findViewById(R.id.common_title_bar_left_img);
        titleText = (TextView) rootView.findViewById(R.id.common_title_bar_title);
        rightView = (ImageView) rootView.findViewById(R.id.common_title_bar_right_view);

        leftImage.setImageResource(leftImageRes);
        // A title resource id takes precedence, and titleString is used only when no id was
        // supplied.
        if (titleResId != -1) {
            titleText.setText(titleResId);
        } else {
            titleText.setText(titleString);
        }

        if (hasRightButton) {
            rightView.setImageResource(rightImageRes);
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onLeftClick();
                }
            }
        });
        if (hasRightButton) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBarListener != null) {
                        titleBarListener.onRightClick();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = R.layout.common_title_bar_layout;
        // With no arguments, the title is the default string resource, the left icon is the back
        // drawable and there is no right button. With arguments carrying only RIGHT_BTN_ID_KEY,
        // the title becomes the default string, the left icon the back drawable, and the right
        // button is shown.
        if (arguments != null) {
            titleResId = arguments.getInt(TITLE_ID_KEY, -1);
            if (titleResId == -1) {
                titleString = arguments.getString(TITLE_KEY, getString(R.string.default_title));
            }
            leftImageRes = arguments.getInt(LEFT_BTN_ID_KEY, R.drawable.common_tittle_back);
            rightImageRes = arguments.getInt(RIGHT_BTN_ID_KEY, -1);
            if (rightImageRes != -1) {
                hasRightButton = true;
            }
        } else {
            titleResId = R.string.default_title;
            leftImageRes = R.drawable.common_tittle_back;
            hasRightButton = false;
        }
    }
}
