/*
 * Inherits all row building from SurveyAdapter and only passes the activity on to its constructor.
 */
package com.obvirix.app.ui.fragment.adapter;

import android.app.Activity;

/**
 * One row per 发现文章: the same items and rows as the 活动 list.
 */
public class DiscoverAdapter extends SurveyAdapter {

	public DiscoverAdapter(Activity activity) {
		super(activity);
	}
}
