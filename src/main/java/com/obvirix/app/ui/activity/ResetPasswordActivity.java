/*
 * Resets the password for a phone number once an SMS verification code is confirmed. initViews
 * binds the fields and validators, and the confirmation field must also match passwordEdit;
 * onClick sends the code button to sendVerifyCode and the commit button to submitReset.
 * sendVerifyCode needs only a valid phone, starts the button countdown and asks the server for a
 * code, which onSmsExtraReceived later writes into the code field. submitReset checks all four
 * fields, sends the phone, code and encoded password, and finishes the activity once the server
 * accepts them.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormAutoCompleteTextView;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.ResetPasswordParams;
import com.obvirix.app.netwrok.bean.params.MobileCodeParams;
import com.obvirix.app.netwrok.bean.result.ResetPasswordResult;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.ui.validator.CodeValidator;
import com.obvirix.app.ui.validator.PasswordMatchValidator;
import com.obvirix.app.ui.validator.PasswordValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.Md5Utils;
import com.obvirix.app.utils.ToastUtils;

public class ResetPasswordActivity extends BaseActivity {

	FormEditText passwordEdit;
	FormEditText confirmPasswordEdit;
	FormAutoCompleteTextView phoneEdit;
	FormEditText codeEdit;
	Button commitButton;
	Button codeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActionBarLayout(R.layout.actionbar_style1);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initViews();
	}

	@Override
	public void onSmsExtraReceived(String msg) {
		super.onSmsExtraReceived(msg);
		// This guards against an extra arriving before initViews has bound codeEdit; in that case
		// the countdown is not cancelled either.
		if (codeEdit != null) {
			cancelCountdown(codeButton, R.string.forget_code_btn);
			codeEdit.setText(msg);
		}
	}

	private void initViews() {
		passwordEdit = (FormEditText) findViewById(R.id.reset_password_et1);
		confirmPasswordEdit = (FormEditText) findViewById(R.id.reset_password_et2);
		phoneEdit = (FormAutoCompleteTextView) findViewById(R.id.reset_password_tel);
		codeEdit = (FormEditText) findViewById(R.id.reset_password_code);
		codeButton = (Button) findViewById(R.id.reset_password_code_btn);
		codeButton.setOnClickListener(this);
		AndValidator validator = new AndValidator(new EmptyValidator("不能为空"),
				new PasswordValidator());
		passwordEdit.addValidator(validator);
		// The confirmation repeats the format rules and adds PasswordMatchValidator, which is
		// given passwordEdit so it can compare against that field when tested.
		validator = new AndValidator(new EmptyValidator("不能为空"),
				new PasswordValidator(), new PasswordMatchValidator(passwordEdit));
		confirmPasswordEdit.addValidator(validator);
		validator = new AndValidator(new EmptyValidator("不能为空"),
				new PhoneValidator());
		phoneEdit.addValidator(validator);
		validator = new AndValidator(new EmptyValidator("不能为空"),
				new CodeValidator());
		codeEdit.addValidator(validator);
		commitButton = (Button) findViewById(R.id.reset_password_commit_btn);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.reset_password_code_btn:
			sendVerifyCode();
			break;

		case R.id.reset_password_commit_btn:
			submitReset();
			break;
		}
	}

	private void sendVerifyCode() {
		// Only the phone is tested here, so a code can be requested before any password is
		// entered, unlike RegisterActivity.
		if (!phoneEdit.testValidity()) {
			
		} else {
			// The countdown starts before the request goes out, so it runs even if the request
			// fails.
			startCountdown(codeButton, R.string.forget_code_btn);

			MobileCodeParams params = buildCodeParams();
			RequestManager.getInstance().send(this, ApiUrls.RESET_PASSWORD_CODE,
					VerfiyCodeResult.class, params,
					new RequestManager.RequestCallback<VerfiyCodeResult>() {

						@Override
						public void onSuccess(VerfiyCodeResult response) {
							// No screen change follows here; the code reaches the form through
							// onSmsExtraReceived.
							if (response.isSucceed(getBaseContext())) {

							}
						}

						@Override
						public void onFailure(String error) {

							ToastUtils.show(getBaseContext(),
									R.string.forget_error_network);
						}
					});
		}
	}

	private MobileCodeParams buildCodeParams() {
		MobileCodeParams params = new MobileCodeParams();
		params.setMobile(phoneEdit.getText().toString());
		return params;
	}

	private void submitReset() {
		// The && chain tests new password, confirmation, phone and code in that order and stops at
		// the first failure, so only that field is tested and the request is not sent.
		if (passwordEdit.testValidity() && confirmPasswordEdit.testValidity() && phoneEdit.testValidity() && codeEdit.testValidity()) {
			// Both callbacks dismiss this dialog, so it lasts only while the request is pending.
			showProgressDialog(R.string.progressdialog_loading);
			ResetPasswordParams params = buildResetParams();
			RequestManager.getInstance().send(this, ApiUrls.RESET_PASSWORD,
					ResetPasswordResult.class, params,
					new RequestManager.RequestCallback<ResetPasswordResult>() {

						@Override
						public void onSuccess(ResetPasswordResult response) {
							dismissProgressDialog();
							if (response.isSucceed(getBaseContext())) {
								ToastUtils.show(getBaseContext(),
										R.string.forget_change_success);
								// On success the activity finishes without setting a result,
								// unlike RegisterActivity.
								finish();
							} else {
								DialogUtils.show(ResetPasswordActivity.this,
										DialogUtils.TYPE_ERROR,
										response.getMessage(),
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog dialog) {
												dialog.dismissWithAnimation();
											}
										});
							}
						}

						@Override
						public void onFailure(String error) {

							dismissProgressDialog();
							ToastUtils.show(getBaseContext(),
									R.string.forget_error_network);
						}
					});

		}
	}

	/**
	 * confirmPasswordEdit is not sent; it only gates submission. The new password is encoded with
	 * Md5Utils.encodeMd5 and 16, the same way RegisterActivity does it.
	 */
	private ResetPasswordParams buildResetParams() {
		ResetPasswordParams params = new ResetPasswordParams();
		params.setCode(codeEdit.getText().toString());
		params.setLoginName(phoneEdit.getText().toString());
		params.setLoginPass(Md5Utils.encodeMd5(passwordEdit.getText().toString(), 16));
		return params;
	}
}
