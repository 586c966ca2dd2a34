/*
 * Lists the buyer's unpaid orders in a pull-to-refresh list, paging through the same orders
 * endpoint with status 3. The base class drives the order of calls: initData chooses the layout,
 * onViewReady binds the list and empty view, and loadData shows progress and fetches the page held
 * in currentPage. The fragment is its own refresh listener. Pull-down restarts at the first page,
 * pull-up fetches the next, and each successful response advances currentPage.
 */
package com.obvirix.app.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.MyOrdersParams;
import com.obvirix.app.netwrok.bean.result.MyOrdersResult;
import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;
import com.obvirix.app.ui.activity.adapter.MyOrdersAdapter;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MyOrderUnpay extends BaseViewpageFragment implements
		PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView listView;
	private FrameLayout emptyView;

	private MyOrdersAdapter adapter;
	/** 首页从1开始 */
	private int firstPage = 1;
	/**
	 * Page the next request asks for; it only moves forward after a successful response.
	 */
	private int currentPage = firstPage;

	@Override
	public void initData() {
		super.setContentLayout(R.layout.activity_my_orders);
	}

	@Override
	public void onViewReady(View rootView) {
		super.onViewReady(rootView);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.my_orders_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Registers this fragment itself for both pull directions through OnRefreshListener2.
		listView.setOnRefreshListener(this);
		emptyView = (FrameLayout) rootView.findViewById(R.id.my_orders_is_empty);
	}

	@Override
	public void loadData() {
		// Only the initial load shows the progress dialog; both callbacks hide it, and pulls rely
		// on the list's own refresh indicator.
		showProgress(R.string.progressdialog_loading);
		loadOrders();
	}

	/**
	 * 请求当前页的订单
	 */
	private void loadOrders() {
		MyOrdersParams params = buildParams();
		RequestManager.getInstance().request(getActivity(), ApiUrls.MY_ORDERS_URL,
				MyOrdersResult.class, params,
				new RequestManager.RequestCallback<MyOrdersResult>() {

					@Override
					public void onSuccess(MyOrdersResult result) {
						if (result.isSucceed(getActivity())) {
							List<MyOrdersObj> list = result.getList().getData();
							handleResultHint(result);
							showOrders(list);
							// Incremented after showOrders, which checks currentPage == firstPage
							// to decide whether to clear existing rows.
							currentPage++;
						} else {
							listView.onRefreshComplete();
							ToastUtils.show(getActivity(), result.getMessage());
						}
						hideProgress();
					}

					@Override
					public void onFailure(String msg) {
						listView.onRefreshComplete();
						hideProgress();
						ToastUtils.showRes(getActivity(),
								R.string.my_orders_error_network);
					}
				});
	}

	private void handleResultHint(MyOrdersResult result) {
		if (result != null) {
			// First page: an empty result shows the empty view, otherwise a fresh-data hint. Later
			// pages: a hint once currentPage reaches the page count, as when page 2 of 2 arrives.
			if (currentPage == firstPage) { // 已经是最新数据
				if (ListUtils.isEmpty(result.getList().getData())) { // 空数据
					setEmptyState(true); // 设置空页面
				} else {
					ToastUtils.show(getActivity(), "最新数据");
				}
			} else {
				if (currentPage >= result.getList().getPages()) { // 加载完毕
					ToastUtils.show(getActivity(), "加载完毕");
				}
			}
		}
	}

	private MyOrdersParams buildParams() {
		MyOrdersParams params = new MyOrdersParams();
		params.setBuyerId(DataSupport.findFirst(UserInfoData.class).getIdid());
		params.setCpage(currentPage);
		// The unpaid status is fixed here rather than passed in.
		params.setOrderStatus(3); // 未付款
		return params;
	}

	private void showOrders(List<MyOrdersObj> orders) {
		if (listView != null) {
			listView.onRefreshComplete();
		}
		// clearAdapter empties the items but keeps the adapter, so a refreshed first page goes
		// through the addItems branch on an emptied list.
		if (currentPage == firstPage) {
			clearAdapter();
		}
		if (!ListUtils.isEmpty(orders)) {
			setEmptyState(false);
			if (adapter == null) {
				adapter = new MyOrdersAdapter(getActivity());
				adapter.addItems(orders);
				listView.setAdapter(adapter);
			} else {
				// Appends the new page after the rows already held.
				adapter.addItems(orders);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void setEmptyState(boolean isEmpty) {
		if (isEmpty) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting before the request makes the response count as a first page, which clears the
		// old rows.
		currentPage = firstPage;
		loadOrders();
	}

	/** 清空ListView */
	private void clearAdapter() {
		if (adapter != null) {
			List<MyOrdersObj> list = adapter.getItems();
			if (!ListUtils.isEmpty(list)) {
				list.clear();
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadOrders();
	}

}
