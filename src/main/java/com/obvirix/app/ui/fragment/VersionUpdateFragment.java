/*
 * Shows the available version's name and description in a dialog-sized fragment and lets the user
 * start the update or cancel. The host is kept from onAttach as a VersionUpdateActivity. Update
 * asks the host to switch to the download layout, and cancel sets the update result code and
 * finishes. The scroll view's pull labels and drawable are blanked so pulling it shows nothing.
 */
package com.obvirix.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.VersionResult;
import com.obvirix.app.ui.activity.VersionUpdateActivity;
import com.obvirix.app.ui.activity.WelcomeActivity;

public class VersionUpdateFragment extends BaseFragment {

	private VersionUpdateActivity hostActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.version_update, null);
		initViews(view, inflater);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDialogSize(0.9, 0.7);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only be attached to a VersionUpdateActivity; any other
		// host throws ClassCastException.
		this.hostActivity = (VersionUpdateActivity) activity;
	}

	private void initViews(View view, LayoutInflater inflater) {
		PullToRefreshScrollView scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.version_scrollview);
		Button update = (Button) view.findViewById(R.id.version_update);
		Button cancel = (Button) view.findViewById(R.id.version_cancel);
		TextView content = (TextView) view.findViewById(R.id.version_content);
		TextView code = (TextView) view.findViewById(R.id.version_code);
		// Both buttons route to this fragment's onClick override, which tells them apart by view
		// id.
		update.setOnClickListener(this);
		cancel.setOnClickListener(this);

		Intent intent = getActivity().getIntent();
		VersionResult version = (VersionResult) intent
				.getSerializableExtra(VersionResult.class.getName());

		String codeHint = getResources().getString(R.string.version_code);
		// The version name is appended to the localized prefix and followed by a line break.
		code.setText(codeHint + version.getVersionInfo().getVersionName()
				+ "\r\n");
		content.setText(version.getVersionInfo().getVersionDescribe());

		// scrollView下拉不显示
		ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy();
		startLabels.setLoadingDrawable(null);
		startLabels.setLastUpdatedLabel("");
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("");
		startLabels.setReleaseLabel("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_update:
			// The host swaps in the download screen using the download layout id.
			hostActivity.onStatusChanged(R.layout.version_download);
			break;
		case R.id.version_cancel:
			// Cancelling returns the same result code a finished download does.
			hostActivity.setResult(WelcomeActivity.REQUEST_CODE_UPDATE);
			hostActivity.finish();
			break;
		}
	}
}
