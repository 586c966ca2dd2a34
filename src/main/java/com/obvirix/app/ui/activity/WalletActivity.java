/*
 * Shows the user's wallet balance and routes to the recharge, details, withdrawal and bank-card
 * screens. The balance is fetched on every resume using the id of the first locally stored user
 * record, so it refreshes after returning from any of those screens. The withdrawal screen
 * receives the balance exactly as displayed, currency sign included, and the back button in the
 * custom action bar simply finishes the activity.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.MoneyBalanceParams;
import com.obvirix.app.netwrok.bean.result.MoneyBalanceResult;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 钱包页面
 */
public class WalletActivity extends BaseActivity {
    /**
     * Holds the displayed balance text; its contents are also handed to the withdrawal screen, so
     * it reads like "¥12.50", or "￥--" after a failed balance reply.
     */
    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walet);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.wallet_pay_btn).setOnClickListener(this);
        findViewById(R.id.wallet_wallets_btn).setOnClickListener(this);
        findViewById(R.id.wallet_withdrawals_btn).setOnClickListener(this);
        findViewById(R.id.wallet_pay_manager_btn).setOnClickListener(this);
        this.balanceText = (TextView) findViewById(R.id.wallet_pay_balance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means the balance is fetched again whenever this
        // screen returns to the foreground, for example after a recharge.
        loadBalance();
    }

    @Override
    public void onActionbarView(View contentView) {
        super.onActionbarView(contentView);
        LinearLayout actionBack = (LinearLayout) contentView.findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the four wallet button ids are handled
        // here, and any other id falls through untouched.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.wallet_wallets_btn:
                openWallets();
                break;
            case R.id.wallet_pay_btn:
                openRecharge();
                break;
            case R.id.wallet_withdrawals_btn:
                Intent intent = new Intent(this, WithdrawalsActivity.class);
                // Passes the balance as shown on screen, currency sign included, rather than a
                // number.
                intent.putExtra("balance", this.balanceText.getText().toString());
                this.startActivity(intent);
                break;
            case R.id.wallet_pay_manager_btn:
                this.startActivity(new Intent(this, WithdrawalsBankDetailActivity.class));
                break;
        }

    }

    private void openRecharge() {
        this.startActivity(new Intent(this, WalletPayActivity.class));
    }

    private void openWallets() {
        this.startActivity(new Intent(this, WalletDetailsActivity.class));
    }

    private void loadBalance() {
        // Takes the first stored user record; the request needs its id, so a user must already be
        // saved locally before this screen resumes.
        UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);

        RequestManager.getInstance().request(this, ApiUrls.MONEY_BALANCE, MoneyBalanceResult.class, new MoneyBalanceParams(userInfoData.getIdid()), new RequestManager.RequestCallback<MoneyBalanceResult>() {
            @Override
            public void onSuccess(MoneyBalanceResult result) {
                // A reply the server marks as failed sets the balance to a placeholder and shows
                // the server's message in an error dialog that closes on confirm; a network
                // failure keeps the previous text and only shows a toast.
                if (result.isSucceed(WalletActivity.this)) {
                    WalletActivity.this.balanceText.setText("¥" + result.getMoney());
                } else {
                    WalletActivity.this.balanceText.setText("￥--");
                    DialogUtils.show(WalletActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismissWithAnimation();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(WalletActivity.this.getBaseContext(), R.string.login_error_network);
                WalletActivity.this.dismissProgressDialog();
            }
        });
    }
}
