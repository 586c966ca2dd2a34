/*
 * Shows the stored buyer's orders of one status in a pull-to-refresh list that loads in both
 * directions. loadData shows a progress dialog and fetches the current page. A successful response
 * goes through handleResultPage for toasts and the empty view, then showOrders adds its items, and
 * only after that is currentPage advanced. Pulling down resets to the first page, whose results
 * replace the adapter's items, while pulling up fetches the next page and appends it.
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

/**
 * 我的订单
 */
public class MyOrderFaildFragment extends BaseViewpageFragment implements PullToRefreshBase.OnRefreshListener2{
	private PullToRefreshListView listView;
	private FrameLayout emptyView;
	private MyOrdersAdapter adapter;
	/**
	 * currentPage is the page the next request asks for, and after each successful load it is one
	 * past the page just loaded.
	 */
	private int firstPage = 1;
	private int currentPage = firstPage;

	@Override
	public void initData() {
		super.setContentLayout(R.layout.activity_my_orders);
	}

	@Override
	public void onViewReady(View view) {
		super.onViewReady(view);
		listView = (PullToRefreshListView) view.findViewById(R.id.my_orders_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		emptyView = (FrameLayout) view.findViewById(R.id.my_orders_is_empty);
	}

	@Override
	public void loadData() {
		showProgress(R.string.progressdialog_loading);
		loadOrders();
	}

	private void loadOrders(){
		MyOrdersParams params = buildOrdersParams();
		RequestManager.getInstance().request(getActivity(), ApiUrls.MY_ORDERS, MyOrdersResult.class, params,
				new RequestManager.RequestCallback<MyOrdersResult>() {
					@Override
					public void onSuccess(MyOrdersResult result) {
						if(result.isSucceed(getActivity())){
							List<MyOrdersObj> orders = result.getList().getData();
							handleResultPage(result);
							showOrders(orders);
							currentPage++;
						}else{
							listView.onRefreshComplete();
							ToastUtils.show(getActivity(), result.getMessage());
						}
						hideProgress();
					}

					@Override
					public void onFailure(String error) {
						listView.onRefreshComplete();
						hideProgress();
						ToastUtils.show(getActivity(), R.string.my_orders_error_network);
					}
				});
	}

	/**
	 * Runs before currentPage is incremented, so it sees the page just fetched. With 3 pages, page
	 * 1 toasts "最新数据" or shows the empty view, page 2 toasts nothing, and page 3 toasts "加载完毕"
	 * since 3 >= 3.
	 */
	private void handleResultPage(MyOrdersResult result){
		if(result != null){
			if(currentPage == firstPage){
				if(ListUtils.isEmpty(result.getList().getData())){
					showEmptyState(true);
				}else{
					ToastUtils.show(getActivity(), "最新数据");
				}
			}else{
				if(currentPage >= result.getList().getPages()){
					ToastUtils.show(getActivity(), "加载完毕");
				}
			}
		}
	}
	private MyOrdersParams buildOrdersParams() {
		MyOrdersParams params = new MyOrdersParams();
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		// Expects a stored UserInfoData row, and the buyer id comes from its getIdid value.
		params.setBuyerId(userInfoData.getIdid());
		params.setCpage(currentPage);
		params.setOrderStatus(2);
		return params;
	}

	private void showOrders(List<MyOrdersObj> orders){
		if(listView != null){
			listView.onRefreshComplete();
		}

		// Page 1 replaces the shown items: the adapter's list is emptied before the new orders are
		// added.
		if(currentPage == firstPage){
			clearAdapterData();
		}

		if(!ListUtils.isEmpty(orders)){
			showEmptyState(false);
			if(adapter == null){
				adapter = new MyOrdersAdapter(getActivity());
				adapter.addItems(orders);
				listView.setAdapter(adapter);
			}else{
				adapter.addItems(orders);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void showEmptyState(boolean state){
		if(state){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		currentPage = firstPage;
		loadOrders();
	}

	/**
	 * Empties the list from getItems in place. No notify happens here; the addItems branch in
	 * showOrders does the notifying.
	 */
	private void clearAdapterData(){
		if(adapter != null){
			List<MyOrdersObj> datas = adapter.getItems();
			if(!ListUtils.isEmpty(datas)){
				datas.clear();
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadOrders();
	}


}
