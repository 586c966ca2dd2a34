/*
 * Collects a phone number, car plate and comment and posts them as feedback. onCreate registers
 * this activity as click listener for the three fields and the submit button. It attaches a
 * validator to the phone field and prefills the phone and plate from the first stored user and car
 * records. A submit sends a request only when buildFeedbackParams returns params, that is, when
 * phone and comment both pass validation and are non-empty. A success toasts and closes the
 * screen, a server rejection shows the server's message, and a transport failure shows a network
 * error toast.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.formedittextvalidator.OrValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.FeedbackParams;
import com.obvirix.app.netwrok.bean.result.FeedbackResult;
import com.obvirix.app.utils.FormatValidator;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 意见反馈
 * 
 */
public class FeedbackActivity extends BaseActivity {
    FormEditText telEdit, commentEdit, carNumberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_feedback);
        resetRefreshLabels(R.id.scrollview);
        initState();
        initViews();
    }

    private void initViews() {
        telEdit = (FormEditText) findViewById(R.id.feedback_tel_et);
        // OrValidator accepts the text when either inner validator accepts it. When both reject
        // it, the field shows the feedback_tel_hide string as its error.
        telEdit.addValidator(new OrValidator(getResources().getString(R.string.feedback_tel_hide), new EmptyValidator("不能为空"),
                new Validator("输入手机号码") {
                    @Override
                    public boolean isValid(EditText eT) {
                        // The phone format rule itself lives in FormatValidator.isPhoneNumber.
                        return FormatValidator.isPhoneNumber(eT.getText().toString());
                    }
                }));
        commentEdit = (FormEditText) findViewById(R.id.feedback_comment_et);
        carNumberEdit = (FormEditText) findViewById(R.id.feedback_car_number_et);
        
        // Prefill happens only when a stored user row exists, and the user can still edit the
        // number before submitting.
        UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
        if (userInfoData != null) {
            telEdit.setText(userInfoData.getMobile());
        }
        
        CarInfoData carInfoData = DataSupport.findFirst(CarInfoData.class);
        // The plate is prefilled only when the car row exists and has a non-null plate.
        if (carInfoData != null && carInfoData.getCphm() != null) {
            carNumberEdit.setText(carInfoData.getCphm());
        }
    }

    /**
     * Every id here gets this activity as click listener, but onClick acts only on the submit
     * button. Taps on the three fields fall through to the default branch after the base class
     * handles them.
     */
    int[] viewIds = new int[] {
            R.id.feedback_tel_et, R.id.feedback_car_number_et, R.id.feedback_comment_et,
            R.id.feedback_comment_btn,
    };

    private void initState() {
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, and then only the submit button is acted on here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_comment_btn:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        FeedbackParams fp = buildFeedbackParams();
        if (fp != null) {
            // The dialog is shown only when params were built, so a form that fails validation
            // sends nothing and shows no dialog.
            showProgressDialog(R.string.progressdialog_loading);
            RequestManager.getInstance().request(this, ApiUrls.FEEDBACK, FeedbackResult.class, fp,
                    new RequestManager.RequestCallback<FeedbackResult>() {

                        @Override
                        public void onSuccess(FeedbackResult result) {
                            if (result.isSucceed(FeedbackActivity.this)) {
                                ToastUtils.show(FeedbackActivity.this,
                                        R.string.feedback_comment_success);
                                // Closes the screen only after the server accepts the feedback.
                                finish();
                            } else {
                                // On a server-side rejection the screen stays open, so the user
                                // can correct and resubmit.
                                ToastUtils.show(FeedbackActivity.this, result.getMessage());
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(String error) {
                            dismissProgressDialog();
                            ToastUtils.show(FeedbackActivity.this, R.string.feedback_error_network);
                        }
                    });
        }
    }

    /**
     * Returns null unless phone and comment both pass testValidity and are non-empty after
     * trimming. A field that fails validation leaves its value null, which also blocks building
     * the params.
     */
    private FeedbackParams buildFeedbackParams() {
        FeedbackParams fp = null;

        // The plate is optional and is sent as trimmed text, possibly empty, whatever the validity
        // of the other fields.
        String carNumber = carNumberEdit.getText() == null ? null : carNumberEdit.getText()
                .toString().trim();

        String tel = null;
        if (telEdit.testValidity()) {
            tel = telEdit.getText().toString().trim();
        }

        String comment = null;
        if (commentEdit.testValidity()) {
            comment = commentEdit.getText().toString().trim();
        }

        // For example, a valid phone with a comment that trims to "" still gives null, so no
        // request is sent.
        if (!StringUtils.isEmpty(tel)
                && !StringUtils.isEmpty(comment)) {
            // 数据合法，生成反馈参数对象
            fp = new FeedbackParams();

            // The buyer id is set only when a stored user row exists, and otherwise it is left
            // unset in the params.
            UserInfoData uid = DataSupport.findFirst(UserInfoData.class);
            if (uid != null) {
                fp.setBuyerId(uid.getIdid());
            }
            // The plate text is sent through the car-brand field of the params.
            fp.setCarBrand(carNumber);
            fp.setPhone(tel);
            fp.setContent(comment);
        }
        return fp;
    }
}
