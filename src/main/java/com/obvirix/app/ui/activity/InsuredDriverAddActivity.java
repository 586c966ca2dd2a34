/*
 * Form for adding, editing or deleting one driver; InsuredDriverActivity starts it for a single
 * slot and it answers through setResult. With ISON false in the launching Intent, it prefills
 * name, licence number, licence date and gender from the passed DriverInfo. Commit returns
 * RESULT_OK with ISON true and a DriverInfo built from the form. The action-bar delete button
 * returns RESULT_OK with ISON false and no driver. Back finishes with no result set.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.model.DriverInfo;
import com.obvirix.app.ui.validator.NameValidator;
import com.obvirix.app.utils.DialogUtils;

public class InsuredDriverAddActivity extends BaseActivity {

	private LinearLayout maleLayout = null;
	private CheckBox maleCheckBox = null;
	private LinearLayout femaleLayout = null;
	private CheckBox femaleCheckBox = null;

	private FormEditText nameEdit = null;
	private FormEditText licenseNumEdit = null;
	private TextView licenseDateView = null;

	private TextView commitView = null;

	private int type = 0;
	/**
	 * Read from ISON. False means an existing driver is being edited, so a DriverInfo extra must
	 * be present because initViews reads it without a null check.
	 */
	private boolean isNew = true;
	private DriverInfo driver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style2);
		setContentView(R.layout.activity_insured_driver_add);
		resetRefreshLabels(R.id.insured_driver_add_scroll);
		type = getIntent().getIntExtra("TYPE", 0);
		isNew = getIntent().getBooleanExtra("ISON", true);
        initViews();
		initState();
	}
	
    protected void initViews() {
        maleLayout = (LinearLayout)findViewById(R.id.insured_driver_add_checkbox_male_layout);
        maleCheckBox = (CheckBox)findViewById(R.id.insured_driver_add_checkbox_male);
        femaleLayout = (LinearLayout)findViewById(R.id.insured_driver_add_checkbox_female_layout);
        femaleCheckBox = (CheckBox)findViewById(R.id.insured_driver_add_checkbox_female);

        nameEdit = (FormEditText)findViewById(R.id.insured_driver_add_driver_name);
        licenseNumEdit = (FormEditText)findViewById(R.id.insured_driver_add_license_num);

        // The name must be non-empty and pass NameValidator; the licence number only has to be
        // non-empty.
        nameEdit.addValidator(new AndValidator(new EmptyValidator(null),new NameValidator()));
        licenseNumEdit.addValidator(new AndValidator(new EmptyValidator(null)));

        licenseDateView = (TextView)findViewById(R.id.insured_driver_add_license_date);

        commitView = (TextView)findViewById(R.id.insured_driver_add_commit);

        if (!isNew) {
            driver = (DriverInfo) getIntent().getSerializableExtra(DriverInfo.class.getName());
            nameEdit.setText(driver.getName());
            licenseNumEdit.setText(driver.getLicenseNum());
            licenseDateView.setText(driver.getLicenseDate());
            // Gender 0 is male, and any other value checks female.
            if (driver.getGender() == 0) {
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(false);
            } else {
                maleCheckBox.setChecked(false);
                femaleCheckBox.setChecked(true);
            }
        }
    }

    protected void initState() {
        // The gender rows act like a radio pair, so tapping the row that is already checked does
        // nothing.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!maleCheckBox.isChecked()) {
                    maleCheckBox.setChecked(true);
                    femaleCheckBox.setChecked(false);
                }
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!femaleCheckBox.isChecked()) {
                    maleCheckBox.setChecked(false);
                    femaleCheckBox.setChecked(true);
                }
            }
        });

        licenseDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // licenseDateView is passed to the date picker as its target. Its text is what
                // isValid requires and what buildDriver stores.
                DialogUtils.showDatePicker(InsuredDriverAddActivity.this, v, licenseDateView);
            }
        });

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    Intent intent = new Intent();
                    // ISON true in the result means save, and the caller handles new and edited
                    // drivers the same way. The returned DriverInfo replaces the slot's driver.
                    intent.putExtra("ISON",true);
                    intent.putExtra(DriverInfo.class.getName(), buildDriver());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds a fresh DriverInfo rather than updating the one passed in. Gender is 0 only when the
     * male box is checked, so if neither box is checked it becomes 1.
     */
    private DriverInfo buildDriver() {
        DriverInfo driver = new DriverInfo();
        driver.setName(nameEdit.getText().toString());
        if (maleCheckBox.isChecked()) {
            driver.setGender(0);
        } else {
            driver.setGender(1);
        }
        driver.setLicenseNum(licenseNumEdit.getText().toString());
        driver.setLicenseDate(licenseDateView.getText().toString());
        return driver;
    }

    @Override
    public void onActionbarView(View actionbarView) {
        super.onActionbarView(actionbarView);
        ((LinearLayout)actionbarView.findViewById(R.id.action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout layout = (LinearLayout)actionbarView.findViewById(R.id.action_settings_btn);
        TextView textView = (TextView)layout.getChildAt(0);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getResources().getText(R.string.common_delete));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is offered even for a new entry, where it leaves the slot empty. The
                // caller clears the slot when ISON is false.
                Intent intent = new Intent();
                intent.putExtra("ISON", false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * The && chain short-circuits, so the licence number is not tested, and shows no error, until
     * the name passes. The date has no validator, so only empty text is rejected.
     */
    private boolean isValid(){
        return nameEdit.testValidity() && licenseNumEdit.testValidity() && !licenseDateView.getText().toString().equals("");
    }
}
