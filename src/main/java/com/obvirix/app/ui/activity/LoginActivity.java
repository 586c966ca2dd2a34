/*
 * Presents a login form with phone-number and password fields, validates both, sends the login
 * name and a hashed password to the LOGIN endpoint through RequestManager, and on success replaces
 * the locally stored car and user records before returning RESULT_OK to the caller. Other screens
 * open it for a result and react to that code. Registration is opened for result with request code
 * 1, and when it returns OK the returned name and password are filled in and a login runs
 * automatically after a one-second delay. Both forget-password controls open
 * ResetPasswordActivity.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormAutoCompleteTextView;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.LoginParams;
import com.obvirix.app.netwrok.bean.result.LoginResult;
import com.obvirix.app.netwrok.bean.result.obj.CarObj;
import com.obvirix.app.netwrok.bean.result.obj.UserObj;
import com.obvirix.app.ui.validator.PasswordValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.Md5Utils;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Request code that callers pass to startActivityForResult when opening this screen;
	 * MerchantDetailActivity compares against it in onActivityResult to reload after a login.
	 */
	public static int loginRequestCode = 1000;

	FormAutoCompleteTextView usernameField;
	FormEditText passwordField;

	/**
	 * Views whose clicks are routed to this activity's onClick in initViews, which then dispatches
	 * by view id.
	 */
	int[] clickableIds = new int[] {
			R.id.login_forget, R.id.login_commit_btn
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style2);
		setContentView(R.layout.activity_login);
		this.initViews();
	}

	private void initViews() {

		usernameField = (FormAutoCompleteTextView) this.findViewById(R.id.login_username);
		passwordField = (FormEditText) this.findViewById(R.id.login_pass);

		findViewById(R.id.login_forget_btn).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);

		// Each field must be non-empty and then pass the phone or password validator; AndValidator
		// passes only when both pass, and validateInput checks the result through testValidity.
		usernameField.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
		passwordField.addValidator(new AndValidator(new EmptyValidator(null), new PasswordValidator()));

		for (int i = 0; i < clickableIds.length; i++) {
			findViewById(clickableIds[i]).setOnClickListener(this);
		}

	}

	@Override
	public void onActionbarView(View actionbar) {
		super.onActionbarView(actionbar);
		actionbar.findViewById(R.id.action_back).setOnClickListener(this);
		actionbar.findViewById(R.id.action_settings_btn).setOnClickListener(this);
		((TextView) actionbar.findViewById(R.id.action_settings_value)).setText(R.string.login_register);
	}

	/**
	 * One handler serves both content views and action bar views; an id that matches no case does
	 * nothing.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.action_back: {
			this.finish();
			break;
		}
		case R.id.action_settings_btn: {
			this.goRegister();
			break;
		}
		case R.id.login_forget_btn: {
			this.goResetPassword();
			break;
		}
		case R.id.login_forget: {
			this.goResetPassword();
			break;
		}
		case R.id.login_commit_btn: {
			doLogin();
			break;
		}
		}
	}

	/**
	 * 找回密码
	 */
	private void goResetPassword() {
		startActivity(new Intent(this, ResetPasswordActivity.class));
	}

	/**
	 * 注册
	 */
	private void goRegister() {
		// Request code 1 is matched in onActivityResult, which logs in with the credentials the
		// registration screen returns.
		startActivityForResult(new Intent(this, RegisterActivity.class), 1);
	}

	/**
	 * 执行登录信息
	 */
	private void doLogin() {
		// When validation fails no progress dialog is shown and no request is sent.
		if (validateInput()) {
			showProgressDialog(R.string.progressdialog_loading);
			final LoginParams params = buildLoginParams();

			RequestManager.getInstance().request(this, ApiUrls.LOGIN, LoginResult.class,
					params,
					new RequestManager.RequestCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult response) {
							dismissProgressDialog();

							if (response.isSucceed(getBaseContext())) {
								List<CarObj> list = response.getCarList();
								UserObj user = response.getBuyerList();
								// Saved before finish() so a caller's onActivityResult already
								// finds the new UserInfoData row.
								saveLoginData(list, user);
								ToastUtils.show(getBaseContext(), R.string.login_success);
								Intent intent = new Intent();
								// The intent carries no extras; callers only use the result code.
								setResult(RESULT_OK, intent);
								finish();
							} else {
								DialogUtils.showDialog(LoginActivity.this,
										DialogUtils.ERROR_TYPE,
										response.getMessage(),
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog sweetAlertDialog) {
												sweetAlertDialog
														.dismissWithAnimation();
											}
										});
							}
						}

						@Override
						public void onFailure(String error) {
							dismissProgressDialog();
							// On a transport failure the screen stays open so the user can try
							// again.
							ToastUtils.show(getBaseContext(), R.string.login_error_network);
						}
					});
		}
	}

	/**
	 * Car rows are always cleared, even for a null or empty list, so storage holds exactly the
	 * cars of the latest response. User rows are replaced only when a user object came back;
	 * otherwise the previous user row stays.
	 */
	private void saveLoginData(final List<CarObj> carObjTOs, final UserObj userObjs) {

		CarInfoData.deleteAll(CarInfoData.class);
		if (!ListUtils.isEmpty(carObjTOs)) {
			for (CarObj obj : carObjTOs) {
				// Each response object is mapped onto a new persisted record through
				// ModelConverter.
				CarInfoData carInfoData = ModelConverter.newInstanceFromMap(CarInfoData.class, obj);
				carInfoData.save();
			}
		}

		if (userObjs != null) {
			UserInfoData.deleteAll(UserInfoData.class);
			UserInfoData userInfoData = ModelConverter.newInstanceFromMap(UserInfoData.class, userObjs);
			userInfoData.save();
		}
	}

	private LoginParams buildLoginParams() {
		LoginParams params = new LoginParams();
		params.setLoginName(usernameField.getText().toString());
		// Only the result of Md5Utils.encodeMd5 with argument 16 is sent, never the typed
		// password.
		params.setLoginPass(Md5Utils.encodeMd5(passwordField.getText().toString(), 16));
		return params;
	}

	private boolean validateInput() {
		// Short-circuits: when the username fails, the password field is not tested.
		return usernameField.testValidity() && passwordField.testValidity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The intent's "name" and "password" extras are read without a null check, so a RESULT_OK
		// from registration must come with them.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			usernameField.setText(data.getStringExtra("name"));
			passwordField.setText(data.getStringExtra("password"));
			showProgressDialog(R.string.progressdialog_login_loading);
			// After one second the login progress dialog is dismissed before doLogin shows its own
			// loading dialog, so only one is open at a time.
			Handler hander = new Handler();
			hander.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissProgressDialog();
					doLogin();
				}
			}, 1000);
		}
	}
}
