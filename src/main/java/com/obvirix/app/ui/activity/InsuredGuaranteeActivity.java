/*
 * Collects the insured person's name, phone, ID number, email, delivery province, city and street
 * address, along with an online-or-delivery choice. It validates these, stores them in a single
 * local LitePal row and posts them to the insurance distribution endpoint. A commit click runs
 * isInputValid, then saveData, then commitInsuredGuarantee, which builds its request from the
 * current view contents through buildParams. On a successful reply, the online choice opens the
 * returned URL in CommonWebActivity, and the delivery choice shows a dialog that closes the
 * registered insurance screens.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UpdateInsuranceDistributionData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.bean.params.UpdateInsuranceDistributionParams;
import com.obvirix.app.netwrok.bean.result.UpdateInsuranceDistributionResult;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.IdCardInfo;
import com.obvirix.app.ui.validator.IdCardValidator;
import com.obvirix.app.ui.validator.NameValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 更新保险信息
 */
public class InsuredGuaranteeActivity extends BaseActivity {


    /**
     * 被保人输入框
     */
    private FormEditText name = null;
    /**
     * 手机号输入框
     */
    private FormEditText phone = null;
    /**
     * 被保人身份证号码输入框
     */
    private FormEditText idCard = null;
    /**
     * 电子邮箱输入框
     */
    private FormEditText email = null;
    /**
     * 配送省选择布局
     */
    private FrameLayout provinceLayout = null;
    /**
     * 配送省选框
     */
    private TextView provinceText = null;
    /**
     * 配送市选择布局
     */
    private FrameLayout cityLayout = null;
    /**
     * 配送市选框
     */
    private TextView cityText = null;
    /**
     * 配送人详细地址
     */
    private FormEditText address = null;
    /**
     * 提交按钮
     */
    private TextView commitButton = null;
    /**
     * 网上投保布局
     */
    private LinearLayout onlineLayout = null;
    /**
     * 网上投保按钮
     */
    private CheckBox onlineCheckBox = null;
    /**
     * 配送保险布局
     */
    private LinearLayout offlineLayout = null;
    /**
     * 配送保险按钮
     */
    private CheckBox offlineCheckBox = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in ActivityStack so the finishActivity calls in showSuccessDialog
        // can close it along with the earlier insurance screens.
        ActivityStack.addActivity(this);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_insured_guarantee);
        resetRefreshLabels(R.id.insured_guarantee_scroll);
        // initViews must run before initState, because initState attaches listeners to the views
        // that initViews looks up and refills.
        initViews();
        // 初始化界面控件状态
        initState();
    }

    /**
     * 控件初始化
     */
    protected void initViews() {
        name = (FormEditText) findViewById(R.id.insured_guarantee_get);
        phone = (FormEditText) findViewById(R.id.insured_guarantee_get_phone);
        idCard = (FormEditText) findViewById(R.id.insured_guarantee_get_id);
        email = (FormEditText) findViewById(R.id.insured_guarantee_get_mail);
        address = (FormEditText) findViewById(R.id.insured_guarantee_get_adress);

        // Each AndValidator puts the empty check first, so a blank field fails before its format
        // validator runs.
        name.addValidator(new AndValidator(new EmptyValidator(null), new NameValidator()));
        phone.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
        idCard.addValidator(new AndValidator(new EmptyValidator(null), new IdCardValidator()));
        // A transformation method only changes how the text is drawn, so getText still returns the
        // characters as typed; that is why saveData and buildParams call toUpperCase on the ID
        // number.
        idCard.setTransformationMethod(new AllCapsTransformation());
        email.addValidator(new AndValidator(new EmptyValidator(null), new EmailValidator("请输入正确的邮箱")));
        // The address only has to be non-empty, since this AndValidator wraps a single check.
        address.addValidator(new AndValidator(new EmptyValidator(null)));

        provinceLayout = (FrameLayout) findViewById(R.id.insured_guarantee_get_province);
        cityLayout = (FrameLayout) findViewById(R.id.insured_guarantee_get_city);

        provinceText = (TextView) findViewById(R.id.insured_guarantee_get_province_text);
        cityText = (TextView) findViewById(R.id.insured_guarantee_get_city_text);

        onlineLayout = (LinearLayout) findViewById(R.id.insured_guarantee_online_layout);
        onlineCheckBox = (CheckBox) findViewById(R.id.insured_guarantee_online);
        offlineLayout = (LinearLayout) findViewById(R.id.insured_guarantee_offline_layout);
        offlineCheckBox = (CheckBox) findViewById(R.id.insured_guarantee_offline);

        commitButton = (TextView) findViewById(R.id.insured_guarantee_commit);

        // Restores the single saved row, if any, so a returning user sees the last submitted
        // values. With no row, the fields and both check boxes keep their layout defaults.
        UpdateInsuranceDistributionData data = DataSupport.findFirst(UpdateInsuranceDistributionData.class);
        if (data != null) {
            name.setText(data.getName());
            phone.setText(data.getPhone());
            idCard.setText(data.getIdCard());
            email.setText(data.getEmail());
            address.setText(data.getAdress());
            provinceText.setText(data.getProvince());
            cityText.setText(data.getCity());
            // A payType of 1 selects online; any other stored value, 2 included, selects delivery,
            // so exactly one box ends up checked after a restore.
            if (data.getPayType() == 1) {
                onlineCheckBox.setChecked(true);
                offlineCheckBox.setChecked(false);
            } else {
                onlineCheckBox.setChecked(false);
                offlineCheckBox.setChecked(true);
            }
        }
    }

    /**
     * 状态初始化
     */
    protected void initState() {
        // The two rows act as a radio pair: tapping the unchecked option checks it and unchecks
        // the other, and tapping the option that is already checked changes nothing.
        onlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onlineCheckBox.isChecked()) {
                    onlineCheckBox.setChecked(true);
                    offlineCheckBox.setChecked(false);
                }
            }
        });
        offlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!offlineCheckBox.isChecked()) {
                    onlineCheckBox.setChecked(false);
                    offlineCheckBox.setChecked(true);
                }
            }
        });
        provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both TextViews are handed to the picker; whatever text they hold afterwards is
                // what isInputValid checks and what saveData and buildParams read.
                DialogUtils.showProvincePicker(InsuredGuaranteeActivity.this, v, provinceText, cityText);
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city row uses a different DialogUtils entry point but receives the same two
                // TextViews, so either row can set both values.
                DialogUtils.showProvincePickerForText(InsuredGuaranteeActivity.this, v, provinceText, cityText);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData runs before the request, so the form is kept locally even when the
                // network call fails, and initViews refills it the next time the screen opens.
                if (isInputValid()) {
                    saveData();
                    commitInsuredGuarantee();
                } else {
                    // The toast is generic; the specific error is shown by testValidity on the
                    // first field that failed.
                    ToastUtils.show(InsuredGuaranteeActivity.this, "请输入完整信息~");
                }
            }
        });
    }

    /**
     * ActionBar初始化
     */
    @Override
    public void onActionbarView(View v) {
        // Back in the action bar finishes only this screen, and the saved row is left as it was.
        super.onActionbarView(v);
        LinearLayout backLayout = (LinearLayout) v.findViewById(R.id.action_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 数据合法性验证
     */
    private boolean isInputValid() {
        // The && chain stops at the first failing check, so fields after it are not tested in that
        // pass. Province and city are only required to be non-empty, because they are filled by
        // the pickers rather than typed.
        return name.testValidity() && phone.testValidity() && idCard.testValidity() && email.testValidity()
                && !provinceText.getText().toString().equals("") &&
                !cityText.getText().toString().equals("") && address.testValidity();
    }

    /**
     * 数据存储
     */
    private void saveData() {
        // 将数据保存到本地db
        UpdateInsuranceDistributionData data = new UpdateInsuranceDistributionData();
        data.setName(name.getText().toString());
        data.setPhone(phone.getText().toString());
        data.setEmail(email.getText().toString());
        data.setIdCard(idCard.getText().toString().toUpperCase());
        data.setProvince(provinceText.getText().toString());
        data.setCity(cityText.getText().toString());
        data.setAdress(address.getText().toString());
        if (onlineCheckBox.isChecked()) {
            // 1 means online and 2 means delivery. The restore code in initViews and
            // buildParams use the same codes.
            data.setPayType(1);
        } else {
            data.setPayType(2);
        }
        // Only one row is kept. The first save inserts it, and later saves overwrite that row.
        UpdateInsuranceDistributionData savedData = DataSupport.findFirst(UpdateInsuranceDistributionData.class);
        if (savedData == null) {
            data.save();
        } else {
            data.update(savedData.getId());
        }
    }

    /**
     * 设置参数
     */
    private UpdateInsuranceDistributionParams buildParams() {
        UpdateInsuranceDistributionParams params = new UpdateInsuranceDistributionParams();
        // The record id and company id come from the launching Intent's extras "id" and
        // "companyId". If an extra is missing, getStringExtra yields null and that null goes into
        // the request.
        params.setId(getIntent().getStringExtra("id"));
        params.setCompanyId(getIntent().getStringExtra("companyId"));
        params.setSjr(name.getText().toString());
        params.setSj(phone.getText().toString());
        params.setIdCard(idCard.getText().toString().toUpperCase());
        params.setEmail(email.getText().toString());
        // The three location parts are joined with no separator, so province "A", city "B" and
        // address "12 Road" produce "AB12 Road".
        params.setXxdz(provinceText.getText().toString() + cityText.getText().toString() + address.getText().toString());
        // The sex field is derived from the ID number rather than asked for: a getSex value of 0
        // sends 2, and any other value sends 1.
        IdCardInfo idCardInfo = new IdCardInfo(idCard.getText().toString());
        if (idCardInfo.getSex() == 0) {
            params.setSex(2);
        } else {
            params.setSex(1);
        }
        if (onlineCheckBox.isChecked()) {
            params.setPayType(1);
        } else {
            params.setPayType(2);
        }
        return params;
    }

    /**
     * 上送保险信息
     */
    private void commitInsuredGuarantee() {
        // The progress dialog shown here is dismissed in both onSuccess and onFailure, so every
        // reply path closes it.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.UPDATE_INSURANCE_DISTRIBUTION, UpdateInsuranceDistributionResult.class, buildParams(), new RequestManager.RequestCallback<UpdateInsuranceDistributionResult>() {
            @Override
            public void onSuccess(UpdateInsuranceDistributionResult result) {
                if (result.isSucceed(InsuredGuaranteeActivity.this)) {
                    // With AppConfig.enabled false, a successful reply opens no page and shows no
                    // dialog; only the progress dialog is closed.
                    if (AppConfig.enabled) {
                        if (onlineCheckBox.isChecked()) {
                            Intent intent = new Intent(InsuredGuaranteeActivity.this, CommonWebActivity.class);
                            // The payment page URL comes from the server reply, not from local
                            // configuration.
                            intent.putExtra(getString(R.string.web_url_name), result.getUrl());
                            intent.putExtra("title", CommonWebActivity.insurancePayTitle);
                            startActivity(intent);
                        } else {
                            // 配送保险
                            showSuccessDialog();
                        }
                    }
                } else {
                    // 接口调用失败
                    ToastUtils.show(getBaseContext(), result.getMessage());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String error) {
                // The error string passed in is not shown; onFailure always displays the same
                // generic network message.
                ToastUtils.show(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    private void showSuccessDialog() {
        final String title = getText(R.string.insured_guarantee_dialog_title).toString();
        final String content = getText(R.string.insured_guarantee_dialog_content).toString();
        final String backLabel = getText(R.string.loan_apply_back_home).toString();
        DialogUtils.showDialog(this, DialogUtils.defaultTheme, title, content, backLabel,
                null, false, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismissWithAnimation();
                        // Closes every screen of the insurance flow that was registered through
                        // ActivityStack, including this one.
                        ActivityStack.finishActivity(CarInsuranceTwoActivity.class);
                        ActivityStack.finishActivity(CarInsuranceActivity.class);
                        ActivityStack.finishActivity(CarInsuranceCarActivity.class);
                        ActivityStack.finishActivity(CarInsuranceCarOldActivity.class);
                        ActivityStack.finishActivity(CarInsuredActivity.class);
                        ActivityStack.finishActivity(InsuredDriverActivity.class);
                        ActivityStack.finishActivity(CarInsuranceResultActivity.class);
                        ActivityStack.finishActivity(InsuredCommitActivity.class);
                        ActivityStack.finishActivity(InsuredGuaranteeActivity.class);
                    }
                }, null);
    }

}
