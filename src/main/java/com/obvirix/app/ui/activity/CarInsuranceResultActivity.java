/*
 * Shows the outcome of an insurance quote query that arrives as an UpdateInsuranceInfoResult
 * extra. initViews uses each item's isSucceed check to split the result's list into quoted and
 * failed companies. It writes the quoted count into the heading, then feeds the two groups to an
 * expandable list and a plain list. The failed-company section is shown only when it has items.
 * Both the commit button and the back button just finish the activity.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.UpdateInsuranceInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;
import com.obvirix.app.ui.activity.adapter.InsuranceExpandableAdapter;
import com.obvirix.app.ui.activity.adapter.InsuranceItemAdapter;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.app.ui.widget.MultiExpandableListView;
import com.obvirix.app.ui.widget.MultiListView;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceResultActivity extends BaseActivity {

    private UpdateInsuranceInfoResult result = null;
    /**
     * Filled once in initViews from result.getList(). Each item lands in exactly one of the two
     * lists.
     */
    private List<UpdateInsuranceInfoObj> succeedItems = new ArrayList<UpdateInsuranceInfoObj>();
    private List<UpdateInsuranceInfoObj> errorItems = new ArrayList<UpdateInsuranceInfoObj>();

    private TextView commitButton = null;

    //查询有给出报价的公司:
    private TextView infoText = null;


    //查询有报价的公司
    private MultiExpandableListView expandList = null;


    //查询异常的公司
    private MultiListView errorList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.push(this);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_car_insurance_result);

        resetRefreshLabels(R.id.car_insurance_result_scroll);

        // The extra is keyed by the result class name and must be present. initViews
        // iterates its list without a null check.
        this.result = (UpdateInsuranceInfoResult) getIntent().getSerializableExtra(UpdateInsuranceInfoResult.class.getName());

        initViews();
    }

    protected void initViews() {
        infoText = (TextView) findViewById(R.id.car_insurance_result_info);//“查询完毕，总共N家公司给出报价”

        expandList = (MultiExpandableListView) findViewById(R.id.car_insurance_result_expand_list);//空的扩展listview，需要加适配器
        expandList.setGroupIndicator(null);

        errorList = (MultiListView) findViewById(R.id.car_insurance_result_error_list);
        commitButton = (TextView) findViewById(R.id.car_insurance_result_commit);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Items keep their original order inside each list.
        for(UpdateInsuranceInfoObj obj:result.getList()){
            if(obj.isSucceed(this)){
                succeedItems.add(obj);
            }else{
                errorItems.add(obj);
            }
        }


        // Counts only succeeded items, so five results with two failures report 3 companies.
        infoText.setText("查询完毕，总共" + succeedItems.size() + "家公司给出报价");
        // With no succeeded items, the expandable list gets no adapter and stays empty. The
        // adapter receives the full result along with the succeeded items.
        if(succeedItems.size()>0){
            expandList.setAdapter(new InsuranceExpandableAdapter(this,result,succeedItems));
        }

        InsuranceItemAdapter errorAdapter = new InsuranceItemAdapter(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.car_insurance_result_error_layout);
        // The error section is hidden when every item succeeded or the list is empty.
        if(errorItems.size()>0){
            layout.setVisibility(View.VISIBLE);
            errorAdapter.addItems(errorItems);
            errorList.setAdapter(errorAdapter);
        }else{
            layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActionbarView(View view) {
        super.onActionbarView(view);
        LinearLayout backButton = (LinearLayout) view.findViewById(R.id.action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
