/*
 * Shows a fixed title and a version line built as "版本 " followed by AppConfig.VERSION_NAME.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obvirix.app.AppConfig;
import com.obvirix.app.R;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set first, so onActionbarView shows it in the action bar.
        setTitle("关于我们");
        setActionBarLayout(R.layout.actionbar_style1);
        // The view lookup below must come after setContentView, or findViewById finds nothing.
        setContentView(R.layout.activity_about);
        TextView versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText("版本 " + AppConfig.VERSION_NAME);
    }
}
