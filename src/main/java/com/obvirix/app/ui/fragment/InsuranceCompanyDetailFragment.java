/*
 * Shows the coverage kinds and the detail note of one insurance offer, taken from either an
 * UpdateInsuranceInfoObj or an order's BuyerOrderByInsuranceResult. Each newInstance stores its
 * inputs in fields and also in the arguments bundle. onCreateView reloads every field from that
 * bundle before initViews reads them, so a fragment rebuilt by the system shows the same data.
 * initViews picks the source by fromOrder and fills a CompanyDetailAdapter for the MultiListView.
 */
package com.obvirix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.BuyerOrderByInsuranceResult;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;
import com.obvirix.app.ui.activity.adapter.CompanyDetailAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.DialogUtils;

@SuppressLint("ValidFragment")
public class InsuranceCompanyDetailFragment extends BaseFragment {

	/**
	 * When true, initViews sets the commit layout to GONE.
	 */
	private boolean hideCommit;
	
	private LinearLayout commitLayout = null;
	private TextView commitButton = null;
	private TextView appointButton = null;
	private TextView connectButton = null;
	
	private MultiListView kindListView = null;
	private CompanyDetailAdapter kindAdapter = null;
	
	/**
	 * Only one source is read: orderResult when fromOrder is true, otherwise insuranceInfo.
	 */
	private UpdateInsuranceInfoObj insuranceInfo = null;
	private BuyerOrderByInsuranceResult orderResult = null;
	private boolean fromOrder = false;
	
	/**
	 * Leaves fromOrder out of the bundle, so after a restore it reads false and initViews takes
	 * the insuranceInfo path.
	 */
	public static InsuranceCompanyDetailFragment newInstance(boolean hideCommit, UpdateInsuranceInfoObj insuranceInfo) {
		InsuranceCompanyDetailFragment fragment = new InsuranceCompanyDetailFragment();
		fragment.hideCommit = hideCommit;
		fragment.insuranceInfo = insuranceInfo;
		Bundle args = new Bundle();
		args.putBoolean("hideCommit", hideCommit);
		args.putSerializable("insuranceInfo", insuranceInfo);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Leaves insuranceInfo out of the bundle, so it comes back null after a restore.
	 */
	public static InsuranceCompanyDetailFragment newInstance(boolean hideCommit, boolean fromOrder, BuyerOrderByInsuranceResult orderResult) {
		InsuranceCompanyDetailFragment fragment = new InsuranceCompanyDetailFragment();
		fragment.hideCommit = hideCommit;
		fragment.fromOrder = fromOrder;
		fragment.orderResult = orderResult;
		Bundle args = new Bundle();
		args.putBoolean("hideCommit", hideCommit);
		args.putBoolean("fromOrder", fromOrder);
		args.putSerializable("orderResult", orderResult);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The system re-creates the fragment without newInstance; its data comes back from the
		// arguments.
		if (getArguments() != null) {
			// A key that the chosen newInstance never wrote reads back as false or null.
			hideCommit = getArguments().getBoolean("hideCommit");
			insuranceInfo = (UpdateInsuranceInfoObj) getArguments().getSerializable("insuranceInfo");
			orderResult = (BuyerOrderByInsuranceResult) getArguments().getSerializable("orderResult");
			fromOrder = getArguments().getBoolean("fromOrder");
		}
		// Inflating against container with attachToRoot false keeps the parent's layout params;
		// the fragment manager attaches the view.
		View rootView = inflater.inflate(R.layout.item_car_insurance_result_ex, container, false);
		
		initViews(rootView);
		
		return rootView;
	}
	
	protected void initViews(View rootView) {
		commitLayout = (LinearLayout)rootView.findViewById(R.id.item_car_insurance_result_commit_layout);
		if(hideCommit) {
			commitLayout.setVisibility(View.GONE);
		}
		commitButton = (TextView)rootView.findViewById(R.id.item_car_insurance_result_commit);
		appointButton = (TextView)rootView.findViewById(R.id.item_car_insurance_result_appoint);
		connectButton = (TextView)rootView.findViewById(R.id.item_car_insurance_result_connect);
		
		kindListView = (MultiListView)rootView.findViewById(R.id.item_car_insurance_result_lsit);
		TextView noteView = (TextView)rootView.findViewById(R.id.item_car_insurance_result_note);
		kindAdapter = new CompanyDetailAdapter(getActivity());
		
		// The order path needs orderResult and its getInsurance() to be non-null. A null or empty
		// kind list just leaves the adapter empty.
		if(fromOrder) {
			noteView.setText(orderResult.getInsurance().getDetailNote());
			if (orderResult.getInsurance().getKindlist() != null && !orderResult.getInsurance().getKindlist().isEmpty()) kindAdapter.addItems(orderResult.getInsurance().getKindlist());
		} else {
			if(insuranceInfo != null) {
				noteView.setText(insuranceInfo.getDetailNote());
				if (insuranceInfo.getKindlist() != null && !insuranceInfo.getKindlist().isEmpty()) kindAdapter.addItems(insuranceInfo.getKindlist());
			} else {
				// With no insuranceInfo outside order mode, an error dialog appears and the list
				// below stays empty.
				DialogUtils.showErrorDialog(getActivity());
			}
		}
		// The adapter is attached in every branch, even when it holds no items.
		kindListView.setAdapter(kindAdapter);
	}
}
