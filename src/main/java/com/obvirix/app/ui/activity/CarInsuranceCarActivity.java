/*
 * Collects a car owner's name, phone, purchase date, brand text, engine number and chassis number,
 * prefilling them from the locally stored record. On commit, the fields are validated, the record
 * is saved or overwritten, and the values plus the stored user id are posted to the base-info
 * endpoint. A reply with models opens a model dialog whose choice starts the insured screen; an
 * empty reply shows a no-model dialog. A chain of brand, series and model pickers built from a
 * tree-list response can fill the brand field, using selectedBrand and selectedSeries as state
 * shared between the steps.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInsuranceNewData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.bean.params.CareBaseInfoParams;
import com.obvirix.app.netwrok.bean.result.CarTreeListResult;
import com.obvirix.app.netwrok.bean.result.CareBaseInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListBrandObj;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListSeriesObj;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.ChassisNumberRule;
import com.obvirix.app.ui.validator.NameValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.ui.widget.CarModelDialog;
import com.obvirix.app.ui.widget.ListPickerDialog;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class CarInsuranceCarActivity extends BaseActivity {
	private FormEditText nameEdit;
	private FormEditText phoneEdit;
	private TextView buyDateText;
	private FormEditText carBrandEdit;
	private FormEditText engineNumEdit;
	private FormEditText frameNumEdit;
	private TextView commitButton;

	/**
	 * Each of these three tip views gets the activity as its click listener, and onClick routes
	 * all three to the same tip dialog.
	 */
	private int[] tipViewIds = new int[]{R.id.car_insurance_car_tip_1, R.id.car_insurance_car_tip_2, R.id.car_insurance_car_tip_3};
	private String selectedBrand;
	private String selectedSeries;
	
	private String tempValue1;
    private String tempValue2;
    private String tempValue3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.push(this);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_car_insurance_car);
		resetRefreshLabels(R.id.car_insurance_car_scroll);
		initViews();
		initState();
	}

	protected void initViews() {
		nameEdit = (FormEditText) findViewById(R.id.car_insurance_car_edit_name);
		phoneEdit = (FormEditText) findViewById(R.id.car_insurance_car_edit_phone);
		buyDateText = (TextView) findViewById(R.id.car_insurance_car_edit_buy_date);
		carBrandEdit = (FormEditText) findViewById(R.id.car_insurance_car_edit_num);
		engineNumEdit = (FormEditText) findViewById(R.id.car_insurance_car_edit_car);
		frameNumEdit = (FormEditText) findViewById(R.id.car_insurance_car_edit_che);
		// AndValidator passes only when every wrapped validator passes, so a field must be
		// non-empty and then satisfy its specific rule.
		nameEdit.addValidator(new AndValidator(new EmptyValidator(null), new NameValidator()));
		phoneEdit.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
		carBrandEdit.addValidator(new AndValidator(new EmptyValidator(null)));
		engineNumEdit.addValidator(new AndValidator(new EmptyValidator(null)));
		engineNumEdit.setTransformationMethod(new AllCapsTransformation());
		frameNumEdit.addValidator(new AndValidator(new EmptyValidator(null),new ChassisNumberRule()));
		frameNumEdit.setTransformationMethod(new AllCapsTransformation());
		commitButton = (TextView) findViewById(R.id.car_insurance_car_commit);
		
		for (int i = 0; i < tipViewIds.length; i++) {
			findViewById(tipViewIds[i]).setOnClickListener(this);
		}
		
		// Prefill the form with the last saved entry
		CarInsuranceNewData old_data =DataSupport.findFirst(CarInsuranceNewData.class);
		// With no stored record the fields keep whatever the layout gives them.
		if(old_data!=null){
			nameEdit.setText(old_data.getName());
			phoneEdit.setText(old_data.getPhone());
			buyDateText.setText(old_data.getBuyDate());
			carBrandEdit.setText(old_data.getBrand());
			engineNumEdit.setText(old_data.getNum());
			frameNumEdit.setText(old_data.getCheNum());
		}

	}

	@Override
	public void onActionbarView(View customActionBarView) {
		super.onActionbarView(customActionBarView);
		LinearLayout actionBack = (LinearLayout) customActionBarView.findViewById(R.id.action_back);
		actionBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	protected void initState() {
		
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The local save comes before the request, so the entry is kept even if the
				// network call fails.
				boolean isCommit = validateInput();
				if(isCommit){
					saveCarInsuranceData();
					submitCarInfo(v);
				}else{
					ToastUtils.show(CarInsuranceCarActivity.this,"请输入完整信息~");
				}
			}
		});
		buyDateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker writes the chosen date into buyDateText; this field has no validator,
				// so an empty date still passes validateInput.
				DialogUtils.showDatePicker(CarInsuranceCarActivity.this, v, buyDateText);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.car_insurance_car_tip_1:
		case R.id.car_insurance_car_tip_2:
		case R.id.car_insurance_car_tip_3:
			// The clicked view is passed on, so the dialog can show the tip for whichever of the
			// three was tapped.
			new ListPickerDialog(this).showTip(v);
			break;
		default:
			break;
		}
		
	}
	
	private CareBaseInfoParams buildCareBaseInfoParams(){
		CareBaseInfoParams params = new CareBaseInfoParams();
		// When no user row is stored, no user id is set on the params.
		UserInfoData userInfo = DataSupport.findFirst(UserInfoData.class);
		if(userInfo!=null){
			params.setUserId(userInfo.getIdid());
		}
		params.setName(nameEdit.getText().toString());
		params.setMobile(phoneEdit.getText().toString());
		params.setIsNew(1);
		params.setCarBrand(carBrandEdit.getText().toString());
		params.setFdjh(engineNumEdit.getText().toString().toUpperCase());
		// The transformation only changes what is displayed, so the engine and chassis numbers are
		// uppercased here before they are sent.
		params.setCjh(frameNumEdit.getText().toString().toUpperCase());
		params.setBuyDate(buyDateText.getText().toString());
		
		return params;
	}
	
	private void submitCarInfo(final View v){
		// The progress dialog is dismissed on both the success and the failure path.
		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(this, ApiUrls.CARE_BASE_INFO, CareBaseInfoResult.class,buildCareBaseInfoParams(), new RequestManager.RequestCallback<CareBaseInfoResult>() {

			@Override
			public void onSuccess(CareBaseInfoResult result) {
				dismissProgressDialog();
				if (result.isSucceed(CarInsuranceCarActivity.this)) {
					// A null model list and an empty one are handled the same way, by the no-model
					// dialog.
					if(result.getVhlModel()!=null&&result.getVhlModel().size()!=0){
						showVehicleModelDialog(result,v);
					}else{
						DialogUtils.showNoVehicleModelDialog(CarInsuranceCarActivity.this);
					}
					
				} else {
					ToastUtils.show(getBaseContext(), result.getMessage());
				}
			}

			@Override
			public void onFailure(String exception) {
				ToastUtils.show(getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}

	private void showVehicleModelDialog(final CareBaseInfoResult result,final View v) {
		CarModelDialog dialog = new CarModelDialog(CarInsuranceCarActivity.this,result.getVhlModel());
		dialog.setOnModelSelectListener(new CarModelDialog.OnModelSelectListener() {
			
			@Override
			public void onModelSelected(String id) {
				Intent iIntent = new Intent(CarInsuranceCarActivity.this,CarInsuredActivity.class);
				// The reply id is stored under the result class's fully qualified name and the
				// model id under "vid"; the receiving activity must read the same keys.
				iIntent.putExtra(CareBaseInfoResult.class.getName(), result.getId());
				iIntent.putExtra("vid", id);
				startActivity(iIntent);
			}
		});
		dialog.show(v);
	}
	
	private void loadBrandTree(final View v){
		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(this, ApiUrls.CAR_TREE_LIST, CarTreeListResult.class, new RequestManager.RequestCallback<CarTreeListResult>() {

			@Override
			public void onSuccess(CarTreeListResult response) {
				if (response.isSucceed(CarInsuranceCarActivity.this)) {
					// With carTreeEnabled off, a successful response shows no picker, but the
					// progress dialog below is still dismissed.
					if(AppConfig.carTreeEnabled){
						showBrandPicker(v,response);
					}
				} else {
					ToastUtils.show(getBaseContext(), response.getMessage());
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String exception) {
				ToastUtils.show(getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}
	
	private void saveCarInsuranceData(){
		CarInsuranceNewData new_data = new CarInsuranceNewData();
		new_data.setName(nameEdit.getText().toString());
		new_data.setPhone(phoneEdit.getText().toString());
		new_data.setBuyDate(buyDateText.getText().toString());
		new_data.setBrand(carBrandEdit.getText().toString());
		new_data.setNum(engineNumEdit.getText().toString().toUpperCase());
		new_data.setCheNum(frameNumEdit.getText().toString().toUpperCase());
		// findFirst returns the existing row if there is one, and its id is the target of the
		// update.
		CarInsuranceNewData old_data =DataSupport.findFirst(CarInsuranceNewData.class);
		if(old_data==null){
			new_data.save();
		}else{
			// Only one saved row is kept: once a row exists, the new values are written over it
			// instead of adding another.
			new_data.update(old_data.getId());
		}
	}
	
	private void showBrandPicker(final View v,final CarTreeListResult response){
		ArrayList<String> list_brand = new ArrayList<String>();
		// The picker's positions match the indexes of response.getBrand(), so the index handed to
		// the listener can be used to look up the brand again in showSeriesPicker.
		for(CarTreeListBrandObj obj : response.getBrand()){
			list_brand.add(obj.getName());
		}
		
		ListPickerDialog dialog = new ListPickerDialog(this,list_brand,0);
		dialog.show(v);
		dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
			
			@Override
			public void onItemSelected(String value,int i_brand) {
				// The series picker only reports a choice after the user taps, and by then
				// selectedBrand has been set on the next line.
				showSeriesPicker(v, response,i_brand);
				selectedBrand = value;
			}
		});
	}
	
	private void showSeriesPicker(final View v,final CarTreeListResult response,final int i_brand){
		ArrayList<String> list_series = new ArrayList<String>();
		final ArrayList<CarTreeListSeriesObj> list_series_tmp = new ArrayList<CarTreeListSeriesObj>();
		for(CarTreeListSeriesObj obj : response.getSeries()){
			// Only series whose brandId equals the chosen brand's id are kept, and list_series and
			// list_series_tmp are filled together so one index points into both.
			if(response.getBrand().get(i_brand).getId().equals(obj.getBrandId())){
				list_series_tmp.add(obj);
				list_series.add(obj.getName());
			}
		}
		
		ListPickerDialog dialog = new ListPickerDialog(this,list_series,0);
		dialog.show(v);
		dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
			
			@Override
			public void onItemSelected(String value,int i_series) {
				// With no models, the text is brand, then a space, then series, for example
				// "BrandA SeriesB"; otherwise a third picker opens for the model.
				if(list_series_tmp.get(i_series).getModels()==null||list_series_tmp.get(i_series).getModels().equals("")){
					selectedSeries = value;
		    		carBrandEdit.setText(selectedBrand+" "+selectedSeries);
				}else{
					ArrayList<String> list_modelName = new ArrayList<String>();
					// Models come as a serialized list like [{name=...}, ...]; strip it down to the names
		    		String models = list_series_tmp.get(i_series).getModels().replace("{", "").replace("}", "").replace("[", "").replace("]", "").replace("name=", "");
		    		// Example: "[{name=A}, {name=B}]" becomes "name=A, name=B" after the brackets
		    		// are stripped, then "A, B", and splitting on commas gives "A" and " B". The
		    		// second name keeps its leading space.
		    		String[] array_model = models.split(",");
		    		for(int i = 0 ; i < array_model.length;i++){
		    			list_modelName.add(array_model[i]);
		    		}
		    		showModelPicker(v,value,list_modelName);
				}
			}
		});
	}
	
	private void showModelPicker(final View v,final String seriesName,ArrayList<String> list_modelName){
		ListPickerDialog dialog = new ListPickerDialog(this,list_modelName,0);
		dialog.show(v);
		dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
			
			@Override
			public void onItemSelected(String value,int i) {
				// selectedSeries becomes the series and model joined by a space, so the field
				// reads brand, series and model, for example "BrandA SeriesB ModelC".
				selectedSeries = new StringBuffer().append(seriesName).append(" ").append(value).toString();
				carBrandEdit.setText(selectedBrand+" "+selectedSeries);
			}
		});
	}
	
	private boolean validateInput() {
       // The && chain stops at the first field that fails, so fields after it are not tested on
       // that commit.
       return nameEdit.testValidity() && phoneEdit.testValidity() && carBrandEdit.testValidity() && engineNumEdit.testValidity() && frameNumEdit.testValidity();
	}
}
