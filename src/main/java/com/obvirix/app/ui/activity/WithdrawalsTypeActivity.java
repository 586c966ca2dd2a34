/*
 * Lets the user pick a withdrawal method, Alipay or bank card, and opens the matching activity for
 * a result. Any RESULT_OK coming back, whatever its request code, is passed on to this activity's
 * own caller as RESULT_OK with an empty Intent, and this screen then finishes. Any other result
 * leaves it open.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obvirix.app.R;

public class WithdrawalsTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_withdrawals_bank_type);
        resetRefreshLabels(R.id.withdrawals_bank_type_scroll);

        setClickListeners();
    }

    private void setClickListeners() {
        findViewById(R.id.withdrawals_bank_type_alipay).setOnClickListener(this);
        findViewById(R.id.withdrawals_bank_type_card).setOnClickListener(this);
    }

    @Override
    public void onActionbarView(View customView) {
        super.onActionbarView(customView);
        LinearLayout backView = (LinearLayout) customView.findViewById(R.id.action_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.withdrawals_bank_type_alipay:
                // Request codes 1 and 2 are not told apart in onActivityResult; either child's
                // success ends this screen.
                startActivityForResult(new Intent(this, WithdrawalsAlipayActivity.class), 1);
                break;
            case R.id.withdrawals_bank_type_card:
                startActivityForResult(new Intent(this, WithdrawalsCardAddActivity.class), 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's data Intent is dropped, and only the fact of success is forwarded.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

}
