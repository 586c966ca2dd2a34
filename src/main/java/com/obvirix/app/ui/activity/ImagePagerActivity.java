/*
 * Shows a swipeable set of full-size images. The image URL array comes from the launching intent,
 * keyed by TAG, and goes straight into ImagePgaerAdapter on a HackyViewPager.
 */
package com.obvirix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvirix.app.R;
import com.obvirix.app.ui.activity.adapter.ImagePgaerAdapter;
import com.obvirix.app.ui.widget.HackyViewPager;

/**
 * 
 * 图集大图
 */
public class ImagePagerActivity extends Activity {

	/**
	 * Also serves as the intent extra key that callers must use for the URL array.
	 */
	public static final String TAG = ImagePagerActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_pager);

		initPager(getIntent());
	}

	private void initPager(Intent it) {
		// Is null when the launching intent carries no array under TAG.
		String[] coverurl = it.getStringArrayExtra(TAG);
		HackyViewPager vp = (HackyViewPager) findViewById(R.id.pager);
		ImagePgaerAdapter adapter = new ImagePgaerAdapter(this, coverurl);
		vp.setAdapter(adapter);
	}

}
