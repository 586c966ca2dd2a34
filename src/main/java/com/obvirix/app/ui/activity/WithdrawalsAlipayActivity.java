/*
 * Runs a form that adds a withdrawal account from three fields: account, phone number and
 * verification code, each with its own validators. The code button first checks only the phone
 * field, then starts a countdown on the button and requests a code for that number. Commit
 * requires all three fields to be valid. It then posts the stored user id together with the field
 * values. A server-confirmed add shows a dialog, and dismissing it returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.AddAlipayAcouutParams;
import com.obvirix.app.netwrok.bean.params.WithdrawalCodeParams;
import com.obvirix.app.netwrok.bean.result.CommonResult;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.ui.validator.AccountValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class WithdrawalsAlipayActivity extends BaseActivity {

	private FormEditText accountInput;
	private FormEditText phoneInput;
	private FormEditText codeInput;
	private Button codeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_withdrawals_alipay);

		resetRefreshLabels(R.id.withdrawals_alipay_scrollview);

		initViews();
	}

	private void initViews() {
		accountInput = (FormEditText) findViewById(R.id.withdrawals_alipay_account);
		phoneInput = (FormEditText) findViewById(R.id.withdrawals_alipay_phone);
		codeInput = (FormEditText) findViewById(R.id.withdrawals_alipay_code);
		codeButton = (Button) findViewById(R.id.withdrawals_alipay_code_btn);
		codeButton.setOnClickListener(this);

		findViewById(R.id.withdrawals_alipay_commit).setOnClickListener(this);
		// Each AndValidator runs the empty check first and the format check second, so a blank
		// field reports emptiness rather than a format error.
		accountInput.addValidator(new AndValidator(new EmptyValidator(null), new AccountValidator()));
		phoneInput.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
		codeInput.addValidator(new AndValidator(new EmptyValidator(null)));

	}

	@Override
	public void onActionbarView(View view) {
		super.onActionbarView(view);

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.action_back);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.withdrawals_alipay_code_btn:
			onSendCodeClick();
			break;
		case R.id.withdrawals_alipay_commit:
			if (isInputValid()) {
				submitAddAccount();
			}
			break;
		}

	}

	private boolean isInputValid() {
		// The && chain stops at the first invalid field, so only that field's error is shown on
		// each attempt.
		return accountInput.testValidity() && phoneInput.testValidity() && codeInput.testValidity();
	}

	private void onSendCodeClick() {
		// The countdown starts before the code request is sent, so it runs even if that request
		// later fails.
		if (phoneInput.testValidity()) {
			startCountdown(codeButton, R.string.register_code_btn);
			requestVerifyCode();
		}
	}

	// 添加支付宝
	private AddAlipayAcouutParams buildAddParams() {
		AddAlipayAcouutParams params = new AddAlipayAcouutParams();
		// The user id is read from the first locally stored UserInfoData row at submit time.
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		params.setUserId(userInfoData.getIdid());
		params.setAccount(accountInput.getText().toString());
		params.setPhone(phoneInput.getText().toString());
		params.setCode(codeInput.getText().toString());
		return params;
	}

	// 添加支付宝账号
	private void submitAddAccount() {
		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(this, ApiUrls.ADD_ALIPAY_ACCOUNT, CommonResult.class, buildAddParams(), new RequestManager.RequestCallback<CommonResult>() {

			@Override
			public void onSuccess(CommonResult result) {
				dismissProgressDialog();
				if (result.isSucceed(WithdrawalsAlipayActivity.this)) {
					DialogUtils.showDialog(WithdrawalsAlipayActivity.this, DialogUtils.TYPE_SUCCESS, "添加成功~", null, false, new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
							Intent intent = new Intent();
							// The returned intent carries no extras; the caller only receives the
							// RESULT_OK code.
							setResult(RESULT_OK, intent);
							finish();
						}
					}, null);
				} else {
					DialogUtils.showDialog(WithdrawalsAlipayActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				}
			}

			@Override
			public void onFailure(String err_msg) {
				ToastUtils.show(WithdrawalsAlipayActivity.this.getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}

	private void requestVerifyCode() {
		WithdrawalCodeParams params = buildVerifyParams();
		RequestManager.getInstance().request(this, ApiUrls.VERIFY_CODE, VerfiyCodeResult.class, params, new RequestManager.RequestCallback<VerfiyCodeResult>() {

			@Override
			public void onSuccess(VerfiyCodeResult result) {
				// Only failures produce feedback. A successful code request is silent, and the
				// running countdown is the only sign it happened.
				if (!result.isSucceed(getBaseContext())) {
					DialogUtils.showDialog(WithdrawalsAlipayActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				}
			}

			@Override
			public void onFailure(String err_msg) {
				// No progress dialog is shown for the code request, so none is dismissed here.
				ToastUtils.show(getBaseContext(), R.string.forget_error_network);
			}
		});
	}

	private WithdrawalCodeParams buildVerifyParams() {
		WithdrawalCodeParams params = new WithdrawalCodeParams();
		// Only the phone number is sent; the account field plays no part in requesting a code.
		params.setMobile(phoneInput.getText().toString());
		return params;
	}

}
