/*
 * Child screen that asks for a frame number and returns it to MyCarsAddActivity. The input must be
 * non-empty and pass ChassisNumberRule. On a valid click the uppercased text is returned under the
 * MyCarsAddActivity class-name key with result code REQUEST_CAR_FRAME_NUMBER, and the screen
 * finishes.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.ChassisNumberRule;

public class MyCarsAddCarFrameNumberActivity extends BaseActivity {

    FormEditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_frame);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.my_cars_add_btn).setOnClickListener(this);
        input = (FormEditText) findViewById(R.id.my_cars_add_content);
        input.addValidator(new AndValidator(new EmptyValidator(null),
                new ChassisNumberRule()));
        // Affects display only, so the value is uppercased again when it is returned.
        input.setTransformationMethod(new AllCapsTransformation());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (input.testValidity()) {
            Intent intent = new Intent();
            // The parent shows this text as it is, so the uppercasing has to happen here.
            intent.putExtra(MyCarsAddActivity.class.getName(), input.getText().toString().toUpperCase());
            setResult(MyCarsAddActivity.REQUEST_CAR_FRAME_NUMBER, intent);
            finish();
        }
    }
}
