/*
 * Lets the user change their nickname. The input must pass a non-empty check, after which the
 * stored user's id and the new name go to the server. The local UserInfoData row is updated, a
 * toast shown and the screen closed only when the server reports success. A network failure shows
 * a toast and keeps the screen open for another try.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.ChangeUserInfoParams;
import com.obvirix.app.netwrok.bean.result.ChangeUserInfoResult;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 昵称.
 */
public class NickNameActivity extends BaseActivity {

    FormEditText nameInput;
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);

        resetRefreshLabels(R.id.scrollview);

        initViews();
    }

    private void initViews() {
        nameInput = (FormEditText) findViewById(R.id.nickname_content);
        confirmButton = (Button) findViewById(R.id.nickname_btn);
        confirmButton.setOnClickListener(this);
        // The validator's string is the error text the field shows when isValid returns false,
        // that is, when StringUtils.isEmpty reports the typed text empty.
        nameInput.addValidator(new AndValidator(new Validator("不能为空") {
            @Override
            public boolean isValid(final EditText et) {
                return !StringUtils.isEmpty(et.getText().toString());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nickname_btn:
                submitNickName();
                break;
        }
    }

    /**
     * OnClick:点击提交，修改昵称
     */
    private void submitNickName() {
        // Nothing is sent unless nameInput.testValidity() returns true.
        if (nameInput.testValidity()) {
            showProgressDialog(R.string.progressdialog_loading);
            ChangeUserInfoParams params = buildParams();
            RequestManager.getInstance().request(this, ApiUrls.CHANGE_USER_INFO, ChangeUserInfoResult.class, params, new RequestManager.RequestCallback<ChangeUserInfoResult>() {
                @Override
                public void onSuccess(ChangeUserInfoResult data) {
                    // The dialog is closed in both callbacks. If isSucceed returns false, nothing
                    // is saved locally and the screen stays open.
                    dismissProgressDialog();
                    if (data.isSucceed(NickNameActivity.this.getBaseContext())) {
                        //服务器修改成功，数据库也修改掉
                        NickNameActivity.this.saveNameLocally();
                        ToastUtils.show(NickNameActivity.this.getBaseContext(), R.string.nickname_change_success);
                        finish();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissProgressDialog();
                    ToastUtils.show(NickNameActivity.this.getBaseContext(), R.string.nickname_error_network);
                }
            });
        }
    }

    /**
     * 修改本地名称.
     */
    private void saveNameLocally() {
        // Updates the first stored UserInfoData row, the same row whose id buildParams sent. It
        // reads the field text again at that moment.
        UserInfoData data = DataSupport.findFirst(UserInfoData.class);
        data.setName(nameInput.getText().toString());
        data.save();
    }

    /**
     * The name is taken from the field when the request is built, and the id from the first stored
     * user row.
     */
    private ChangeUserInfoParams buildParams() {
        ChangeUserInfoParams params = new ChangeUserInfoParams();
        params.setId(DataSupport.findFirst(UserInfoData.class).getIdid());
        params.setName(nameInput.getText().toString());
        return params;
    }
}
