/*
 * Contact screen with two tappable numbers. Each tap goes through callNumber, which confirms in a
 * dialog before starting a direct call to that number.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

/**
 * 联系我们
 */

public class ContactActivity extends BaseActivity {
    /**
     * The numbers dialled by the contact_tel and contact_phone views; callNumber treats a null or
     * empty value as no number available.
     */
    private String telNumber= "4000000000";
    private String phoneNumber = "13000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_contact);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.contact_tel).setOnClickListener(this);
        findViewById(R.id.contact_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.contact_tel:
                callNumber(telNumber);
                break;
            case R.id.contact_phone:
                callNumber(phoneNumber);
                break;
        }
    }

    private void callNumber(final String number) {
        // A null or empty number shows a toast instead of the confirmation dialog.
        if(number != null && !number.equals("")) {
            DialogUtils.showDialog(this, SweetAlertDialog.NORMAL_TYPE, "确认拨打"+number+"？", null,
                    getText(R.string.common_commit).toString(), getText(R.string.cancel).toString(), true,
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // ACTION_CALL places the call directly rather than opening the dialer,
                            // which Android allows only with the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                            startActivity(intent);
                        }
                    },
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Cancel only closes the dialog, and nothing is dialled.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }
            );
        } else {
            ToastUtils.show(getBaseContext(), "暂时没有电话呢~");
        }
    }
}
