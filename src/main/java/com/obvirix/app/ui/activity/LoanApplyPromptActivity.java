/*
 * Shows the result of a loan application: two amounts that LoanApplyDetailActivity passes as
 * intent extras, each prefixed with a yuan sign. Tapping the back-home text and tapping the
 * actionbar back both close the screen, but they return different results to the form.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;

/**
 *  分期提示页
 */
public class LoanApplyPromptActivity extends BaseActivity {

    private LinearLayout backLayout = null;
    private TextView priceText = null;
    private TextView loanText = null;
    private TextView backHomeText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_loan_apply_prompt);

        resetRefreshLabels(R.id.loan_apply_prompt_scroll);

        // initViews must run before initState, which attaches a listener to backHomeText
        // found there.
        initViews();
        initState();
    }

    protected void initViews() {

        priceText = (TextView) findViewById(R.id.promot_price);
        // "YGCJ" goes to priceText and "KDKED" to loanText. A missing extra is shown as "¥null"
        // through string concatenation.
        priceText.setText("¥"+getIntent().getStringExtra("YGCJ"));
        loanText = (TextView) findViewById(R.id.promot_price_loan);
        loanText.setText("¥"+getIntent().getStringExtra("KDKED"));
        backHomeText = (TextView) findViewById(R.id.promot_back_home);

    }

    @Override
    public void onActionbarView(View actionbar) {
        super.onActionbarView(actionbar);
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        backLayout = (LinearLayout) actionbar.findViewById(R.id.action_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanApplyPromptActivity.this.finish();
            }
        });
    }

    protected void initState() {
        backHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // RESULT_OK makes LoanApplyDetailActivity finish as well. The
                // actionbar back finishes without a result and leaves the form open.
                LoanApplyPromptActivity.this.setResult(RESULT_OK,intent);
                LoanApplyPromptActivity.this.finish();
            }
        });
    }


}
