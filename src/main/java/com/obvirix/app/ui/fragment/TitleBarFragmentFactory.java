/*
 * Builds CommonTitleBarFragment instances whose title bar is described only through arguments: a
 * title resource id or a title string, plus left and right button drawable ids. Variants without a
 * left drawable use the back drawable, and variants without a right drawable put -1. Each method
 * creates a fragment, reuses its arguments bundle if one exists, writes the keys and sets the
 * bundle back before returning.
 */
package com.obvirix.app.ui.fragment;

import android.os.Bundle;

import com.obvirix.app.R;

/**
 * 主要是工厂TitleBarFragment，在Factory方法中设置参数
 * 
 */
public class TitleBarFragmentFactory {

	public static final String ARG_LAYOUT_ID = "args_layout_id";

	public static CommonTitleBarFragment createWithTitleId(int resourceId) {
		CommonTitleBarFragment instance = new CommonTitleBarFragment();
		// A freshly constructed fragment has no arguments yet, so a new bundle is normally created
		// here.
		Bundle args = instance.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putInt("title_id", resourceId);
		args.putInt("left_btn_id", R.drawable.common_tittle_back);
		// -1 is written where the caller supplies no right drawable id.
		args.putInt("right_btn_id", -1);
		instance.setArguments(args);
		return instance;
	}

	public static CommonTitleBarFragment createWithTitleAndLeft(int titleId,
			int leftDrawableId) {
		CommonTitleBarFragment instance = new CommonTitleBarFragment();
		Bundle args = instance.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putInt("title_id", titleId);
		args.putInt("left_btn_id", leftDrawableId);
		args.putInt("right_btn_id", -1);
		instance.setArguments(args);
		return instance;
	}

	public static CommonTitleBarFragment createWithTitleAndRight(int titleId,
			int rightDrawableId) {
		CommonTitleBarFragment instance = new CommonTitleBarFragment();
		Bundle args = instance.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putInt("title_id", titleId);
		args.putInt("left_btn_id", R.drawable.common_tittle_back);
		args.putInt("right_btn_id", rightDrawableId);
		instance.setArguments(args);
		return instance;
	}

	public static CommonTitleBarFragment createWithButtons(int titleId,
			int leftDrawableId, int rightDrawableId) {
		CommonTitleBarFragment instance = new CommonTitleBarFragment();
		Bundle args = instance.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putInt("title_id", titleId);
		args.putInt("left_btn_id", leftDrawableId);
		args.putInt("right_btn_id", rightDrawableId);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * 字符串titleStr
	 */
	public static CommonTitleBarFragment createWithStringTitle(String titleStr,
			int leftDrawableId, int rightDrawableId) {
		CommonTitleBarFragment instance = new CommonTitleBarFragment();
		Bundle args = instance.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		// The title goes under title_str instead of title_id, and no title_id key is written in
		// this variant.
		args.putString("title_str", titleStr);
		args.putInt("left_btn_id", leftDrawableId);
		args.putInt("right_btn_id", rightDrawableId);
		instance.setArguments(args);
		return instance;
	}

}
