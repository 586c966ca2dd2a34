/*
 * Shows a paged list of points records for the first stored UserInfoData user and fetches more
 * pages as the user pulls up. initViews sets up the pull-to-refresh scroll view and loads page 1.
 * The pull-up handler moves currentPage forward while it is below totalPages, and every successful
 * response resets totalPages from the server's page count. Each page's items are appended to the
 * adapter, and a page count of zero swaps the list for the empty layout.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.PointsLaundryListParams;
import com.obvirix.app.netwrok.bean.result.PointsLaundryListResult;
import com.obvirix.app.netwrok.bean.result.obj.PointsLaundryObj;
import com.obvirix.app.ui.activity.adapter.ScoreDetailAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ScoreDetailActivity extends BaseActivity {
	private LinearLayout emptyLayout;
	private PullToRefreshScrollView scrollView;
	private MultiListView listView;
	private ScoreDetailAdapter adapter;
	/**
	 * Collects every loaded item in load order, alongside the adapter's own copy.
	 */
	private List<PointsLaundryObj> scoreList = new ArrayList<PointsLaundryObj>();
	/**
	 * Page numbers start at 1. totalPages also starts at 1, so a pull-up before any response
	 * arrives counts as being on the last page.
	 */
	private int currentPage = 1;
	private int totalPages = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_score_detail);
		initViews();
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.score_detail_none);
		listView = (MultiListView) findViewById(R.id.score_detail_list);
		adapter = new ScoreDetailAdapter(this);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.score_detail_scroll);
		configureRefreshLabels(scrollView);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down does not reload; it only ends the refresh indicator at once.
				scrollView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				// For example, with totalPages 3 and currentPage 2 a pull-up loads page 3; at page
				// 3 the next pull-up shows only the last-page toast.
				if (currentPage < totalPages) {
					currentPage++;
					loadScores(currentPage);
				} else {
					ToastUtils.show(ScoreDetailActivity.this, getResources()
							.getText(R.string.pull_to_refresh_last));
					scrollView.onRefreshComplete();
				}
			}
		});
		loadScores(currentPage);
	}

	@Override
	public void onActionbarView(View actionView) {
		super.onActionbarView(actionView);
		((LinearLayout) actionView.findViewById(R.id.action_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void loadScores(final int pageNum) {
		// With no stored UserInfoData row, no request is sent and no progress dialog appears.
		UserInfoData data = DataSupport.findFirst(UserInfoData.class);
		if (data != null) {
			showProgressDialog(R.string.progressdialog_loading);
			String idid = data.getIdid();
			RequestManager.getInstance().send(this, ApiUrls.POINTS_LAUNDRY_LIST,
					PointsLaundryListResult.class,
					new PointsLaundryListParams(idid, pageNum),
					new RequestManager.RequestCallback<PointsLaundryListResult>() {

						@Override
						public void onSuccess(PointsLaundryListResult response) {
							dismissProgressDialog();
							if (response.isSucceed(ScoreDetailActivity.this)) {
								// A page count of 0 means there are no records, so the list is
								// hidden and the empty layout shown.
								totalPages = response.getList().getPages();
								if (totalPages == 0) {
									scrollView.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								} else {
									scrollView.setVisibility(View.VISIBLE);
									emptyLayout.setVisibility(View.GONE);
									// Items are appended, never replaced, so pages pile up in
									// order; setAdapter runs again for every page.
									scoreList.addAll(response.getList().getData());
									adapter.addItems(response.getList().getData());
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									scrollView.onRefreshComplete();
								}
							} else {
								DialogUtils.show(ScoreDetailActivity.this,
										DialogUtils.TYPE_ERROR,
										response.getMessage(),
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog dialog) {
												dialog.dismissWithAnimation();
												// Dismissing a server error dialog also closes the
												// activity.
												finish();
											}
										});
							}
						}

						@Override
						public void onFailure(String error) {

							ToastUtils.show(getBaseContext(),
									R.string.login_error_network);
							dismissProgressDialog();
							// The failed page is asked for again on the next pull-up.
							if (pageNum > 1) {
								// For example, a failed load of page 3 sets currentPage back to 2;
								// page 1 is never rolled back, so currentPage stays at least 1.
								currentPage--;
							}
							scrollView.onRefreshComplete();
						}
					});
		}
	}

	public void configureRefreshLabels(PullToRefreshScrollView layout) {
		// The no-argument proxy targets both header and footer, so the flip drawable first goes on
		// both; the header proxy below then clears it, leaving it only on the footer.
		ILoadingLayout startLabel = layout.getLoadingLayoutProxy();
		startLabel.setLoadingDrawable(getResources().getDrawable(
				R.drawable.default_ptr_flip));
		// pull-down header shows no text or drawable, only the pull-up footer is labelled
		ILoadingLayout startLabels = layout.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("");
		startLabels.setReleaseLabel("");
		startLabels.setLoadingDrawable(null);
		ILoadingLayout endLabels = layout.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("放开加载...");
	}

}
