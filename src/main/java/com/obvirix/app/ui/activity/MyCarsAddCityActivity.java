/*
 * Child screen that returns a typed city name to MyCarsAddActivity under the class-name key, with
 * result code REQUEST_CITY, once the input passes testValidity.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;

public class MyCarsAddCityActivity extends BaseActivity {

    // UI
    FormEditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Actionbar
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.my_cars_add_btn).setOnClickListener(this);
        // No validator is added in code, so testValidity checks only what the view itself is
        // configured with.
        input = (FormEditText) findViewById(R.id.my_cars_add_content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (input.testValidity()) {
            Intent intent = new Intent();
            intent.putExtra(MyCarsAddActivity.class.getName(), input.getText().toString());
            // REQUEST_CITY makes the parent put this text into its city field.
            setResult(MyCarsAddActivity.REQUEST_CITY, intent);
            finish();
        }
    }
}
