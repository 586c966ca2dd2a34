/*
 * Takes a loan amount and a term, sends them to the fee-calculation endpoint and can fill four
 * result fields from the response. Both inputs must pass a non-empty check before any request. The
 * results are written only when AppConfig.isDebug is set. A server error shows its message, and a
 * network failure shows a generic toast.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.params.CalculateFeeParams;
import com.obvirix.app.netwrok.bean.result.CalculateFeeResult;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.ToastUtils;

/**
 * 贷款初算
 *
 */
public class RateOutlayActivity extends BaseActivity {
    /**返回按钮布局*/
    private LinearLayout backLayout = null;
    /**输入的贷款金额*/
    private FormEditText moneyEdit = null;
    /**输入的贷款期数*/
    private FormEditText dateEdit = null;
    /**
     * These four fields are filled by showFeeResult, one loanValue getter each, and keep their
     * previous text until a result is shown.
     */
    private TextView depositText = null;
    private TextView interestText = null;
    private TextView serviceText = null;
    private TextView mortgageText = null;
    /**
     * Used as the submit button, not as a label.
     */
    private TextView commitText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_rate_outlay);
		resetRefreshLabels(R.id.rate_outlay_scroll);
		initViews();
		initListeners();
	}

	protected void initViews() {
		moneyEdit = (FormEditText) findViewById(R.id.rate_outlay_money);
		dateEdit = (FormEditText) findViewById(R.id.rate_outlay_date);
        // Each field needs only to be non-empty. EmptyValidator gets a null message, and no
        // numeric check is made here.
        moneyEdit.addValidator(new AndValidator(new EmptyValidator(null)));
        dateEdit.addValidator(new AndValidator(new EmptyValidator(null)));
		depositText = (TextView) findViewById(R.id.rate_outlay_deposit);
		interestText = (TextView) findViewById(R.id.rate_outlay_interest);
		serviceText = (TextView) findViewById(R.id.rate_outlay_service);
		mortgageText = (TextView) findViewById(R.id.rate_outlay_mortgage);
		commitText = (TextView) findViewById(R.id.rate_outlay_money_commit);
	}

    @Override
    public void onActionbarView(View actionbarView) {
        super.onActionbarView(actionbarView);
        backLayout = (LinearLayout) actionbarView
                .findViewById(R.id.action_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }

	protected void initListeners() {
		commitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateInput()) {
					requestCalculateFee();
				}
			}
		});
	}

    private boolean validateInput(){
        // With &&, dateEdit.testValidity() is not called when moneyEdit.testValidity() returns false.
        return moneyEdit.testValidity() && dateEdit.testValidity();
    }

	private void showFeeResult(CalculateFeeResult feeResult) {
		depositText.setText(feeResult.getLoanValue().getXyyj());
		interestText.setText(feeResult.getLoanValue().getYslx());
		serviceText.setText(feeResult.getLoanValue().getFwf());
		mortgageText.setText(feeResult.getLoanValue().getYhbx());
	}

	private void requestCalculateFee() {
        // Both values are read as raw text and sent as typed, without trimming or parsing.
        String money = moneyEdit.getText().toString();
        String date = dateEdit.getText().toString();
		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(RateOutlayActivity.this, ApiUrls.CALCULATE_FEE, CalculateFeeResult.class, new CalculateFeeParams(money, date), new RequestManager.RequestCallback<CalculateFeeResult>() {
			@Override
			public void onSuccess(CalculateFeeResult feeResult) {
				if (feeResult.isSucceed(RateOutlayActivity.this)) {
					// On success, the fee fields are updated only when AppConfig.isDebug is true.
					// Otherwise the screen stays as it was.
					if (AppConfig.isDebug) {
						showFeeResult(feeResult);
					}
				} else {
					// The server's own message is shown when isSucceed returns false.
					ToastUtils.show(getBaseContext(), feeResult.getMessage());
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String msg) {
				// Network failures show a fixed string, and the dialog is still dismissed.
				ToastUtils.show(getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}
}
