/*
 * Lets the user set two pairs of mutually exclusive options, fill up to three driver slots, and
 * send the driver list to the server. Each slot opens InsuredDriverAddActivity with the slot index
 * as both the "TYPE" extra and the request code. onActivityResult uses that code to store the
 * returned DriverInfo in driver0, driver1 or driver2 and its name in the matching TextView, or to
 * clear both on delete. A slot's name text also records whether the slot is filled. submit builds
 * params from careId and the serialized drivers, posts them to UPDATE_INSURANCE_INFO, and on
 * success opens CarInsuranceResultActivity with the response.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.model.DriverInfo;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.UpdateInsuranceInfoParams;
import com.obvirix.app.netwrok.bean.result.CareBaseInfoResult;
import com.obvirix.app.netwrok.bean.result.UpdateInsuranceInfoResult;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 车险 --- 添加和编辑驾驶员信息
 * 
 */
public class InsuredDriverActivity extends BaseActivity {

	/**
	 * Slot container ids. Indexes 0 to 2 match the request codes used for the three driver slots.
	 */
	private int[] fragmentIds = { R.id.insured_driver_fragment_0, R.id.insured_driver_fragment_1,
			R.id.insured_driver_fragment_2, R.id.insured_driver_fragment_add };

	private LinearLayout actionBackLayout = null;

	private LinearLayout nonConventionLayout = null;
	private CheckBox nonConventionCheckBox = null;
	private LinearLayout conventionLayout = null;
	private CheckBox conventionCheckBox = null;

	private LinearLayout provinceLayout = null;
	private CheckBox provinceCheckBox = null;
	private LinearLayout countryLayout = null;
	private CheckBox countryCheckBox = null;

	private LinearLayout isLayout = null;

	private FrameLayout driverFrame0 = null;
	private FrameLayout driverFrame1 = null;
	private FrameLayout driverFrame2 = null;

	private TextView driverNameView0 = null;
	private TextView driverNameView1 = null;
	private TextView driverNameView2 = null;

	/**
	 * One driver per slot. Null means the slot is empty, and buildDriveInfo skips null slots.
	 */
	private DriverInfo driver0 = null;
	private DriverInfo driver1 = null;
	private DriverInfo driver2 = null;

	private LinearLayout extraLayout = null;
	private TextView commitView = null;
	/**
	 * Read from the launching Intent as a String extra keyed by CareBaseInfoResult's class name,
	 * and sent as the params id on submit.
	 */
	private String careId = null;
 	private String remark = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.push(this);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_insured_driver);
		resetRefreshLabels(R.id.insured_driver_scroll);
		careId = getIntent().getStringExtra(CareBaseInfoResult.class.getName());
        initViews();
		initState();
	}
	
    protected void initViews() {
        nonConventionLayout = (LinearLayout)findViewById(R.id.insured_driver_non_convention);
        nonConventionCheckBox = (CheckBox)findViewById(R.id.insured_driver_non_convention_checkbox);
        conventionLayout = (LinearLayout)findViewById(R.id.insured_driver_convention);
        conventionCheckBox = (CheckBox)findViewById(R.id.insured_driver_convention_checkbox);

        provinceLayout = (LinearLayout)findViewById(R.id.insured_driver_province);
        provinceCheckBox = (CheckBox)findViewById(R.id.insured_driver_province_checkbox);
        countryLayout = (LinearLayout)findViewById(R.id.insured_driver_country);
        countryCheckBox = (CheckBox)findViewById(R.id.insured_driver_country_checkbox);
        commitView = (TextView) findViewById(R.id.insured_driver_commit);

        isLayout = (LinearLayout) findViewById(R.id.insured_driver_is_layout);

        driverFrame0 = (FrameLayout)findViewById(fragmentIds[0]);
        driverFrame1 = (FrameLayout)findViewById(fragmentIds[1]);
        driverFrame2 = (FrameLayout)findViewById(fragmentIds[2]);

        driverNameView0 = (TextView)findViewById(R.id.insured_driver_fragment_name_0);
        driverNameView1 = (TextView)findViewById(R.id.insured_driver_fragment_name_1);
        driverNameView2 = (TextView)findViewById(R.id.insured_driver_fragment_name_2);

    }

    @Override
    public void onActionbarView(View actionbarView) {
        super.onActionbarView(actionbarView);
        actionBackLayout = (LinearLayout) actionbarView.findViewById(R.id.action_back);
        actionBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    protected void initState() {
        // Each pair of checkboxes acts like a radio group. A tap only has an effect when that
        // row's box is unchecked; it then checks it and unchecks the partner, so tapping the
        // already-checked row never leaves both unchecked.
        nonConventionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				if (!nonConventionCheckBox.isChecked()) {
					nonConventionCheckBox.setChecked(true);
					conventionCheckBox.setChecked(false);
					// Only the convention choice shows isLayout, and picking non-convention hides
					// it again.
					isLayout.setVisibility(View.GONE);
				} 
			}
        });
        
        conventionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (!conventionCheckBox.isChecked()) {
                    nonConventionCheckBox.setChecked(false);
                    conventionCheckBox.setChecked(true);
                    isLayout.setVisibility(View.VISIBLE);

                } 
            }
        });

        // The province/country pair uses the same exclusive toggle but changes no layout.
        provinceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (!provinceCheckBox.isChecked()) {
                    provinceCheckBox.setChecked(true);
                    countryCheckBox.setChecked(false);

                } 
            }
        });
        
        countryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
				public void onClick(View v) {
				if (!countryCheckBox.isChecked()) {
					provinceCheckBox.setChecked(false);
					countryCheckBox.setChecked(true);

				} 
			}
        });

        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Each slot is bound with the index that becomes its request code, and onActivityResult
        // matches that code back to driver0, driver1 or driver2.
        bindDriverSlot(driverFrame0, driverNameView0, 0);
        bindDriverSlot(driverFrame1, driverNameView1, 1);
        bindDriverSlot(driverFrame2, driverNameView2, 2);
    }

    /**
     * An empty name TextView marks an empty slot, which sends ISON=true (new entry) and no
     * DriverInfo. A filled slot sends ISON=false plus its current driver so the form can be
     * prefilled.
     */
    private void bindDriverSlot(FrameLayout layout, final TextView nameView, final int index) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InsuredDriverActivity.this, InsuredDriverAddActivity.class);
                intent.putExtra("TYPE", index);
                if (nameView.getText().toString().equals("")) {
                    intent.putExtra("ISON" , true);
                } else {
                    intent.putExtra("ISON" , false);
                    intent.putExtra(DriverInfo.class.getName(), getDriver(index));
                }
                startActivityForResult(intent , index);
            }
        });
    }

    private DriverInfo getDriver(int index) {
        // Maps 0, 1 and 2 to the slot fields; any other index falls back to driver0.
        return index == 0 ? driver0 : (index == 1 ? driver1 : (index == 2 ? driver2 : driver0));
    }

    /**
     * isAdd is the ISON flag from the result, where true means the form was saved (new or edited)
     * and false means delete. On delete it returns null, which the caller stores in the slot
     * field, and it clears the name so the next tap treats the slot as empty.
     */
    private DriverInfo readDriverResult(TextView nameView ,  boolean isAdd ,Intent data) {
        DriverInfo info = null;
        if (isAdd) {
            info = (DriverInfo) data.getSerializableExtra(DriverInfo.class.getName());
            nameView.setText(info.getName());
        } else {
            nameView.setText(null);
        }
        return info;
    }
    
    private UpdateInsuranceInfoParams buildParams() {
    	UpdateInsuranceInfoParams params = new UpdateInsuranceInfoParams();
    	params.setId(careId);
        params.setDriveInfo(buildDriveInfo());
    	return params;
    }

    /**
     * Serializes each non-null driver as name--gender--licenseNum--licenseDate in slot order. For
     * example, driver0 ("A", 0, "L1", "D1"), driver1 null and driver2 ("B", 1, "L2", "D2") give
     * "A--0--L1--D1||B--1--L2--D2". With no drivers the result is an empty string.
     */
    private String buildDriveInfo() {
        StringBuffer buffer = new StringBuffer();
        ArrayList<DriverInfo> list = new ArrayList<DriverInfo>();
        list.add(driver0);
        list.add(driver1);
        list.add(driver2);
        for (DriverInfo driver : list) {
            if (driver != null) {
                // Entries are separated by "||", with none before the first or after the last.
                if (buffer.length() > 0) {
                    buffer.append("||");
                }
                buffer.append(driver.getName() + "--" + driver.getGender()  + "--" +  driver.getLicenseNum()  + "--" +  driver.getLicenseDate());
            }

        }
        return buffer.toString();
    }
    
    private void submit(){
        // onSuccess and onFailure both dismiss the progress dialog, so it closes whatever the
        // request's outcome.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this , ApiUrls.UPDATE_INSURANCE_INFO, 
        		UpdateInsuranceInfoResult.class, buildParams() , new RequestManager.RequestCallback<UpdateInsuranceInfoResult>() {
              @Override
              public void onSuccess(UpdateInsuranceInfoResult response) {
                  // A response that arrives but fails isSucceed shows its message in an error
                  // dialog and leaves the user on this screen.
                  if (response.isSucceed(InsuredDriverActivity.this)) {
                  	Intent intent = new Intent(InsuredDriverActivity.this,CarInsuranceResultActivity.class);
                  	intent.putExtra(UpdateInsuranceInfoResult.class.getName(),response);
                  	startActivity(intent);
                  } else {
                      DialogUtils.showDialog(InsuredDriverActivity.this, DialogUtils.TYPE_ERROR, response.getMessage(),
                              new SweetAlertDialog.OnSweetClickListener() {
                                  @Override
                                  public void onClick(SweetAlertDialog sweetAlertDialog) {
                                      sweetAlertDialog.dismissWithAnimation();
                                  }
                              });
                  }
                  dismissProgressDialog();
              }
              @Override
              public void onFailure(String exceptionMessage) {
                  // A transport failure shows a generic network-error toast; exceptionMessage is
                  // not displayed.
                  ToastUtils.show(getBaseContext(), R.string.login_error_network);
                  dismissProgressDialog();
              }
          });

      }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving the form with back, changes nothing.
        // ISON defaults to true if absent, and the add screen always sets it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            boolean isAdd = data.getBooleanExtra("ISON" , true);
            driver0 = readDriverResult(driverNameView0 , isAdd , data);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean isAdd = data.getBooleanExtra("ISON" , true);
            driver1 = readDriverResult(driverNameView1 ,isAdd , data);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            boolean isAdd = data.getBooleanExtra("ISON" , true);
            driver2 = readDriverResult(driverNameView2 ,isAdd , data);
        }
    }
}
