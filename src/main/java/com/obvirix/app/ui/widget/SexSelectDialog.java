/*
 * Builds an AlertDialog list from two string resources and reports the choice to the host
 * activity, but only if that activity implements SexSelectCallback; otherwise the choice is
 * dropped. The dialog dismisses itself after any choice.
 */
package com.obvirix.app.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obvirix.app.R;
import com.obvirix.app.ui.callback.SexSelectCallback;

/**
 * 性别选择对话框。宿主 Activity 实现 SexSelectCallback，选中后回调 onMaleSelected / onFemaleSelected。
 */
public class SexSelectDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of this array fixes the meaning of which below: index 0 is male and index 1 is
        // female.
        String[] items = {
                getString(R.string.user_info_sex_man), getString(R.string.user_info_sex_woman)
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择性别")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof SexSelectCallback) {
                            SexSelectCallback callback = (SexSelectCallback) getActivity();
                            // Any index other than 0 is treated as female.
                            if (which == 0) {
                                callback.onMaleSelected();
                            } else {
                                callback.onFemaleSelected();
                            }
                        }
                        // Dismissed whether or not a callback was found.
                        dismiss();
                    }
                })
                .create();
    }
}
