/*
 * Shows one insurance quote's details before the user commits to it. onCreate takes an
 * UpdateInsuranceInfoResult (name, phone, city, plate and frame number) and an
 * UpdateInsuranceInfoObj from the launching Intent. initViews then fills the text rows, places two
 * fragments built from the same UpdateInsuranceInfoObj, and shows up to three order numbers.
 * initState must run after initViews because its listeners use topLayout, commitButton and the
 * detail fragment that initViews creates. Tapping the top area toggles the detail fragment, and
 * the commit button opens InsuredGuaranteeActivity.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.UpdateInsuranceInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;
import com.obvirix.app.ui.fragment.InsuranceCompanyDetailFragment;
import com.obvirix.app.ui.fragment.InsuranceCompanyFragment;
import com.obvirix.app.ui.widget.ActivityStack;

/**
 * 承保详情
 */
public class InsuredCommitActivity extends BaseActivity {

	private LinearLayout topLayout = null;

	private InsuranceCompanyFragment companyFragment = null;
	private InsuranceCompanyDetailFragment companyDetailFragment = null;

	// 名字 电话 城市 车牌 车架号
	private TextView nameView = null;
	private TextView phoneView = null;
	private TextView cityView = null;
	private TextView carNumView = null;
	private TextView cjhView = null;

	private TextView commitButton = null;

	private UpdateInsuranceInfoResult insuranceResult = null;
	private UpdateInsuranceInfoObj insuranceObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.push(this);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_insured_commit);
		resetRefreshLabels(R.id.insured_commit_scroll);
		// Both extras are required. initViews reads insuranceResult and insuranceObj
		// directly, so if either extra is missing, opening the screen throws a
		// NullPointerException.
		insuranceResult = (UpdateInsuranceInfoResult) getIntent().getSerializableExtra(UpdateInsuranceInfoResult.class.getName());
		insuranceObj = (UpdateInsuranceInfoObj) getIntent().getSerializableExtra(UpdateInsuranceInfoObj.class.getName());
		initViews();
		initState();
	}

	protected void initViews() {
		commitButton = (TextView) this.findViewById(R.id.insured_commit_commit);
		topLayout = (LinearLayout) this.findViewById(R.id.insured_commit_top);
		companyFragment = InsuranceCompanyFragment.newInstance(insuranceObj);
		addFragment(R.id.insured_commit_top, companyFragment, false);
		// Both fragments get the same insuranceObj. The detail one goes in the bottom container
		// and is hidden straight after being added, so only the top fragment shows until topLayout
		// is tapped.
		companyDetailFragment = InsuranceCompanyDetailFragment.newInstance(true,insuranceObj);
		addFragment(R.id.insured_commit_bottom, companyDetailFragment, false);
		hideFragment(companyDetailFragment);

		// There are three fixed order-number rows. showOrderRow shows or hides each one depending
		// on how many comma-separated numbers the order string holds.
		TextView orderNo0 = (TextView) this.findViewById(R.id.insured_commit_order_0_no);
		LinearLayout orderLayout0 = (LinearLayout) this.findViewById(R.id.insured_commit_order_0_no_layout);
		TextView orderNo1 = (TextView) this.findViewById(R.id.insured_commit_order_no);
		LinearLayout orderLayout1 = (LinearLayout) this.findViewById(R.id.insured_commit_order_no_layout);
		TextView orderNo2 = (TextView) this.findViewById(R.id.insured_commit_order_no_2);
		LinearLayout orderLayout2 = (LinearLayout) this.findViewById(R.id.insured_commit_order_no_2_layout);

		nameView = (TextView) this.findViewById(R.id.insured_commit_name);
		phoneView = (TextView) this.findViewById(R.id.insured_commit_phone);
		cityView = (TextView) this.findViewById(R.id.insured_commit_city);
		carNumView = (TextView) this.findViewById(R.id.insured_commit_car_num);
		cjhView = (TextView) this.findViewById(R.id.insured_commit_cj);

		nameView.setText(insuranceResult.getName());
		phoneView.setText(insuranceResult.getMobile());
		cityView.setText(insuranceResult.getCity());
		carNumView.setText(insuranceResult.getCarNo());
		cjhView.setText(insuranceResult.getCarCJH());

		String order = insuranceObj.getOrderNo();
		// String.split drops trailing empty pieces, so "A,B," yields ["A","B"] and the length
		// check hides the third row. "A,,C" keeps the empty middle piece, and showOrderRow's empty
		// check hides that row instead.
		String orderArray[] = order.split(",");

		showOrderRow(orderLayout0, orderNo0, orderArray, 0);
		showOrderRow(orderLayout1, orderNo1, orderArray, 1);
		showOrderRow(orderLayout2, orderNo2, orderArray, 2);
	}

	/**
	 * Shows the row only when position exists in orderArray and holds non-empty text. For example,
	 * with ["A","B"] and position 2, length 2 < 3, so the row is GONE. Every branch sets
	 * visibility explicitly, so no row keeps its layout default.
	 */
	private void showOrderRow(LinearLayout layout, TextView orderNoText, String orderArray[], int position) {
		if (orderArray.length < position + 1) {
			layout.setVisibility(View.GONE);
		} else {
			if (orderArray[position] != null && !orderArray[position].equals("")) {
				orderNoText.setText(orderArray[position]);
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActionbarView(View actionbarView) {
		super.onActionbarView(actionbarView);

		LinearLayout layout = (LinearLayout) actionbarView.findViewById(R.id.action_back);
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initState() {
		topLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chooses between hide and show from the fragment's current isVisible state, so
				// each tap flips it.
				if (companyDetailFragment.isVisible()) {
					hideFragment(companyDetailFragment);
				} else {
					showFragment(companyDetailFragment);
				}
			}
		});

		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InsuredCommitActivity.this,InsuredGuaranteeActivity.class);
				// The next screen gets two different ids: the record id from insuranceResult under
				// "id" and the id of insuranceObj under "companyId".
				intent.putExtra("id",insuranceResult.getId());
				intent.putExtra("companyId",insuranceObj.getId());
				startActivity(intent);
			}
		});
	}
}
