/*
 * Declares no members, so it behaves exactly as BaseActivity.
 */
package com.obvirix.app.ui.activity;

public class ViewPagerBaseActivity extends BaseActivity {
}
