/*
 * Presents a loan application entry form with name and phone fields, an ad carousel and four info
 * rows. The carousel reads a comma-separated list of image URLs from the first HomePageAdsData
 * row. A valid commit goes to LoginActivity when no UserInfoData row exists; otherwise it starts
 * LoanApplyDetailActivity for a result, passing the entered name and phone. When that detail
 * screen returns RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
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
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.ui.validator.NameValidator;
import com.obvirix.app.ui.validator.PhoneValidator;
import com.obvirix.app.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LoanApplyActivity extends BaseActivity {

    private FormEditText name = null;

    private FormEditText phone = null;

    private TextView commitButton = null;

    private LinearLayout processLayout = null;

    private LinearLayout conditionLayout = null;

    private LinearLayout costLayout = null;

    private LinearLayout problemLayout = null;

    private AutoScrollViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_loan_apply);
        resetRefreshLabels(R.id.loan_apply_scroll);
        initViews();
        initState();
    }

    protected void initViews() {
        name = (FormEditText) findViewById(R.id.loan_apply_name);
        phone = (FormEditText) findViewById(R.id.loan_apply_phone);
        // Each field must first be non-empty and then pass its format validator, the same pairs
        // used on the insurance form.
        name.addValidator(new AndValidator(new EmptyValidator(null), new NameValidator()));
        phone.addValidator(new AndValidator(new EmptyValidator(null), new PhoneValidator()));
        commitButton = (TextView) findViewById(R.id.loan_apply_commit);
        processLayout = (LinearLayout) findViewById(R.id.loan_apply_layout_liucheng);
        conditionLayout = (LinearLayout) findViewById(R.id.loan_apply_layout_tiaojian);
        costLayout = (LinearLayout) findViewById(R.id.loan_apply_layout_feiyong);
        problemLayout = (LinearLayout) findViewById(R.id.loan_apply_layout_wenti);
        viewPager = (AutoScrollViewPager) findViewById(R.id.loan_apply_viewpager);
        // The carousel is set up during view lookup, and only when stored ad data exists; with
        // none, this screen hands the pager no images.
        loadAdImages(viewPager);
    }

    /**
     * ActionBar初始化
     */
    @Override
    public void onActionbarView(View v) {
        super.onActionbarView(v);
        LinearLayout backLayout = (LinearLayout) v.findViewById(R.id.action_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initState() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input just stops here with no toast; any error display comes from
                // testValidity.
                if (isInputValid()) {
                    // 判单登录状态做分流
                    UserInfoData data = DataSupport.findFirst(UserInfoData.class);
                    if (data == null) {
                        goToLogin();
                    } else {
                        Intent intent = new Intent(LoanApplyActivity.this, LoanApplyDetailActivity.class);
                        intent.putExtra("NAME", name.getText().toString());
                        intent.putExtra("PHONE", phone.getText().toString());
                        // Request code 1 is the one onActivityResult checks, and the detail screen
                        // receives the values under the keys "NAME" and "PHONE".
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
        processLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanApplyActivity.this, CommonWebActivity.class);
                intent.putExtra(getString(R.string.web_url_name), CommonWebActivity.loanFlowUrl);
                intent.putExtra("title", CommonWebActivity.loanFlowTitle);
                startActivity(intent);
            }
        });
        conditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanApplyActivity.this, CommonWebActivity.class);
                // Loan conditions come from a bundled asset page, while the flow and FAQ rows use
                // URLs defined as constants.
                intent.putExtra(getString(R.string.web_url_name), "file:///android_asset/loan_condition.htm");
                intent.putExtra("title", CommonWebActivity.loanConditionTitle);
                startActivity(intent);
            }
        });
        costLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanApplyActivity.this, RateOutlayActivity.class);
                startActivity(intent);
            }
        });
        problemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoanApplyActivity.this, CommonWebActivity.class);
                // The FAQ title and URL are constants of StaticHtmlActivity, but the page opens in
                // CommonWebActivity.
                intent.putExtra("title", StaticHtmlActivity.faqTitle);
                intent.putExtra(getString(R.string.web_url_name), StaticHtmlActivity.faqUrl);
                startActivity(intent);
            }
        });
    }

    private boolean isInputValid() {
        // Name is tested before phone, and the && stops at the first failure, so a bad name leaves
        // the phone untested.
        return name.testValidity() && phone.testValidity();
    }

    private void loadAdImages(final AutoScrollViewPager viewPager) {
        List<String> urls = new ArrayList<String>();
        HomePageAdsData data = DataSupport.findFirst(HomePageAdsData.class);
        // Only a non-null, non-empty stored string builds a carousel; otherwise the method returns
        // without touching the pager.
        if (data != null && data.getLoAdFile() != null && !data.getLoAdFile().equals("")) {
            // split drops trailing empty strings, so "a.jpg,b.jpg," gives two URLs, while an empty
            // part in the middle, as in "a.jpg,,b.jpg", stays as an empty URL.
            String[] values = data.getLoAdFile().split(",");
            for (int i = 0; i < values.length; i++) {
                urls.add(values[i]);
            }
            // 准备图片
            ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
            for (int i = 0; i < urls.size(); i++) {
                ImageView imageview = new ImageView(this);
                // Each ImageView only carries its URL as the tag; no image is loaded here, and the
                // views with their tags are handed to setupAdsPager in BaseActivity.
                imageview.setTag(urls.get(i));
                imageViews.add(imageview);
            }
            super.setupAdsPager(viewPager, imageViews);
        }
    }

    /**
     * Opens login without asking for a result, so the commit is not resumed automatically when the
     * user comes back.
     */
    private void goToLogin() {
        Intent intent = new Intent(LoanApplyActivity.this, LoginActivity.class);
        startActivity(intent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result other than OK, leave this screen open. On success, an
        // empty Intent is returned so the caller sees RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
