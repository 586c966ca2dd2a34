/*
 * Hosts the version-update flow in one container, starting with the update fragment.
 * onStatusChanged swaps in the fragment that matches a layout id, either update or download.
 * Neither back nor an outside touch closes the screen.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obvirix.app.R;
import com.obvirix.app.ui.fragment.BaseFragment;
import com.obvirix.app.ui.fragment.VersionDownloadFragment;
import com.obvirix.app.ui.fragment.VersionUpdateFragment;

public class VersionUpdateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_activity);
        setFinishOnTouchOutside(false);
        showVersionUpdate();
    }

    private void showVersionUpdate() {
        onStatusChanged(R.layout.version_update);
    }

    @Override
    public void onStatusChanged(int layoutResId) {
        super.onStatusChanged(layoutResId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = null;
        // The layout id only selects the fragment class: version_download gives the download
        // fragment and version_update gives the update one.
        switch (layoutResId) {
            case R.layout.version_download:
                fragment = new VersionDownloadFragment();
                break;
            case R.layout.version_update:
                fragment = new VersionUpdateFragment();
                break;
            default:
                break;
        }
        transaction.replace(R.id.version_activity, fragment).commit();
    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
