/*
 * Checks the user's current phone number with an SMS code before the user moves on to binding a
 * new one. The send-code button validates the number, starts a countdown and requests a code with
 * the number, a user type of "1" and the stored user id. When that request succeeds, the entered
 * number is written to the first UserInfoData row. The unbind button posts the number and code for
 * checking, and on success opens PhoneBindActivity and closes this screen. As on the bind screen,
 * a receiver registered in onCreate and removed in onDestroy delivers the SMS code to
 * onSmsExtraReceived.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.VerfiyCodeParams;
import com.obvirix.app.netwrok.bean.params.VerfiyPhoneCodeParams;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.netwrok.bean.result.VerfiyPhoneCodeResult;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.FormatValidator;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class PhoneUnbindActivity extends BaseActivity {

    /**
     * Same action string as PhoneBindActivity.smsAction, so code broadcasts reach whichever of the
     * two screens has a registered receiver.
     */
    public final static String smsAction = "android.intent.action.SMS_OBVIRIX_BROADCAST";
    Button sendCodeButton;
    Button unbindButton;
    FormEditText oldPhoneInput;
    FormEditText codeInput;
    SmsBroadcastReceiver codeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_phone_unbind);
        resetRefreshLabels(R.id.scrollview);

        initViews();
        registerSmsReceiver();
    }

    private void registerSmsReceiver() {
        codeReceiver = new SmsBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(smsAction);
        // SMS_PERMISSION restricts which senders can deliver the broadcast, and the null handler
        // runs onReceive on the main thread.
        registerReceiver(codeReceiver,intentFilter, SMS_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it does not outlive the activity.
        unregisterReceiver(codeReceiver);
    }

    private void initViews() {
        sendCodeButton = (Button) findViewById(R.id.phone_unbind_send_verfiy_bnt);
        unbindButton = (Button) findViewById(R.id.phone_unbind_unbind_btn);
        oldPhoneInput = (FormEditText) findViewById(R.id.phone_unbind_old_et);
        codeInput = (FormEditText) findViewById(R.id.phone_unbind_code_et);

        sendCodeButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        // The field passes only if it is non-empty, checked with StringUtils.isEmpty on the
        // Editable, and is a valid mobile number under FormatValidator.isMobile. Only the phone
        // field gets validators here.
        oldPhoneInput.addValidator(new AndValidator(
                new Validator("不能为空") {
                    @Override
                    public boolean isValid(EditText editText) {
                        return !StringUtils.isEmpty(editText.getText());
                    }
                },
                new Validator("请输入手机号") {
                    @Override
                    public boolean isValid(EditText editText) {
                        return FormatValidator.isMobile(editText.getText().toString());
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.phone_unbind_send_verfiy_bnt:
                sendVerifyCode();
                break;
            case R.id.phone_unbind_unbind_btn:
                unbindPhone();
                break;
        }
    }

    private void unbindPhone() {
        // Short-circuit evaluation means the code field is tested only after the phone number
        // passes.
        if (!oldPhoneInput.testValidity() || !codeInput.testValidity()) {
            return;
        }

        showProgressDialog(R.string.progressdialog_loading);
        final VerfiyPhoneCodeParams params = buildUnbindParams();

        String url = ApiUrls.VERIFY_PHONE_CODE;
        RequestManager.getInstance().request(this, url, VerfiyPhoneCodeResult.class, params,
                new RequestManager.RequestCallback<VerfiyPhoneCodeResult>() {

                    @Override
                    public void onSuccess(VerfiyPhoneCodeResult result) {
                        dismissProgressDialog();

                        if (result.isSucceed(getBaseContext())) {
                            // PhoneBindActivity is started before finish so that this screen drops
                            // out of the back stack, and pressing back from the bind screen skips
                            // it.
                            navigateToBind();
                            finish();
                        } else {
                            DialogUtils.showAlert(PhoneUnbindActivity.this, DialogUtils.ALERT_TYPE,
                                    result.getMessage(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The dialog shown before the request is closed on both paths.
                        dismissProgressDialog();
                        ToastUtils.show(getBaseContext(), R.string.phone_unbind_error_network);
                    }
                });
    }

    private void navigateToBind() {
        Intent intent = new Intent(this, PhoneBindActivity.class);
        startActivity(intent);
    }

    private VerfiyPhoneCodeParams buildUnbindParams() {
        VerfiyPhoneCodeParams params = new VerfiyPhoneCodeParams();
        // The number is sent as typed, without trimming.
        params.setMobile(oldPhoneInput.getText().toString());
        params.setCode(codeInput.getText().toString());

        return params;
    }

    private void sendVerifyCode() {
        if (!oldPhoneInput.testValidity()) {
            return;
        }

        // The countdown starts before the request, and a failed request only shows a toast.
        startCountdown(sendCodeButton,R.string.phone_unbind_verfiy_code_btn);
        requestVerifyCode();
    }

    private void requestVerifyCode() {
        VerfiyCodeParams params = buildVerifyParams();

        String url = ApiUrls.VERIFY_CODE;
        RequestManager.getInstance().request(this, url, VerfiyCodeResult.class, params,
                new RequestManager.RequestCallback<VerfiyCodeResult>() {

                    @Override
                    public void onSuccess(VerfiyCodeResult result) {
                        // Besides sending the code, a successful request also saves the entered
                        // number locally through updateMobile.
                        if (result.isSucceed(getBaseContext())) {
                            // 修改数据库表中的mobile
                            updateMobile();
                        } else {
                            DialogUtils.showAlert(PhoneUnbindActivity.this, DialogUtils.ALERT_TYPE,
                                    result.getMessage(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog dialog) {
                                            dialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(getBaseContext(), R.string.phone_unbind_error_network);
                    }
                });
    }

    private void updateMobile() {
        // Overwrites the mobile of the first stored UserInfoData row, so a stored row must exist.
        UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
        userInfoData.setMobile(oldPhoneInput.getText().toString());
        userInfoData.save();
    }

    private VerfiyCodeParams buildVerifyParams() {
        VerfiyCodeParams params = new VerfiyCodeParams();
        // The number is trimmed here, and the user id is read from the first UserInfoData row,
        // which must exist.
        params.setMobile(oldPhoneInput.getText().toString().trim());
        params.setUserType("1");
        params.setUserId(DataSupport.findFirst(UserInfoData.class).getIdid());
        return params;
    }

    @Override
    public void onSmsExtraReceived(String extra) {
        super.onSmsExtraReceived(extra);

        // Fills the code and cancels the countdown only once initViews has set the fields.
        if (codeInput != null) {
            cancelCountdown(sendCodeButton, R.string.phone_unbind_verfiy_code_btn);
            codeInput.setText(extra);
        }
    }
}
