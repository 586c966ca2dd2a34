/*
 * Renders one insurance company card: logo, name, price and note. The data comes from either an
 * UpdateInsuranceInfoObj or an order's BuyerOrderInsuranceObj. Each newInstance writes its inputs
 * to fields and to the arguments bundle, and onCreateView reloads them from the bundle before
 * initViews fills the views. The isOrder flag picks the source, and the logo is loaded through
 * ImageLoader.
 */
package com.obvirix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.obj.BuyerOrderInsuranceObj;
import com.obvirix.app.netwrok.bean.result.obj.UpdateInsuranceInfoObj;
import com.obvirix.app.utils.ImageLoader;

@SuppressLint("ValidFragment")
public class InsuranceCompanyFragment extends BaseFragment {

	private ImageView logoView = null;
	private TextView nameView = null;
	private TextView priceView = null;
	/**
	 * Stays visible for plain offers; order mode sets it to GONE.
	 */
	private ImageView pointView = null;
	private TextView noteView = null;
	
	private UpdateInsuranceInfoObj insuranceInfo = null;
	private BuyerOrderInsuranceObj orderInsurance = null;
	private boolean isOrder = false;

	/**
	 * Leaves isOrder out of the bundle, so a restored instance reads false and shows
	 * insuranceInfo.
	 */
	public static InsuranceCompanyFragment newInstance(UpdateInsuranceInfoObj insuranceInfo) {
		InsuranceCompanyFragment fragment = new InsuranceCompanyFragment();
		fragment.insuranceInfo = insuranceInfo;
		Bundle args = new Bundle();
		args.putSerializable("insuranceInfo", insuranceInfo);
		fragment.setArguments(args);
		return fragment;
	}

	public static InsuranceCompanyFragment newInstance(boolean isOrder, BuyerOrderInsuranceObj orderInsurance) {
		InsuranceCompanyFragment fragment = new InsuranceCompanyFragment();
		fragment.isOrder = isOrder;
		fragment.orderInsurance = orderInsurance;
		Bundle args = new Bundle();
		args.putBoolean("isOrder", isOrder);
		args.putSerializable("orderInsurance", orderInsurance);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The system re-creates the fragment without newInstance; its data comes back from the
		// arguments.
		if (getArguments() != null) {
			// Whichever object the chosen newInstance did not store comes back null.
			insuranceInfo = (UpdateInsuranceInfoObj) getArguments().getSerializable("insuranceInfo");
			orderInsurance = (BuyerOrderInsuranceObj) getArguments().getSerializable("orderInsurance");
			isOrder = getArguments().getBoolean("isOrder");
		}
		View rootView = inflater.inflate(R.layout.item_car_insurance_result, container, false);
		
		initViews(rootView);

		return rootView;
	}

	protected void initViews(View rootView) {
		logoView = (ImageView)rootView.findViewById(R.id.item_car_insurance_result_logo);
		nameView = (TextView)rootView.findViewById(R.id.item_car_insurance_result_name);
		priceView = (TextView)rootView.findViewById(R.id.item_car_insurance_result_price);
		pointView = (ImageView)rootView.findViewById(R.id.item_car_insurance_result_point);
		noteView = (TextView)rootView.findViewById(R.id.item_car_insurance_result_note);
		
		// Order mode needs orderInsurance to be non-null and reads getCompanyName. The other mode
		// needs insuranceInfo to be non-null and reads getName. Both take the price from
		// getTotalMoney and the logo URL from getImg.
		if(isOrder) {
			nameView.setText(orderInsurance.getCompanyName());
			priceView.setText(orderInsurance.getTotalMoney());
			noteView.setText(orderInsurance.getNote());
			
			// GONE removes the point icon from layout entirely, not just from sight.
			pointView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(orderInsurance.getImg(), logoView);
		} else {
			nameView.setText(insuranceInfo.getName());
			priceView.setText(insuranceInfo.getTotalMoney());
			noteView.setText(insuranceInfo.getNote());
			ImageLoader.getInstance().displayImage(insuranceInfo.getImg(), logoView);
		}
	}
}
