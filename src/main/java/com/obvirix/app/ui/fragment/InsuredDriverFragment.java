/*
 * One insured-driver entry form: name, male/female checkboxes, licence number and licence date.
 * The kind value picks which convention text heads the form and whether an add button is offered.
 * Clicking add hides the button and notifies the OnAddClickListener, and showAddButton lets the
 * owner reveal it again. kind survives re-creation through the arguments bundle.
 */
package com.obvirix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;

@SuppressLint("ValidFragment")
public class InsuredDriverFragment extends BaseFragment {

	/**
	 * 0 and 1 choose their own convention texts; any other value chooses the third text and hides
	 * the add button.
	 */
	private int kind = 0;
	private TextView conventionText = null;
	private LinearLayout addLayout = null;
	private EditText nameEdit = null;
	private LinearLayout maleLayout = null;
	private CheckBox maleBox = null;
	private LinearLayout femaleLayout = null;
	private CheckBox femaleBox = null;
	private EditText licenseNumEdit = null;
	private EditText licenseDateEdit = null;
	
	/**
	 * Set only by the two-argument constructor and not stored in the arguments.
	 */
	private OnAddClickListener addListener = null;
	
	/**
	 * The no-argument constructor lets the system re-create the fragment; kind then comes from the
	 * arguments, or stays 0 when there are none.
	 */
	public InsuredDriverFragment() {
	}
	
	public InsuredDriverFragment(int kind, OnAddClickListener addListener) {
		this.kind = kind;
		this.addListener = addListener;
		Bundle args = new Bundle();
		args.putInt("kind", kind);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			kind = getArguments().getInt("kind");
		}
		View rootView = inflater.inflate(R.layout.fragment_insured_driver, container, false);
		
		initViews(rootView);
		setListeners();
		
		return rootView;
	}

	protected void initViews(View rootView) {
		conventionText = (TextView)rootView.findViewById(R.id.fragment_insured_driver_convention);
		addLayout = (LinearLayout)rootView.findViewById(R.id.fragment_insured_driver_convention_add);
		// Example: kind 2 or kind -1 both show convention_3 with the add button INVISIBLE, while
		// kind 1 shows convention_2 with the button visible.
		if(kind == 0) {
			conventionText.setText(getResources().getText(R.string.insured_driver_convention_1));
		} else if(kind == 1) {
			conventionText.setText(getResources().getText(R.string.insured_driver_convention_2));
		} else {
			conventionText.setText(getResources().getText(R.string.insured_driver_convention_3));
			addLayout.setVisibility(View.INVISIBLE);
		}
		nameEdit = (EditText)rootView.findViewById(R.id.fragment_insured_driver_name);
		maleLayout = (LinearLayout)rootView.findViewById(R.id.fragment_insured_driver_checkbox_male_layout);
		maleBox = (CheckBox)rootView.findViewById(R.id.fragment_insured_driver_checkbox_male);
		femaleLayout = (LinearLayout)rootView.findViewById(R.id.fragment_insured_driver_checkbox_female_layout);
		femaleBox = (CheckBox)rootView.findViewById(R.id.fragment_insured_driver_checkbox_female);
		licenseNumEdit = (EditText)rootView.findViewById(R.id.fragment_insured_driver_license_num);
		licenseDateEdit = (EditText)rootView.findViewById(R.id.fragment_insured_driver_license_date);
	}
	
	protected void setListeners() {
		addLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding first means an INVISIBLE view receives no further touches, so each
				// visible period delivers a single add click until showAddButton runs.
				addLayout.setVisibility(View.INVISIBLE);
				addListener.onAddClick();
			}
		});
	}

	/**
	 * Only valid after onCreateView, because addLayout is assigned in initViews.
	 */
	public void showAddButton() {
		addLayout.setVisibility(View.VISIBLE);
	}
	
	public interface OnAddClickListener {
		public void onAddClick();
	}
}
