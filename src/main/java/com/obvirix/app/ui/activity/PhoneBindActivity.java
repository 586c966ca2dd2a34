/*
 * Binds a phone number to the locally stored user. The send-code button validates the phone field,
 * starts a countdown on the button and asks the server to send an SMS code. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, passes the received code to
 * onSmsExtraReceived, which fills the code field and cancels the countdown. The bind button
 * validates both fields and posts the number, the code and the id from the first UserInfoData row.
 * On success that row's mobile is updated and the screen closes.
 */
package com.obvirix.app.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.obvirix.app.netwrok.bean.params.PhoneBindParams;
import com.obvirix.app.netwrok.bean.params.MobileCodeParams;
import com.obvirix.app.netwrok.bean.result.PhoneBindResult;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.FormatValidator;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class PhoneBindActivity extends BaseActivity {

    /**
     * Custom broadcast action that carries the SMS code to this screen.
     */
    public static final String smsAction = "android.intent.action.SMS_OBVIRIX_BROADCAST";
    FormEditText phoneInput;
    FormEditText codeInput;
    Button sendCodeButton;
    Button bindButton;
    SmsBroadcastReceiver codeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        resetRefreshLabels(R.id.scrollview);
        initViews();
        registerSmsReceiver();
    }

    /**
     * The receiver listens only for smsAction and is registered after initViews, so the fields
     * already exist when it fires.
     */
    private void registerSmsReceiver() {
        codeReceiver = new SmsBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(smsAction);
        // Because SMS_PERMISSION is passed as the broadcast permission, only senders holding it
        // can deliver to this receiver. The null handler means onReceive runs on the main thread.
        registerReceiver(codeReceiver, intentFilter, SMS_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, and without it the receiver would outlive
        // the activity.
        unregisterReceiver(codeReceiver);
    }

    private void initViews() {
        phoneInput = (FormEditText) findViewById(R.id.phone_bind_tel_et);
        codeInput = (FormEditText) findViewById(R.id.phone_bind_code_et);
        sendCodeButton = (Button) findViewById(R.id.phone_bind_send_verfiy_bnt);
        bindButton = (Button) findViewById(R.id.phone_bind_bind_btn);

        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // Each AndValidator makes its field pass only if the empty check and the format check from
        // FormatValidator both pass.
        codeInput.addValidator(new AndValidator(new EmptyValidator("不能为空"),
                new Validator("请输入验证码") {
                    @Override
                    public boolean isValid(EditText editText) {
                        return FormatValidator.isVerifyCode(editText.getText().toString());
                    }
                }));
        phoneInput.addValidator(new AndValidator(new EmptyValidator("不能为空"),
                new Validator("请输入手机号码") {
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
            case R.id.phone_bind_send_verfiy_bnt:
                sendVerifyCode();
                break;
            case R.id.phone_bind_bind_btn:
                bindPhone();
                break;
        }
    }

    private void bindPhone() {
        // The || short-circuits, so when the phone is invalid the code field is not tested and
        // only the phone error shows.
        if (!phoneInput.testValidity() || !codeInput.testValidity()) {
            return;
        }

        showProgressDialog(R.string.progressdialog_loading);
        // params is final so the success callback stores the number that was actually sent, even
        // if the field is edited while the request is running.
        final PhoneBindParams params = buildBindParams();

        String url = ApiUrls.PHONE_BIND;
        RequestManager.getInstance().request(this, url, PhoneBindResult.class, params,
                new RequestManager.RequestCallback<PhoneBindResult>() {

                    @Override
                    public void onSuccess(PhoneBindResult result) {
                        // The progress dialog is dismissed in both callbacks, so it never stays on
                        // screen after a reply or a failure.
                        dismissProgressDialog();

                        if (result.isSucceed(getBaseContext())) {
                            // Requires a stored UserInfoData row, and the first row is the one
                            // updated.
                            UserInfoData userInfo = DataSupport.findFirst(UserInfoData.class);
                            userInfo.setMobile(params.getMobile());
                            userInfo.save();
                            ToastUtils.show(getBaseContext(), "绑定成功");
                            finish();
                        } else {
                            // When the server rejects the request, its message is shown in an
                            // alert that only closes itself, and the screen stays open for another
                            // try.
                            DialogUtils.showAlert(PhoneBindActivity.this, DialogUtils.ALERT_TYPE,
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
                        dismissProgressDialog();
                        ToastUtils.show(getBaseContext(), R.string.phone_bind_error_network);
                    }
                });
    }

    private PhoneBindParams buildBindParams() {
        PhoneBindParams params = new PhoneBindParams();
        // The user id comes from the first UserInfoData row, so a user must already be stored
        // before binding.
        UserInfoData userInfo = DataSupport.findFirst(UserInfoData.class);
        params.setMobile(phoneInput.getText().toString());
        params.setCode(codeInput.getText().toString());
        params.setId(userInfo.getIdid());
        return params;
    }

    private void sendVerifyCode() {
        if (!phoneInput.testValidity()) {
            return;
        }

        // The countdown starts before the request is sent. The failure path only shows a toast and
        // leaves the countdown running.
        startCountdown(sendCodeButton, R.string.phone_unbind_verfiy_code_btn);
        requestVerifyCode();
    }

    private void requestVerifyCode() {
        MobileCodeParams params = buildVerifyParams();

        String url = ApiUrls.BIND_VERIFY_CODE;
        RequestManager.getInstance().request(this, url, VerfiyCodeResult.class, params,
                new RequestManager.RequestCallback<VerfiyCodeResult>() {

                    @Override
                    public void onSuccess(VerfiyCodeResult result) {

                        // A successful reply needs no handling here, because the code itself
                        // arrives by SMS through the receiver.
                        if (!result.isSucceed(getBaseContext())) {
                            DialogUtils.showAlert(PhoneBindActivity.this, DialogUtils.ALERT_TYPE,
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
                        ToastUtils.show(getBaseContext(), R.string.phone_bind_error_network);
                    }
                });
    }

    private MobileCodeParams buildVerifyParams() {
        MobileCodeParams params = new MobileCodeParams();
        // Only the mobile number is sent, without trimming.
        params.setMobile(phoneInput.getText().toString());

        return params;
    }

    @Override
    public void onSmsExtraReceived(String extra) {
        super.onSmsExtraReceived(extra);

        // codeInput is set in initViews, so the null check ignores a code that arrives before the
        // views exist.
        if (codeInput != null) {
            cancelCountdown(sendCodeButton, R.string.phone_bind_verfiy_code_btn);
            codeInput.setText(extra);
        }
    }
}
