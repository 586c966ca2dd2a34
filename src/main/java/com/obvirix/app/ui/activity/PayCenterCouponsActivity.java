/*
 * Shows the coupons passed in by the caller as a single-choice list, with an extra "no coupon"
 * row, and returns the chosen index. The row checks live in checkedStates, keyed by list position.
 * selectedPosition holds the chosen index, with -1 meaning none. Row taps move the check from the
 * old index to the new one, and the "no coupon" row clears it. The commit button sends the choice
 * back through the result intent's "position" extra, where -1 means no coupon.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.CountAndBalanceResult;
import com.obvirix.app.ui.activity.adapter.CouponAdapter;

import java.util.HashMap;
import java.util.Map;

import net.qiujuer.genius.widget.GeniusCheckBox;

public class PayCenterCouponsActivity extends BaseActivity {
    private ListView listView = null;
    private LinearLayout emptyLayout = null;
    private CouponAdapter adapter = null;
    private TextView commitView = null;
    /**
     * Read from the launching intent under the CountAndBalanceResult class name, so the caller
     * must put it under that key.
     */
    private CountAndBalanceResult coupons = null;
    /**
     * The starting value comes from the intent's "position" extra, and -1 means the "no coupon"
     * row is chosen.
     */
    private int selectedPosition = -1;
    private RelativeLayout nullLayout = null;
    private GeniusCheckBox nullCheckBox = null;
    /**
     * Maps each row index to its checked flag and is passed to CouponAdapter, which draws the
     * checks from the map it was given.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_pay_center_coupons);
        resetRefreshLabels(R.id.pay_center_code_coupons_scroll);
        coupons = (CountAndBalanceResult) getIntent().getSerializableExtra(CountAndBalanceResult.class.getName());
        selectedPosition = getIntent().getIntExtra("position",-1);
        initViews();
    }

    private void initViews() {

        nullLayout = (RelativeLayout) findViewById(R.id.pay_center_code_coupons_null_layout);
        nullCheckBox = (GeniusCheckBox) findViewById(R.id.pay_center_code_coupons_null);
        // The checkbox takes no clicks itself, so taps fall through to nullLayout's listener,
        // which sets its state.
        nullCheckBox.setClickable(false);
        nullCheckBox.setFocusable(false);

        emptyLayout = (LinearLayout) findViewById(R.id.pay_center_code_coupons_none);
        listView = (ListView) findViewById(R.id.pay_center_code_coupons_list);



        // With no coupons, only the empty layout shows and no list or row listeners are set up.
        if (coupons.getCoupons() == null||coupons.getCoupons().equals("") || coupons.getCoupons().size()==0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            //创建绑定以及是否选取的HashMap,用于告知adapter状态
            for (int i = 0;i<coupons.getCoupons().size();i++){
                checkedStates.put(i,false);
            }
            //选择可用优惠码默认选取情况
            if (selectedPosition == -1){
                nullCheckBox.setChecked(true);
            }else {
                checkedStates.put(selectedPosition,true);
                nullCheckBox.setChecked(false);
            }

            adapter = new CouponAdapter(PayCenterCouponsActivity.this,checkedStates);

            adapter.addItems(coupons.getCoupons());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // When nothing was chosen, selectedPosition is -1, so the second put stores
                    // false under key -1, which matches no row. Tapping row 2 while row 1 is
                    // chosen sets 2 to true, 1 to false and selectedPosition to 2.
                    nullCheckBox.setChecked(false);
                    if (selectedPosition!=i){
                        adapter.checkedMap.put(i,true);
                        adapter.checkedMap.put(selectedPosition,false);
                        selectedPosition = i;
                    }

                    adapter.notifyDataSetChanged();

                }
            });
            nullLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only the check in the map is cleared here, and selectedPosition keeps its
                    // old value.
                    if(!nullCheckBox.isChecked()){
                        nullCheckBox.setChecked(true);
                        checkedStates.put(selectedPosition,false);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }
        commitView = (TextView)findViewById(R.id.pay_center_code_coupons_commit);



        commitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With no coupons the screen closes without setting a result.
                if (coupons.getCoupons() == null || coupons.getCoupons().size() == 0){
                    finish();
                }else {
                    Intent intent = new Intent();
                    // The "no coupon" box takes priority over selectedPosition, because
                    // selectedPosition can still hold an index after that box was checked.
                    if (nullCheckBox.isChecked()){

                        intent.putExtra("position",-1);
                    }else {

                        intent.putExtra("position",selectedPosition);
                    }


                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * The "no coupon" row is shown only together with the list.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        }
    }


}
