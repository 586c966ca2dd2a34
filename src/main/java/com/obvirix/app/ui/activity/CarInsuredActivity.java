/*
 * Collects a car insurance request (driving province and city, a claim count label, a start date
 * and the chosen coverage items) and sends it to ApiUrls.ADD_INSURANCE_INFO. Eleven
 * CarInsuredItemFragment checkboxes report each toggle to onInsuredChanged, which keeps
 * dangerKindMap up to date. The picker dialogs write straight into the TextViews, so those views
 * are the only store for the other fields. On commit the form is checked for blanks and then for a
 * start date later than today. buildParams then reads every view and the map at that moment, and a
 * successful reply can lead to InsuredDriverActivity with the same careBaseInfo.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.insured.CarInsuredData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.AddInsuranceInfoParams;
import com.obvirix.app.netwrok.bean.result.AddInsuranceInfoResult;
import com.obvirix.app.netwrok.bean.result.CareBaseInfoResult;
import com.obvirix.app.ui.fragment.CarInsuredItemFragment;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.ui.widget.ListPickerDialog;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registers itself as the listener of every item fragment, so all checkbox changes come back
 * through onInsuredChanged.
 */
public class CarInsuredActivity extends BaseActivity implements CarInsuredItemFragment.OnInsuredChangeListener {

    /**
     * One fragment per coverage checkbox, each hosted in its own container layout; the eleven
     * fields only hold references and are not read after setup.
     */
    private CarInsuredItemFragment itemFragment0 = null;
    private CarInsuredItemFragment itemFragment1 = null;
    private CarInsuredItemFragment itemFragment2 = null;
    private CarInsuredItemFragment itemFragment3 = null;
    private CarInsuredItemFragment itemFragment4 = null;
    private CarInsuredItemFragment itemFragment5 = null;

    private CarInsuredItemFragment itemFragment6 = null;

    private CarInsuredItemFragment itemFragment7 = null;

    private CarInsuredItemFragment itemFragment8 = null;

    private CarInsuredItemFragment itemFragment9 = null;
    private CarInsuredItemFragment itemFragment10 = null;

    private TextView commitButton = null;

    private FrameLayout provinceLayout = null;
    private TextView provinceText = null;

    private FrameLayout cityLayout = null;
    private TextView cityText = null;

    private FrameLayout numLayout = null;
    private TextView numText = null;

    private FrameLayout dateLayout = null;
    private TextView dateText = null;

    /**
     * String extra passed in under the CareBaseInfoResult class name; it is sent as the request id
     * and passed on to the next screen. It stays null if the caller did not supply it.
     */
    private String careBaseInfo = null;

    /**
     * Checked coverage items keyed by the index each fragment reports; unchecked items are
     * removed, so the map holds only what is ticked at submit time.
     */
    private Map<Integer, String> dangerKindMap = new HashMap<>();

    /**
     * Eleven coverage labels, the same count as the eleven item fragments created in initViews.
     */
    public static String[] insuranceTypes = new String[]{
            "车辆损失险", "第三者责任险", "司机座位险", "乘客座位险",
            "全车盗抢险", "玻璃破碎险", "涉水险", "划痕险", "自燃险", "专修险",
            "交强险（同时投保交强险并缴纳车船使用税）"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_car_insurance_insured);
        resetRefreshLabels(R.id.car_insurance_insured_scroll);

        // Read before initViews and initState so it is set before any submit can happen.
        careBaseInfo = getIntent().getStringExtra(CareBaseInfoResult.class.getName());



        initViews();
        initState();
    }

    protected void initViews() {
        provinceLayout = (FrameLayout) findViewById(R.id.car_insured_province_layout);
        provinceText = (TextView) findViewById(R.id.car_insured_province);

        cityLayout = (FrameLayout) findViewById(R.id.car_insured_city_layout);
        cityText = (TextView) findViewById(R.id.car_insured_city);

        dateLayout = (FrameLayout) findViewById(R.id.car_insured_date_layout);
        dateText = (TextView) findViewById(R.id.car_insured_date);

        numLayout = (FrameLayout) findViewById(R.id.car_insured_num_layout);
        numText = (TextView) findViewById(R.id.car_insured_num);

        // Each fragment gets a distinct number from 1 to 11 plus this activity as listener before
        // it is attached; distinct numbers keep items from overwriting each other if the fragment
        // reports that number as its index.
        itemFragment0 = new CarInsuredItemFragment();
        itemFragment0.newInstance(1, this);
        addFragment(R.id.car_insured_checkbox_0_layout, itemFragment0, false);

        itemFragment1 = new CarInsuredItemFragment();
        itemFragment1.newInstance(2, this);
        addFragment(R.id.car_insured_checkbox_1_layout, itemFragment1, false);

        itemFragment2 = new CarInsuredItemFragment();
        itemFragment2.newInstance(3, this);
        addFragment(R.id.car_insured_checkbox_2_layout, itemFragment2, false);

        itemFragment3 = new CarInsuredItemFragment();
        itemFragment3.newInstance(4, this);
        addFragment(R.id.car_insured_checkbox_3_layout, itemFragment3, false);

        itemFragment4 = new CarInsuredItemFragment();
        itemFragment4.newInstance(5, this);
        addFragment(R.id.car_insured_checkbox_4_layout, itemFragment4, false);

        itemFragment5 = new CarInsuredItemFragment();
        itemFragment5.newInstance(6, this);
        addFragment(R.id.car_insured_checkbox_5_layout, itemFragment5, false);

        itemFragment6 = new CarInsuredItemFragment();
        itemFragment6.newInstance(7, this);
        addFragment(R.id.car_insured_checkbox_6_layout, itemFragment6, false);

        itemFragment7 = new CarInsuredItemFragment();
        itemFragment7.newInstance(8, this);
        addFragment(R.id.car_insured_checkbox_7_layout, itemFragment7, false);

        itemFragment8 = new CarInsuredItemFragment();
        itemFragment8.newInstance(9, this);
        addFragment(R.id.car_insured_checkbox_8_layout, itemFragment8, false);

        itemFragment9 = new CarInsuredItemFragment();
        itemFragment9.newInstance(10, this);
        addFragment(R.id.car_insured_checkbox_9_layout, itemFragment9, false);

        itemFragment10 = new CarInsuredItemFragment();
        itemFragment10.newInstance(11, this);
        addFragment(R.id.car_insured_checkbox_10_layout, itemFragment10, false);

        commitButton = (TextView) findViewById(R.id.car_insurance_insured_commit);
    }

    @Override
    public void onActionbarView(View root) {
        super.onActionbarView(root);
        LinearLayout back = (LinearLayout) root.findViewById(R.id.action_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarInsuredActivity.this.finish();
            }
        });

        // The right-hand action bar button is hidden by default in this layout and is turned into
        // a share button here.
        LinearLayout share = (LinearLayout) root.findViewById(R.id.action_right_btn);
        share.setVisibility(View.VISIBLE);
        ImageView shareImg = (ImageView) root.findViewById(R.id.action_right_btn_image);
        shareImg.setImageResource(R.drawable.car_insured_fenxiang);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    protected void initState() {
        provinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the province and city views are handed to the picker, so choosing a
                // province can also affect the city text; the same happens from the city row
                // below.
                DialogUtils.showProvincePicker(CarInsuredActivity.this, v, provinceText, cityText);
            }
        });

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showProvincePickerForText(CarInsuredActivity.this, v,
                        provinceText, cityText);
            }
        });

        numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and dialog are rebuilt on every tap, with position 0 preselected; the
                // chosen label text itself, not its position, later becomes numberDanger.
                ArrayList<String> lst = new ArrayList<String>();
                lst.add("0次");
                lst.add("1次");
                lst.add("2次");
                lst.add("3次");
                lst.add("4次及以上");
                ListPickerDialog dialog = new ListPickerDialog(CarInsuredActivity.this, lst, 0);
                dialog.showAt(v);
                dialog.setOnItemSelectListener(new ListPickerDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String item, int position) {
                        numText.setText(item);
                    }
                });
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDatePicker(CarInsuredActivity.this, v, dateText);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completeness is checked first so isStartDateValid is never asked to parse an
                // empty date string.
                if (isFormComplete()) {
                    String startDate = dateText.getText().toString();
                    // A filled form with a start date of today or earlier gets an error dialog and
                    // nothing is sent.
                    if (isStartDateValid(startDate)) {
                        submitInsurance();
                    } else {
                        DialogUtils.showDialog(CarInsuredActivity.this, DialogUtils.TYPE_ERROR,
                                "保险起期要大于投保日期哦~", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                    }
                } else {
                    ToastUtils.show(CarInsuredActivity.this, "请输入完整信息~");
                }
            }
        });
    }

    /**
     * 分享
     */
    private void share() {
        // Uses the car insurance share type; nothing from the form is included.
        ShareUtils.share(this, ShareUtils.TYPE_CAR_INSURED);
    }

    /**
     * Only tests for empty text; any non-empty value a picker wrote is accepted.
     */
    private boolean isFormComplete() {
        return !provinceText.getText().toString().equals("") &&
                !cityText.getText().toString().equals("") &&
                !numText.getText().toString().equals("") &&
                !dateText.getText().toString().equals("");
    }

    /**
     * Today is first reduced to a yyyy-MM-dd string and then parsed with the same
     * StringUtils.parseDate as the chosen date, so the current time of day cannot affect the
     * result.
     */
    private boolean isStartDateValid(String startDate) {
        // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());
        // Date.after is strict: picking today's date returns false, and only tomorrow or a later
        // day passes.
        return StringUtils.parseDate(startDate).after(StringUtils.parseDate(currentDate));
    }

    @Override
    public void onInsuredChanged(CarInsuredData data) {
        if (data.isChecked()) {
            dangerKindMap.put(data.getIndex(), data.getName());
        } else {
            dangerKindMap.remove(data.getIndex());
        }
    }

    /**
     * Joins the names with "||" and cuts the final two characters. For example, names A and B give
     * "A||B||" and then "A||B". An empty map gives an empty string. Order follows HashMap
     * iteration, not the order the boxes were ticked.
     */
    private String joinDangerKinds(Map<Integer, String> map) {
        StringBuffer buf = new StringBuffer();
        Iterator<Map.Entry<Integer, String>> it = map.entrySet().iterator();
        Map.Entry<Integer, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            buf.append(entry.getValue()).append("||");
        }
        String value = buf.toString();
        if (value != null && !value.equals("")) {
            value = value.substring(0, value.length() - 2);
        }
        return value;
    }

    /**
     * Builds a fresh params object from the current view text on each submit, so edits made after
     * an earlier failed attempt are included.
     */
    private AddInsuranceInfoParams buildParams() {
        AddInsuranceInfoParams params = new AddInsuranceInfoParams();
        params.setId(careBaseInfo);
        // The "vid" extra is read from the launching intent each time and is null if the caller
        // never set it.
        params.setVid(getIntent().getStringExtra("vid"));
        params.setDrivingProvinces(provinceText.getText().toString());
        params.setDrivingCity(cityText.getText().toString());
        params.setStartTimes(dateText.getText().toString());
        params.setNumberDanger(numText.getText().toString());
        // The joined names of the ticked items; with nothing ticked this is an empty string, and
        // submission is not blocked by that.
        params.setDangerKindInfo(joinDangerKinds(dangerKindMap));
        return params;
    }

    private void submitInsurance() {
        // The progress dialog shown here is dismissed in both callbacks, after either result
        // branch.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(CarInsuredActivity.this, ApiUrls.ADD_INSURANCE_INFO,
                AddInsuranceInfoResult.class, buildParams(),
                new RequestManager.RequestCallback<AddInsuranceInfoResult>() {
                    @Override
                    public void onSuccess(AddInsuranceInfoResult result) {
                        if (result.isSucceed(CarInsuredActivity.this)) {
                            // Only opens the next screen when AppConfig.enabled is set; either way
                            // this activity stays open.
                            if (AppConfig.enabled) {
                                Intent intent = new Intent(CarInsuredActivity.this,
                                        InsuredDriverActivity.class);
                                intent.putExtra(CareBaseInfoResult.class.getName(), careBaseInfo);
                                startActivity(intent);
                            }
                        } else {
                            DialogUtils.showDialog(CarInsuredActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                        // Runs after both the success and error branches, so the error dialog
                        // appears while the progress dialog is still up.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is ignored; a fixed network error string is shown
                        // instead.
                        ToastUtils.show(CarInsuredActivity.this, R.string.login_error_network);
                        dismissProgressDialog();
                    }
                });
    }
}
