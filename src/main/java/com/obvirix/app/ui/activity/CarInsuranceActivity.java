/*
 * Car insurance form: the user picks a plate province from a popup and enters a name, a plate
 * number and a phone, each checked by its own validator. A valid submit starts
 * CarInsuranceCarOldActivity with the full plate, the name and the phone as extras. On opening,
 * the screen prefills name and phone from the latest stored CarInsuranceOldData row. It also fills
 * an auto-scrolling banner from the comma-separated ad list in the first HomePageAdsData row.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInsuranceOldData;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.ui.validator.AllCapsTransformation;
import com.obvirix.app.ui.validator.CarNumValidator;
import com.obvirix.app.ui.validator.NameValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.ui.callback.TextCallback;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.ui.widget.ProvincePicker;
import com.obvirix.app.view.AutoScrollViewPager;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class CarInsuranceActivity extends BaseActivity {
    private LinearLayout provinceButton = null;
    private TextView provinceText = null;
    private FormEditText nameEdit = null;
    private FormEditText carNumEdit = null;
    private FormEditText phoneEdit = null;
    private TextView tipText = null;
    private TextView commitButton = null;
    private AutoScrollViewPager adsViewPager;
    private String cachedName = null;
    private String cachedPhone = null;
    private String cachedPlate = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        // The action bar is set before setContentView, and resetRefreshLabels must come after it
        // because it looks up the scroll view in the content view.
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_car_insurance);
        resetRefreshLabels(R.id.car_insurance_scroll);
        initViews();
        // Listeners are attached after initViews, which assigns every view field they use.
        setListeners();
    }

    protected void initViews() {
        provinceButton = (LinearLayout) findViewById(R.id.car_insurance_num_province_btn);
        provinceText = (TextView) findViewById(R.id.car_insurance_num_province);
        nameEdit = (FormEditText) findViewById(R.id.car_insurance_name);
        carNumEdit = (FormEditText) findViewById(R.id.car_insurance_num);
        phoneEdit = (FormEditText) findViewById(R.id.car_insurance_phone);
        // Each field must be non-empty and then pass its own validator; AndValidator fails as soon
        // as one of the two fails.
        nameEdit.addValidator(new AndValidator(new EmptyValidator(null), new NameValidator()));
        carNumEdit.addValidator(new AndValidator(new EmptyValidator(null), new CarNumValidator()));
        // The transformation changes only how the number is displayed, so the commit handler
        // upper-cases the text itself.
        carNumEdit.setTransformationMethod(new AllCapsTransformation());
        phoneEdit.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
        tipText = (TextView) findViewById(R.id.car_insurance_tip);
        commitButton = (TextView) findViewById(R.id.car_insurance_commit);
        adsViewPager = (AutoScrollViewPager) findViewById(R.id.car_insurance_viewpager);
        loadAds(adsViewPager);

        // Prefills name and phone from the latest stored row; the plate and province are not
        // restored.
        CarInsuranceOldData cached = DataSupport.findLast(CarInsuranceOldData.class);
        if(cached != null) {
            nameEdit.setText(cached.getName());
            phoneEdit.setText(cached.getPhone());
        }
    }

    @Override
    public void onActionbarView(View customNav) {
        // super sets the title and sends action_back clicks to BaseActivity.onClick; the listener
        // below replaces that one and also finishes, and the cast requires action_back in
        // actionbar_style1 to be a LinearLayout.
        super.onActionbarView(customNav);
        LinearLayout backBtn = (LinearLayout) customNav.findViewById(R.id.action_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setListeners() {
        provinceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvincePopup();
            }
        });

        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip text opens CarInsuranceCarActivity without extras.
                Intent intent = new Intent(CarInsuranceActivity.this, CarInsuranceCarActivity.class);
                startActivity(intent);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    Intent intent = new Intent(CarInsuranceActivity.this, CarInsuranceCarOldActivity.class);
                    StringBuffer plate = new StringBuffer();
                    // The plate is the province text followed by the typed number, upper-cased
                    // afterwards, so "ab123" after a picked province P is sent as "PAB123".
                    plate.append(provinceText.getText().toString()).append(carNumEdit.getText().toString());
                    intent.putExtra("license", plate.toString().toUpperCase());
                    intent.putExtra("name", nameEdit.getText().toString());
                    intent.putExtra("phone", phoneEdit.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    private void showProvincePopup() {
        View anchorView = findViewById(R.id.car_insurance_num_province_popwindow);
        // A new picker is made on each tap and anchored to the popup anchor view; its callback
        // only writes the chosen item into provinceText.
        ProvincePicker provincePicker = new ProvincePicker(this);
        provincePicker.show(anchorView, new TextCallback() {
            @Override
            public void onSelected(String selectedItem) {
                provinceText.setText(selectedItem);
            }
        });
    }

    // stops at the first invalid field
    private boolean validateForm() {
        return nameEdit.testValidity() && carNumEdit.testValidity() && phoneEdit.testValidity();
    }

    private void loadAds (AutoScrollViewPager adsViewPager) {
        ArrayList<String> resLists = new ArrayList<String>();
        HomePageAdsData ads = DataSupport.findFirst(HomePageAdsData.class);
        // Nothing is set up when there is no row or its ad list is null or empty, so the pager is
        // left without an adapter.
        if(ads != null && ads.getInAdFile() != null && !ads.getInAdFile().equals("")) {
            String[] adsList = ads.getInAdFile().split(",");
            for (int i = 0; i < adsList.length; i++) {
                resLists.add(adsList[i]);
            }

            ArrayList<ImageView> imageList = new ArrayList<ImageView>();
            for(int i = 0; i < resLists.size(); i ++){
                ImageView image = new ImageView(this);
                // Each ImageView carries its url only as a tag; no image is loaded here.
                image.setTag(resLists.get(i));
                imageList.add(image);
            }

            // Hands the views to the shared helper, which sets the adapter and starts
            // auto-scrolling every 3000 ms.
            super.setupAdsPager(adsViewPager, imageList);
        }
    }
}
