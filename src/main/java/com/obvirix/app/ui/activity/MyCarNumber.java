/*
 * Lets the user enter or change the stored driver number. initViews reads the local user row,
 * shows the current number when there is one, and attaches a validator that requires a non-empty
 * value in the right format. A click on the submit button validates the input, then sends the
 * uppercased number with the user id to the server. On success it writes the same value into the
 * local row and finishes after a confirmation dialog. The local row is read twice, once for
 * display and once when building the request.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.obvirix.app.netwrok.bean.params.ChangeUserInfoParams;
import com.obvirix.app.netwrok.bean.result.ChangeUserInfoResult;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.LicenseNumberRule;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class MyCarNumber extends BaseActivity {

    FormEditText numberInput;
    Button submitButton;

    // Data
    UserInfoData userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Actionbar
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_number);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.my_car_number_layout);
        TextView number = (TextView) findViewById(R.id.my_car_number_real);
        numberInput = (FormEditText) findViewById(R.id.my_car_number_et);
        // Both validators must pass: the field may not be empty and must satisfy
        // LicenseNumberRule, whose message is shown on failure.
        numberInput.addValidator(new AndValidator(new EmptyValidator(null),
                new LicenseNumberRule("请输入正确的驾照号~")));
        // A transformation method only changes how the text is displayed, so the stored text keeps
        // the case the user typed; that is why every read below calls toUpperCase.
        numberInput.setTransformationMethod(new AllCapsTransformation());
        TextView text = (TextView) findViewById(R.id.my_car_number_et_text);
        submitButton = (Button) findViewById(R.id.my_car_number_btn);

        // Assumes a UserInfoData row exists. Otherwise getDriverNo() throws here.
        userInfo = DataSupport.findFirst(UserInfoData.class);
        // With no stored number (null or empty), the "current number" block is hidden. Otherwise
        // it shows the number and relabels the input as a change.
        if (TextUtils.isEmpty(userInfo.getDriverNo())) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            number.setText(userInfo.getDriverNo());
            text.setText(getString(R.string.my_car_number_change));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit button is handled; other ids get just the base handling above.
        switch (v.getId()) {
            case R.id.my_car_number_btn:
                submitNumber();
        }
    }

    private void submitNumber() {
        // A failed check leaves the field's error shown and sends nothing.
        if(numberInput.testValidity()) {
            showProgressDialog(R.string.progressdialog_loading);
            ChangeUserInfoParams params = buildParams();
            // The application context is passed here, while the callbacks still use the activity
            // for dialogs.
            RequestManager.getInstance().request(
                    getApplication(),
                    ApiUrls.CHANGE_USER_INFO,
                    ChangeUserInfoResult.class,
                    params, new RequestManager.RequestCallback<ChangeUserInfoResult>() {

                        @Override
                        public void onSuccess(ChangeUserInfoResult response) {
                            MyCarNumber.this.dismissProgressDialog();
                            // A non-success response only closes the progress dialog in this
                            // callback; the local row is not changed.
                            if (response.isSucceed(MyCarNumber.this.getBaseContext())) {
                                // The local copy is written only after the server accepts, and it
                                // is uppercased the same way as in buildParams, so it matches what
                                // was sent.
                                userInfo.setDriverNo(numberInput.getText().toString().toUpperCase());
                                userInfo.save();
                                DialogUtils.showMessage(MyCarNumber.this,
                                        DialogUtils.SUCCESS_TYPE, "修改成功~", null,
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // Go back
                                                MyCarNumber.this.finish();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFailure(
                                String errorStr) {
                            MyCarNumber.this.dismissProgressDialog();
                            // The progress dialog is closed first, then a toast reports the
                            // network error; the input keeps its text for another try.
                            ToastUtils.show(getBaseContext(),
                                    R.string.my_car_number_error_network);
                        }
                    });
        }
    }

    //Params to request
    private ChangeUserInfoParams buildParams() {
        // Reads the user row again, so the id comes from the database rather than from the field
        // set in initViews; the driver number is uppercased as in the success path.
        ChangeUserInfoParams params = new ChangeUserInfoParams();
        UserInfoData userInfo = DataSupport.findFirst(UserInfoData.class);
        params.setDriverNo(numberInput.getText().toString().toUpperCase());
        params.setId(userInfo.getIdid());
        return params;
    }
}
