/*
 * Child screen that asks for a car brand and returns it to MyCarsAddActivity. A click passes
 * through the base handler and, when the input is non-empty, finishes with result code
 * REQUEST_BRAND and the text stored under the MyCarsAddActivity class-name key.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;

public class MyCarsAddBrandActivity extends BaseActivity {

    FormEditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Actionbar
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.my_cars_add_btn).setOnClickListener(this);
        input = (FormEditText) findViewById(R.id.my_cars_add_content);
        input.addValidator(new AndValidator(new EmptyValidator(null)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click handled here triggers the check; initViews registers only the add button.
        if (input.testValidity()) {
            Intent intent = new Intent();
            intent.putExtra(MyCarsAddActivity.class.getName(), input.getText().toString());
            // The parent uses this result code, not RESULT_OK, to decide which field to fill.
            setResult(MyCarsAddActivity.REQUEST_BRAND, intent);
            finish();
        }
    }
}
