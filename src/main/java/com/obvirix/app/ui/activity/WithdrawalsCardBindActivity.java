/*
 * Collects a phone number and a verification code to bind a bank card whose account, branch, bank
 * and holder name arrive as Intent extras. The code button validates the phone, starts a countdown
 * on itself and asks the server for a code. The commit button first checks that the shown bank
 * text names a supported bank. It then validates both fields and posts an AddBankCardParams built
 * from the extras, the typed fields and the stored user id. A successful add returns RESULT_OK to
 * the caller and finishes; server errors show an error dialog and network failures a toast.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.AddBankCardParams;
import com.obvirix.app.netwrok.bean.params.WithdrawalCodeParams;
import com.obvirix.app.netwrok.bean.result.CommonResult;
import com.obvirix.app.netwrok.bean.result.VerfiyCodeResult;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.ui.widget.ErrorTipUtils;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class WithdrawalsCardBindActivity extends BaseActivity {

    private TextView  typeText;
    private FormEditText phoneEdit;
    private FormEditText codeEdit;
    private Button codeButton;
    private TextView bankTips;

    /**
     * Supported banks as string resources. isKnownBank accepts the bank text when it contains any
     * of these names, and BankListAdapter.bankIconResId tests the same seven resources.
     */
    private int[] bankNameIds = new int[]{
            R.string.bank_nongye,
            R.string.bank_ningbo,
            R.string.bank_gongshang,
            R.string.bank_jiaotong,
            R.string.bank_jianshe,
            R.string.bank_guangfa,
            R.string.bank_zhongguo
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_withdrawals_bind);
        resetRefreshLabels(R.id.withdrawals_bind_scrollview);

        initViews();

    }

    private void initViews() {
        typeText = (TextView) findViewById(R.id.withdrawals_bind_type);
        phoneEdit = (FormEditText) findViewById(R.id.withdrawals_bind_phone);
        codeEdit = (FormEditText) findViewById(R.id.withdrawals_bind_code);
        bankTips = (TextView) findViewById(R.id.withdrawals_bank_tips);
        codeButton = (Button) findViewById(R.id.withdrawals_bind_code_btn);

        codeButton.setOnClickListener(this);
        findViewById(R.id.withdrawals_bind_commit).setOnClickListener(this);

        // This text is what isKnownBank checks on commit, while buildBindParams reads the BANK
        // extra again instead of this view.
        typeText.setText(getIntent().getStringExtra("BANK"));
        // The phone must be non-empty and pass PhoneValidator, but the code only has to be
        // non-empty; both are enforced through testValidity.
        phoneEdit.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
        codeEdit.addValidator(new AndValidator(new EmptyValidator(null)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.withdrawals_bind_commit:
                // The bank is checked before isInputValid, so an unknown bank returns early and
                // isInputValid never runs for either field.
                if (isKnownBank(typeText.getText().toString())) {
                    boolean isPass = isInputValid();
                    if (isPass) {
                        submitBankCard();
                    }
                } else {
                    // Highlight the supported-bank tip for three seconds
                    ErrorTipUtils.highlight(bankTips, getResources().getColor(R.color.common_red_low));
                    // The Handler is created on the main thread, so the restore runs on the UI
                    // thread after 3000 ms, and each failed tap posts its own restore.
                    new Handler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ErrorTipUtils.restore(bankTips);
                                }
                            }, 3000);
                }
                break;
            case R.id.withdrawals_bind_code_btn:
                onCodeClick();
                break;
        }
    }

    @Override
    public void onActionbarView(View customView) {
        super.onActionbarView(customView);
        LinearLayout backView = (LinearLayout) customView.findViewById(R.id.action_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This is a substring match, not equality: a label such as a bank name followed by a branch
     * still passes, because it contains a listed name. The loop stops at the first hit, and text
     * containing none returns false.
     */
    private boolean isKnownBank(String type) {
        boolean isKnow = false;

        for (int id : bankNameIds) {
            if(type.contains(getString(id))) {
                isKnow = true;
                break;
            }
        }

        return isKnow;
    }

    /**
     * Both testValidity() calls run even when the first returns false, so each field gets its call. Joining
     * them with && would skip the second.
     */
    private boolean isInputValid() {
        boolean isPass = true;
        if (!phoneEdit.testValidity()) {
            isPass = false;
        }
        if (!codeEdit.testValidity()) {
            isPass = false;
        }
        return isPass;
    }

    /**
     * Only the phone is checked here, so the code field may still be empty. The countdown starts
     * before the request is sent, and neither request callback touches the button again.
     */
    private void onCodeClick() {
        if (!phoneEdit.testValidity()) {
            return;
        }
        startCountdown(codeButton, R.string.register_code_btn);
        requestVerifyCode();
    }

    private AddBankCardParams buildBindParams() {
        AddBankCardParams params = new AddBankCardParams();
        // The first stored UserInfoData row supplies the user id below, so a user row must exist
        // before commit.
        UserInfoData info = DataSupport.findFirst(UserInfoData.class);

        // Card details come from the launching Intent under the keys NUM, branches, BANK and NAME.
        // The case differs between keys, so the caller must use exactly these strings.
        params.setAccount(getIntent().getStringExtra("NUM"));
        params.setBranches(getIntent().getStringExtra("branches"));
        params.setBrank(getIntent().getStringExtra("BANK"));
        params.setName(getIntent().getStringExtra("NAME"));
        // Phone and code are read as typed at commit time, not as they were when the code was
        // requested.
        params.setPhone(phoneEdit.getText().toString());
        params.setCode(codeEdit.getText().toString());
        params.setUserId(info.getIdid());
        return params;
    }

    private void submitBankCard() {
        // The progress dialog is dismissed in both callbacks, so every outcome clears it.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.ADD_BANK_CARD, CommonResult.class, buildBindParams(), new RequestManager.RequestCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
                dismissProgressDialog();
                if (result.isSucceed(WithdrawalsCardBindActivity.this)) {
                    DialogUtils.showDialog(WithdrawalsCardBindActivity.this, DialogUtils.TYPE_SUCCESS, "添加成功~", null, false, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog d) {
                            d.dismissWithAnimation();
                            Intent intent = new Intent();
                            // The caller gets RESULT_OK with an empty Intent only after the user
                            // taps the success dialog.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, null);

                } else {
                    DialogUtils.showDialog(WithdrawalsCardBindActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new
                            SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog d) {
                                    d.dismissWithAnimation();
                                }
                            });
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only toasts; the form stays filled, so the user can commit
                // again.
                ToastUtils.show(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    /**
     * No progress dialog is shown for this request. A successful result shows nothing, and only an
     * unsuccessful result or a network failure is reported.
     */
    private void requestVerifyCode() {
        WithdrawalCodeParams params = buildVerifyParams();
        RequestManager.getInstance().request(this, ApiUrls.VERIFY_CODE, VerfiyCodeResult.class, params, new
                RequestManager.RequestCallback<VerfiyCodeResult>() {
                    @Override
                    public void onSuccess(VerfiyCodeResult result) {
                        if (!result.isSucceed(getBaseContext())) {
                            DialogUtils.showDialog(WithdrawalsCardBindActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog d) {
                                            d.dismissWithAnimation();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(getBaseContext(), R.string.forget_error_network);
                    }
                });
    }

    private WithdrawalCodeParams buildVerifyParams() {
        // Only the mobile number is sent; the server ties the code to it.
        WithdrawalCodeParams params = new WithdrawalCodeParams();
        params.setMobile(phoneEdit.getText().toString());
        return params;
    }

}
