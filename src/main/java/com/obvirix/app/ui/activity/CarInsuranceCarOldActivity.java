/*
 * Collects the details of a used car whose insurance is being quoted: whether it has been
 * modified, a date, a model name, an engine number and a chassis number. onCreate reads the
 * license, owner name and phone extras, which then act as the key of a local draft. loadSavedData
 * fills the form from a matching CarInsuranceOldData row, or else from a CarInfoData row with the
 * same license, and saveLocalData replaces that draft on commit. Once the form passes validation,
 * the commit button saves the draft and posts the fields to the care-base-info endpoint. The
 * returned vehicle models go into a CarModelDialog, and picking one opens CarInsuredActivity. A
 * chain of list dialogs for brand, series and model can also fill the model field from the
 * car-tree list.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.CarInsuranceOldData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.CareBaseInfoParams;
import com.obvirix.app.netwrok.bean.result.CarTreeListResult;
import com.obvirix.app.netwrok.bean.result.CareBaseInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListBrandObj;
import com.obvirix.app.netwrok.bean.result.obj.CarTreeListSeriesObj;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.ChassisNumberRule;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.ui.widget.CarModelDialog;
import com.obvirix.app.ui.widget.ListPickerDialog;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.widget.GeniusCheckBox;
import net.qiujuer.genius.widget.attribute.CheckBoxAttributes;

import org.litepal.crud.DataSupport;

/**
 * 车辆修改状态
 */
public class CarInsuranceCarOldActivity extends BaseActivity {

    /**
     * Ids of the four tip views. initViews routes each to this activity's onClick, which opens a
     * tip dialog anchored on the tapped view.
     */
    private int[] tipIds = new int[]{R.id.car_insurance_car_old_tip_1,
            R.id.car_insurance_car_old_tip_2,
            R.id.car_insurance_car_old_tip_3,
            R.id.car_insurance_car_old_tip_4};

    private boolean flag;

    /**
     * Key of the local draft, together with ownerName and phone. Loading, saving and deleting
     * match rows only when all three are equal, and TextUtils.equals treats two nulls as equal.
     */
    private String license;
    private String ownerName;
    private String phone;

    /**
     * Filled in by the brand and series pickers. brandEdit receives them joined by a space, so
     * brand "X" and series "Y Z" give "X Y Z".
     */
    private String selectedBrand;
    private String selectedSeries;

    /**
     * actionbar
     */
    private LinearLayout backButton = null;
    /**
     * 车辆未修改
     */
    private LinearLayout noChangeLayout = null;
    private GeniusCheckBox noChangeCheckBox = null;
    /**
     * 车辆修改过
     */
    private LinearLayout changeLayout = null;
    private GeniusCheckBox changeCheckBox = null;
    /**
     * Holds the date chosen in the date picker or loaded from a draft. An empty text fails
     * isFormComplete.
     */
    private TextView dateText = null;

    /**
     * 车型
     */
    private FormEditText brandEdit = null;
    /**
     * 发动机号
     */
    private FormEditText engineNumEdit = null;
    /**
     * 车架号
     */
    private FormEditText chassisNumEdit = null;
    private TextView commitButton = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.push(this);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_car_insurance_car_old);

        resetRefreshLabels(R.id.car_insurance_car_old_scroll);

        // Read the extras before initViews runs, because it ends in loadSavedData, which
        // matches saved rows against these three values. A missing extra leaves the field null,
        // which matches only a draft saved without it.
        license = getIntent().getStringExtra("license");//品牌车牌号获取
        ownerName = getIntent().getStringExtra("name");//车主姓名
        phone = getIntent().getStringExtra("phone");

        // Order matters. initViews binds the views, and initState attaches listeners to
        // those same fields. Calling initState first would leave the fields null.
        initViews();
        initState();
    }

    protected void initViews() {

        noChangeLayout = (LinearLayout) findViewById(R.id.car_insurance_car_old_no_change_layout);
        noChangeCheckBox = (GeniusCheckBox) findViewById(R.id.car_insurance_car_old_no_change);
        changeLayout = (LinearLayout) findViewById(R.id.car_insurance_car_old_change_layout);
        changeCheckBox = (GeniusCheckBox) findViewById(R.id.car_insurance_car_old_change);
        // Both check boxes are tinted with the same color array from resources.
        CheckBoxAttributes cchange = changeCheckBox.getAttributes();
        cchange.setThemeColors(R.array.ScubaBlue,this.getResources());
        cchange.applyColors();
        CheckBoxAttributes nochange = noChangeCheckBox.getAttributes();
        nochange.setThemeColors(R.array.ScubaBlue,this.getResources());
        nochange.applyColors();
        // The boxes act as one radio pair. Only the layout listeners in initState change them, so
        // exactly one stays checked. "Not modified" is the default until loadSavedData finds a
        // draft.
        changeCheckBox.setClickable(false);
        noChangeCheckBox.setClickable(false);
        noChangeCheckBox.setChecked(true);

        dateText = (TextView) findViewById(R.id.car_insurance_car_old_edit_date);

        brandEdit = (FormEditText) findViewById(R.id.car_insurance_car_old_edit_car);
        engineNumEdit = (FormEditText) findViewById(R.id.car_insurance_car_old_edit_pro);
        chassisNumEdit = (FormEditText) findViewById(R.id.car_insurance_car_old_edit_che);
        // Brand and engine number only need to be non-empty, while the chassis number must also
        // pass ChassisNumberRule. testValidity in isFormComplete runs these validators.
        brandEdit.addValidator(new AndValidator(new EmptyValidator(null)));
        engineNumEdit.addValidator(new AndValidator(new EmptyValidator(null)));
        // A transformation method only changes how the text is shown. getText() still returns what
        // was typed, so the engine and chassis numbers are upper-cased again when saved and sent.
        engineNumEdit.setTransformationMethod(new AllCapsTransformation());
        chassisNumEdit.addValidator(new AndValidator(new EmptyValidator(null),new ChassisNumberRule()));
        chassisNumEdit.setTransformationMethod(new AllCapsTransformation());
        commitButton = (TextView) findViewById(R.id.car_insurance_car_old_commit);

        // 注册点击事件
        for (int i = 0; i < tipIds.length; i++) {
            findViewById(tipIds[i]).setOnClickListener(this);
        }

        // Runs last, after every view is bound, because it writes into the check boxes and all
        // four inputs.
        loadSavedData();

    }

    private void loadSavedData(){
        // Every saved draft is scanned. When several match the key, each one overwrites the form
        // in turn, so the last match in the returned order wins.
        List<CarInsuranceOldData> allSavedData = DataSupport.findAll(CarInsuranceOldData.class);
        if(allSavedData!=null&&allSavedData.size()!=0){
                for (CarInsuranceOldData data : allSavedData) {
                    if(TextUtils.equals(data.getLicense(), license)&&TextUtils.equals(data.getName(), ownerName)&&TextUtils.equals(data.getPhone(), phone)){
                        if(data.isCar()){
                            changeCheckBox.setChecked(true);
                            noChangeCheckBox.setChecked(false);
                        }else{
                            changeCheckBox.setChecked(false);
                            noChangeCheckBox.setChecked(true);
                        }
                        dateText.setText(data.getDate());
                        brandEdit.setText(data.getBrand());
                        engineNumEdit.setText(data.getNum());
                        chassisNumEdit.setText(data.getCheNum());
                }
            }
        }
            // Fallback for when no draft supplied a brand, or the draft's brand was empty. It
            // copies data from a CarInfoData row whose license equals this one, and again the last
            // match wins.
            if(brandEdit.getText().toString().equals("")){
                List<CarInfoData> carInfoDatas = DataSupport.findAll(CarInfoData.class);
                for (CarInfoData data : carInfoDatas) {
                    if(data.getCphm().equals(license)){
                        // Keeps only the text before the first "T" of the stored value, so
                        // "aaaTbbb" shows as "aaa". A value without "T" is kept whole.
                        dateText.setText(data.getSprq().split("T")[0]);
                        brandEdit.setText(data.getClpp());
                        engineNumEdit.setText(data.getFdjh());
                        chassisNumEdit.setText(data.getCjhm());
                    }
                }
            }

    }


    @Override
    public void onActionbarView(View view) {
        super.onActionbarView(view);

        backButton = (LinearLayout) view.findViewById(R.id.action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initState() {

        // 车辆未修改
        noChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when already checked, so tapping the selected option never clears
                // it.
                if (!noChangeCheckBox.isChecked()) {
                    noChangeCheckBox.setChecked(true);
                    changeCheckBox.setChecked(false);
                }
            }
        });

        // 车辆修改过
        changeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!changeCheckBox.isChecked()) {
                    noChangeCheckBox.setChecked(false);
                    changeCheckBox.setChecked(true);
                }
            }
        });


        // 取得日期
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDatePicker(CarInsuranceCarOldActivity.this, v, dateText);
            }
        });


        // 点击完成,进入下一步
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is saved before the request, so it is kept even when the submission
                // fails or returns no models. An incomplete form only shows a toast; it neither
                // saves nor sends.
                if(isFormComplete()){
                    saveLocalData();
                    submitCareBaseInfo(v);
                }else{
                    ToastUtils.show(CarInsuranceCarOldActivity.this,"请输入完整信息~");
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.car_insurance_car_old_tip_1:
            case R.id.car_insurance_car_old_tip_2:
            case R.id.car_insurance_car_old_tip_3:
            case R.id.car_insurance_car_old_tip_4:
                // Each of the four tip ids opens the same kind of tip dialog, anchored on the
                // tapped view.
                new ListPickerDialog(this).showTip(v);
                break;

            default:
                break;
        }
    }

    //判断输入框是否都有值:
    private boolean isFormComplete(){
        // The date is checked first, and the && chain short-circuits, so once one check fails the
        // later fields' validators do not run.
        if(!dateText.getText().toString().equals("")
                &&brandEdit.testValidity()
                &&engineNumEdit.testValidity()
                &&chassisNumEdit.testValidity()){
            return true;
        }
        return false;
    }

    //本地保存用户填写的信息:
    private void saveLocalData(){
        // Built from the current form. Engine and chassis numbers are upper-cased, and the date is
        // stored exactly as displayed.
        CarInsuranceOldData toSaveData = new CarInsuranceOldData();
        toSaveData.setLicense(license);
        toSaveData.setName(ownerName);
        toSaveData.setPhone(phone);
        toSaveData.setCar(changeCheckBox.isChecked());
        toSaveData.setDate(dateText.getText().toString());
        toSaveData.setNum(engineNumEdit.getText().toString().toUpperCase());
        toSaveData.setBrand(brandEdit.getText().toString());
        // Upper-cased here and in buildCareBaseInfoParams. The stored and sent engine and chassis
        // numbers therefore match what the all-caps display shows.
        toSaveData.setCheNum(chassisNumEdit.getText().toString().toUpperCase());

        // Rows with the same license, name and phone are deleted before the new row is saved, so
        // the new draft replaces them. With an empty table the draft is simply saved. Rows for
        // other keys are left alone.
        List<CarInsuranceOldData> allSavedData = DataSupport.findAll(CarInsuranceOldData.class);
        if(allSavedData==null||allSavedData.size()==0){
            toSaveData.save();
        }else {
            for (CarInsuranceOldData data : allSavedData) {
                if(TextUtils.equals(data.getLicense(), license)&&TextUtils.equals(data.getName(), ownerName)&&TextUtils.equals(data.getPhone(), phone)){
                    data.delete();
                }
            }
            toSaveData.save();
        }

    }

    private CareBaseInfoParams buildCareBaseInfoParams(){
        CareBaseInfoParams _params = new CareBaseInfoParams();
        // The user id comes from the first stored UserInfoData row. With no such row it is not
        // set.
        UserInfoData userInfo = DataSupport.findFirst(UserInfoData.class);
        if(userInfo!=null){
            _params.setUserId(userInfo.getIdid());
        }
        _params.setCph(license);
        _params.setName(ownerName);
        _params.setMobile(phone);
        // isNew is always 0 here. isChange maps the modified box to 1 and the unmodified one to 0.
        _params.setIsNew(0);
        _params.setCarBrand(brandEdit.getText().toString());
        _params.setFdjh(engineNumEdit.getText().toString().toUpperCase());
        _params.setCjh(chassisNumEdit.getText().toString().toUpperCase());
        // Sent exactly as shown in dateText, for example the date part cut from CarInfoData in
        // loadSavedData.
        _params.setZcsj(dateText.getText().toString());
        if(changeCheckBox.isChecked()){
            _params.setIsChange(1);
        }else{
            _params.setIsChange(0);
        }
        return _params;
    }

    //提交用户填写的信息:
    private void submitCareBaseInfo(final View view){
        showProgressDialog(R.string.progressdialog_loading);
        // view is the commit button. It is handed on to CarModelDialog.show when the reply carries
        // models.
        RequestManager.getInstance().requestWithParams(this, ApiUrls.CARE_BASE_INFO, CareBaseInfoResult.class, buildCareBaseInfoParams(), new RequestManager.RequestCallback<CareBaseInfoResult>() {
            @Override
            public void onSuccess(CareBaseInfoResult result) {
                dismissProgressDialog();
                // A succeeded reply with a null or empty vehicle model list shows the no-model
                // dialog; otherwise the models go to the picker. A failed reply shows its message
                // and a network failure shows a generic error. The progress dialog is dismissed in
                // every branch.
                if(result.isSucceed(CarInsuranceCarOldActivity.this)){
                    if(result.getVhlModel()==null||result.getVhlModel().size()==0){
                        DialogUtils.showNoModelDialog(CarInsuranceCarOldActivity.this);
                    }else{
                        showVehicleModelPicker(result,view);
                    }
                }else{
                    ToastUtils.show(getBaseContext(),result.getMessage());
                }
            }
            @Override
            public void onFailure(String message) {
                ToastUtils.showRes(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    private void showVehicleModelPicker(final CareBaseInfoResult careBaseInfoResult,final View view){
        final CarModelDialog carModelDialog = new CarModelDialog(this,careBaseInfoResult.getVhlModel());
        carModelDialog.setOnModelSelectListener(new CarModelDialog.OnModelSelectListener() {
            @Override
            public void onModelSelected(String modelId) {
                // Each selection starts CarInsuredActivity with the result id, keyed by the
                // CareBaseInfoResult class name, and with the chosen model id under "vid". This
                // activity is not finished, so it stays beneath.
                Intent intent = new Intent(CarInsuranceCarOldActivity.this, CarInsuredActivity.class);
                intent.putExtra(CareBaseInfoResult.class.getName(),careBaseInfoResult.getId());
                intent.putExtra("vid",modelId);
                startActivity(intent);
            }
        });
        carModelDialog.show(view);
    }

    //请求参保公司车型数据:
    private void requestCarTree(final View view){
        showProgressDialog(R.string.progressdialog_loading);
        // Loads the car-tree list. The brand picker opens only on success and only when
        // AppConfig.carTreeEnabled is set. The progress dialog is closed after either outcome.
        RequestManager.getInstance().request(this, ApiUrls.CAR_TREE_LIST, CarTreeListResult.class, new RequestManager.RequestCallback<CarTreeListResult>() {
            @Override
            public void onSuccess(CarTreeListResult result) {
                if(result.isSucceed(CarInsuranceCarOldActivity.this)){
                    if(AppConfig.carTreeEnabled){
                        showBrandPicker(view, result);
                    }
                }else{
                    ToastUtils.show(getBaseContext(),result.getMessage());
                }
                dismissProgressDialog();
            }
            @Override
            public void onFailure(String message) {
                ToastUtils.showRes(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    private void showBrandPicker(final View view , final CarTreeListResult result){
        //创建品牌选择器:
        ArrayList<String> brandNames = new ArrayList<String>();
        // Names are listed in result.getBrand() order, so the picked position indexes that same
        // list in showSeriesPicker.
        for(CarTreeListBrandObj obj:result.getBrand()){
            brandNames.add(obj.getName());
        }
        ListPickerDialog brandDialog = new ListPickerDialog(this, brandNames, 0);
        brandDialog.show(view);
        brandDialog.setItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String name, int position) {
                showSeriesPicker(view,result,position);
                // Set right after the series dialog is opened. The series and model listeners read
                // it only on a later tap, and by then it holds this brand.
                selectedBrand = name;
            }
        });
    }

    private void showSeriesPicker(final View view,final CarTreeListResult result,final int clickPos){
        final ArrayList<String> seriesNames = new ArrayList<String>();
        final ArrayList<CarTreeListSeriesObj> seriesList = new ArrayList<CarTreeListSeriesObj>();
        // Keeps only series whose brand id equals the id of the picked brand. seriesList and
        // seriesNames are filled in step, so a position in the dialog indexes seriesList.
        for(CarTreeListSeriesObj obj:result.getSeries()){
            if(result.getBrand().get(clickPos).getId().equals(obj.getBrandId())){
                seriesList.add(obj);
                seriesNames.add(obj.getName());
            }
        }
        ListPickerDialog seriesDialog = new ListPickerDialog(this, seriesNames, 0);
        seriesDialog.show(view);
        seriesDialog.setItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String name, int position) {
                // A series with a null or empty models string completes the choice at once.
                // Otherwise its models open a third picker.
                if(seriesList.get(position).getModels()==null||seriesList.get(position).getModels().equals("")){
                    selectedSeries = name;
                    brandEdit.setText(selectedBrand + " " + selectedSeries);
                }else{
                    ArrayList<String> modelsNames = new ArrayList<String>();
                    // The models string is flattened by stripping braces, brackets and "name=",
                    // then split on commas, so "[{name=A}, {name=B}]" gives "A" and " B". No
                    // trimming is done, so every name after the first keeps any space that
                    // followed its comma.
                    String models = seriesList.get(position).getModels()
                            .replace("{", "")
                            .replace("}", "")
                            .replace("[", "")
                            .replace("]", "")
                            .replace("name=", "");
                    String[] modelArray = models.split(",");
                    for (int j = 0; j < modelArray.length; j++) {
                        modelsNames.add(modelArray[j]);
                    }
                    showModelPicker(view, name, modelsNames);
                }
            }
        });
    }

    private void showModelPicker(final View view, final String seriesName, ArrayList<String> modelsNames){
        ListPickerDialog modelsDialog = new ListPickerDialog(this,modelsNames,0);
        modelsDialog.show(view);
        modelsDialog.setItemSelectListener(new ListPickerDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(String name, int position) {
                // The series name and model name are joined with a space, so brand "B", series "S"
                // and model "M" give "B S M" in brandEdit.
                selectedSeries =  new StringBuffer().append(seriesName).append(" ").append(name).toString();
                brandEdit.setText(selectedBrand + " " + selectedSeries);
            }
        });
    }


}
