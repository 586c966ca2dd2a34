/*
 * Merchant login screen, built like the buyer screen but inflating login_merchant. On creation it
 * hides the host's action bar and requires the username to be a phone number or an email. Taps are
 * routed by view id to a verify-code request, a login commit, or handlers for the other links. The
 * commit checks the username, the password and the agreement box in turn. It then posts the
 * username and a double-MD5 password to ApiUrls.LOGIN while a progress dialog shows. Field lookups
 * rely on getView(), so they only work while the view exists.
 */
package com.obvirix.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.formedittextvalidator.OrValidator;
import com.andreabaccega.formedittextvalidator.PhoneValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.LoginParams;
import com.obvirix.app.netwrok.bean.params.VerfiyCodeParams;
import com.obvirix.app.netwrok.bean.result.LoginResult;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.Md5Utils;
import com.obvirix.app.utils.ToastUtils;

/**
 * 登录界面商家登陆
 */
public class LoginMerchantFragmennt extends BaseFragment {
    private static final String TAG = LoginBuyersFragment.class.getSimpleName();

    /**
     * Assigned in onAttach to the host cast to LoginActivity.
     */
    LoginActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().getActionBar().hide();
        // A null parent means the root's layout_* attributes in the XML are ignored; the fragment
        // manager attaches the view.
        View rootView = inflater.inflate(R.layout.login_merchant, null);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        initValidation(rootView);
    }

    /**
     * Either the phone or the email validator must accept the text. Only the OrValidator carries a
     * message, R.string.login_error_username, because both inner validators get null.
     */
    private void initValidation(View rootView) {
        FormEditText usernameEditText = (FormEditText) rootView.findViewById(R.id.login_username_et);
        usernameEditText.addValidator(new OrValidator(getResources().getString(R.string.login_error_username),
                new PhoneValidator(null),
                new EmailValidator(null)
        ));
    }

    private String getUsername() {
        return findEditText(R.id.login_username_et).getText().toString();
    }

    /**
     * The password is hashed twice, the second time over the first hex string; login only ever
     * receives the result.
     */
    private String getEncryptedPassword() {
        String pwd = findEditText(R.id.login_pass_et).getText().toString();
        return Md5Utils.md5Hex(Md5Utils.md5Hex(pwd));
    }

    /**
     * getView() is non-null only between onCreateView and onDestroyView, so these helpers fail
     * outside that window.
     */
    private EditText findEditText(int id) {
        return (EditText) getView().findViewById(id);
    }

    private CheckBox findCheckBox(int id) {
        return (CheckBox) getView().findViewById(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any activity other than LoginActivity.
        this.activity = (LoginActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case reach default and are ignored.
        switch (v.getId()) {
            // 提交
            case R.id.login_commit_btn:
                onCommitClick(v);
                break;
            case R.id.login_buyers:
                onBuyersClick();
                break;
            case R.id.login_pass_et:
                onPassClick(v);
                break;
            case R.id.login_get_pass:
                requestVerifyCode(v);
                break;
            case R.id.login_agreement_text:
                onAgreementClick(v);
                break;
            case R.id.login_weixin:
                onWeixinClick(v);
                break;
            default:
                break;
        }
    }

    private void onBuyersClick() {

    }

    /**
     * v must be a TextView because it is handed to the countdown. The countdown starts before the
     * request is sent, so it runs even if the request fails.
     */
    private void requestVerifyCode(final View v) {
        FormEditText phoneEdit = (FormEditText) findEditText(R.id.login_username_et);
        if (phoneEdit.testValidity()) {
            startResendCountdown((TextView) v);

            // 重新发送验证码
            RequestManager.getInstance().request(getActivity(), ApiUrls.VERIFY_CODE, VerfiyCodeResult.class,
                    new VerfiyCodeParams(phoneEdit.getText().toString()),
                    new RequestManager.RequestCallback<VerfiyCodeResult>() {

                        @Override
                        public void onSuccess(VerfiyCodeResult verfiyCodeResult) {
                            // Success here is decided by isSucceed with the activity, not by
                            // comparing the status string; a failure shows the server's message.
                            if (!verfiyCodeResult.isSucceed(getActivity())) {
                                ToastUtils.showText(getActivity(), verfiyCodeResult.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // errorMsg is dropped in favour of the generic network string.
                            ToastUtils.showResource(getActivity(), R.string.login_error_network);
                        }
                    });
        }
    }

    /**
     * The checks run in order: username, password, agreement box. An invalid field stops the chain
     * silently; only the unchecked box shows a toast.
     */
    private void onCommitClick(View v) {
        FormEditText phoneEdit = (FormEditText) findEditText(R.id.login_username_et);
        if (phoneEdit.testValidity()) {
            String username = getUsername();
            FormEditText passEdit = (FormEditText) findEditText(R.id.login_pass_et);
            if (passEdit.testValidity()) {
                if (findCheckBox(R.id.login_agreement_box).isChecked()) {
                    login(username, getEncryptedPassword());
                } else {
                    ToastUtils.showResource(getActivity(), R.string.login_error_checkbox);
                }
            }
        }
    }

    /**
     * The progress dialog is shown before the request and hidden in both callbacks, so every
     * response dismisses it.
     */
    private void login(final String username, String loginPassword) {
        showProgress(R.string.progressdialog_loading);
        // 登录
        RequestManager.getInstance().request(getActivity(), ApiUrls.LOGIN, LoginResult.class,
                new LoginParams(username, loginPassword),
                new RequestManager.RequestCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A successful result only consults AppConfig.AUTO_LOGIN; an unsuccessful
                        // one shows the server's message.
                        if (loginResult.isSucceed(getActivity())) {
                            if (AppConfig.AUTO_LOGIN) {
                            }
                        } else {
                            ToastUtils.showText(getActivity(), loginResult.getMessage());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showResource(getActivity(), R.string.login_error_network);
                        hideProgress();
                    }
                });
    }

    private void onWeixinClick(View v) {

    }

    private void onPassClick(View v) {
        String pass = ((EditText) v).getText().toString();

    }

    private void onAgreementClick(View v) {

    }

}
