/*
 * Settings menu where each button opens another screen, checks for an app update, or logs out. A
 * version check sends the installed version code to the server, then either opens the update
 * screen with the reply or shows a toast. Logging out wipes the locally stored user and car rows
 * and reports RESULT_OK to whoever started this screen for a result.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.VersionParams;
import com.obvirix.app.netwrok.bean.result.VersionResult;
import com.obvirix.app.utils.AppUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_settings);
        resetRefreshLabels(R.id.settings_scrollview);
        // All six buttons share this activity as their click listener, and onClick tells them
        // apart by view id. A new button therefore needs both an id here and a case in that
        // switch.
        for (int id : new int[]{R.id.settings_user_info_btn, R.id.settings_change_password_btn, R.id.settings_version_update_btn,
                R.id.settings_call_servce_btn, R.id.settings_about_btn, R.id.settings_logout_btn}) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onActionbarView(View actionbar) {
        super.onActionbarView(actionbar);
        actionbar.findViewById(R.id.action_back).setOnClickListener(this);
        // The back control is shown here and routed to onClick, where it finishes the screen.
        actionbar.findViewById(R.id.action_back).setVisibility(View.VISIBLE);
    }

    /**
     * The about button maps to openAbout, and the logout button maps to logout.
     */
    @Override
    public void onClick(View view) {
        // The base class handles the click first. The switch then acts only on the ids below, and
        // this class does nothing more for any other id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.settings_user_info_btn:
                openUserInfo();
                break;
            case R.id.settings_change_password_btn:
                openChangePassword();
                break;
            case R.id.settings_version_update_btn:
                checkVersion();
                break;
            case R.id.settings_call_servce_btn:
                openContact();
                break;
            case R.id.settings_about_btn:
                openAbout();
                break;
            case R.id.settings_logout_btn:
                logout();
                break;
        }
    }

    private void logout() {
        // Every row of both tables is removed, not just the current user's, so the stored user and
        // car data are gone after logout.
        DataSupport.deleteAll(UserInfoData.class);
        DataSupport.deleteAll(CarInfoData.class);
        // The empty result intent carries no data; RESULT_OK alone tells a caller that used
        // startActivityForResult that the user logged out.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void openContact() {
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);
    }

    private void checkVersion() {
        VersionParams params = createVersionParams();
        RequestManager.getInstance().request(this, ApiUrls.VERSION, VersionResult.class, params, new RequestManager.RequestCallback<VersionResult>() {
            @Override
            public void onSuccess(VersionResult result) {
                // Only a successful reply with a mark of exactly "1" opens the update screen. Any
                // other reply, including a null mark, shows the up-to-date toast.
                if (result.isSucceed(SettingsActivity.this) && "1".equals(result.getMark())) {
                    openVersionUpdate(result);
                } else {
                    ToastUtils.show(SettingsActivity.this, "最新版本");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Any transport failure ends in the network-error toast, and the update screen is
                // not opened from this branch.
                ToastUtils.show(SettingsActivity.this, R.string.version_error_network);
            }
        });
    }

    private VersionParams createVersionParams() {
        VersionParams params = new VersionParams();
        params.setVersionCode(AppUtils.getVersionCode(this));
        return params;
    }

    private void openVersionUpdate(VersionResult result) {
        Intent intent = new Intent(this, VersionUpdateActivity.class);
        // The whole reply travels to the update screen as an extra keyed by VersionResult's class
        // name, so that screen must read it with the same key.
        intent.putExtra(VersionResult.class.getName(), result);
        startActivity(intent);
    }

    private void openChangePassword() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    private void openUserInfo() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }
}
