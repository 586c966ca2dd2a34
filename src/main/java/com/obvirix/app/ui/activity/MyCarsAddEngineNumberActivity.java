package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;

/**
 * 添加车辆→输入发动机号
 */
public class MyCarsAddEngineNumberActivity extends BaseActivity {

    FormEditText engineNumberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine_number);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.my_cars_add_btn).setOnClickListener(this);
        engineNumberInput = (FormEditText) findViewById(R.id.my_cars_add_content);
        engineNumberInput.addValidator(new AndValidator(new EmptyValidator(null)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The result goes back only when engineNumberInput.testValidity() returns true; otherwise the screen
        // stays open for another try.
        if (engineNumberInput.testValidity()) {
            Intent data = new Intent();
            data.putExtra(MyCarsAddActivity.class.getName(), engineNumberInput.getText().toString());
            // Result code REQUEST_ENGINE_NUMBER marks an engine number; the name screen sends
            // REQUEST_NAME under the same extra key.
            setResult(MyCarsAddActivity.REQUEST_ENGINE_NUMBER, data);
            finish();
        }
    }
}
