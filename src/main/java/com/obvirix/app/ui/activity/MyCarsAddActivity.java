/*
 * Add-or-edit form for one car. When started with a car id extra, it loads that car from the local
 * database into the form; otherwise the form starts blank. Name, brand, engine number and frame
 * number are edited in child activities that return their value through the result code. Dates
 * come from date pickers, the city from a two-step province then city list, and the plate prefix
 * from a province picker. Saving sends every non-empty field with the user id, and also the car id
 * when editing, then returns RESULT_OK; the action bar can also delete the car on the server after
 * a confirmation.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.DeleteCarInfoParams;
import com.obvirix.app.netwrok.bean.params.MyCarsInfoUpdateParams;
import com.obvirix.app.netwrok.bean.result.CommonResult;
import com.obvirix.app.netwrok.bean.result.MyCarsInfoUpdateResult;
import com.obvirix.app.ui.callback.TextCallback;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.widget.ListPickerDialog;
import com.obvirix.app.ui.widget.ProvincePicker;
import com.obvirix.app.utils.DatePickerUtils;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.ProvinceDataUtils;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyCarsAddActivity extends BaseActivity {

    private TextView nameText, brandText,
            engineNumberText, carFrameNumberText,
            registerTimeText, cityText,
            insuranceStartTimeText, insuranceEndTimeText, provinceText;
    private FormEditText carNumberInput;

    /**
     * Row loaded in loadCarInfo when an id is passed; it stays null for a new car.
     */
    private CarInfoData carInfo;

    /**
     * Id of the car being edited, read from the intent extra keyed by this class's name. It is
     * null or empty for a new car, and it is also the id deleteCar sends.
     */
    private String carId;

    /**
     * These codes serve both as request codes and as the result codes the child screens return,
     * and onActivityResult switches on the result code. They differ from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so a cancelled child never matches a field.
     */
    public static final int REQUEST_NAME = 1001;
    public static final int REQUEST_BRAND = 1002;
    public static final int REQUEST_CITY = 1003;
    public static final int REQUEST_ENGINE_NUMBER = 1004;
    public static final int REQUEST_CAR_FRAME_NUMBER = 1005;

    /**
     * Each id gets this activity as its click listener in initViews and is dispatched in onClick,
     * so a new button needs both an entry here and a case there.
     */
    private int[] menuButtonIds = new int[]{R.id.my_cars_name_btn, R.id.my_cars_brand_btn,
            R.id.my_cars_city_btn,
            R.id.my_cars_save_btn,
            R.id.my_cars_engine_number_btn,
            R.id.my_cars_register_time_btn,
            R.id.my_cars_car_frame_number_btn,
            R.id.my_cars_insurance_end_time_btn,
            R.id.my_cars_insurance_start_time_btn,
            R.id.my_cars_brand_question,
            R.id.my_cars_engine_number_question,
            R.id.my_cars_register_time_question,
            R.id.my_cars_car_frame_number_question,
            R.id.my_cars_car_number_province_btn};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cars_add);
        resetRefreshLabels(R.id.scrollview);
        // initViews binds the views and loadCarInfo fills them, so this order must stay.
        initViews();
        loadCarInfo();
    }

    private void loadCarInfo() {
        if (getIntent().getExtras() != null) {
            // The caller passes the car id under the class-name key, the same key the child
            // screens use for their results.
            carId = getIntent().getExtras().getString(MyCarsAddActivity.class.getName());
        }
        if (!StringUtils.isNullOrEmpty(carId)) {
            // The query matches the idid column and the first match is used, so a local row with
            // that id is expected to exist.
            List<CarInfoData> list = DataSupport.where("idid=?", carId).find(CarInfoData.class);
            carInfo = list.get(0);
            if (carInfo != null) {
                nameText.setText(carInfo.getCzxm());
                brandText.setText(carInfo.getClpp());
                engineNumberText.setText(carInfo.getFdjh());
                carFrameNumberText.setText(carInfo.getCjhm());
                if (!StringUtils.isEmpty(carInfo.getSprq())) {
                    // Stored dates may carry a time after a T, as in yyyy-MM-ddThh:mm:ss; only the
                    // part before the T is shown. An empty value leaves the view's text as it is.
                    registerTimeText.setText(carInfo.getSprq().split("T")[0]);
                }
                cityText.setText(carInfo.getCity());
                if (!StringUtils.isEmpty(carInfo.getKsrq())) {
                    insuranceStartTimeText.setText(carInfo.getKsrq().split("T")[0]);
                }
                if (!StringUtils.isEmpty(carInfo.getBxdqrq())) {
                    insuranceEndTimeText.setText(carInfo.getBxdqrq().split("T")[0]);
                }
                if (!StringUtils.isEmpty(carInfo.getCphm())) {
                    // The first character of the plate is the province prefix and goes to its own
                    // view; the rest, from index 1 on, fills the input. A plate "PABC123" gives
                    // "P" and "ABC123", and buildUpdateParams joins them again.
                    provinceText.setText(carInfo.getCphm().substring(0, 1));
                }
                if (!StringUtils.isEmpty(carInfo.getCphm())) {
                    carNumberInput.setText(carInfo.getCphm().substring(1));
                }
            }
        }
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.my_cars_name_value);
        brandText = (TextView) findViewById(R.id.my_cars_brand_value);
        engineNumberText = (TextView) findViewById(R.id.my_cars_engine_number_value);
        carFrameNumberText = (TextView) findViewById(R.id.my_cars_car_frame_number_value);
        registerTimeText = (TextView) findViewById(R.id.my_cars_register_time_value);
        cityText = (TextView) findViewById(R.id.my_cars_city_value);
        insuranceStartTimeText = (TextView) findViewById(R.id.my_cars_insurance_start_time_value);
        insuranceEndTimeText = (TextView) findViewById(R.id.my_cars_insurance_end_time_value);
        provinceText = (TextView) findViewById(R.id.my_cars_car_number_province);
        carNumberInput = (FormEditText) findViewById(R.id.my_cars_car_number_dt);
        // Affects display only; the text is uppercased when buildUpdateParams reads it.
        carNumberInput.setTransformationMethod(new AllCapsTransformation());
        for (int id : menuButtonIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onActionbarView(View v) {
        super.onActionbarView(v);
        LinearLayout action_back = (LinearLayout) v
                .findViewById(R.id.action_back);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout settings_btn = (LinearLayout) v.findViewById(R.id.action_settings_btn);
        TextView delete = (TextView) settings_btn.getChildAt(0);
        // The delete label is shown only when the caller sets the MYCAR extra to true and is
        // hidden otherwise.
        if (getIntent().getBooleanExtra("MYCAR", false)) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setText(getResources()
                .getText(R.string.common_delete));
        settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms; cancel just closes the dialog.
                DialogUtils.showConfirm(MyCarsAddActivity.this,
                        DialogUtils.WARNING_TYPE, "确认删除该车俩信息？", null,
                        true, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                deleteCar();
                            }
                        }, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.my_cars_name_btn:
                startNameActivity();
                break;
            case R.id.my_cars_car_number_province_btn:
                showProvincePopup(v);
                break;
            case R.id.my_cars_brand_btn:
                startBrandActivity();
                break;
            case R.id.my_cars_brand_question:
            case R.id.my_cars_car_frame_number_question:
            case R.id.my_cars_engine_number_question:
            case R.id.my_cars_register_time_question:
                // All four help buttons share one tip dialog, anchored at the clicked view.
                showQuestionDialog(v);
                break;
            case R.id.my_cars_car_frame_number_btn:
                startCarFrameNumberActivity();
                break;
            case R.id.my_cars_engine_number_btn:
                startEngineNumberActivity();
                break;
            case R.id.my_cars_register_time_btn:
                showRegisterTimePicker();
                break;
            case R.id.my_cars_city_btn:
                // The city button opens the in-place province and city lists, not the city child
                // activity.
                showCityPicker(v);
                break;
            case R.id.my_cars_insurance_start_time_btn:
                showInsuranceStartPicker();
                break;
            case R.id.my_cars_insurance_end_time_btn:
                showInsuranceEndPicker();
                break;
            case R.id.my_cars_save_btn:
                submitCarInfo();
                break;
        }
    }

    private void submitCarInfo() {
        // The request runs only if the name and brand texts do not equal the empty string and the
        // plate input passes testValidity; otherwise an error dialog names the required fields. No
        // progress dialog is shown for this request.
        if (!nameText.getText().equals("") && !brandText.getText().equals("") && carNumberInput.testValidity()) {
            final MyCarsInfoUpdateParams params = buildUpdateParams();
            RequestManager.getInstance().request(
                    this,
                    ApiUrls.UPDATE_CAR_INFO,
                    MyCarsInfoUpdateResult.class,
                    params, new RequestManager.RequestCallback<MyCarsInfoUpdateResult>() {
                        @Override
                        public void onSuccess(MyCarsInfoUpdateResult response) {
                            // On success the caller gets RESULT_OK with an empty intent and this
                            // screen closes; a non-success response leaves the form open.
                            if (response.isSucceed(MyCarsAddActivity.this.getBaseContext())) {
                                ToastUtils.showText(getBaseContext(),
                                        "保存成功");
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(
                                String errorStr) {
                            // The form keeps its values after a network failure, so the user can
                            // try again.
                            ToastUtils.show(getBaseContext(),
                                    R.string.my_car_number_error_network);

                        }
                    });
        } else {
            DialogUtils.showCustomDialog(this,
                    DialogUtils.ERROR_TYPE, getText(R.string.common_error_full).toString(), "姓名，车牌号，品牌型号为必填项",
                    getText(R.string.common_commit).toString(), null,
                    false, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, null);
        }
    }

    /**
     * Replaces the local row: the loaded car, if any, is deleted, then ModelConverter builds a new
     * CarInfoData from the params and it is saved.
     */
    private void saveCarInfo(MyCarsInfoUpdateParams params) {
        if (carInfo != null) {
            carInfo.delete();
        }
        CarInfoData car = ModelConverter.newInstanceFromMap(CarInfoData.class, params);
        car.save();
    }

    private MyCarsInfoUpdateParams buildUpdateParams() {
        // Each field is copied only when its text is non-empty, so blank fields stay unset in the
        // params.
        MyCarsInfoUpdateParams params = new MyCarsInfoUpdateParams();
        String name = nameText.getText().toString();
        if (!StringUtils.isNullOrEmpty(name)) {
            params.setCzxm(name);
        }
        String brand = brandText.getText().toString();
        if (!StringUtils.isNullOrEmpty(brand)) {
            params.setClpp(brand);
        }
        String engineNumber = engineNumberText.getText().toString();
        if (!StringUtils.isNullOrEmpty(engineNumber)) {
            params.setFdjh(engineNumber);
        }
        String carFrameNumber = carFrameNumberText.getText().toString();
        if (!StringUtils.isNullOrEmpty(carFrameNumber)) {
            params.setCjhm(carFrameNumber);
        }
        String registerTime = registerTimeText.getText().toString();
        if (!StringUtils.isNullOrEmpty(registerTime)) {
            params.setSprq(registerTime);
        }
        String city = cityText.getText().toString();
        if (!StringUtils.isNullOrEmpty(city)) {
            params.setCity(city);
        }
        String insuranceStartTime = insuranceStartTimeText.getText().toString();
        if (!StringUtils.isNullOrEmpty(insuranceStartTime)) {
            params.setKsrq(insuranceStartTime);
        }
        String insuranceEndTime = insuranceEndTimeText.getText().toString();
        if (!StringUtils.isNullOrEmpty(insuranceEndTime)) {
            params.setBxdqrq(insuranceEndTime);
        }

        // Plate number is the province prefix followed by the typed rest
        String number = carNumberInput.getText().toString().toUpperCase();
        if (!StringUtils.isNullOrEmpty(number)) {
            // Sent only when the typed part is non-empty, with the province text put in front as
            // it is. With province "P" and input "abc123", the plate becomes "PABC123".
            params.setCphm(provinceText.getText().toString() + number);
        }
        // The owner id comes from the first local user row; if there is no row, the field stays
        // unset.
        UserInfoData userInfo = DataSupport.findFirst(UserInfoData.class);
        if (userInfo != null) {
            params.setYhid(userInfo.getIdid());
        }
        if (!StringUtils.isNullOrEmpty(carId)) {
            // Set only when an existing car is being edited; a new car is sent without an id.
            params.setId(carId);
        }
        return params;
    }

    private void showInsuranceStartPicker() {
        // The picker writes the chosen date straight into the given view, which buildUpdateParams
        // later reads.
        DatePickerUtils.show(this, null, insuranceStartTimeText);
    }

    private void startNameActivity() {
        // Its result comes back with result code REQUEST_NAME and fills nameText.
        Intent intent = new Intent(this, MyCarsAddNameActivity.class);
        startActivityForResult(intent, REQUEST_NAME);
    }

    private void showInsuranceEndPicker() {
        DatePickerUtils.show(this, null, insuranceEndTimeText);
    }

    private void startCarFrameNumberActivity() {
        startActivityForResult(new Intent(this, MyCarsAddCarFrameNumberActivity.class), REQUEST_CAR_FRAME_NUMBER);
    }

    private void showRegisterTimePicker() {
        DatePickerUtils.show(this, null, registerTimeText);
    }

    private void startEngineNumberActivity() {
        startActivityForResult(new Intent(this, MyCarsAddEngineNumberActivity.class), REQUEST_ENGINE_NUMBER);
    }

    private void startCityActivity() {
        // Its result comes back with result code REQUEST_CITY and fills cityText.
        startActivityForResult(new Intent(this, MyCarsAddCityActivity.class), REQUEST_CITY);
    }

    private void startBrandActivity() {
        startActivityForResult(new Intent(this, MyCarsAddBrandActivity.class), REQUEST_BRAND);
    }

    private void showQuestionDialog(View v) {
        ListPickerDialog d = new ListPickerDialog(this);
        d.showTip(v);
    }

    private void showProvincePopup(View view) {
        // The popup is anchored to a fixed view in the layout, not to the clicked button; the
        // picked text replaces the plate prefix.
        View rootView = findViewById(R.id.my_cars_car_number_province_popwindow);
        ProvincePicker picker = new ProvincePicker(this);
        picker.show(rootView, new TextCallback() {
            @Override
            public void onSelected(String text) {
                provinceText.setText(text);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; only the result code decides which field is filled.
        super.onActivityResult(requestCode, resultCode, data);
        // When data or its extras are null, as after a back press, no field changes.
        if (data != null && data.getExtras() != null) {
            String result = data.getExtras().getString(MyCarsAddActivity.class.getName());
            // The child screens report the edited field through the result code
            switch (resultCode) {
                case REQUEST_NAME:
                    nameText.setText(result);
                    break;
                case REQUEST_BRAND:
                    brandText.setText(result);
                    break;
                case REQUEST_CITY:
                    cityText.setText(result);
                    break;
                case REQUEST_ENGINE_NUMBER:
                    engineNumberText.setText(result);
                    break;
                case REQUEST_CAR_FRAME_NUMBER:
                    carFrameNumberText.setText(result);
                    break;
            }
        }
    }

    private void showCityPicker(final View view) {
        // Step one lists the provinces; choosing one opens the city list for that province in
        // showCitiesOfProvince.
        ArrayList<String> provinces = new ArrayList<String>();
        ProvinceDataUtils provinceDataUtils = new ProvinceDataUtils(this);
        provinces = provinceDataUtils.getProvinces();
        ListPickerDialog picker = new ListPickerDialog(this, provinces, 0);
        picker.show(view);
        picker.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String province, int index) {
                showCitiesOfProvince(view, province);
            }
        });
    }

    private void showCitiesOfProvince(View view, final String province) {
        ArrayList<String> cities = new ArrayList<String>();
        ProvinceDataUtils provinceDataUtils = new ProvinceDataUtils(this);
        // A null province falls back to a fixed default province name.
        if (province != null) {
            cities = provinceDataUtils.getCities(province);
        } else {
            cities = provinceDataUtils.getCities("浙江");
        }
        ListPickerDialog picker = new ListPickerDialog(this, cities, 0);
        picker.show(view);
        picker.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String city, int index) {
                // Province and city are stored together in one text, separated by a space.
                cityText.setText(province + " " + city);
            }
        });
    }

    private void deleteCar() {
        // Closed in both callbacks.
        showProgressDialog(R.string.progressdialog_loading);
        // The request identifies the car only by carId.
        RequestManager.getInstance().request(this,
                ApiUrls.DELETE_CAR_INFO,
                CommonResult.class, new DeleteCarInfoParams(carId),
                new RequestManager.RequestCallback<CommonResult>() {

                    @Override
                    public void onSuccess(CommonResult response) {
                        MyCarsAddActivity.this.dismissProgressDialog();
                        if (response.isSucceed(MyCarsAddActivity.this)) {
                            DialogUtils.showMessage(MyCarsAddActivity.this,
                                    DialogUtils.SUCCESS_TYPE, "删除成功~", null,
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();

                                            // After the success dialog is closed, the caller gets
                                            // RESULT_OK just as after a save.
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                        } else {
                            // A refusal from the server shows the server's message and keeps the
                            // screen open.
                            DialogUtils.showAlert(MyCarsAddActivity.this,
                                    DialogUtils.ERROR_TYPE, response.getMessage(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String errorString) {
                        ToastUtils.show(getBaseContext(),
                                R.string.login_error_network);
                        MyCarsAddActivity.this.dismissProgressDialog();
                    }
                });
    }
}
