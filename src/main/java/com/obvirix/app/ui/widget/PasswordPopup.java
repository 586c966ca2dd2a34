/*
 * Shows a full-screen popup holding a GridPasswordView and passes the entered text to
 * PasswordListener when the commit button is tapped. The constructor inflates the layout and
 * initViews wires the back, cancel and commit buttons. Every close only dismisses the window, so
 * showAtCenter can show the same instance again.
 */
package com.obvirix.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.obvirix.app.R;

/*****************************************************************
 * @ClassName: PasswordPopup
 * @Description: 展示输入密码窗口
 *****************************************************************/
public class PasswordPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    private PasswordListener listener;

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    public PasswordPopup(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.password_layout, null);

        // Fills the screen and is focusable, so the password grid can take keyboard input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background is set so the popup reacts to outside touches and can be dismissed by them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        initViews(contentView);
    }

    private void initViews(View contentView) {
        View backButton = contentView.findViewById(R.id.password_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without the isShowing check that dismissPopup makes.
                popupWindow.dismiss();
            }
        });

        TextView cancelButton = (TextView) contentView.findViewById(R.id.password_cancel);
        TextView commitButton = (TextView) contentView.findViewById(R.id.password_commit);
        final GridPasswordView passwordGrid = (GridPasswordView) contentView.findViewById(R.id.password_grid);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the password is read and passed on; the grid view still
                // exists, so its text is still there.
                dismissPopup();
                if (listener != null) {
                    listener.onPasswordEntered(passwordGrid.getPassWord());
                }
            }
        });
    }

    /**
     * Keeps popupWindow, so the popup can be shown again.
     */
    private void dismissPopup() {
        // Does nothing if the popup is not showing, so repeated taps do no harm.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Unlike the other popups here, this one sets no animation style; update applies the focus and
     * outside-touch settings before it is shown centred.
     */
    public void showAtCenter(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }


    public interface PasswordListener{
        /**
         * Receives the text taken from the grid at commit time.
         */
        void onPasswordEntered(String password);
    }
}
