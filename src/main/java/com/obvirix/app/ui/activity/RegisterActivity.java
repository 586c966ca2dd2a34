/*
 * Lets a user sign up with a phone number, password, SMS verification code and an optional sharer
 * phone, then hands the phone and password back to the caller. initViews binds the form fields,
 * attaches their validators and routes the code, commit and agreement controls to onClick, which
 * dispatches to requestVerifyCode, attemptRegister or showAgreement. Both server calls go through
 * RequestManager with callbacks that act on this activity. An incoming SMS extra fills the code
 * field and stops the button countdown that requestVerifyCode started.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormAutoCompleteTextView;
import com.andreabaccega.widget.FormEditText;
import com.mrbug.pulltodismisspager.PullToDismissPager;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.RegisterParams;
import com.obvirix.app.netwrok.bean.params.MobileCodeParams;
import com.obvirix.app.netwrok.bean.result.RegisterResult;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.ui.validator.CodeValidator;
import com.obvirix.app.ui.validator.OptionalPhoneValidator;
import com.obvirix.app.ui.validator.PasswordValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.ui.activity.adapter.AgreementPagerAdapter;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.Md5Utils;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

public class RegisterActivity extends BaseActivity {

	/**
	 * Form views bound in initViews; every handler reads them, so they are null until onCreate has
	 * run.
	 */
	FormAutoCompleteTextView phoneEdit;
	FormEditText passwordEdit;
	FormEditText codeEdit;
	FormEditText shareEdit;
	CheckBox agreementBox;
	Button codeButton;
	Button commitButton;
	PullToDismissPager agreementPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActionBarLayout(R.layout.actionbar_style1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();

	}

	private void initViews() {
		phoneEdit = (FormAutoCompleteTextView) findViewById(R.id.register_tel);
		passwordEdit = (FormEditText) findViewById(R.id.register_password);
		codeEdit = (FormEditText) findViewById(R.id.register_code);
		shareEdit = (FormEditText) findViewById(R.id.register_share);
		agreementBox = (CheckBox) findViewById(R.id.register_agreement_box);

		// Each required field gets an AndValidator pairing EmptyValidator with a format validator,
		// and both must pass for testValidity to succeed.
		AndValidator validator = new AndValidator(new EmptyValidator("不能为空"),
				new PhoneValidator());
		phoneEdit.addValidator(validator);
		validator = new AndValidator(new EmptyValidator("不能为空"),
				new PasswordValidator());
		passwordEdit.addValidator(validator);
		validator = new AndValidator(new EmptyValidator("不能为空"),
				new CodeValidator());
		codeEdit.addValidator(validator);
		// The share field has no EmptyValidator; attemptRegister only tests it when it holds text,
		// so a blank value is accepted.
		validator = new AndValidator(new OptionalPhoneValidator());
		shareEdit.addValidator(validator);

		codeButton = (Button) findViewById(R.id.register_code_btn);
		commitButton = (Button) findViewById(R.id.register_commit_btn);

		codeButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		findViewById(R.id.register_areement).setOnClickListener(this);
		agreementPager = (PullToDismissPager) findViewById(R.id.pull_to_dismiss_pager);
		AgreementPagerAdapter adapter = new AgreementPagerAdapter(this);
		agreementPager.setPagerAdapter(adapter);
		// The pager is disabled here; showAgreement expands it from code and onBackPressed
		// collapses it.
		agreementPager.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		// The base handler runs for every click before this switch.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.register_code_btn:
			requestVerifyCode();
			break;

		case R.id.register_areement:
			showAgreement();
			break;

		case R.id.register_commit_btn:
			attemptRegister();
			break;

		}
	}

	private void showAgreement() {
		agreementPager.expandPanel();
	}

	/**
	 * The || chain short-circuits in the order phone, password, code, share, so testing stops at
	 * the first failing field. The agreement box is checked only after every field passes, and
	 * only then is the request sent.
	 */
	private void attemptRegister() {
		// the share phone is optional and only validated when filled in
		if (!phoneEdit.testValidity()||!passwordEdit.testValidity()||!codeEdit.testValidity()||(!StringUtils.isEmpty(shareEdit.getText())&&!shareEdit.testValidity())) {
			
		}
		else if(!agreementBox.isChecked()){
			ToastUtils.show(this, "请同意协议");
		}
		else {
			// Both callbacks dismiss this dialog, so it stays up only while the request is
			// pending.
			showProgressDialog(R.string.progressdialog_loading);
			RegisterParams params = buildRegisterParams();
			RequestManager.getInstance().send(this, ApiUrls.REGISTER,
					RegisterResult.class, params,
					new RequestManager.RequestCallback<RegisterResult>() {

						@Override
						public void onSuccess(RegisterResult response) {
							dismissProgressDialog();
							// When isSucceed is false, the server message appears in an error
							// dialog and the user stays on the form.
							if (response.isSucceed(getBaseContext())) {
								ToastUtils.show(getBaseContext(),
										R.string.register_success);
								// The caller gets the phone as "name" and the plain password text
								// as "password", not the encoded form sent to the server.
								Intent intent = new Intent();
								intent.putExtra("name", phoneEdit.getText().toString());
								intent.putExtra("password", passwordEdit.getText().toString());
								setResult(RESULT_OK, intent);
								finish();
							} else {
								DialogUtils.show(RegisterActivity.this,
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
									R.string.register_error_network);
						}
					});
		}
	}

	/**
	 * The login name is the phone text, and the share phone is sent even when it is empty.
	 */
	private RegisterParams buildRegisterParams() {
		RegisterParams params = new RegisterParams();
		params.setLoginName(phoneEdit.getText().toString());
		// Only the output of Md5Utils.encodeMd5 with 16 goes into the params, never the typed
		// password itself.
		params.setLoginPass(Md5Utils.encodeMd5(passwordEdit.getText().toString(), 16));
		params.setCode(codeEdit.getText().toString());
		params.setSharePhone(shareEdit.getText().toString());
		return params;
	}

	private void requestVerifyCode() {
		// The phone and the password must both pass before a code is requested; the code field is
		// not tested, since it is the value this request is meant to supply.
		if (!phoneEdit.testValidity()||!passwordEdit.testValidity()) {
			
		}
		else{
			// The countdown starts before the request is sent, so the button counts down even if
			// the request later fails.
			startCountdown(codeButton, R.string.register_code_btn);
			sendVerifyCodeRequest();
		}
		
	}

	private void sendVerifyCodeRequest() {
		MobileCodeParams params = buildVerifyCodeParams();
		RequestManager.getInstance().send(this, ApiUrls.REGISTER_CODE,
				VerfiyCodeResult.class, params,
				new RequestManager.RequestCallback<VerfiyCodeResult>() {

					@Override
					public void onSuccess(VerfiyCodeResult response) {
						// Success changes nothing on screen; the code field is filled later by
						// onSmsExtraReceived.
						if (response.isSucceed(getBaseContext())) {

						} else {
							DialogUtils.show(RegisterActivity.this,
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
						ToastUtils.show(getBaseContext(),
								R.string.forget_error_network);
					}
				});
	}

	private MobileCodeParams buildVerifyCodeParams() {
		MobileCodeParams params = new MobileCodeParams();
		params.setMobile(phoneEdit.getText().toString());
		return params;
	}

	@Override
	public void onSmsExtraReceived(String extra) {
		super.onSmsExtraReceived(extra);
		// The countdown is cancelled and the received extra overwrites whatever the user typed in
		// the code field.
		cancelCountdown(codeButton, R.string.register_code_btn);
		codeEdit.setText(extra);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open agreement panel; only with the panel closed does the activity
		// handle back as usual.
		if (agreementPager.isPanelExpanded())
			agreementPager.collapsePanel();
		else
			super.onBackPressed();
	}
}
