/*
 * Lets a logged-in user change their password. Three FormEditText fields carry validator chains.
 * changePassword sends anything only when all three pass, in field order. The old and new
 * passwords are trimmed, hashed with Md5Utils and sent along with the id of the first stored
 * UserInfoData row. A success dialog closes the screen when confirmed; a server error or network
 * failure leaves it open.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.ChangePassParams;
import com.obvirix.app.netwrok.bean.result.ChangePassResult;
import com.obvirix.app.ui.validator.PasswordValidator;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.Md5Utils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 修改密码页面
 *
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * Field references are filled in initViews; the inner validator classes read them directly, so
     * initViews must run before any validation.
     */
    FormEditText oldPassField;
    FormEditText newPassField;

    FormEditText confirmPassField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        resetRefreshLabels(R.id.scrollview);

        initViews();
    }

    private void initViews() {
        oldPassField = (FormEditText) findViewById(R.id.change_pass_old_pass_et);
        newPassField = (FormEditText) findViewById(R.id.change_pass_new_pass_et);
        confirmPassField = (FormEditText) findViewById(R.id.change_pass_again_et);
        // The activity itself is the click listener; clicks are routed through onClick by view id.
        findViewById(R.id.change_pass_change_btn).setOnClickListener(this);

        // The confirm field must be non-empty, equal the new password and pass PasswordValidator;
        // the other two fields skip the match check.
        confirmPassField.addValidator(new AndValidator(new EmptyValidator(null),
                new PasswordMatchValidator(), new PasswordValidator()));
        oldPassField.addValidator(new AndValidator(new EmptyValidator(null), new PasswordValidator()));
        newPassField.addValidator(new AndValidator(new EmptyValidator(null), new PasswordValidator()));
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then only the change button starts a request.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.change_pass_change_btn:
                changePassword();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent and no progress dialog appears unless isInputValid returns true.
     */
    private void changePassword() {
        if (isInputValid()) {
            ChangePassParams params = buildParams();
            showProgressDialog(R.string.progressdialog_loading);
            RequestManager.getInstance().request(this, ApiUrls.CHANGE_PASS, ChangePassResult.class, params,
                    new RequestManager.RequestCallback<ChangePassResult>() {

                        @Override
                        public void onSuccess(ChangePassResult result) {
                            // The progress dialog is dismissed before either dialog or toast
                            // appears, in both callbacks.
                            dismissProgressDialog();
                            if (result.isSucceed(getBaseContext())) {
                                DialogUtils.showDialog(ChangePasswordActivity.this, DialogUtils.TYPE_SUCCESS,
                                        "修改成功~", null, new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // Closes the screen only after the user confirms the
                                                // success dialog; an error dialog just dismisses and
                                                // keeps the form.
                                                ChangePasswordActivity.this.finish();
                                            }
                                        });
                            } else {
                                DialogUtils.showDialog(ChangePasswordActivity.this, DialogUtils.TYPE_ERROR,
                                        result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            dismissProgressDialog();
                            ToastUtils.show(getBaseContext(), R.string.change_pass_error_network);
                        }
                    });
        }
    }

    /**
     * The && chain stops at the first failing field, so fields after it are not tested and show no
     * error until the earlier ones pass.
     */
    private boolean isInputValid() {
        return oldPassField.testValidity() && newPassField.testValidity() && confirmPassField.testValidity();
    }

    private ChangePassParams buildParams() {
        ChangePassParams params = new ChangePassParams();
        // Expects at least one UserInfoData row stored locally; its id identifies the account in
        // the request.
        UserInfoData info = DataSupport.findFirst(UserInfoData.class);
        params.setId(info.getIdid());
        // The text is trimmed before hashing, so leading or trailing spaces do not change what is
        // sent, though the validators saw the untrimmed text.
        String loginPass = Md5Utils.encodeMd5(oldPassField.getText().toString().trim(), 16);
        String newPass = Md5Utils.encodeMd5(newPassField.getText().toString().trim(), 16);
        params.setLoginPass(loginPass);
        params.setNewPass(newPass);
        return params;
    }

    /**
     * Inner class because it reads the activity's new and confirm fields instead of the EditText
     * it is given.
     */
    public class PasswordMatchValidator extends Validator {

        public PasswordMatchValidator() {
            super("两次密码不一致");
        }

        @Override
        public boolean isValid(EditText et) {
            // The comparison uses the raw text, so "abc123 " and "abc123" are treated as
            // different.
            String pass = confirmPassField.getText().toString();
            String newPass = newPassField.getText().toString();
            return pass.equals(newPass);
        }

    }

    /**
     * Checks only the text length, whatever its message says about special characters.
     */
    public class PasswordLengthValidator extends Validator {

        public PasswordLengthValidator() {
            super("密码长度在6~16之间，且不能包含特殊字符");
        }

        @Override
        public boolean isValid(EditText et) {
            // Starts false, so a null Editable counts as invalid; lengths 6 through 16 inclusive
            // pass, so 5 characters fail and 16 pass.
            boolean valid = false;
            Editable ed = et.getText();
            if (ed != null) {
                String inputData = ed.toString();
                if (inputData.length() >= 6 && inputData.length() <= 16) {
                    valid = true;
                }
            }
            return valid;
        }

    }

}
