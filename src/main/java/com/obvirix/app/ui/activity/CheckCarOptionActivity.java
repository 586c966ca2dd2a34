/*
 * Collects a plate number, frame number and engine number for the city passed in the intent,
 * validates them and sends a violation query; a successful reply opens CheckResultActivity with
 * the result and the full plate. Queries from the form are saved to a local LitePal table keyed by
 * province and plate, and onResume reloads that table into a grid. Tapping a grid entry re-runs
 * its stored query without saving it again. The field plateNumber is written when a query is built
 * and read later in the success callback, so the result screen gets the plate of the most recently
 * built query.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.FindIllegalData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.FindIllegalParams;
import com.obvirix.app.netwrok.bean.result.FindIllegalResult;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.ChassisNumberRule;
import com.obvirix.app.ui.activity.adapter.CityListAdapter;
import com.obvirix.app.ui.callback.TextCallback;
import com.obvirix.app.ui.widget.MultiGridView;
import com.obvirix.app.ui.widget.ProvincePicker;
import com.obvirix.app.ui.widget.city.CityListActivity;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 违章查询界面
 */
public class CheckCarOptionActivity extends BaseActivity {
    /**
     * Grid of past plates; onResume shows it when stored records exist and the delete button hides
     * it.
     */
    private MultiGridView gridView;
    private RelativeLayout fastLayout;
    /**
     * view控件
     */
    private LinearLayout provinceBtn = null;// 省市框
    private TextView provinceText = null; // 省
    private TextView deleteBtn = null; // 删除
    private CityListAdapter historyAdapter = null; // 历史纪录适配器


    private FormEditText plateNumEdit = null; // 车牌号码
    private FormEditText vinEdit = null; // 车架号
    private FormEditText engineNumEdit = null; // 发动机号
    private TextView commitBtn = null; // 提交

    /**
     * Read once in onCreate and sent unchanged with every query, whether built from the form or
     * from history.
     */
    private String city;
    /**
     * Snapshot of stored queries taken in onResume; grid positions index into it because the
     * adapter is built from this list in the same order.
     */
    private List<FindIllegalData> illegalRecords;
    /**
     * Province prefix plus plate text, set before each query and read by the success callback when
     * it starts the result screen.
     */
    private String plateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_check_car_option);
        resetRefreshLabels(R.id.check_car_option_scroll);
        // The city extra must be read before initViews runs, because that method shows
        // it and decides on the fast-processing entry from it.
        city = getIntent().getStringExtra(CityListActivity.class.getName());
        initViews();
        initState();
    }

    /**
     * 初始化控件实例
     */
    protected void initViews() {
        ((TextView) findViewById(R.id.check_car_city_option_location)).setText(city);
        provinceBtn = (LinearLayout) findViewById(R.id.check_car_city_option_province_btn);
        provinceText = (TextView) findViewById(R.id.check_car_city_option__province);
        plateNumEdit = (FormEditText) findViewById(R.id.check_car_city_option_num);
        // The validator is built with a null message, so the field's error text comes from the
        // validator's default.
        plateNumEdit.addValidator(new AndValidator(new EmptyValidator(null)));

        // A transformation method changes only what is displayed, so the stored text keeps the
        // user's case; that is why every read below calls toUpperCase.
        plateNumEdit.setTransformationMethod(new AllCapsTransformation());
        vinEdit = (FormEditText) findViewById(R.id.check_car_city_option_car);
        engineNumEdit = (FormEditText) findViewById(R.id.check_car_city_option_che);
        // The vin field holds the frame number (车架号), so it takes ChassisNumberRule in addition
        // to the check the other two fields use.
        vinEdit.addValidator(new AndValidator(new EmptyValidator(null),new ChassisNumberRule()));
        vinEdit.setTransformationMethod(new AllCapsTransformation());
        engineNumEdit.addValidator(new AndValidator(new EmptyValidator(null)));
        engineNumEdit.setTransformationMethod(new AllCapsTransformation());
        commitBtn = (TextView) findViewById(R.id.check_car_city_option_commit);
        deleteBtn = (TextView) findViewById(R.id.check_car_city_option_delete);
        gridView = (MultiGridView) findViewById(R.id.check_car_city_option_grid);
        fastLayout = (RelativeLayout) findViewById(R.id.check_car_city_option_fast_layout);
        if (city.contains("宁波")) {// 只针对宁波市
            fastLayout.setVisibility(View.VISIBLE);
            // The slide-in animation is attached only when the entry is shown, so the hidden case
            // gets no animation.
            fastLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top_long));
        } else {
            fastLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化状态
     */
    private void initState() {
        // 省份选择
        provinceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvincePicker();
            }
        });
        // 查询
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation must pass before buildQueryParams runs; true marks the query as one
                // to save into history.
                if (isFormValid()) {
                    queryIllegal(buildQueryParams(), true);
                } else {
                    ToastUtils.show(CheckCarOptionActivity.this, "请输入完整信息~");
                }
            }
        });
        //快速违章处理
        fastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckCarOptionActivity.this, CommonWeb2Activity.class);
                // Opens the web screen with a fixed URL and title taken from StaticHtmlActivity.
                intent.putExtra(getString(R.string.web_url_name), StaticHtmlActivity.nbjjwxUrl);
                intent.putExtra("title", StaticHtmlActivity.violationTitle);
                startActivity(intent);
            }
        });
        // 删除
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every stored row but leaves illegalRecords and the adapter as they were;
                // hiding the grid keeps the stale entries from being tapped until onResume
                // reloads.
                DataSupport.deleteAll(FindIllegalData.class);
                gridView.setVisibility(View.GONE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据历史纪录查询
                FindIllegalParams params = new FindIllegalParams();
                params.setCity(city);
                // Joins the stored province and plate, e.g. pro "浙" and lpn "B12345" give
                // "浙B12345"; lpn was saved in upper case, so no conversion is needed here.
                plateNumber = illegalRecords.get(position).getPro() + illegalRecords.get(position).getLpn();
                params.setLpn(plateNumber);
                params.setVin(illegalRecords.get(position).getVin());
                params.setVfn(illegalRecords.get(position).getVfn());
                // false because saveHistory reads the form fields, not these params, so saving
                // here would store whatever is typed in the form instead of the tapped entry.
                queryIllegal(params, false);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so a query saved just before
        // opening the result screen appears in the grid when the user comes back.
        illegalRecords = DataSupport.findAll(FindIllegalData.class);
        // With no records the grid's visibility is left unchanged.
        if (illegalRecords != null && illegalRecords.size() != 0) {
            List<String> temp = new ArrayList<>();
            for (FindIllegalData item : illegalRecords) {
                temp.add(item.getPro() + item.getLpn());
            }
            // A fresh adapter is built on each resume, so the grid always mirrors the current
            // table contents.
            historyAdapter = new CityListAdapter(this);
            historyAdapter.addItems(temp);
            gridView.setAdapter(historyAdapter);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActionbarView(View actionbarView) {
        super.onActionbarView(actionbarView);
        ((LinearLayout) actionbarView.findViewById(R.id.action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right action bar button is made visible and shares instead of being left hidden.
        LinearLayout rightBtn = (LinearLayout) actionbarView.findViewById(R.id.action_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });
        ((ImageView) actionbarView.findViewById(R.id.action_right_btn_image)).setImageResource(R.drawable.car_insured_fenxiang);
    }

    private void shareResult() {
        ShareUtils.share(this, ShareUtils.CHECK_CAR_SHARE);
    }

    private void showProvincePicker() {
        // The picker is anchored to the province view.
        View root = findViewById(R.id.check_car_city_option_province);
        ProvincePicker provincePicker = new ProvincePicker(this);
        provincePicker.show(root, new TextCallback() {
            @Override
            public void onSelected(String data) {
                // The chosen province becomes the plate prefix read by buildQueryParams and
                // saveHistory.
                provinceText.setText(data);
            }
        });
    }

    private boolean isFormValid() {
        // && stops at the first field that fails, so later fields are not tested and only the
        // first invalid one shows its error.
        return plateNumEdit.testValidity() && vinEdit.testValidity() && engineNumEdit.testValidity();
    }

    /**
     * 构建查询参数
     */
    private FindIllegalParams buildQueryParams() {
        // Example: province "浙" and typed "b12345" give "浙B12345"; the field is kept so the
        // success callback can pass it to the result screen.
        plateNumber = provinceText.getText().toString() + plateNumEdit.getText().toString().toUpperCase();
        FindIllegalParams params = new FindIllegalParams();
        params.setCity(city);
        params.setLpn(plateNumber);
        params.setVfn(engineNumEdit.getText().toString().toUpperCase());
        params.setVin(vinEdit.getText().toString().toUpperCase());
        return params;
    }

    /**
     * 保存历史纪录
     */
    private void saveHistory() {
        // Reads the form as it is when the reply arrives, so any edits made while the request was
        // running are what gets saved.
        FindIllegalData findIllegalData = new FindIllegalData();
        findIllegalData.setPro(provinceText.getText().toString());
        findIllegalData.setLpn(plateNumEdit.getText().toString().toUpperCase());
        findIllegalData.setVfn(engineNumEdit.getText().toString().toUpperCase());
        findIllegalData.setVin(vinEdit.getText().toString().toUpperCase());
        List<FindIllegalData> temp = DataSupport.findAll(FindIllegalData.class);
        //根据省份和车牌号判重
        if (temp == null || temp.size() == 0) {
            findIllegalData.save();
        } else {
            for (FindIllegalData data : temp) {
                if (data.getPro().equals(findIllegalData.getPro()) && data.getLpn().equals(findIllegalData.getLpn())) {
                    data.delete();
                }
            }
            findIllegalData.save();
        }
    }


    private void queryIllegal(FindIllegalParams params, final boolean shouldSave) {
        // The progress dialog is dismissed in both callbacks, whatever the outcome.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.FIND_ILLEGAL, FindIllegalResult.class, params, new RequestManager.RequestCallback<FindIllegalResult>() {
            @Override
            public void onSuccess(FindIllegalResult result) {
                dismissProgressDialog();
                if (result.isSucceed(CheckCarOptionActivity.this)) {
                    // Only queries built from the form are saved; history taps pass false.
                    if (shouldSave) {
                        saveHistory();
                    }
                    Intent intent = new Intent(CheckCarOptionActivity.this, CheckResultActivity.class);
                    // The receiving screen reads this with getSerializableExtra under the same
                    // class-name key.
                    intent.putExtra(FindIllegalResult.class.getName(), result);
                    // Key "NUM" must match the key CheckResultActivity reads.
                    intent.putExtra("NUM", plateNumber);
                    startActivity(intent);
                } else {
                    // On a failed reply the server's message is shown and the user stays on the
                    // form with nothing saved.
                    DialogUtils.showDialog(CheckCarOptionActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });

                }
            }

            @Override
            public void onFailure(String msg) {
                // On network failure a toast is shown, no history is saved and no screen is
                // opened.
                ToastUtils.showResource(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();

            }
        });
    }


}
