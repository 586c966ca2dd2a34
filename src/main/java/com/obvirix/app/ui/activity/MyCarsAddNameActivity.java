package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.ui.validator.NameValidator;

/**
 * 添加车辆→输入车牌
 */
public class MyCarsAddNameActivity extends BaseActivity {

    FormEditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cars_add_name);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        nameInput = (FormEditText) findViewById(R.id.my_cars_add_content);
        nameInput.addValidator(new AndValidator(new EmptyValidator(null), new NameValidator()));
        findViewById(R.id.my_cars_add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the confirm button returns the name, and only when nameInput.testValidity()
        // returns true; the text is returned under the MyCarsAddActivity class name key.
        if (v.getId() == R.id.my_cars_add_btn && nameInput.testValidity()) {
            Intent data = new Intent();
            data.putExtra(MyCarsAddActivity.class.getName(), nameInput.getText().toString());
            // REQUEST_NAME tells the caller this is a name; the engine number screen uses
            // REQUEST_ENGINE_NUMBER with the same key.
            setResult(MyCarsAddActivity.REQUEST_NAME, data);
            finish();
        }
    }
}
