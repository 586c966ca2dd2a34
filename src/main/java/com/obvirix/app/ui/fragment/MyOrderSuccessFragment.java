/*
 * Shows a paged, pull-to-refresh list of the buyer's orders for one order status, fetched from the
 * orders endpoint, and opens a wash or insurance detail screen when a row is tapped. The status is
 * stored both in a field and in the arguments bundle, and onCreateView reads it back before
 * building the views. Pull-down resets currentPage to the first page and pull-up asks for the next
 * one. loadOrders sends currentPage, and on success it runs handleResultHint and showOrders before
 * advancing the page, so both see the page just fetched. Returning from a detail screen reloads
 * from page one. A LitePal table can hold a copy of orders tagged with the page they came from.
 */
package com.obvirix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.MyOrdersData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.MyOrdersParams;
import com.obvirix.app.netwrok.bean.result.MyOrdersResult;
import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;
import com.obvirix.app.ui.activity.OrderDetailInsuranceActivity;
import com.obvirix.app.ui.activity.OrderDetailWashActivity;
import com.obvirix.app.ui.activity.adapter.MyOrdersAdapter;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.NetworkUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 订单成功Fragment
 * 
 * */
public class MyOrderSuccessFragment extends BaseFragment {

	PullToRefreshListView orderListView;
	MyOrdersAdapter adapter;
	FrameLayout emptyView;
	/**
	 * Orders the click handler looks up by row position; replaced by the first page's list, then
	 * grown as later pages are appended.
	 */
	private List<MyOrdersObj> orders = new ArrayList<MyOrdersObj>();
	/**
	 * 订单状态
	 * */
	private int orderStatus = 1;
	/**
	 * 首页从1开始
	 * */
	private int firstPage = 1;
	/**
	 * Page the next request asks for. It advances only after a successful response, so a failed
	 * pull-up retries the same page.
	 */
	private int currentPage = firstPage;

	/**
	 * The status also goes into the arguments because a fragment rebuilt by the system gets its
	 * arguments back but not field values set here.
	 */
	public static MyOrderSuccessFragment newInstance(int status) {
		MyOrderSuccessFragment instance = new MyOrderSuccessFragment();
		instance.orderStatus = status;
		Bundle args = new Bundle();
		args.putInt("orderStatus", status);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 系统重建时状态从参数中取回
		if (getArguments() != null) {
			orderStatus = getArguments().getInt("orderStatus");
		}
		View view = inflater.inflate(R.layout.activity_my_orders, container,
				false);
		initViews(view);
		// setupItemClick starts the first load before attaching the click listener.
		setupItemClick();
		return view;
	}

	private void initViews(View view) {
		// 新的列表从第一页加载
		currentPage = firstPage;
		orderListView = (PullToRefreshListView) view
				.findViewById(R.id.my_orders_listview);
		// After page 1 loads, currentPage is 2, so a pull-up requests page 2. A pull-down sets it
		// back to 1, which makes showOrders replace the list instead of appending.
		orderListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentPage = firstPage;
						loadOrders();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadOrders();
					}
				});
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		setupListRefreshLabels(orderListView);
		emptyView = (FrameLayout) view.findViewById(R.id.my_orders_is_empty);
	}

	private void setupItemClick() {
		loadOrders();
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a connection the detail screen is not opened and a dismissable error
				// dialog is shown instead.
				if (!NetworkUtils.isConnected(getActivity())) {
					DialogUtils.showAlert(getActivity(), DialogUtils.TYPE_ERROR,
							"网络错误，请检测您的网络连接~",
							new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog sweetAlert) {
									sweetAlert.dismissWithAnimation();
								}
							});
					return;
				}

				if (orders == null || orders.size() == 0) {
					DialogUtils.showDefaultAlert(getActivity());
					return;
				}

				// 1代表洗车订单，5代表保险订单
				switch (orders.get(position - 1).getType()) {
				case 1:
					Intent orderDetails = new Intent(getActivity(),
							OrderDetailWashActivity.class);
					orderDetails.putExtra("OrderId", orders.get(position - 1)
							.getOrderId());
					// Request code 1 is the one onActivityResult matches to reload the list from
					// page one.
					startActivityForResult(orderDetails, 1);
					break;

				case 5:
					Intent insuranceOrderDetails = new Intent(getActivity(),
							OrderDetailInsuranceActivity.class);
					insuranceOrderDetails.putExtra("OrderId", orders
							.get(position - 1).getOrderId());
					startActivityForResult(insuranceOrderDetails, 1);
					break;
				}
			}
		});
	}

	private void loadFromCache() {
		ArrayList<MyOrdersObj> cachedOrders = queryLocalOrders();
		if (ListUtils.isEmpty(cachedOrders)) {
			currentPage++;
			showOrders(cachedOrders);
		}
	}

	/** 清空ListView */
	private void clearAdapter() {
		// Empties the adapter's items and drops the adapter, so the next non-empty result in
		// showOrders builds a new adapter and binds it to the list again.
		if (adapter != null) {
			List<MyOrdersObj> list = adapter.getItems();
			if (!ListUtils.isEmpty(list)) {
				list.clear();
			}
			adapter = null;
		}
	}

	private void loadOrders() {
		// Each outcome hides this progress dialog and ends the pull animation, through showOrders
		// or directly.
		showProgress(R.string.progressdialog_loading);

		MyOrdersParams params = buildParams(currentPage);
		RequestManager.getInstance().request(getActivity(), ApiUrls.MY_ORDERS_URL,
				MyOrdersResult.class, params,
				new RequestManager.RequestCallback<MyOrdersResult>() {

					@Override
					public void onSuccess(MyOrdersResult result) {
						// isSucceed covers a response the server marks as failed; onFailure covers
						// a request that never got a usable response.
						if (result.isSucceed(getActivity())) {
							List<MyOrdersObj> list = result.getList().getData();
							handleResultHint(result);
							showOrders(list);
							// Advanced only after showOrders, because showOrders and
							// handleResultHint compare currentPage with firstPage to tell a fresh
							// load from an append.
							currentPage++;
						} else {
							orderListView.onRefreshComplete();
							ToastUtils.show(getActivity(), result.getMessage());
						}
						hideProgress();
					}

					@Override
					public void onFailure(String msg) {
						ToastUtils.showRes(getActivity(),
								R.string.my_orders_error_network);
						orderListView.onRefreshComplete();
						hideProgress();
					}
				});
	}

	private void handleResultHint(MyOrdersResult result) {
		if (result != null) {
			// On the first page an empty result switches to the empty view. On later pages,
			// reaching the total page count shows the end hint; with 3 pages, fetching page 3
			// gives 3 >= 3.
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

	/**
	 * 查询本地数据库
	 * 
	 **/
	private ArrayList<MyOrdersObj> queryLocalOrders() {
		// 查找数据库
		List<MyOrdersData> dbs = DataSupport.findAll(MyOrdersData.class);
		if (dbs != null && !dbs.isEmpty()) {
			// The page stored with the first cached row becomes the page to request next.
			currentPage = dbs.get(0).getPage();
			ArrayList<MyOrdersObj> orders = new ArrayList<MyOrdersObj>();
			for (MyOrdersData myOrdersData : dbs) {
				orders.add(ModelConverter.newInstanceFromMap(
						MyOrdersObj.class, myOrdersData));
			}
			return orders;
		}
		// Returns null, not an empty list, when the table has no rows.
		return null;
	}

	private void showOrders(List<MyOrdersObj> orders) {
		if (orderListView != null) {
			orderListView.onRefreshComplete();
		}
		// A first-page result drops the previous rows, so a refresh never stacks onto old data.
		if (currentPage == firstPage) {
			clearAdapter();
		}
		if (!ListUtils.isEmpty(orders)) {
			setEmptyState(false);
			// With a new adapter the fetched list itself becomes orders, so clicks and adapter
			// rows share one index.
			if (adapter == null) {
				adapter = new MyOrdersAdapter(getActivity());
				this.orders = orders;
				adapter.addItems(orders);
				orderListView.setAdapter(adapter);
			} else {
				// The adapter is rebuilt from the accumulated orders: with 10 shown and 10 new,
				// orders grows to 20 and the adapter is refilled with those 20.
				adapter.clearItems();
				this.orders.addAll(orders);
				adapter.addItems(this.orders);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void setEmptyState(boolean isEmpty) {
		if (isEmpty) {
			orderListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			orderListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 用户ID和订单状态
	 * 
	 * @param page
	 */
	public MyOrdersParams buildParams(int page) {
		MyOrdersParams params = new MyOrdersParams();
		// Takes the buyer id from the first stored UserInfoData row, so a user row must already
		// exist in the database.
		params.setBuyerId(DataSupport.findFirst(UserInfoData.class).getIdid());
		params.setOrderStatus(orderStatus);
		params.setCpage(page);
		return params;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, used when opening either detail screen, triggers a reload.
		switch (requestCode) {
		// 刷新状态
		case 1:
			currentPage = firstPage;
			loadOrders();
			break;
		}
	}

	/**
	 * 缓存数据每次清空再添加
	 * 
	 * @param orders
	 * @param page
	 *            保存当前页到数据库
	 */
	public void cacheOrders(List<MyOrdersObj> orders, int page) {
		// 每次都清空数据库
		clearCache();

		// 插入数据库
		MyOrdersData dbModel;
		// The table is cleared first, so it holds only the latest batch, and every row carries the
		// same page that queryLocalOrders later reads from the first row.
		for (MyOrdersObj item : orders) {
			dbModel = (MyOrdersData) ModelConverter.fillFromMap(
					new MyOrdersData(), item);
			dbModel.setPage(page);
			dbModel.save();
		}
	}

	/**
	 * 清空表
	 */
	private void clearCache() {
		DataSupport.deleteAll(MyOrdersData.class);
	}
}
