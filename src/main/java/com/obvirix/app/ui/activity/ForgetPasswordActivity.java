/*
 * Runs a two-step password recovery. The user first requests an SMS code, then submits phone and
 * code for verification, and on success moves on to ResetPasswordActivity with the phone number.
 * Both fields carry validators that require non-empty text plus a phone or code format, and each
 * action re-checks them before any request. Sending a code starts a countdown on the code button
 * first. An SMS delivered through onSmsExtraReceived cancels that countdown and fills in the code.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormAutoCompleteTextView;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.MobileCodeParams;
import com.obvirix.app.netwrok.bean.params.VerfiyPhoneCodeParams;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.netwrok.bean.result.VerfiyPhoneCodeResult;
import com.obvirix.app.ui.validator.CodeValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.utils.ToastUtils;

/**
 * 找回密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity {
    FormAutoCompleteTextView telEdit;
    FormEditText codeEdit;
    Button codeButton, commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initState();
    }

    private void initState() {
        telEdit = (FormAutoCompleteTextView) findViewById(R.id.forget_tel);
        codeEdit = (FormEditText) findViewById(R.id.forget_code);
        codeButton = (Button) findViewById(R.id.forget_code_btn);
        commitButton = (Button) findViewById(R.id.forget_commit_btn);
        codeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // AndValidator requires both checks to pass, so an empty field reports the empty error and
        // a non-empty field must also match the format.
        telEdit.addValidator(new AndValidator(new EmptyValidator("不能为空"), new PhoneValidator()));
        codeEdit.addValidator(new AndValidator(new EmptyValidator("不能为空"), new CodeValidator()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forget_code_btn:
                onSendCodeClick();
                break;
            case R.id.forget_commit_btn:
                verifyPhoneCode();
                break;
            default:
                break;
        }
    }

    /**
     * Re-checks the phone field and then requests an SMS code for it. Only a transport failure
     * produces feedback here, shown as the network error toast.
     */
    private void requestVerifyCode() {
        if (telEdit.testValidity()) {
            MobileCodeParams vcp = buildVerifyCodeParams();
            RequestManager.getInstance().request(this, ApiUrls.VERIFY_CODE, VerfiyCodeResult.class, vcp,
                    new RequestManager.RequestCallback<VerfiyCodeResult>() {

                        @Override
                        public void onSuccess(VerfiyCodeResult result) {
                            if (result.isSucceed(getBaseContext())) {

                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.show(getBaseContext(), R.string.forget_error_network);
                        }
                    });
        }
    }

    /**
     * Sends phone and code only when both fields pass validation. Once the server accepts the
     * code, it opens the reset screen and closes this one.
     */
    public void verifyPhoneCode() {
        if (telEdit.testValidity() && codeEdit.testValidity()) {
            VerfiyPhoneCodeParams vcp = buildVerifyPhoneParams();
            RequestManager.getInstance().request(this, ApiUrls.VERIFY_PHONE_CODE, VerfiyPhoneCodeResult.class, vcp,
                    new RequestManager.RequestCallback<VerfiyPhoneCodeResult>() {

                        @Override
                        public void onSuccess(VerfiyPhoneCodeResult result) {
                            if (result.isSucceed(getBaseContext())) {
                                // The reset screen is started before finish, so this screen leaves
                                // the back stack once it is replaced.
                                gotoResetPassword();
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Transport failures show the network error toast and leave the
                            // entered values in place.
                            ToastUtils.show(getBaseContext(), R.string.forget_error_network);
                        }
                    });
        }
    }

    private void gotoResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // The extra key is ResetPasswordActivity's class name, which the receiving screen must
        // read back to get the phone number. The text is passed untrimmed.
        intent.putExtra(ResetPasswordActivity.class.getName(), telEdit.getText().toString());
        startActivity(intent);
    }

    private VerfiyPhoneCodeParams buildVerifyPhoneParams() {
        VerfiyPhoneCodeParams vcp = new VerfiyPhoneCodeParams();
        // Both values are sent exactly as typed, without trimming.
        vcp.setMobile(telEdit.getText().toString());
        vcp.setCode(codeEdit.getText().toString());
        return vcp;
    }

    private MobileCodeParams buildVerifyCodeParams() {
        MobileCodeParams vcp = new MobileCodeParams();
        vcp.setMobile(telEdit.getText().toString());
        return vcp;
    }

    /**
     * The countdown starts before the request is sent, so it runs even if the code request later
     * fails.
     */
    private void onSendCodeClick() {
        if (telEdit.testValidity()) {
            startCountdown(codeButton, R.string.forget_code_btn);
            requestVerifyCode();
        }
    }

    @Override
    public void onSmsExtraReceived(String code) {
        super.onSmsExtraReceived(code);
        if (codeEdit != null) {
            cancelCountdown(codeButton, R.string.forget_code_btn);
            codeEdit.setText(code);
        }
    }
}
