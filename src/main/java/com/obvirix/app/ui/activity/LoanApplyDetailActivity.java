/*
 * Collects a car loan application through a form, checks it and posts it to the server, then opens
 * LoanApplyPromptActivity with two figures from the reply. onCreate reads the customer's name and
 * phone from the intent, initViews binds and sets up the fields, and initState attaches click
 * handlers that open list or date pickers, which write the chosen text back into the form's
 * TextViews. The car name comes from a chain of pickers: requestCarTree fetches brands and series,
 * and the brand, series and optional model choices fill the brand and series fields and the car
 * name edit. On commit, validateForm checks the required fields, buildApplyParams copies the views
 * into fields, and submitApply sends them. A RESULT_OK from the prompt screen closes this screen
 * as well.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.ApplyLoanParams;
import com.obvirix.app.netwrok.bean.result.ApplyLoanResult;
import com.obvirix.app.netwrok.bean.result.CarTreeListResult;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListBrandObj;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListSeriesObj;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.ChassisNumberRule;
import com.obvirix.app.ui.widget.ListPickerDialog;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ProvinceDataUtils;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;

import net.qiujuer.genius.widget.GeniusCheckBox;
import net.qiujuer.genius.widget.attribute.CheckBoxAttributes;

import org.litepal.crud.DataSupport;

/**
 *  分期详情申请
 */
public class LoanApplyDetailActivity extends BaseActivity {

    // unused layout container
    private LinearLayout unusedContainer = null;

    // fenqi-apply user info
    private String customerName;
    /**
     * Filled only in buildApplyParams, from the first UserInfoData row stored locally through
     * LitePal.
     */
    private String userId;
    private String phone;
    /**
     * Set by the brand picker and read when a series or model is picked, to build the car name as
     * "brand series".
     */
    private String brand;
    /**
     * Either the plain series name or "series model" when the chosen series lists models.
     */
    private String series;
    private String carTime;
    private String city;
    private String distance;
    /**
     * Month count taken from the loan term picker, which maps the picked position to a number of
     * months rather than storing the label.
     */
    private int loanMonths;
    /**
     * These string fields, and the ones below, are copied from their views in buildApplyParams
     * just before the request is built.
     */
    private String creditRecord;
    private String carPrice;
    private String chassisNum;

    // 客户信息
    private TextView nameText = null;
    private FormEditText carNameEdit = null;
    private ImageView licenseRightIcon = null;
    private TextView carNamePoint = null;

    private FormEditText chassisNumEdit = null;
    private ImageView chassisNumArrow = null;
    private TextView chassisNumPoint = null;

    private FrameLayout carTimeLayout = null;
    private TextView carTimeText = null;
    /**
     * Each "point" TextView is a marker that checkFieldFilled shows when its paired text is empty
     * and hides once it has text.
     */
    private TextView carTimePoint = null;
    private FrameLayout cityLayout = null;
    private TextView cityText = null;
    private TextView cityPoint = null;
    private FrameLayout distanceLayout = null;
    private TextView distanceText = null;
    private TextView distancePoint = null;
    private FrameLayout dateLayout = null;
    private TextView dateText = null;
    private TextView datePoint = null;
    private FrameLayout recordLayout = null;
    private TextView recordText = null;
    private TextView recordPoint = null;
    private FormEditText priceEdit = null;
    private TextView pricePoint = null;

    private LinearLayout noMortgageLayout = null;
    private LinearLayout mortgageLayout = null;
    /**
     * Neither checkbox takes taps itself; the two surrounding layouts toggle them so that exactly
     * one stays checked.
     */
    private GeniusCheckBox noMortgageCheckBox = null;
    private GeniusCheckBox mortgageCheckBox = null;
    // 2: 无抵押, 1: 有抵押
    private int mortgageType = 2;

    private TextView commitButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_loan_apply_detail);

        resetRefreshLabels(R.id.loan_apply_detail_scroll);

        // The extras are read first because initViews writes customerName and phone into
        // the greeting text.
        Intent intent = getIntent();
        customerName = intent.getStringExtra("NAME");
        phone = intent.getStringExtra("PHONE");
        initViews();
        // initState attaches listeners to the views looked up in initViews, so it has to
        // run second or those fields are still null.
        initState();
    }

    protected void initViews() {

        nameText = (TextView) findViewById(R.id.loan_apply_detail_name);
        // Greeting text is built from the intent extras; an absent extra is printed as the text
        // "null" by string concatenation.
        nameText.setText(customerName+"("+phone+")，您好！");
        carNameEdit = (FormEditText) findViewById(R.id.loan_apply_detail_car_name);
        licenseRightIcon = (ImageView) findViewById(R.id.loan_apply_detail_license_right);
        carNamePoint = (TextView) findViewById(R.id.loan_apply_detail_car_name_point);
        // testValidity fails on empty text, and validateForm relies on that to block the commit.
        carNameEdit.addValidator(new AndValidator(new EmptyValidator(null))); // 不能为空
        chassisNumEdit = (FormEditText) findViewById(R.id.loan_apply_detail_chejia);
        // Both rules must pass, so an empty chassis number fails before ChassisNumberRule is
        // checked.
        chassisNumEdit.addValidator(new AndValidator(new EmptyValidator(null),new ChassisNumberRule())); // 车架号格式
        // A TransformationMethod changes only what is drawn, so getText still returns the case
        // that was typed.
        chassisNumEdit.setTransformationMethod(new AllCapsTransformation()); // 小写字母转成大写
        chassisNumArrow = (ImageView) findViewById(R.id.loan_apply_detail_chejia_right);
        chassisNumPoint = (TextView) findViewById(R.id.loan_apply_detail_chejia_point);
        carTimeLayout = (FrameLayout) findViewById(R.id.loan_apply_detail_car_time);
        carTimeText = (TextView) findViewById(R.id.loan_apply_detail_car_time_text);
        carTimePoint = (TextView) findViewById(R.id.loan_apply_detail_car_time_point);
        cityLayout = (FrameLayout) findViewById(R.id.loan_apply_detail_car_city);
        cityText = (TextView) findViewById(R.id.loan_apply_detail_car_city_text);
        cityPoint = (TextView) findViewById(R.id.loan_apply_detail_car_city_point);
        distanceLayout = (FrameLayout) findViewById(R.id.loan_apply_detail_car_dis);
        distanceText = (TextView) findViewById(R.id.loan_apply_detail_car_dis_text);
        distancePoint = (TextView) findViewById(R.id.loan_apply_detail_car_dis_point);
        dateLayout = (FrameLayout) findViewById(R.id.loan_apply_detail_car_date);
        dateText = (TextView) findViewById(R.id.loan_apply_detail_car_date_text);
        datePoint = (TextView) findViewById(R.id.loan_apply_detail_car_date_point);
        recordLayout = (FrameLayout) findViewById(R.id.loan_apply_detail_car_rec);
        recordText = (TextView) findViewById(R.id.loan_apply_detail_car_rec_text);
        recordPoint = (TextView) findViewById(R.id.loan_apply_detail_car_rec_point);
        priceEdit = (FormEditText) findViewById(R.id.loan_apply_detail_car_price);
        priceEdit.addValidator(new AndValidator(new EmptyValidator(null))); // 不能为空
        pricePoint = (TextView) findViewById(R.id.loan_apply_detail_car_price_point);

        noMortgageLayout = (LinearLayout) findViewById(R.id.loan_apply_detail_no_mortgage);
        mortgageLayout = (LinearLayout) findViewById(R.id.loan_apply_detail_mortgage);
        noMortgageCheckBox = (GeniusCheckBox) findViewById(R.id.loan_apply_detail_no_mortgage_checkbox);
        mortgageCheckBox = (GeniusCheckBox) findViewById(R.id.loan_apply_detail_mortgage_checkbox);
        // 设置checkbox的颜色
        CheckBoxAttributes attributes = noMortgageCheckBox.getAttributes();
        // Both checkboxes get the same theme colour array so the two options look alike.
        attributes.setThemeColors(R.array.ScubaBlue, getResources());
        attributes.applyColors();
        attributes = mortgageCheckBox.getAttributes();
        attributes.setThemeColors(R.array.ScubaBlue, getResources());
        attributes.applyColors();
        // With the checkboxes not clickable, taps reach the enclosing layouts, whose handlers
        // enforce one-of-two selection.
        noMortgageCheckBox.setClickable(false);
        mortgageCheckBox.setClickable(false);
        // Starts as "no mortgage", which agrees with mortgageType's initial value of 2.
        noMortgageCheckBox.setChecked(true);
        mortgageCheckBox.setChecked(false);

        commitButton = (TextView) findViewById(R.id.loan_apply_detail_commit);

    }

    @Override
    public void onActionbarView(View actionbar) {
        super.onActionbarView(actionbar);

        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        LinearLayout backLayout = (LinearLayout) actionbar.findViewById(R.id.action_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanApplyDetailActivity.this.finish();
            }
        });

        // The right-hand actionbar button is hidden unless made visible here, and it is reused as
        // a share button with its own icon.
        LinearLayout shareLayout = (LinearLayout) actionbar.findViewById(R.id.action_right_btn);
        shareLayout.setVisibility(View.VISIBLE);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanApplyDetailActivity.this.share();
            }
        });
        ImageView shareICon = (ImageView) actionbar.findViewById(R.id.action_right_btn_image);
        shareICon.setImageResource(R.drawable.car_insured_fenxiang);
    }

    protected void initState() {

        // Tapping the icon beside the car name starts a network fetch of the brand and series
        // tree; the pickers open only after it succeeds.
        licenseRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanApplyDetailActivity.this.requestCarTree(v);
            }
        });

        carTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker is given carTimeText as the view that shows the chosen date.
                DialogUtils.showDatePicker(LoanApplyDetailActivity.this,v, carTimeText);
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the province list first; picking a province then opens that province's
                // city list.
                LoanApplyDetailActivity.this.showProvincePicker(v);
            }
        });

        distanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on every tap, and only the label text is kept;
                // buildApplyParams later sends that text as the distance.
                ArrayList<String> data = new ArrayList<String>();
                data.add("2万公里以内");
                data.add("2~4万公里");
                data.add("4~6万公里");
                data.add("6~8万公里");
                data.add("8~10万公里");
                data.add("10万公里以上");
                ListPickerDialog dialog = new ListPickerDialog(LoanApplyDetailActivity.this,data,0);
                dialog.show(v);
                dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        distanceText.setText(item);
                    }
                });
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data and dataStr are parallel by index, so position selects both the label and
                // the month count; for example position 4 shows "2年" and sets loanMonths to 24.
                // Both arrays must keep the same length and order.
                Integer[] data = new Integer[] {1,3,6,12,24,36};
                ArrayList<String> dataStr = new ArrayList<String>();
                dataStr.add("1个月");
                dataStr.add("3个月");
                dataStr.add("6个月");
                dataStr.add("1年");
                dataStr.add("2年");
                dataStr.add("3年");
                ListPickerDialog dialog = new ListPickerDialog(LoanApplyDetailActivity.this,dataStr,0);
                dialog.show(v);
                dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        dateText.setText(item);
                        loanMonths = data[position];
                    }
                });
            }
        });

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> data = new ArrayList<String>();
                // The credit record is sent as the chosen label itself, not as an index.
                data.add("无信用记录");
                data.add("信用良好");
                data.add("少数逾期");
                data.add("长期多数逾期");
                ListPickerDialog dialog = new ListPickerDialog(LoanApplyDetailActivity.this,data,0);
                dialog.show(v);
                dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        recordText.setText(item);
                    }
                });
            }
        });

        chassisNumArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListPickerDialog dialog = new ListPickerDialog(LoanApplyDetailActivity.this);
                // Shows a hint only; the chassis number is still typed into chassisNumEdit.
                dialog.showHint(v);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, validateForm has already shown the empty-field markers or field
                // errors before the toast appears.
                if(validateForm()){
                    LoanApplyDetailActivity.this.submitApply();
                }else{
                    ToastUtils.show(LoanApplyDetailActivity.this,"请输入完整信息~");
                }
            }
        });

        noMortgageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the option that is already checked does nothing, so one option always
                // stays checked.
                if(!noMortgageCheckBox.isChecked()){
                    noMortgageCheckBox.setChecked(true);
                    mortgageCheckBox.setChecked(false);
                }
            }
        });
        mortgageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the handler above; checking one option always clears the other.
                if(!mortgageCheckBox.isChecked()){
                    mortgageCheckBox.setChecked(true);
                    noMortgageCheckBox.setChecked(false);
                }
            }
        });

    }

    private void share(){
        ShareUtils.share(this,ShareUtils.SHARE_CONTENT);
    }

    /**
     * The checks are joined with &&, so evaluation stops at the first one that fails. Fields after
     * it keep their old marker state until a later commit gets that far. The mortgage choice is
     * not checked because one option is always selected.
     */
    private boolean validateForm(){
        boolean result = false;
        if(carNameEdit.testValidity() && chassisNumEdit.testValidity() &&
                checkFieldFilled(carTimeText,carTimePoint) &&
                checkFieldFilled(cityText,cityPoint) &&
                checkFieldFilled(distanceText,distancePoint) &&
                checkFieldFilled(dateText,datePoint) &&
                checkFieldFilled(recordText,recordPoint) &&
                priceEdit.testValidity()) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true when the view has text and hides the marker with INVISIBLE, which keeps its
     * layout space. An empty text shows the marker and returns false.
     */
    private boolean checkFieldFilled(TextView view,TextView point){
        boolean result = false;
        if(view.getText().toString().equals("") || view.getText().toString() == null){
            result = false;
            point.setVisibility(View.VISIBLE);
        }else{
            result = true;
            point.setVisibility(View.INVISIBLE);
        }
        return result;
    }

    private void showProvincePicker(View view){
        ArrayList<String> data = new ArrayList<String>();
        data = new ProvinceDataUtils(this).getProvinces();
        // The province list comes from ProvinceDataUtils and is shown anchored to the tapped city
        // row.
        ListPickerDialog dialog = new ListPickerDialog(this,data,0);
        dialog.show(view);
        dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // The city list opens anchored to the same row, and the chosen province is passed
                // along so that it can be written into the final text.
                LoanApplyDetailActivity.this.showCityPicker(view,item);
            }
        });
    }

    /**
     * On a pick, cityText becomes the province and the city joined by a space; for example
     * province "A" and city "B" give "A B".
     */
    private void showCityPicker(View view, String province){
        ArrayList<String> data = new ArrayList<String>();
        ProvinceDataUtils util = new ProvinceDataUtils(this);
        if(province != null) {
            data = util.getCities(province);
        }else{
            // A null province falls back to a fixed province name.
            data = util.getCities("浙江");
        }
        ListPickerDialog dialog = new ListPickerDialog(this,data,0);
        dialog.show(view);
        dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                cityText.setText(province + " " + item);
            }
        });
    }

    private void submitApply(){

        // The progress dialog is dismissed in both callbacks, on success whether or not the server
        // reports success, and on network failure.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.APPLY_LOAN, ApplyLoanResult.class, buildApplyParams(),new RequestManager.RequestCallback<ApplyLoanResult>() {

            @Override
            public void onSuccess(ApplyLoanResult result) {
                if (result.isSucceed(LoanApplyDetailActivity.this)) {
                    // The prompt screen opens only while AppConfig.isActive is true; a failed
                    // result shows the server message instead.
                    if (AppConfig.isActive) {
                        Intent intent = new Intent(LoanApplyDetailActivity.this, LoanApplyPromptActivity.class);
                        // The extra keys "KDKED" and "YGCJ" must match the keys read in
                        // LoanApplyPromptActivity.initViews.
                        intent.putExtra("KDKED",result.getKdked());
                        intent.putExtra("YGCJ", result.getYgcj());
                        // Request code 1 is the value onActivityResult checks to close this form
                        // after the prompt returns RESULT_OK.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    ToastUtils.show(getBaseContext(), result.getMessage());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Brand names are listed in the same order as getBrand(), so the picked position indexes back
     * into that list in showSeriesPicker.
     */
    private void showBrandPicker(View view, final CarTreeListResult carTreeListResult){
        ArrayList<String> data = new ArrayList<String>();
        for(CarTreeListBrandObj obj: carTreeListResult.getBrand()){
            data.add(obj.getName());
        }
        ListPickerDialog dialog = new ListPickerDialog(this,data,0);
        dialog.show(view);
        dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                LoanApplyDetailActivity.this.showSeriesPicker(view,carTreeListResult,position);
                // Stored here and read later, when a series or model is picked in the next dialog.
                brand = item;
            }
        });
    }

    /**
     * Keeps only the series whose brandId equals the chosen brand's id. seriesList and data are
     * filled together, so a position picked in the dialog maps back to its series object.
     */
    private void showSeriesPicker(View view, final CarTreeListResult carTreeListResult,int position){
        final ArrayList<String> data = new ArrayList<String>();
        final ArrayList seriesList = new ArrayList<CarTreeListSeriesObj>();
        for(CarTreeListSeriesObj obj:carTreeListResult.getSeries()){
            if(carTreeListResult.getBrand().get(position).getId().equals(obj.getBrandId())){
                seriesList.add(obj);
                data.add(obj.getName());
            }
        }
        ListPickerDialog dialog = new ListPickerDialog(this,data,0);
        dialog.show(view);
        dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // A series with no model text ends the chain here, and the car name becomes "brand
                // series".
                if(((CarTreeListSeriesObj)seriesList.get(position)).getModels() == null || ((CarTreeListSeriesObj)seriesList.get(position)).getModels().equals("")){
                    series = item;
                    carNameEdit.setText(brand + " " + series);
                }else{
                    ArrayList modelList = new ArrayList<String>();

                    String modes = ((CarTreeListSeriesObj)seriesList.get(position)).getModels();
                    // The model text is stripped of braces, brackets and "name=" before being
                    // split on commas; for example "[{name=A}, {name=B}]" becomes "A, B" and then
                    // the items "A" and " B".
                    modes = modes.replace("{","").replace("}","").replace("[","").replace("]","").replace("name=","");
                    String[] modeArr = modes.split(",");
                    for(int i = 0 ; i < modeArr.length; i++){
                        modelList.add(modeArr[i]);
                    }
                    showModelPicker(view,item,modelList);
                }
            }
        });
    }

    private void showModelPicker(View view, final String seriesName,final ArrayList<String> models){
        ListPickerDialog dialog = new ListPickerDialog(this,models,0);
        dialog.show(view);
        dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String item, int position) {
                // series becomes "seriesName model", so the car name reads "brand seriesName
                // model".
                series = new StringBuffer().append(seriesName).append(" ").append(item).toString();
                carNameEdit.setText(brand + " " + series);
            }
        });
    }

    // 构建请求参数
    private ApplyLoanParams buildApplyParams() {

        // userId is read at submit time from the first locally stored UserInfoData row.
        userId = DataSupport.findFirst(UserInfoData.class).getIdid();
        carTime = carTimeText.getText().toString();
        city = cityText.getText().toString();
        distance = distanceText.getText().toString();
        // mortgageType is recomputed from the checkbox at submit time: 2 when "no mortgage" is
        // checked, 1 otherwise.
        if(noMortgageCheckBox.isChecked()){
            mortgageType = 2;
        }else{
            mortgageType = 1;
        }
        creditRecord = recordText.getText().toString();
        carPrice = priceEdit.getText().toString();
        chassisNum = chassisNumEdit.getText().toString().toUpperCase(); // shown in capitals, sent in capitals

        // Arguments are passed by position, so their order here must match the ApplyLoanParams
        // constructor's parameters.
        ApplyLoanParams params = new ApplyLoanParams(
                customerName,userId,phone,brand,series,carTime,city,distance,mortgageType,loanMonths,creditRecord,carPrice,chassisNum
        );

        return params;
    }

    private void requestCarTree(final View view){
        showProgressDialog(R.string.progressdialog_loading);
        // This request sends no parameters, unlike the apply request in submitApply.
        RequestManager.getInstance().request(this, ApiUrls.CAR_TREE_LIST, CarTreeListResult.class, new RequestManager.RequestCallback<CarTreeListResult>() {
            @Override
            public void onSuccess(CarTreeListResult result) {
                if(result.isSucceed(LoanApplyDetailActivity.this)){
                    if(AppConfig.isActive){
                        // The brand picker is anchored to the view that was tapped and gets the
                        // whole result, which the later series and model pickers read.
                        LoanApplyDetailActivity.this.showBrandPicker(view,result);
                    }
                }else{
                    ToastUtils.show(getBaseContext(), result.getMessage());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the prompt screen's RESULT_OK for request code 1 ends this form; the result is
        // passed on to this activity's own caller.
        if(requestCode == 1 && resultCode == RESULT_OK){
            setResult(RESULT_OK,new Intent());
            LoanApplyDetailActivity.this.finish();
        }
    }
}
