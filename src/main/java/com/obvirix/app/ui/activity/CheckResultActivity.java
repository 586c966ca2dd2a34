/*
 * Shows the violation query result passed in the intent by CheckCarOptionActivity. It shows an
 * empty-state layout when the record list is null or empty; otherwise it shows the detail text,
 * the summed fines and points, and a list of the records.
 */
package com.obvirix.app.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.FindIllegalResult;
import com.obvirix.app.netwrok.bean.result.obj.FindIllegalListObj;
import com.obvirix.app.ui.activity.adapter.IllegalRecordAdapter;
import com.obvirix.app.ui.widget.MultiListView;

/**
 * 查询结果界面
 */
public class CheckResultActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_check_result);
        resetRefreshLabels(R.id.check_result_scroll);
        // Builds the whole result screen from the intent extras.
        initViews();
    }

    /**
     * 初始化控件实例
     */
    protected void initViews() {
        // Both extras use the keys the query screen writes: the result class name and "NUM".
        FindIllegalResult result = (FindIllegalResult) getIntent().getSerializableExtra(FindIllegalResult.class.getName());
        String number = getIntent().getStringExtra("NUM");
        LinearLayout doge = (LinearLayout) findViewById(R.id.check_result_doge_layout);
        LinearLayout success = (LinearLayout) findViewById(R.id.check_result_success_layout);
        ((TextView) findViewById(R.id.check_result_car_num)).setText(number);
        // A null list and an empty list both count as no violations.
        if (result.getInfo().getWz() == null || result.getInfo().getWz().size() == 0) {
            doge.setVisibility(View.VISIBLE);
            success.setVisibility(View.GONE);
        } else {
            success.setVisibility(View.VISIBLE);
            doge.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.check_result_record)).setText(result.getInfo().getDetail());
            TextView fee = (TextView) findViewById(R.id.check_result_fee);
            // Each record's penalty string is parsed with Integer.parseInt, so it must be a plain
            // integer; e.g. "200" and "50" give 250.
            int money = 0;
            for (FindIllegalListObj item : result.getInfo().getWz()) {
                money = money + Integer.parseInt(item.getPenalty());
            }
            // Html.fromHtml renders the font tag, so only the total is shown in red.
            fee.setText(Html.fromHtml("累计罚款" + "<font color=\"#E84636\">" + money + "</font>" + "元"));
            TextView score = (TextView) findViewById(R.id.check_result_score);
            int totalScore = 0;
            for (FindIllegalListObj item : result.getInfo().getWz()) {
                // Points are summed the same way, e.g. "3" and "6" give 9.
                totalScore = totalScore + Integer.parseInt(item.getPoints());
            }
            score.setText(Html.fromHtml("累计扣分" + "<font color=\"#E84636\">" + totalScore + "</font>" + "分"));
            MultiListView listView = (MultiListView) findViewById(R.id.check_result_list);
            IllegalRecordAdapter adapter = new IllegalRecordAdapter(this);
            adapter.addItems(result.getInfo().getWz());
            listView.setAdapter(adapter);
            // A partly transparent light grey is used as the pressed-row highlight.
            listView.setSelector(new ColorDrawable(Color.parseColor("#26cccccc")));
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
    }
}
