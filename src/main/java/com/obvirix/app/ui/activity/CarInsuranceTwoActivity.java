/*
 * Shows a menu page with two choices, one opening CarInsuranceActivity and the other MoreActivity,
 * while the back button closes the page. The activity is pushed onto ActivityStack on creation, as
 * the other insurance screens are.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obvirix.app.R;
import com.obvirix.app.ui.widget.ActivityStack;

/**
 * 汽车保险中转页-只有两个按钮.
 */
public class CarInsuranceTwoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.push(this);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_car_insurance_two);

        resetRefreshLabels(R.id.car_insurance_two_scroll);

        initViews();
    }

    protected void initViews() {
        // Both views route to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.car_insurance_two_layout).setOnClickListener(this);
        findViewById(R.id.car_insurance_two_sec).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_insurance_two_layout:
                startActivity(new Intent(CarInsuranceTwoActivity.this, CarInsuranceActivity.class));
                break;
            case R.id.car_insurance_two_sec:
                startActivity(new Intent(CarInsuranceTwoActivity.this, MoreActivity.class));
                break;
            // Ids other than the two registered views are ignored.
            default:
                break;
        }
    }

    @Override
    public void onActionbarView(View view) {
        super.onActionbarView(view);
        LinearLayout backButton = (LinearLayout) view.findViewById(R.id.action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
